/*
 * Builder for an OSS upload of a local file; OssEngine executes it.
 */
package com.qualerix.mobile.lib.xbase.storage.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OssUpLoaderRequest extends OssBaseRequest<OssUpLoaderRequest> {

    private String filePath;

    public OssUpLoaderRequest filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    @Override
    public OssUpLoaderRequest build() {
        // filePath must be set before build, because the put request reads it here together with
        // the inherited bucketName and fileKey.
        ossRequest = new PutObjectRequest(bucketName, fileKey, filePath);
        return this;
    }

    /**
     * If build was not called first, ossRequest does not hold the PutObjectRequest this cast
     * needs.
     */
    public void execute(OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        OssEngine.getInstance().upLoadFile((PutObjectRequest) ossRequest, listener);
    }

}
