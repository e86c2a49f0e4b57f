/*
 * Loads images into an ImageView through Glide, always with the application context, so requests
 * follow the application lifecycle rather than an activity's. Each method builds one set of
 * RequestOptions: a placeholder, a circle crop, rounded corners, or a center crop followed by a
 * blur. Corner radii are given in dp and are turned into pixels by DimenUtils.dpToPx, which
 * returns the dp value unchanged when display metrics are unavailable.
 */
package com.albera.xiaoyaRok.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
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
        Glide.with(XYApplication.getMyApplicationContext()).load(url).into(imageView);
    }

    /**
     * glide加载图片
     *
     * @param url       图片url
     * @param imageView view
     */
    public static void loadImageWithPlaceholder(String url, ImageView imageView, int placeholderRes) {
        // The same resource is shown while loading and on error. dontAnimate turns off the
        // transition, so the loaded image replaces the placeholder directly.
        Glide.with(XYApplication.getMyApplicationContext()).load(url).apply(new RequestOptions().error(placeholderRes).placeholder(placeholderRes).dontAnimate()).into(imageView);
    }

    /**
     * 加载圆形图片
     * @param imgUrl
     * @param placeholder
     * @param imageView
     */
    public static void loadCircleImage(String imgUrl, int placeholder, ImageView imageView) {
        Glide.with(XYApplication.getMyApplicationContext())
                .load(imgUrl)
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()).placeholder(placeholder))
                .into(imageView);
    }

    public static void loadRoundedImage(String url, int radiusDP, ImageView imageView) {
        Glide.with(XYApplication.getMyApplicationContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(DimenUtils.dpToPx(radiusDP), 0, RoundedCornersTransformation.CornerType.ALL)))
                .into(imageView);
    }

    public static void loadRoundedImageWithPlaceholder(String url, int radiusDP, ImageView imageView, int placeholder) {
        Glide.with(XYApplication.getMyApplicationContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(DimenUtils.dpToPx(radiusDP), 0, RoundedCornersTransformation.CornerType.ALL)).placeholder(placeholder))
                .into(imageView);
    }

    public static void loadRoundedImageWithMargin(String url, int radiusDP, ImageView imageView, int margin) {
        Glide.with(XYApplication.getMyApplicationContext())
                .load(url).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(DimenUtils.dpToPx(radiusDP), margin, RoundedCornersTransformation.CornerType.ALL))).into(imageView);
    }

    public static void loadDefaultRoundedImage(String url, ImageView imageView) {
        // Uses a fixed 5 dp radius with no placeholder.
        loadRoundedImage(url, 5, imageView);
    }

    public static void loadBlurredImage(String url, ImageView imageView, int placeholder) {
        Glide.with(XYApplication.getMyApplicationContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new BlurTransformation(40))).error(placeholder).placeholder(placeholder))
                .into(imageView);
    }
}
