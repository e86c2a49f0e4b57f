/*
 * Maps an adapter view-type integer to the card view holder that renders it, passing the
 * CardFragment to the cards that need it. Type -2 is the footer, -1 the welcome card and 0 to 8
 * are content cards. Any other value falls back to the plain chat card.
 */
package com.albera.xiaoyaRok.adapter.viewHolder;

import android.view.ViewGroup;

import com.albera.xiaoyaRok.adapter.viewHolder.base.CardBaseViewHolder;
import com.albera.xiaoyaRok.business.card.CardFragment;
import com.albera.xiaoyaRok.module.card.viewholder.BaseChatItemVH;

public class ViewHolderFactory {
    public static CardBaseViewHolder create(int viewType, ViewGroup parent, CardFragment cardFragment) {
        BaseChatItemVH viewHolder;
        // Some cards serve two types through a flag. Types 1 and 8 both build MusicViewHolderCard,
        // with true and false. Types 4 and 5 both build XmlyViewHolderCard, where true selects the
        // paid layout and false the unpaid one.
        switch (viewType) {
            case -2:
                viewHolder = FootViewHolderCard.create(parent);
                break;
            case -1:
                viewHolder = WelcomeViewHolderCard.create(parent, cardFragment);
                break;
            case 0:
                viewHolder = ChatViewHolderCard.create(parent);
                break;
            case 1:
                viewHolder = MusicViewHolderCard.create(parent, true);
                break;
            case 2:
                viewHolder = ClockViewHolderCard.create(parent, cardFragment);
                break;
            case 3:
                viewHolder = RemindViewHolderCard.create(parent);
                break;
            case 4:
                viewHolder = XmlyViewHolderCard.create(parent, true);
                break;
            case 5:
                viewHolder = XmlyViewHolderCard.create(parent, false);
                break;
            case 6:
                viewHolder = RecommendViewHolderCard.create(parent, cardFragment);
                break;
            case 7:
                viewHolder = BroadcastViewHolderCard.create(parent, cardFragment);
                break;
            case 8:
                viewHolder = MusicViewHolderCard.create(parent, false);
                break;
            // Any unlisted view type gets the same holder as type 0, so an unexpected type still
            // produces a card instead of failing.
            default:
                viewHolder = ChatViewHolderCard.create(parent);
        }
        return viewHolder;
    }
}
