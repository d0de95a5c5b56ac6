/*
 * Bridges page JavaScript and the native side of a WebView. changeActivity takes JSON text with
 * "action" and "params". Only "orderpay" is handled: it passes params.order_no to
 * MainActivity.checkorder, or shows a toast when the value is empty. The two loadFunc methods call
 * back into the page by posting a javascript: URL to the WebView, with each argument escaped and
 * single-quoted.
 */
package com.example.h5;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class TYJS {
    private MainActivity mActivity;
    private WebView mWebView;

    public TYJS(MainActivity c, WebView webView) {
        mActivity = c;
        mWebView = webView;
    }

    @JavascriptInterface
    public void changeActivity(String _data) {
        // Bad JSON, missing keys and unknown actions all end in the catch, which logs them; the page
        // gets no reply.
        try {
            JSONObject data = new JSONObject(_data);
            if (!data.has("action") || !data.has("params")) throw new Exception("参数错误");
            // params is read as text and parsed again, so it may come as a nested object or as a
            // JSON string, e.g. {"action":"orderpay","params":{"order_no":"A1"}}.
            String paramsString = data.getString("params");
            JSONObject paramobject = new JSONObject(paramsString);
            String action = data.getString("action");
            switch (action) {
                case "orderpay":
                    String order_no = paramobject.optString("order_no");
                    if (TextUtils.isEmpty(order_no)) {
                        Toast.makeText(mActivity, "_未获取订单号_", Toast.LENGTH_LONG).show();
                    } else {
                        mActivity.checkorder(order_no);
                    }
                    break;

                default:
                    throw new Exception("未知的方法");
            }
        } catch (Exception e) {
            Log.w("TYYSDK", "changeActivity : " + e.getMessage());
        }
    }


    //转义后放入单引号的js字符串
    private static String escapeJs(String s) {
        // Backslashes are doubled first so the escapes added after them are not doubled again,
        // e.g. a\b'c → a\\b\'c. A null value becomes "null".
        return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    //不带参数的执行js回调
    public void loadFunc(final WebView webView, final String func, final String value) {
        // Nothing runs without a view or a function name, or when the name is the literal
        // "undefined"; the two-argument version below checks the same.
        if (webView == null) return;
        if (TextUtils.isEmpty(func)) return;
        if (TextUtils.equals("undefined", func)) return;
        // post runs the call on the WebView's thread. func is pasted unquoted, e.g. cb with "ok"
        // gives javascript: cb('ok').
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript: " + func + "('" + escapeJs(value) + "')");
            }
        });
    }

    //带参数的执行js回调
    public void loadFunc(final WebView webView, final String func, final String index, final String value) {
        if (webView == null) return;
        if (TextUtils.isEmpty(func)) return;
        if (TextUtils.equals("undefined", func)) return;
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript: " + func + "('" + escapeJs(index) + "','" + escapeJs(value) + "')");
            }
        });
    }

}
