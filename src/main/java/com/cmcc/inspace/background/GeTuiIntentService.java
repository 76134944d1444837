/*
 * Handles callbacks from the push SDK, and only transmitted messages lead to any work. Each
 * payload is logged, parsed from JSON into a GeTuiPushBean, and turned into a notification. The
 * notification's title and description come from the bean, and its notify data is parsed as the
 * URI of a VIEW intent. The client id is only logged, and the command, online-state and
 * service-pid callbacks do nothing.
 */
package com.cmcc.inspace.background;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cmcc.inspace.bean.GeTuiPushBean;
import com.cmcc.inspace.util.GsonUtils;
import com.cmcc.inspace.util.LogUtils;
import com.cmcc.inspace.util.NotificationUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GeTuiIntentService extends GTIntentService {

  @Override
  public void onReceiveClientId(Context context, String clientid) {
    LogUtils.e("GTIntentService", "onReceiveClientId -> clientid = " + clientid);
  }

  /**
   * 透传消息：解析payload并以通知展示
   */
  @Override
  public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    // The payload bytes are decoded with the platform default charset, both here and for parsing
    // below.
    LogUtils.e("GTIntentService", "onReceivePayload -> payload = " + new String(msg.getPayload()));
    // Any exception from parsing, building the URI or showing the notification is caught and
    // dropped. A bad payload therefore shows nothing and logs nothing beyond the line above.
    try {
      GeTuiPushBean pushBean = GsonUtils.json2Bean(new String(msg.getPayload()), GeTuiPushBean.class);
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pushBean.getNotifyData()));
      NotificationUtil.showNotification(context, pushBean.getNotifyTitle(), pushBean.getNotifyDes(), intent);
    } catch (Exception e) {
      // 无法解析的payload直接忽略
    }
  }

  @Override
  public void onReceiveCommandResult(Context context, GTCmdMessage msg) {

  }

  @Override
  public void onReceiveOnlineState(Context context, boolean online) {
  }

  @Override
  public void onReceiveServicePid(Context context, int i) {

  }
}
