/*
 * Client for the platform's form-posting API. Each public method names an endpoint and passes
 * key/value pairs through call and send into a URL-encoded body, and request runs the POST on a
 * single background daemon thread. The JSON reply is split into code, msg and data and handed on
 * the main thread to a Reply, which news or old adapts to the caller's callback style. The session
 * token from TYAppService is added to every form body that lacks one.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.GamePayDiscount;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.bean.WFTData;
import com.sdk.tysdk.bean.WXGFBean;
import com.sdk.tysdk.bean.ZYFPayBean;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.JsonUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 平台接口：POST 表单到 {平台地址}/api/{name}，应答 {"code":200,"msg":"...","data":...}，
 * 其他 code 或网络错误为失败。请求在后台线程，回调在主线程。
 */
public class NetHandler {
    /**
     * A single thread, so requests run one at a time in submission order; as a daemon it never
     * keeps the process alive.
     */
    private static final ExecutorService EXEC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "tysdk-net");
        t.setDaemon(true);
        return t;
    });

    /**
     * Raw outcome of one request: code 200 is success and -1 a network or parse failure; data is
     * the JSON text or string value of "data", or null.
     */
    private interface Reply {
        void on(int code, String msg, String data);
    }

    public static void initSDK(TYParam p, NewNetCallBack<NewInitSdkBean> cb) {
        call("initSDK", news(cb, NewInitSdkBean.class), "appid", p.TY_APPID, "clientid", p.TY_CLIENTID, "clientkey", p.TY_CLIENTKEY);
    }

    public static void login(String username, String password, NewNetCallBack<TYUserInfo> cb) {
        call("login", news(cb, TYUserInfo.class), "username", username, "password", password);
    }

    public static void tokenLogin(String token, NewNetCallBack<TYUserInfo> cb) {
        call("tokenLogin", news(cb, TYUserInfo.class), "token", token);
    }

    public static void logout(NewNetCallBack<String> cb) {
        call("logout", news(cb, String.class));
    }

    public static void uploadRole(HashMap<String, Object> info, NewNetCallBack<String> cb) {
        // Copies the map, so the token that send may add never lands in the caller's map.
        send("uploadRole", new LinkedHashMap<>(info), news(cb, String.class));
    }

    public static void realName(String token, String name, String idcard, NewNetCallBack<String> cb) {
        call("realName", news(cb, String.class), "token", token, "name", name, "idcard", idcard);
    }

    /** 原样上传图片，应答为图片地址 */
    public static void uploadImage(File file, NewNetCallBack<String> cb) {
        // The file goes as the raw body, not a form, so the token rides in the query string
        // instead.
        request("uploadImage?token=" + enc(TYAppService.token), file, "image/jpeg", news(cb, String.class));
    }

    /** 成功为订单的 JSON 文本 */
    public static void checkorder(String order_no, NetCallBack cb) {
        call("checkorder", old(cb, null, false), "order_no", order_no);
    }

    public static void getpayaccount(NewNetCallBack<NewZJInfo> cb) {
        call("getpayaccount", (code, msg, data) -> {
            if (code == 200) {
                // The cached balance in TYAppService is refreshed before the callback; cb may be
                // null when only that refresh is wanted.
                NewZJInfo info = JsonUtil.parseJsonToBean(data, NewZJInfo.class);
                TYAppService.usertyb = new BigDecimal(info.tyb_num);
                if (cb != null) cb.onSuccess(info);
            } else if (cb != null) {
                cb.onFail(new OnetError(code, msg));
            }
        });
    }

    public static void wd_Alipay(Activity activity, String order_no, Handler handler, NetCallBack cb) {
        call("wd_Alipay", (code, msg, data) -> {
            if (code == 200) AppUtils.toAlipay(activity, data, handler, cb);
            else cb.onInitFail(new ErrorMsg(code, msg));
        }, "order_no", order_no);
    }

    public static void wd_WXPay(String order_no, NewNetCallBack<WXGFBean> cb) {
        call("wd_WXPay", news(cb, WXGFBean.class), "order_no", order_no);
    }

    public static void wd_WFTpay(Activity activity, String order_no, String amount, NetCallBack cb) {
        call("wd_WFTpay", old(cb, WFTData.class, false), "order_no", order_no, "amount", amount);
    }

    public static void wd_TYBPay(String order_no, NetCallBack cb) {
        call("wd_TYBPay", old(cb, null, false), "order_no", order_no);
    }

    /** 成功为 {"gift":时间,"coupon":时间,"system":时间} */
    public static void getNewMsgNotice(NewNetCallBack<String> cb) {
        call("getNewMsgNotice", news(cb, String.class));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void getNewsList(String token, int type, int page, NewNetCallBack cb) {
        // Raw callback: news with String.class hands the data text through unparsed.
        call("getNewsList", news(cb, String.class), "token", token, "type", type, "page", page);
    }

    public static void getPayDiscount(NewNetCallBack<GamePayDiscount> cb) {
        call("getPayDiscount", news(cb, GamePayDiscount.class));
    }

    /** alipay 得到订单串交给支付宝；alipayh5、z_pay_ali_pay 得到支付页地址，无需支付时为 "0" */
    public static void aliPayTYB(Activity activity, int type, double price, int coupon_id, String payway,
                                 Handler handler, double rate, NetCallBack cb) {
        // Non-alipay ways and any failure from the server go through this reply, which reports
        // failures as OnetError.
        Reply reply = old(cb, null, true);
        call("aliPayTYB", (code, msg, data) -> {
            // For "alipay" the order string goes to AppUtils.toAlipay. The wrapper turns its
            // ErrorMsg failure into an OnetError, so cb sees the same error type as from reply.
            if (code == 200 && "alipay".equals(payway)) AppUtils.toAlipay(activity, data, handler, new NetCallBack() {
                @Override
                public <T> void onInitSuccess(T result) {
                    cb.onInitSuccess(result);
                }

                @Override
                public <T> void onInitFail(T result) {
                    ErrorMsg e = (ErrorMsg) result;
                    cb.onInitFail(new OnetError(e.code, e.msg));
                }
            });
            else reply.on(code, msg, data);
        }, "type", type, "price", price, "coupon_id", coupon_id, "payway", payway, "rate", rate);
    }

    /** 成功：无需支付为 "0"，否则按支付方式为 ZYFPayBean、WFTData 或 WXGFBean */
    public static void tyb_wxpay(Activity activity, int type, double price, int coupon_id, String payway,
                                 double rate, NetCallBack cb, boolean isNow) {
        // Example: "nowweixin" parses data into WFTData, "z_pay_wei_xin" into ZYFPayBean, and any
        // other way, unknown text included, into WXGFBean.
        Class<?> cls = "z_pay_wei_xin".equals(payway) ? ZYFPayBean.class
                : "nowweixin".equals(payway) || "spay_small".equals(payway) ? WFTData.class : WXGFBean.class;
        Reply reply = old(cb, cls, true);
        // A success whose data is "0" skips parsing and reaches cb as the string "0"; anything
        // else goes to the bean reply.
        Reply zero = (code, msg, data) -> {
            if (code == 200 && "0".equals(data)) cb.onInitSuccess(data);
            else reply.on(code, msg, data);
        };
        // isNow goes over the wire as 1 or 0.
        call("tyb_wxpay", zero, "type", type, "price", price, "coupon_id", coupon_id, "payway", payway, "rate", rate, "isnow", isNow ? 1 : 0);
    }

    /** 余额充值宇币 */
    public static void pay(int type, double price, String pwd, int coupon_id, double rate, NewNetCallBack<String> cb) {
        call("pay", news(cb, String.class), "type", type, "price", price, "pwd", pwd, "coupon_id", coupon_id, "rate", rate);
    }

    /** on 为 "1" 开通免密支付，"0" 关闭 */
    public static void getPayPasswordFree(String on, String pwd, NewNetCallBack<String> cb) {
        call("getPayPasswordFree", news(cb, String.class), "on", on, "pwd", pwd);
    }

    /**
     * Adapts a Reply to NewNetCallBack. It does nothing when cb is null and sends OnetError for
     * any code but 200. Otherwise data goes out as text when cls is String, or parsed by JsonUtil
     * into cls.
     */
    @SuppressWarnings("unchecked")
    private static <T> Reply news(NewNetCallBack<T> cb, Class<T> cls) {
        return (code, msg, data) -> {
            if (cb == null) return;
            if (code != 200) cb.onFail(new OnetError(code, msg));
            else cb.onSuccess(cls == String.class ? (T) data : JsonUtil.parseJsonToBean(data, cls));
        };
    }

    /** cls 为空时成功结果为原文；失败为 OnetError（onet）或 ErrorMsg */
    private static Reply old(NetCallBack cb, Class<?> cls, boolean onet) {
        // cb must be non-null here. A null data on success passes through as null without parsing.
        return (code, msg, data) -> {
            if (code == 200) cb.onInitSuccess(cls == null || data == null ? data : JsonUtil.parseJsonToBean(data, cls));
            else if (onet) cb.onInitFail(new OnetError(code, msg));
            else cb.onInitFail(new ErrorMsg(code, msg));
        };
    }

    private static void call(String name, Reply reply, Object... kv) {
        Map<String, Object> form = new LinkedHashMap<>();
        // kv alternates key and value, e.g. ("order_no", "A1") gives order_no=A1. Keys must be
        // Strings and the count even, or the cast or index throws.
        for (int i = 0; i < kv.length; i += 2) form.put((String) kv[i], kv[i + 1]);
        send(name, form, reply);
    }

    private static void send(String name, Map<String, Object> form, Reply reply) {
        // An explicit token argument wins; otherwise a non-empty session token is appended last,
        // after the caller's keys.
        if (!TextUtils.isEmpty(TYAppService.token) && !form.containsKey("token")) form.put("token", TYAppService.token);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : form.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            // Null values become empty. Example: price 6.0 and payway "alipay" encode as
            // price=6.0&payway=alipay, and a space becomes +.
            sb.append(enc(e.getKey())).append('=').append(enc(e.getValue() == null ? "" : String.valueOf(e.getValue())));
        }
        request(name, sb.toString().getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded", reply);
    }

    /** body 为 byte[] 或 File */
    private static void request(String path, Object body, String type, Reply reply) {
        EXEC.execute(() -> {
            int code;
            String msg, data = null;
            try {
                // Files are read whole into memory on the worker thread.
                byte[] bytes = body instanceof File ? Files.readAllBytes(((File) body).toPath()) : (byte[]) body;
                // The base address can be overridden with the tysdk.platform system property.
                HttpURLConnection c = (HttpURLConnection) new URL(
                        System.getProperty("tysdk.platform", "https://m.platform.example") + "/api/" + path).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(20000);
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", type);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(bytes);
                }
                String text;
                try (InputStream in = c.getInputStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // HTTP error statuses make getInputStream throw. A reply that isn't a JSON object,
                // or lacks code, throws here. All of these end in the catch as code -1.
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                code = o.get("code").getAsInt();
                msg = o.has("msg") ? o.get("msg").getAsString() : "";
                JsonElement d = o.get("data");
                // Example: "data":"0" gives 0, "data":{"a":1} gives {"a":1}, and null or absent
                // data stays null.
                if (d != null && !d.isJsonNull()) data = d.isJsonPrimitive() ? d.getAsString() : d.toString();
            } catch (Exception e) {
                Log.w("TYYSDK", "NetHandler " + path + " : " + e);
                code = -1;
                msg = "网络异常，请稍后重试";
            }
            final int fc = code;
            final String fm = msg, fd = data;
            // Replies run on the main looper, so Reply code may touch views.
            new Handler(Looper.getMainLooper()).post(() -> reply.on(fc, fm, fd));
        });
    }

    /**
     * URLEncoder with UTF-8: spaces become + and non-ASCII bytes become %XX escapes.
     */
    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
