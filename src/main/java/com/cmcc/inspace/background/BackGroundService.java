/*
 * Runs as a started Android service that calls startForeground when created and sends the
 * INTENT_ACTION_NOTIFY_MAIN broadcast each time it is started. isStart is true from the first
 * start until the service is destroyed. The handler switches on msg.what. Code 30 saves
 * STRING_TRUE under SP_IS_LITTLE_REGISTER, 9998 toasts a String payload, and 9999 parses a JSON
 * payload through processFailMsg and toasts its errorMessage.
 */
package com.cmcc.inspace.background;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.bean.ErrorResponse;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.SharedPreferencesUitls;

/**
 * 
 * @Description: 后台Service
 * @File: BackGroundService.java
 *
 */
public class BackGroundService extends Service {
	private final String tag = "BackGroundService";
	/**
	 * Set to the service itself in onCreate. The handler and processFailMsg use it for toasts and
	 * preferences.
	 */
	private Context context;
	private final int showDialog = -1;
	private boolean isStart = false;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		Notification notification = new Notification();
		// 设置为前台服务
		startForeground(0, notification);
		super.onCreate();
		// onStartCommand reads context, and the framework always calls onCreate first, so context
		// is set by then.
		context = this;
		LogUtils.d(tag, "service启动");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		LogUtils.d(tag, "service销毁");
		LogUtils.d(tag, "小溪账户退出登录");
		isStart = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// This runs on every start request, including repeated ones, so receivers are notified
		// each time.
		context.sendBroadcast(new Intent(Constants.INTENT_ACTION_NOTIFY_MAIN));
		isStart = true;
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 解析失败响应的数据并提示其中的错误信息
	 * 
	 * @param data
	 * @return void
	 */
	private void processFailMsg(String data) {
		// A null result ends processing without a toast.
		ErrorResponse response = GsonUtils.json2Bean(data, ErrorResponse.class);
		if (response == null) {
			return;
		}
		Toast.makeText(context, response.errorMessage, Toast.LENGTH_SHORT)
				.show();
	}

	/** 请求返回后的处理 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json;
			switch (msg.what) {
			// Stores "YES" as a string flag, which readers compare against STRING_TRUE.
			case 30:
				SharedPreferencesUitls.saveString(context,
						Constants.SP_IS_LITTLE_REGISTER,
						Constants.STRING_TRUE);
				break;
			case 9998:
				// msg.obj is cast directly, so senders of 9998 and 9999 must put a String in obj.
				String errorMessage = (String) msg.obj;
				Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT)
						.show();
				break;
			case 9999:
				json = (String) msg.obj;
				processFailMsg(json);
				break;
			// Any other code is only logged.
			default:
				LogUtils.d("");
			}
		}
	};
}
