/*
 * Renders a reminder card from a ChatBean. Gson parses the bean's JSON template into a
 * ClockTemplateBean. The bean's feedback voice text decides whether the question bubble is shown.
 * The first template item's title and subtitle fill the time and frequency text views.
 */
package com.albera.xiaoyaRok.adapter.viewHolder;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.model.ChatBean;
import com.albera.xiaoyaRok.model.ClockTemplateBean;
import com.albera.xiaoyaRok.module.card.viewholder.BaseChatItemVH;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.google.gson.Gson;

public class RemindViewHolderCard extends BaseChatItemVH {

    public static RemindViewHolderCard create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_remind_item_layout, parent, false);
        return new RemindViewHolderCard(view);
    }

    public RemindViewHolderCard(View view) {
        super(view);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bind(@Nullable ChatBean bean) {
        super.bind(bean);

        // Gson returns null for a null or empty template string. The resulting
        // NullPointerException is caught by the try block below.
        ClockTemplateBean clockTemplateBean = new Gson().fromJson(bean.getTemplate(), ClockTemplateBean.class);

        // The question text, error-fix view and bubble triangle are shown or hidden together. Both
        // branches set all three visibilities, so a recycled holder never keeps the state from its
        // previous bean.
        if (bean.getFeedback() != null && !StringUtil.isEmpty(bean.getFeedback().getVoice())) {
            ((TextView) itemView.findViewById(R.id.tv_question)).setText(bean.getFeedback().getVoice());
            itemView.findViewById(R.id.rl_ask).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tv_error_fix).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.rl_ask_triangle).setVisibility(View.VISIBLE);
        } else {
            itemView.findViewById(R.id.rl_ask).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_error_fix).setVisibility(View.GONE);
            itemView.findViewById(R.id.rl_ask_triangle).setVisibility(View.GONE);
        }


        // Only the first template item is shown. A null template, a null or empty items list, or a
        // null item is logged with the raw template, and the time views keep their earlier text.
        try {
            ((TextView) itemView.findViewById(R.id.tv_time)).setText(clockTemplateBean.getItems().get(0).getTitle());
            ((TextView) itemView.findViewById(R.id.tv_clock_fre)).setText(clockTemplateBean.getItems().get(0).getSubtitle());
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            LogUtil.log("NullPointerException", bean.getTemplate());
        }

    }
}
