/*
 * Wraps a Smack connection for contact-list work: sending and answering friend requests, removing
 * roster entries, listing roster contacts, querying one user's or the logged-in user's profile
 * through service discovery, searching users on the server's search service, and reading or
 * setting per-user mute flags with custom IQs. Access goes through a lazily created singleton that
 * captures the connection from XMPPConnectionManager when it is built. Every outgoing request is
 * preceded by a sendOnlinePacket call. Most methods report through a listener callback, while the
 * mute methods return values or throw Smack exceptions.
 */
package com.selrilin.sdk.manager;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.business.DoPresenceMessage;
import com.selrilin.sdk.business.UpdateContactInfoMessage;
import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.entity.CMContact;
import com.selrilin.sdk.extentions.DiscoverUserInfo;
import com.selrilin.sdk.extentions.SilenceItems;
import com.selrilin.sdk.utils.CMChatListener;
import com.selrilin.sdk.utils.CMContactListener;
import com.selrilin.sdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.SmackException.NotLoggedInException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.filter.IQTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket.ItemType;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.ReportedData.Row;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.xdata.Form;

/**
 * 通讯录管理类，主要管理通讯录相关的操作
 * 
 */
public class CMContactManager
{

    /**
     * Captured once in the constructor; only getLoginedUserInfo and getMuteContacts refetch it,
     * and only when it is null.
     */
    private XMPPConnection connection;

    /**
     * Set by setContactListener and handed out by getCMContactListener; this class never calls it
     * itself.
     */
    private CMContactListener contactListener;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built manager
     * to another thread.
     */
    private static volatile CMContactManager instance = null;

    /**
     * Filled lazily by ensureRoster and overwritten on each loadAllContacts call, so deleteContact
     * may use a roster fetched earlier.
     */
    private Roster roster;

    private void ensureRoster()
    {
        if (roster == null)
            roster = XMPPConnectionManager.getInstance().getConnection().getRoster();
    }

    private CMContactManager()
    {
        // Manual mode keeps rosters created after this call from answering incoming subscribe
        // requests on their own, which leaves acceptance or refusal to dealWithInvitation.
        Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
        connection = XMPPConnectionManager.getInstance().getConnection();
    }

    protected static CMContactManager getInstance()
    {
        if (instance == null)
        {
            synchronized (CMContactManager.class)
            {
                if (instance == null)
                    instance = new CMContactManager();
            }
        }
        return instance;
    }

    /**
     * Only drops the singleton reference; the next getInstance builds a new manager that picks up
     * the current connection.
     */
    protected void destory()
    {
        instance = null;
    }

    /**
     * 加好友
     * 
     * @param userName:用户名
     * @param message:邀请内容
     */
    public void addContact(String userName, String message, CMChatListener.OnCMListener listener)
    {
        // A missing listener is a programming error and throws, while bad input is reported
        // through the listener instead.
        if (listener == null)
            throw new NullPointerException();
        if (userName == null || userName.isEmpty())
        {
            listener.onFailed("用户名不能为空");
            return;
        }
        if (!SdkUtils.checkUserName(userName))
        {
            listener.onFailed("用户名不合法，请重新输入");
            return;
        }

        CMContact contact = CMIMHelper.getCmAccountManager().getCurrentAccount();
        // Compares ignoring case, so "Alice" and "alice" are both treated as the logged-in user.
        // With no current account the self check is skipped.
        if (contact != null && userName.equalsIgnoreCase(contact.getUserName()))
        {
            listener.onFailed("不能添加自己为好友");
            return;
        }

        try
        {
            Presence subscription = new Presence(Presence.Type.subscribe);
            subscription.setTo(SdkUtils.getJidFromUserName(userName)); // 用户名字
            if (message != null && !message.isEmpty())
            {
                subscription.setStatus(message);
            }
            // The collector must exist before the presence is sent so that no reply can slip past
            // it. It accepts the next IQ of type set or error from the connection.
            PacketFilter responseFilter = new OrFilter(new IQTypeFilter(IQ.Type.SET),
                    new IQTypeFilter(IQ.Type.ERROR));
            PacketCollector responseCollector = connection
                    .createPacketCollector(responseFilter);
            try
            {
                XMPPConnectionManager.getInstance().sendOnlinePacket();
                connection.sendPacket(subscription);
            } catch (NotConnectedException e)
            {
                // Cancels the collector on a send failure so it stops gathering packets, then
                // rethrows so the outer handler reports the failure.
                responseCollector.cancel();
                throw e;
            }

            // Blocks until a matching IQ arrives or the reply timeout passes. An error IQ throws
            // XMPPErrorException, which is reported as already being friends; a timeout gives
            // NoResponseException.
            responseCollector.nextResultOrThrow();
            listener.onSuccess();
        } catch (NotConnectedException e)
        {
            e.printStackTrace();
            listener.onFailed("添加好友失败");
        } catch (NoResponseException e)
        {
            e.printStackTrace();
            listener.onFailed("添加好友失败");
        } catch (XMPPErrorException e)
        {
            e.printStackTrace();
            listener.onFailed("添加好友失败，已经是好友");
        }
    }

    /**
     * 处理好友邀请
     * 
     * @param userName:邀请人的用户名
     * @param accept：true 接受，false 拒绝
     * @param listener
     */
    public void dealWithInvitation(String userName, boolean accept,
            CMChatListener.OnCMListener listener)
    {
        if (listener == null)
            throw new NullPointerException();
        if (userName == null || userName.isEmpty())
        {
            listener.onFailed("用户名不能为空");
            return;
        }

        try
        {
            // Accepting sends subscribed and refusing sends unsubscribed, each with a fixed status
            // text. Success is reported as soon as the packet is sent, without waiting for any
            // reply.
            Presence subscription = new Presence(
                    accept ? Presence.Type.subscribed : Presence.Type.unsubscribed);
            subscription.setTo(SdkUtils.getJidFromUserName(userName)); // 邀请人的用户名
            subscription.setStatus(accept ? "接受好友请求" : "[REFUSE]");
            XMPPConnectionManager.getInstance().sendOnlinePacket();
            connection.sendPacket(subscription);
            listener.onSuccess();
        } catch (Exception e)
        {
            listener.onFailed(e.getMessage());
        }
    }

    /**
     * 
     * @param userName:用户UserName
     * @param nickName：用户昵称
     * @param listener ：监听回调
     */
    public void deleteContact(String userName, String nickName, CMChatListener.OnCMListener listener)
    {
        if (listener == null)
            throw new NullPointerException();
        if (userName == null || userName.isEmpty())
        {
            listener.onFailed("用户名不能为空");
            return;
        }
        String jid = SdkUtils.getJidFromUserName(userName);
        try
        {
            ensureRoster();
            RosterEntry entry = roster.getEntry(jid);
            // Only entries with a real subscription state are removed. A missing entry, or one
            // typed none or remove, fails with a not-a-friend message and sends no request.
            if (entry != null && entry.getType() != ItemType.none && entry.getType() != ItemType.remove)
            {
                XMPPConnectionManager.getInstance().sendOnlinePacket();
                roster.removeEntry(entry);
                listener.onSuccess();
            } else
                listener.onFailed("删除失败，不是好友");

        } catch (NotConnectedException e)
        {
            e.printStackTrace();
            listener.onFailed("删除好友失败");
        } catch (NotLoggedInException e)
        {
            e.printStackTrace();
            listener.onFailed("删除好友失败");
        } catch (NoResponseException e)
        {
            e.printStackTrace();
            listener.onFailed("删除好友失败");
        } catch (XMPPErrorException e)
        {
            e.printStackTrace();
            listener.onFailed("删除失败，不是好友");
        }
    }

    public CMContactListener getCMContactListener()
    {
        return contactListener;
    }

    /**
     * 根据登录用户名获取好友信息
     * 
     * @param userName
     * @return
     */
    public CMContact getContactByUserName(String userName)
    {
        CMContact contact = null;
        // Every failure, including the IllegalArgumentException for an invalid name, is caught and
        // printed, so callers get null rather than an exception.
        try
        {
            if (!SdkUtils.checkUserName(userName))
            {
                throw new IllegalArgumentException(userName + "，输入用户名不合法");
            }
            ServiceDiscoveryManager discoverManager = ServiceDiscoveryManager
                    .getInstanceFor(connection);
            DiscoverUserInfo discoverUserInfo = discoverManager
                    .discoverUserInfo(SdkUtils.getStringWithAppkey(userName));

            // The contact is created only after discovery returns, so any failure leaves the
            // result null.
            contact = new CMContact();

            contact.setUserName(SdkUtils.getStringWithoutAppkey(discoverUserInfo.getUsername()));
            contact.setName(discoverUserInfo.getName());
            contact.setPhoneNumber(discoverUserInfo.getPhone());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return contact;
    }

    /**
     * 获取当前登录用户信息
     * 
     * @return
     */
    public CMContact getLoginedUserInfo()
    {
        // Refetches the connection if it is null and returns null when none exists yet.
        if (connection == null)
        {
            connection = XMPPConnectionManager.getInstance().getConnection();
        }
        if (connection == null)
            return null;
        CMContact contact = null;
        try
        {
            // The contact is created before discovery, so a failure later in the try returns a
            // partly filled or empty contact rather than null.
            contact = new CMContact();
            ServiceDiscoveryManager discoverManager = ServiceDiscoveryManager
                    .getInstanceFor(connection);
            DiscoverUserInfo discoverUserInfo = discoverManager
                    .discoverUserInfo(null);
            contact.setUserName(SdkUtils.getStringWithoutAppkey(discoverUserInfo.getUsername()));

            contact.setName(discoverUserInfo.getName());
            contact.setPhoneNumber(discoverUserInfo.getPhone());
            // An empty user name from discovery is replaced with the name stored at login.
            if (contact.getUserName().isEmpty())// 未返回用户名时使用登录用户名
            {
                contact.setUserName(CMChatGlobalStorage.getInstance().getLoginUserName());
            }
            // Caches the phone number in a shared static for other SDK code.
            SdkUtils.myPhone = discoverUserInfo.getPhone();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return contact;
    }

    /**
     * 获取屏蔽用户列表
     * 
     * @return
     * @throws NotConnectedException
     * @throws NoResponseException
     * @throws XMPPErrorException
     */
    public List<String> getMuteContacts() throws NotConnectedException, NoResponseException, XMPPErrorException
    {
        // The IQ is built before the connection check; only the send needs the connection.
        FetchSilenceItemsIQ silenceItemsIQ = new FetchSilenceItemsIQ(this);

        if (connection == null)
        {
            connection = XMPPConnectionManager.getInstance().getConnection();
        }
        XMPPConnectionManager.getInstance().sendOnlinePacket();
        PacketCollector responseCollector = connection
                .createPacketCollectorAndSend(silenceItemsIQ);
        Packet responsePacket = responseCollector.nextResultOrThrow();
        // The reply is cast straight to SilenceItems, so any other reply type throws
        // ClassCastException to the caller.
        List<SilenceItems.Item> receiveList = ((SilenceItems) responsePacket).getItems();

        List<String> _return = new ArrayList<String>();
        for (SilenceItems.Item item : receiveList)
        {
            // Items without an entity ID are skipped instead of adding null to the list.
            if (item.getEntityID() != null)
                _return.add(SdkUtils.getStringWithoutAppkey(item.getEntityID()));
        }
        return _return;

    }

    /**
     * 获取所有联系人
     * 
     */
    public void loadAllContacts(CMChatListener.OnContactListener listener)
    {
        if (listener == null)
            throw new NullPointerException();

        // Reads the roster from the manager's current connection rather than the cached field,
        // then stores it in the field for ensureRoster to reuse.
        roster = XMPPConnectionManager.getInstance().getConnection().getRoster();
        if (roster == null)
        {
            listener.onFailed("获取联系人列表失败");
            return;
        }

        List<CMContact> contacts = new ArrayList<CMContact>();
        for (RosterEntry rosterEntry : roster.getEntries())
        {
            // Keeps only entries whose subscription is both, from or to; entries typed none or
            // remove are not counted as contacts.
            if (rosterEntry.getType() != ItemType.both
                    && rosterEntry.getType() != ItemType.from
                    && rosterEntry.getType() != ItemType.to)
            {
                continue;
            }
            CMContact contact = new CMContact();
            contact.setName(rosterEntry.getName());
            contact.setPhoneNumber(rosterEntry.getPhone());
            // The user name comes from the entry's user ID through getUserNameFromUserId, unlike
            // the search and discovery paths, which use getStringWithoutAppkey.
            contact.setUserName(SdkUtils.getUserNameFromUserId(rosterEntry.getUser()));
            contacts.add(contact);
        }
        listener.onSuccess(contacts);
    }

    /**
     * 设置屏蔽联系人
     * 
     * @param userName:被屏蔽人
     * @param isMute:true为屏蔽，false取消屏蔽
     * @throws NotConnectedException
     * @throws NoResponseException
     * @throws XMPPErrorException
     */
    public void muteNotifications(String userName, boolean isMute)
            throws NotConnectedException, NoResponseException, XMPPErrorException
    {
        if (!SdkUtils.checkUserName(userName))
        {
            throw new IllegalArgumentException("用户名不合法");
        }
        SetSilenceIQ setIQ = new SetSilenceIQ(this, isMute, userName);
        // The target is a fixed user on the pushsilence subdomain of the configured service name.
        // The IQ type is set explicitly to SET.
        setIQ.setTo("silentpush1@pushsilence." + CMChatConfig.ServerConfig.xmppServiceName);
        setIQ.setType(IQ.Type.SET);
        XMPPConnectionManager.getInstance().sendOnlinePacket();
        PacketCollector responseCollector = connection.createPacketCollectorAndSend(setIQ);
        // Waits for the reply and throws XMPPErrorException if the server returns an error;
        // nothing is returned on success.
        responseCollector.nextResultOrThrow();
    }

    /**
     * 根据关键字从服务器查找用户
     * 
     * @param searchString：可以是用户名，昵称
     * @param listener
     */
    public void searchContactsFromServer(String searchString,
            CMChatListener.OnContactListener listener)
    {
        if (listener == null)
            throw new NullPointerException();

        // The search keyword must pass the same check used for user names.
        if (!SdkUtils.checkUserName(searchString))
        {
            listener.onFailed("搜索关键字不合法,请输入合法关键字");
            return;
        }

        List<CMContact> contacts = null;
        UserSearchManager usersearch = new UserSearchManager(connection);
        Form searchForm;
        try
        {
            searchForm = usersearch.getSearchForm("search." + CMChatConfig.ServerConfig.xmppServiceName);
            Form answerForm = searchForm.createAnswerForm();
            answerForm.setAnswer("Username", true);
            answerForm.setAnswer("Name", true);

            // A trailing "%" is added before the app key is applied, so "tom" is sent as
            // getStringWithAppkey("tom%"), which asks for names that start with the keyword.
            answerForm.setAnswer("search", SdkUtils.getStringWithAppkey(searchString + "%"));
            ReportedData data = usersearch.getSearchResults(answerForm, "search."
                    + CMChatConfig.ServerConfig.xmppServiceName);
            List<Row> rows = data.getRows();
            // If the server gives no rows, contacts stays null and onSuccess receives null rather
            // than an empty list.
            if (rows != null)
            {
                contacts = new ArrayList<CMContact>();
                for (Row row : rows)
                {
                    // Rows whose first JID value equals the cached own JID are skipped, so the
                    // searcher never appears in the results.
                    if (row.getValues("JID").get(0).equals(SdkUtils.myJid))
                    {
                        continue;
                    }
                    CMContact contact = new CMContact();
                    contact.setUserName(SdkUtils.getStringWithoutAppkey(row.getValues("Username").get(0)));
                    contact.setName(row.getValues("Name").get(0));
                    contacts.add(contact);
                }
            }
        } catch (NoResponseException e)
        {
            listener.onFailed(e.getMessage());
            e.printStackTrace();
            return;
        } catch (XMPPErrorException e)
        {
            listener.onFailed(e.getMessage());
            e.printStackTrace();
            return;
        } catch (NotConnectedException e)
        {
            listener.onFailed(e.getMessage());
            e.printStackTrace();
            return;
        }

        // Reached only when no Smack exception occurred; each caught failure has already returned
        // after onFailed.
        listener.onSuccess(contacts);
    }

    public void setContactListener(CMContactListener contactListener)
    {
        this.contactListener = contactListener;
        // Besides storing the listener, this registers the presence and contact-update handlers on
        // the captured connection.
        DoPresenceMessage.addPresenceListener(connection);
        UpdateContactInfoMessage.addPresenceListener(connection);
    }
}
