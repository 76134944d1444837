/*
 * Sends one MessageDelivery packet over the shared XMPP connection. If the manager holds no
 * connection, nothing happens; a NotConnectedException is printed and swallowed.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.extentions.MessageDelivery;

import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;

public class MessageService {

    public static void enableDeliverReceiptPacket() {
        XMPPConnection connection = XMPPConnectionManager.getInstance()
                .getConnection();
        // No packet is built or queued when the manager holds no connection.
        if (connection != null){
            MessageDelivery packet = new MessageDelivery();
            try {
                connection.sendPacket(packet);
            } catch (NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

}
