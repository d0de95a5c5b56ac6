/*
 * Exercises NetHandler's calls end to end against a PlatformServer started fresh on a local port
 * for each test. Got records whichever callback fires, with its value and whether it ran on the
 * main looper, and get() waits for it through TestUtil.idleUntil. Tests that need a signed-in user
 * call login first, which copies the returned user_token into TYAppService.token so that later
 * calls carry it. Paying calls answer unpaid until TestUtil.setPaid is applied, and balances are
 * read back by getpayaccount(null) filling TYAppService.usertyb.
 */
package com.sdk.tysdk.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sdk.tysdk.TestUtil;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.GamePayDiscount;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.bean.WFTData;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.tysdk.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NetHandlerTest {
    private PlatformServer server;

    /** 记录回调结果及是否在主线程 */
    static class Got<T> implements NewNetCallBack<T>, NetCallBack {
        /**
         * Holds whatever the last callback passed, success and failure alike, so the caller picks
         * the expected type at get().
         */
        Object value;
        boolean called, onMain;

        public void onSuccess(T t) { done(t); }
        public void onFail(OnetError e) { done(e); }
        public <R> void onInitSuccess(R r) { done(r); }
        public <R> void onInitFail(R r) { done(r); }

        private void done(Object v) {
            value = v;
            called = true;
            // Evaluated when the callback runs, so it records the thread that delivered the
            // answer.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Fails with "no answer" if no callback arrives while TestUtil.idleUntil waits. The cast
         * is unchecked, so asking for the wrong type throws ClassCastException where the result is
         * assigned, for example order.<String>get() when an ErrorMsg arrived.
         */
        @SuppressWarnings("unchecked")
        <V> V get() {
            assertTrue("no answer", TestUtil.idleUntil(() -> called));
            return (V) value;
        }
    }

    @Before
    public void setUp() {
        server = PlatformServer.start();
        // Cleared so that calls made before login carry no stored token.
        TYAppService.token = "";
    }

    @After
    public void tearDown() {
        server.stop();
        // paid is a static field of PlatformServer and outlives the stopped instance, so the class
        // itself is also handed to TestUtil.reset.
        TestUtil.reset(PlatformServer.class);
        TYAppService.token = "";
        // Nulled so that the idleUntil waits on usertyb pass only once this test's getpayaccount
        // has written it.
        TYAppService.usertyb = null;
    }

    /**
     * Signs in with a fixed password and stores the returned token, which the server maps to the
     * user's mem_id for every later token-checked call.
     */
    private TYUserInfo login(String account) {
        Got<TYUserInfo> got = new Got<>();
        NetHandler.login(account, "pw", got);
        TYUserInfo user = got.get();
        TYAppService.token = user.user_token;
        return user;
    }

    @Test
    public void successReachesMainThreadWithBeanAndTokenIsCarried() {
        TYUserInfo user = login("test");
        assertEquals("10001", user.mem_id);
        assertEquals(1, user.realname.isrealname);

        Got<GamePayDiscount> offer = new Got<>();
        NetHandler.getPayDiscount(offer);
        GamePayDiscount d = offer.get();
        // True only if NetHandler delivered the success on the main looper.
        assertTrue(offer.onMain);
        assertEquals(1, d.getType());
        assertEquals(4, d.getDiscountList().size());
        assertEquals(85, d.getDiscountList().get(2).getDiscount());
        assertEquals(45.0, d.getDiscountList().get(1).getAmount(), 0);
        assertEquals("120.50", d.getRemain());
        assertEquals(200f, d.getBalance(), 0);
        assertEquals("满50减8", d.getCoupon().get(1).getTitle());
        assertEquals(Arrays.asList("alipay", "nowweixin", "ptb"), d.getPayWayList());

        // 回调为空时也记下余额
        NetHandler.getpayaccount(null);
        assertTrue(TestUtil.idleUntil(() -> TYAppService.usertyb != null));
        assertEquals(new BigDecimal("120.50"), TYAppService.usertyb);

        // 登出后令牌失效，带旧令牌的请求失败
        Got<String> out = new Got<>();
        NetHandler.logout(out);
        out.get();
        Got<NewZJInfo> after = new Got<>();
        NetHandler.getpayaccount(after);
        // Logout removed the token on the server, so the token lookup fails and gives 401 before
        // any account handling.
        assertEquals(401, after.<OnetError>get().getCode());
    }

    @Test
    public void loginNeedsAccountAndPasswordAndKeepsMemId() {
        // Signing in with a known username reuses that user, so its mem_id repeats. An unknown
        // username is created with the next number from the server's counter, so alice and bob
        // differ.
        assertEquals(login("alice").mem_id, login("alice").mem_id);
        assertNotEquals(login("alice").mem_id, login("bob").mem_id);
        Got<TYUserInfo> got = new Got<>();
        // An empty password is rejected before any user lookup, and the server's message reaches
        // onFail as an OnetError.
        NetHandler.login("alice", "", got);
        assertEquals("账号和密码不能为空", got.<OnetError>get().getMsg());
    }

    @Test
    public void weiduanCallsGiveOrderOrErrorMsg() {
        login("test");
        Got<Object> order = new Got<>();
        NetHandler.checkorder("WD1001", order);
        // checkorder's success hands back the order as JSON text, so the check is a substring
        // match.
        assertTrue(order.<String>get().contains("\"real_amount\":\"85.00\""));

        Got<Object> unknown = new Got<>();
        NetHandler.checkorder("NOPE", unknown);
        // The weiduan calls report failures as ErrorMsg, unlike the OnetError of the login and
        // recharge calls.
        assertEquals(404, unknown.<ErrorMsg>get().code);

        Got<Object> ali = new Got<>();
        NetHandler.wd_Alipay(null, "NOPE", null, ali);
        assertEquals("订单不存在", ali.<ErrorMsg>get().msg);

        Got<Object> wft = new Got<>();
        // The server echoes the amount argument as payamount and the order id as order_no.
        NetHandler.wd_WFTpay(null, "WD1001", "85.0", wft);
        WFTData data = wft.get();
        assertEquals("85.0", data.getPayamount());
        assertEquals("WD1001", data.getOrder_no());

        // 宇币付款默认未付
        Got<Object> tyb = new Got<>();
        NetHandler.wd_TYBPay("WD1001", tyb);
        assertEquals("支付未完成", tyb.<ErrorMsg>get().msg);

        // From here the server takes payment. The deduction below uses the order's amount field,
        // not its real_amount of 85.00.
        TestUtil.setPaid(PlatformServer.class);
        Got<Object> paid = new Got<>();
        NetHandler.wd_TYBPay("WD1001", paid);
        assertEquals("支付成功", paid.get());
        // 宇币按订单原价扣：120.50 - 100.00
        NetHandler.getpayaccount(null);
        assertTrue(TestUtil.idleUntil(() -> new BigDecimal("20.50").equals(TYAppService.usertyb)));
    }

    @Test
    public void rechargeCallsGiveOnetError() {
        // carol is a new account, so it starts as a copy of the server's newuser template and, as
        // the 30001 below shows, is not yet verified.
        login("carol");
        Got<Object> noName = new Got<>();
        NetHandler.aliPayTYB(null, 1, 85, 0, "alipayh5", null, 0.85, noName);
        // 30001 comes from the server's real-name check, which runs before the limit and price
        // checks. The same call succeeds after realName below.
        assertEquals(30001, noName.<OnetError>get().getCode());

        Got<String> named = new Got<>();
        // The server needs a name and an 18-character ID number. It marks the user verified and
        // reads the birth year from characters 6 to 9.
        NetHandler.realName(TYAppService.token, "张三", "110101199001011234", named);
        assertEquals("认证成功", named.get());

        Got<Object> now = new Got<>();
        NetHandler.tyb_wxpay(null, 1, 42.5, 2, "nowweixin", 0.85, now, true);
        // nowweixin gives the amount in cents: Math.round(42.5 * 100) = 4250.
        assertTrue(now.<WFTData>get().getPay_info().endsWith("mhtOrderAmt=4250"));

        Got<Object> free = new Got<>();
        NetHandler.tyb_wxpay(null, 1, 0, 0, "nowweixin", 0.85, free, true);
        // A price of zero or less is answered with "0" before the pay way is looked at.
        assertEquals("0", free.get());

        Got<Object> h5 = new Got<>();
        NetHandler.aliPayTYB(null, 1, 85, 0, "alipayh5", null, 0.85, h5);
        // alipayh5 returns a pay page URL whose amount is the price rounded to two decimals, so 85
        // gives 85.00.
        assertTrue(h5.<String>get().contains("amount=85.00"));

        Got<String> unpaid = new Got<>();
        NetHandler.pay(1, 42.5, "", 2, 0.85, unpaid);
        assertEquals("支付未完成", unpaid.<OnetError>get().getMsg());

        TestUtil.setPaid(PlatformServer.class);
        Got<String> paid = new Got<>();
        // Once paid, the server takes 42.5 from balance, credits price / rate plus the coupon's
        // value to tyb, and then removes the used coupon.
        NetHandler.pay(1, 42.5, "", 2, 0.85, paid);
        assertEquals("支付成功", paid.get());
        // 42.5 / 0.85 = 50 宇币，加 8 元券
        NetHandler.getpayaccount(null);
        assertTrue(TestUtil.idleUntil(() -> new BigDecimal("178.50").equals(TYAppService.usertyb)));
    }

    @Test
    public void unreachablePlatformIsAFailure() {
        server.stop();
        Got<Object> got = new Got<>();
        // With the server stopped the request cannot connect, and NetHandler reports that as an
        // ErrorMsg with code -1.
        NetHandler.checkorder("WD1001", got);
        assertEquals(-1, got.<ErrorMsg>get().code);
    }

    @Test
    public void gameRateDataTellsPayWays() {
        // A new bean whose payway is not set answers false.
        TYGameRateData r = new TYGameRateData();
        assertFalse(r.canWX());
        r.payway = Arrays.asList("alipayh5", "weixin");
        assertTrue(r.canAlipayH5() && r.canWX());
        assertFalse(r.canNOW() || r.canWFT() || r.canZYFWEIXIN());
        r.payway = Arrays.asList("z_pay_wei_xin", "nowweixin", "spay_small", "officialweixin");
        assertTrue(r.canZYFWEIXIN() && r.canNOW() && r.canWFT() && r.canWX());
        assertFalse(r.canAlipayH5());
    }
}
