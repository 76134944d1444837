package com.cmcc.inspace.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cmcc.inspace.AppRun;
import com.cmcc.inspace.http.request.GetRelateUserInfoHttpRequest;
import com.cmcc.inspace.http.requestbean.TokenBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The app's request class reaches the stand-in server, which refuses a request with no token. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StubServerPathTest {
    @Test
    public void userInfoWithoutTokenIsRefused() throws Exception {
        StubServer.ensureStarted();
        final Message[] reply = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = Message.obtain(msg);
            }
        };
        new GetRelateUserInfoHttpRequest(new TokenBean(""), handler).doRequest();
        assertTrue(AppRun.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        }, 10000));
        assertEquals(41, reply[0].what);
        JSONObject body = new JSONObject((String) reply[0].obj);
        assertEquals(1012, body.getInt("code"));
        assertEquals("请先登录", body.getString("errorMessage"));
    }
}
