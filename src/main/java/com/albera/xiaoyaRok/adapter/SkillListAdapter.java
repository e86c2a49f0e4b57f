/*
 * Shows a banner header followed by one row per skill. Position 0 is always the header, so skill
 * rows are offset by one: adapter position 3 binds latestSkills index 2, and getItemCount is the
 * skill count plus one. Binding the header fills the banner with two default images, then replaces
 * them with banners fetched for "skill", with the request tied to the fragment's lifecycle. Only
 * latestSkills items are bound into rows. The hot, common and other lists give just their sizes,
 * which decide where category titles and spacing lines appear.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.model.BannerList;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.albera.xiaoyaRok.util.DimenUtils;
import com.albera.xiaoyaRok.util.StringUtil;
import com.albera.xiaoyaRok.util.glide.GlideCircleTransform;
import com.albera.xiaoyaRok.view.focusimage.FocusImageView;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SkillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The only list whose items become rows; getSkills and toggleSkillStatus also work on this
     * list.
     */
    private List<DeviceSkillResponseBean.SkillsBean> latestSkills = new ArrayList<>();
    /**
     * The hot, common and other lists are read only for their sizes in ViewHolder.bind.
     */
    private List<DeviceSkillResponseBean.SkillsBean> hotSkills = new ArrayList<>();
    private List<DeviceSkillResponseBean.SkillsBean> commonSkills = new ArrayList<>();
    private List<DeviceSkillResponseBean.SkillsBean> otherSkills = new ArrayList<>();
    private List<BannerList.BannersBean> banners = new ArrayList<>();
    private final Context context;
    private LayoutInflater inflater;
    /**
     * Optional: onClick checks for null, so rows work without a listener.
     */
    private SkillItemClickListener itemClickListener;
    private FocusImageView bannerView;
    private FocusImageAdapter bannerAdapter;
    private BaseFragment fragment;

    public SkillListAdapter(Context context, BaseFragment fragment) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    public List<DeviceSkillResponseBean.SkillsBean> getSkills() {
        return latestSkills;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header at position 0; every other position is a skill row of type 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ? new HeaderViewHolder(inflater.inflate(R.layout.new_skill_header, parent, false)) :
                new ViewHolder(inflater.inflate(R.layout.skill_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder)holder).bind(latestSkills.get(position - 1), position - 1);
        }

        // Each header bind resets the banner to its defaults and starts a new banner request.
        if (holder instanceof HeaderViewHolder) {
            initBanner(((HeaderViewHolder)holder).headerView);
            loadBanners();
        }
    }

    @Override
    public int getItemCount() {
        // A null list still gives one row, for the header.
        return latestSkills == null ? 1 : latestSkills.size() + 1;
    }

    public void setSkills(List<DeviceSkillResponseBean.SkillsBean> latestSkillsBeans,
            List<DeviceSkillResponseBean.SkillsBean> hotSkillsBeans,
            List<DeviceSkillResponseBean.SkillsBean> commonSkillsBeans,
            List<DeviceSkillResponseBean.SkillsBean> otherSkillsBeans) {
        // Clears the current list and then stores the caller's lists by reference.
        this.latestSkills.clear();
        this.latestSkills = latestSkillsBeans;
        this.hotSkills = hotSkillsBeans;
        this.commonSkills = commonSkillsBeans;
        this.otherSkills = otherSkillsBeans;
        notifyDataSetChanged();
    }

    /**
     * Status 1 becomes 0, and any other value becomes 1, for every skill with a matching id.
     * Nothing is notified here, so the caller must refresh the list for rows to show the new
     * status.
     */
    public void toggleSkillStatus(String skillId) {
        for (DeviceSkillResponseBean.SkillsBean skillsBean : latestSkills) {
            if (skillsBean.getSkillId().equals(skillId)) {
                skillsBean.setStatus(skillsBean.getStatus() == 1 ? 0 : 1);
            }
        }
    }

    public void loadBanners() {
        // The response replaces the banner entries, and a new FocusImageAdapter is attached to the
        // banner; bindToLifecycle ties the subscription to the fragment.
        XmlySDKManager.getInstanceForDevice().getBannerList("skill").compose(fragment.bindToLifecycle()).subscribe(bannerList -> {
            banners.clear();
            banners.addAll(bannerList.getBanners());
            bannerAdapter= new FocusImageAdapter(context,  banners);
            bannerView.setAdapter(bannerAdapter);
        });
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText;
        TextView categoryText;
        TextView descText;
        ImageView iconView;
        ImageView disabledIcon;
        /**
         * Index into latestSkills (adapter position minus one), stored so onClick can report it.
         */
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_skill_name);
            categoryText = itemView.findViewById(R.id.tv_category_name);
            descText = itemView.findViewById(R.id.tv_skill_description);
            iconView = itemView.findViewById(R.id.iv_skill_icon);
            disabledIcon = itemView.findViewById(R.id.iv_disabled);
            itemView.setOnClickListener(this);
        }

        public void bind(DeviceSkillResponseBean.SkillsBean item, int position) {
            nameText.setText(item.getSkillName());
            descText.setText(getFirstSampleWord(item.getSampleWords()));
            // Status 1 hides the disabled marker; any other value shows it.
            disabledIcon.setVisibility(item.getStatus() == 1 ? View.GONE : View.VISIBLE);
            this.position = position;

            // An icon starting with "http" is loaded from the network with a circle crop and a
            // default placeholder. Any other icon is looked up as a drawable name in the app
            // package. A null icon gives resource id 0, as does getIdentifier when no drawable has
            // that name.
            if (item.getIcon() != null && item.getIcon().startsWith("http")) {
                Glide.with(XYApplication.getMyApplicationContext()).load(item.getIcon()).apply(RequestOptions
                        .bitmapTransform(new GlideCircleTransform(context)).placeholder
                        (R.drawable.ic_skill_default)).into(iconView);
            } else {
                Resources resources = XYApplication.getMyApplicationContext().getResources();
                int resId = item.getIcon() == null ? 0 :
                        resources.getIdentifier(item.getIcon(), "drawable","com.albera.xiaoyaRok");
                Glide.with(XYApplication.getMyApplicationContext()).load(resId).into(iconView);
            }

            // Title rows sit where the running sums of list sizes fall. With hot 3, common 4 and
            // other 2, titles appear at indices 0, 3, 7 and 9.
            if (this.position == 0 || this.position == hotSkills.size() || this.position ==
                    commonSkills.size() + hotSkills.size() || this.position ==
                            commonSkills.size() + otherSkills.size() + hotSkills.size() ) {
                itemView.findViewById(R.id.v_title_tag).setVisibility(View.VISIBLE);
                TextView tv = itemView.findViewById(R.id.tv_category_name);
                tv.setVisibility(View.VISIBLE);
                // The four texts mean latest, hot, common and other skills. The checks run in
                // order, so when two boundaries coincide, for example an empty hot list putting
                // hotSkills.size() at 0, the later matching text wins.
                if (this.position == 0) {
                    tv.setText("最新技能");
                }
                if (this.position == hotSkills.size()) {
                    tv.setText("热门技能");
                }
                if (this.position == commonSkills.size() + hotSkills.size()) {
                    tv.setText("常用技能");
                }
                if (this.position ==
                        commonSkills.size() + otherSkills.size() + hotSkills.size() ) {
                    tv.setText("其他技能");
                }
                itemView.findViewById(R.id.v_title_bg).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.v_title_tag).setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_category_name).setVisibility(View.GONE);
                itemView.findViewById(R.id.v_title_bg).setVisibility(View.GONE);
            }
            // The spacing line is hidden on the row just before each boundary: with hot 3, common
            // 4 and other 2, indices 2, 6 and 8 have no line.
            if (this.position == (hotSkills.size() - 1) ||
                    this.position == (hotSkills.size() + commonSkills.size() - 1) ||
                    this.position == (hotSkills.size() + commonSkills.size() + otherSkills
                            .size() - 1)) {
                itemView.findViewById(R.id.v_spacing_line).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.v_spacing_line).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Reports the latestSkills index, not the adapter position.
            if (itemClickListener != null) {
                itemClickListener.onSkillClick(position);
            }
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View headerView;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            // Kept so that onBindViewHolder can reach the banner inside the header.
            headerView = itemView;
        }
    }


    private void initBanner(View headerView) {
        // The banner height is the width divided by 2.5, so a width of 1080 gives 432.
        int layoutWidth = DimenUtils.getPortraitWidth();
        bannerView = headerView.findViewById(R.id.layout_focus_image);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutWidth, (int)
                (layoutWidth / 2.5f ));
        bannerView.setLayoutParams(params);

        // Two copies of the same default entry show until loadBanners replaces them.
        banners.clear();
        BannerList.BannersBean bannersBean = new BannerList.BannersBean();
        bannersBean.setImageId(R.drawable.banner_default);
        banners.add(bannersBean);
        banners.add(bannersBean);
        bannerAdapter= new FocusImageAdapter(context,  banners);

        bannerView.setAdapter(bannerAdapter);
        bannerAdapter.notifyDataSetChanged();
    }
    public interface SkillItemClickListener {
        void onSkillClick(int position);
    }

    /**
     * Splits and prefixes the samples as SkillDetailAdapter.parseSamples does, but returns only
     * the first sample for the row's description, or an empty string when there is none.
     */
    private String getFirstSampleWord(String sampleWord) {
        String[] sampleArray = StringUtil.split(sampleWord, "@!@");
        List<String> samples = new ArrayList<>();
        List<String> temp;
        if (sampleArray.length <= 1) {
            temp= Arrays.asList(StringUtil.split(sampleWord, ","));
        } else {
            temp = Arrays.asList(sampleArray);
        }

        if (temp.size() > 0) {
            for (String s : temp) {
                samples.add("晓雅晓雅，" + s);
            }
        }

        return samples.isEmpty() ? "" : samples.get(0);
    }

    public void setOnSkillItemClickListener(SkillItemClickListener skillItemClickListener) {
        this.itemClickListener = skillItemClickListener;
    }

}
