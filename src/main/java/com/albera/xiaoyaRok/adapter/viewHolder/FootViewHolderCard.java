/*
 * A footer card for the chat list that only inflates card_foot_item_layout; bind ignores the
 * ChatBean and does not call the base bind, so the row shows its fixed layout content.
 */
package com.albera.xiaoyaRok.adapter.viewHolder;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.model.ChatBean;
import com.albera.xiaoyaRok.module.card.viewholder.BaseChatItemVH;

public class FootViewHolderCard extends BaseChatItemVH {

    public static FootViewHolderCard create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_foot_item_layout, parent, false);
        return new FootViewHolderCard(view);
    }

    public FootViewHolderCard(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {

    }

    /**
     * Nothing is read from data, so a null ChatBean passes through harmlessly.
     */
    @Override
    public void bind(@Nullable ChatBean data) {

    }
}
