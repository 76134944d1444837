/*
 * Builds the GET request to URL_NATION_PROJECT_STAT, handing the GetNationProjectStatBean and
 * result Handler to HttpRequestGet. The hooks return the tag tag_nation_project_stat and type code
 * 60, fixed values that do not depend on the bean.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.GetNationProjectStatBean;

/**
 * 全国项目统计
 */
public class GetNationProjectStatRequest extends HttpRequestGet<GetNationProjectStatBean> {
    public GetNationProjectStatRequest(GetNationProjectStatBean getNationProjectStatBean, Handler handler) {
        super(getNationProjectStatBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_NATION_PROJECT_STAT;
    }

    @Override
    protected String getTag() {
        return "tag_nation_project_stat";
    }

    @Override
    protected int getType() {
        return 60;
    }
}
