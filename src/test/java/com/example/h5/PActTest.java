/*
 * Robolectric tests for the PAct pay screen, opened with a TYPayParam for an order that a fresh
 * PlatformServer knows. Before each test, NetHandler logs in directly to obtain a token. The tests
 * check the portrait layout, each method's price and markers, and the outcome of paying through
 * PayTask, PayPlugin and the server balance. Each of those classes has a static paid flag that
 * TestUtil sets, which decides success. tearDown resets those flags and the TYAppService statics,
 * because they are JVM-wide and would otherwise leak into the next test.
 */
package com.example.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sdk.tysdk.TestUtil;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;
import com.switfpass.pay.activity.PayPlugin;
import com.tysdk.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PActTest {
    /**
     * Unlike the other test classes, the server is started and stopped around each test.
     */
    private PlatformServer server;

    @Before
    public void setUp() {
        server = PlatformServer.start();
        TYAppService.token = "";
        // Logs in without any UI; onFail is empty, so a failed login shows up as the idleUntil
        // assertion failing.
        NetHandler.login("test", "pw", new NewNetCallBack<TYUserInfo>() {
            public void onSuccess(TYUserInfo u) {
                TYAppService.token = u.user_token;
            }

            public void onFail(OnetError e) {
            }
        });
        assertTrue(TestUtil.idleUntil(() -> !TYAppService.token.isEmpty()));
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the paid flags, since setPaid in one test would otherwise hold for the next.
        for (Class<?> c : new Class<?>[]{PlatformServer.class, PayTask.class, PayPlugin.class}) TestUtil.reset(c);
        TYAppService.token = "";
        // TYAppService state is static, so it is restored by hand: rate goes back to 1 and the
        // object fields to null.
        TYAppService.rate = 1;
        TYAppService.usertyb = null;
        TYAppService.paymentListener = null;
        TYAppService.sNewInitSdkBean = null;
    }

    /** The stand-in's order WD1001: 100.00, paid 85.00 after the 0.85 discount. */
    private PAct open() {
        return open("WD1001");
    }

    private PAct open(String orderNo) {
        // Every field except order_no is fixed; WD404 drives the failing-order path.
        TYPayParam p = new TYPayParam();
        p.order_no = orderNo;
        p.money = 100;
        p.real_amount = "85.00";
        p.rate = 0.85f;
        // Passed under the key "param", the same key that BridgeTest reads from the intent
        // orderpay starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PAct.class).putExtra("param", p);
        return Robolectric.buildActivity(PAct.class, intent).setup().get();
    }

    /**
     * Selects a method, then taps the portrait pay button.
     */
    private PAct pay(int method) {
        PAct a = open();
        a.findViewById(method).performClick();
        a.findViewById(Ry.id.tysdkn_game_pay_no_land_topay).performClick();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void choosingAMethodShowsItsPriceMarkerAndBalance() {
        PAct a = open();
        // Portrait: the bottom panel shows; points and VIP come from the amount; the stand-in's balance fills in.
        assertEquals(View.VISIBLE, shown(a, Ry.id.tysdkn_game_pay_bottom));
        assertEquals(View.GONE, shown(a, Ry.id.tysdkn_game_pay_right));
        // The discount row follows this order's rate, not the one held before.
        assertEquals(View.VISIBLE, shown(a, Ry.id.tysdkn_pay_game_zk));
        // For money 100 the screen is expected to show 10 points and 100 VIP.
        assertEquals("10", text(a, Ry.id.tysdkn_game_pay_jf));
        assertEquals("100", text(a, Ry.id.tysdkn_game_pay_vip));
        // The balance 120.50 comes from the server asynchronously, hence the wait.
        assertTrue(TestUtil.idleUntil(() -> text(a, Ry.id.tysdkn_game_pay_yb_count_noland).equals("120.50")));

        // Alipay is chosen at once.
        assertEquals("100.00", text(a, Ry.id.tysdkn_game_pay_price));
        // "8.5" is the rate 0.85 times ten; the default method charges real_amount 85.00 while the
        // price row shows the full 100.00.
        assertEquals("8.5", text(a, Ry.id.tysdkn_game_pay_zk));
        assertEquals("85.00", text(a, Ry.id.tysdkn_game_pay_pay));
        assertEquals("支付宝支付85.00", text(a, Ry.id.tysdkn_game_pay_no_land_topay));
        assertEquals(View.VISIBLE, shown(a, Ry.id.tysdkn_game_pay_land_zfb_s));
        // INVISIBLE rather than GONE, so the balance row keeps its space while hidden.
        assertEquals(View.INVISIBLE, shown(a, Ry.id.tysdkn_game_pay_yb_count_noland_root));

        a.findViewById(Ry.id.tysdkn_game_pay_no_land_yb).performClick();
        // Balance payment charges the full 100.00 with no discount, and its label is read from
        // tysdkn_game_pay_land_topay.
        assertEquals("100.00", text(a, Ry.id.tysdkn_game_pay_pay));
        assertEquals("宇币支付100.00", text(a, Ry.id.tysdkn_game_pay_land_topay));
        assertEquals(View.GONE, shown(a, Ry.id.tysdkn_game_pay_no_land_zfb_s));
        assertEquals(View.VISIBLE, shown(a, Ry.id.tysdkn_game_pay_no_land_yb_s));
        assertEquals(View.VISIBLE, shown(a, Ry.id.tysdkn_game_pay_yb_count_noland_root));
    }

    @Test
    public void alipayWftAndYubiEndUnpaidUnlessTheStandInIsPaid() {
        // Each row pairs a method button with the class whose static paid flag decides that
        // method's outcome.
        Object[][] ways = {
                {Ry.id.tysdkn_game_pay_no_land_zfb, PayTask.class},
                {Ry.id.tysdkn_game_pay_no_land_wx, PayPlugin.class},
                {Ry.id.tysdkn_game_pay_no_land_yb, PlatformServer.class}};
        // All unpaid runs come first; in the paid pass, flags are set one by one and stay set
        // until tearDown.
        for (boolean paid : new boolean[]{false, true}) {
            for (Object[] way : ways) {
                if (paid) TestUtil.setPaid((Class<?>) way[1]);
                PAct a = pay((Integer) way[0]);
                if (way[1] == PayPlugin.class) {
                    // The host's part: run the SwiftPass screen PAct started and hand its result back.
                    ShadowActivity host = shadowOf(a);
                    assertTrue(TestUtil.idleUntil(() -> host.peekNextStartedActivityForResult() != null));
                    Intent request = host.getNextStartedActivityForResult().intent;
                    ShadowActivity plugin = shadowOf(Robolectric.buildActivity(PayPlugin.class, request).setup().get());
                    // Hands the plugin's result back to PAct, whose onActivityResult then shows
                    // the toast.
                    host.receiveResult(request, plugin.getResultCode(), plugin.getResultIntent());
                }
                // Every method ends with PAct finishing, paid or not.
                assertTrue(TestUtil.idleUntil(a::isFinishing));
                // The message names the class and the flag, so a failing row can be identified;
                // trim allows whitespace around the toast text.
                assertEquals(way[1] + " paid=" + paid, paid ? "支付成功" : "支付失败", ShadowToast.getTextOfLatestToast().trim());
            }
        }
    }

    @Test
    public void aFailedAlipayOrderClosesThePayingDialogAndKeepsTheScreen() {
        // WD404 is an order the server does not have.
        PAct a = open("WD404");
        // Tapping pay at once uses the default method.
        a.findViewById(Ry.id.tysdkn_game_pay_no_land_topay).performClick();
        assertTrue(TestUtil.idleUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast())));
        // The paying dialog is dismissed and PAct stays open.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void officialWeChatOpensThePayPageAndCloses() {
        // payurl comes from the init bean; this method opens it with an ACTION_VIEW intent and
        // closes PAct.
        TYAppService.sNewInitSdkBean = new NewInitSdkBean();
        TYAppService.sNewInitSdkBean.payurl = "https://m.platform.example/sdk/wxpay.html";
        PAct a = pay(Ry.id.tysdkn_game_pay_no_land_wxg);
        assertTrue(TestUtil.idleUntil(a::isFinishing));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The query holds order_no, the amount as the float 85.0 and a URL-encoded config:
        // appid=wxstub&order_no=WD1001 becomes appid%3Dwxstub%26order_no%3DWD1001.
        assertEquals("https://m.platform.example/sdk/wxpay.html?order_no=WD1001&amount=85.0&config=appid%3Dwxstub%26order_no%3DWD1001",
                page.getDataString());
    }

    @Test
    public void backReportsCancelledAndCloses() {
        PAct a = open();
        // With no listener set, back still finishes the screen without error.
        a.findViewById(Ry.id.tysdkn_game_pay_back).performClick();
        assertTrue(a.isFinishing());

        PaymentErrorMsg[] got = new PaymentErrorMsg[1];
        TYAppService.paymentListener = new OnPaymentListener() {
            public void paymentSuccess(PaymentCallbackInfo info) {
            }

            public void paymentError(PaymentErrorMsg msg) {
                got[0] = msg;
            }
        };
        PAct b = open();
        b.findViewById(Ry.id.tysdkn_game_pay_back).performClick();
        assertEquals("取消支付", got[0].msg);
        // The cancel report carries the full money 100, not the real 85.00.
        assertEquals(100, got[0].money, 0);
        assertTrue(b.isFinishing());
    }

    @Test
    public void activityResults() {
        PAct a = open();
        // 1180 tells the outcome by "issc" and keeps the screen open.
        a.onActivityResult(0, 1180, new Intent().putExtra("issc", true));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A missing issc counts as a failure.
        a.onActivityResult(0, 1180, new Intent());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Any other result reads "resultCode", in any case, and closes.
        a.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("resultCode", "SUCCESS"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
