/*
 * Read-only list of a page's banners kept in a XimalayaResponse subclass; the fields use
 * snake_case names, and getBanners is null when the data has no banners.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

/**
 * Banners of a page: image, link, or a local image id for the placeholder banner.
 */
@NotProguard
public class BannerList extends XimalayaResponse {
    private List<BannersBean> banners;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public static class BannersBean {
        private String picture_url;
        private String webpage_url;
        /**
         * Stays 0 until setImageId is called or the data holds it; it is the only field code can
         * change after parsing.
         */
        private int imageId;

        public String getPicture_url() {
            return picture_url;
        }

        public String getWebpage_url() {
            return webpage_url;
        }

        public int getImageId() {
            return imageId;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }
    }
}
