/*
 * Builds the GET request to URL_GET_HEXIAOCHUANG: the GetHeXiaoChuangBean and result Handler go
 * unchanged to HttpRequestGet. The hooks return the tag tag_get_hexiaochuang and type code 31.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.GetHeXiaoChuangBean;

public class GetHeXiaoChuangHttpRequest extends HttpRequestGet<GetHeXiaoChuangBean> {

    public GetHeXiaoChuangHttpRequest(GetHeXiaoChuangBean getHeXiaoChuangBean, Handler handler) {
        super(getHeXiaoChuangBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_GET_HEXIAOCHUANG;
    }

    @Override
    protected String getTag() {
        return "tag_get_hexiaochuang";
    }

    @Override
    protected int getType() {
        return 31;
    }
}
