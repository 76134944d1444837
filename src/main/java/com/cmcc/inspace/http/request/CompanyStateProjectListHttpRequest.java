/*
 * Builds the GET request to URL_COMPANY_STATE_PROJECT_LIST: the CompanyStateProjectListBean and
 * result Handler pass straight to HttpRequestGet. The hooks return the tag
 * tag_company_state_project_list and type code 61, both fixed.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.CompanyStateProjectListBean;

public class CompanyStateProjectListHttpRequest extends HttpRequestGet<CompanyStateProjectListBean> {
    public CompanyStateProjectListHttpRequest(CompanyStateProjectListBean companyStateProjectListBean, Handler handler) {
        super(companyStateProjectListBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_COMPANY_STATE_PROJECT_LIST;
    }

    @Override
    protected String getTag() {
        return "tag_company_state_project_list";
    }

    @Override
    protected int getType() {
        return 61;
    }
}
