/*
 * Static helpers connect SDK screens to Android: toasts, orientation and app-info lookups, handing
 * payment outcomes to the game through TYAppService.paymentListener, running the Alipay SDK off
 * the caller's thread, calling JavaScript functions in a WebView, and probing or launching
 * installed packages. Payment reporting and newOpenApp share state only through TYAppService's
 * static fields.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.ui.TYAppService;

import java.math.BigDecimal;

public class AppUtils {
    /** 平台 APP 的包名 */
    private static final String TYAPP_PACKAGE = "com.platform.example.app";

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static boolean isLand(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void setTextViewBackground(TextView textView) {
        textView.setBackgroundColor(Color.parseColor("#FF7A00"));
        textView.setTextColor(Color.WHITE);
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    /** 支付结果报给游戏的支付监听，并关闭支付界面 */
    public static void onPayReqSuc(Context context, String msg, double money) {
        // With no listener set, the result is dropped, but an Activity context is still finished.
        if (TYAppService.paymentListener != null) {
            TYAppService.paymentListener.paymentSuccess(new PaymentCallbackInfo(msg, money));
        }
        if (context instanceof Activity) ((Activity) context).finish();
    }

    public static void onPayReqFail(Context context, String msg, double money) {
        if (TYAppService.paymentListener != null) {
            // Failures always report code -1 with the message and the attempted amount.
            TYAppService.paymentListener.paymentError(new PaymentErrorMsg(-1, msg, money));
        }
        if (context instanceof Activity) ((Activity) context).finish();
    }

    /** 支付宝客户端在子线程运行，结果以 what 1000 发给 handler */
    public static void toAlipay(final Activity activity, final String orderInfo, final Handler handler, final NetCallBack callBack) {
        // An empty or null order fails at once on the caller's thread with code -1, and no thread
        // starts.
        if (TextUtils.isEmpty(orderInfo)) {
            callBack.onInitFail(new ErrorMsg(-1, "订单信息为空"));
            return;
        }
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and the
        // handler carries the outcome back.
        new Thread(() -> {
            try {
                String result = new PayTask(activity).pay(orderInfo, true);
                // The raw result string travels as the message obj under what 1000, ready for
                // PayResult to split.
                handler.sendMessage(handler.obtainMessage(1000, result));
            } catch (Exception e) {
                Log.w("TYYSDK", "alipay: " + e);
                // Posting keeps onInitFail on the handler's thread, and code -2 separates a thrown
                // error from the -1 empty-order case.
                handler.post(() -> callBack.onInitFail(new ErrorMsg(-2, "支付宝调用失败")));
            }
        }).start();
    }

    //转义后放入单引号的js字符串
    private static String escapeJs(String s) {
        // Backslashes are doubled first so that the backslashes added for quotes and newlines are
        // not doubled again, and null becomes the text null. Example: it's becomes it\'s.
        return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public static void loadFunc(final WebView webView, final String func, final String value) {
        // An empty name or the literal text undefined is ignored, as is a missing WebView.
        if (webView == null || TextUtils.isEmpty(func) || TextUtils.equals("undefined", func)) return;
        // Only value is escaped, and func goes in as given. Posting runs loadUrl on the WebView's
        // thread. Example: func cb with value a'b gives javascript: cb('a\'b').
        webView.post(() -> webView.loadUrl("javascript: " + func + "('" + escapeJs(value) + "')"));
    }

    public static void loadFunc(final WebView webView, final String func, final String index, final String value) {
        if (webView == null || TextUtils.isEmpty(func) || TextUtils.equals("undefined", func)) return;
        webView.post(() -> webView.loadUrl("javascript: " + func + "('" + escapeJs(index) + "','" + escapeJs(value) + "')"));
    }

    private static boolean installed(Context context, String packageName) {
        try {
            // Flag 0 asks only whether the package exists, and NameNotFoundException maps to
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean TYAPP(Context context) {
        return installed(context, TYAPP_PACKAGE);
    }

    public static boolean checkAliPayInstalled(Context context) {
        return installed(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isWeixinAvailible(Context context) {
        return installed(context, "com.tencent.mm");
    }

    /** 打开平台 APP 并带上 json；未安装时打开下载页 */
    public static void newOpenApp(Context context, String json) {
        // A null launch intent, which happens when the package is absent or has no launch
        // activity, selects the fallbacks in order: first the download address from the init data,
        // then a toast.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(TYAPP_PACKAGE);
        if (intent != null) {
            intent.putExtra("data", json);
        } else if (TYAppService.sNewInitSdkBean != null && !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.tyyappdownloadurl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TYAppService.sNewInitSdkBean.tyyappdownloadurl));
        } else {
            show(context, "未安装平台APP");
            return;
        }
        context.startActivity(intent);
    }

    public static BigDecimal double2BigDecimal(double d) {
        // valueOf goes through Double.toString, so 0.1 stays 0.1 rather than the long binary
        // expansion that new BigDecimal(0.1) gives.
        return BigDecimal.valueOf(d);
    }
}
