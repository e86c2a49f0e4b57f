/*
 * Read-only result; when the answer lacks them, updateAvailable is false and version and changelog
 * are null, so a missing flag reads as no update.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.List;

/**
 * Answer of the device-cloud update check: whether an update exists, its version and notes.
 */
@NotProguard
public class OtaResult {
    private boolean updateAvailable;
    private String version;
    private String changelog;

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public String getVersion() {
        return version;
    }

    public String getChangelog() {
        return changelog;
    }
}
