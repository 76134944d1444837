package com.cmcc.inspace.gallery;

/**
 * One banner picture. The banners pass no link or title; a tap reads the banner's own data.
 */
public class Advertisement {

    public String picUrl;

    public Advertisement(String picUrl, String link, String title) {
        this.picUrl = picUrl;
    }
}
