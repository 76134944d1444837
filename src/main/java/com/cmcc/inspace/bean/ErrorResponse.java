/*
 * Holds the server's error text, which subclasses expose through getErrorMessage.
 */
package com.cmcc.inspace.bean;

/**
 * 接口错误返回实体类
 */
public class ErrorResponse {
    public String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
