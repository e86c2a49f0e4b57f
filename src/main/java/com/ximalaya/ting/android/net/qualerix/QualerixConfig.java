package com.ximalaya.ting.android.net.qualerix;

/**
 * One instance is created eagerly. getXmInfo returns null until setXmInfo is called, and new
 * QualerixRequestModel objects then keep empty fields.
 */
public class QualerixConfig {
    private IXmInfo mXmInfo;

    private static QualerixConfig sInstance = new QualerixConfig();

    public static QualerixConfig getInstance() {
        return sInstance;
    }

    public IXmInfo getXmInfo() {
        return mXmInfo;
    }

    public void setXmInfo(IXmInfo xmInfo) {
        this.mXmInfo = xmInfo;
    }

    public interface IXmInfo {
        String getPackageName();

        String getVersionName();

        String getMasterId();

        String getDeviceId();
    }
}
