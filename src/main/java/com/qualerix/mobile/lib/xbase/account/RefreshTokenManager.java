package com.qualerix.mobile.lib.xbase.account;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.callback.IRefreshTokenCallback;
import com.qualerix.mobile.lib.xbase.account.event.EventRefreshNode;
import com.qualerix.mobile.lib.xbase.account.event.RefreshFailedEvent;
import com.qualerix.mobile.lib.xbase.account.event.RefreshSucceedEvent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Refresh Token manager.
 */

public class RefreshTokenManager {


    private static volatile RefreshTokenManager instance;

    /**
     * Pending refresh requests, capped at 100 entries.
     */
    static final LinkedBlockingQueue<EventRefreshNode> refreshQueue = new LinkedBlockingQueue<>(100);

    /**
     * The node whose refresh is in flight; null means no refresh is running.
     * RefreshTokenCallbackWrapper reads it to route the result to that node's callback.
     */
    static final AtomicReference<EventRefreshNode> currentRefreshNode = new AtomicReference<>();

    private final ReentrantLock refreshLock = new ReentrantLock();

    private RefreshTokenManager() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public static RefreshTokenManager getInstance() {
        if (instance == null) {
            synchronized (RefreshTokenManager.class) {
                if (instance == null) {
                    instance = new RefreshTokenManager();

                }
            }
        }
        return instance;
    }

    /**
     * Queues a token refresh request.
     *
     * @param scode    the refresh token.
     * @param callback the call back.
     */
    final void requestRefresh(@NonNull String scode, @NonNull IRefreshTokenCallback callback) {

        boolean isAdd = refreshQueue.offer(new EventRefreshNode(scode, callback));

        if (!isAdd) {
            Logger.w("The refresh queue is full, so can't add it.");
            callback.onRefreshTokenFailed("-1", "REFRESH_FAILED");
            return;
        }
        Logger.d("The CurrentRefreshNode: " + currentRefreshNode.get());
        // The lock makes checking currentRefreshNode and the poll-and-set one step, so two callers
        // cannot both start a refresh.
        refreshLock.lock();
        try {
            // A refresh is running. The new node waits in the queue until that refresh reports
            // success or failure.
            if (currentRefreshNode.get() != null) {
                Logger.d("Now is the refresh token, so to wait.");
                return;
            }
            Logger.d("The Current refreshNode is empty ,Send the refresh message.");
            // Polls the head of the queue, not necessarily the node just added, so requests keep
            // their arrival order.
            EventRefreshNode pollEventNode = refreshQueue.poll();
            if (pollEventNode != null) {
                currentRefreshNode.getAndSet(pollEventNode);
                EventBus.getDefault().post(pollEventNode);
            }
            Logger.d("The RefreshQueue size: " + refreshQueue.size());
        } finally {
            refreshLock.unlock();
        }
    }


    /**
     * Start to refresh Token .
     * This method will run at the background thread.
     *
     * @param event the refresh event.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStartToRefresh(EventRefreshNode event) {
        if (event == null) {
            Logger.w("The event refresh is empty ,so poll the node from the queue and refresh.");
            return;
        }

        // A node that arrives while currentRefreshNode is null is turned into a failure event,
        // which moves on to the next queued node.
        if (currentRefreshNode.get() == null) {
            Logger.w("The Current RefreshNode is empty ,Send the refresh failed event.");
            EventBus.getDefault().post(new RefreshFailedEvent());
            return;
        }

        Logger.d("Start to refreshToken.");
        // The wrapper reports back through RefreshSucceedEvent or RefreshFailedEvent, which drive
        // the handlers below.
        RKAccountCenter.getInstance().refreshToken(event.getRefreshToken(), new RefreshTokenCallbackWrapper(this));
    }

    /**
     * Under refreshLock, so no request is queued between the check and the clear: with nothing
     * waiting, currentRefreshNode is cleared and true is returned.
     */
    private boolean idleWhenQueueEmpty() {
        refreshLock.lock();
        try {
            if (refreshQueue.size() <= 0) {
                Logger.d("The refresh queue is empty. so do nothing.");
                currentRefreshNode.getAndSet(null);
                return true;
            }
            return false;
        } finally {
            refreshLock.unlock();
        }
    }

    /**
     * Refresh is succeed.
     *
     * @param event refresh token is success.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRefreshSucceed(RefreshSucceedEvent event) {


        if (event == null) {
            Logger.w("The event message is empty, so do nothing.");
            return;
        }

        // Nothing else is waiting. Clearing currentRefreshNode lets the next requestRefresh start
        // a refresh at once.
        if (idleWhenQueueEmpty()) {
            return;
        }
        Logger.d("The refresh succeed message is received.");

        if (currentRefreshNode.get() == null) {
            Logger.d("The current refresh node is empty. so get refresh for the queue.");
            currentRefreshNode.getAndSet(refreshQueue.poll());
        }


        // The Loop start: one step per queued node, on this thread, until none is left.
        while (currentRefreshNode.get() != null) {
            new RefreshNodeRunnable(this).run();
        }

        // The loop ends with the manager idle. A request queued meanwhile starts its own refresh,
        // unless requestRefresh has already started one.
        refreshLock.lock();
        try {
            EventRefreshNode pollEventNode = currentRefreshNode.get() == null ? refreshQueue.poll() : null;
            if (pollEventNode != null) {
                currentRefreshNode.getAndSet(pollEventNode);
                EventBus.getDefault().post(pollEventNode);
            }
        } finally {
            refreshLock.unlock();
        }
    }

    /**
     * Refresh is failed.
     * Need to get one for the Queue, and send the event message
     *
     * @param event refresh token is failed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRefreshFailed(RefreshFailedEvent event) {

        if (event == null) {
            Logger.w("The event message is empty, so do nothing.");
            return;
        }

        // Same idle reset as on success.
        if (idleWhenQueueEmpty()) {
            return;
        }
        Logger.d("The refresh failure message is received.");
        // After a failure, the next queued node gets its own refresh attempt with its own token.
        currentRefreshNode.getAndSet(refreshQueue.poll());
        Logger.d("The CurrentLoginNode: " + currentRefreshNode.get());

        if (currentRefreshNode.get() != null) {
            Logger.d("The refresh failed and the RefreshQueue have some refreshNode, so send the refresh message.");
            EventBus.getDefault().post(currentRefreshNode.get());
            Logger.d("The RefreshQueue size: " + refreshQueue.size());
        }
    }

}
