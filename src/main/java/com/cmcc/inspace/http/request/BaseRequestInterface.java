/*
 * Request contract: prepare the data first, then send it.
 */
package com.cmcc.inspace.http.request;

public interface BaseRequestInterface {
    //初始化请求数据
    void initRequestData();

    //执行请求
    void doRequest();
}
