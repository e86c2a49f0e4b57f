/*
 * Renders an alarm card: it parses the ChatBean's JSON template into a ClockTemplateBean, shows
 * the user's spoken question when the feedback carries voice text, and fills the time and
 * frequency from the first template item. A tap on the clock area posts an event on the default
 * EventBus asking for the ClockListFragment page.
 */
package com.albera.xiaoyaRok.adapter.viewHolder;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.card.CardFragment;
import com.albera.xiaoyaRok.business.main.MainFragment;
import com.albera.xiaoyaRok.business.skill.clock.ClockListFragment;
import com.albera.xiaoyaRok.model.ChatBean;
import com.albera.xiaoyaRok.model.ClockTemplateBean;
import com.albera.xiaoyaRok.module.card.viewholder.BaseChatItemVH;
import com.albera.xiaoyaRok.util.StringUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 闹钟Card
 */
public class ClockViewHolderCard extends BaseChatItemVH implements View.OnClickListener {

    private CardFragment fragment;
    /**
     * Inflates card_clock_item_layout with the parent's layout params, unattached, and keeps the
     * given fragment on the holder.
     */
    public static ClockViewHolderCard create(ViewGroup parent, CardFragment fragment) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_clock_item_layout, parent, false);
        return new ClockViewHolderCard(view, fragment);
    }

    public ClockViewHolderCard(View itemView, CardFragment fragment) {
        super(itemView);
        this.fragment = fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void bind(@Nullable ChatBean data) {
        super.bind(data);
        // The JSON template is parsed on each bind. Only its first item is shown, as the tv_time
        // and tv_clock_fre text; a null or empty items list leaves both as they were.
        ClockTemplateBean clockTemplateBean = new Gson().fromJson(data.getTemplate(), ClockTemplateBean.class);
        // Missing feedback or empty voice text hides the question bubble, its triangle and the
        // error-fix text; otherwise all three are shown with the voice text as the question.
        if(data.getFeedback() == null||StringUtil.isEmpty(data.getFeedback().getVoice())){//如果没有feedback或者是空时，那么就隐藏。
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

        if(clockTemplateBean.getItems() != null && clockTemplateBean.getItems().size() > 0){
            ((TextView)itemView.findViewById(R.id.tv_time)).setText(clockTemplateBean.getItems().get(0).getTitle());
            ((TextView)itemView.findViewById(R.id.tv_clock_fre)).setText(clockTemplateBean.getItems().get(0).getSubtitle());
        }
        // The listener is set again on every bind rather than once in initView; the holder itself
        // handles the click.
        itemView.findViewById(R.id.rl_clock_jump).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A new ClockListFragment is created per tap and handed to whichever subscriber receives
        // the StartFragmentEvent.
        EventBus.getDefault().post(new MainFragment.StartFragmentEvent(ClockListFragment.newInstance()));
    }
}
