package com.cmcc.inspace.gallery;

/**
 * One banner picture, with the link and title that belong to it.
 */
public class Advertisement {

    public String picUrl;
    public String link;
    public String title;

    public Advertisement(String picUrl, String link, String title) {
        this.picUrl = picUrl;
        this.link = link;
        this.title = title;
    }
}
