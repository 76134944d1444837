/*
 * Handles the HTTP reply of a password-recovery request and reports it to an optional callback.
 * The reply must be JSON with a "msg" field. "success" calls onSuccess, otherwise "errcode" is
 * mapped to a failure text. An empty reply is treated as a network failure, and any exception
 * becomes a parse-error failure.
 */
package com.selrilin.sdk.business;

import android.text.TextUtils;

import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.asyncTask.HttpGetTask;

import org.json.JSONObject;

public class ForgotPasswordTask extends HttpGetTask{

	/** The logger. */
	private static final MyLogger sLogger = MyLogger.getLogger("ForgotPasswordTask");
	private CMChatListener.OnCMListener listener=null;
	
	/**
	 * @param listener 找回密码结果回调接口
	 */
	public ForgotPasswordTask(CMChatListener.OnCMListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(String result) {
		sLogger.d("返回数据:"+result);
		try {
			if(!TextUtils.isEmpty(result)){
				// getString throws JSONException when "msg" or "errcode" is missing, which lands
				// in the catch below.
				JSONObject json = new JSONObject(result);
				String msg = json.getString("msg");
				String errorMsg=null;
				if("success".equals(msg)){
					sLogger.d("查询成功");
					if(listener!=null){
						listener.onSuccess();
					}
				}else{
					String errcode=json.getString("errcode");
					// Example: errcode "20008" gives the user-not-registered text, and an unknown
					// code gives the generic failure text.
					if("20001".equals(errcode)){
						errorMsg="找回密码失败，用户名不能为空";
					}else if("20008".equals(errcode)){
						errorMsg="用户名未注册";
					}else if("20012".equals(errcode)){
						errorMsg="该账户未绑定手机号，无法使用找回密码功能";
					}else if("10004".equals(errcode)){
						errorMsg="找回密码失败，APPKEY未注册";
					}else{
						errorMsg="找回密码失败";
					}
					if(listener!=null){
						sLogger.d(errorMsg);
						listener.onFailed(errorMsg);
					}
				}
			}else{
				if(listener!=null){
					listener.onFailed("找回密码失败, 请检查网络设置，或者稍后重试");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// This also catches exceptions thrown by listener.onSuccess, which then leads to an
			// onFailed call as well.
			if(listener!=null){
				listener.onFailed("解析数据出错");
			}
		}
	}

}
