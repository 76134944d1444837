/*
 * Base for list and web pages. Each page builds its view once, in the constructor, through
 * initView. It loads content later through initData, which can first take the progress dialog that
 * subclasses show.
 */
package com.cmcc.inspace.project;

import android.content.Context;
import android.view.View;

import com.cmcc.inspace.util.ProgressDialogUtil;

public abstract class BasePager {

    public Context context;
    protected ProgressDialogUtil progressDialogUtil;
    private View view;
    public String passId;

    public BasePager(Context context,String passId) {
        this.context = context;
        this.passId = passId;
        // Runs before subclass field initializers, so a field set inside initView must have no
        // initializer or it is overwritten.
        view = initView();
    }

    public abstract View initView();

    public View getRootView() {
        return view;
    }

    public void initData(ProgressDialogUtil progressDialogUtil) {
        if (null != progressDialogUtil) {
            this.progressDialogUtil = progressDialogUtil;
        }
        initData();
    }

    public abstract void initData();

}
