/*
 * Reply to a training sign-up: the shared reply code plus a message.
 */
package com.cmcc.inspace.bean.response;

/**
 * 接口返回实体类
 * 培训报名
 */
public class ActivitySignResponseInfo extends ErrorHttpResponseInfo {
    private String message;

    public String getMessage() {
        return message;
    }
}
