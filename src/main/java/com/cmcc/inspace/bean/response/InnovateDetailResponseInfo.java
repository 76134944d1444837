/*
 * Holds one innovation result's detail: images, logo, type and platform names, introduction, and
 * the download link. downUrl only matters when isDownloadable is 1.
 */
package com.cmcc.inspace.bean.response;

import java.util.ArrayList;

/**
 * 接口返回实体类
 * 创新成果详情
 */
public class InnovateDetailResponseInfo extends ErrorHttpResponseInfo {
    private ArrayList<String> briefUrls;
    private String bigLogoUrl;
    private String typeName;
    private String platformName;
    private String introduction;
    /**
     * 1 = can be downloaded from downUrl
     */
    private int isDownloadable;
    private String downUrl;

    public ArrayList<String> getBriefUrls() {
        return briefUrls;
    }

    public String getBigLogoUrl() {
        return bigLogoUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsDownloadable() {
        return isDownloadable;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
