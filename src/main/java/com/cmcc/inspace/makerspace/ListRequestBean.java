/*
 * Request for one space's list, built either from the key alone or from the key plus int paging
 * values turned into strings.
 */
package com.cmcc.inspace.makerspace;

/**
 * 创客空间动态列表请求参数. Unset paging fields are left out of the request.
 */
public class ListRequestBean {

    private String spaceKey;//空间标识
    private String pageNo;
    private String pageSize;

    public ListRequestBean(String spaceKey) {
        this.spaceKey = spaceKey;
    }

    /**
     * String.valueOf turns, for example, pageNo 2 and pageSize 10 into "2" and "10"; the
     * one-argument constructor leaves both null.
     */
    public ListRequestBean(String spaceKey, int pageNo, int pageSize) {
        this.spaceKey = spaceKey;
        this.pageNo = String.valueOf(pageNo);
        this.pageSize = String.valueOf(pageSize);
    }

    public String getSpaceKey() {
        return spaceKey;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }
}
