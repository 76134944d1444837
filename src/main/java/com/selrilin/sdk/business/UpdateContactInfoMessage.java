/*
 * Listens for normal-type chat messages that carry an Instruction extension announcing a contact's
 * new phone number or nickname. It forwards the change to the registered contact listener and
 * acknowledges the message with a delivery receipt. addPresenceListener installs
 * ContactInfoPacketListener on a connection, and the listener reads type and content from the
 * extension. sendDeliveryReceipt then replies to the XMPP service name recorded at connect time
 * with a receipt that carries the original packet ID.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.extentions.MessageDeliveryReceipt;
import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.SdkUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

public class UpdateContactInfoMessage {

    private static class ContactInfoPacketListener implements PacketListener {
        @Override
        public void processPacket(Packet packet)
                throws NotConnectedException {
            if (packet == null)
                return;
            // Only Message packets are inspected for the extension; any other packet is ignored.
            if (packet instanceof Message) {
                Message msg = ((Message) packet);
                PacketExtension extension = msg.getExtension("Instruction",
                        "http://jabber.org/protocol/Instruction");
                if (extension != null) {
                    handleContactInfoExtension(extension, msg);
                }
            }

        }

        private void handleContactInfoExtension(PacketExtension extension,
                Message msg) {
            // With no contact listener set, the update is dropped and no receipt is sent.
            if (CMIMHelper.getCmContactManager().getCMContactListener() == null)
                return;
            DefaultPacketExtension subExtension = (DefaultPacketExtension) extension;

            // type decides which argument is filled. ContactnewPhone passes content as the phone
            // and contactNewNickName passes it as the nickname, leaving the other argument null;
            // both case-sensitive spellings must match what the sender uses.
            String type = subExtension.getValue("type");
            if (type != null) {
                if (type.equals("ContactnewPhone")) {
                    String newPhone = subExtension.getValue("content");
                    String from = SdkUtils.getAddressFromString(msg.getFrom(),
                            false);
                    CMIMHelper.getCmContactManager().getCMContactListener()
                            .onContactInfoUpdated(from, newPhone, null);
                } else if (type.equals("contactNewNickName")) {
                    String newNickname = subExtension.getValue("content");
                    String from = SdkUtils.getAddressFromString(msg.getFrom(),
                            false);
                    CMIMHelper.getCmContactManager().getCMContactListener()
                            .onContactInfoUpdated(from, null, newNickname);
                }
                // Any non-null type is acknowledged, including unrecognised ones, while a null
                // type gets no receipt.
                UpdateContactInfoMessage.sendDeliveryReceipt(msg);
            }

        }
    }

    private static void sendDeliveryReceipt(Packet packet) {
        // Without a packet ID the receipt would have nothing to refer to, so none is sent.
        if (packet.getPacketID() == null)
            return;
        // Addressed to the service name that connectXMPPServer records after connecting.
        Message notification = new Message(
                CMChatConfig.ServerConfig.xmppServiceName);
        MessageDeliveryReceipt receipt = new MessageDeliveryReceipt(
                packet.getPacketID());
        notification.addExtension(receipt);
        try {
            XMPPConnectionManager.getInstance().getConnection()
                    .sendPacket(notification);
        } catch (NotConnectedException e) {
            // A dropped connection loses the receipt; the error is only printed.
            e.printStackTrace();
        }
    }

    public static void addPresenceListener(XMPPConnection mConnection) {
        if (mConnection == null)
            return;
        // The OrFilter wraps a single filter, so only messages of type normal reach the listener.
        OrFilter orFilter = new OrFilter(
                new MessageTypeFilter(Message.Type.normal));
        mConnection.addPacketListener(new ContactInfoPacketListener(),
                orFilter);

    }

}
