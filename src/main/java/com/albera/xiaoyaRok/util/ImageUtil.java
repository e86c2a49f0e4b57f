package com.albera.xiaoyaRok.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.albera.xiaoyaRok.base.application.XYApplication;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageUtil {

    /**
     * glide加载图片
     *
     * @param url       图片url
     * @param imageView view
     */
    public static void loadImage(String url, ImageView imageView) {
        Glide.b(XYApplication.getMyApplicationContext()).a(url).a(imageView);
    }

    /**
     * glide加载图片
     *
     * @param url       图片url
     * @param imageView view
     */
    public static void loadImageWithPlaceholder(String url, ImageView imageView, int placeholderRes) {
        Glide.b(XYApplication.getMyApplicationContext()).a(url).b(placeholderRes).a(placeholderRes).a().a(imageView);
    }

    /**
     * 加载圆形图片
     * @param imgUrl
     * @param placeholder
     * @param imageView
     */
    public static void loadCircleImage(String imgUrl, int placeholder, ImageView imageView) {
        Glide.b(XYApplication.getMyApplicationContext())
                .a(imgUrl)
                .a(new Transformation[]{new CropCircleTransformation(imageView.getContext())})
                .a(placeholder)
                .a(imageView);
    }

    public static void loadRoundedImage(String str, int radiusDP, ImageView imageView) {
        Glide.b(XYApplication.getMyApplicationContext())
                .a(str)
                .a(new Transformation[]{new RoundedCornersTransformation(imageView.getContext(), DimenUtils.dpToPx(radiusDP), 0, RoundedCornersTransformation.CornerType.ALL)})
                .a(imageView);
    }

    public static void loadRoundedImageWithPlaceholder(String url, int radiusDP, ImageView imageView, int placeholder) {
        Glide.b(XYApplication.getMyApplicationContext())
                .a(url)
                .a(placeholder)
                .a(new Transformation[]{new RoundedCornersTransformation(imageView.getContext(), DimenUtils.dpToPx(radiusDP), 0, RoundedCornersTransformation.CornerType.ALL)})
                .a(imageView);
    }

    public static void loadRoundedImageWithMargin(String str, int radiusDP, ImageView imageView, int margin) {
        Glide.b(XYApplication.getMyApplicationContext())
                .a(str).a(new Transformation[]{new RoundedCornersTransformation(imageView.getContext(), DimenUtils.dpToPx(radiusDP), margin, RoundedCornersTransformation.CornerType.ALL)}).a(imageView);
    }

    public static void loadDefaultRoundedImage(String str, ImageView imageView) {
        loadRoundedImage(str, 5, imageView);
    }

    public static void loadBlurredImage(String str, ImageView imageView, int placeholder) {
        Glide.b(XYApplication.getMyApplicationContext())
                .a(str)
                .b(placeholder)
                .a(placeholder)
                .a(new Transformation[]{new CenterCrop(imageView.getContext()), new BlurTransformation(imageView.getContext(), 40)})
                .a(imageView);
    }
}
