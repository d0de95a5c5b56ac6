/*
 * Bridges script running in a WebView to the native SDK. Methods marked @JavascriptInterface are
 * for page script. changeActivity takes an action name, a JSON params string with fields named
 * param1, param2 and so on, and the name of a JavaScript function to call back. Most actions parse
 * params and post an event object on the TYEvent bus. Others open a dialog or start a payment and
 * later pass the outcome to the page through AppUtils.loadFunc with that function name. Some
 * actions also notify the optional OnJSCallBack, and several read or change static fields of
 * TYAppService.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.bean.StartAppJson;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.event.AutoLoginEvent;
import com.sdk.tysdk.event.CallPhoneEvent;
import com.sdk.tysdk.event.DialogEvent;
import com.sdk.tysdk.event.ExitEvent;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.GiftEvent;
import com.sdk.tysdk.event.NewMessageDialogEvent;
import com.sdk.tysdk.event.NewOpenApp;
import com.sdk.tysdk.event.NewWebEvent;
import com.sdk.tysdk.event.OpenAppEvent;
import com.sdk.tysdk.event.OpenImagsEvent;
import com.sdk.tysdk.event.OpenNewApp;
import com.sdk.tysdk.event.OpenWebView;
import com.sdk.tysdk.event.PayPasswordEvent;
import com.sdk.tysdk.event.QQEvents;
import com.sdk.tysdk.event.QQGroupEvent;
import com.sdk.tysdk.event.ReturnMainEvent;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.event.ToTybEvent;
import com.sdk.tysdk.event.VerEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.event.WebViewFuncEvent;
import com.sdk.tysdk.handle.PhotoHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.interfaces.OnUploadCallBack;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.des.Base64;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one WebView and Activity at construction; only the constructors assign
 * those fields.
 */
public final class TYWebViewJS {

    private static final String TAG = TYWebViewJS.class.getSimpleName();
    /**
     * Used for toasts, dialogs and payments; changeAccountImg casts it to TYActivity, so that
     * action needs a TYActivity here.
     */
    private Activity ctx;
    private TYPayParam tyPayParam;
    private WebView webView;
    /**
     * Null when the two-argument constructor is used; callBack, onjump and the onWebBack action
     * check for null, so their notifications are then dropped.
     */
    private OnJSCallBack onJSCallBack;
    /**
     * When true, changeActivity returns at once and ignores every action; the field is public so
     * the owner can mute the bridge.
     */
    public boolean tag = false;


    /**
     * Leaves onJSCallBack null, so actions that report through it only post their events.
     */
    public TYWebViewJS(WebView webView, Activity activity) {
        this.webView = webView;
        this.ctx = activity;
    }

    public TYWebViewJS(WebView webView, Activity activity, OnJSCallBack onJSCallBack) {
        this.webView = webView;
        this.ctx = activity;
        this.onJSCallBack = onJSCallBack;
    }

    public TYWebViewJS(WebView webView, Activity activity, TYPayParam tyPayParam, OnJSCallBack onJSCallBack) {
        this.webView = webView;
        this.ctx = activity;
        this.onJSCallBack = onJSCallBack;
        this.tyPayParam = tyPayParam;
    }

    /**
     * Prevents creating a bridge with no WebView or Activity.
     */
    private TYWebViewJS() {
    }
    @JavascriptInterface
    public void changeAccountImg(){
        PhotoHandler photoHandler = new PhotoHandler((TYActivity) ctx, new OnUploadCallBack() {
            @Override
            public void onSucc(String fileurl) {
                TYAppService.tyuserinfo.setAvatar(fileurl);
            }
        });
        photoHandler.showChosseItem("选择头像");
    }

    @JavascriptInterface
    public void changeActivity(String action, String params, final String func) {
        // The mute flag is checked before logging, so muted calls leave no trace.
        if (tag) {
            return;
        }
        Log.d(TAG, String.format("action" + "changeActivity = [%s], params = [%s], func = [%s]", action, params, func));
        // A null or empty action is rejected; params and func are not checked here.
        if (TextUtils.isEmpty(action)) {
            Log.e(TAG, "action is null ");
            return;
        }
        try {
            switch (action) {
                case "isautologin": {
                    JSONObject jsonObject = new JSONObject(params);
                    int param1 = jsonObject.getInt("param1");
                    // Only param1 equal to 1 turns auto-login on; any other integer turns it off.
                    TYEvent.getDefault().post(new AutoLoginEvent(param1 == 1));
                }
                break;
                case "giftdailog": {
                    JSONObject jsonObject = new JSONObject(params);
                    String param1 = jsonObject.getString("param1");
                    String param2 = jsonObject.getString("param2");
                    String param3 = jsonObject.getString("param3");
                    String code = jsonObject.getString("param4");
                    TYEvent.getDefault().post(new GiftEvent(param1, param2, param3, code));

                }
                break;
                case "dailog": {
                    JSONObject jsonObject = new JSONObject(params);
                    String param1 = jsonObject.getString("param1");
                    String param2 = jsonObject.getString("param2");
                    String param3 = jsonObject.getString("param3");
                    int issuc = jsonObject.getInt("param4");
                    TYEvent.getDefault().post(new DialogEvent(issuc == 1, param1, param2, param3));
                }
                break;
                case "toast": {
                    JSONObject jsonObject = new JSONObject(params);
                    String param1 = jsonObject.getString("param1");
                    // A message containing this success phrase also marks the pay password as set
                    // in TYAppService and posts PayPasswordEvent before the toast is shown.
                    if (param1.contains("修改成功")) {
                        TYAppService.hassetpaypassword = 1;
                        TYEvent.getDefault().post(new PayPasswordEvent(true));
                    }
                    AppUtils.show(ctx, param1);
                }
                break;
                case "versionupdate": {
                    JSONObject jsonObject = new JSONObject(params);
                    String url = jsonObject.getString("param1");
                    TYEvent.getDefault().post(new VerEvent(url));
                }
                break;
                case "viewhref": {
                    String title = "";
                    JSONObject jsonObject = new JSONObject(params);
                    String url = jsonObject.getString("param2");
                    // This checks the raw params text, not the JSON keys. With {"param2":"u"} the
                    // title stays empty. If "param1" appears only inside a value, getString
                    // throws, the exception is caught and no page opens.
                    if (params.contains("param1")) {
                        title = jsonObject.getString("param1");
                    }
                    TYEvent.getDefault().post(new NewWebEvent(url, title));
                }
                break;
                case "paytyb": {
                    TYEvent.getDefault().post(new ToTybEvent());
                }
                break;
                case "gamefinished": {
                    TYEvent.getDefault().post(new ExitEvent());
                }
                break;
                case "startqq": {
                    JSONObject jsonObject = new JSONObject(params);
                    String qq = jsonObject.getString("param1");
                    String param2 = jsonObject.getString("param2");
                    Log.w("TYYSDK", "param1 qq : " + qq);
                    // param2 must be a decimal integer string; "abc" throws NumberFormatException,
                    // which the JSONException handler does not catch.
                    TYEvent.getDefault().post(new QQEvents(qq, Integer.parseInt(param2)));
                }
                break;
                case "startqqgroup": {
                    JSONObject jsonObject = new JSONObject(params);
                    String key = jsonObject.getString("param1");
                    Log.w("TYYSDK", "param1 key : " + key);
                    TYEvent.getDefault().post(new QQGroupEvent(key));
                }
                break;
                case "swichuser":
                    TYEvent.getDefault().post(new SwitchUserEvent());
                    break;
                case "gotoindex":
                    TYEvent.getDefault().post(new ReturnMainEvent());
                    break;
                case "closewebview":
                    TYEvent.getDefault().post(new FinishSDkEvent());
                    // The SDK finish event goes out first, then the callback receives an empty
                    // JSCallBackBean.
                    callBack(new JSCallBackBean());
                    break;
                case "inputtext": {
                    JSONObject jsonObject = new JSONObject(params);
                    final int inputType = jsonObject.getInt("param1");
                    final String hint = jsonObject.getString("param2");
                    final String text = jsonObject.getString("param3");
                    final String ok = jsonObject.getString("param4");
                    // param3 is read twice, so the prefilled text and the extra value returned
                    // with the input are the same string.
                    final String values = jsonObject.getString("param3");
                    inputText(webView, func, inputType, text, hint, ok, values);
                }
                break;
                case "newviewhref":
                    final String url = new JSONObject(params).getString("param1");
                    TYEvent.getDefault().post(new OpenWebView(url));
                    break;
                case "checkdailog": {
                    JSONObject jsonObject = new JSONObject(params);
                    final String title = jsonObject.getString("param1");
                    final String yes = jsonObject.getString("param2");
                    final String no = jsonObject.getString("param3");
                    alertSwitch(webView, func, title, yes, no);

                }
                break;
                case "calltelphone": {
                    final String tel = new JSONObject(params).getString("param1");
                    TYEvent.getDefault().post(new CallPhoneEvent(tel));
                }
                break;
                case "hastyyapp": {
                    // Answers "1" or "0" to func, depending on AppUtils.TYAPP. With no WebView
                    // context the page gets no answer.
                    if (webView.getContext() != null) {
                        boolean tyapp = AppUtils.TYAPP(webView.getContext());
                        AppUtils.loadFunc(webView, func, tyapp ? "1" : "0");
                    }
                }
                break;
                case "webtoappordownload": {
                    final String jump = new JSONObject(params).getString("param1");
                    boolean tyapp = AppUtils.TYAPP(webView.getContext());
                    // If AppUtils.TYAPP is true, the page URL in param1 is opened. Otherwise the
                    // download URL from the init data is opened, and only when that data and URL
                    // exist; if not, nothing happens.
                    if (tyapp) {
                        TYEvent.getDefault().post(new OpenWebView(jump));
                    } else {
                        if (TYAppService.sNewInitSdkBean != null && !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.tyyappdownloadurl)) {
                            TYEvent.getDefault().post(new OpenWebView(TYAppService.sNewInitSdkBean.tyyappdownloadurl));
                        }
                    }
                }
                break;
                case "starttyyapp": {
                    JSONObject jsonObject = new JSONObject(params);
                    int ver = jsonObject.getInt("param1");
                    String json = jsonObject.getString("param2");
                    TYEvent.getDefault().post(new OpenAppEvent(ver, json));
                }
                break;
                case "opennewapp": {
                    JSONObject jsonObject = new JSONObject(params);
                    String pakgeName = jsonObject.getString("param1");
                    String key = jsonObject.getString("param2");
                    String value = jsonObject.getString("param3");
                    TYEvent.getDefault().post(new OpenNewApp(pakgeName, key, value));
                }
                break;
                case "NewOpenApp": {
                    final String params1 = new JSONObject(params).getString("param1");
                    TYEvent.getDefault().post(new NewOpenApp(params1));
                }
                break;
                case "showpicture": {
                    JSONObject jsonObject = new JSONObject(params);
                    int position = jsonObject.getInt("param1");
                    String imgs = jsonObject.getString("param2");
                    TYEvent.getDefault().post(new OpenImagsEvent(imgs, position));
                }
                break;
                case "messagedilog": {
                    JSONObject jsonObject = new JSONObject(params);
                    String param1 = jsonObject.getString("param1");
                    String param2 = jsonObject.getString("param2");
                    String param3 = jsonObject.getString("param3");
                    TYEvent.getDefault().post(new NewMessageDialogEvent(param1, param2, param3));
                }
                break;
                case "inputpaypassword": {
                    String money = new JSONObject(params).getString("param1");
                    // The entered password is passed to the page function. Forget posts
                    // ForgetPassEvent, and close does nothing, so closing the dialog sends no
                    // reply to the page.
                    Dialogs.showTYPayPassDialog(ctx, money, false, new PayPassCallBack() {

                        @Override
                        public void pay(String pass) {
                            AppUtils.loadFunc(webView, func, pass);
                        }

                        @Override
                        public void forget() {
                            TYEvent.getDefault().post(new ForgetPassEvent());
                        }

                        @Override
                        public void close() {
                        }
                    });
                }
                break;
                case "showbotton": {
                    JSONObject jsonObject = new JSONObject(params);
                    int param1 = jsonObject.getInt("param1");
                    // param1 equal to 1 shows the button with text, icon URL and func; any other
                    // value hides it. The same event object goes to the callback and to the bus.
                    if (param1 == 1) {
                        String text = jsonObject.getString("param2");
                        String icon_url = jsonObject.getString("param3");
                        WebViewFuncEvent webViewFuncEvent = new WebViewFuncEvent(true, text, icon_url, func);
                        callBack(new JSCallBackBean(webViewFuncEvent));
                        TYEvent.getDefault().post(webViewFuncEvent);
                    } else {
                        WebViewFuncEvent webViewFuncEvent = new WebViewFuncEvent(false);
                        callBack(new JSCallBackBean(webViewFuncEvent));
                        TYEvent.getDefault().post(webViewFuncEvent);
                    }
                }
                break;
                case "alipay_pay": {
                    JSONObject jsonObject = new JSONObject(params);
                    String param1 = jsonObject.getString("param1");
                    String money = jsonObject.getString("param2");
                    String category = jsonObject.getString("param3");
                    // param1 is a Base64 string that web2AliPay decodes; param2 is the amount,
                    // parsed as a double there.
                    web2AliPay(param1, money, func);
                }
                break;

                case "spay_pay": {
                    JSONObject jsonObject = new JSONObject(params);
                    final String data = jsonObject.getString("param1");
                    String payamount = jsonObject.getString("param2");
                    final String order_no = jsonObject.getString("param3");
                    // token_id is the value following "&token_id=" up to the next '&'
                    String token_id = null;
                    String[] split = data.split("&token_id=");
                    // Worked example: data "a=1&token_id=XYZ&b=2" splits into "a=1" and "XYZ&b=2",
                    // and the second split yields "XYZ". Without "&token_id=", split has one
                    // element and token_id stays null.
                    if (split.length >= 2 && !TextUtils.isEmpty(split[1])) {
                        String[] split1 = split[1].split("&");
                        if (split1.length >= 1) {
                            token_id = split1[0];
                        }
                    }
                    // With no token, the action ends silently: no payment starts and the page is
                    // not called.
                    if (TextUtils.isEmpty(token_id)) {
                        return;
                    }
                    double amount = 0;
                    // The amount is parsed before anything is sent, so a non-numeric payamount
                    // aborts without starting a payment. The same string is parsed again for
                    // setMoney below.
                    try {
                        amount = Double.parseDouble(payamount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                    RequestMsg msg = new RequestMsg();
                    msg.setMoney(Double.valueOf(payamount));
                    msg.setTokenId(token_id);
                    msg.setOutTradeNo(order_no);
                    msg.setTradeType(MainApplication.PAY_WX_WAP);
                    // Starts the H5 payment through the pay plugin, then posts WFTPayEvent
                    // carrying the amount and the callback name; this action itself does not call
                    // the page.
                    PayPlugin.unifiedH5Pay(ctx, msg);
                    TYEvent.getDefault().post(new WFTPayEvent(amount, func));
                }
                break;

                case "closered": {
                    int data = new JSONObject(params).getInt("param1");
                    // param1 equal to 1 sets the new-notice flag; any other integer clears it.
                    TYAppService.hasnewnotice = data == 1;
                }
                break;
                case "uploadfile": {
                    int count = new JSONObject(params).getInt("param1");
                    final Activity activity = ctx;
                    // Runs only when ctx is a TYActivity; otherwise the page receives no reply.
                    if (activity instanceof TYActivity) {
                        TYActivity tyActivity = (TYActivity) activity;
                        tyActivity.showSeletePhotoDialog(tyActivity, count, new OnLoad() {
                            @Override
                            public void onLoaded(List<String> url, boolean error) {
                                // The selected URLs go back as one JSON array string, for example
                                // ["u1","u2"], or "[]" for an empty list.
                                JSONArray jsonArray = new JSONArray();
                                for (String t : url) {
                                    jsonArray.put(t);
                                }
                                String s = jsonArray.toString();
                                AppUtils.loadFunc(webView, func, s);
                            }
                        });
                    }
                }
                break;
                case "openappbyscheme": {
                    StartAppJson startAppJson = new StartAppJson();
                    // The target screen is chosen in order: a bound phone gives "unbindPhone" plus
                    // the phone number; otherwise the isYub flag picks "yubi", and any other case
                    // gets "welfare".
                    if (TYAppService.isBindPhone) {
                        startAppJson.setActivity("unbindPhone");
                        startAppJson.setPhoneNumber(TYAppService.tyuserinfo.getPhone());
                    } else {
                        if (TYAppService.isYub) {
                            startAppJson.setActivity("yubi");
                        } else {
                            startAppJson.setActivity("welfare");
                        }
                    }

                    // The uid is turned into a string before the bean is serialized to JSON for
                    // AppUtils.newOpenApp.
                    startAppJson.setUid(TYAppService.tyuserinfo.getUid() + "");
                    String json = JsonUtil.parseBeanToJson(startAppJson);
                    AppUtils.newOpenApp(ctx, json);
                }
                break;
                case "jumpui": {
                    JSONObject jsonObject = new JSONObject(params);
                    String action_ = jsonObject.getString("param1");
                    String action_url = jsonObject.getString("param2");
                    Log.d(TAG, "action_url" + action_url);
                    // The target and its URL go to onJSCallBack.jump; they are dropped when no
                    // callback was given.
                    onjump(action_, action_url);
                }
                break;
                case "onWebBack": {
                    if (onJSCallBack != null) {
                        onJSCallBack.onWebBack();
                    }
                }
                break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSONException", e.toString());
        }
    }


    /**
     * Null-safe forward used by actions that report to the host as well as to the event bus.
     */
    private void callBack(JSCallBackBean bean) {
        if (onJSCallBack != null) {
            onJSCallBack.onCallBack(bean);
        }
    }

    /**
     * Null-safe forward of jumpui requests to the host.
     */
    private void onjump(String action, String actionparam) {
        if (onJSCallBack != null) {
            onJSCallBack.jump(action, actionparam);
        }
    }


    /**
     * 警告dailog
     *
     * @param func        function name
     * @param Positive    yes
     * @param Negative    button
     */
    private void alertSwitch(final WebView webView, final String func, String title, String Positive, String Negative) {
        // With no WebView, no dialog is shown and the page gets no reply.
        if (webView == null) {
            return;
        }
        Context context = webView.getContext();
        Dialogs.showStatus(context, title, Positive, Negative,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The clicked button's tag must hold a String; that text is passed to
                        // func, so the page learns which choice was made.
                        String text = (String) v.getTag();
                        AppUtils.loadFunc(webView, func, text);
                    }
                });

    }

    /**
     * 输入dailog
     */
    private void inputText(final WebView webView,
                           final String func, int inputTyep,
                           String current, String hint, String ok, final String value) {
        // Shows the input dialog and sends the typed text and the fixed value to func; with no
        // WebView nothing is shown.
        if (webView == null) {
            return;
        }
        final Context context = webView.getContext();
        Dialogs.showInputLyaout(context, current, hint, inputTyep, ok,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String text = (String) v.getTag();
                        // Empty input shows a toast and returns without calling func. The page
                        // only hears about non-empty text.
                        if (TextUtils.isEmpty(text)) {
                            Toast.makeText(context, "不能为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        AppUtils.loadFunc(webView, func, text, value);
                    }
                });

    }

    private void web2AliPay(String data, String money1, final String func) {
        // The amount is parsed first; a non-numeric string throws NumberFormatException out of
        // changeActivity before the Handler or the Alipay call is set up.
        final double money = Double.parseDouble(money1);

        // Receives the Alipay result. Message code 1000 carries the raw result string; any other
        // code is reported to both the page and the SDK as a cancelled or interrupted payment.
        Handler aliHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000:
                        PayResult payResult = new PayResult((String) msg.obj);

                        payResult.getResult();

                        String resultStatus = payResult.getResultStatus();

                        // Status "9000" reports success to the SDK and then to the page. "8000"
                        // reports that the result is still being confirmed. Any other status
                        // reports failure. Every branch passes the same amount.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            AppUtils.onPayReqSuc(ctx, "支付成功", money);
                            AppUtils.loadFunc(webView, func, "支付成功");

                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            AppUtils.loadFunc(webView, func, "支付结果确认中");
                            AppUtils.onPayReqFail(ctx, "支付结果确认中", money);
                        } else {
                            AppUtils.loadFunc(webView, func, "支付失败");
                            AppUtils.onPayReqFail(ctx, "支付失败", money);
                        }
                        break;
                    default:
                        AppUtils.loadFunc(webView, func, "支付取消或者支付过程供遇到的问题,中断了支付");
                        AppUtils.onPayReqFail(ctx, "支付取消或者支付过程供遇到的问题,中断了支付", money);
                        break;
                }
            }

        };
        // The Base64 data becomes the order string, and each "&amp;" becomes "&": "a=1&amp;b=2"
        // turns into "a=1&b=2".
        byte[] bytes = Base64.decode(data);
        String s = new String(bytes);
        s = s.replace("&amp;", "&");
        // An empty decoded string skips the payment entirely; neither the page nor the SDK is
        // told.
        if (!TextUtils.isEmpty(s)) {
            AppUtils.toAlipay(ctx, s, aliHandler, new NetCallBack() {
                @Override
                public <T> void onInitSuccess(T result) {

                }

                @Override
                public <T> void onInitFail(T result) {
                    // A non-null result must be an ErrorMsg; its msg text goes to the page and to
                    // onPayReqFail. A null result sends an empty string to the page and null to
                    // onPayReqFail.
                    if (result != null) {
                        String mmsg = "";
                        ErrorMsg msg = (ErrorMsg) result;
                        mmsg = msg.msg;
                        AppUtils.loadFunc(webView, func, mmsg);
                        AppUtils.onPayReqFail(ctx, mmsg, money);
                    } else {
                        AppUtils.loadFunc(webView, func, "");
                        AppUtils.onPayReqFail(ctx, null, money);
                    }
                }
            });
        }
    }


}
