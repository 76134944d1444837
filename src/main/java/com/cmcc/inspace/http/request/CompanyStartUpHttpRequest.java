/*
 * Builds the GET request to URL_COMPANY_START_UP from a CompanyStartupIndexBean, passing the bean
 * and result Handler to HttpRequestGet. Its hooks return the fixed tag tag_company_start_up and
 * type code 62.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.CompanyStartupIndexBean;

public class CompanyStartUpHttpRequest extends HttpRequestGet<CompanyStartupIndexBean> {

    public CompanyStartUpHttpRequest(CompanyStartupIndexBean companyStartupIndexBean, Handler handler) {
        super(companyStartupIndexBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_COMPANY_START_UP;
    }

    @Override
    protected String getTag() {
        return "tag_company_start_up";
    }

    @Override
    protected int getType() {
        return 62;
    }
}
