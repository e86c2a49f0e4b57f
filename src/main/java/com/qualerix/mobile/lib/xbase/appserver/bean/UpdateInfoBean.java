/*
 * Describes an available app update: the version name and code, the change log text, the download
 * URL and whether the update is forced.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

public class UpdateInfoBean extends BaseBean {
    private String version;
    /**
     * 0 when not set; comparing it with the installed version code is left to the caller.
     */
    private int versionCode;
    private String changelog;
    private String downloadUrl;
    /**
     * false when not set, so a missing value reads as an optional update.
     */
    private boolean force;

    public UpdateInfoBean() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
