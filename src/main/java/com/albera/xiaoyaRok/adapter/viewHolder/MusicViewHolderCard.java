/*
 * Renders a music card: bind parses the ChatBean's JSON template into a MusicTemplateBean, shows
 * the user's spoken question when the feedback has voice text, the TTS answer or a default line,
 * and, when the template has items, the first item's title, subtitle and cover. The iv_xmly_logo
 * view is shown alongside those fields only when the creator passed true.
 */
package com.albera.xiaoyaRok.adapter.viewHolder;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.model.ChatBean;
import com.albera.xiaoyaRok.model.MusicTemplateBean;
import com.albera.xiaoyaRok.module.card.viewholder.BaseChatItemVH;
import com.albera.xiaoyaRok.util.StringUtil;
import com.albera.xiaoyaRok.util.glide.GlideCircleTransform;
import com.google.gson.Gson;

/**
 * RecycleView音乐数据显示
 */
public class MusicViewHolderCard extends BaseChatItemVH {
    /**
     * Fixed per holder at creation; decides whether iv_xmly_logo is shown when an item is bound.
     */
    private boolean showXmlyLogo;//是否显示喜马拉雅标示

    public static MusicViewHolderCard create(ViewGroup parent, boolean showXmlyLogo) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_music_item_layout, parent, false);

        return new MusicViewHolderCard(view, showXmlyLogo);
    }

    public MusicViewHolderCard(View itemView, boolean showXmlyLogo) {
        super(itemView);
        this.showXmlyLogo = showXmlyLogo;
    }

    @Override
    public void initView() {

    }

    @Override
    public void bind(@Nullable ChatBean data) {
        super.bind(data);
        // Gson yields null for a null template string; the answer and item code below check for
        // that, and the ask section does not read the bean at all.
        MusicTemplateBean musicTemplateBean = new Gson().fromJson(data.getTemplate(), MusicTemplateBean.class);
        // A missing feedback or an empty voice text hides the ask
        // views.
        if(data.getFeedback() == null || StringUtil.isEmpty(data.getFeedback().getVoice())){
            itemView.findViewById(R.id.rl_ask).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_error_fix).setVisibility(View.GONE);
            itemView.findViewById(R.id.rl_ask_triangle).setVisibility(View.GONE);
        }else{
            TextView textView = (TextView) itemView.findViewById(R.id.tv_question);
            textView.setText(data.getFeedback().getVoice());
            itemView.findViewById(R.id.rl_ask).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tv_error_fix).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.rl_ask_triangle).setVisibility(View.VISIBLE);
        }
        // A null bean or empty TTS text falls back to the fixed "为你播放音乐" line, so the answer
        // bubble is never blank.
        String answer = musicTemplateBean != null ? musicTemplateBean.getTts() : "";
        if(TextUtils.isEmpty(answer)){
            answer = "为你播放音乐";
        }
        ((TextView)itemView.findViewById(R.id.tv_answer)).setText(answer);
        TextView tvMusicName = (TextView) itemView.findViewById(R.id.tv_music_name);
        TextView tvMusicAlbum = (TextView) itemView.findViewById(R.id.tv_music_album);
        // Without items the name, album, cover and logo are left untouched, so they keep whatever
        // this view showed before; the logo's visibility follows showXmlyLogo only inside this
        // branch.
        if (musicTemplateBean != null && musicTemplateBean.getItems() != null && musicTemplateBean.getItems().size() > 0) {
            tvMusicName.setText(musicTemplateBean.getItems().get(0).getTitle());
            tvMusicAlbum.setText(musicTemplateBean.getItems().get(0).getSubtitle());
            ImageView ivCoverImg = (ImageView) itemView.findViewById(R.id.iv_music_cover);
            // Loaded through the application context with GlideCircleTransform applied as a bitmap
            // transform; the placeholder shows until the image arrives.
            Glide.with(XYApplication.getMyApplicationContext()).load(musicTemplateBean.getItems().get(0).getImageUrl())
                    .apply(RequestOptions.bitmapTransform(
                            new GlideCircleTransform(XYApplication.getMyApplicationContext()))
                    .placeholder(R.drawable.iv_album_place_holder))
                    .into(ivCoverImg);

            itemView.findViewById(R.id.iv_xmly_logo).setVisibility(showXmlyLogo?View.VISIBLE:View.GONE);
        }
    }
}
