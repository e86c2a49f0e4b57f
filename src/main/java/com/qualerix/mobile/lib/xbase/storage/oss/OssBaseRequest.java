/*
 * Base of the OSS request builders. The type parameter is the subclass itself, so the setters
 * return the subclass type and calls can be chained. Subclasses read the bucket and key fields and
 * fill ossRequest in their own build().
 */
package com.qualerix.mobile.lib.xbase.storage.oss;

import com.alibaba.sdk.android.oss.model.OSSRequest;

/**
 * Common part of the OSS request builders: the bucket and object key, and the SDK request that
 * build() makes from them.
 */
public abstract class OssBaseRequest<T extends OssBaseRequest<T>> {

    protected String bucketName;
    protected String fileKey;
    protected OSSRequest ossRequest;

    /**
     * The unchecked cast holds only while each subclass declares itself as T, as in Foo extends
     * OssBaseRequest<Foo>.
     */
    @SuppressWarnings("unchecked")
    public T bucketName(String bucketName) {
        this.bucketName = bucketName;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T fileKey(String fileKey) {
        this.fileKey = fileKey;
        return (T) this;
    }

    public abstract T build();
}
