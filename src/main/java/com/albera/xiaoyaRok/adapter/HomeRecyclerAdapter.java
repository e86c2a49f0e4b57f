/*
 * Supplies a chat-style card list to a RecyclerView from the chats list of ChatBean entries.
 * setChatList and addWelcomeCards rebuild the list and prependChats inserts older entries at the
 * top. Each of these recomputes which entries show a timestamp, based on gaps of more than two
 * minutes between neighbours. getItemViewType maps each entry's appid, and for some its JSON
 * template, to a card type, and the last entry is always a bottom placeholder. ViewHolderFactory
 * builds the holder for that type with the owning CardFragment, and each bind routes error-fix
 * clicks back to the fragment.
 */
package com.albera.xiaoyaRok.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.albera.xiaoyaRok.adapter.base.CardRecyclerAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.ViewHolderFactory;
import com.albera.xiaoyaRok.adapter.viewHolder.base.CardBaseViewHolder;
import com.albera.xiaoyaRok.business.card.CardFragment;
import com.albera.xiaoyaRok.model.ChatBean;
import com.albera.xiaoyaRok.model.ClockTemplateBean;
import com.albera.xiaoyaRok.model.XmlyTemplateBean;
import com.albera.xiaoyaRok.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeRecyclerAdapter extends CardRecyclerAdapter {
    /**
     * After setChatList the last entry is an empty ChatBean that renders as the footer
     * placeholder, type -2.
     */
    private List<ChatBean> chats = new ArrayList<>();
    private CardFragment fragment;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from buildCardHolder as a CardBaseViewHolder, so this cast holds.
        bindCardHolder((CardBaseViewHolder) holder, position);
    }

    public HomeRecyclerAdapter(CardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces the list with cardInfos plus a trailing empty entry and recomputes the time flags;
     * only the null path calls notifyDataSetChanged here.
     */
    public void setChatList(List<ChatBean> cardInfos) {
        if (chats == null) chats = new ArrayList<>();
        chats.clear();
        if (cardInfos == null) {
            notifyDataSetChanged();
            return;
        }

        chats.addAll(cardInfos);
        // The empty bean only exists to sit last, and getItemViewType types the last position as
        // -2 whatever it holds.
        chats.add(new ChatBean());
        refreshShowTime();
    }

    /**
     * Adds two local card entries at the top and recomputes time flags; this method itself calls
     * no notify method.
     */
    public void addWelcomeCards() {
        if (chats == null) chats = new ArrayList<>();

        ChatBean mSuggestChat = new ChatBean();
        mSuggestChat.setAppid("recommend_card");
        chats.add(0, mSuggestChat);
        ChatBean mChatBean = new ChatBean();
        mChatBean.setAppid("welcome_card");
        // Inserted second at index 0, so the welcome card ends up first with the recommend card
        // below it.
        chats.add(0, mChatBean);

        refreshShowTime();
    }

    public void prependChats(List<ChatBean> chatBeans) {
        if (chats == null) chats = new ArrayList<>();
        // chatBeans must be non-null; the old rows move down by its size.
        chats.addAll(0, chatBeans);
        // If the new entries make up the whole list, the early return in updateTimeVisibility
        // leaves every flag as it was.
        updateTimeVisibility(0, chatBeans.size());
        notifyItemRangeInserted(0, chatBeans.size());
        // Old rows are marked changed too, because their time flags were recomputed.
        notifyItemRangeChanged(chatBeans.size(), chats.size() - chatBeans.size());
    }

    private void refreshShowTime() {
        updateTimeVisibility(0, 0);
    }

    private void updateTimeVisibility(int fromIndex, int size) {
        // Two minutes in milliseconds: 120 × 1000 = 120000.
        final long minuteTime = 120 * 1000;
        int toIndex = fromIndex + size;

        // If the range reaches the end of the list, no flag is touched, not even those inside the
        // range.
        if (toIndex >= chats.size()) return;

        // In the forward pass over entries after the range, the first entry always shows its time
        // and later ones show it only when more than 120000 ms after the previous entry. Stamps 0,
        // 90000 and 240000 give shown, hidden, shown.
        for (int i = toIndex; i < chats.size(); i++) {
            ChatBean bean = chats.get(i);
            bean.setShowTime(false);
            // Entries without a timestamp never show one, and the stamped entry right after one
            // shows its time because lastTime is null.
            if (bean.getTimeStamp() == null) continue;

            Date lastTime = null;
            if (i - 1 >= toIndex) {
                lastTime = chats.get(i - 1).getTimeStamp();
            }

            if (lastTime == null || (bean.getTimeStamp().getTime() - lastTime.getTime() > minuteTime)) {
                bean.setShowTime(true);
            }
        }

        // In the backward pass over the range itself, each entry is compared with the entry after
        // it. It shows its time when that entry has no stamp or is more than 120000 ms later.
        for (int i = toIndex - 1; i >= fromIndex; i--) {
            ChatBean bean = chats.get(i);
            bean.setShowTime(false);
            if (bean.getTimeStamp() == null) continue;

            Date lastTime = null;
            if (i + 1 < chats.size()) {
                lastTime = chats.get(i + 1).getTimeStamp();
            }

            if (lastTime == null || (lastTime.getTime() - bean.getTimeStamp().getTime() > minuteTime)) {
                bean.setShowTime(true);
            }
        }
    }

    @Override
    public Object getItemData(int position) {
        return chats != null ? chats.get(position) : null;
    }

    @Override
    protected CardBaseViewHolder<ChatBean> buildCardHolder(ViewGroup parent, int viewType) {
        // The holder class follows the type code from getItemViewType.
        return ViewHolderFactory.create(viewType, parent, fragment);
    }

    @Override
    public void bindCardHolder(CardBaseViewHolder holder, int position) {
        super.bindCardHolder(holder, position);
        // A new listener is set on each bind, so error-fix clicks open the fragment's input with
        // that text and skill type.
        holder.setErrorViewClickListener(new CardBaseViewHolder.OnErrorViewClick() {
            @Override
            public void onErrorFixClick(String text, int skillType) {
                fragment.showInputView(text, skillType);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        ChatBean bean = chats.get(position);
        // Starting value, which only the template-backed case keeps, when its extend field is
        // null.
        int viewType = 4;
        //底部占位布局类型
        if (position == chats.size() - 1) {
            // The last position is always the footer, whatever its appid.
            viewType = -2;
        } else {
            //根据appid判断卡片类型
            if (StringUtil.isEmpty(bean.getAppid())) {
                // An entry with no appid renders as type 0.
                viewType = 0;
                return viewType;
            }
            // Known appids map to fixed type codes, and any other value falls to 0.
            switch (bean.getAppid()) {
                case "E33FCE60E7294A61B84C43C1A171DFD8":
                case "R644E7A3E5BB4244A61F7A381B7C0557":
                    viewType = 0;
                    break;
                case "R233A4F187F34C94B93EE3BAECFCE2E3":
                    viewType = 1;
                    break;
                case "com.qualerix.alarm1":
                    // Parses the template on every call and needs a non-null title; a title of
                    // "提醒" gives type 3, any other title gives 2.
                    ClockTemplateBean mClockTemplateBean = new Gson().fromJson(bean.getTemplate(), ClockTemplateBean.class);
                    viewType = mClockTemplateBean.getTitle().equals("提醒") ? 3 : 2;
                    break;
                case "RC528E2DD8E745E195173D9F8BE48436":
                case "RD4724382C28463C824C424808D01A79":
                case "R165ECD08C90491B89C809753D1F322F":
                    XmlyTemplateBean mTemplateBean = new Gson().fromJson(bean.getTemplate(), XmlyTemplateBean.class);
                    // extend holds nested JSON parsed into ExtendBean; type 4 when it is bought or
                    // has no price, otherwise 5.
                    mTemplateBean.setExtendBean(new Gson().fromJson(mTemplateBean.getExtend(), XmlyTemplateBean.ExtendBean.class));
                    if (mTemplateBean.getExtend() != null) {
                        if (mTemplateBean.getExtendBean().isIsBuy()
                                || mTemplateBean.getExtendBean().getPrice() == null) {
                            viewType = 4;
                        } else {
                            viewType = 5;
                        }
                    }
                    break;
                // Local appids set only by addWelcomeCards.
                case "welcome_card":
                    viewType = -1;
                    break;
                case "recommend_card":
                    viewType = 6;
                    break;
                case "R786530EA1884AACA79792C04A833885":
                    viewType = 7;
                    break;
                case "R40913E89BFF4C79A210418E6E5BE663":
                    viewType = 8;
                    break;
                default:
                    viewType = 0;
                    break;
            }
        }
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an entry's id changes when prependChats shifts it.
        return position;
    }

    @Override
    public int getItemCount() {
        return chats == null ? 0 : chats.size();
    }

    public List<ChatBean> getChats() {
        // Returns the live list, so changes a caller makes reach the adapter without any
        // notification.
        return chats;
    }
}
