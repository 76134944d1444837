/*
 * Builds the signed parameter map that each request sends. The bean is flattened into hashMap,
 * then timestamp, rand (derived from that timestamp) and apiKey are added, and the signature goes
 * in as sign. doRequest is left to subclasses.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.util.BeanConvert;
import com.cmcc.inspace.util.SignUtil;

import java.util.HashMap;

public abstract class BaseHttpRequest<T> implements BaseRequestInterface {
    protected String url;// 网络请求地址
    protected String tag;// 网络请求标签
    protected int type; // 网络请求类型
    protected String timestamp;// 当前系统时间戳
    protected String rand;// 随机数
    protected String sign; // 签名

    protected T requestData;// 网络请求数据
    protected String apiKey; // 平台分配的apiKey

    protected HashMap hashMap;// 网络请求封装
    protected Handler handler; // 网络请求回调Handler

    public BaseHttpRequest(T t, Handler handler) {
        this.requestData = t;
        this.handler = handler;
        // This runs before any subclass constructor body, so getUrl, getTag and getType must not
        // read subclass fields.
        initRequestData();
    }

    @Override
    public void initRequestData() {
        url = getUrl();
        tag = getTag();
        type = getType();
        timestamp = String.valueOf(System.currentTimeMillis());
        rand = SignUtil.getUniqueRandom(timestamp);
        apiKey = "YOUR_API_KEY";
        hashMap = (HashMap) BeanConvert.beanToMap(requestData);
        hashMap.put("timestamp", timestamp);
        hashMap.put("rand", rand);
        hashMap.put("apiKey", apiKey);
        // Signing comes after the three puts, so timestamp, rand and apiKey are covered by it;
        // sign itself is added afterwards, outside the signed content.
        sign = SignUtil.getNewSignverify(hashMap, "YOUR_SIGN_SECRET");
        hashMap.put("sign", sign);
    }

    protected abstract String getTag();

    protected abstract int getType();

    protected abstract String getUrl();
}
