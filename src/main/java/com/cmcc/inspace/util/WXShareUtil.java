/*
 * Sends web pages or bitmaps to WeChat, either to a chat or to the timeline, through the IWXAPI
 * held by MyApplication. getInstance builds a fresh instance bound to the given Activity on every
 * call. Each share method first checks that the API object exists and WeChat is installed,
 * otherwise it shows a download dialog. Web-page shares get their request from initWebPageObject,
 * then pick the scene and send. Bitmap shares build their request inline.
 */
package com.cmcc.inspace.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.cmcc.inspace.MyApplication;
import com.cmcc.inspace.dialog.DialogChatReference;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信分享工具类
 */
public class WXShareUtil {
	private Context context;
	/**
	 * Replaced on every getInstance call, so it holds only the most recent instance.
	 */
	private static WXShareUtil wxShareUtil;
	private IWXAPI iwxapi;
	private WXTextObject textObject;
	private WXImageObject imageObject;
	private WXWebpageObject webpageObject;
	private WXVideoObject videoObject;
	private WXMusicObject musicObject;

	/**
	 * The Context must be an Activity whose Application is MyApplication. It is kept for the
	 * dialog, the download intent and thumbnail decoding.
	 */
	private WXShareUtil(Context context) {
		this.context = context;
		iwxapi = ((MyApplication) ((Activity)this.context).getApplication()).getIWXAPI();
	}

	public static WXShareUtil getInstance(Context context){
		wxShareUtil = new WXShareUtil(context);
		return wxShareUtil;
	}

	/**
	 * 分享网页到微信好友
	 * @param webpageUrl 链接地址
	 * @param title 标题
	 * @param description 内容
	 * @param res_id 图片对应的资源id
	 */
	public void shareWebPageToWeiXinFriend(String webpageUrl, String title, String description, int res_id){
		// A null API object and a missing WeChat app are treated the same way: nothing is sent and
		// the dialog appears instead.
		if(iwxapi != null && iwxapi.isWXAppInstalled()){
			SendMessageToWX.Req message;
			message = initWebPageObject(context, webpageUrl, title, description, res_id);
			// WXSceneSession targets a chat; the timeline method differs only in using
			// WXSceneTimeline.
			message.scene = SendMessageToWX.Req.WXSceneSession;
			iwxapi.sendReq(message);
		} else {
			showInstallWeiXin();
		}
	}

	/**
	 * 分享网页到微信朋友圈
	 * @param webpageUrl 链接地址
	 * @param title 标题
	 * @param description 内容
	 * @param res_id 图片对应的资源id
	 */
	public void shareWebPageToWeiXinTimeLine(String webpageUrl, String title, String description, int res_id){
		if  (iwxapi != null && iwxapi.isWXAppInstalled()){
			SendMessageToWX.Req message;
			message = initWebPageObject(context, webpageUrl, title, description, res_id);
			message.scene = SendMessageToWX.Req.WXSceneTimeline;
			iwxapi.sendReq(message);
		} else {
			showInstallWeiXin();
		}
	}

	/**
	 * 分享图片到微信好友
	 * @param bitmap 图片bitmap
	 */
	public void shareBitmapToWeiXinFriend(Bitmap bitmap){
		if(iwxapi != null && iwxapi.isWXAppInstalled()){
			WXMediaMessage message = new WXMediaMessage();
			// The whole bitmap is sent with no thumbnail set, unlike the web-page path.
			message.mediaObject = new WXImageObject(bitmap);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = message;
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.scene= SendMessageToWX.Req.WXSceneSession;
			iwxapi.sendReq(req);
		} else {
			showInstallWeiXin();
		}
	}

	/**
	 * 分享图片到微信朋友圈
	 * @param bitmap 图片bitmap
	 */
	public void shareBitmapToWeiXinTimeLine(Bitmap bitmap){
		if(iwxapi != null && iwxapi.isWXAppInstalled()){
			WXMediaMessage message = new WXMediaMessage();
			message.mediaObject = new WXImageObject(bitmap);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message=message;
			req.transaction=String.valueOf(System.currentTimeMillis());
			req.scene=SendMessageToWX.Req.WXSceneTimeline;
			iwxapi.sendReq(req);
		} else {
			showInstallWeiXin();
		}
	}

	/**
	 * 当应用处于未安装微信客户端时，跳转到应用下载界面
	 */
	private void showInstallWeiXin(){
		// Confirm opens the fixed page with an ACTION_VIEW intent, started from the stored
		// context.
		new DialogChatReference(context,new DialogChatReference.OnComfirmListener() {
			@Override
			public void onConfirm() {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri uri = Uri.parse("http://app.qq.com/#id=detail&appid=100733732");
				intent.setData(uri);
				context.startActivity(intent);
			}
		},"未同意隐私协议或未安装微信客户端","取消","去下载").show();
	}

	/**
	 * 分享网页到微信好友或朋友圈初始化WebPage对象
	 * @param context
	 * @param webpageUrl
	 * @param title
	 * @param description
	 * @param res_id
	 * @return
	 */
	private SendMessageToWX.Req initWebPageObject(Context context,String webpageUrl, String title, String description, int res_id){
		// The caller still has to set scene before sending this request.
		webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = webpageUrl;
		WXMediaMessage message = new WXMediaMessage(webpageObject);
		message.title = title;
		message.description = description;
		// The thumbnail is decoded from the drawable res_id on every share.
		message.setThumbImage(BitmapFactory.decodeResource(context.getResources(), res_id));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = message;
		// Labels the request with the current time in milliseconds.
		req.transaction = String.valueOf(System.currentTimeMillis());
		return req;
	}

}
