/*
 * Extends ErrorHttpResponseInfo with a list of space entries; each entry keeps a key, numeric id,
 * name, location, icon URL and content URL, as the field table in the nested class lists.
 */
package com.cmcc.inspace.bean.response;

import java.util.ArrayList;

/**
 * 接口返回实体类
 * 创客空间空间指南信息Bean
 */
public class ChaungkeSpaceGuideResponseInfo extends ErrorHttpResponseInfo{

    /**
     * Stays null until setSpaceList runs; the getter hands back this same list object.
     */
    private ArrayList<SpaceListBean> spaceList;

    public ArrayList<SpaceListBean> getSpaceList() {
        return spaceList;
    }

    public void setSpaceList(ArrayList<SpaceListBean> spaceList) {
        this.spaceList = spaceList;
    }
    /**
     * Static nested class, so entries need no enclosing response object.
     */
    public static class SpaceListBean {
        /**
         *spaceName	    String	空间名称
         *spaceKey	    String  空间标识
         *id	        int     空间编码
         *spaceLoc	    String	空间位置
         *spaceIconUrl	String	空间图片地址
         *spaceContentUrl	String	空间内容链接地址
         */

        private String spaceKey;
        /**
         * The only numeric field; an unset id reads as 0 rather than null, so 0 cannot tell a
         * missing id from a real one.
         */
        private int id;
        private String spaceName;
        private String spaceLoc;
        private String spaceIconUrl;
        private String spaceContentUrl;

        public String getSpaceKey() {
            return spaceKey;
        }

        public void setSpaceKey(String spaceKey) {
            this.spaceKey = spaceKey;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSpaceName() {
            return spaceName;
        }

        public void setSpaceName(String spaceName) {
            this.spaceName = spaceName;
        }

        public String getSpaceLoc() {
            return spaceLoc;
        }

        public void setSpaceLoc(String spaceLoc) {
            this.spaceLoc = spaceLoc;
        }

        public String getSpaceIconUrl() {
            return spaceIconUrl;
        }

        public void setSpaceIconUrl(String spaceIconUrl) {
            this.spaceIconUrl = spaceIconUrl;
        }

        public String getSpaceContentUrl() {
            return spaceContentUrl;
        }

        public void setSpaceContentUrl(String spaceContentUrl) {
            this.spaceContentUrl = spaceContentUrl;
        }
    }
}
