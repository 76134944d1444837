/*
 * Models announcement lines: a list of beans that each carry one content string, read through
 * getters; the list reads null if never set.
 */
package com.cmcc.inspace.bean.response;

import java.util.List;

/**
 * 接口返回实体类
 * 首页滚动通告
 */
public class NoticeAnnounceResponseInfo extends ErrorHttpResponseInfo {
    private List<AnnouncementListBean> announcementList;

    public List<AnnouncementListBean> getAnnouncementList() {
        return announcementList;
    }

    public static class AnnouncementListBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
