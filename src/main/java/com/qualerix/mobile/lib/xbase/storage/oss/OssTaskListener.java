/*
 * Callback pair that marks when an OSS task starts and when it finishes.
 */
package com.qualerix.mobile.lib.xbase.storage.oss;

interface OssTaskListener {

    /**
     * Oss任务开始
     */
    void onStart();

    /**
     * Oss任务完成
     */
    void onFinish();

}
