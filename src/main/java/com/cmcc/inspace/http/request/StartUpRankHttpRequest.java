/*
 * Feeds a StartUpRankBean and Handler to HttpRequestGet, pointing it at URL_START_UP_RANK_LIST
 * with its own tag and type.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.StartUpRankBean;

public class StartUpRankHttpRequest extends HttpRequestGet<StartUpRankBean>{

	public StartUpRankHttpRequest(StartUpRankBean requestBean,Handler handler) {
		super(requestBean,handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_START_UP_RANK_LIST;
	}

	@Override
	protected String getTag() {
		return "tag_start_up_rank";
	}

	@Override
	protected int getType() {
		// Type 63 is the highest type number among these request classes.
		return 63;
	}
}
