/*
 * Lazily builds one shared Apache HttpClient and caches it in a static field, then hands the same
 * instance to every caller until closeHttpConnection shuts it down. The client uses a thread-safe
 * pooled connection manager with a fixed user agent, HTTP/1.1, UTF-8 content, timeouts and pool
 * limits. Both static methods are synchronized on the class, so building and shutting down cannot
 * interleave. After a close, the next getHttpClient call builds a fresh client.
 */
package com.selrilin.sdk.utils;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Http 客户端，永远只有一个
 * 
 */
public class HotPotHttpClient {
    private static HttpClient httpClient;
    /**
     * Holds only the prefix here; the static initializer appends "/1.0", so every client is built
     * with "eRcs/Android/1.0".
     */
    private static String userAgent = "eRcs/Android";
    private static final MyLogger sLogger=MyLogger.getLogger("HotPotHttpClient");

    static {
        // Runs once at class load, before getHttpClient can read userAgent.
        userAgent += "/" + "1.0";
        sLogger.d("HotPotHttpClient UA = " + userAgent);
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private HotPotHttpClient() {
    }

    /**
     * Does nothing when no client has been built yet; otherwise it closes all pooled connections.
     */
    public static synchronized void closeHttpConnection() {
        sLogger.w("closeHttpConnection");
        if (httpClient != null && httpClient.getConnectionManager() != null) {
            sLogger.w("shutdown");
            httpClient.getConnectionManager().shutdown();
            // Clearing the field makes the next getHttpClient build a new client instead of
            // returning one whose manager is shut down.
            httpClient = null;
        }
    }

    /**
     * Builds the client on the first call only; later calls return the cached instance until
     * closeHttpConnection clears it.
     */
    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();

            // 设置一些基本参数
            HttpProtocolParams.setUserAgent(params, userAgent);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            // With Expect: 100-continue, the client sends the request headers first and waits for
            // the server's go-ahead before sending a body.
            HttpProtocolParams.setUseExpectContinue(params, true);

            // 超时设置
            /* 从连接池中取连接的超时时间 */
            ConnManagerParams.setTimeout(params, 5000);
            /* 连接超时 */
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            /* 请求超时 */
            HttpConnectionParams.setSoTimeout(params, 15000);

            // 设置我们的HttpClient支持HTTP和HTTPS两种模式
            // 一次最大连接的并发数为50
            ConnManagerParams.setMaxTotalConnections(params, 50);
            // 无论多少个连接路由，每路允许并发20连接
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));

            // Only "http" (plain sockets, port 80) and "https" (default SSL socket factory, port
            // 443) are registered.
            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // The thread-safe manager lets one client serve many threads, within 50 connections in
            // total and 20 per route, and it waits up to 5000 ms for a free pooled connection.
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);

            httpClient = new DefaultHttpClient(conMgr, params);
        }
        return httpClient;
    }

}
