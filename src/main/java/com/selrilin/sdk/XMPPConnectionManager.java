/*
 * Owns a single Smack XMPP connection through a lazily created singleton. init registers stanza
 * parsers with the global ProviderManager and builds a configuration from the given host and port.
 * It then stores and returns a new XMPPTCPConnection without connecting it. Available presence is
 * sent on request only, and the flags onlineAvailable and listenerAdded guard against sending it
 * twice. Disconnecting tears the connection down, on a background thread when called from the main
 * thread, and leaves the field null. init must run before either presence method, because both
 * dereference the connection.
 */
package com.selrilin.sdk;

import android.os.Looper;

import com.selrilin.sdk.entity.groupinfo.CreateGroupMessage;
import com.selrilin.sdk.entity.muc.provider.AtMessageProvider;
import com.selrilin.sdk.entity.muc.provider.GetGroupIdProvider;
import com.selrilin.sdk.entity.muc.provider.GetGroupInfoProvider;
import com.selrilin.sdk.entity.muc.provider.GroupModifiedProvider;
import com.selrilin.sdk.extentions.DeliveryReceiptRequestAndType;
import com.selrilin.sdk.extentions.DiscoverUserInfoProvider;
import com.selrilin.sdk.extentions.EntityConfigure;
import com.selrilin.sdk.extentions.ExtraMessageData;
import com.selrilin.sdk.extentions.GroupChatSetName;
import com.selrilin.sdk.extentions.OffinePushPull;
import com.selrilin.sdk.extentions.SilenceItemsProvider;
import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.MyLogger;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.address.provider.MultipleAddressesProvider;
import org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.delay.provider.DelayInformationProvider;
import org.jivesoftware.smackx.disco.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.disco.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.iqlast.packet.LastActivity;
import org.jivesoftware.smackx.iqprivate.PrivateDataManager;
import org.jivesoftware.smackx.iqversion.packet.Version;
import org.jivesoftware.smackx.muc.packet.GroupChatInvitation;
import org.jivesoftware.smackx.muc.provider.MUCAdminProvider;
import org.jivesoftware.smackx.muc.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.muc.provider.MUCUserProvider;
import org.jivesoftware.smackx.offline.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.offline.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.search.UserSearch;
import org.jivesoftware.smackx.sharedgroups.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.si.provider.StreamInitiationProvider;
import org.jivesoftware.smackx.time.packet.Time;
import org.jivesoftware.smackx.vcardtemp.provider.VCardProvider;
import org.jivesoftware.smackx.xdata.provider.DataFormProvider;
import org.jivesoftware.smackx.xevent.provider.MessageEventProvider;
import org.jivesoftware.smackx.xhtmlim.provider.XHTMLExtensionProvider;
import org.jivesoftware.smackx.xroster.provider.RosterExchangeProvider;

public class XMPPConnectionManager {
    public static final MyLogger sLogger = MyLogger
            .getLogger("XMPPConnectionManager");
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile XMPPConnectionManager instance = null;
    /**
     * Null before the first init and after disconnectConnection; each init replaces it.
     */
    private XMPPConnection connection;
    /**
     * Set true only after an available presence is sent successfully. It is cleared by init, by
     * disconnect and through setOnlineAvailable, so presence goes out once per session.
     */
    private boolean onlineAvailable = false;
    /**
     * Reset to false by init; sendOnlinePacketAfterReconected sends nothing until it is set true.
     */
    private boolean listenerAdded = false;

    private XMPPConnectionManager() {
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists. The second check
     * inside the lock stops two racing threads from both constructing one.
     */
    public static XMPPConnectionManager getInstance() {
        if (null == instance) {
            synchronized (XMPPConnectionManager.class) {
                if (null == instance) { // DOUBLE CHECK !
                    instance = new XMPPConnectionManager();
                }
            }
        }
        return instance;
    }
    /**
     * This clears onlineAvailable before anything else. When no connection exists it only logs,
     * and the listener is not called in that case.
     */
    public synchronized void disconnect(final CMChatListener.OnCMListener listener) {
        sLogger.w("disconnect");
        onlineAvailable = false;
        if (connection == null) {
            sLogger.w("disconnect ,connection is null");

        } else {
            // 主线程上不做网络操作，另起线程断开
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                final XMPPConnection target = connection;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Locking the manager serialises this with init and the other synchronized
                        // methods. If the connection was swapped, the new one is left alone and
                        // only success is reported.
                        synchronized (XMPPConnectionManager.this) {
                            if (connection == target) {
                                disconnectConnection(listener);
                            } else if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    }
                }).start();
            } else {
               // Off the main thread the teardown runs inline. The monitor is reentrant, so the
               // synchronized call from this synchronized method does not block.
               disconnectConnection(listener);
            }
            
        }
        
    }
    /**
     * The finally block always runs reSet, nulls the field and calls the listener. This holds even
     * when disconnect throws or the connection was already null, so callers always get onSuccess
     * here.
     */
    final synchronized void disconnectConnection(CMChatListener.OnCMListener listener) {
        try {
            if (connection!= null) {
                sLogger.w("connection.disconnect(),not connected will return ,connection.isConnected(): "+connection.isConnected());
                connection.disconnect();
                sLogger.w("connection.disconnect() success");
            }
        } catch (Exception e) {
            sLogger.w("connection.disconnect() error", e);
            e.printStackTrace();
        } finally {
            sLogger.w("connection set wasAuthenticated = false");
            if (connection != null) {
                connection.reSet();
            }
            connection = null;
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }
    /**
     * Not synchronized; this returns whatever the field holds, which is null before init or after
     * a disconnect.
     */
    public XMPPConnection getConnection() {
        if (null == connection) {
            return null;
        } else {
            return connection;
        }
    }
    /**
     * Each registration maps an element name plus namespace to a parser in Smack's static
     * ProviderManager. These are global, not per connection. Every init calls this again with the
     * same keys.
     */
    private void registerProviders() {
        ProviderManager.addIQProvider("query",
                "http://jabber.org/protocol/econfig",
                EntityConfigure.class);
        ProviderManager.addIQProvider("query", "jabber:iq:private",
                new PrivateDataManager.PrivateDataIQProvider());
        ProviderManager.addIQProvider("query", "jabber:iq:time", Time.class);
        ProviderManager.addExtensionProvider("html",
                "http://jabber.org/protocol/xhtml-im",
                new XHTMLExtensionProvider());
        ProviderManager.addExtensionProvider("x", "jabber:x:roster",
                new RosterExchangeProvider());
        ProviderManager.addExtensionProvider("x", "jabber:x:event",
                new MessageEventProvider());
        // Each chat-state element name needs its own registration, even though all five use the
        // same provider class.
        ProviderManager.addExtensionProvider("active",
                "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        ProviderManager.addExtensionProvider("composing",
                "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        ProviderManager.addExtensionProvider("paused",
                "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        ProviderManager.addExtensionProvider("inactive",
                "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        ProviderManager.addExtensionProvider("gone",
                "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        ProviderManager.addExtensionProvider(
                DeliveryReceipt.ELEMENT,
                DeliveryReceipt.NAMESPACE, new DeliveryReceipt.Provider());
        // A receipt "request" element goes to the SDK's own DeliveryReceiptRequestAndType parser
        // rather than a Smack one.
        ProviderManager.addExtensionProvider(
                "request",
                DeliveryReceipt.NAMESPACE,
                new DeliveryReceiptRequestAndType.Provider());

        // FileTransfer
        ProviderManager.addIQProvider("si", "http://jabber.org/protocol/si",
                new StreamInitiationProvider());
        ProviderManager.addIQProvider("query",
                "http://jabber.org/protocol/bytestreams",
                new BytestreamsProvider());

        // 创建群组邀请扩展
        ProviderManager.addExtensionProvider("x", "jabber:x:conference",
                new GroupChatInvitation.Provider());

        // 接收离线消息提醒
        ProviderManager.addExtensionProvider("x", "cmcc:offline:pushpull:count", new OffinePushPull.Provider());

        // 增加接收消息扩展字段
        ProviderManager.addExtensionProvider("x", "jabber:x:message:extraData", new ExtraMessageData.Provider());

        // 设置勿扰
        ProviderManager.addIQProvider("query", "jabber:iq:silence", new SilenceItemsProvider());
        // Service Discovery
        ProviderManager.addIQProvider("query", "http://jabber.org/protocol/disco#items",
                new DiscoverItemsProvider());
        ProviderManager.addIQProvider("query", "http://jabber.org/protocol/disco#info",
                new DiscoverInfoProvider());
        ProviderManager.addIQProvider("query", "jabber:iq:userinfo",
                new DiscoverUserInfoProvider());
        // Data Forms
        ProviderManager.addExtensionProvider("x", "jabber:x:data",
                new DataFormProvider());

        ProviderManager.addExtensionProvider("x",
                "http://jabber.org/protocol/muc#user", new MUCUserProvider());

        // 获取群组ID
        ProviderManager.addIQProvider("uri", "", new GetGroupIdProvider());
        ProviderManager.addIQProvider("uri", "jabber:client",
                new GetGroupIdProvider());
        // 获取群组信息
        ProviderManager.addIQProvider("query", "getroomlist",
                new DiscoverItemsProvider());
        ProviderManager.addIQProvider("query", "getroomname",
                new GetGroupInfoProvider());
        ProviderManager.addIQProvider("query", "getroomproperties",
                new GetGroupInfoProvider());
        ProviderManager.addIQProvider("query", "getroomowner",
                new DiscoverItemsProvider());

        // 设置群自然名称
        ProviderManager.addExtensionProvider("x", "set-natural-name",
                new GroupChatSetName.Provider());

        // 群组创建与修改消息扩展
        ProviderManager.addExtensionProvider("x", "roomcreated",
                new CreateGroupMessage.CreateGroupProvider());
        // Each group-change element gets its own GroupModifiedProvider, constructed with the same
        // string as its namespace. A new event type needs a matching pair added here.
        ProviderManager.addExtensionProvider("x", "inviting",
                new GroupModifiedProvider("inviting"));
        ProviderManager.addExtensionProvider("x", "invitationaccepted",
                new GroupModifiedProvider("invitationaccepted"));
        ProviderManager.addExtensionProvider("x", "invitationdeclined",
                new GroupModifiedProvider("invitationdeclined"));
        ProviderManager.addExtensionProvider("x", "newmember",
                new GroupModifiedProvider("newmember"));
        ProviderManager.addExtensionProvider("x", "newowner",
                new GroupModifiedProvider("newowner"));
        ProviderManager.addExtensionProvider("x", "exited",
                new GroupModifiedProvider("exited"));
        ProviderManager.addExtensionProvider("x", "roomdestroyed",
                new GroupModifiedProvider("roomdestroyed"));
        ProviderManager.addExtensionProvider("x", "ownerbehandover",
                new GroupModifiedProvider("ownerbehandover"));
        ProviderManager.addExtensionProvider("x", "bekicked",
                new GroupModifiedProvider("bekicked"));
        ProviderManager.addExtensionProvider("x", "beadmin",
                new GroupModifiedProvider("beadmin"));
        ProviderManager.addExtensionProvider("x", "admincanceled",
                new GroupModifiedProvider("admincanceled"));
        ProviderManager.addExtensionProvider("x", "joinrequest",
                new GroupModifiedProvider("joinrequest"));
        ProviderManager.addExtensionProvider("x", "beapproved",
                new GroupModifiedProvider("beapproved"));
        ProviderManager.addExtensionProvider("x", "berefused",
                new GroupModifiedProvider("berefused"));
        ProviderManager.addExtensionProvider("x", "nicknamechanged",
                new GroupModifiedProvider("nicknamechanged"));

        // @ 消息
        ProviderManager.addExtensionProvider("x",
                "jabber:x:atMessageExtention", new AtMessageProvider());

        // MUC Admin, Owner
        ProviderManager.addIQProvider("query",
                "http://jabber.org/protocol/muc#admin",
                new MUCAdminProvider());
        ProviderManager.addIQProvider("query",
                "http://jabber.org/protocol/muc#owner",
                new MUCOwnerProvider());

        // Delayed Delivery
        ProviderManager.addExtensionProvider("x", "jabber:x:delay",
                new DelayInformationProvider());
        // Version
        ProviderManager.addIQProvider("query", "jabber:iq:version",
                Version.class);
        // VCard
        ProviderManager.addIQProvider("vCard", "vcard-temp", new VCardProvider());
        // Offline Message Requests
        ProviderManager.addIQProvider("offline", "http://jabber.org/protocol/offline",
                new OfflineMessageRequest.Provider());
        // Offline Message Indicator
        ProviderManager.addExtensionProvider("offline", "http://jabber.org/protocol/offline",
                new OfflineMessageInfo.Provider());
        // Last Activity
        ProviderManager.addIQProvider("query", "jabber:iq:last", new LastActivity.Provider());
        // User Search
        ProviderManager.addIQProvider("query", "jabber:iq:search", new UserSearch.Provider());
        // SharedGroupsInfo
        ProviderManager.addIQProvider("sharedgroup", "http://www.jivesoftware.org/protocol/sharedgroup", new SharedGroupsInfo.Provider());
        // JEP-33: Extended Stanza Addressing
        ProviderManager.addExtensionProvider("addresses", "http://jabber.org/protocol/address", new MultipleAddressesProvider());


    }
    /**
     * The priority is fixed at 8. The flag is set only after the send succeeds, so a
     * NotConnectedException leaves it false and a later call retries. The method is not
     * synchronized, and it throws if init has never run, because connection is null.
     */
    public void sendOnlinePacket() {
        if (onlineAvailable == false) {
            Presence presence = new Presence(Presence.Type.available);
            presence.setPriority(8);
            try {
                connection.sendPacket(presence);
                onlineAvailable = true;
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * This behaves like sendOnlinePacket, but nothing is sent until setListenerAdded(true) has
     * been called since the last init.
     */
    public void sendOnlinePacketAfterReconected() {
        if (onlineAvailable == false && listenerAdded == true) {
            Presence presence = new Presence(Presence.Type.available);
            presence.setPriority(8);
            try {
                connection.sendPacket(presence);
                onlineAvailable = true;
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }
    public void setListenerAdded(boolean listenerAdded) {
        this.listenerAdded = listenerAdded;
    }

    /**
     * 打标识符,在init和disconnect时标记为false
     */
    public void setOnlineAvailable(boolean onlineAvailable) {
        this.onlineAvailable = onlineAvailable;
    }
    /**
     * Both presence flags are reset so the new session sends presence afresh. SmackAndroid is
     * initialised with the application context that CMIMHelper provides.
     */
    public synchronized XMPPConnection init(String _xmppHost, int _xmppPort) {
        sLogger.w("init . _xmppHost:" + _xmppHost + ", _xmppPort："
                + _xmppPort);
        onlineAvailable = false;
        listenerAdded = false;
        SmackAndroid
                .init(CMIMHelper.getCmAccountManager().getApplicationContext());
        registerProviders();
        try {
            sLogger.w("init,Class.forName ReconnectionManager");
            // Class.forName loads the class and runs its static initializer. A failure here is
            // only printed, and init carries on.
            Class.forName("org.jivesoftware.smack.ReconnectionManager");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Automatic presence on login is turned off, so presence goes out only through the two
        // send methods above. Reconnection is allowed. Security mode is enabled, so TLS is used
        // when the server offers it.
        ConnectionConfiguration config = new ConnectionConfiguration(_xmppHost,
                _xmppPort);
        config.setDebuggerEnabled(CMChatConfig.APPConfig.isDebuggerEnabled());
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
        config.setReconnectionAllowed(true);
        config.setSendPresence(false);

        // Stream compression is off when useCMCCLogin is set and on otherwise.
        if(CMChatConfig.useCMCCLogin) {
            config.setCompressionEnabled(false);
        } else {
            config.setCompressionEnabled(true);
        }
        // This static default makes rosters created afterwards accept every subscription request
        // automatically.
        Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.accept_all);
        // The new connection replaces the field and is returned unconnected. A background
        // disconnect still holding the old connection will then leave this one alone.
        connection = new XMPPTCPConnection(config);
        return connection;
    }
}
