/*
 * Pages banner images in a ViewPager, with optional looping. syncImageViews keeps one
 * RoundImageView per banner by adding views at the end or removing them from the front.
 * instantiateItem maps the pager position onto that list (modulo its size when looping), loads the
 * banner picture, and sets a click that opens the banner's web URL in BannerWebFragment. In loop
 * mode several pager positions can map to the same view, so pageCounts counts the live pages per
 * view and destroyItem detaches a view only when its count reaches zero. getItemPosition returns
 * POSITION_NONE, so each notifyDataSetChanged resyncs the views and rebuilds every page.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.IFragmentManageActivity;
import com.albera.xiaoyaRok.business.content.BannerWebFragment;
import com.albera.xiaoyaRok.model.BannerList;
import com.albera.xiaoyaRok.util.DimenUtils;
import com.albera.xiaoyaRok.util.ImageUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.albera.xiaoyaRok.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocusImageAdapter extends PagerAdapter {

    private final String homeFocusLabel = "主页焦点图";
    private final String focusLabel = "焦点图";
    /**
     * One reusable view per banner index; syncImageViews keeps its length equal to the banner
     * count.
     */
    private ArrayList<RoundImageView> imageViews = new ArrayList<>();
    /**
     * For each view, how many currently instantiated pages use it; retainPage raises the count and
     * destroyItem lowers it.
     */
    private final Map<View, Integer> pageCounts = new HashMap<>();
    private Context context;
    private int currentPosition = -1;
    private boolean autoScroll = false;
    private boolean loop = false;
    private boolean ready = false;
    private List<BannerList.BannersBean> banners;

    public FocusImageAdapter(Context context, List<BannerList.BannersBean> banners) {
        this.banners = banners;
        this.context = context;
        // Reads banners.size(), so the list passed in must be non-null.
        syncImageViews();
    }


    /**
     * getCount, instantiateItem and destroyItem read this flag each time they run.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }


    public List<BannerList.BannersBean> getBanners() {
        return banners;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (imageViews != null && imageViews.size() != 0) {
            // In loop mode the pager position wraps, e.g. position 7 with 3 views maps to view 1.
            position = loop ? position % imageViews.size() : position;
            RoundImageView imageView = imageViews.get(position);
            Integer count = pageCounts.get(imageView);
            if (count != null && count > 1) {
                // Another live page still shows this view, so keep it attached and bound.
                pageCounts.put(imageView, count - 1);
                return;
            }
            // This was the last page holding the view, so its count entry goes and the view is
            // released and detached.
            pageCounts.remove(imageView);
            if (imageView.getDrawable() != null) {
                // Clearing the drawable callback and the bitmap frees the image, while the view
                // stays in imageViews for reuse.
                imageView.getDrawable().setCallback(null);
            }
            imageView.setImageBitmap(null);
            imageView.setTag(null);
            container.removeView(imageView);
        }
    }

    @Override
    public int getCount() {
        // A single view, or looping off, gives the real size; looping with two or more views
        // reports Integer.MAX_VALUE for near-endless swiping, and 0 when there are none.
        if (imageViews.size() == 1 || !loop) {
            return imageViews.size();
        } else {
            return imageViews.size() != 0 ? Integer.MAX_VALUE : 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (imageViews.size() != 0) {
            // Same wrap as destroyItem, skipped when the list is empty to avoid dividing by zero.
            position = loop ? (position % imageViews.size()) : position;
        }
        RoundImageView imageView = null;
        // 图片已经创建过，直接使用
        if (position < imageViews.size()) {
            // With no banner at this index, the view is re-added as it is, with no image load and
            // no new click handler.
            imageView = imageViews.get(position);
            if (banners == null || banners.size() <= 0 || position >= banners.size()) {
                retainPage(imageView);
                container.addView(imageView);
                return imageView;
            }
        } else { // 图片没有被创建，需要创建新的
            // Reached when the index is past the end of the list; the new view fills its parent
            // and is appended to the end of imageViews.
            imageView = new RoundImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageViews.add(imageView);
        }
        // An out-of-range index falls back to the first banner; banners must be non-null and
        // non-empty here.
        if (position < 0 || position >= banners.size()) position = 0;
        //获取图片地址
        final String thumbUrl = banners.get(position).getPicture_url();
        final String url = banners.get(position).getWebpage_url();
        // imageId only decides whether the default banner is shown when there is no picture URL.
        int imageId = banners.get(position).getImageId();
        // 如果有图片地址，显示图片
        if (!TextUtils.isEmpty(thumbUrl)) {
            // Loads with corner radius 5 and shows the default banner as a placeholder.
            ImageUtil.loadRoundedImageWithPlaceholder(thumbUrl, 5, imageView, R.drawable.banner_default);
        } else if (imageId > 0) {
            imageView.setImageResource(R.drawable.banner_default);
        }
        //处理点击事件
        imageView.setOnClickListener(v -> {
            // Uses the URL captured at bind time, and the cast below requires the context to be an
            // IFragmentManageActivity.
            if (!StringUtil.isEmpty(url)) {
                Bundle args = new Bundle();
                args.putString("url", url);
                ((IFragmentManageActivity) context).openFragment(BannerWebFragment.class,
                        args, 0, 0, null);
            }
        });
        // 先从原父布局移除，再添加到容器
        if (imageView.getParent() != null && (imageView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        // The count is raised before the view is added so that destroyItem sees this page.
        retainPage(imageView);
        container.addView(imageView);
        return imageView;
    }


    /**
     * Counts start at 1 for a view's first page and go up by one for each further page that shares
     * it.
     */
    private void retainPage(View view) {
        Integer count = pageCounts.get(view);
        pageCounts.put(view, count == null ? 1 : count + 1);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The pager destroys and re-creates every page on each data change, so changed banners are
        // always rebound.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        // Views are resynced before the superclass notifies, so getCount and instantiateItem
        // already see the new banner count.
        syncImageViews();
        super.notifyDataSetChanged();
    }

    /**
     * With 5 banners and 3 views it adds 2 views; with 2 banners and 3 views it removes the first
     * view and detaches it from its parent, so the remaining views shift down one index.
     */
    public void syncImageViews() {
        int ImgSize = banners.size() - this.imageViews.size();
        if (ImgSize > 0) {
            for (int i = 0; i < ImgSize; i++) {
                RoundImageView imageView = new RoundImageView(context);
                int width = DimenUtils.getPortraitWidth();
                // Height is width / 2.5, e.g. a 1080 px width gives 432 px.
                int height = (int) (width / 2.5f);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                this.imageViews.add(imageView);
            }
        } else if (ImgSize < 0) {
            for (int i = 0; i < Math.abs(ImgSize); i++) {
                if (this.imageViews.size() > 0) {
                    View remove = this.imageViews.remove(0);
                    if (remove.getParent() != null) {
                        ((ViewGroup) remove.getParent()).removeView(remove);
                    }
                }
            }
        }
    }

    /**
     * Does nothing, and the argument is ignored.
     */
    @Deprecated
    public void deprecatedNoOp(boolean hasVideo) {
    }
}
