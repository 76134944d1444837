package com.cmcc.inspace.bean.response;

import com.cmcc.inspace.bean.ChatCaptainBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回实体类
 * 聊天通讯录：队长列表
 */
public class ChatCaptainResponseInfo extends ErrorHttpResponseInfo {
    /**
     * Starts empty, because the chat list shows a new, unfilled instance when there is no reply.
     */
    private List<CaptainListBean> captainList = new ArrayList<CaptainListBean>();

    public List<CaptainListBean> getCaptainList() {
        return captainList;
    }

    public static class CaptainListBean extends ChatCaptainBean.CaptainsBean {
    }
}
