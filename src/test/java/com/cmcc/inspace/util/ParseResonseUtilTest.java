package com.cmcc.inspace.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParseResonseUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void successIsCode1000() {
        assertTrue(ParseResonseUtil.isResponseCorrect("{\"code\":1000,\"token\":\"t\"}"));
    }

    @Test
    public void errorBodyToastsItsMessage() {
        String body = "{\"code\":1002,\"errorMessage\":\"密码错误\"}";
        assertFalse(ParseResonseUtil.isResponseCorrect(body));
        ParseResonseUtil.toastProcessError(body, context);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyBodyIsANetworkError() {
        assertFalse(ParseResonseUtil.isResponseCorrect(""));
        ParseResonseUtil.toastProcessError("", context);
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
    }
}
