/*
 * Builds and shows an invite dialog with two share targets and a cancel button, all from one
 * static call. show fills the shared dialog_invite_friends layout with invite texts and stores
 * "120" under the "shareType" preference before any share is tapped. It wires each share row to
 * the matching WXShareUtil method with the caller's url, title, content and image id. Every button
 * dismisses the dialog after acting.
 */
package com.cmcc.inspace.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.WXShareUtil;

public class InviteDialog {
    /**
     * This holds the dialog from the most recent show call, and the click handlers dismiss through
     * this field.
     */
    private static Dialog dialog;

    public static void show (final Context context, final String url, final String title, final String content, final int imgid) {
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_invite_friends);

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvInviteNumber = (TextView) dialog.findViewById(R.id.tv_invite_number);
        TextView tvLoginNotice = (TextView) dialog.findViewById(R.id.login_notice_2);
        tvInviteNumber.setText("邀请好友");
        tvLoginNotice.setText("邀请成功赚资产，每天最多赚10万");
       // The value is written at show time, not at share time, so it is in place whichever button
       // is tapped.
       SharedPreferencesUitls.saveString(context,"shareType","120");
        LinearLayout ll_wx_time_line = (LinearLayout) dialog.findViewById(R.id.ll_share_weixin_time_line);
        LinearLayout ll_wx_frends = (LinearLayout) dialog.findViewById(R.id.ll_share_weixin_frends);

        ll_wx_time_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXShareUtil.getInstance(context).shareWebPageToWeiXinTimeLine(url, title, content, imgid);
                dialog.dismiss();
            }
        });

        ll_wx_frends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXShareUtil.getInstance(context).shareWebPageToWeiXinFriend(url, title, content, imgid);
                dialog.dismiss();
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
