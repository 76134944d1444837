/*
 * Fetches chat history and read receipts for the current user from an HTTP history server and
 * hands the results to caller-supplied callbacks. Each public entry point checks its input and
 * builds a JSON body whose "from" is the user's bare name, taken from SdkUtils.myJid. It then
 * posts that body through an HttpPostTask subclass, whose onPostExecute parses the response and
 * calls back. Single and group chat share requestHistory: chatType 0 or 1 picks the server address
 * and whether the target goes under "to" or "group". Read receipts come back as a JSON array of
 * XMPP message stanzas, parsed with XmlPullParser and Smack.
 */
package com.selrilin.sdk.manager;

import android.text.TextUtils;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.MessageHistory;
import com.selrilin.sdk.utils.MessageParserUtils;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.SdkUtils;
import com.selrilin.sdk.utils.asyncTask.HttpPostTask;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HistoryMessageManager {
    /**
     * 历史记录错误码：网络请求错误
     */
    public static int ERROR_RESPONSE;
    /**
     * 历史记录错误码：数据解析错误
     */
    public static int ERROR_DATA_RESOLVE = 1;
    private MyLogger logger = MyLogger.getLogger(HistoryMessageManager.class
            .getSimpleName());
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction has finished.
     */
    private static volatile HistoryMessageManager instance = null;

    private HistoryMessageManager() {
    }

    protected static HistoryMessageManager getInstance() {
        if (instance == null) {
            synchronized (HistoryMessageManager.class) {
                if (instance == null) {
                    instance = new HistoryMessageManager();
                }
            }
        }

        return instance;
    }

    /**
     * 返回消息已读回执
     *
     * @param user     消息接收方
     * @param callback 回调函数
     */
    public void getAckMessages(String user, AckMessageCallback callback) {
        // A null callback fails at once, before any request is built.
        if (callback == null) {
            throw new NullPointerException();
        }
        // Splitting on "@" plus the service name keeps the part before it, e.g. "alice@svc/phone"
        // with service "svc" gives "alice".
        String from = SdkUtils.myJid
                .split("@" + CMChatConfig.ServerConfig.xmppServiceName)[0];
        // Passes -1, a value outside the 0 and 1 chat types that requestHistory uses.
        String url = CMChatConfig.ServerConfig
                .getHistoryServerAddress(-1);
        AckMessageTask task = new AckMessageTask(callback);
        JSONObject json = new JSONObject();
        try {
            json.put("from", from);
            // With a null user the body carries only "from"; a non-null name must pass
            // checkUserName and is sent with the app key applied.
            if (user != null) {
                if (SdkUtils.checkUserName(user)) {
                    json.put("to", SdkUtils.getStringWithAppkey(user));
                } else {
                    throw new IllegalArgumentException(user + "，输入用户名不合法");
                }
            }
            task.addJsonEntity(json.toString());
            task.addHeadValuePair("Content-Type", "application/json");
            logger.i("url:" + url + "," + json.toString());
            // An empty address means the task never runs, so the callback is never called.
            if (!TextUtils.isEmpty(url)) {
                task.execute(url);
            }
        } catch (JSONException e) {
            // A JSON failure here is only printed; the callback is not told.
            e.printStackTrace();
        }
    }

    /**
     * 请求单聊历史记录
     *
     * @param history  历史记录信息
     * @param callback 回调函数
     */
    public void getChatMessages(MessageHistory history,
                                HistoryMessageCallback callback) {
        // A missing history, target name or callback throws before any request is made.
        if (history == null || history.getTargetUserName() == null
                || callback == null) {
            throw new NullPointerException();
        }
        if (!SdkUtils.checkUserName(history.getTargetUserName())) {
            throw new IllegalArgumentException("targetUserName illegal");
        }
        requestHistory(0, history, callback);
    }

    /**
     * 请求群聊历史记录
     *
     * @param history  历史记录信息
     * @param callback 回调函数
     */
    public void getGroupChatMessages(MessageHistory history,
                                     HistoryMessageCallback callback) {
        if (history == null || history.getTargetUserName() == null
                || callback == null) {
            throw new NullPointerException();
        }
        // Group targets are only checked for being non-blank after trimming, a looser check than
        // the checkUserName rule for single chat.
        if (TextUtils.isEmpty(history.getTargetUserName().trim())) {
            throw new IllegalArgumentException("targetUserName illegal");
        }
        requestHistory(1, history, callback);
    }

    /**
     * chatType: 0 单聊, 1 群聊
     */
    private void requestHistory(int chatType, MessageHistory history,
                                HistoryMessageCallback callback) {
        String targetUserName = SdkUtils.getStringWithAppkey(history
                .getTargetUserName());
        // A count of zero or less reports error 3000 with HTTP code -1 synchronously and sends no
        // request.
        if (history.getCount() <= 0) {
            callback.Error(3000, -1);
            return;
        }
        String from = SdkUtils.myJid
                .split("@" + CMChatConfig.ServerConfig.xmppServiceName)[0];
        HistoryMessageTask task = new HistoryMessageTask(callback);
        String url = CMChatConfig.ServerConfig.getHistoryServerAddress(chatType);
        JSONObject json = new JSONObject();
        try {
            if (chatType == 0) {
                json.put("to", targetUserName);
            } else if (chatType == 1) {
                json.put("group", targetUserName);
            }
            json.put("from", from);

            // 如果有开始则加上
            if (history.getBeginGuid() > 0) {
                json.put("begin", history.getBeginGuid());
            }
            // 如果有结束则加上
            if (history.getEndGuid() > 0) {
                json.put("end", history.getEndGuid());
            }
            // Example body for a forward single-chat page of 20: {"to":"<target with app
            // key>","from":"alice","limit":20,"direction":"0"}.
            json.put("limit", history.getCount());
            json.put("direction", (history.isInverse() ? "1" : "0"));
            // 是否包含begin时间戳指定的消息
            if (history.isInclude()) {
                // The key is sent only when true; when it is false the key is absent rather than
                // "0".
                json.put("includebegin", "1");
            }
            task.addJsonEntity(json.toString());
            task.addHeadValuePair("Content-Type", "application/json");
            logger.i("url:" + url + "," + json.toString());
            if (!TextUtils.isEmpty(url)) {
                task.execute(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回当前用户对指定用户阅读过的讯息类型
     */
    class AckMessageTask extends HttpPostTask {
        /**
         * Stays null if the task is built with null; getAckMessages rejects a null callback before
         * building the task.
         */
        private AckMessageCallback ackCallback = null;

        public AckMessageTask(AckMessageCallback callback) {
            if (callback != null) {
                ackCallback = callback;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            logger.i("返回结果：" + result + ",响应码：" + getResponseCode());
            // A non-200 status skips parsing and passes the status through as errHttpCode.
            if (getResponseCode() != 200) {
                ackCallback
                        .Error(ERROR_RESPONSE, getResponseCode());
                return;
            }
            // 已读回执集合
            HashMap<String, Long> ackMessageMap = new LinkedHashMap<String, Long>();
            try {
                JSONArray jsonArray = new JSONArray(result);
                // An empty array is a success with an empty map, not an error.
                if (jsonArray.length() <= 0) {
                    ackCallback.Success(ackMessageMap);
                    return;
                }
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element is a separate XML string, so each one gets its own
                        // parser.
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        XmlPullParser parser = factory.newPullParser();
                        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                        parser.setInput(new StringReader(jsonArray.get(i).toString()));
                        int eventType = parser.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            switch (eventType) {
                                case XmlPullParser.START_TAG:
                                    if (parser.getName().equals("message")) {
                                        // parseMessage consumes the whole message element, so the
                                        // loop resumes after it with parser.next().
                                        Message message = PacketParserUtils.parseMessage(parser);
                                        String address = SdkUtils.getAddressFromString(message.getFrom(), false);
                                        // If a stanza has no receipt extension, dr is null and the
                                        // next line throws; the outer catch turns that into
                                        // ERROR_DATA_RESOLVE.
                                        DeliveryReceipt dr = (DeliveryReceipt) message.getExtension("received", "urn:xmpp:receipts");
                                        String receiptType = dr.getReceiptType();
                                        // Only "readed" receipts count, and the largest GUID per
                                        // sender wins: receipts for bob with GUIDs 5, 9 and 7
                                        // leave bob mapped to 9.
                                        if (receiptType.equals("readed") && (ackMessageMap.get(address) == null || ackMessageMap.get(address) < new Long(dr.getGuid()))) {
                                            ackMessageMap.put(address, new Long(dr.getGuid()));
                                        }
                                    }
                                    break;
                            }
                            eventType = parser.next();
                        }
                    }
                    ackCallback.Success(ackMessageMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    ackCallback
                            .Error(ERROR_DATA_RESOLVE,-1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ackCallback
                        .Error(ERROR_DATA_RESOLVE,-1);
            }
        }
    }

    /**
     * 请求历史记录
     */
    private class HistoryMessageTask extends HttpPostTask {
        private HistoryMessageCallback historyCallback = null;

        public HistoryMessageTask(HistoryMessageCallback callback) {
            if (callback != null) {
                this.historyCallback = callback;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            logger.i("getResponseCode():" + getResponseCode() + ",返回结果：" + result);
            // HTTP failures use code 3001 here, unlike the ack task's ERROR_RESPONSE.
            if (getResponseCode() != 200) {
                historyCallback.Error(3001,
                        getResponseCode());
                return;
            }
            // A literal "[]" body short-circuits to RequestedAll; other empty bodies still end
            // there through the size check below.
            if (getResponseCode() == 200 && result.equals("[]")) {
                historyCallback.RequestedAll();
                return;
            }

            List<CMMessage> history = new ArrayList<CMMessage>();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    CMMessage message = MessageParserUtils.resovleMessageXML(jsonArray
                            .get(i).toString());
                    // Elements that resovleMessageXML returns as null are skipped without error.
                    if (message != null) {
                        history.add(message);
                    }
                }
                // If every element was skipped, the caller gets RequestedAll rather than Success
                // with an empty list.
                if (history.size() > 0) {
                    historyCallback.Success(history);
                } else {
                    historyCallback.RequestedAll();
                }

            } catch (Exception e) {
                e.printStackTrace();
                historyCallback
                        .Error(ERROR_DATA_RESOLVE,-1);
            }

        }
    }

    /**
     * 返回消息已读时间回调
     */
    public interface AckMessageCallback {
        /**
         * 已读回执, 存储格式：
         * key:用户jid,  value:guid
         */
        void Success(
                HashMap<String, Long> ackMessageMap);

        /**
         * errCode is ERROR_RESPONSE with the HTTP status, or ERROR_DATA_RESOLVE with -1.
         */
        void Error(int errCode, int errHttpCode);
    }

    /**
     * 返回历史记录回调
     */
    public interface HistoryMessageCallback {
        void Success(List<CMMessage> result);

        /**
         * errCode is 3000 for a non-positive count, 3001 for a non-200 status, or
         * ERROR_DATA_RESOLVE; errHttpCode is -1 when no status applies.
         */
        void Error(int errCode, int errHttpCode);

        /**
         * Called in place of Success when a 200 response holds no message that could be parsed.
         */
        void RequestedAll();
    }
}
