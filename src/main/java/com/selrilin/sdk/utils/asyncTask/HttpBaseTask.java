/*
 * Runs a single HTTP request through Apache HttpClient inside an AsyncTask and reduces it to a
 * body string plus a status held in mResponseCode. execute checks connectivity, prepares the
 * client through initHttpClient and sends mHttpRequest. It routes a 200 to the subclass's
 * onHandleResponse and a 401 to one authenticated retry in handle401Unauthorized. Subclasses must
 * build mHttpRequest before calling execute, then read getResponseCode to tell HTTP statuses apart
 * from the small local failure codes.
 */
package com.selrilin.sdk.utils.asyncTask;

import android.net.ParseException;
import android.os.AsyncTask;

import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.CommonUtils;
import com.selrilin.sdk.utils.HotPotHttpClient;
import com.selrilin.sdk.utils.MyLogger;
import com.selrilin.sdk.utils.NetworkUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 
 * HTTP请求
 *
 */
public abstract class HttpBaseTask extends AsyncTask<String, Integer[], String> {
    private static final MyLogger sLogger = MyLogger.getLogger("HttpBaseTask");

    protected static final String TAG = "HttpBaseTask";

    /**
     * It is http response code, which value is less than 0, is not defined in
     * standard http protocol, so make it be user-defined
     */
    protected int mResponseCode = -1;

    protected String mTaskName;

    protected HttpUriRequest mHttpRequest;

    protected HttpClient mHttpClient;

    protected HttpResponse mHttpResponse;

    /**
     * Filled only by a successful 401 retry, from the last Set-Cookie header of that retry.
     */
    protected String mSessionCookie;

    private String httpMethodTag = null;

    /**
     * isGet为true则为get请求， false 为post请求
     * 
     * @param isGet
     * @return 返回值
     */
    protected String execute(boolean isGet) {

        if (!NetworkUtil.isNetworkConnected(CMIMHelper
                .getCmAccountManager().getApplicationContext())) {
            // Without connectivity the method returns before any client is prepared, so no request
            // is sent and getResponseCode reads 7.
            mResponseCode = 7;
            return null;
        }
        // Make sure mHttpClient is initiated
        initHttpClient();

        httpMethodTag = isGet ? "<GET>" : "<POST>";
        try {
            // mHttpRequest must already be built by the subclass; the same request object is
            // reused if a 401 retry follows.
            mHttpResponse = mHttpClient.execute(mHttpRequest);

            mResponseCode = mHttpResponse.getStatusLine().getStatusCode();

            sLogger.d("HttpTask" + httpMethodTag + ": " + mTaskName
                    + " get respond code: " + mResponseCode);

            if (mResponseCode == 200) {
                return onHandleResponse(mHttpResponse.getEntity());// 返回一个解析后的entity
            } else if (mResponseCode == 401) {
                // The retry's own status replaces mResponseCode, so callers see the second answer
                // rather than 401.
                return handle401Unauthorized();
            } else {
                // Other statuses keep the HTTP code in mResponseCode and end with null; the body
                // is consumed so the connection it holds is released.
                HttpEntity otherEntity = mHttpResponse.getEntity();
                if (otherEntity != null) {
                    otherEntity.consumeContent();
                }
            }

        } catch (ClientProtocolException e) {
            // Catch order matters: ClientProtocolException, ConnectTimeoutException and
            // SocketTimeoutException are IOException subclasses and must come before the
            // IOException branch to get their own codes 1, 4 and 5; other I/O errors and null
            // pointers share 2, parse errors get 3, anything else 1.
            e.printStackTrace();
            mResponseCode = 1;
        } catch (ParseException e) {
            e.printStackTrace();
            mResponseCode = 3;
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            mResponseCode = 4;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            mResponseCode = 5;
        } catch (IOException e) {
            e.printStackTrace();
            mResponseCode = 2;
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            mResponseCode = 2;
            sLogger.d("If you see this log, means your httpclient version is below than 4.1");
        } catch (Exception exCption) {
            mResponseCode = 1;
            exCption.printStackTrace();
        }

        return null;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * 处理401状态码
     * 
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    protected String handle401Unauthorized() throws ClientProtocolException,
            IOException {

        // The whole header value is used as the nonce, with no parameters parsed out of it.
        Header authHeader = mHttpResponse
                .getLastHeader("WWW-Authenticate");
        if (authHeader != null) {
            String nonce = authHeader.getValue();
            sLogger.d("Verify Task get 401, nonce is :" + nonce);

            // 如果返回401，则进行2次连接，以做验证
            String username = CMChatGlobalStorage.getInstance()
                    .getLoginUserName();
            String password = CMChatGlobalStorage.getInstance()
                    .getLoginPassWord();

            // base64(md5(nonce + username + base64(md5(password))))
            String combineAuth = nonce
                    + username
                    + CommonUtils.base64Encode(CommonUtils.md5Digest32(password)
                            .getBytes());

            // Line breaks are stripped before hashing and from the final encoding, so any line
            // break the Base64 encoder appends reaches neither the digest nor the header.
            String base64Password = CommonUtils.md5Digest32(combineAuth.replace("\n", ""));
            String response = CommonUtils
                    .base64Encode(base64Password.getBytes())
                    .replace("\n", "");

            StringBuilder sb = new StringBuilder();
            // The header reads user="name",response="digest" and is added to the same request,
            // which is then sent again.
            sb.append("user=\"" + username + "\",").append(
                    "response=\"" + response + "\"");
            mHttpRequest.addHeader("Authorization", sb.toString());
            // The first 401 body is consumed before the request is resent so the connection it
            // holds is released.
            HttpEntity firstEntity = mHttpResponse.getEntity();
            if (firstEntity != null) {
                firstEntity.consumeContent();
            }
            HttpResponse responseAgain = mHttpClient.execute(mHttpRequest);
            mResponseCode = responseAgain.getStatusLine().getStatusCode();

            if (mResponseCode == 200) {
                HttpEntity entity = responseAgain.getEntity();
                Header cookie = responseAgain
                        .getLastHeader("Set-Cookie");
                if (null != cookie) {
                    mSessionCookie = cookie.getValue();
                }
                // A 200 body from the retry is read here directly as UTF-8 and does not pass
                // through onHandleResponse.
                String result = EntityUtils.toString(entity, "UTF-8");
                return result;
            }
            HttpEntity againEntity = responseAgain.getEntity();
            if (againEntity != null) {
                againEntity.consumeContent();
            }

        } else {
            sLogger.d("Recv 401, but without WWW-Anthenticate header");
            HttpEntity firstEntity = mHttpResponse.getEntity();
            if (firstEntity != null) {
                firstEntity.consumeContent();
            }
        }
        return null;
    }

    /**
     * 初始化HTTP客户端
     */
    protected void initHttpClient() {

        // Parameters are applied to whatever instance getHttpClient returns, so the proxy is set
        // or reset on every call rather than kept from an earlier request.
        mHttpClient = HotPotHttpClient.getHttpClient();
        if (NetworkUtil.isCmwap(CMIMHelper
                .getCmAccountManager().getApplicationContext())) {
            HttpParams params = mHttpClient.getParams();
            HttpHost proxy = new HttpHost("10.0.0.172", 80);
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        } else {
            HttpParams params = mHttpClient.getParams();
            // 重置代理
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
        }
        HttpParams params = mHttpClient.getParams();
        // Disabling Expect: 100-continue sends request bodies with the headers instead of waiting
        // for an interim server reply.
        params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
    }

    /**
     * 处理响应实体
     * 
     * @param entity
     */
    protected abstract String onHandleResponse(HttpEntity entity);

    public void setTaskName(String taskName) {
        this.mTaskName = taskName;
    }

}
