/*
 * Delivers a domain-info failure to the callback held by a DomainInfoCacheCallback, wrapped as a
 * Runnable so it can be posted to the UI thread.
 */
package com.qualerix.mobile.lib.xbase.device;

/**
 * 获取domainInfo信息失败任务
 * 回调在主线程
 */
final class DomainFailureTask implements Runnable {

    private DomainInfoCacheCallback owner;
    private String errorCode;
    private String errorMsg;

    DomainFailureTask(DomainInfoCacheCallback owner, String errorCode, String errorMsg) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override public final void run() {
        owner.callback.onGetDefaultSkillByDomainFailed(errorCode, errorMsg);
    }

}
