/*
 * Shows a centred success dialog that puts one caller-supplied string into the tv_surplus_assets
 * view and offers two buttons. onCreate runs initView, initClick and initData in that order, since
 * the last two use views that initView looks up. Both buttons, tv_confirm_ok and tv_check_asset,
 * only dismiss the dialog.
 */
package com.cmcc.inspace.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cmcc.inspace.R;
import com.cmcc.inspace.util.LogUtils;

public class DialogInvestSucess extends Dialog implements View.OnClickListener{

    private TextView tvConfirmOk;
    private TextView tvCheckAsset;
    private TextView tvSurplusAssets;
    private TextView tvConfirmMessage;
    /**
     * Text for tv_surplus_assets; DialogInvest passes "388" here.
     */
    private String message;
    private Context context;

    public DialogInvestSucess(Context context,String message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is requested before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invest_sucess);
        initView();
        initClick();
        initData();
    }

    private void initView() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        tvConfirmOk = (TextView) findViewById(R.id.tv_confirm_ok);
        tvCheckAsset = (TextView) findViewById(R.id.tv_check_asset);
        tvSurplusAssets = (TextView) findViewById(R.id.tv_surplus_assets);
        tvConfirmMessage = (TextView) findViewById(R.id.tv_confirm_message);
    }

    private void initClick() {
        tvConfirmOk.setOnClickListener(this);
        tvCheckAsset.setOnClickListener(this);
    }

    private void initData() {
        tvSurplusAssets.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Both handled ids lead to the same dismiss and no listener is notified, so callers cannot
        // tell which button was pressed.
        switch (v.getId()) {
            case R.id.tv_confirm_ok:
                dismiss();
                break;
            case R.id.tv_check_asset:
                dismiss();
                break;
            default:
                LogUtils.d("");
                break;
        }
    }
}
