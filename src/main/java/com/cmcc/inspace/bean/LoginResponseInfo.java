package com.cmcc.inspace.bean;

import com.cmcc.inspace.bean.response.LoginHttpResponseInfo;

/**
 * 登录返回信息，与LoginHttpResponseInfo同一结构
 */
public class LoginResponseInfo extends LoginHttpResponseInfo {
}
