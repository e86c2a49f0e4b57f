/*
 * Holds a page name and URL, both null and without accessors.
 */
package com.ximalaya.xiaoya;

public class PageRecord {
    private String pageName = null;
    private String pageUrl = null;
}
