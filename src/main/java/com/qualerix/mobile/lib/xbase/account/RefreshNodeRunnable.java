package com.qualerix.mobile.lib.xbase.account;

import com.qualerix.mobile.lib.xbase.account.event.EventRefreshNode;

/**
 * After a successful refresh, moves on to the next queued request and tells it the refresh
 * succeeded (the request in flight was told by RefreshTokenCallbackWrapper). Runs in the manager's
 * loop, on its thread; an empty queue leaves no current node, which ends the loop.
 */
final class RefreshNodeRunnable implements Runnable {

    private final RefreshTokenManager manager;

    RefreshNodeRunnable(RefreshTokenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (RefreshTokenManager.currentRefreshNode.get() == null) {
            return;
        }
        EventRefreshNode next = RefreshTokenManager.refreshQueue.poll();
        RefreshTokenManager.currentRefreshNode.set(next);
        if (next != null) {
            next.getCallback().onRefreshTokenSucceed();
        }
    }
}
