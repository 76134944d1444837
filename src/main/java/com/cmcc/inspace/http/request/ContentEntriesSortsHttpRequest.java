/*
 * Builds the GET request to URL_CONTENT_ENTRIES_SORTS with a ContentEntriesSortsBean and result
 * Handler, both passed straight to HttpRequestGet. The hooks answer with the tag
 * tag_content_entrie_sorts and type code 8.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.ContentEntriesSortsBean;

public class ContentEntriesSortsHttpRequest extends HttpRequestGet<ContentEntriesSortsBean> {

    public ContentEntriesSortsHttpRequest(ContentEntriesSortsBean contentEntriesSortsBean, Handler handler) {
        super(contentEntriesSortsBean, handler);
    }

    @Override
    protected String getUrl() {
        return HttpConstants.URL_CONTENT_ENTRIES_SORTS;
    }

    @Override
    protected String getTag() {
        return "tag_content_entrie_sorts";
    }

    @Override
    protected int getType() {
        return 8;
    }
}
