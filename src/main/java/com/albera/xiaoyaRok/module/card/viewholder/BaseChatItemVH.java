/*
 * Base view holder for chat cards that, on each bind, passes the bean to an optional fix-me layout
 * and shows a timestamp header. The timestamp view is inflated and added only when the holder has
 * none yet, so recycled holders reuse it on later binds.
 */
package com.albera.xiaoyaRok.module.card.viewholder;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.viewHolder.base.CardBaseViewHolder;
import com.albera.xiaoyaRok.model.ChatBean;
import com.albera.xiaoyaRok.module.card.viewholder.layout.CardFixMeLeftLayout;

import java.text.SimpleDateFormat;

public abstract class BaseChatItemVH extends CardBaseViewHolder<ChatBean> {

    protected BaseChatItemVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@Nullable ChatBean chatBean) {
        super.bind(chatBean);
        CardFixMeLeftLayout fixLayout = itemView.findViewById(R.id.layout_fix_me_left);
        if (fixLayout != null) {
            fixLayout.setChatBean(chatBean);
        }
        // The item root must be a RelativeLayout, because the timestamp is positioned with
        // RelativeLayout rules.
        RelativeLayout rootLayout = (RelativeLayout)itemView;
        TextView tvTimestamp = itemView.findViewById(R.id.card_tv_timestamp);
        if (tvTimestamp == null) {
            tvTimestamp = (TextView)LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.card_chat_common_time, rootLayout, false);
            tvTimestamp.setId(R.id.card_tv_timestamp);
            rootLayout.addView(tvTimestamp);
            View askLayout = null;
            // The ask block is used when both ask and answer blocks exist; with neither, the
            // timestamp is added but no content is placed below it.
            if (rootLayout.findViewById(R.id.rl_ask) != null) {
                askLayout = rootLayout.findViewById(R.id.rl_ask);
            } else if (rootLayout.findViewById(R.id.rl_answer) != null) {
                askLayout = rootLayout.findViewById(R.id.rl_answer);
            }
            if (askLayout != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) askLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.card_tv_timestamp);
                askLayout.setLayoutParams(layoutParams);
            }
        }
        // A null timestamp leaves the text from an earlier bind in place, while visibility is
        // still set from isShowTime.
        if (chatBean.getTimeStamp() != null) {
            tvTimestamp.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(chatBean.getTimeStamp()));
        }
        tvTimestamp.setVisibility(chatBean.isShowTime() ? View.VISIBLE : View.GONE);
    }


}
