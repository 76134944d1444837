/*
 * Posts messages to a Handler. For string payloads that parse as JSON with code 1015, it also
 * broadcasts the com.otherLogin action through the application context.
 */
package com.cmcc.inspace.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cmcc.inspace.MyApplication;

import org.json.JSONObject;

/**
 * Description: handler发送消息工具类
 */
public class MessageSendUtil {
    public static void processEmptyMessage(Handler handler, int what) {
        Message message = handler.obtainMessage(what);
        message.sendToTarget();
    }

    public static void processMessage(Handler handler, int what, Object object) {
        Message message = handler.obtainMessage(what);
        message.obj = object;
        message.sendToTarget();

        // Runs after the message is sent, so the handler always gets the payload. A non-string
        // object fails the cast and a string without an integer code fails parsing; both end in
        // the debug log.
        try{
            JSONObject e = new JSONObject((String)object);
            int code = e.getInt("code");
            if(code == 1015){
                Intent intent = new Intent();
                intent.setAction("com.otherLogin");
                MyApplication.getContext().sendBroadcast(intent);
            }
        }catch (Exception e){
            LogUtils.d("不是JSON字符串");
        }


    }
}
