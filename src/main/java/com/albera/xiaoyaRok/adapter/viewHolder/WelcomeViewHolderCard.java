/*
 * Shows the welcome card, whose four tappable areas each open a different screen. The card does
 * not navigate itself. onClick posts a MainFragment.StartFragmentEvent carrying a newly created
 * fragment to the default EventBus, and a subscriber of that event performs the transition.
 * Listeners are attached in bind, and this holder is the single listener for all four views.
 */
package com.albera.xiaoyaRok.adapter.viewHolder;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.card.CardFragment;
import com.albera.xiaoyaRok.business.card.DeviceDetailFragment;
import com.albera.xiaoyaRok.business.card.DeviceExplainFragment;
import com.albera.xiaoyaRok.business.card.HotFunctionFragment;
import com.albera.xiaoyaRok.business.card.PlayControlFragment;
import com.albera.xiaoyaRok.business.main.MainFragment;
import com.albera.xiaoyaRok.model.ChatBean;
import com.albera.xiaoyaRok.module.card.viewholder.BaseChatItemVH;

import org.greenrobot.eventbus.EventBus;

public class WelcomeViewHolderCard extends BaseChatItemVH implements View.OnClickListener{
    private CardFragment cardFragment;

    public static WelcomeViewHolderCard create(ViewGroup parent, CardFragment questionListener) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_welcome_item_layout, parent, false);
        return new WelcomeViewHolderCard(view, questionListener);
    }

    public WelcomeViewHolderCard(View view, CardFragment cardFragment) {
        super(view);
        this.cardFragment = cardFragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void bind(@Nullable ChatBean bean) {
        super.bind(bean);
        // Attached on every bind, not in the constructor. Repeated binds only replace the listener
        // with the same holder, so a tap is handled once.
        itemView.findViewById(R.id.hot_function).setOnClickListener(this);
        itemView.findViewById(R.id.play_control).setOnClickListener(this);
        itemView.findViewById(R.id.device_explain).setOnClickListener(this);
        itemView.findViewById(R.id.iv_welcome_bg).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each tap builds a fresh fragment through
        // newInstance, and an id with no case does nothing.
        switch (v.getId()) {
            case R.id.iv_welcome_bg:
                // Tapping the background image opens the device detail screen. The other three
                // areas open hot functions, play control and the device explanation.
                EventBus.getDefault().post(new MainFragment.StartFragmentEvent(DeviceDetailFragment.newInstance()));
                break;

            case R.id.hot_function:
                EventBus.getDefault().post(new MainFragment.StartFragmentEvent(HotFunctionFragment.newInstance()));
                break;

            case R.id.play_control:
                EventBus.getDefault().post(new MainFragment.StartFragmentEvent(PlayControlFragment.newInstance()));
                break;

            case R.id.device_explain:
                EventBus.getDefault().post(new MainFragment.StartFragmentEvent(DeviceExplainFragment.newInstance()));
                break;
        }
    }
}
