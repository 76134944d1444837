/*
 * Sends chat messages over an XMPP connection and keeps the state that sending needs. A public
 * send call checks the recipient and routes by content type to a handler. File handlers first
 * upload the file over HTTP and store the server's links on the message as a file extension. The
 * message then goes by chat type to a task submitted to a five-thread pool. The package-visible
 * senders build a Smack packet and send it directly, through a cached Chat, or through a cached
 * MultiUserChat, retrying until a matching receipt or reply arrives. release() tears down the
 * process-wide instance, its caches, pool and listener, after which every send loop reports "not
 * connected".
 */
package com.selrilin.sdk.manager;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.entity.AckMessage;
import com.selrilin.sdk.entity.BizMessageBody;
import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.entity.ProgressOutHttpEntity;
import com.selrilin.sdk.entity.messagebody.AtTextMessageBody;
import com.selrilin.sdk.entity.messagebody.AudioMessageBody;
import com.selrilin.sdk.entity.messagebody.FileMessageBody;
import com.selrilin.sdk.entity.messagebody.ImageMessageBody;
import com.selrilin.sdk.entity.messagebody.LocationMessageBody;
import com.selrilin.sdk.entity.messagebody.MessageBody;
import com.selrilin.sdk.entity.messagebody.RichTextMessageBody;
import com.selrilin.sdk.entity.messagebody.SMSMessageBody;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.entity.messagebody.VideoMessageBody;
import com.selrilin.sdk.entity.messagebody.VoiceMailMessageBody;
import com.selrilin.sdk.extentions.AtMessageExtention;
import com.selrilin.sdk.extentions.DeliveryReceiptRequestAndType;
import com.selrilin.sdk.extentions.ExtraMessageData;
import com.selrilin.sdk.extentions.FileMessageExtention;
import com.selrilin.sdk.extentions.MessageBizExtention;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.ImageUtil;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.SdkUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.DeliveryReceiptFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.address.packet.MultipleAddresses;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.json.JSONException;
import org.json.JSONObject;

public class CMMessageManager {
    private static final MyLogger logger      = MyLogger.getLogger("CMMessageManager");
    /**
     * Shared by every instance and by the upload task: each send or upload gets this many
     * attempts, with a 20 s sleep after each failed one that is not the last. With 5 that is up to
     * 5 tries and 4 sleeps. It is static, so a value set through setReSendTimes outlives
     * release().
     */
    private static int            reSendTimes = 5;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager;
     * release() sets it back to null.
     */
    private static volatile CMMessageManager instance;
    /**
     * Group chat objects keyed by the bare group ID, the part before any '@'. It is filled lazily
     * by sendGroupChatMessage and getMUCByGroupId, or explicitly by addMUC.
     */
    private Map<String, MultiUserChat> mucCache;
    /**
     * One Smack Chat per address from SdkUtils.getAddressFromString, created lazily in
     * sendChatMessage so later messages to the same peer reuse it; cleared by release().
     */
    private Map<String, Chat>          chatCache;
    /**
     * Only one incoming-message listener is kept; addMessageListener removes the old one from the
     * connection before storing a new one.
     */
    private CMPacketListener packetListener;
    /**
     * A fixed pool of five threads shared by uploads, send tasks and ack tasks. release() shuts it
     * down, after which checkExecutor fails every new chat send.
     */
    private ExecutorService  executorService;
    /**
     * Read and written only through the synchronized isSendAllowed and stopSending, so a release
     * on one thread is seen by send loops running on other threads.
     */
    private boolean released = false;//为true时不再发送消息

    private CMMessageManager() {
        // Both caches are synchronized maps, but the lazy creation paths still lock the map
        // themselves so that two threads never create two objects for one key.
        this.chatCache = Collections.synchronizedMap(new HashMap<String, Chat>());
        this.mucCache = Collections.synchronizedMap(new HashMap<String, MultiUserChat>());
        this.executorService = Executors.newFixedThreadPool(5);
    }

    /**
     * 根据contenttype 取得相应的filemessageextention
     */
    private FileMessageExtention buildFileExtention(int contentType, FileMessageBody msgbody) {
        // Builds the extension straight from links the body already holds, with no upload;
        // forwardMessage is its only caller. Images add middle and small links plus size, video
        // puts its thumbnail URL in the middle-link slot, and location adds coordinates and
        // address. The last test catches any other FileMessageBody, which gets only the original
        // link and length.
        FileMessageExtention fme = new FileMessageExtention(msgbody.getFileName(), contentType);
        if (msgbody instanceof AudioMessageBody) {
            AudioMessageBody amb = (AudioMessageBody) msgbody;
            fme.setDuration(amb.getDuration());
            fme.setFileLength(amb.getFileLength());
            fme.setOriginal_link(msgbody.getOriginalUri());
        } else if (msgbody instanceof ImageMessageBody) {
            fme.setOriginal_link(msgbody.getOriginalUri());
            ImageMessageBody imgMsgBody = (ImageMessageBody) msgbody;
            fme.setMiddle_link(imgMsgBody.getMiddleUri());
            fme.setSmall_link(imgMsgBody.getSmallUri());
            fme.setWidth(imgMsgBody.getWidth());
            fme.setHeight(imgMsgBody.getHeight());
            fme.setFileLength(imgMsgBody.getFileLength());
        } else if (msgbody instanceof VideoMessageBody) {
            fme.setOriginal_link(msgbody.getOriginalUri());
            VideoMessageBody vdeomsgbody = (VideoMessageBody) msgbody;
            fme.setMiddle_link(vdeomsgbody.getThumbnailUrl());
            fme.setDuration(vdeomsgbody.getDuration());
            fme.setFileLength(vdeomsgbody.getFileLength());
        } else if (msgbody instanceof VoiceMailMessageBody) {
            VoiceMailMessageBody vmmb = (VoiceMailMessageBody) msgbody;
            fme.setDuration(vmmb.getDuration());
            fme.setFileLength(vmmb.getFileLength());
            fme.setOriginal_link(msgbody.getOriginalUri());
        } else if (msgbody instanceof LocationMessageBody) {
            LocationMessageBody lmb = (LocationMessageBody) msgbody;
            fme.setLatitude(lmb.getLatitude());
            fme.setLongitude(lmb.getLongitude());
            fme.setLocationDesc(lmb.getAddress());
            fme.setWidth(lmb.getWidth());
            fme.setHeight(lmb.getHeight());
            fme.setFileLength(lmb.getFileLength());
            fme.setOriginal_link(msgbody.getOriginalUri());
        } else if (msgbody instanceof FileMessageBody) {
            fme.setOriginal_link(msgbody.getOriginalUri());
            fme.setFileLength(msgbody.getFileLength());
        }
        return fme;
    }

    /**
     * 构建包
     */
    private Message buildPacket(CMMessage msg) {
        // Chooses the addressee first. A business body goes to '<to>@pubacct.<service name>' and
        // forces chat type 100 on the message. Chat type 2 goes to the bare service name with one
        // bcc address per space-separated user, so to = 'a b' yields two bcc entries. Anything
        // else goes to the recipient's JID.
        Message xmppMsg = null;
        MessageBody msgbody = msg.getMessageBody();
        if (msgbody instanceof BizMessageBody) {
            xmppMsg = new Message(msg.getTo() + "@pubacct." + CMChatConfig.ServerConfig.xmppServiceName,
                    Message.Type.chat);
            msg.setChatType(100);
        } else {
            if (msg.getChatType() == 2) {
                xmppMsg = new Message(CMChatConfig.ServerConfig.xmppServiceName, Message.Type.chat);
                MultipleAddresses extension = new MultipleAddresses();
                String[] splitTo = msg.getTo().split(" ");
                for (String to : splitTo) {
                    extension.addAddress("bcc", SdkUtils.getJidFromUserName(to), null,
                            null, false, null);
                }
                xmppMsg.addExtension(extension);
            } else {
                xmppMsg = new Message(SdkUtils.getJidWithServiceName(msg.getTo(), false), Message.Type.chat);
            }
        }

        /**
         * 在发送之前就应该取得packetid，并设置到msg里面
         */
        msg.setPacketId(xmppMsg.getPacketID());
        // Only text and SMS put real content in the body. Voice mail, location, rich text and file
        // types send a fixed placeholder body while their data travels in extensions. A business
        // body is added as the extension itself, with no body set.
        if (msgbody instanceof TextMessageBody) {
            xmppMsg.setBody(((TextMessageBody) msg.getMessageBody()).getMessageContent());
        } else if (msgbody instanceof SMSMessageBody) {
            xmppMsg.addExtension(new MessageBizExtention("sms"));
            xmppMsg.setBody(msg.getMessageBody().getContent());
        } else if (msgbody instanceof VoiceMailMessageBody) {
            xmppMsg.addExtension(new MessageBizExtention("voicemail"));
            xmppMsg.setBody("file msg");
        } else if (msgbody instanceof LocationMessageBody) {
            xmppMsg.setBody("location msg");
        } else if (msgbody instanceof RichTextMessageBody) {
            RichTextMessageBody richTxtMsgBody = (RichTextMessageBody) msgbody;
            FileMessageExtention fme = new FileMessageExtention(richTxtMsgBody.getTitle(),
                    richTxtMsgBody.getWebSite(),
                    richTxtMsgBody.getSummary(),
                    richTxtMsgBody.getIconUrl());
            xmppMsg.setBody("rich text msg");
            xmppMsg.addExtension(fme);
        } else if (msgbody instanceof BizMessageBody) {
            xmppMsg.addExtension((BizMessageBody) msgbody);
        } else {
            xmppMsg.setBody("file msg");
        }
        // 用户设置的attribute中有文件类型扩展，默认有body
        FileMessageExtention fme = (FileMessageExtention) msg.getAttribute("fileMessageExtention");
        if (fme != null) {
            xmppMsg.addExtension(fme);
        }
        // extra
        if (msg.getExtra() != null) {
            xmppMsg.addExtension(new ExtraMessageData(msg.getExtra()));
        }
        // With read acks required, the receipt request asks for both arrival and read; otherwise
        // the standard delivery receipt request is added. Either way a receipt is requested, and
        // the send loops wait up to 20 s for it.
        if (CMChatOption.isRequireReadedAck()) {
            xmppMsg.addExtension(new DeliveryReceiptRequestAndType("arrive|read"));
        } else {
            DeliveryReceiptManager.addDeliveryReceiptRequest(xmppMsg);
        }
        return xmppMsg;
    }

    /**
     * 在线程池中异步发送应答packet
     */
    private void submitAckMessage(Message ackMessage,
                                  CMChatListener.OnCMListener onCMListener) {
        // Returns at once; the ack is sent later on a pool thread by AckSendTask, and any result
        // reaches onCMListener from there.
        executorService.submit(new AckSendTask(this, ackMessage, onCMListener));
    }

    /**
     * 根据不同文件后缀辨识
     */
    private boolean isFileTypeAllowed(int type, String path) {
        // Matching is by suffix on the lower-cased path, so 'IMG.JPG' passes type 1, and a null
        // path throws here. Types other than 1, 2, 4 and 6 fall through to false.
        path = path.toLowerCase();
        switch (type) {
            case 1:
                if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                        || path.endsWith(".bmp") || path.endsWith(".gif")) {
                    return true;
                } else {
                    return false;
                }
            case 4:
                if (path.endsWith(".rmvb") || path.endsWith(".avi") || path.endsWith(".rm")
                        || path.endsWith(".mpg") || path.endsWith(".mpeg") || path.endsWith(".mov")
                        || path.endsWith(".wmv") || path.endsWith(".asf") || path.endsWith(".dat")
                        || path.endsWith(".asx") || path.endsWith(".mp4")) {
                    return true;
                } else if (path.endsWith(".3gp")) {
                    return true;
                } else {
                    return false;
                }
            case 2:
                if (path.endsWith(".mp3") || path.endsWith(".amr")) {
                    return true;
                } else {
                    return false;
                }
            case 6:
                // Type 6 is the broad list of image, audio, video, package and office formats.
                // Every suffix accepted by types 1, 2 and 4 is also accepted here.
                if (path.endsWith(".bmp")
                        || path.endsWith(".gif")
                        || path.endsWith(".jpeg")
                        || path.endsWith(".jpeg2000")
                        || path.endsWith(".jp2")
                        || path.endsWith(".tiff")
                        || path.endsWith(".psd")
                        || path.endsWith(".png")
                        || path.endsWith(".svg")
                        || path.endsWith(".pcx")
                        || path.endsWith(".dxf")
                        || path.endsWith(".wmf")
                        || path.endsWith(".emf")
                        || path.endsWith(".lic")
                        || path.endsWith(".fli")
                        || path.endsWith(".flc")
                        || path.endsWith(".eps")
                        || path.endsWith(".tga")
                        || path.endsWith(".jpg")
                        || path.endsWith(".wma")
                        || path.endsWith(".mp3")
                        || path.endsWith(".wav")
                        || path.endsWith(".mid")
                        || path.endsWith(".mp1")
                        || path.endsWith(".mp2")
                        || path.endsWith(".amr")
                        || path.endsWith(".wma")
                        || path.endsWith(".m4a")
                        || path.endsWith(".aac")
                        || path.endsWith(".rmvb")
                        || path.endsWith(".avi")
                        || path.endsWith(".rm")
                        || path.endsWith(".mpg")
                        || path.endsWith(".mpeg")
                        || path.endsWith(".mov")
                        || path.endsWith(".wmv")
                        || path.endsWith(".asf")
                        || path.endsWith(".dat")
                        || path.endsWith(".asx")
                        || path.endsWith(".wvx")
                        || path.endsWith(".mpe")
                        || path.endsWith(".mpa")
                        || path.endsWith(".mp4")
                        || path.endsWith(".3gp")
                        || path.endsWith(".apk")
                        || path.endsWith(".ipa")
                        || path.endsWith(".doc")
                        || path.endsWith(".docx")
                        || path.endsWith(".ppt")
                        || path.endsWith(".pptx")
                        || path.endsWith(".xls")
                        || path.endsWith(".xlsx")
                        || path.endsWith(".txt")
                        || path.endsWith(".plist")
                        || path.endsWith(".vcf")) {
                    return true;
                } else {
                    return false;
                }
        }
        return false;
    }

    /**
     * check usernames
     */
    private boolean checkRecipient(CMMessage msg, CMChatListener.CallBack callback) {
        // Chat type 0 needs one valid user name, 1 only a non-empty group ID, and 2 a
        // space-separated list in which every name must pass; the first bad name ends the check.
        // Any other type fails. Each failure calls onError and returns false, so callers only have
        // to return.
        if (msg.getChatType() == 0) {
            if (!SdkUtils.checkUserName(msg.getTo())) {
                callback.onError(msg, msg.getTo() + "," + "用户名不合法，请重新输入");
                return false;
            }
        } else if (msg.getChatType() == 1) {
            // 目前没有检查群id的其他规则,只判断了群id是否为空
            if (TextUtils.isEmpty(msg.getTo())) {
                callback.onError(msg, "群ID不能为空");
                return false;
            }
        } else if (msg.getChatType() == 2) {
            String[] receivers = msg.getTo().split(" ");
            for (String receiver : receivers) {
                if (!SdkUtils.checkUserName(receiver)) {
                    callback.onError(msg, receiver + "," + "存在"
                            + "用户名不合法，请重新输入");
                    return false;
                }
            }
        } else {
            callback.onError(msg, "传入会话类型参数错误，不支持的会话类型");
            return false;
        }
        return true;
    }

    private void doSendMessage(CMMessage msg, CMChatListener.CallBack callBack) {
        if (!checkRecipient(msg, callBack)) {
            return;
        }
        logger.w("doSendMessage");
        // Each handler validates its own input. Types -1 and 1 share the image path, and 0, 3 and
        // 5 are sent without preprocessing. A content type with no case here sends nothing and
        // fires no callback.
        switch (msg.getContentType()) {
            case -1:
            case 1:
                this.sendFile(msg, callBack);
                break;
            case 2:
                this.sendAudio(msg, callBack);
                break;
            case 4:
                this.sendVideo(msg, callBack);
                break;
            case 10:
                this.sendLocation(msg, callBack);
                break;
            case 6:
                this.sendDocument(msg, callBack);
                break;
            case 11:
                if (msg.getChatType() != 1) {
                    callBack.onError(msg, "传入会话类型参数错误，仅能为群聊");
                } else {
                    // Type 11 is accepted only for group chat and skips markSending. It reports
                    // status 1 with progress -1 itself before queuing the group task.
                    msg.setStatus(1);
                    callBack.onProgress(msg, -1);
                    this.sendGroupChat(msg, callBack);
                }
                break;
            case 8:
                this.sendSms(msg, callBack);
                break;
            case 0:
            case 3:
            case 5:
                this.sendGeneric(msg, callBack);
                break;
            case 9:
                this.sendVoiceMessage(msg, callBack);
                break;
            case 13:
                this.sendRichText(msg, callBack);
                break;
        }

    }

    private boolean isEmptyPath(String path) {
        // '/' counts as empty, as do null and ''.
        return TextUtils.isEmpty(path) || path.equals("/");
    }

    // 普通消息，仅需要将消息传递到线程池的处理中
    private void sendGeneric(CMMessage msg, CMChatListener.CallBack callBack) {
        this.dispatchByChatType(msg, callBack);
    }

    private void sendRichText(CMMessage msg, CMChatListener.CallBack callBack) {
        // Title and web site are required because buildPacket and sendGroupChatMessage put them
        // into the extension. A missing one throws on the caller's thread rather than going
        // through the callback.
        RichTextMessageBody messageBody = (RichTextMessageBody) msg.getMessageBody();
        if (messageBody.getTitle() == null || messageBody.getWebSite() == null) {
            throw new NullPointerException();
        }
        this.dispatchByChatType(msg, callBack);
    }

    private void sendSms(CMMessage msg, CMChatListener.CallBack callBack) {
        // Length is counted in chars: '' throws, 1000 is accepted, 1001 throws. These errors are
        // thrown to the caller, not sent to onError. A null content never reaches here, because
        // sendMessage rejects it first.
        String content = msg.getMessageBody().getContent();
        if (content.length() == 0) {
            throw new IllegalArgumentException("短信内容为空");
        } else if (content.length() > 1000) {
            throw new IllegalArgumentException("发送短信文本字数太长，最多1000字");
        }
        // SMS supports only chat types 0 and 2; group type 1 gets an error. It reports status 1
        // itself and, unlike markSending, does not look at the current progress.
        if (msg.getChatType() == 0) {
            msg.setStatus(1);
            callBack.onProgress(msg, -1);
            this.sendSingleChat(msg, callBack);
        } else if (msg.getChatType() == 2) {
            msg.setStatus(1);
            callBack.onProgress(msg, -1);
            this.sendBatch(msg, callBack);
        } else {
            callBack.onError(msg, "传入会话类型参数错误");
        }
    }

    /**
     * 发送packet类型的message
     */
    final void sendPacketMessage(final CMMessage msg, final CMChatListener.CallBack callback) {
        // buildPacket also copies the new packet id into msg, and the receipt filter below matches
        // on it. The packet is built once and reused on every retry, so the id stays the same
        // across attempts.
        final Message packet = this.buildPacket(msg);
        int reSend = reSendTimes;
        // Each pass either ends with a callback or, after a failure, sleeps 20 s and tries again.
        // A connection that is not both connected and authenticated skips the try body and counts
        // as a failed attempt. With reSendTimes 5, failures drop reSend to 4, 3, 2 and 1 with a
        // sleep after each, and the fifth failure reaches 0 and calls onError.
        while (true) {
            if (isSendAllowed()) {
                XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
                // A missing connection fails at once and does not use up a retry.
                if (connection == null) {
                    msg.setStatus(3);
                    callback.onError(msg, "not connected");
                    return;
                }
                logger.w("sendPacketMessageInBackGround");
                try {
                    if (connection.isConnected() && connection.isAuthenticated()) {
                        // The collector is created before the send, so a receipt that arrives
                        // quickly is not missed. It waits only for a 'received' receipt that
                        // carries this message's packet id.
                        AndFilter filter = new AndFilter(new DeliveryReceiptFilter("received",
                                "urn:xmpp:receipts", msg.getPacketId()), new PacketTypeFilter(Message.class));
                        filter.setSendPingIfNoResponse(true);
                        PacketCollector collector = connection.createPacketCollector(filter);
                        try {
                            XMPPConnectionManager.getInstance().sendOnlinePacket();
                            connection.sendPacket(packet);
                        } catch (SmackException.NotConnectedException e) {
                            // The collector is cancelled on a send failure so it does not stay
                            // registered on the connection. The exception is then rethrown to the
                            // outer catch, which counts it as a failed attempt.
                            collector.cancel();
                            throw e;
                        }
                        // Waits up to 20 s. A timeout throws and counts as a failed attempt, so
                        // the same packet is sent again.
                        Packet result = collector.nextResultOrThrow(20000L);
                        if (result != null) {
                            DeliveryReceipt dr = (DeliveryReceipt) result.getExtension("received",
                                    "urn:xmpp:receipts");
                            // A non-empty guid from the receipt is parsed as a long and stored on
                            // the message. A guid that is not a number throws inside the try and
                            // is handled like any other failed attempt.
                            if (!TextUtils.isEmpty(dr.getGuid())) {
                                msg.setGuid(Long.valueOf(dr.getGuid()));
                            }
                        }
                        try {
                            msg.setProgress(100);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            msg.setStatus(2);
                            callback.onSuccess(msg);
                        } catch (Exception e) {
                            // 因为是执行到了应用代码抛出的错误，不应继续处理
                            e.printStackTrace();
                        }

                        return;// 省的下面的减
                    }
                } catch (Exception e) {
                    logger.e("send failed,start to e.printStackTrace:");
                    e.printStackTrace();
                    logger.e("send failed,packetId:" + packet.getPacketID());
                    // Only an exception whose message is exactly 'recipient-unavailable' stops
                    // retrying; every other failure falls through to the countdown.
                    if (e.getMessage() != null && e.getMessage().equals("recipient-unavailable")) {
                        msg.setStatus(3);
                        callback.onError(msg, "recipient-unavailable");
                        return;
                    }
                }

                reSend--;
                if (reSend <= 0) {
                    msg.setStatus(3);
                    callback.onError(msg, "消息报文发送失败");
                    return;
                }

                try {
                    logger.w("sendPacketMessageInBackGround try sleep");
                    // The sleep runs on the calling thread, so a message that keeps failing holds
                    // that thread for the whole retry period.
                    Thread.sleep(20000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // After release() the loop reports 'not connected' rather than a send failure.
                msg.setStatus(3);
                callback.onError(msg, "not connected");
                break;
            }
        }
    }

    /**
     * 当前是否应该继续消息发送
     */
    private synchronized boolean isSendAllowed() {
        return !released;
    }

    /**
     * 创建消息管理器
     */
    protected static CMMessageManager getInstance() {
        // The unsynchronized read avoids locking on every call, and the second check inside the
        // lock stops two threads from building two managers.
        if (instance == null) {
            synchronized (CMMessageManager.class) {
                if (instance == null) {
                    logger.w("new CMMessageManager()");
                    instance = new CMMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 停止消息发送
     */
    private synchronized void stopSending() {
        released = true;
    }

    /**
     * 异步链接，发送chat类型的message
     */
    final void sendChatMessage(CMMessage msg, CMChatListener.CallBack callback) {
        // Uses the same retry and receipt flow as sendPacketMessage, but the packet goes out
        // through a Smack Chat cached per peer address instead of straight on the connection.
        Message packet = this.buildPacket(msg);
        int reSend = reSendTimes;
        while (true) {

            if (isSendAllowed()) {
                String address = SdkUtils.getAddressFromString(msg.getTo(), false);
                Chat newChat = chatCache.get(address);
                XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
                if (connection == null) {
                    logger.w("sendChatMessageInBackGround, however connection is null ,should login first, callback.onError() ");
                    msg.setStatus(3);
                    callback.onError(msg, "not connected");
                    return;
                }
                if (newChat == null) {
                    // Re-checked under the map's lock so that two threads sending to a new peer at
                    // once create only one Chat.
                    synchronized (chatCache) {
                        newChat = chatCache.get(address);
                        if (newChat == null) {
                            newChat = ChatManager.getInstanceFor(connection).createChat(
                                    SdkUtils.getJidWithServiceName(address, false), null);
                            chatCache.put(address, newChat);
                        }
                    }
                }
                logger.w("sendChatMessageInBackGround");
                try {
                    if (connection.isConnected() && connection.isAuthenticated()) {
                        AndFilter filter = new AndFilter(new DeliveryReceiptFilter("received", "urn:xmpp:receipts", msg.getPacketId()), new PacketTypeFilter(Message.class));
                        filter.setSendPingIfNoResponse(true);
                        PacketCollector collector = connection.createPacketCollector(filter);
                        try {
                            XMPPConnectionManager.getInstance().sendOnlinePacket();
                            newChat.sendMessage(packet);
                        } catch (SmackException.NotConnectedException e) {
                            collector.cancel();
                            throw e;
                        }
                        Packet result = collector.nextResultOrThrow(20000L);
                        if (result != null) {
                            DeliveryReceipt dr = (DeliveryReceipt) result.getExtension("received", "urn:xmpp:receipts");
                            if (!TextUtils.isEmpty(dr.getGuid())) {
                                msg.setGuid(Long.valueOf(dr.getGuid()));
                            }
                        }
                        try {
                            msg.setProgress(100);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            msg.setStatus(2);
                            callback.onSuccess(msg);
                        } catch (Exception e) {
                            // 因为是执行到了应用代码抛出的错误，不应继续处理
                            e.printStackTrace();
                        }
                        return;// 省的下面的减
                    }
                } catch (Exception e) {
                    logger.e("send failed,start to e.printStackTrace:");
                    e.printStackTrace();
                    logger.e("send failed,packetId:" + packet.getPacketID());

                    if (e.getMessage() != null && e.getMessage().equals("recipient-unavailable")) {
                        msg.setStatus(3);
                        callback.onError(msg, "recipient-unavailable");
                        return;
                    }
                }

                reSend--;
                // This is the same countdown as in sendPacketMessage, written the other way round:
                // it sleeps while attempts remain and reports failure when they run out.
                if (reSend > 0) {
                    try {
                        logger.w("sendChatMessageInBackGround try sleep");
                        Thread.sleep(20000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {
                    logger.w("sendChatMessageInBackGround, Over the limit , callback.onError() ");
                    msg.setStatus(3);
                    callback.onError(msg, "消息报文发送失败");
                    return;
                }
            } else {
                logger.w("sendChatMessageInBackGround, send not allowed, callback.onError() ");
                msg.setStatus(3);
                callback.onError(msg, "not connected");
                return;
            }
        }
    }

    /**
     * 异步链接，发送groupchat类型的message
     */
    final void sendGroupChatMessage(final CMMessage msg, final CMChatListener.CallBack callback) {
        // Builds its own groupchat packet addressed to the group's JID instead of using
        // buildPacket. That means no business or batch addressing and no receipt request. The
        // packet id is stored on msg before the body is chosen.
        Message packet = new Message(SdkUtils.getJidWithServiceName(msg.getTo(), true), Message.Type.groupchat);
        msg.setPacketId(packet.getPacketID());
        // Text, @-mention text, location and rich text each get their own body handling. Every
        // other body sends a fixed placeholder, and its data travels in the file extension
        // attribute.
        if (msg.getMessageBody() instanceof TextMessageBody) {
            packet.setBody(((TextMessageBody) msg.getMessageBody()).getMessageContent());
        } else if (msg.getMessageBody() instanceof AtTextMessageBody) {
            AtTextMessageBody atTextMessageBody = (AtTextMessageBody) msg.getMessageBody();
            List<String> atUserNames = atTextMessageBody.getAtUsernames();
            // One invalid mentioned name fails the whole message with status 3 before any network
            // use.
            if (!SdkUtils.checkUserNameList(atUserNames)) {
                msg.setStatus(3);
                callback.onError(msg, "含有不合法的用户名");
                return;
            } else {
                AtMessageExtention atMsgExtention = new AtMessageExtention(atUserNames);
                packet.addExtension(atMsgExtention);
                packet.setBody(atTextMessageBody.getMessageContent());
            }
        } else if (msg.getMessageBody() instanceof LocationMessageBody) {
            packet.setBody("location msg");
        } else if (msg.getMessageBody() instanceof RichTextMessageBody) {
            RichTextMessageBody richTxtMsgBody = (RichTextMessageBody) msg.getMessageBody();
            FileMessageExtention fme = new FileMessageExtention(richTxtMsgBody.getTitle(),
                    richTxtMsgBody.getWebSite(),
                    richTxtMsgBody.getSummary(),
                    richTxtMsgBody.getIconUrl());
            packet.setBody("rich text msg");
            packet.addExtension(fme);
        } else {
            packet.setBody("file msg");
        }
        // 用户设置的attribute中有文件类型扩展，默认有body
        FileMessageExtention fme = (FileMessageExtention) msg.getAttribute("fileMessageExtention");
        if (fme != null) {
            packet.addExtension(fme);
        }
        // extra
        if (msg.getExtra() != null) {
            ExtraMessageData extraData = new ExtraMessageData(msg.getExtra());
            packet.addExtension(extraData);
        }
        int reSend = reSendTimes;
        while (true) {

            if (isSendAllowed()) {
                String address = SdkUtils.getAddressFromString(msg.getTo(), true);

                MultiUserChat newChat = mucCache.get(address);
                XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();

                if (connection == null) {
                    logger.w("sendGroupChatMessageInBackGround, however connection is null ,should login first, callback.onError() ");
                    msg.setStatus(3);
                    callback.onError(msg, "not connected");
                    return;
                }
                // The group's full JID, used only when a new MultiUserChat has to be created for
                // this address.
                String serviceName = SdkUtils
                        .getJidWithServiceName(address,
                                true);

                if (newChat == null) {
                    // Re-checked under the map's lock so that concurrent first sends to one group
                    // share a single MultiUserChat.
                    synchronized (mucCache) {
                        newChat = mucCache.get(address);
                        if (newChat == null) {
                            newChat = new MultiUserChat(connection, serviceName);
                            mucCache.put(address, newChat);
                        }
                    }
                }
                try {
                    if (connection.isConnected() && connection.isAuthenticated()) {
                        // Matches on the packet id alone rather than on a receipt: the reply
                        // awaited is a Message with the same id as the one sent, and its guid is
                        // copied onto msg.
                        AndFilter filter = new AndFilter(new PacketIDFilter(packet.getPacketID()), new PacketTypeFilter(Message.class));
                        filter.setSendPingIfNoResponse(true);
                        PacketCollector collector = connection.createPacketCollector(filter);

                        try {
                            XMPPConnectionManager.getInstance().sendOnlinePacket();
                            newChat.sendMessage(packet);
                        } catch (SmackException.NotConnectedException e) {
                            collector.cancel();
                            throw e;
                        }
                        Packet result = collector.nextResultOrThrow(20000L);
                        if (result != null && result instanceof Message) {
                            Message resultMsg = (Message) result;
                            msg.setGuid(resultMsg.getGuid());
                        }

                        try {
                            msg.setProgress(100);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        try {
                            msg.setStatus(2);
                            callback.onSuccess(msg);
                        } catch (Exception e) {
                            // 因为是执行到了应用代码抛出的错误，不应继续处理
                            logger.w("onSuccess 回调里出现异常");
                            e.printStackTrace();
                        }
                        return;// 省的下面的减
                    }
                } catch (Exception e) {
                    logger.e(
                            "send failed,start to e.printStackTrace，packetId:" + packet.getPacketID());
                    e.printStackTrace();
                    // Any failure with a message ends the send with status 3 and no retry.
                    // 'recipient-unavailable' and 'forbidden' are matched exactly and 'not active'
                    // by substring, each mapped to a fixed error string. All other messages,
                    // including 'Originator not in group', pass their text to onError. Only
                    // exceptions with a null message reach the countdown below.
                    if (e.getMessage() != null) {
                        msg.setStatus(3);
                        if (e.getMessage().equals("recipient-unavailable")) {
                            callback.onError(msg, "recipient-unavailable");
                            return;
                        } else if (e.getMessage().equals("forbidden")) {
                            callback.onError(msg, "forbidden");
                            return;
                        } else if (e.getMessage().contains("not active")) {
                            callback.onError(msg, "group not active");
                            return;
                        } else if (e.getMessage().contains("Originator not in group")) {
                            // 无单独处理，直接回调异常信息
                        }
                        callback.onError(msg, e.getMessage());
                        return;
                    }
                }

                reSend--;
                if (reSend > 0) {
                    try {
                        logger.w("sendGroupChatMessageInBackGround try sleep");
                        Thread.sleep(20000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {
                    msg.setStatus(3);
                    callback.onError(msg, "消息报文发送失败");
                    return;
                }
            } else {
                msg.setStatus(3);
                callback.onError(msg, "not connected");
                return;
            }
        }
    }

    /**
     * 判断chattype是否合法
     */
    private boolean isValidChatType2(int chatType){
        // Accepts chat types 0, 1 and 2 and logs anything else. The file, document, location,
        // audio, video and voice senders use it.
        if(chatType == 0
                || chatType == 1){
            return true;
        }else if(chatType == 2){
            return true;
        }else{
            logger.e("isValidChatType(), IllegalArgument chatType ");
        }

        return false;
    }

    private void sendFile(CMMessage msg, CMChatListener.CallBack callback) {
        // Checks run in this order: chat type, empty path, image suffix, existence, non-empty,
        // size, then decodability. The first failure reports onError and returns without
        // uploading.
        if (!isValidChatType2(msg.getChatType())) {
            callback.onError(msg, "传入会话类型参数错误，不支持的会话类型");
        } else {
            String filePath = msg.getMessageBody().getContent();
            if (isEmptyPath(filePath)) {
                callback.onError(msg, "传入文件路径不能为空");
                logger.e("传入文件路径不能为空");
                return;
            }

            if (isFileTypeAllowed(1, filePath)) {
                File file = new File(filePath);
                if (!file.exists()) {
                    callback.onError(msg, "文件不存在");
                    logger.e("文件不存在");
                    return;
                }
                if (file.length() > 0) {
                    // The size must be strictly under 10 MB: 10,485,760 bytes is rejected, and one
                    // byte less is accepted.
                    if (file.length() < 10 * 1024 * 1024) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Bounds-only decoding reads the size without loading pixels. A file that
                        // is not an image leaves the dimensions non-positive and is rejected
                        // below.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        if (options.outWidth > 0 && options.outHeight > 0) {
                            int degree = ImageUtil.readPictureDegree(filePath);
                            // For example, a 4000 x 3000 decode with a 90 degree rotation from
                            // ImageUtil is stored as width 3000, height 4000; 0 or 180 degrees
                            // keeps it as decoded.
                            boolean b = degree % 180 != 0; // 宽高是否要反转
                            ((ImageMessageBody) msg.getMessageBody())
                                    .setHeight(b ? options.outWidth : options.outHeight);
                            ((ImageMessageBody) msg.getMessageBody())
                                    .setWidth(b ? options.outHeight : options.outWidth);
                            // A GIF switches the content type to -1 before upload. doSendMessage
                            // routes -1 to this same method, and the upload extension is built
                            // with that type.
                            if (SdkUtils.isGifImage(filePath)) {
                                msg.setContentType(-1);
                            }
                            FileUploadTask task = new FileUploadTask(msg, callback);
                            // Runs the upload on the manager's pool rather than AsyncTask's
                            // default executor. onPreExecute runs at once on this thread; progress
                            // and result callbacks run on the main thread.
                            task.executeOnExecutor(executorService, file);//使用自己的executor
                            return;
                        } else {
                            callback.onError(
                                    msg,
                                    "传入图片不合法，非图片内容");
                            logger.e("传入图片不合法，非图片内容");
                            return;
                        }
                    } else {
                        callback.onError(msg, "文件大小过大");
                        logger.e("文件大小过大");
                        return;
                    }
                } else {
                    callback.onError(msg, "文件内容不能为空");
                    logger.e("文件内容不能为空");
                    return;
                }
            } else {
                callback.onError(msg,
                        "传入图片文件格式错误，不支持的图片格式");
                return;
            }
        }

    }

    /**
     * Keeps the first failing check in error and reports it once at the end. checkPath is set only
     * once the upload has started, so a started upload never also gets onError. There is no size
     * limit or content decoding on this path.
     */
    private void sendDocument(CMMessage msg, CMChatListener.CallBack callback) {
        if (!isValidChatType2(msg.getChatType())) {
            callback.onError(msg, "传入会话类型参数错误，不支持的会话类型");
        } else {
            String filePath = msg.getMessageBody().getContent();
            String error = "";
            boolean checkPath = false;
            if (isEmptyPath(filePath)) {
                error = "传入文件路径不能为空";
            } else {
                if (isFileTypeAllowed(6, filePath)) {
                    final File file = new File(filePath);
                    if (!file.exists()) {
                        error = "文件不存在";
                    } else {
                        if (file.length() > 0) {
                            FileUploadTask task = new FileUploadTask(msg, callback);
                            task.executeOnExecutor(executorService, file);
                            checkPath = true;
                        } else {
                            error = "文件内容不能为空";
                        }
                    }
                } else {
                    error = "传入文件格式错误，不支持的文件格式";
                }
            }
            if (!checkPath) {
                callback.onError(msg, error);
            }
        }
    }

    /**
     * A location message is a map image plus coordinates. The coordinates must be in range, so
     * longitude 181 or latitude -91 is rejected. The address must be non-null, and the image must
     * pass the same suffix, existence, non-empty and 10 MB checks as sendFile.
     */
    private void sendLocation(CMMessage msg, CMChatListener.CallBack callback) {
        if (!isValidChatType2(msg.getChatType())) {
            callback.onError(msg, "传入会话类型参数错误，不支持的会话类型");
        } else {
            LocationMessageBody locMsgBody = ((LocationMessageBody) msg.getMessageBody());
            String filePath = locMsgBody.getContent();
            String error = null;
            if (isEmptyPath(filePath)) {
                error = "传入文件路径不能为空";
            } else {
                String address = locMsgBody.getAddress();
                double longitude = locMsgBody.getLongitude();
                double latitude = locMsgBody.getLatitude();
                if (longitude < -180 || longitude > 180 || latitude < -90 || latitude > 90) {
                    error = "经纬度输入错误，纬度介于-90~90，经度介于-180~180";
                } else if (address != null) {
                    if (isFileTypeAllowed(1, filePath)) {
                        File file = new File(filePath);
                        if (!file.exists()) {
                            error = "文件不存在";
                        } else {
                            if (file.length() > 0) {
                                if (file.length() < 10 * 1024 * 1024) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    // The decoded bounds become the body's width and height, which
                                    // preProcessResult later copies into the extension.
                                    BitmapFactory.decodeFile(filePath, options);
                                    locMsgBody.setHeight(options.outHeight);
                                    locMsgBody.setWidth(options.outWidth);
                                    FileUploadTask task = new FileUploadTask(msg, callback);
                                    // Started with execute(), so it runs on AsyncTask's default
                                    // executor instead of the manager's pool.
                                    task.execute(file);
                                    return;
                                } else {
                                    error = "文件大小过大";
                                }
                            } else {
                                error = "文件内容不能为空";
                            }
                        }
                    } else {
                        error = "传入图片文件格式错误，不支持的图片格式";
                    }
                } else {
                    error = "位置地址描述不能为空";
                }
            }
            // Reached only when a check has failed, because the successful path returns after
            // starting the upload.
            callback.onError(msg, error);
        }
    }

    /**
     * There is no empty-path test here: an empty or missing path fails the existence check first.
     * The checks are existence, non-empty, under 10 MB (10,485,760 bytes or more is rejected), and
     * then an .mp3 or .amr suffix.
     */
    private void sendAudio(CMMessage msg, CMChatListener.CallBack callback) {
        if (!isValidChatType2(msg.getChatType())) {
            callback.onError(msg, "传入会话类型参数错误，不支持的会话类型");
        } else {
            String filePath = msg.getMessageBody().getContent();
            final File file = new File(filePath);
            String error = null;
            if (!file.exists()) {
                error = "文件不存在";
            } else if (file.length() <= 0) {
                error = "文件内容不能为空";
            } else if (file.length() >= 10 * 1024 * 1024) {
                error = "文件大小过大";
            } else if (!isFileTypeAllowed(2, filePath)) {
                error = "传入语音文件格式错误，不支持的语音格式";
            } else {
                FileUploadTask task = new FileUploadTask(msg, callback);
                task.executeOnExecutor(executorService, file);
                return;
            }
            callback.onError(msg, error);
        }
    }

    /**
     * Same order of checks as sendAudio, with the type 4 video suffix list, which includes .mp4
     * and .3gp.
     */
    private void sendVideo(CMMessage msg, final CMChatListener.CallBack callback) {
        if (!isValidChatType2(msg.getChatType())) {
            callback.onError(msg, "传入会话类型参数错误，不支持的会话类型");
        } else {
            String filePath = msg.getMessageBody().getContent();
            final File file = new File(filePath);
            String error = null;
            if (!file.exists()) {
                error = "文件不存在";
            } else if (file.length() <= 0) {
                error = "文件内容不能为空";
            } else if (file.length() >= 10 * 1024 * 1024) {
                error = "文件大小过大";
            } else if (!isFileTypeAllowed(4, filePath)) {
                error = "传入视频文件格式错误，不支持的视频格式";
            } else {
                FileUploadTask task = new FileUploadTask(msg, callback);
                task.executeOnExecutor(executorService, file);
                return;
            }
            callback.onError(msg, error);
        }
    }

    /**
     * Runs the same checks as sendAudio, including the .mp3 and .amr suffixes; only the content
     * type that routes here differs.
     */
    private void sendVoiceMessage(final CMMessage msg, final CMChatListener.CallBack callback) {
        if (!isValidChatType2(msg.getChatType())) {
            callback.onError(msg, "传入会话类型参数错误，不支持的会话类型");
        } else {
            final String filePath = msg.getMessageBody().getContent();
            final File file = new File(filePath);
            String error = null;
            if (!file.exists()) {
                error = "文件不存在";
            } else if (file.length() <= 0) {
                error = "文件内容不能为空";
            } else if (file.length() >= 10 * 1024 * 1024) {
                error = "文件大小过大";
            } else if (!isFileTypeAllowed(2, filePath)) {
                error = "传入语音文件格式错误，不支持的语音格式";
            } else {
                FileUploadTask task = new FileUploadTask(msg, callback);
                task.executeOnExecutor(executorService, file);
                return;
            }
            callback.onError(msg, error);
        }
    }

    private void sendBatch(CMMessage msg, CMChatListener.CallBack callback) {
        // Batch messages run as a BatchSendTask on the pool; a shut-down pool reports 'not
        // connected' instead.
        if (!checkExecutor(msg, callback)) return;
        BatchSendTask task = new BatchSendTask(this, msg, callback);
        executorService.submit(task);
    }

    /**
     * 检查线程池是否存活
     */
    private boolean checkExecutor(CMMessage msg, CMChatListener.CallBack callback) {
        // Guards every submit from the chat senders. After release() the pool is shut down and
        // would reject new tasks, so the message is failed here with status 3.
        if (executorService == null || executorService.isShutdown()) {
            logger.e("executorService.already shut down");
            msg.setStatus(3);
            callback.onError(msg, "not connected");
            return false;
        }
        return true;
    }

    private void sendSingleChat(CMMessage msg, CMChatListener.CallBack callback) {
        if (!checkExecutor(msg, callback)) {
            return;
        }

        SingleChatSendTask task = new SingleChatSendTask(this, msg, callback);
        executorService.submit(task);
    }

    /**
     * 标记正在发送
     */
    private void markSending(CMMessage msg, CMChatListener.CallBack callback) {
        // A progress of exactly 99 suppresses both the status change and the -1 progress callback;
        // any other value, including 0 or 100, reports sending.
        if (msg.getProgress() != 99) {
            msg.setStatus(1);
            callback.onProgress(msg, -1);
        }
    }

    private void dispatchByChatType(CMMessage msg, CMChatListener.CallBack callback) {
        // The single routing point after validation or upload: 0 goes to the single-chat task, 1
        // to the group task and 2 to the batch task, each after markSending. FileUploadTask calls
        // it after a successful upload, so file messages pass through markSending a second time.
        if (msg.getChatType() == 0) {
            this.markSending(msg, callback);
            this.sendSingleChat(msg, callback);
        } else if (msg.getChatType() == 1) {
            this.markSending(msg, callback);
            this.sendGroupChat(msg, callback);
        } else if (msg.getChatType() == 2) {
            this.markSending(msg, callback);
            this.sendBatch(msg, callback);
        } else {
            callback.onError(msg, "传入会话类型参数错误，不支持的会话类型");
        }
    }

    private void sendGroupChat(CMMessage msg, CMChatListener.CallBack callback) {
        if (!checkExecutor(msg, callback)) {
            return;
        }

        GroupChatSendTask task = new GroupChatSendTask(this, msg, callback);
        executorService.submit(task);
    }

    /**
     * 增加一个muc到缓存，之后可以用这个muc直接发送消息
     */
    public void addMUC(String groupId, MultiUserChat muc) {
        // Keys are bare group IDs: 'g1@host' is stored as 'g1'. A later add for the same ID
        // replaces the earlier object.
        if (groupId.contains("@")) {
            groupId = groupId.split("@")[0];
        }
        mucCache.put(groupId, muc);
    }

    /**
     * 添加新消息监听
     */
    public void addMessageListener(CMChatListener.CMMessageReceivedCallBack callBack) {
        // With no connection nothing is registered and no error is raised, so call this once
        // getConnection() returns a connection.
        if (callBack == null) {
            throw new NullPointerException();
        }
        XMPPConnection con = XMPPConnectionManager.getInstance().getConnection();
        if (con == null) {
            return;
        }
        // Listens for groupchat, chat and normal messages on the current connection only.
        OrFilter filter = new OrFilter(new MessageTypeFilter(Message.Type.groupchat),
                new MessageTypeFilter(Message.Type.chat), new MessageTypeFilter(Message.Type.normal));// 组合监听
        if (packetListener != null) {
            logger.w("removePacketListener ,clear older one");
            con.removePacketListener(packetListener);
        }
        packetListener = new CMPacketListener(callBack);
        logger.e("addPacketListener 加入监听");
        con.addPacketListener(packetListener, filter);
    }

    /**
     * 消息转发
     */
    public void forwardMessage(int chatType, String tos,
                               MessageBody body, String extra, CMChatListener.CMCallBack callBack) {
        // Forwarding reuses links already on the server, so nothing is uploaded. Each file type
        // must already carry its URLs, or a NullPointerException is thrown on the caller's thread.
        // Content type 11 cannot be forwarded.
        if (tos == null || body == null || callBack == null) {
            throw new NullPointerException();
        }
        CMMessage msg = new CMMessage(chatType, tos, body);

        if (!this.checkRecipient(msg, callBack)) {
            return;
        }

        msg.setExtra(extra);
        switch (msg.getContentType()) {
            case 2:
                AudioMessageBody amb = (AudioMessageBody) body;
                if (amb.getOriginalUri() == null) {
                    throw new NullPointerException();
                }
                break;
            case 4:
                VideoMessageBody vmb = (VideoMessageBody) body;
                if (vmb.getFileName() == null || vmb.getOriginalUri() == null || vmb.getThumbnailUrl() == null) {
                    throw new NullPointerException();
                }
                break;
            case 1:
                ImageMessageBody imgmb = (ImageMessageBody) body;
                if (imgmb.getOriginalUri() == null || imgmb.getMiddleUri() == null || imgmb.getSmallUri() == null) {
                    throw new NullPointerException();
                }

                // A GIF is recognised by the original URI's suffix, ignoring case, and is sent
                // with content type -1 just as in sendFile.
                if (imgmb.getOriginalUri().toLowerCase().endsWith(".gif")) {
                    msg.setContentType(-1);
                }
                break;
            case 6:
                FileMessageBody fmb = (FileMessageBody) body;
                if (fmb.getOriginalUri() == null || fmb.getFileName() == null) {
                    throw new NullPointerException();
                }
                break;
            case 10:
                LocationMessageBody lmb = (LocationMessageBody) body;
                if (lmb.getOriginalUri() == null || lmb.getAddress() == null) {
                    throw new NullPointerException();
                }
                break;
            case 11:
                throw new UnsupportedOperationException();
            case 13:
                RichTextMessageBody rtmb = (RichTextMessageBody) body;
                if (rtmb.getTitle() == null || rtmb.getWebSite() == null) {
                    throw new NullPointerException();
                }
                break;
            default:
                break;

        }
        // Any file body gets its extension built from the existing links and stored under the same
        // attribute key that buildPacket and sendGroupChatMessage read.
        if (body instanceof FileMessageBody) {
            FileMessageExtention fme = this.buildFileExtention(msg.getContentType(),
                    (FileMessageBody) body);
            msg.setAttribute("fileMessageExtention", fme);
        }

        this.dispatchByChatType(msg, callBack);
    }

    /**
     * 取得群的muc对象，如果一个未加入过的群，会创建一个新的。
     */
    public synchronized MultiUserChat getMUCByGroupId(String groupId)
            throws SmackException.NotConnectedException {
        // Synchronized on the manager. A connection is required even when the group is already
        // cached, so with no connection this throws NotConnectedException either way.
        SdkUtils.checkGroupId(groupId);
        if (groupId.contains("@")) {
            groupId = groupId.split("@")[0];
        }
        MultiUserChat mc = mucCache.get(groupId);
        XMPPConnection con = XMPPConnectionManager.getInstance().getConnection();
        if (con == null) {
            throw new SmackException.NotConnectedException();
        }
        if (mc == null) {
            mc = new MultiUserChat(con,
                    SdkUtils.getJidWithServiceName(groupId,
                            true));
            addMUC(groupId, mc);
        }
        return mc;
    }

    protected synchronized void release() {
        // Order matters. stopSending comes first, so every running send or upload loop gives up at
        // its next check. Then the caches are emptied, the pool stops accepting tasks while
        // already submitted ones still run, and the listener is removed. Clearing instance means
        // the next getInstance builds a fresh manager with a new pool.
        stopSending();
        if (chatCache != null) {
            chatCache.clear();
        }
        if (mucCache != null) {
            mucCache.clear();
        }
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
        XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
        if (connection != null && packetListener != null) {
            connection.removePacketListener(packetListener);
        }
        instance = null;
        logger.w("mInstance=null");
    }

    public void removeMUC(String groupId) {
        // Removes by the exact key. addMUC and getMUCByGroupId store bare IDs, so pass only the
        // part before '@'.
        mucCache.remove(groupId);
    }

    /**
     * 发送已读回执
     *
     * @param ackMessage   AckMessage
     * @param onCMListener OnCMListener
     */
    public void sendMessage(AckMessage ackMessage,
                            CMChatListener.OnCMListener onCMListener) {
        // Sends a 'readed' receipt for the given guid to one user as a chat message on the pool. A
        // null ack throws. An invalid user name reports onFailed when a listener is given and is
        // otherwise dropped without notice.
        if (ackMessage == null) {
            throw new NullPointerException("parameter should not be null");
        }
        if (!SdkUtils.checkUserName(ackMessage.getTo())) {
            if (onCMListener != null) {
                onCMListener.onFailed(ackMessage.getTo() + "," + "用户名不合法，请重新输入");
            }
            return;
        }
        Message packet = new Message(SdkUtils.getJidWithServiceName(ackMessage.getTo(), false),
                Message.Type.chat);
        packet.addExtension(new DeliveryReceipt("readed", ackMessage.getGuid(), null));
        submitAckMessage(packet, onCMListener);
    }

    /**
     * send message
     */
    public void sendMessage(CMMessage msg, CMChatListener.CMCallBack callBack) {
        String tos = msg.getTo();
        // A null callback, recipient or body content throws on the caller's thread, and a null
        // body throws when getContent is called. All later problems come back through the
        // callback.
        if (callBack == null || tos == null || msg.getMessageBody().getContent() == null) {
            throw new NullPointerException("Parameter cannot be null");
        }
        this.doSendMessage(msg, callBack);
    }

    /**
     * by default is 5 times
     */
    public void setReSendTimes(int reSendTimes) {
        // Writes the static field, so the change applies to every manager and upload. A value of 0
        // or less still allows one attempt, because the count is checked only after a failure.
        CMMessageManager.reSendTimes = reSendTimes;
    }

    /**
     * 文件上传任务
     */
    class FileUploadTask extends AsyncTask<File, Integer, Boolean> {
        /**
         * Each task serves one message and callback. json holds the upload server's reply, written
         * by postEntity on the background thread and read in onPostExecute on the main thread.
         */
        private CMChatListener.CallBack callback;
        private CMMessage               msg;
        private String                  json;
        /**
         * Total multipart size in bytes, used as the denominator for upload percentages.
         */
        long contentLength;

        /**
         * 只支持单文件上传
         */
        public FileUploadTask(CMMessage msg, CMChatListener.CallBack callback) {
            this.msg = msg;
            this.callback = callback;
        }

        /**
         * 根据上传返回的json构建文件扩展，并回写消息体中的链接
         */
        private FileMessageExtention preProcessResult(String json) throws JSONException {
            // Turns the upload server's JSON reply into the file extension and writes the new
            // links back into the body; a missing key reads as ''. The image and video branches
            // return early after updating their own body links. The other file branches fall
            // through to the shared setOriginalUri below.
            JSONObject ext = new JSONObject(json);
            FileMessageBody fmb = (FileMessageBody) msg.getMessageBody();
            FileMessageExtention fme = new FileMessageExtention(fmb.getFileName(),
                    msg.getContentType());
            if (fmb instanceof AudioMessageBody) {
                AudioMessageBody amb = (AudioMessageBody) fmb;
                fme.setDuration(amb.getDuration());
                fme.setFileLength(fmb.getFileLength());
                fme.setOriginal_link(ext.optString("original_link"));
            } else if (fmb instanceof ImageMessageBody) {
                fme.setOriginal_link(ext.optString("original_link"));
                fme.setMiddle_link(ext.optString("original_link"));
                fme.setSmall_link(ext.optString("small_link"));

                ImageMessageBody amb = (ImageMessageBody) fmb;
                fme.setWidth(amb.getWidth());
                fme.setHeight(amb.getHeight());
                fme.setFileLength(fmb.getFileLength());
                fmb.setOriginalUri(fme.getOriginal_link());
                amb.setMiddleUri(fme.getMiddle_link());
                amb.setSmallUri(fme.getSmall_link());
                return fme;
            } else if (fmb instanceof VideoMessageBody) {
                fme.setOriginal_link(ext.optString("original_link"));
                fme.setMiddle_link(ext.optString("middle_link"));

                VideoMessageBody vmb = (VideoMessageBody) fmb;
                fme.setDuration(vmb.getDuration());
                fme.setFileLength(fmb.getFileLength());
                // The measure value is parsed by position. Width lies between the first '_' and
                // the last '_', and height between the last '_' and the last '|'. For example,
                // 'v_640_480|x' gives width 640 and height 480; a value without that shape throws
                // a runtime exception here.
                String measuree = ext.optString("measure");
                if (!TextUtils.isEmpty(measuree)) {
                    fme.setWidth(Integer.valueOf(
                            measuree.substring(measuree.indexOf("_") + 1, measuree.lastIndexOf("_"))));
                    fme.setHeight(Integer.valueOf(measuree.substring(measuree.lastIndexOf("_") + 1,
                            measuree.lastIndexOf("|"))));
                }

                fmb.setOriginalUri(fme.getOriginal_link());
                vmb.setThumbnailUrl(fme.getMiddle_link());
                return fme;
            } else if (fmb instanceof VoiceMailMessageBody) {
                VoiceMailMessageBody vmmb = (VoiceMailMessageBody) fmb;
                fme.setDuration(vmmb.getDuration());
                fme.setFileLength(fmb.getFileLength());
                fme.setOriginal_link(ext.optString("original_link"));
            } else if (fmb instanceof LocationMessageBody) {
                fme.setOriginal_link(ext.optString("original_link"));
                fme.setMiddle_link(ext.optString("original_link"));
                fme.setSmall_link(ext.optString("small_link"));
                LocationMessageBody lmb = (LocationMessageBody) fmb;
                fme.setLatitude(lmb.getLatitude());
                fme.setLongitude(lmb.getLongitude());
                fme.setLocationDesc(lmb.getAddress());
                fme.setWidth(lmb.getWidth());
                fme.setHeight(lmb.getHeight());
                fme.setFileLength(fmb.getFileLength());
            } else if (fmb instanceof FileMessageBody) {
                fme.setOriginal_link(ext.optString("original_link"));
                fme.setFileLength(fmb.getFileLength());
            } else {
                return fme;
            }
            fmb.setOriginalUri(fme.getOriginal_link());

            return fme;
        }

        public Boolean postEntity(String url, ProgressOutHttpEntity pohe) {
            // Returns true only for HTTP 200 with a response body, and stores that body as UTF-8
            // in json. Other status codes, a missing body or any exception give false. Each call
            // makes a new client with a 5 s connection timeout and shuts its connection manager
            // down in finally, whatever the outcome.
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
            client.getParams().setParameter("http.connection.timeout", 5000);
            Boolean result = false;
            HttpPost post = new HttpPost(url);
            post.setEntity(pohe);
            try {
                HttpResponse response = client.execute(post);
                logger.w("status code:" + response.getStatusLine().getStatusCode());
                if (response.getStatusLine().getStatusCode() == 200) {
                    result = true;
                    HttpEntity resEntity = response.getEntity();
                    if (resEntity == null) {
                        return false;
                    }
                    json = EntityUtils.toString(resEntity, "utf-8");
                    logger.w("返回json值：" + json);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                result = false;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                result = false;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            } finally {
                if (client != null && client.getConnectionManager() != null) {
                    client.getConnectionManager().shutdown();
                }
            }
            return result;
        }


        @Override
        protected Boolean doInBackground(File... params) {
            logger.w("doInBackground");
            // Builds one multipart request with a 'fileName' text part and a 'file' part; only
            // params[0] is used.
            MultipartEntityBuilder mpeb = MultipartEntityBuilder.create();
            mpeb.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            mpeb.setCharset(Charset.forName("UTF-8"));
            File uploadFile = params[0];

            mpeb.addTextBody("fileName", uploadFile.getName());
            mpeb.addPart("file", new FileBody(uploadFile));
            logger.w("文件路径：" + uploadFile.getAbsolutePath());
            HttpEntity entity = mpeb.build();

            contentLength = entity.getContentLength();
            // Wraps the entity so that writes report progress. The percentage is bytes written
            // over the total, so 262,144 of 1,048,576 bytes gives 25, and it is published only
            // when it differs from the message's current progress.
            ProgressOutHttpEntity pohe = new ProgressOutHttpEntity(entity, new UploadProgressListener() {
                @Override
                public void onUploadProgress(int bytesWritten) {
                    int rate = (int) (bytesWritten / (float) contentLength * 100);
                    if (rate != msg.getProgress()) {
                        publishProgress(rate);
                    }
                }
            });
            // The same wrapped entity is posted again on each retry; with reSendTimes 5 that is up
            // to 5 posts with 4 sleeps. The loop also stops and returns false once release() has
            // been called.
            int reSend = reSendTimes;
            String newFileServerAddress = CMChatConfig.ServerConfig.getNewFileServerAddress();
            logger.w("url:" + newFileServerAddress);
            while (isSendAllowed()) {
                if (postEntity(newFileServerAddress, pohe)) {
                    return true;
                } else if (--reSend <= 0) {
                    return false;
                } else {
                    try {
                        Thread.sleep(20000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
            return false;
        }

        // onProgressUpdate方法用于更新进度信息
        @Override
        protected void onProgressUpdate(Integer... progresses) {
            // Runs on the main thread. A value equal to the current progress is dropped, and an
            // exception from the app's callback is caught so later updates still arrive.
            int progress = progresses[0];
            if (progress == msg.getProgress()) {
                return;
            } else {
                msg.setProgress(progress);
                try {
                    callback.onProgress(msg, progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the thread that started the task, before the upload begins, and reports
            // status 1 with progress -1.
            logger.i("onPreExecute");
            msg.setStatus(1);
            callback.onProgress(msg, -1);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success the server's links become the fileMessageExtention attribute, and the
            // message is routed by chat type like any other. A JSON parse failure and a failed
            // upload both report the same upload error.
            if (result) {
                try {
                    FileMessageExtention fme = preProcessResult(json);
                    msg.setAttribute("fileMessageExtention", fme);
                    dispatchByChatType(msg, callback);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    callback.onError(msg, "文件上传失败");
                }
            } else {
                callback.onError(msg, "文件上传失败");
            }
        }

    }
}
