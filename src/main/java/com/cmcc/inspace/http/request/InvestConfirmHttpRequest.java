/*
 * POST request that confirms an investment, sent as a form body by HttpRequestPost; its type 23
 * follows the commit request's 22, and each has its own URL and tag.
 */
package com.cmcc.inspace.http.request;

import android.os.Handler;

import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.http.requestbean.InvestConfirmBean;

public class InvestConfirmHttpRequest extends HttpRequestPost<InvestConfirmBean> {

	public InvestConfirmHttpRequest(InvestConfirmBean bean, Handler handler) {
		super(bean, handler);
	}

	@Override
	protected String getUrl() {
		return HttpConstants.URL_INVEST_CONFIRM;
	}

	@Override
	protected String getTag() {
		return "tag_invest_confirm";
	}

	@Override
	protected int getType() {
		return 23;
	}

}
