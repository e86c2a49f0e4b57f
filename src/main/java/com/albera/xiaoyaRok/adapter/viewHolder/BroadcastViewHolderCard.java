/*
 * Renders a broadcast card in the chat list. bind parses the ChatBean's JSON template into a
 * BroadcastTemplateBean and, when it has items, shows the user's spoken question from the
 * feedback, the first item's title and live subtitle, and its cover image. initView wires the
 * answer area to onClick, which posts an event on the default EventBus asking for a
 * ClockListFragment to be started.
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
import com.albera.xiaoyaRok.business.card.CardFragment;
import com.albera.xiaoyaRok.business.main.MainFragment;
import com.albera.xiaoyaRok.business.skill.clock.ClockListFragment;
import com.albera.xiaoyaRok.model.BroadcastTemplateBean;
import com.albera.xiaoyaRok.model.ChatBean;
import com.albera.xiaoyaRok.module.card.viewholder.BaseChatItemVH;
import com.albera.xiaoyaRok.util.StringUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class BroadcastViewHolderCard extends BaseChatItemVH implements View.OnClickListener {

    private com.albera.xiaoyaRok.business.card.CardFragment fragment;

    /**
     * Inflates the card layout against the parent for its layout params without attaching it; the
     * RecyclerView attaches the view itself.
     */
    public static BroadcastViewHolderCard create(ViewGroup parent, com.albera.xiaoyaRok.business.card.CardFragment fragment) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_broadcast_item_layout, parent, false);

        return new BroadcastViewHolderCard(view, fragment);
    }

    public BroadcastViewHolderCard(View itemView, CardFragment fragment) {
        super(itemView);
        this.fragment = fragment;
    }

    @Override
    public void initView() {
        // A tap on the answer opens the page that onClick posts.
        itemView.findViewById(R.id.rl_answer).setOnClickListener(this);
    }

    @Override
    public void bind(@Nullable ChatBean data) {
        super.bind(data);
        // A null template skips all view updates, so the views keep whatever they showed before.
        if (data.getTemplate() != null) {
            BroadcastTemplateBean broadCastTemplateBean = new Gson().fromJson(data.getTemplate(), BroadcastTemplateBean.class);
            // An empty or missing items list also skips the ask section, not just the music
            // fields.
            if (broadCastTemplateBean.getItems() != null && broadCastTemplateBean.getItems().size() > 0) { //item不为空时
                //ask部分的显示问题
                if(data.getFeedback() == null ||StringUtil.isEmpty(data.getFeedback().getVoice())){//如果没有feedback或者是空时，那么就隐藏。
                    itemView.findViewById(R.id.rl_ask).setVisibility(View.GONE);
                    itemView.findViewById(R.id.tv_error_fix).setVisibility(View.GONE);
                    itemView.findViewById(R.id.rl_ask_triangle).setVisibility(View.GONE);
                }else{
                    //显示内容
                    TextView textView = (TextView) itemView.findViewById(R.id.tv_question);
                    textView.setText(data.getFeedback().getVoice());
                    itemView.findViewById(R.id.rl_ask).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.tv_error_fix).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.rl_ask_triangle).setVisibility(View.VISIBLE);
                }

                ((TextView) itemView.findViewById(R.id.tv_music_name)).setText(broadCastTemplateBean.getItems().get(0).getTitle());
                String nameSpace = broadCastTemplateBean.getItems().get(0).getSubtitle();
                // An empty subtitle clears the album line; otherwise it gets the fixed prefix, so
                // a subtitle "News" shows as "正在直播：News".
                if(StringUtil.isEmpty(nameSpace)){
                    ((TextView)itemView.findViewById(R.id.tv_music_album)).setText("");
                }else{
                    ((TextView)itemView.findViewById(R.id.tv_music_album)).setText("正在直播：" + nameSpace);
                }
                ImageView ivCoverImg = (ImageView) itemView.findViewById(R.id.iv_music_cover);
                // Glide is bound to the application context, so the load is not cancelled with a
                // fragment or activity; the placeholder shows until the image arrives.
                Glide.with(XYApplication.getMyApplicationContext()).load(broadCastTemplateBean.getItems().get(0).getImageUrl()).apply(RequestOptions.placeholderOf(R.drawable.iv_album_place_holder))
                        .into(ivCoverImg);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each tap creates a new ClockListFragment and posts it in a StartFragmentEvent; whichever
        // subscriber receives the event starts the page.
        EventBus.getDefault().post(new MainFragment.StartFragmentEvent(ClockListFragment.newInstance()));
    }
}
