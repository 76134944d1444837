/*
 * Read-only holder for one detail reply; with no constructor or setters, its fields can only be
 * filled from outside, such as by JSON mapping.
 */
package com.cmcc.inspace.makerspace;

/**
 * 创客空间动态详情; content is HTML.
 */
public class DetailResponse {

    private String title;
    private String publishTimeStr;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public String getContent() {
        return content;
    }
}
