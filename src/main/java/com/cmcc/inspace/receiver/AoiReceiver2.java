/*
 * Receives broadcasts and reads each intent's action string; onReceive does no other work with it.
 */
package com.cmcc.inspace.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AoiReceiver2 extends BroadcastReceiver {


    public AoiReceiver2() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
    }
}
