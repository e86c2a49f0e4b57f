/*
 * Owns the shared OSSClient and sends uploads and deletes through it. Before each operation it
 * asks STSHelper for credentials; OssClientInitCallback then builds the client on first success or
 * refreshes the credentials on an existing one. Upload and delete requests come from the upload
 * and del builders.
 */
package com.qualerix.mobile.lib.xbase.storage.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.qualerix.mobile.lib.xbase.httpgw.STSHelper;

/**
 * OssEngine Oss工具类
 */
public class OssEngine {

    static final String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com"; //oss上传地址

    /**
     * This is null until an STS fetch succeeds, and it is assigned from OssClientInitCallback, so
     * it stays package-private.
     */
    OSSClient mOssClient;//Oss客户端
    private static volatile OssEngine mInstance;//单例实例

    public static OssEngine getInstance() {
        if (null == mInstance) {
            synchronized (OssEngine.class) {
                if (null == mInstance) {
                    mInstance = new OssEngine();
                }
            }
        }
        return mInstance;
    }

    /**
     * The first credential fetch starts as soon as the singleton is created, before any upload is
     * asked for.
     */
    private OssEngine() {
        initOss();
    }

    /**
     * Oss初始化
     */
    private void initOss() {
        STSHelper.Companion companion = STSHelper.Companion;
        STSHelper sts = companion.getInstance();
        sts.fetchStsInfo(new OssClientInitCallback(this));
    }

    public static OssUpLoaderRequest upload(){
        return new OssUpLoaderRequest();
    }

    public static OssDelRequest del(){
        return new OssDelRequest();
    }

    /**
     * 上传文件至Oss
     */
    public void upLoadFile(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        // STS is fetched again on each use: a valid cached token answers at once, and an expired
        // or failed one is fetched anew, so the client doesn't keep a stale or missing token.
        initOss();
        // If no client exists yet, the request is dropped and the listener is never called.
        if (mOssClient == null) return;
        mOssClient.asyncPutObject(request, listener);
    }

    /**
     * 删除文件
     */
    public void delFile(DeleteObjectRequest request,OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult> listener){
        initOss();
        if (mOssClient==null)return;
        mOssClient.asyncDeleteObject(request,listener);
    }

    /**
     * 获取Oss文件地址
     */
    public String getOssFileUrl(PutObjectRequest request) {
        // Returns an empty string, not null, when there is no request or no client yet.
        if (request == null || mOssClient == null) return "";
        return mOssClient.presignPublicObjectURL(request.getBucketName(), request.getObjectKey());
    }

    public String getOssFileUrl(String bucket,String fileKey){
        if (mOssClient == null) return "";
        return mOssClient.presignPublicObjectURL(bucket,fileKey);
    }

    public String getFileKey(String oldUrl) {
        if(TextUtils.isEmpty(oldUrl)){
            return "";
        }
        String appKey = "app";
        int i = oldUrl.indexOf(appKey);
        return  (-1 == i) ? "" : oldUrl.substring(i, oldUrl.length());
    }
}
