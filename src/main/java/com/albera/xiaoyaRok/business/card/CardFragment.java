/*
 * Shows the card list with pull-to-refresh and paging to older cards, and hosts an input bar for
 * feedback on a card. loadCardList fetches the first page with cursor 0. loadMoreData passes the
 * id of the top card to fetch older cards and prepends them. Both share isLoadingMore and hasMore
 * so that no second request starts while one runs and paging stops at the end. A refresh ends in
 * finishLoadMore, which scrolls to the newest card; a page load ends in finishLoading. Opening the
 * input hides the tab bar through EventBus, a layout listener on the footer divider scrolls the
 * list when the keyboard pushes it up, and closing the keyboard hides the input and shows the tabs
 * again.
 */
package com.albera.xiaoyaRok.business.card;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.HomeRecyclerAdapter;
import com.albera.xiaoyaRok.base.fragment.XYBaseFragment;
import com.albera.xiaoyaRok.business.main.MainFragment;
import com.albera.xiaoyaRok.business.main.MiniMainFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixEventHandler;
import com.albera.xiaoyaRok.model.ChatBean;
import com.albera.xiaoyaRok.module.card.viewholder.layout.CardFixMeLeftLayout;
import com.albera.xiaoyaRok.util.KeyboardVisibilityEvent;
import com.albera.xiaoyaRok.util.UIUtil;
import com.albera.xiaoyaRok.view.HomeRecyclerView;
import com.albera.xiaoyaRok.view.RequestErrorView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.qualerix.mobile.lib.entity.bean.home.AsrErrorCorrectBean;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.view.RedDotView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 卡片页
 */
public class CardFragment extends XYBaseFragment implements View.OnClickListener,
        QualerixEventHandler.QualerixEventCallBack<Object> {
    protected TextView noDeviceView;
    private HomeRecyclerView homeListView;
    private HomeRecyclerAdapter adapter;
    private View footDivider;
    private RequestErrorView errorView;
    /**
     * Screen y that the list is scrolled to meet the footer divider once the keyboard is up.
     */
    private int anchorY;
    private RedDotView redDotView;
    /**
     * True while a refresh or a page request is running; both loading callbacks check it.
     */
    private boolean isLoadingMore = false;
    /**
     * Whether the last response said older cards exist; it starts true so the first load-more is
     * allowed.
     */
    private boolean hasMore = true;
    private boolean isInputShowing = false;
    private List<Album> albums = null;

    /**
     * Fires when the footer divider is laid out again. A top that rose by 5px or more is taken as
     * the keyboard pushing the layout up, and the list scrolls by anchorY minus the divider's new
     * screen y. For example, anchorY 1200 and a divider now at 900 scroll the list 300px; a
     * negative distance leaves it alone.
     */
    private View.OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                                                                oldBottom) -> {
        int keyHeight = 5;
        if ((oldTop - top) >= keyHeight) {
            int[] locationDiv = new int[2];
            v.getLocationOnScreen(locationDiv);
            int distance = anchorY - locationDiv[1];
            if (distance >= 0) {
                homeListView.scrollBy(0, distance);
            }
        }
    };

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected View getNetworkErrorView() {
        return null;
    }

    @Override
    protected View getNoContentView() {
        return null;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        initRedDot(findViewById(R.id.iv_menu_btn));
        adapter = new HomeRecyclerAdapter(this);
        noDeviceView = (TextView) findViewById(R.id.tv_no_device);
        homeListView = (HomeRecyclerView) findViewById(R.id.home_list_view);
        homeListView.setAdapter(adapter);
        homeListView.setLayoutManager(new LinearLayoutManager(mContext));
        homeListView.setRefreshProgressStyle(2);
        homeListView.setLoadingMoreProgressStyle(2);
        homeListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新
                if (isLoadingMore) {//正在加载
                    // A pull while a request is running ends the refresh at once instead of
                    // starting a second one.
                    finishLoadMore();
                    return;
                }
                // Set before the request, so a load-more during the refresh is refused.
                isLoadingMore = true;
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // onLoadMore loads older cards only when no request is running and the last page said
                // more exist.
                if (isLoadingMore || !hasMore) {
                    finishLoading();
                } else {
                    isLoadingMore = true;
                    loadMoreData();
                }
            }

        });
        // Registers for card events, on which onResult reloads the first page; onDestroyView
        // removes this registration.
        QualerixEventHandler.getInstance().addCardCallback(this);
        initKeyboardListener();
    }

    private void initKeyboardListener() {
        footDivider = findViewById(R.id.tv_divider_foot);
        errorView = (RequestErrorView) findViewById(R.id.list_edit_container);
        addLayoutListener();
        // Only keyboard closing is handled here; the upward shift on opening is handled by the
        // layout listener.
        KeyboardVisibilityEvent.registerKeyboardListener(mActivity, isOpen -> {
            if (!isOpen) {
                errorView.setVisibility(View.GONE);
                EventBus.getDefault().post(new MainFragment.ChangeTabVisibilityEvent(View.VISIBLE));
            }
        });
    }

    private void addLayoutListener() {
        footDivider.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Opens the input bar for correcting a misheard question; y becomes the screen point the list
     * is scrolled to meet the divider once the keyboard is up.
     */
    public void showInputView(String question, int y) {
        anchorY = y;
        isInputShowing = true;
        errorView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new MainFragment.ChangeTabVisibilityEvent(View.GONE));
        errorView.setMode(0);
        errorView.setTextHint("告诉晓雅你说的是什么");
        errorView.focusInput();
        errorView.setOnViewListener(new RequestErrorView.OnViewListener() {
            @Override
            public void onSubmit(String text) {
                // Empty text is ignored, and the bar stays open.
                if (!TextUtils.isEmpty(text)) {
                    errorView.setVisibility(View.GONE);
                    EventBus.getDefault().post(new MainFragment.ChangeTabVisibilityEvent(View.VISIBLE));
                    // The bar closes before the lookup returns, so the toasts are the only outcome
                    // the user sees.
                    QualerixDeviceManager.getInstance().findAsrCorrect(question, new Callback<AsrErrorCorrectBean>() {
                        @Override
                        public void onSuccess(AsrErrorCorrectBean data) {
                            // No correction found, or one with no account id, creates a new
                            // correction; otherwise the found record is updated with the new text.
                            if (data == null || data.getAccountId() == null) {
                                QualerixDeviceManager.getInstance().createAsrCorrect(question, text,
                                        new Callback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                CustomToast.showToast("收到啦，感谢你的反馈");
                                            }

                                            @Override
                                            public void onError(String errorMsg) {
                                                CustomToast.showToast("反馈失败，请重试");
                                            }
                                        });
                            } else {
                                // The id goes through its string form into a long, and the
                                // record's own original text is sent rather than the current
                                // question.
                                QualerixDeviceManager.getInstance().updateAsrCorrect(Long.parseLong(String.valueOf(data.getId())), data.getOriginText(), text,
                                        new Callback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                CustomToast.showToast("收到啦，感谢你的反馈");
                                            }

                                            @Override
                                            public void onError(String errorMsg) {
                                                CustomToast.showToast("反馈失败，请重试");
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            CustomToast.showToast("反馈失败，请重试");
                        }
                    });
                    UIUtil.hideKeyboard(mActivity);
                }
            }

            @Override
            public void onFocusChanged(boolean isFocus) {
            }
        });
        // Fetches an earlier corrected text for the question while the bar is open and fills it in
        // as the default text; the result is cast to String, and a failure leaves the input as it
        // is.
        QualerixDeviceManager.getInstance().getAsrCorrectedText(question, new Callback() {
            @Override
            public void onSuccess(Object data) {
                applyDefaultText((String) data);
            }

            public void applyDefaultText(String userText) {
                errorView.setDefaultText(userText);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    /**
     * The same input flow, started by a card event with another hint; the submitted text and focus
     * changes go to the listener carried by the event instead of being sent from here. With the
     * default thread mode it runs on the posting thread, which must be the main thread because it
     * changes views.
     */
    @Subscribe
    public void showRequestErrViewLeft(CardFixMeLeftLayout.ShowErrorViewEvent event) {
        // The event's type field is used as the anchor y here.
        anchorY = event.type;
        isInputShowing = true;
        errorView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new MainFragment.ChangeTabVisibilityEvent(View.GONE));
        errorView.setMode(0);
        errorView.setTextHint("你希望晓雅的回答是");
        errorView.focusInput();
        errorView.setOnViewListener(new RequestErrorView.OnViewListener() {
            @Override
            public void onSubmit(String text) {
                if (!TextUtils.isEmpty(text)) {
                    errorView.setVisibility(View.GONE);
                    EventBus.getDefault().post(new MainFragment.ChangeTabVisibilityEvent(View.VISIBLE));
                    UIUtil.hideKeyboard(mActivity);
                    if (event.listener != null) {
                        event.listener.onSubmit(text);
                    }
                }
            }

            @Override
            public void onFocusChanged(boolean isFocus) {
                if (event.listener != null) {
                    event.listener.onFocusChanged(isFocus);
                }
            }
        });
    }

    public void refreshData() {
        loadData();
    }

    public void loadMoreData() {
        // The cursor is the card id of the top item, so the list must not be empty and its first
        // item must be a ChatBean.
        int id = ((ChatBean) adapter.getChats().get(0)).getCardId();
        // Asks for 20 cards older than that id.
        QualerixDeviceManager.getInstance().getCardList(id, 20, new QualerixDeviceManager.CardListCallback<List<ChatBean>>() {
            @Override
            public void onCardsGot(List<ChatBean> chats, boolean hasMore) {
                CardFragment.this.hasMore = hasMore;
                adapter.prependChats(chats);
                // On the last page, welcome cards are added above it and the whole list is redrawn.
                if (!hasMore) {
                    adapter.addWelcomeCards();
                    adapter.notifyDataSetChanged();
                }
                finishLoading();
            }

            @Override
            public void onCardsFailed(String errCode, String errMsg) {
                finishLoading();
            }
        });
    }

    public void scrollToBottom() {
        homeListView.scrollToPosition(adapter.getChats().size() + 1);
    }

    /**
     * Ends a refresh: clears the flag, closes the pull header and jumps to the newest card at the
     * bottom.
     */
    public void finishLoadMore() {
        isLoadingMore = false;
        homeListView.refreshComplete();
        scrollToBottom();
    }

    /**
     * Ends a page load; unlike finishLoadMore it does not scroll.
     */
    public void finishLoading() {
        isLoadingMore = false;
        homeListView.loadMoreComplete();
    }

    /**
     * The red dot is attached to the menu button and starts hidden.
     */
    private void initRedDot(View v) {
        redDotView = new RedDotView(getContext());
        redDotView.setTargetView(v, 0, 0);
        redDotView.setRedBotVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Acts only for device type 0 and only while the container view exists; the change is applied
     * after a 1 second delay.
     */
    public void updateRedDot(boolean show) {
        if (DeviceManager.getInstance().getDeviceType() == 0) {
            if (getContainerView() == null) {
                return;
            }
            getContainerView().postDelayed(() -> {
                if (redDotView != null) {
                    redDotView.setRedBotVisibility(show ? View.VISIBLE : View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Sticky, so the latest event is also delivered when the fragment registers, and it runs on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MiniMainFragment.IsNotSetMusicTagsEvent event) {
        if (DeviceManager.getInstance().getDeviceType() == 0) {
            updateRedDot(event.getNotSetMusicTags());
        }

    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_menu_btn).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        loadCardList();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_card;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu_btn:
                EventBus.getDefault().post(new MainFragment.OpenDrawerEvent());
                break;
            default:
                break;
        }
    }

    /**
     * Removes the card callback and the layout listener added during setup, so no card event or
     * divider layout reaches this fragment after its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        QualerixEventHandler.getInstance().removeCardCallback(this);
        footDivider.removeOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Any card event, whatever its payload, reloads the first page.
     */
    @Override
    public void onResult(Object event) {
        loadData();
    }

    /**
     * The first page of 20 cards replaces the whole list; when nothing older exists, welcome cards
     * are added before the redraw.
     */
    protected void loadCardList() {
        QualerixDeviceManager.getInstance().getCardList(0, 20, new QualerixDeviceManager.CardListCallback<List<ChatBean>>() {
            @Override
            public void onCardsGot(List<ChatBean> chats, boolean hasMore) {
                CardFragment.this.hasMore = hasMore;
                adapter.setChatList(chats);
                if (!hasMore) {
                    adapter.addWelcomeCards();
                }

                adapter.notifyDataSetChanged();
                finishLoadMore();
            }

            @Override
            public void onCardsFailed(String errCode, String errMsg) {
                // A failure still ends the refresh, so the pull header closes.
                finishLoadMore();
            }
        });

    }
}
