/*
 * Builder for an OSS object delete, handed to the shared OssEngine for execution.
 */
package com.qualerix.mobile.lib.xbase.storage.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;

public class OssDelRequest extends OssBaseRequest<OssDelRequest> {

    @Override
    public OssDelRequest build() {
        ossRequest = new DeleteObjectRequest(bucketName,fileKey);
        return this;
    }

    /**
     * build must run before execute, so that ossRequest holds the DeleteObjectRequest this cast
     * expects.
     */
    public void execute(OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult> listener){
        OssEngine.getInstance().delFile((DeleteObjectRequest) ossRequest,listener);
    }

}
