/*
 * Wraps one shared OkHttpClient and sends asynchronous results back to callers as Handler
 * messages. The client is built at class load with 10 second connect and read timeouts and with
 * the socket factory and hostname verifier from SSLSocketClient. The JSON helpers call
 * HttpConstants.selectServer, build a GET or a form-encoded POST carrying USER_AGENT and the
 * caller's tag, and pass the body or a fallback text to MessageSendUtil.processMessage from
 * OkHttp's worker thread. The two JSON variants differ only in the message code used for failures.
 * The class also handles JPEG encoding and upload, image download as a stream, query string
 * building and a blocking single-line fetch over HttpURLConnection.
 */
package com.cmcc.inspace.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.http.HttpConstants;
import com.cmcc.inspace.https.SSLSocketClient;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";
    private static final String CHARSET_NAME = "UTF-8";
    /**
     * The JSON helpers send reqBodyString under this type exactly as given, so the caller must
     * supply pairs that are already form-encoded.
     */
    public static final MediaType PLAIN = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    public static final MediaType JPEG = MediaType.parse("image/jpeg; charset=utf-8");
    /**
     * Computed once when the class initialises, from the OS release and Constants.versionName. The
     * JSON GET and POST requests send it as the User-Agent header.
     */
    public static final String USER_AGENT = "inspace" + "/" + "Android" + " " + Build.VERSION.RELEASE + "/" + Constants.versionName;

    /**
     * 按系统默认的信任库校验证书
     */
    private static class SystemTrustManager implements X509TrustManager {
        /**
         * The platform's default X509 trust manager. Each check is logged and then forwarded to
         * it, so the verdicts match system trust.
         */
        private final X509TrustManager delegate;

        SystemTrustManager() throws GeneralSecurityException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates. The
            // first trust manager returned is cast to X509TrustManager, so a different type would
            // throw ClassCastException from this constructor.
            factory.init((KeyStore) null);
            delegate = (X509TrustManager) factory.getTrustManagers()[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            Log.d(TAG, "checkClientTrusted");
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            Log.d(TAG, "checkServerTrusted");
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }

    }

    /**
     * 创建使用系统默认证书校验的SSLSocketFactory，失败时返回null
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        // Any failure, including one from the SystemTrustManager constructor, is swallowed, and
        // the method returns null.
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new SystemTrustManager()},
                    new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

    public static final OkHttpClient OK_HTTP_CLIENT;

    static {
        // Starts from a default client so OK_HTTP_CLIENT is never null. If building with the
        // SSLSocketClient settings throws, the error is logged and the default client is kept,
        // without the custom timeouts or TLS settings.
        OkHttpClient client = new OkHttpClient();
        try {
            client = client.newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                    .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                    .build();
        } catch (Exception e) {
            Log.e(TAG, "e:" + e.getMessage());
        }
        OK_HTTP_CLIENT = client;

    }

    /**
     * Int codes for the method parameter of the JSON helpers, which handle only GET and POST. PUT,
     * DELETE or any other value falls to the default branch, which sends no request and posts no
     * message.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    /**
     * 将图片压缩为JPEG字节数组
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // Inputs over 360000 bytes are scaled by 600 / width. A 1200-px-wide ARGB_8888 image
        // gets scale 0.5 and an output width of 600 px. A 300x300 ARGB_8888
        // image is exactly 360000 bytes and stays unscaled.
        float scale = 1f;
        // 如果图片的大小超过360000字节，则按比例缩放
        if (bitmap.getByteCount() > 360000f) {
            // The scale depends only on width, so any bitmap over the limit ends up 600 px wide,
            // even a narrow one. For example, a 400x300 ARGB_8888 bitmap is 480000 bytes, gets
            // scale 1.5 and becomes 600x450.
            scale = 600f / bitmap.getWidth();
        }
        //创建操作图片用的矩阵对象
        Matrix matrix = new Matrix();
        //执行图片的缩放
        matrix.postScale(scale, scale);
        Bitmap zoomAfterBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // Quality 100 keeps the most detail, so only the downscale makes the output smaller.
        zoomAfterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] buffer = byteArrayOutputStream.toByteArray();

        return buffer;
    }

    /**
     * Blocks until the response headers arrive, so it must not run on the Android main thread. The
     * caller owns the returned Response and must close it.
     */
    public static Response execute(Request request) throws IOException {
        return OK_HTTP_CLIENT.newCall(request).execute();
    }

    public void cacheResponse(File cacheDir) throws Exception {
        // 10 * 1024 * 1024 is a limit of 10485760 bytes for the cache directory.
        Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);
        OK_HTTP_CLIENT.newBuilder().cache(cache);
    }

    public static void enqueue(Request request) {
        // Failures are dropped, and a successful response is closed unread so its connection can
        // be reused.
        OK_HTTP_CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    public static void enqueue(Request request, Callback callback) {
        // The callback runs on an OkHttp worker thread and must close the response itself.
        OK_HTTP_CLIENT.newCall(request).enqueue(callback);
    }

    private static Request requestAddCookie(Request request) {
        // Calling newBuilder().build() with no changes gives a request with the same URL, method,
        // headers, body and tag.
        Request newRequest = request.newBuilder().build();
        return newRequest;
    }

    /**
     * Passes each tag in order to cancelTask. A null list throws NullPointerException.
     */
    public static void cancelTaskList(List<String> tags) {
        for (String tag : tags) {
            cancelTask(tag);
        }
    }

    public static void cancelTask(String tag) {
    }


    public static void bitmapEnqueueWithHandler(Bitmap bitmap, String url, String classTag, final int type, final Handler handler) {
        // Compression runs on the calling thread before the call is queued, so a large bitmap
        // costs time on whichever thread calls this method.
        byte[] bytes = bitmap2Bytes(bitmap);
        RequestBody requestBody = RequestBody.create(JPEG, bytes);
        // classTag becomes the request tag. The upload's response is closed without being read,
        // and failures post no message.
        Request request = new Request.Builder().url(url).post(requestBody).tag(classTag).build();
        OK_HTTP_CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * Works like jsonEnqueueWithHandler, except that failures are reported with what set to type.
     * The handler therefore has to tell the fallback text 网络不可用 apart from a real body by its
     * content.
     */
    public static void jsonEnqueueWithHandler1(int method, String reqBodyString, String url, String classTag, final int type, final Handler handler) {
        HttpConstants.selectServer();
        switch (method) {
            case Method.GET: {
                Request request = new Request.Builder()
                        .url(url)
                        .header("User-Agent", USER_AGENT)
                        .tag(classTag)
                        .build();
                OK_HTTP_CLIENT.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        LogUtils.e(TAG, "response failed" + e.getMessage());
                        MessageSendUtil.processMessage(handler, type, "网络不可用");
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        LogUtils.e(TAG, "response success:" + response.toString());
                        processHttpResponse1(response, handler, type);
                    }
                });
            }
            break;
            case Method.POST: {
                RequestBody reqBody = RequestBody.create(PLAIN, reqBodyString);
                LogUtils.e(TAG, "request url: " + url + " , request body:" + reqBodyString);
                Request request = new Request.Builder()
                        .url(url)
                        .header("User-Agent", USER_AGENT)
                        .post(reqBody)
                        .tag(classTag)
                        .build();

                OK_HTTP_CLIENT.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        MessageSendUtil.processMessage(handler, type, "网络不可用");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        processHttpResponse1(response, handler, type);
                    }
                });
            }
            break;
            default:
                break;
        }

    }

    /**
     * The result arrives as a Handler message. For status 200, 201 or 204, what is type and the
     * payload is the body string; for any other status or a transport failure, what is 9998 and
     * the payload is 网络不可用. The callbacks run on an OkHttp thread, and the Handler processes the
     * message on its own looper.
     */
    public static void jsonEnqueueWithHandler(int method, String reqBodyString, String url, String classTag, final int type, final Handler handler) {
        HttpConstants.selectServer();
        switch (method) {
            // GET sends no body, so reqBodyString is ignored on this branch.
            case Method.GET: {
                Request request = new Request.Builder()
                        .url(url)
                        .header("User-Agent", USER_AGENT)
                        .tag(classTag)
                        .build();
                OK_HTTP_CLIENT.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        LogUtils.e(TAG, "response failed" + e.getMessage());
                        MessageSendUtil.processMessage(handler, 9998, "网络不可用");
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        LogUtils.e(TAG, "response success:" + response.toString());
                        processHttpResponse(response, handler, type);
                    }
                });
            }
            break;
            case Method.POST: {
                RequestBody reqBody = RequestBody.create(PLAIN, reqBodyString);
                LogUtils.e(TAG, "request url: " + url + " , request body:" + reqBodyString);
                Request request = new Request.Builder()
                        .url(url)
                        .header("User-Agent", USER_AGENT)
                        .post(reqBody)
                        .tag(classTag)
                        .build();

                OK_HTTP_CLIENT.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        MessageSendUtil.processMessage(handler, 9998, "网络不可用");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        processHttpResponse(response, handler, type);
                    }
                });
            }
            break;
            default:
                break;
        }

    }

    /**
     * Downloads without the User-Agent header and without checking the status code, so an error
     * page also arrives as a stream.
     */
    public static void loadImage(String imgUrl, final int type, final Handler handler) {
        Request request = new Request.Builder()
                .url(imgUrl)
                .build();

        OK_HTTP_CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MessageSendUtil.processMessage(handler, 9998, "网络不可用");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body stream goes to the handler still open, and the response is not closed
                // here. The receiver must read and close the stream, and reading it performs
                // network I/O on the receiver's thread.
                InputStream inputStream = response.body().byteStream();
                // The payload is not a String, so MessageSendUtil's JSON check fails at the cast
                // and only logs.
                MessageSendUtil.processMessage(handler, type, inputStream);

            }
        });
    }

    public static void receiveHeaders(Request request, Headers headers) throws IOException {
    }

    /**
     * body().string() reads the whole body and closes the response, and a 204 yields an empty
     * string. Any other code, such as 404, closes the response and sends 网络不可用 under the caller's
     * type.
     */
    private static void processHttpResponse1(Response response, Handler handler, int type) throws IOException {
        int code = response.code();
        switch (code) {
            case 200:
            case 201:
            case 204:
                MessageSendUtil.processMessage(handler, type, response.body().string());
                break;
            default:
                response.close();
                MessageSendUtil.processMessage(handler, type, "网络不可用");
        }
    }

    /**
     * Differs from processHttpResponse1 only in the failure code: a 500 response becomes what 9998
     * with 网络不可用, while a 201 delivers its body under type.
     */
    private static void processHttpResponse(Response response, Handler handler, int type) throws IOException {
        int code = response.code();
        switch (code) {
            case 200:
            case 201:
            case 204:
                MessageSendUtil.processMessage(handler, type, response.body().string());
                break;
            default:
                response.close();
                MessageSendUtil.processMessage(handler, 9998, "网络不可用");
        }
    }

    public static String attachHttpGetParam(String url, String name, String value) {
        return url + "?" + name + "=" + value;
    }

    public static String attachHttpGetParams(String url, Map<String, String> params) {
        // The ? is added even when the map is empty, which gives url followed by ?.
        StringBuffer stringBuffer = new StringBuffer(url + "?");
        // Pairs follow the map's key order, which a HashMap does not fix, so {a=1, b=2} can give
        // url?a=1&b=2 or url?b=2&a=1. Values are appended raw, and a null value becomes the text
        // null.
        List<String> keys = new ArrayList<>(params.keySet());
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (i == keys.size() - 1) {
                stringBuffer.append(key);
                stringBuffer.append("=");
                stringBuffer.append(value);
            } else {
                stringBuffer.append(key);
                stringBuffer.append("=");
                stringBuffer.append(value);
                stringBuffer.append("&");
            }
        }
        return stringBuffer.toString();
    }

    public static String attachHttpUserInfoUrl(String url, Context context) {
        Map<String, String> params = new HashMap<>();
        // Only nickname goes through Uri.encode; phone and userid are added raw. A missing value
        // defaults to an empty string, which gives for example phone= in the query.
        params.put("nickname", Uri.encode(SharedPreferencesUitls.getString(context, "nameLabel", "")));
        params.put("phone", SharedPreferencesUitls.getString(context, "phone", ""));
        params.put("userid", SharedPreferencesUitls.getString(context, "userId", ""));
        return attachHttpGetParams(url, params);
    }

    /**
     * Blocking fetch of the first line of the response body using default HttpURLConnection
     * settings, so it must run off the main thread.
     */
    public static String getHtmlString(String refreshUrl) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        // Stays empty when any step throws, because the exception is swallowed. readLine returns
        // null for an empty body, so the method can also return null.
        String uploadVerUrlRes = "";
        try {
            url = new URL(refreshUrl);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            in = urlConnection.getInputStream();
            // InputStreamReader uses the platform default charset, and only the first line is
            // read.
            BufferedReader br1 = new BufferedReader(new InputStreamReader(in));
            uploadVerUrlRes = br1.readLine();
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return uploadVerUrlRes;
    }
}
