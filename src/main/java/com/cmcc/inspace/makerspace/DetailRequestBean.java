/*
 * Request parameters holding the dynamic ID as a string, which the detail request sends.
 */
package com.cmcc.inspace.makerspace;

/**
 * 创客空间动态
 *
 */

public class DetailRequestBean {

    private String spaceDynamicId;//动态ID

    public DetailRequestBean(String spaceDynamicId) {
        this.spaceDynamicId = spaceDynamicId;
    }

    /**
     * The int form is converted to text, so an ID of -1 becomes "-1".
     */
    public DetailRequestBean(int mId) {
        this.spaceDynamicId = String.valueOf(mId);
    }

    public String getSpaceDynamicId() {
        return spaceDynamicId;
    }

    public void setSpaceDynamicId(String spaceDynamicId) {
        this.spaceDynamicId = spaceDynamicId;
    }
}
