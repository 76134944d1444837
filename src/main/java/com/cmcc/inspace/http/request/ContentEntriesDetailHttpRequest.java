/*
 * Builds the GET request for a content entry's detail at URL_CONTENT_ENTRIES_SORTS_DETAIL, handing
 * a ContentEntriesDetailBean and result Handler to HttpRequestGet. The hooks return the tag
 * tag_content_entries_details and type code 10.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.ContentEntriesDetailBean;

public class ContentEntriesDetailHttpRequest extends HttpRequestGet<ContentEntriesDetailBean> {

    public ContentEntriesDetailHttpRequest(ContentEntriesDetailBean contentEntriesDetailBean, Handler handler) {
        super(contentEntriesDetailBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_CONTENT_ENTRIES_SORTS_DETAIL;
    }

    @Override
    protected String getTag() {
        return "tag_content_entries_details";
    }

    @Override
    protected int getType() {
        return 10;
    }
}
