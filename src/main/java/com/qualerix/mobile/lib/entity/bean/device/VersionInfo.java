/*
 * Records a device's installed version beside the offered one, with its changelog and check code.
 * updateAvailable is a separate flag, not computed from the two versions, so it can disagree with
 * them; it starts false and the strings start null.
 */
package com.qualerix.mobile.lib.entity.bean.device;

/**
 * A device's system version and the update the cloud offers.
 */
public class VersionInfo {
    private String currentVersion;
    private String version;
    private String changelog;
    /**
     * Stored as text only; nothing here verifies anything against it.
     */
    private String checkCode;
    private boolean updateAvailable;

    public VersionInfo() {
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }
}
