/*
 * One list item read from the reply: numeric id, title, type name, formatted publish time and
 * image url, with no setters, so values come from deserialization.
 */
package com.cmcc.inspace.makerspace;

/**
 * 创客空间动态列表中的一条
 */
public class ListResponseBean {

    private int spaceDynamicId;//动态ID
    private String title;
    private String type;//类型名称, e.g. 空间资讯
    private String publishTimeStr;
    private String imgUrl;

    /**
     * Returns 0 when the reply carried no id, since that is the int default.
     */
    public int getSpaceDynamicId() {
        return spaceDynamicId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
