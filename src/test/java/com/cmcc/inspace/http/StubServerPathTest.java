package com.cmcc.inspace.http;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** The app's login URL reaches the stand-in server over TLS and a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StubServerPathTest {
    @Test
    public void loginUrlReachesServer() throws Exception {
        StubServer.ensureStarted();
        Request request = new Request.Builder().url(HttpConstants.URL_LOGIN_ENC)
                .post(new FormBody.Builder().add("phoneNo", "13800000001").add("passwd", "0").build()).build();
        Response response = new OkHttpClient().newCall(request).execute();
        String body = response.body().string();
        assertTrue(body, body.contains("\"code\":1003"));
    }
}
