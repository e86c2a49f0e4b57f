/*
 * Plain holder of one content app from the config answer, as kept in AppConfigBean's
 * internalAppList; it stores three separate ids, the request address pieces and a display order,
 * without linking or checking any of them.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * A content app (skill) the cloud offers: ids, category ("media"/"app"), request URL and order.
 */
public class InternalAppBean extends BaseBean {
    private String appId;
    /**
     * appId, nativeAppId and cloudAppId are separate fields; nothing here derives one from
     * another.
     */
    private String nativeAppId;
    private String cloudAppId;
    /**
     * Plain text; the values media and app are not enforced here.
     */
    private String category;
    /**
     * Kept apart from requestDomain and requestVersion; no URL is assembled from them here.
     */
    private String requestUrl;
    private String requestDomain;
    private String requestVersion;
    private String rcDomain;
    private String descriptor;
    private String dataType;
    /**
     * Defaults to 0 when not set, so unset entries share one order value; sorting is left to the
     * caller.
     */
    private int sequence;
    /**
     * Defaults to false when not set; nothing here keeps only one entry marked true.
     */
    private boolean defaultSource;

    public InternalAppBean() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNativeAppId() {
        return nativeAppId;
    }

    public void setNativeAppId(String nativeAppId) {
        this.nativeAppId = nativeAppId;
    }

    public String getCloudAppId() {
        return cloudAppId;
    }

    public void setCloudAppId(String cloudAppId) {
        this.cloudAppId = cloudAppId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getRequestDomain() {
        return requestDomain;
    }

    public void setRequestDomain(String requestDomain) {
        this.requestDomain = requestDomain;
    }

    public String getRequestVersion() {
        return requestVersion;
    }

    public void setRequestVersion(String requestVersion) {
        this.requestVersion = requestVersion;
    }

    public String getRcDomain() {
        return rcDomain;
    }

    public void setRcDomain(String rcDomain) {
        this.rcDomain = rcDomain;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean isDefaultSource() {
        return defaultSource;
    }

    public void setDefaultSource(boolean defaultSource) {
        this.defaultSource = defaultSource;
    }
}
