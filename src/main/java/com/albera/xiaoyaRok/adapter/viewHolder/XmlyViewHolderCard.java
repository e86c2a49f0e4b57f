/*
 * Renders an audio programme card from a ChatBean whose JSON template holds an extend field that
 * is itself a JSON string. bind parses twice: first the template into XmlyTemplateBean, then that
 * extend string into an ExtendBean stored back on the template bean. The ExtendBean then supplies
 * the answer text, the programme title and album, the episode count, the cover image and, for
 * unbought items, the price. create only chooses between the paid and unpaid layouts; the binding
 * code is the same for both.
 */
package com.albera.xiaoyaRok.adapter.viewHolder;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.model.ChatBean;
import com.albera.xiaoyaRok.model.XmlyTemplateBean;
import com.albera.xiaoyaRok.module.card.viewholder.BaseChatItemVH;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.google.gson.Gson;

public class XmlyViewHolderCard extends BaseChatItemVH {
    private static final String TAG = XmlyViewHolderCard.class.getSimpleName();

    public static XmlyViewHolderCard create(ViewGroup parent, boolean paid) {
        View view;
        // The flag only chooses the inflated layout. The factory passes true for view type 4 and
        // false for type 5.
        if (paid) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_xmly_item_layout_paid, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_xmly_item_layout_unpaid, parent, false);
        }
        return new XmlyViewHolderCard(view);
    }

    public XmlyViewHolderCard(View view) {
        super(view);
    }

    @Override
    public void initView() {

    }


    @Override
    public void bind(@Nullable ChatBean chatBean) {
        super.bind(chatBean);
        XmlyTemplateBean xmlyTemplateBean = new Gson().fromJson(chatBean.getTemplate(), XmlyTemplateBean.class);
        // The nested parse must happen before any getExtendBean() call below, because the template
        // JSON carries extend only as a string.
        xmlyTemplateBean.setExtendBean(new Gson().fromJson(xmlyTemplateBean.getExtend(), XmlyTemplateBean.ExtendBean.class));

        // The check runs after parsing. When extend is null the method returns early, so every
        // view keeps whatever the previous binding left in it.
        if (xmlyTemplateBean.getExtend() == null) {
            LogUtil.log(TAG, "extend = null");
            return;
        }

        ((TextView) itemView.findViewById(R.id.tv_answer)).setText(
                StringUtil.isEmpty(xmlyTemplateBean.getExtendBean().getTts()) ? "为你播放节目" : xmlyTemplateBean.getExtendBean().getTts());
        // Question text, error-fix view and triangle toggle together, and both branches set all
        // three, so recycled holders are reset.
        if (chatBean.getFeedback() == null || StringUtil.isEmpty(chatBean.getFeedback().getVoice())) {
            itemView.findViewById(R.id.rl_ask).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_error_fix).setVisibility(View.GONE);
            itemView.findViewById(R.id.rl_ask_triangle).setVisibility(View.GONE);
        } else {
            ((TextView) itemView.findViewById(R.id.tv_question)).setText(chatBean.getFeedback().getVoice());
            itemView.findViewById(R.id.rl_ask).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tv_error_fix).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.rl_ask_triangle).setVisibility(View.VISIBLE);
        }
        ((TextView) itemView.findViewById(R.id.tv_music_name)).setText(xmlyTemplateBean.getExtendBean().getTitle());
        ((TextView) itemView.findViewById(R.id.tv_music_album)).setText(xmlyTemplateBean.getExtendBean().getAlbumTitle());
        LogUtil.log(TAG, "" + xmlyTemplateBean.getExtendBean().getTrackCount());
        // A count of 0 hides the episode label. Otherwise a count of 12, for example, becomes
        // "共12集".
        if (xmlyTemplateBean.getExtendBean().getTrackCount() == 0) {
            itemView.findViewById(R.id.tv_episode_num).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.tv_episode_num).setVisibility(View.VISIBLE);
            String info = "共" + xmlyTemplateBean.getExtendBean().getTrackCount() + "集";
            ((TextView) itemView.findViewById(R.id.tv_episode_num)).setText(info);
        }


        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_music_cover);
        // Glide is given the application context, so the request is not tied to an activity. The
        // placeholder drawable shows until the cover loads.
        Glide.with(XYApplication.getMyApplicationContext())
                .load(xmlyTemplateBean.getExtendBean().getCoverUrl())
                .apply(RequestOptions.placeholderOf(R.drawable.iv_album_place_holder))
                .into(imageView);

        // The price is written only for unbought items that have a non-null price. In every other
        // case the label keeps its layout or earlier text.
        if (!xmlyTemplateBean.getExtendBean().isIsBuy()) {
            if (xmlyTemplateBean.getExtendBean().getPrice() != null) {
                ((TextView) itemView.findViewById(R.id.tv_xidian_num)).setText(xmlyTemplateBean.getExtendBean().getPrice());
            }
        }
    }
}
