/*
 * Builds and shows a share dialog in two forms: one shares a web page (url, title, content, image
 * id) and one shares a Bitmap. Both overloads inflate the same dialog_invite_friends layout used
 * by InviteDialog, set share texts, and store "130" under the "shareType" preference when the
 * dialog opens. The two share rows call the matching WXShareUtil timeline or friend method and
 * then dismiss; Cancel only dismisses.
 */
package com.cmcc.inspace.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.util.SharedPreferencesUitls;
import com.cmcc.inspace.util.WXShareUtil;

public class ShareDialog {
    /**
     * Both overloads share this field and overwrite it on every call. Handlers dismiss through it,
     * so it holds the most recently shown dialog.
     */
    private static Dialog dialog;

    public static void show(final Context context, final String url, final String title, final String content, final int imgid) {
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_invite_friends);

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvInviteNumber = (TextView) dialog.findViewById(R.id.tv_invite_number);
        TextView tvLoginNotice = (TextView) dialog.findViewById(R.id.login_notice_2);
        tvInviteNumber.setText("分享下载");
        tvLoginNotice.setText("分享成功赢和米，每天最多赢100和米");
       // The value is stored as soon as the dialog is shown, before and regardless of any share
       // choice.
       SharedPreferencesUitls.saveString(context,"shareType","130");
        LinearLayout ll_wx_time_line = (LinearLayout) dialog.findViewById(R.id.ll_share_weixin_time_line);
        LinearLayout ll_wx_frends = (LinearLayout) dialog.findViewById(R.id.ll_share_weixin_frends);

        ll_wx_time_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share call runs first, and the dialog is dismissed right after it returns.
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
    /**
     * This uses the same dialog and texts as the web-page overload. Only the share calls differ:
     * they send the given Bitmap instead of a link.
     */
    public static void show(final Context context,final Bitmap bitmap) {
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_invite_friends);

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvInviteNumber = (TextView) dialog.findViewById(R.id.tv_invite_number);
        TextView tvLoginNotice = (TextView) dialog.findViewById(R.id.login_notice_2);
        tvInviteNumber.setText("分享下载");
        tvLoginNotice.setText("分享成功赢和米，每天最多赢100和米");
       // This is the same preference value as the web-page overload, so the two forms are recorded
       // identically.
       SharedPreferencesUitls.saveString(context,"shareType","130");
        LinearLayout ll_wx_time_line = (LinearLayout) dialog.findViewById(R.id.ll_share_weixin_time_line);
        LinearLayout ll_wx_frends = (LinearLayout) dialog.findViewById(R.id.ll_share_weixin_frends);

        ll_wx_time_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the bitmap to the timeline share, then dismisses.
                WXShareUtil.getInstance(context).shareBitmapToWeiXinTimeLine(bitmap);
                dialog.dismiss();
            }
        });

        ll_wx_frends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXShareUtil.getInstance(context).shareBitmapToWeiXinFriend(bitmap);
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
