/*
 * GET request for the user's grade, built from a TokenBean; HttpRequestGet appends its parameters
 * to the grade URL and sends it under type 48.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.TokenBean;

public class MyGradeHttpRequest extends HttpRequestGet<TokenBean> {

    public MyGradeHttpRequest(TokenBean bean, Handler handler) {
        super(bean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_MY_GRADE;
    }

    @Override
    protected String getTag() {
        return "tag_my_grade";
    }

    @Override
    protected int getType() {
        return 48;
    }
}
