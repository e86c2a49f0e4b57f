/*
 * Shows an album's tracks in a pull-to-refresh list that pages in more tracks on scroll, and plays
 * a tapped track on the current device once a ping says the device is reachable. loadData and a
 * pull refresh both call loadFirstPage, which fetches page 1 and replaces the list; the load-more
 * callback calls loadNextPage, which appends page currentPage + 1. Both paths end in
 * applyTrackList, which edits the tracks list given to the adapter and then calls updateLoadState
 * to redraw the rows and set the footer. albumId and sortOrder are read by every request, so they
 * must be set before loadData runs. The fragment listens to MediaStatusManager from initUi until
 * onDestroy and redraws the rows on each status change.
 */
package com.albera.xiaoyaRok.module.content;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.MediaStatusManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.model.MediaPlayParam;
import com.albera.xiaoyaRok.module.content.adapter.TrackAdapter;
import com.albera.xiaoyaRok.module.content.model.AlbumPayEvent;
import com.albera.xiaoyaRok.module.content.model.TrackListBean;
import com.albera.xiaoyaRok.util.UIUtil;
import com.albera.xiaoyaRok.view.LoadMoreListView;
import com.albera.xiaoyaRok.view.PtrHeader;
import com.ximalaya.ting.android.net.rx.Composers;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 声音列表Fragment，布局：fra_album_voice_list.xml
 */
public class VoiceListFragment extends XYBaseFragment implements MediaStatusManager.IMediaStatusChangeListener {

    public final static String simpleClassName = VoiceListFragment.class.getSimpleName();

    protected PtrFrameLayout refreshLayout;

    /**
     * Found in initUi; paging works only when this view is a LoadMoreListView.
     */
    protected ListView listView;

    /**
     * 声音列表的排序方式，
     * asc(正序)，desc(倒序)，默认是正序
     */
    private String sortOrder = "asc";

    /**
     * Album whose tracks are requested; it keeps the default 0 until setAlbumId is called.
     */
    private long albumId;

    private TrackAdapter trackAdapter;

    /**
     * Last page applied and the page count the server reported. Since totalPage starts at 0,
     * loadNextPage fetches nothing before the first page arrives.
     */
    private int currentPage = 1;
    private int totalPage = 0;

    /**
     * List handed to the adapter: replaced when page 1 arrives, extended by later pages, and used
     * by playFromPosition to pick a play window.
     */
    protected List<TrackListBean.Track> tracks = new ArrayList<>();

    /**
     * Optional; it is called for every fetched page, including pages with no items.
     */
    private OnAlbumInfoFetchedListener albumInfoListener;

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        loadFirstPage();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {


        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        final PtrHeader header = new PtrHeader(getActivity());
        // Pads the bottom of the header by 32 px.
        header.setPadding(0, 0, 0, 32);
        // The header takes 1500 ms to close after refreshComplete.
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list is scrolled to its top.
                return canPullRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads page 1, so the list is replaced rather than extended.
                loadFirstPage();
            }
        });

        listView = (ListView) findViewById(R.id.id_stickynavlayout_innerscrollview);
        listView.setAdapter(createAdapter());
        // Other list types get no load-more callback, so they only ever show page 1.
        if (listView instanceof LoadMoreListView) {
            ((LoadMoreListView) listView).setLoadMoreCallback(new LoadMoreListView.Callback() {
                @Override
                public void onLoadMore() {
                    loadNextPage();
                }

                @Override
                public void onFooterClick(View v) {

                }
            });
        }

        // Paired with removeListener in onDestroy.
        MediaStatusManager.getInstance().addListener(this);
    }

    private void loadNextPage() {

        // 如果当前页码小于总页码，继续加载下一页的数据
        if (currentPage < totalPage) {

            // Asks for the page after the last one applied; the loading hook ends any pull refresh
            // when the request finishes.
            XmlySDKManager.getInstanceForDevice().getTrackList(albumId, currentPage + 1, sortOrder)
                    .compose(bindToLifecycle())
                    .compose(Composers.applyLoading(null, () -> stopRefresh()))
                    .subscribe(trackListBean -> {
                        // Drops a response for a page at or below the one already applied. For
                        // example, if two load-more triggers both request page 3, the second reply
                        // has current_page 3, which is not greater than 3, so it is ignored.
                        if (trackListBean.getCurrent_page() > currentPage) {
                            currentPage = trackListBean.getCurrent_page();
                            totalPage = trackListBean.getTotal_page();
                            applyTrackList(trackListBean, false);
                        }
                    }, throwable -> {
                        // A failed page leaves the footer tappable; a tap requests it again.
                        if (listView instanceof LoadMoreListView) {
                            ((LoadMoreListView) listView).setLoadState(-1);
                        }
                    });

        } else { // 否则更新加载状态
            // State 3 marks the footer as having reached the end.
            updateLoadState(3);
        }
    }

    protected void stopRefresh() {
        // Closes the pull-to-refresh header.
        refreshLayout.refreshComplete();
    }

    protected boolean canPullRefresh(final PtrFrameLayout frame, final View content, final View header) {

        ListView listView = this.listView;
        // Returns true for an empty list, or when row 0 is visible and its top is not above the
        // top padding. For example, with padding 8, a first child at top 8 allows a refresh, while
        // one at top 2 does not.
        if (listView.getChildCount() <= 0 || (listView.getFirstVisiblePosition() <= 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 加载第一页数据
     */
    public void loadFirstPage() {

        // Always asks for page 1 with the current sort order; the result goes to handleTrackList.
        XmlySDKManager.getInstanceForDevice().getTrackList(albumId, 1, sortOrder)
                .compose(bindToLifecycle())
                .compose(Composers.applyLoading(null, () -> stopRefresh()))
                .subscribe(trackListBean -> handleTrackList(trackListBean));
    }

    /**
     * Takes the page counters straight from the response and replaces the list, so it also works
     * for data fetched elsewhere.
     */
    public void handleTrackList(TrackListBean trackListBean) {

        currentPage = trackListBean.getCurrent_page();
        totalPage = trackListBean.getTotal_page();
        applyTrackList(trackListBean, true);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_album_voice_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void updateStatusBarColor() {
    }

    /**
     * Affects only later requests; it does not reload.
     */
    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void checkDeviceAndPlay(View view, final int position) {

        /**
         * 在点击播放前先跟设备就行一次联通性测试，
         * 如果是离线状态则不播放
         */
        QualerixDeviceManager.getInstance().pingDevice(QualerixDeviceManager.getInstance().getCurrentDevice(), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean pingSucc) {

                // The ping callback may arrive after the fragment has left its activity; the
                // result is then dropped. Otherwise it is moved to the UI thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (pingSucc) {
                                // 传入点击位置，获取可以播放的列表数据
                                playFromPosition(view, position);
                            } else {
                                CustomToast.showToast("设备已离线！");
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String desc) {

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed ping is treated the same as an offline device.
                            CustomToast.showToast("设备已离线！");
                        }
                    });
                }
            }
        });
    }

    /**
     * Plays the tapped track together with a window of at most 50 neighbouring tracks that the
     * device can use as its play queue.
     */
    private void playFromPosition(View view, int position) {

        TrackListBean.Track track = trackAdapter.getItem(position);
        // Stops if the adapter has no item at that position or the list is empty.
        if (track == null || tracks == null || tracks.size() <= 0) {
            return;
        }

        // 免费的 或者 已经购买的 才可以点播
        boolean canPlay = !(track.isIs_paid() && !track.isIs_authorized() && !track.isIs_free());
        // A track is blocked only when it is paid, not authorized and not free. This matches the
        // pay-icon rule in TrackAdapter.
        if (!canPlay) {
            UIUtil.showPayDialog(getActivity(), new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    // Confirming the dialog posts an AlbumPayEvent for whoever handles album
                    // purchase.
                    EventBus.getDefault().post(new AlbumPayEvent());
                }
            });
            return;
        }

        List<TrackListBean.Track> trackS = new ArrayList<>();
        // The window always holds 50 tracks that include the tapped one. With 120 tracks: position
        // 10 gives 0..49; position 100 gives 70..119, because only 20 tracks remain; position 60
        // gives 36..85.
        if (tracks.size() <= 50) {
            trackS = tracks;
        } else {
            if (position < 24) {
                trackS = tracks.subList(0, 50);
            } else {
                // 点击的位置在最后 26 条数据中
                if (tracks.size() - position < 26) {
                    trackS = tracks.subList(tracks.size() - 50, tracks.size());
                } else { // 取当前位置前24条到后25条数据
                    trackS = tracks.subList(position - 24, position + 26);
                }
            }
        }

        // 如果有数据，则生成需要播放的item数据
        if (trackS != null && trackS.size() > 0) {
            List<MediaPlayParam.ItemsBean> items = new ArrayList<>();
            for (TrackListBean.Track temp : trackS) {
                MediaPlayParam.ItemsBean item = new MediaPlayParam.ItemsBean();
                item.setId(String.valueOf(temp.getId()));
                // The extend field carries the track's order number as text.
                item.setExtend(String.valueOf(temp.getOrder_num()));
                item.setEnable(true);
                items.add(item);
            }

            // Marks the tapped track as pending, so the redraw shows a refresh icon on it until a
            // status update arrives.
            MediaStatusManager.getInstance().setPosition(track.getId());
            trackAdapter.notifyDataSetChanged();
            // Success needs no action here, because playback changes reach the rows through
            // onStatusChanged; a failure shows a toast and redraws the rows.
            XmlySDKManager.getInstanceForDevice().playTrack(track, items)
                    .compose(bindToLifecycle())
                    .subscribe(aBoolean -> {
                    }, throwable -> {
                        CustomToast.showToast("点播失败，请检查设备状态！");
                        trackAdapter.notifyDataSetChanged();
                    });
        }
    }

    public ListAdapter createAdapter() {

        // Needs an attached activity for its context. It also sets trackAdapter, which other
        // methods use, so they depend on initUi having run.
        trackAdapter = new TrackAdapter(getActivity().getApplicationContext(), tracks, R.layout.track_item_layout);
        trackAdapter.setOnTrackClickListener(new TrackAdapter.OnTrackClickListener() {
            @Override
            public void onTrackClick(View view, int position) {
                checkDeviceAndPlay(view, position);

                TrackListBean.Track track = trackAdapter.getItem(position);
            }
        });

        return trackAdapter;
    }

    // 状态 2 会清空列表，状态 3 表示已加载到最后一页
    public void updateLoadState(final int state) {

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(() -> {
            if (state == 1) {

            } else if (state == 2) {
                tracks.clear();
            }

            // Every state redraws the rows, since tracks may have just changed.
            trackAdapter.notifyDataSetChanged();
            if (listView instanceof LoadMoreListView) {
                switch (state) {
                    case 0:
                        ((LoadMoreListView) listView).setLoadState(0);
                        break;
                    case 1:
                        ((LoadMoreListView) listView).setLoadState(1);
                        break;
                    case 2:
                        ((LoadMoreListView) listView).setLoadState(2);
                        break;
                    case 3:
                        ((LoadMoreListView) listView).setLoadState(4);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * When items is null or empty, the list and footer are left unchanged. An appended page that
     * reaches totalPage sets state 3; any other page sets state 0. For example, with totalPage 3,
     * appending page 3 sets state 3. A single-page album loaded with clear set gets state 0, and
     * the end state only appears when loadNextPage later takes its else branch.
     */
    private void applyTrackList(TrackListBean trackListBean, boolean clear) {

        List<TrackListBean.Track> items = trackListBean.getItems();
        if (items != null && !items.isEmpty()) {

            if (clear) {
                tracks.clear();
            }
            tracks.addAll(items);

            updateLoadState(!clear && currentPage == totalPage ? 3 : 0);
        }

        // Called even when the page had no items.
        if (albumInfoListener != null) {
            albumInfoListener.onAlbumInfoFetched(trackListBean);
        }
    }

    public void setAlbumInfoListener(OnAlbumInfoFetchedListener listener) {
        albumInfoListener = listener;
    }

    @Override
    public void onStatusChanged() {
        // A status change can arrive before initUi has created the adapter.
        if (trackAdapter != null) {
            trackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops status callbacks once the fragment is destroyed.
        MediaStatusManager.getInstance().removeListener(this);
    }

    public void setSortOrder(String order) {
        // Takes effect with the next request; callers must reload to re-sort.
        sortOrder = order;
    }

    public void setAscending(boolean asc) {
        // Maps true to "asc" and false to "desc".
        setSortOrder(asc ? "asc" : "desc");
    }

    /**
     * Interface called back after a page of the track list is fetched
     */
    public interface OnAlbumInfoFetchedListener {
        /**
         * Receives the whole page response after its items are applied.
         */
        void onAlbumInfoFetched(TrackListBean trackListBean);
    }
}
