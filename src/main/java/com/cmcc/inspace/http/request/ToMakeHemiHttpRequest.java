/*
 * Wraps a MakeHemiBean in an HttpRequestGet directed at URL_TO_MAKE_HEMI_LIST, with tag and type
 * given by the overrides below.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.MakeHemiBean;

public class ToMakeHemiHttpRequest extends HttpRequestGet<MakeHemiBean>{

	public ToMakeHemiHttpRequest(MakeHemiBean requestBean,Handler handler) {
		super(requestBean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_TO_MAKE_HEMI_LIST;
	}

	@Override
	protected String getTag() {
		return "tag_to_make_hemi";
	}

	@Override
	protected int getType() {
		// Type 42, unique among these request classes.
		return 42;
	}

}
