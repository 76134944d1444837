/*
 * Handles the server's JSON configuration reply once an HTTP GET completes, and reports the
 * outcome to one listener. onPostExecute first rejects non-200 or empty replies. It then stops on
 * an inactive app key, and then on a newer required version. Only if all of these pass does it
 * call saveConfiguration and then onSuccess. saveConfiguration stores the server entries in SDK
 * shared preferences, applies the port to any live XMPP connection and clears the cached server
 * config.
 */
package com.selrilin.sdk.utils.asyncTask;

import android.text.TextUtils;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.constants.SDKSharedPreferences;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.MyLogger;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONException;
import org.json.JSONObject;

public class GetServerConfigTask extends HttpGetTask {

    private static final MyLogger sLogger = MyLogger.getLogger("GetServerConfigTask");
    private CMChatListener.OnCMListener listener;

    public GetServerConfigTask(CMChatListener.OnCMListener listener) {
        this.listener = listener;
    }

    public static final String ACTIVATE_NODE = "activate";

    public static void saveConfiguration(JSONObject jobj) throws JSONException {
        // The mrs value must have the form host:port with a numeric port; for "h:5222" the string
        // "h" is stored here and 5222 is parsed further down.
        String mrs = jobj.getString("cmcc-im-service-mrs");
        SDKSharedPreferences.putString("cmcc-im-service-mrs",
                mrs.split(":")[0]);
        SDKSharedPreferences.putString("cmcc-im-service-hms",
                jobj.getString("cmcc-im-service-hms"));
        SDKSharedPreferences.putString("cmcc-im-service-pafs",
                jobj.getString("cmcc-im-service-pafs"));
        SDKSharedPreferences.putString("cmcc-openfire-service-mrs", jobj.getString("cmcc-openfire-service-mrs"));
        // optString gives an empty string for a missing key, so auth is written only when it is
        // present and non-empty, and is otherwise not written at all.
        if (!TextUtils.isEmpty(jobj.optString("cmcc-im-service-auth"))) {
            SDKSharedPreferences.putString("cmcc-im-service-auth",
                    jobj.getString("cmcc-im-service-auth"));
        }

        //保存appkey
        SDKSharedPreferences.putString("cmcc-appkey",
                CMChatConfig.appKey);

        int port = Integer.valueOf(mrs.split(":")[1]);
        XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
        // Without a live connection, only the stored port below carries the new value.
        if (connection != null)
            connection.setCustomPort(port);
        SDKSharedPreferences.putPort(port);

        CMChatConfig.ServerConfig.clear();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        sLogger.d("获取服务器配置，responseCode：" + getResponseCode() + "返回值：" + result);

        if (getResponseCode() == 200 && !TextUtils.isEmpty(result)) {
            JSONObject resultObj;
            try {
                resultObj = new JSONObject(result);

                String activate = resultObj.optString(ACTIVATE_NODE);
                String version = resultObj.optString("version");

                // A missing activate field yields an empty string and passes; only the exact value
                // "0" stops the login.
                if ("0".equals(activate)) {
                    listener.onFailed("登录失败，APPKEY无效");
                    return;
                }
                if (!TextUtils.isEmpty(version) && !version.equals("null")) {
                    int newVersion = Integer.parseInt(version);
                    // A stored version of 0 skips the check. For example, stored 3 and server "5"
                    // writes "5" as app_version and fails with "update" without saving the
                    // configuration.
                    if (CMChatGlobalStorage.getInstance().getVersion() != 0 && CMChatGlobalStorage.getInstance().getVersion() < newVersion) {
                        SDKSharedPreferences.putString("app_version", String.valueOf(newVersion));
                        listener.onFailed("update");
                        return;
                    }
                }
                saveConfiguration(resultObj);
                listener.onSuccess();
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFailed("解析失败");
            }
        } else {
            listener.onFailed("获取服务器配置失败，请检查网络环境");
        }
    }
}
