/*
 * Hosts an H5 game in a full-screen WebView and connects it to a login and payment SDK reached
 * through TYFactory.getTYApi(). onCreate reads SDK settings from assets/config_p.json, builds the
 * game URL from TY_APPID, configures the WebView without loading a page, and initialises the SDK.
 * When init succeeds, doLogin runs, and a successful login appends the token and mem_id to url,
 * writes them into cookies, and loads the page. JavaScript calls arrive through JSInterface as
 * "|"-joined strings on the static handler, which routes them to doPay or uploadInfo. The static
 * activity and mem_id fields are shared with those static methods, so they depend on onCreate and
 * a login having run first.
 */
package com.example.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.example.h5_72865.R;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.InitSDKListener;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.interfaces.SwitchAccountCallBack;
import com.sdk.tysdk.interfaces.UserLoginOutFinishCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.PermissionUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tygrm.sdk.TYRUtils;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.constan.UserUploadType;
import com.tygrm.sdk.net.TYR_KA;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity{

    private WebView webView;
    private int height;
    private int width;
    /**
     * Assigned in onCreate and read by the static doPay and uploadInfo and by the logout calls.
     */
    private static Activity activity;
    private static int REQUESTCAMERA = 4545;
    /**
     * One above REQUESTCAMERA, so 4546.
     */
    private static int REQUESTWRITE = REQUESTCAMERA + 1;

    /**
     * Filled from sdk_p in onCreate before doInit passes it to initSDK.
     */
    private TYParam mTyParam = new TYParam();
    private  String appid;

    /** 用户ID */
    private static String mem_id;
    /** 用户登录token */
    String mUser_token = "";

    /** 配置文件json */
    private String configText;
    /** 配置文件json assets目录下*/
    String  config_file_name = "config_p.json";
    /**
     * Parsed from configText. mSdk_p is its "sdk_p" object, which getAgree also reads.
     */
    private JSONObject mJsonObject;
    private JSONObject mSdk_p;

    /**
     * Base game address. checkUrlHttps may switch its scheme, onCreate appends TY_APPID after
     * game_id=, and each login success appends user_token, mem_id and the agree pair.
     */
    String url = "https://m.platform.example/index/h5game_jump.html?game_id=";

    void checkUrlHttps(){
        String s = TYRUtils.readAssetsJson(this, "is_https.txt").trim();
        if(!TextUtils.isEmpty(s)){
            if(s.contains("yes")){
                url = url.replace("http:","https:");
            }else if(s.contains("no")){
                url = url.replace("https:","http:");
            }
        }
        Log.e("ishttps",url);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which runs a few lines
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        height = getWindowManager().getDefaultDisplay().getHeight();
        width = getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(R.layout.main_webview);
        webView = (WebView) findViewById(R.id.webview);
        // Must run before TY_APPID is appended, so that only the base address has its scheme
        // rewritten.
        checkUrlHttps();
        // Wipes every stored cookie so that synCookies later starts from an empty store.
        removeCookie(this);

        // The hidden-API warning dialog only exists from API 28 (P) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            closeAndroidPDialog();
        }

        // Set before doInit, because the SDK callbacks and the static pay and upload paths read
        // this field.
        activity = this;
        // 读取 json配置文件
        configText = readAssetsJson(this, config_file_name);
        try {
            mJsonObject = new JSONObject(configText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString returns an empty string for any key missing from sdk_p.
        mSdk_p = mJsonObject.optJSONObject("sdk_p");
        // 天宇 sdk 配置项
        mTyParam.TY_APPID = mSdk_p.optString("TY_APPID");
        mTyParam.TY_CLIENTID = mSdk_p.optString("TY_CLIENTID");
        mTyParam.TY_CLIENTKEY = mSdk_p.optString("TY_CLIENTKEY");
        appid = mSdk_p.optString("AppId");
        TYR_KA.K = mSdk_p.optString("a");

        //enter webview
        url += mTyParam.TY_APPID;
        // Before login, the token cookie is built from the initial mUser_token. doLogin repeats
        // this step with the real token.
        synCookies(this, url);
        // Only configures the view and registers the JavaScript bridges; the first loadUrl happens
        // in doLogin.
        openWebViewPage();
        //初始化天宇 SDK
        doInit();
        // 当界面第一次弹出或者跳转时，隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.w("TYYSDK", "onResume");
        // The SDK float view is shown on resume and removed again in both onPause and onStop.
        TYFactory.getTYApi().showFloatView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TYFactory.getTYApi().removeFloatView(this);
    }


    @Override
    protected void onDestroy() {
        Log.w("TYYSDK", "onDestroy");

        // Logs out through the SDK, and the callback hands back this activity.
        TYFactory.getTYApi().LogOut(activity, new UserLoginOutFinishCallBack() {
            @Override
            public Activity LoginOut() {
                return MainActivity.this;
            }
        });
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TYFactory.getTYApi().removeFloatView(this);

    }

    /**
     * Returns "" for a null context, an empty file name or an IOException. Otherwise it sizes the
     * buffer from available(), fills it with one read, and decodes it as UTF-8.
     */
    public static String readAssetsJson(Context context, String fileFullName) {
        if(context==null){
            return "";
        }
        if(TextUtils.isEmpty(fileFullName)){
            return "";
        }
        try {
            InputStream is = context.getAssets().open(fileFullName);
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            String text = new String(buffer, "utf-8");
            return text;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Alternative setup that replaces the user agent outright with "tyy_web_game", allows mixed
     * content, and registers the same two bridges as openWebViewPage.
     */
    void setWebView(WebView wv) {
        wv.setSaveEnabled(false);
        // 设置支持javascript脚本
        wv.getSettings().setJavaScriptEnabled(true);

        wv.getSettings().setBlockNetworkImage(false);//解决图片不显示
        wv.getSettings().setUserAgentString("tyy_web_game");

        wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setLoadWithOverviewMode(true);

        if (android.os.Build.VERSION.SDK_INT >= 17) {
            wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // 0: 总是允许混合内容
            wv.getSettings().setMixedContentMode(0);
        }

        wv.setWebChromeClient(new WebChromeClient());

        WebView.setWebContentsDebuggingEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.w("TYYSDK","shouldOverrideUrlLoading : " + url);
                // Returning true cancels every navigation the page starts, so links are only
                // logged.
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Log.w("TYYSDK","onPageFinished : " + s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                Log.w("TYYSDK","onPageStarted : " + s);
            }
        });


        //js调用安卓支付入口---待传入充值参数
        wv.addJavascriptInterface(new JSInterface(this), "android");
        //js调用安卓支付入口--SDK协议内容
        TYJS tyjs = new TYJS(this,wv);
        wv.addJavascriptInterface(tyjs, "tyy_web_game");
    }

    /**
     * Zoom-enabled setup for an X5WebView that also allows file access and windows opened by
     * JavaScript.
     */
    private void initWebView(X5WebView webView){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //设置js可用
        webSettings.setDomStorageEnabled(true); // 是否开启DOM存储
        // 使页面支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.supportMultipleWindows(); //多窗口
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setNeedInitialFocus(true); //当webview调用requestFocus时为webview设置节点
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
    }

    // 当加载html页面时，WebView会调用CookieSyncManager，通过CookieSyncManager来管理Cookie
    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();// 移除
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        String cookie = "tianyuyou_logininfo=" + mUser_token;
        cookieManager.setCookie(url, cookie);// 指定要修改的cookies
        cookieManager.setCookie(url, getAgree());
    }
    /**
     * Builds one name=value pair. doLogin uses it both as a cookie and as a query parameter.
     */
    public String getAgree(){
        return  "tyy_agree_time"+mSdk_p.optString("TY_APPID")+"="+PreferencesUtils.getAGREE_TIME(this);
    }

    /**
     * Unlike synCookies, this removes persistent cookies as well as session ones.
     */
    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.w("TYYSDK","onKeyDown");
        // Only the first press is acted on, because held-key repeats have a count above 0. Back
        // logs out through the SDK instead of navigating, and returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Log.w("TYYSDK","LoginOut");
            TYFactory.getTYApi().LogOut(activity, new UserLoginOutFinishCallBack() {
                @Override
                public Activity LoginOut() {
                    return MainActivity.this;
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches an order from NetHandler, copies id and amounts into a TYPayParam, and opens PAct
     * with it.
     */
    public void checkorder(String order){
        NetHandler.checkorder(order, new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T result) {
                PayBean payBean = JsonUtil.parseJsonToBean((String)result, PayBean.class);
                TYPayParam tyPayParam = new TYPayParam();
                tyPayParam.order_no=payBean.order_id;
                tyPayParam.money = Double.parseDouble(payBean.amount);
                tyPayParam.real_amount = payBean.real_amount;
                // rate is real_amount divided by amount; for example, 6.0 / 10.0 gives 0.6.
                // parseDouble throws on a non-numeric string.
                tyPayParam.rate = (float) (Double.parseDouble(payBean.real_amount) / Double.parseDouble(payBean.amount));
                PAct.newInstance(MainActivity.this, tyPayParam);
            }

            @Override
            public <T> void onInitFail(T result) {
                Toast.makeText(MainActivity.this,"失败支付",Toast.LENGTH_LONG).show();
            }
        });
    }

/**
 * Without read/write permission, this reruns doInit, whose success callback calls doLogin again.
 * Login therefore proceeds only once the permission check passes.
 */
private void doLogin() {
    if (!PermissionUtil.canREAD_WRITE(activity)) {
        doInit();
        return;
    }
    TYFactory.getTYApi().Login(this, new OnLoginListener() {
        @Override
        public void loginSuccess(LoginSucParam logincallback, RealNameInfo realNameInfo) {
            TYFactory.getTYApi().showFloatView(MainActivity.this);
            mUser_token = logincallback.user_token;
            mem_id = logincallback.mem_id;
            // Appends to the field itself, so a second login extends the already-extended URL. For
            // example, …game_id=123 becomes
            // …game_id=123&user_token=abc&mem_id=9&tyy_agree_time123=T.
            url = url  + "&"+"user_token="+mUser_token + "&"+"mem_id="+mem_id + "&" + getAgree();
            // 当accessToken 发生变更时，需重新设置webview的cookie
            synCookies(MainActivity.this, url);
            Log.e("TYYSDK","url : " + url);
            webView.loadUrl(url);
        }

        @Override
        public void loginError(ErrorMsg errorMsg) {
            int state = errorMsg.code;
            String msg = errorMsg.msg;

        }
    }, new NeedLogoutCallBack() {
        @Override
        public void onLoginOut() {
            // When the SDK requires a logout, the app exits through the SDK.
            TYFactory.getTYApi().exit(MainActivity.this);
        }
    });
}
    /**
     * Clears cache, history and form data, configures settings, registers both JavaScript bridges,
     * and installs clients that keep same-site links inside the view.
     */
    private void openWebViewPage() {
        // 清除缓存
        webView.clearCache(true);
        webView.clearHistory();

        // Appends "tyy_web_game" directly to the default user agent with no separator.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "tyy_web_game");

        webView.clearFormData();// 清除自动完成填充的表单数据

        WebSettings webSettings = webView.getSettings();

        int version = Build.VERSION.SDK_INT;
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放(适配到当前屏幕)
        webSettings.setUseWideViewPort(true);
        // 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        // 支持内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setSavePassword(false);
        // 设置此属性，可以让你的WebView支持localStorage
        webSettings.setDomStorageEnabled(true);
        //js调用安卓支付入口--SDK协议内容
        TYJS tyjs = new TYJS(this,webView);
        webView.addJavascriptInterface(tyjs, "tyy_web_game");
        //js调用安卓支付入口---待传入充值参数
        webView.addJavascriptInterface(new JSInterface(this), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                //与游戏入口同协议同域名的链接由webview自己加载(页面上有支付和SDK的js桥),其余的交给系统打开
                //比如其他网站的页面,或者打开第三方应用的重定向链接
                Uri link = Uri.parse(s), game = Uri.parse(url);
                if (TextUtils.equals(link.getScheme(), game.getScheme()) && TextUtils.equals(link.getHost(), game.getHost())) {
                    return false;
                } else {
                    try {
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                        startActivity(mIntent);
                        return true;
                    } catch (Exception e) {
                        //没有安装此应用或者找不到此应用的Activity，点击跳转失败时处理
                        e.printStackTrace();
                        return true;
                    }

                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {

            }
        });

    }

    /**
     * Passes mTyParam to initSDK, and success chains into doLogin. It also registers a
     * switch-account listener that shows a toast and exits through the SDK 2000 ms later.
     */
    private void doInit() {
        TYFactory.getTYApi().initSDK(this, mTyParam, false, new InitSDKListener() {
            @Override
            public void onSuccess() {
                // 初始化成功可以调用登录接口

                doLogin();
            }
        });

        //设置使用徽端相关敏感权限
        TYAppService.isWeiduan = true;

        TYFactory.getTYApi().setSwitchAccountListener(new SwitchAccountCallBack() {
            @Override
            public void switchAccount() {
                //调用天宇切换账号之后，退出游戏
                Toast.makeText(MainActivity.this, "切换账号成功!游戏即将退出!请重新登录", Toast.LENGTH_LONG).show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TYFactory.getTYApi().exit(MainActivity.this);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Splits with limit -1 so trailing empty fields are kept and indexes 0–10 line up with
     * JSInterface.pay. Double.valueOf(amount) throws on a non-numeric amount. release_order_no is
     * sent as both attach and remark.
     */
    private static void doPay(Object obj) {
        Log.e("TYYSDK","pay begin");
        String[] strings = obj.toString().split("\\|", -1);
        String rolename = strings[0];
        String zoneid = strings[1];
        String zonename = strings[2];
        String roleid = strings[3];
        String balance = strings[4];
        String partyname = strings[5];
        String rolelevel = strings[6];
        String vip = strings[7];

        String release_order_no = strings[8];
        String amount = strings[9];
        String product_name = strings[10];

        TYPayParam p = new TYPayParam();
        // 角色ID
        p.roleid = roleid;
        p.money = Double.valueOf(amount);
        //(必填) 充值区id
        p.serverid = zoneid;
        //(必填) 游戏货币
        p.productname = product_name;
        //(必填) 购买说明
        p.productdesc = product_name;
        //(扩展)
        p.attach = release_order_no;
        //order_no
        p.remark = release_order_no;
        TYFactory.getTYApi().Pay(activity, p, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo info) {
                String msg = info.msg;
                double money = info.money;
            }

            @Override
            public void paymentError(PaymentErrorMsg msg) {
                double money = msg.money;
                String msg1 = msg.msg;
                int code = msg.code;
            }
        });
    }

    /**
     * Splits the nine fields joined by JSInterface.uploadInfo, again with -1 to keep empty
     * trailing ones. It builds a TYRUploadInfo with type UPGRADE and the raw string as attach,
     * then sends a map through setInfo with mem_id from the last login.
     */
    public static void uploadInfo(Object obj){
        Log.e("TYLOG","upload begin" + obj);
       String[] strings = obj.toString().split("\\|", -1);
       int type = Integer.parseInt(strings[0]);
       String rolelevel = strings[1];
       String vip = strings[2];
       String balance  = strings[3];
            String rolename = strings[4];
        String zoneid = strings[5];
        String zonename = strings[6];
            String roleid = strings[7];
            String partyname = strings[8];

        Log.w("TYYSDK","rolelevel : " + rolelevel);

        TYRUploadInfo tyrUploadInfo = new TYRUploadInfo();
        tyrUploadInfo.setType(UserUploadType.UPGRADE);
        tyrUploadInfo.setRoleid(roleid);
        tyrUploadInfo.setRolename(rolename);
        tyrUploadInfo.setRolelevel(rolelevel);
        tyrUploadInfo.setZoneid(zoneid);
        tyrUploadInfo.setZonename(zonename);
        tyrUploadInfo.setBalance(balance);
        tyrUploadInfo.setVip(vip);
        tyrUploadInfo.setPartyname(partyname);
        tyrUploadInfo.setAttach(obj.toString());


       HashMap<String,Object> map=new HashMap<>();
       map.put("roleid",  roleid);//角色id
       map.put("rolename",rolename);//角色名称
       map.put("rolelevel",rolelevel);//角色等级
       map.put("zoneid", zoneid);//游戏区id
       map.put("zonename",zonename);//游戏区名称
       map.put("vip",vip);// vip等级
       map.put("balance",balance);//角色游戏货币剩余
       map.put("partyname",partyname);//角色所属帮派
       // rolectime and rolelevelimtime both receive the same current time in milliseconds,
       // converted to a string.
       map.put("rolectime",  ""+System.currentTimeMillis());//角色创建时间
       map.put("rolelevelimtime",""+System.currentTimeMillis());//角色等级变化时间
       // Repeats the earlier "balance" key with the same value, so the map still holds one entry
       // for it.
       map.put("balance",balance);//游戏剩余币
       map.put("cp_id",mem_id);//cp的平台id号

        TYFactory.getTYApi().setInfo(activity,map);

    }

    /**
     * Through reflection, it fetches the current ActivityThread and sets its
     * mHiddenApiWarningShown field to true, so the hidden-API warning dialog counts as already
     * shown. Any reflection failure is only printed.
     */
    private void closeAndroidPDialog() {
        try {
            Class<?> aClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that initialises the class.
     * what 1 goes to doPay and what 2 to uploadInfo, and any other value is ignored.
     */
    public static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    doPay(msg.obj);
                    break;
                case 2:
                    uploadInfo(msg.obj);
                    break;
            }
        }
    };


}
