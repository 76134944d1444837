/*
 * POST request that commits an investment; the request parameters reach the server as a form body
 * built by HttpRequestPost, under type 22.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.InvestCommitBean;

public class InvestCommitHttpRequest extends HttpRequestPost<InvestCommitBean> {

	public InvestCommitHttpRequest(InvestCommitBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_INVEST_COMMIT;
	}

	@Override
	protected String getTag() {
		return "tag_invest_commit";
	}

	@Override
	protected int getType() {
		return 22;
	}

}
