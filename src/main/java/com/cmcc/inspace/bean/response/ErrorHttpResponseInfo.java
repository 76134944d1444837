package com.cmcc.inspace.bean.response;

import com.cmcc.inspace.bean.ErrorResponse;

/**
 * 接口返回实体类的基类
 * Every reply carries code (1000 = success) and, on failure, errorMessage next to its own fields.
 */
public class ErrorHttpResponseInfo extends ErrorResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
