/*
 * Callback pair with a success hook and a failure hook, each receiving an Android Context.
 */
package com.cmcc.inspace.interfaces;

import android.content.Context;

public interface LogUmengInter {

    void doAfterLogUmengSuc(Context context);
    void doAfterLogUmengFail(Context context);

}
