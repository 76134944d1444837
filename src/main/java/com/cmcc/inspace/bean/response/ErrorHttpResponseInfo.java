package com.cmcc.inspace.bean.response;

/**
 * 接口返回实体类的基类
 * Every reply carries code (1000 = success) and, on failure, errorMessage next to its own fields.
 */
public class ErrorHttpResponseInfo {
    private int code;
    private String errorMessage;

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
