/*
 * Robolectric tests for the two JavaScript bridges that MainActivity registers on its game
 * WebView, "android" and "tyy_web_game", and for its WebViewClient. Each test starts logged in
 * through LaunchTest.login against a PlatformServer that is shared by the class. The tests check
 * that role reports reach the server and how links are routed. They also check that pay opens the
 * TYActivity cashier with the right query, that a failure reaches the game's listener, that
 * orderpay opens the pay screen, and that loadFunc escapes its arguments.
 */
package com.example.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sdk.tysdk.TestUtil;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.tysdk.stub.PlatformServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * One server for the whole class; each test looks up results under member 10001, the account
     * that login() uses.
     */
    private static PlatformServer server;
    private ActivityController<MainActivity> game;
    private MainActivity main;
    private WebView web;

    @BeforeClass
    public static void startServer() {
        server = PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void open() {
        // Login runs the splash, fills the login dialog and waits for the game URL, so every test
        // begins with both bridges registered.
        game = LaunchTest.login();
        main = game.get();
        web = LaunchTest.web(main);
        // Drops activities started during login, so getNextStartedActivity later returns only what
        // the test itself triggered.
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void close() {
        // Each test's MainActivity is torn down, so the next login builds a fresh one.
        game.pause().stop().destroy();
    }

    private JSInterface android() {
        // The cast fails if the object registered under "android" is not a JSInterface.
        return (JSInterface) shadowOf(web).getJavascriptInterface("android");
    }

    private TYJS tyyWebGame() {
        return (TYJS) shadowOf(web).getJavascriptInterface("tyy_web_game");
    }

    @Test
    public void uploadInfoReportsTheRole() {
        // 最后一项为空（无帮派）也照常上报
        android().uploadInfo(2, "35", "4", "880", "剑圣", "s7", "七区", "r77", "");
        // The report travels to the server off the main thread, so the test polls until a role
        // exists for member 10001.
        assertTrue(TestUtil.idleUntil(() -> server.lastRole("10001") != null));
        // From these assertions the arguments map as follows: 2nd is rolelevel, 5th is rolename,
        // 7th is zonename and 8th is roleid. cp_id comes from the logged-in member, since 10001 is
        // not among the arguments.
        JsonObject role = JsonParser.parseString(server.lastRole("10001")).getAsJsonObject();
        assertEquals("剑圣", role.get("rolename").getAsString());
        assertEquals("r77", role.get("roleid").getAsString());
        assertEquals("35", role.get("rolelevel").getAsString());
        assertEquals("七区", role.get("zonename").getAsString());
        assertEquals("10001", role.get("cp_id").getAsString());
        assertEquals("", role.get("partyname").getAsString());
    }

    @Test
    public void onlyTheGameSitesLinksStayInThePageWithTheBridges() {
        // Returning false means the WebView keeps the link; returning true means it is handed off
        // as an activity intent whose data is the link.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Remembers the loaded URL to prove afterwards that intercepted links never replace the
        // game page.
        String game = shadowOf(web).getLastLoadedUrl();
        assertFalse(client.shouldOverrideUrlLoading(web, "https://m.platform.example/index/game.html"));
        // http on the same host counts as foreign, so the match includes the scheme and not just
        // the host.
        for (String link : new String[]{"http://m.platform.example/index/game.html", "https://other.example/a.html"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, link));
            assertEquals(link, shadowOf(main).getNextStartedActivity().getDataString());
        }
        assertEquals(game, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void payOpensTheCashierAndAFailureReachesTheGame() {
        // The remark contains '&', so the remark assertion shows that the cashier URL encodes
        // query values instead of letting the remark split into another parameter.
        android().pay("剑圣", "s7", "七区", "r77", "880", "天宇帮", "35", "4", "CP-9&x", "6", "60 元宝");
        // The cashier start must run on the main looper before its intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent cashier = shadowOf(main).getNextStartedActivity();
        assertEquals(TYActivity.class.getName(), cashier.getComponent().getClassName());
        Uri url = Uri.parse(cashier.getStringExtra("url"));
        // Clears the query so that only scheme, host and path are compared.
        assertEquals("https://m.platform.example/sdk/pay.html", url.buildUpon().clearQuery().build().toString());
        // The money argument "6" comes back as "6.0", so it becomes a floating number before it is
        // put in the URL.
        assertEquals("6.0", url.getQueryParameter("money"));
        assertEquals("r77", url.getQueryParameter("roleid"));
        assertEquals("s7", url.getQueryParameter("serverid"));
        assertEquals("60 元宝", url.getQueryParameter("productname"));
        assertEquals("CP-9&x", url.getQueryParameter("remark"));
        assertEquals(TYAppService.token, url.getQueryParameter("token"));
        // An empty product name still produces a productname parameter equal to "", because
        // getQueryParameter would return null if the parameter were absent.
        android().pay("剑圣", "s7", "七区", "r77", "880", "天宇帮", "35", "4", "CP-10", "6", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", Uri.parse(shadowOf(main).getNextStartedActivity().getStringExtra("url")).getQueryParameter("productname"));

        OnPaymentListener gameListener = TYAppService.paymentListener;
        // The listener installed by MainActivity must be its own inner or anonymous class, whose
        // name begins with MainActivity's.
        assertTrue(gameListener.getClass().getName().startsWith(MainActivity.class.getName()));
        List<PaymentErrorMsg> errors = new ArrayList<>();
        // Wraps the game's listener, so the test records each error while the game still receives
        // every callback.
        TYAppService.paymentListener = new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo i) {
                gameListener.paymentSuccess(i);
            }

            @Override
            public void paymentError(PaymentErrorMsg m) {
                errors.add(m);
                gameListener.paymentError(m);
            }
        };
        // Opens the cashier from the very intent that pay started, then reports a failure through
        // AppUtils.onPayReqFail.
        TYActivity page = Robolectric.buildActivity(TYActivity.class, cashier).setup().get();
        AppUtils.onPayReqFail(page, "支付失败", 6);
        assertEquals("支付失败", errors.get(0).msg);
        // A failed payment also finishes the cashier page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void orderpayOpensThePayScreenWithTheOrdersAmounts() {
        // params is itself a JSON string, hence the double escaping; WD1001 is an order that the
        // server knows.
        tyyWebGame().changeActivity("{\"action\":\"orderpay\",\"params\":\"{\\\"order_no\\\":\\\"WD1001\\\"}\"}");
        assertTrue(TestUtil.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        TYPayParam p = (TYPayParam) shadowOf(main).getNextStartedActivity().getSerializableExtra("param");
        assertEquals("WD1001", p.order_no);
        // The server supplies 100 and "85.00"; the rate 0.85 matches 85.00 / 100.
        assertEquals(100.0, p.money, 0);
        assertEquals("85.00", p.real_amount);
        assertEquals(0.85f, p.rate, 1e-6);

        // An empty order number is refused at once: the toast is checked without idling, so it is
        // shown synchronously.
        tyyWebGame().changeActivity("{\"action\":\"orderpay\",\"params\":\"{\\\"order_no\\\":\\\"\\\"}\"}");
        assertEquals("_未获取订单号_", ShadowToast.getTextOfLatestToast());
        // An unknown order number fails through the server; its toast arrives asynchronously and
        // no pay screen starts.
        tyyWebGame().changeActivity("{\"action\":\"orderpay\",\"params\":\"{\\\"order_no\\\":\\\"NOPE\\\"}\"}");
        assertTrue(TestUtil.idleUntil(() -> "失败支付".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loadFuncEscapesTheArguments() {
        // Baseline URL: calls with an empty or "undefined" function name must load nothing.
        String loaded = shadowOf(web).getLastLoadedUrl();
        // loadFunc takes the layout's webview wrapper, while the assertions read the inner android
        // WebView.
        com.tencent.smtt.sdk.WebView x5 = main.findViewById(com.example.h5_72865.R.id.webview);
        tyyWebGame().loadFunc(x5, "", "x");
        tyyWebGame().loadFunc(x5, "undefined", "x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());
        // The escaping shown: ' becomes \', a backslash is doubled, newline and CR become \n and
        // \r, and each argument is wrapped in single quotes.
        tyyWebGame().loadFunc(x5, "onPay", "it's a\\b\nc\r");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript: onPay('it\\'s a\\\\b\\nc\\r')", shadowOf(web).getLastLoadedUrl());
        // Several arguments are joined by a comma without a space, and each is escaped the same
        // way.
        tyyWebGame().loadFunc(x5, "onItem", "2", "'");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript: onItem('2','\\'')", shadowOf(web).getLastLoadedUrl());
    }
}
