/*
 * Robolectric tests for PayTyFragment, the top-up page inside TYActivity. Each test opens it the
 * way the user-centre web page does, through the "tysdk" JavaScript bridge, after logging in as
 * payer against a fresh PlatformServer. The server supplies the packages, discount tiers and
 * coupons. The tests check price labels, the 50000 input cap, coupon choice and its effect on the
 * price, the tier functions, and a balance payment that fails.
 */
package com.sdk.tysdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sdk.tysdk.TestUtil;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.Ry;
import com.tysdk.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTyFragmentTest {
    /**
     * Started and stopped around each test, so no state carries over.
     */
    private PlatformServer server;
    private TYActivity activity;

    @Before
    public void setUp() {
        server = PlatformServer.start();
        TYAppService.token = "";
        NetHandler.login("payer", "pw", new NewNetCallBack<TYUserInfo>() {
            @Override
            public void onSuccess(TYUserInfo info) {
                TYAppService.token = info.user_token;
            }

            @Override
            public void onFail(OnetError error) {
            }
        });
        assertTrue(TestUtil.idleUntil(() -> !TYAppService.token.isEmpty()));
    }

    @After
    public void tearDown() {
        TYAppService.token = "";
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The most recently added fragment is taken as the page on screen, since the flow pushes pages
     * on top.
     */
    private Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** 用户中心页面调 paytyb，打开充值页并等平台的档位到来 */
    private PayTyFragment open() {
        // A plain host activity is needed because TYActivity.start launches for a result.
        Activity host = Robolectric.setupActivity(Activity.class);
        TYActivity.start(host, "https://m.platform.example/sdk/user.html", null);
        // Builds TYActivity from the very intent that start produced.
        activity = Robolectric.buildActivity(TYActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        idle();
        WebViewFragment page = (WebViewFragment) top();
        ((TYWebViewJS) shadowOf(page.webView).getJavascriptInterface("tysdk")).changeActivity("paytyb", "{}", "");
        idle();
        PayTyFragment pay = (PayTyFragment) top();
        // Waits until the server's packages fill the list.
        assertTrue(TestUtil.idleUntil(() -> packages(pay).getChildCount() > 0));
        return pay;
    }

    private static ViewGroup packages(PayTyFragment pay) {
        return (ViewGroup) pay.getView().findViewById(Ry.id.tysdkn_ll_yubi_package_list_id);
    }

    private static String price(PayTyFragment pay) {
        return ((Button) pay.getView().findViewById(Ry.id.tysdkn_pay_tyb_right_pay)).getText().toString();
    }

    @Test
    public void showsTheOfferAndTheFirstPackagesDiscountedPrice() {
        PayTyFragment pay = open();
        // Four packages; the first gives 10 at 9.5折, so its price 9.50 labels the pay button.
        assertEquals(4, packages(pay).getChildCount());
        assertEquals("10", ((TextView) packages(pay).getChildAt(0).findViewById(Ry.id.tysdkn_yubi_remain_id)).getText().toString());
        assertEquals("9.5折", ((TextView) packages(pay).getChildAt(0).findViewById(Ry.id.tysdkn_price_discount_or_present_id)).getText().toString());
        assertEquals("支付宝支付9.50元", price(pay));
        // 清空输入的金额后回到所选档位的价格
        EditText input = (EditText) pay.getView().findViewById(Ry.id.tysdkn_pay_tyb_item_6_et);
        // Typing 60 and then clearing it must restore the selected package's price.
        input.setText("60");
        input.setText("");
        assertEquals("支付宝支付9.50元", price(pay));
    }

    @Test
    public void typedAmountIsCutAt50000AndAChosenCouponLowersThePrice() {
        PayTyFragment pay = open();
        EditText input = (EditText) pay.getView().findViewById(Ry.id.tysdkn_pay_tyb_item_6_et);
        input.setText("60000");
        // Input over the cap is rewritten to 50000 and a toast is shown.
        assertEquals("50000", input.getText().toString());
        assertEquals("最大金额不得超过5万", ShadowToast.getTextOfLatestToast());

        input.setText("100");
        // 100 falls in the 85 tier, giving 85.00.
        assertEquals("支付宝支付85.00元", price(pay));
        pay.getView().findViewById(Ry.id.tysdkn_tv_change_discount).performClick();
        idle();
        ViewGroup list = (ViewGroup) top().getView().findViewById(Ry.id.tysdk_coupon_list);
        // Row 0 is the no-coupon choice; coupons follow from index 1.
        assertEquals("不使用优惠券", ((TextView) list.getChildAt(0)).getText().toString());
        View coupon = null;
        for (int i = 1; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().startsWith("满100减15")) coupon = list.getChildAt(i);
        }
        // If no row starts with 满100减15, coupon stays null and the click throws, failing the test.
        coupon.performClick();
        idle();
        // Choosing a coupon closes the list and returns to the pay fragment.
        assertEquals(pay, top());
        // 72.25 matches (100 − 15) × 0.85.
        assertEquals("支付宝支付72.25元", price(pay));
    }

    @Test
    public void couponChoiceAndDiscountTiersFollowTheirRules() {
        PayTyFragment pay = open();
        List<MyCouponListBean.DataBean> sameCondition = new ArrayList<>();
        // mGamePayDiscount, filterCoupon and the tier methods are reached directly because the
        // test shares their package.
        for (MyCouponListBean.DataBean c : pay.mGamePayDiscount.getCoupon()) {
            if (c.getCondition().equals("50")) sameCondition.add(c);
        }
        assertEquals("满50减8", pay.filterCoupon(sameCondition).getTitle());
        // tiers: remain 10/50/100/500, amount 9.5/45/85/400, discount 95/90/85/80
        int[] direct = {pay.directDiscountMode("9"), pay.directDiscountMode("10"), pay.directDiscountMode("49"),
                pay.directDiscountMode("50"), pay.directDiscountMode("500"), pay.directDiscountMode("501")};
        // Per tier: 9 is below remain 10 and gets 100 (no discount); 10 and 49 get 95; 50 gets 90;
        // 500 and 501 get 80, the top tier.
        assertEquals("[100, 95, 95, 90, 80, 80]", java.util.Arrays.toString(direct));
        int[] yubi = {pay.returnYubiMode("9"), pay.returnYubiMode("10"), pay.returnYubiMode("45"), pay.returnYubiMode("401")};
        // Measured against the amounts 9.5/45/85/400: 9 gets 100, 10 gets 95, 45 gets 90 and 401
        // gets 80.
        assertEquals("[100, 95, 90, 80]", java.util.Arrays.toString(yubi));
    }

    @Test
    public void balancePayThroughTheUnpaidStandInShowsTheFailure() {
        PayTyFragment pay = open();
        ViewGroup ways = (ViewGroup) pay.getView().findViewById(Ry.id.tysdkn_pay_radiogroup);
        // The first button of the radio group's third child is the balance option.
        RadioButton balance = (RadioButton) ((ViewGroup) ways.getChildAt(2)).getChildAt(0);
        assertEquals("余额", balance.getText().toString());
        balance.performClick();
        assertEquals("余额支付9.50元", price(pay));
        pay.getView().findViewById(Ry.id.tysdkn_pay_tyb_right_pay).performClick();
        // Confirms the dialog shown before paying.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // String.valueOf turns a missing toast into "null", so polling never throws.
        assertTrue(TestUtil.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败 : ")));
        assertEquals("支付失败 : 支付未完成", ShadowToast.getTextOfLatestToast());
    }
}
