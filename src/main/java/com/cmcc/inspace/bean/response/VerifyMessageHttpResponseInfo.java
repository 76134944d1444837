/*
 * Wraps the single verifyToken string from a message code check, read through its getter.
 */
package com.cmcc.inspace.bean.response;

/**
 * 接口返回实体类
 * 短信验证码校验：设置密码时需带回的verifyToken
 */
public class VerifyMessageHttpResponseInfo extends ErrorHttpResponseInfo {
    private String verifyToken;

    public String getVerifyToken() {
        return verifyToken;
    }
}
