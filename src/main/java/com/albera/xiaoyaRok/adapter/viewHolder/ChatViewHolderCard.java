/*
 * Renders a plain chat answer card: the TTS text from the parsed ChatTemplateBean as the answer,
 * plus the user's spoken question when the feedback has voice text.
 */
package com.albera.xiaoyaRok.adapter.viewHolder;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.model.ChatBean;
import com.albera.xiaoyaRok.model.ChatTemplateBean;
import com.albera.xiaoyaRok.module.card.viewholder.BaseChatItemVH;
import com.albera.xiaoyaRok.util.StringUtil;
import com.google.gson.Gson;

public class ChatViewHolderCard extends BaseChatItemVH {

    /**
     * Builds the holder from card_chat_item_layout, inflated with the parent's layout params but
     * not attached.
     */
    public static ChatViewHolderCard create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_chat_item_layout, parent, false);
        return new ChatViewHolderCard(view);
    }

    public ChatViewHolderCard(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bind(@Nullable ChatBean data) {
        super.bind(data);
        // The parsed template is stored back on the ChatBean and read back from it; Gson returns
        // null for a null template string, which the next line turns into an empty answer.
        data.setTemplateObject(new Gson().fromJson(data.getTemplate(), ChatTemplateBean.class));
        ChatTemplateBean chatTemplateBean = (ChatTemplateBean)data.getTemplateObject();
        ((TextView)itemView.findViewById(R.id.tv_answer)).setText(chatTemplateBean != null ? chatTemplateBean.getTts() : "");

        // Both branches set all three ask views explicitly, so a reused card does not keep the
        // previous message's question visible.
        if(data.getFeedback() != null && !StringUtil.isEmpty(data.getFeedback().getVoice())){
            itemView.findViewById(R.id.rl_ask).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tv_error_fix).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.rl_ask_triangle).setVisibility(View.VISIBLE);

            TextView textView = (TextView) itemView.findViewById(R.id.tv_question);
            textView.setText(data.getFeedback().getVoice());
        }else{
            itemView.findViewById(R.id.rl_ask).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_error_fix).setVisibility(View.GONE);
            itemView.findViewById(R.id.rl_ask_triangle).setVisibility(View.GONE);
        }
    }
}
