/*
 * Builds the whole dialog in code when it is created. A white panel with rounded corners holds the
 * centred message and, under it, an OK text whose click dismisses the dialog. Every size comes
 * from one padding of 20dp, computed from the screen density.
 */
package com.cmcc.inspace.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.inspace.R;

/**
 * A dialog with one message and an OK button that closes it.
 */
public class DialogConfirm extends Dialog {

    private final String message;

    public DialogConfirm(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes before the
        // layout is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 20dp in pixels, e.g. 60 at density 3.0. Half of it is the corner radius and the top
        // padding of the OK text.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(padding / 2f);
        content.setBackground(background);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(0xFF333333);
        // Centring the message keeps multi-line text balanced inside the panel.
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding, padding, padding);
        content.addView(messageView);
        TextView okView = new TextView(context);
        okView.setText(R.string.dialog_confirm_ok);
        okView.setTextColor(0xFF1E88E5);
        okView.setGravity(Gravity.CENTER);
        okView.setPadding(padding, padding / 2, padding, padding);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(okView);
        setContentView(content);
    }
}
