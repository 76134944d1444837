/*
 * Builds the GET request to URL_COMAPNY_PROJECT_STATE_NUM: the CompanyStateNumBean and result
 * Handler go to HttpRequestGet. The hooks supply the tag tag_company_project_state_num and type
 * code 59, which are constant on every call.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.CompanyStateNumBean;

/**
 * 融资状态统计
 */
public class CompanyStateNumRequest extends HttpRequestGet<CompanyStateNumBean> {
    public CompanyStateNumRequest(CompanyStateNumBean companyStateNumBean, Handler handler) {
        super(companyStateNumBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_COMAPNY_PROJECT_STATE_NUM;
    }

    @Override
    protected String getTag() {
        return "tag_company_project_state_num";
    }

    @Override
    protected int getType() {
        return 59;
    }
}
