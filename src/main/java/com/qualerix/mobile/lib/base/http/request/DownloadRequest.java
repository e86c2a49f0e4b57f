/*
 * Describes a file download. savePath and saveFileName are read only when the response arrives,
 * and RequestCall then creates the folder if needed and writes the file there.
 */
package com.qualerix.mobile.lib.base.http.request;

/**
 * GET of a file into savePath/saveFileName; build().enqueue(DownloadCallback).
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {
    String savePath;
    String saveFileName;

    public DownloadRequest savePath(String dir) {
        savePath = dir;
        return this;
    }

    public DownloadRequest saveFileName(String name) {
        saveFileName = name;
        return this;
    }

    @Override
    String method() {
        return "GET";
    }
}
