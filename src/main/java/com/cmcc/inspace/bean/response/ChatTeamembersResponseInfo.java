package com.cmcc.inspace.bean.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回实体类
 * 聊天通讯录：队员列表
 */
public class ChatTeamembersResponseInfo extends ErrorHttpResponseInfo {
    /**
     * Starts empty, because the chat list shows a new, unfilled instance when there is no reply.
     */
    private List<MemberListBean> memberList = new ArrayList<MemberListBean>();

    public List<MemberListBean> getMemberList() {
        return memberList;
    }

    public static class MemberListBean {
        private String memberLabel;
        private String memberName;

        public String getMemberLabel() {
            return memberLabel;
        }

        public String getMemberName() {
            return memberName;
        }
    }
}
