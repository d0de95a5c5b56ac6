// Stand-in for the game platform's server (sign-in, billing, game platform): a plain HTTP server on
// 127.0.0.1 answering NetHandler's calls from in-memory state seeded by platform.json. Money-taking
// calls (wd_TYBPay, pay) answer unpaid unless a test sets `paid`.
package com.tysdk.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Year;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlatformServer {
    private static boolean paid = false;

    private final HttpServer http;
    private final String base;
    private final JsonObject seed;
    private final Map<String, JsonObject> users = new HashMap<>();   // mem_id -> user
    private final Map<String, String> tokens = new HashMap<>();      // token -> mem_id
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, String> roles = new HashMap<>();
    private final List<byte[]> images = new ArrayList<>();
    private int next = 20000;

    public static PlatformServer start() {
        try {
            PlatformServer s = new PlatformServer();
            System.setProperty("tysdk.platform", s.base);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private PlatformServer() throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(
                PlatformServer.class.getResourceAsStream("platform.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = seed.getAsJsonObject("newuser").deepCopy();
            u.getAsJsonObject().entrySet().forEach(e -> user.add(e.getKey(), e.getValue()));
            users.put(user.get("mem_id").getAsString(), user);
        }
        for (JsonElement o : seed.getAsJsonArray("orders")) orders.put(o.getAsJsonObject().get("order_id").getAsString(), o.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/api/", this::api);
        http.createContext("/img/", ex -> {
            String n = ex.getRequestURI().getPath().replaceAll("\\D", "");
            byte[] img;
            synchronized (this) {
                img = n.isEmpty() || Integer.parseInt(n) >= images.size() ? new byte[0] : images.get(Integer.parseInt(n));
            }
            ex.sendResponseHeaders(img.length > 0 ? 200 : 404, img.length > 0 ? img.length : -1);
            ex.getResponseBody().write(img);
            ex.close();
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** 该用户最后一次角色上报（JSON 文本），没有时为 null */
    public synchronized String lastRole(String memId) {
        return roles.get(memId);
    }

    private void api(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> f = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), f);
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), f);
        }
        JsonObject ans;
        synchronized (this) {
            ans = answer(ex.getRequestURI().getPath().substring(5), f, body);
        }
        byte[] out = ans.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private JsonObject answer(String name, Map<String, String> f, byte[] body) {
        JsonObject order = orders.get(f.get("order_no"));
        switch (name) {
            case "initSDK":
                return empty(f.get("appid")) ? fail(1001, "游戏参数错误") : ok(seed.get("game"));
            case "login": {
                String account = f.get("username");
                if (empty(account) || empty(f.get("password"))) return fail(1001, "账号和密码不能为空");
                JsonObject user = users.values().stream()
                        .filter(u -> account.equals(u.get("username").getAsString())).findFirst().orElse(null);
                if (user == null) {
                    user = seed.getAsJsonObject("newuser").deepCopy();
                    user.addProperty("username", account);
                    user.addProperty("uid", ++next);
                    user.addProperty("mem_id", String.valueOf(next));
                    users.put(String.valueOf(next), user);
                }
                if (!user.has("agree_time")) user.addProperty("agree_time", System.currentTimeMillis() / 1000);
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user.get("mem_id").getAsString());
                user.addProperty("user_token", token);
                return ok(user);
            }
            case "logout":
                tokens.remove(f.get("token"));
                return ok("已退出登录");
            case "checkorder":
            case "wd_Alipay":
            case "wd_WXPay":
            case "wd_WFTpay":
                if (order == null) return fail(404, "订单不存在");
                String id = order.get("order_id").getAsString(), real = order.get("real_amount").getAsString();
                if (name.equals("checkorder")) return ok(order);
                if (name.equals("wd_Alipay")) return ok(alipayOrder(id, real, "游戏订单"));
                if (name.equals("wd_WXPay")) return ok(wx(id, real));
                return ok(obj("payamount", f.get("amount"), "token_id", "wft" + id, "order_no", id));
        }
        String memId = tokens.get(f.get("token"));
        JsonObject u = memId == null ? null : users.get(memId);
        if (u == null) return fail(401, "登录已失效，请重新登录");
        BigDecimal tyb = u.get("tyb").getAsBigDecimal();
        switch (name) {
            case "tokenLogin":
                return ok(u);
            case "uploadRole": {
                JsonObject role = new JsonObject();
                f.forEach((k, v) -> {
                    if (!k.equals("token")) role.addProperty(k, v);
                });
                roles.put(memId, role.toString());
                return ok("上报成功");
            }
            case "realName": {
                String idcard = f.get("idcard");
                if (empty(f.get("name")) || idcard == null || idcard.length() != 18) return fail(1005, "请填写正确的姓名和身份证号");
                int age = Year.now().getValue() - Integer.parseInt(idcard.substring(6, 10));
                u.add("realname", obj("isrealname", 1, "age", age));
                return ok("认证成功");
            }
            case "uploadImage":
                images.add(body);
                return ok(base + "/img/" + (images.size() - 1) + ".jpg");
            case "getpayaccount":
                return ok(obj("tyb_num", tyb.toPlainString()));
            case "getNewMsgNotice":
                return ok(seed.get("notice"));
            case "getNewsList": {
                JsonArray list = new JsonArray();
                for (JsonElement n : seed.getAsJsonArray("news")) {
                    if (n.getAsJsonObject().get("type").getAsString().equals(f.get("type"))) list.add(n);
                }
                return ok(list);
            }
            case "getPayDiscount": {
                JsonObject offer = seed.getAsJsonObject("offer").deepCopy();
                offer.add("balance", u.get("balance"));
                offer.addProperty("remain", tyb.toPlainString());
                offer.add("coupon", u.get("coupon"));
                return ok(offer);
            }
            case "wd_TYBPay": {
                if (order == null) return fail(404, "订单不存在");
                if (!paid) return fail(1002, "支付未完成");
                BigDecimal amount = order.get("amount").getAsBigDecimal();
                if (tyb.compareTo(amount) < 0) return fail(1003, "余额不足");
                u.addProperty("tyb", tyb.subtract(amount).toPlainString());
                return ok("支付成功");
            }
            case "getPayPasswordFree":
                u.addProperty("pay_pwd_free", Integer.parseInt(f.get("on")));
                return ok(f.get("on"));
        }
        // 宇币充值：aliPayTYB、tyb_wxpay、pay
        double price = Double.parseDouble(f.get("price"));
        JsonObject coupon = null;
        for (JsonElement c : u.getAsJsonArray("coupon")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(f.get("coupon_id"))) coupon = c.getAsJsonObject();
        }
        if (!"0".equals(f.get("coupon_id")) && coupon == null) return fail(1004, "优惠券不可用");
        String no = "TYB" + (++next), amount = BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
        String payway = String.valueOf(f.get("payway"));
        switch (name) {
            case "pay": {
                if (!paid) return fail(1002, "支付未完成");
                BigDecimal balance = u.get("balance").getAsBigDecimal();
                if (balance.doubleValue() < price) return fail(1003, "余额不足");
                BigDecimal got = BigDecimal.valueOf(price / Double.parseDouble(f.get("rate")))
                        .add(coupon == null ? BigDecimal.ZERO : coupon.get("value").getAsBigDecimal());
                u.addProperty("balance", balance.subtract(BigDecimal.valueOf(price)));
                u.addProperty("tyb", tyb.add(got).setScale(2, RoundingMode.HALF_UP).toPlainString());
                if (coupon != null) u.getAsJsonArray("coupon").remove(coupon);
                return ok("支付成功");
            }
            case "aliPayTYB":
            case "tyb_wxpay":
                if (u.getAsJsonObject("realname").get("isrealname").getAsInt() == 0) return fail(30001, "请先完成实名认证");
                if (price > seed.get("recharge_limit").getAsDouble()) return fail(30000, "超出单笔充值限额");
                if (price <= 0) return ok("0");
                String page = "https://m.platform.example/pay/" + payway + "?order_no=" + no + "&amount=" + amount;
                switch (payway) {
                    case "alipay":
                        return ok(alipayOrder(no, amount, "宇币充值"));
                    case "alipayh5":
                    case "z_pay_ali_pay":
                        return ok(page);
                    case "z_pay_wei_xin":
                        return ok(obj("zpayconfig", obj("url", URLEncoder.encode(page, StandardCharsets.UTF_8))));
                    case "nowweixin":
                        return ok(obj("pay_info", "mhtOrderNo=" + no + "&mhtOrderAmt=" + Math.round(price * 100)));
                    case "spay_small":
                        return ok(obj("payamount", amount, "token_id", "wft" + no, "order_no", no));
                    case "officialweixin":
                    case "weixin":
                        return ok(wx(no, amount));
                }
                return fail(1006, "不支持的支付方式");
        }
        return fail(404, "未知接口");
    }

    private static String alipayOrder(String no, String amount, String subject) {
        return "out_trade_no=\"" + no + "\"&subject=\"" + subject + "\"&total_fee=\"" + amount + "\"";
    }

    private static JsonObject wx(String no, String amount) {
        return obj("officialweixinconfig", "appid=wxstub&order_no=" + no, "order_no", no, "payamount", Double.parseDouble(amount));
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonObject ok(Object data) {
        return obj("code", 200, "msg", "成功", "data", data);
    }

    private static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static void parse(String q, Map<String, String> f) {
        if (q == null || q.isEmpty()) return;
        for (String p : q.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) f.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
    }
}
