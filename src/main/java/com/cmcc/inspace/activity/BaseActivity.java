/*
 * Base activity for the app's screens. onCreate forces portrait (except on API 26), removes the
 * title bar, starts the application's image loader and builds a Handler that sends replies to one
 * of three parsers by message code. A token reply (34) starts an install request on the same
 * handler, whose reply (35) opens the update dialog with the returned URL. A check reply (36)
 * opens that dialog only when isForceUpgrade is "YES". The inner network receiver starts that
 * check whenever Wi-Fi or mobile data connects, and getResources pins the font configuration to
 * defaults.
 */
package com.cmcc.inspace.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.cmcc.inspace.MyApplication;
import com.cmcc.inspace.http.GetForceUpdateHttp;
import com.cmcc.inspace.http.GetInstallHttp;
import com.cmcc.inspace.util.ForceUpdateDialogUtil;
import com.cmcc.inspace.util.LogUtils;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
    private String tag="BaseActivity";
    /**
     * Holds the last token parsed from a code 34 reply; it stays empty until one is parsed.
     */
    private String downloadToken="";
    /**
     * Set to this activity in onCreate; the parsers and the inner receiver read it, so they depend
     * on onCreate having run.
     */
    private Context mContext;
    /**
     * Created in onCreate; it is the handler given to every HTTP helper started in this class, and
     * its handleMessage dispatches codes 34 to 36.
     */
    private Handler baseHandler;
    //获取下载Token成功
    private void parseDownLoadToken(String response) {
        // A body that is not JSON, or one with no download_token key, throws; the error is logged
        // and no install request is made.
        try {
            JSONObject jsonObject=new JSONObject(response);
            downloadToken=jsonObject.getString("download_token");
            new GetInstallHttp(mContext,baseHandler,downloadToken).get();
        }catch (Exception e){
            LogUtils.e(tag,"parseDownLoadToken failed: "+e);
        }
    }

    //解析强制更新
    private void parseForceUpdate(String response) {
        // Any parse failure or missing key ends here without a log, and no dialog is shown.
        try {
            JSONObject jsonObject=new JSONObject(response);
            String isForceUpgrade=jsonObject.getString("isForceUpgrade");
            // Exact, case-sensitive match, so "yes" does not open the dialog; downloadUrl is read
            // only when the flag matches.
            if("YES".equals(isForceUpgrade)){
                String updateUrl=jsonObject.getString("downloadUrl");
                new ForceUpdateDialogUtil(this, updateUrl).show();
            }
        }catch (Exception e){
        }
    }
    //解析客户端下载路径
    private void parseAPKDownload(String response) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            String downloadUrl=jsonObject.getString("url");
            // Unlike the code 36 path, this opens the dialog whenever a url field is present, with
            // no flag to check.
            new ForceUpdateDialogUtil(mContext, downloadUrl).show();
        }catch (Exception e){
            LogUtils.e(tag,"parseAPKDownload failed: "+e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        // Portrait is forced on every API level except 26 (O); on 26 the manifest or default
        // orientation applies.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // This must run before setContentView; the subclasses shown call setContentView after
        // super.onCreate, which keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((MyApplication) getApplication()).initImageLoader();
        baseHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each handled code expects msg.obj to be the response String passed to its
                // parser.
                switch (msg.what){
                    //获取下载Token
                    case 34:
                        parseDownLoadToken((String)msg.obj);
                        break;
                    //获取客户端下载路径
                    case 35:
                        parseAPKDownload((String)msg.obj);
                        break;
                    //检测是否强制更新
                    case 36:
                        parseForceUpdate((String)msg.obj);
                        break;
                    // Codes 9998 and 9999 are dropped without a log; any other unlisted code logs
                    // an error.
                    case 9998:
                    case 9999:
                        break;
                    default:
                        LogUtils.e(tag,"未知错误");
                        break;
                }
            }
        };


    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // Each call builds a default Configuration (font scale 1.0) and applies it to the shared
        // Resources before returning it, so text sizes ignore the system font setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //网络状态变化的广播接收器
    class ForceBroadCastReiceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both branches below can start an update check, so a single connection can start two
            // requests if both broadcasts arrive.
            String action=intent.getAction();
            if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)){
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // With no network info extra, the Wi-Fi branch does nothing.
                if(null!=parcelableExtra){
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state== NetworkInfo.State.CONNECTED;//当然，这边可以更精确的确定状态
                    LogUtils.e("tag","isConnected:"+isConnected);
                    if (isConnected){
                        new GetForceUpdateHttp(mContext,baseHandler).get();
                    }
                }
            }
            //监听网路连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                //获取联网状态的NetworkInfo对象
                NetworkInfo info=intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if(info!=null){
                    //如果当前的网络连接成功并且网络连接可用
                    if(NetworkInfo.State.CONNECTED==info.getState()&&info.isAvailable()){
                        // Only Wi-Fi and mobile connections start a check; other connected types,
                        // such as Ethernet, are ignored.
                        if(info.getType()== ConnectivityManager.TYPE_WIFI||info.getType()==ConnectivityManager.TYPE_MOBILE){
                            LogUtils.i("tag","连上");
                            new GetForceUpdateHttp(mContext,baseHandler).get();
                        }
                    }else{
                        // Reached for any state that is not connected, or for a connection that
                        // reports itself unavailable; it only logs.
                        LogUtils.i("tag","断开");
                    }
                }
            }
        }
    }

    /**
     * Begins a transaction that removes the fragments restored under these tags after the
     * activity is recreated, so only the fragments added next stay.
     */
    protected FragmentTransaction removeRestoredFragments(FragmentManager fragmentManager, String... tags) {
        // Nothing is committed here; the caller adds its new fragments to this transaction and
        // commits it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String tag : tags) {
            Fragment restored = fragmentManager.findFragmentByTag(tag);
            // Tags with no restored fragment, as on a first launch, are skipped, so the
            // transaction may hold no removals.
            if (restored != null) {
                transaction.remove(restored);
            }
        }
        return transaction;
    }

}
