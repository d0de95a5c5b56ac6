/*
 * Opens the user centre (TYActivity) and drives its web page through the JavaScript bridge that
 * the page registers as "tysdk". Helpers start TYActivity from a plain host Activity and rebuild
 * it from the intent the host started for result. They also pick the topmost fragment and reach
 * its WebView's bridge and last loaded URL. Each changeActivity call names an action and passes
 * JSON params. Where a function name is given, the result is sent back to it as a javascript: URL.
 * Payment failures are also collected in errors through TYAppService.paymentListener, which is
 * installed before each test and removed after.
 */
package com.sdk.tysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.TestUtil;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.utils.Ry;
import com.switfpass.pay.activity.PayPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    static final String USER = "https://m.platform.example/sdk/user.html";
    private final List<PaymentErrorMsg> errors = new ArrayList<>();

    @Before
    public void setUp() {
        TYAppService.paymentListener = new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo i) {
            }

            @Override
            public void paymentError(PaymentErrorMsg m) {
                errors.add(m);
            }
        };
    }

    @After
    public void tearDown() {
        TYAppService.paymentListener = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TYActivity open(Runnable onClose) {
        Activity host = Robolectric.setupActivity(Activity.class);
        // onClose::run would throw NullPointerException at once on a null onClose, hence the check
        // that passes null through.
        TYActivity.start(host, USER, onClose == null ? null : onClose::run);
        return launched(host);
    }

    static TYActivity launched(Activity host) {
        // TYActivity.start only records an intent on the host. Building the activity here from
        // that intent and running setup brings it to resumed, and idle then runs the main looper
        // tasks it posted.
        TYActivity activity = Robolectric.buildActivity(TYActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        idle();
        return activity;
    }

    static Fragment top(TYActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the page on top.
        return fragments.get(fragments.size() - 1);
    }

    static TYWebViewJS js(Fragment page) {
        return (TYWebViewJS) shadowOf(((WebViewFragment) page).webView).getJavascriptInterface("tysdk");
    }

    static String lastUrl(Fragment page) {
        return shadowOf(((WebViewFragment) page).webView).getLastLoadedUrl();
    }

    @Test
    public void floatBallTapOpensTheUserCentre() {
        TYAppService.token = "t1";
        Activity host = Robolectric.setupActivity(Activity.class);
        // Removed first so that the click below hits a ball shown for this host while token t1 is
        // set.
        TYSDKManager.getInstance().removeFloatView(host);
        TYSDKManager.getInstance().showFloatView(host);
        FloatWindowView.getInstance(host).performClick();
        Fragment page = top(launched(host));
        // Token and ball are cleaned up before the asserts, so a failing assert leaves no state
        // for later tests.
        TYAppService.token = "";
        TYSDKManager.getInstance().removeFloatView(host);
        assertEquals(USER, lastUrl(page));
        assertNotNull(js(page));
    }

    @Test
    public void viewhrefOpensASecondPageAndBackReturns() {
        TYActivity activity = open(null);
        Fragment first = top(activity);
        // param1 becomes the new page's title and param2 its URL. The first page stays in the
        // manager, hidden.
        js(first).changeActivity("viewhref", "{\"param1\":\"活动\",\"param2\":\"https://m.platform.example/a.html\"}", "");
        idle();
        Fragment second = top(activity);
        assertEquals("https://m.platform.example/a.html", lastUrl(second));
        assertEquals("活动", ((TextView) second.getView().findViewById(Ry.id.tysdk_web_title)).getText().toString());
        assertTrue(first.isHidden());
        // onWebBack on the second page pops it and shows the first page again.
        js(second).changeActivity("onWebBack", "{}", "");
        idle();
        assertEquals(first, top(activity));
        assertTrue(first.isVisible());
    }

    @Test
    public void linksOffThePagesSiteOpenOutsideTheApp() {
        TYActivity activity = open(null);
        android.webkit.WebView web = ((WebViewFragment) top(activity)).webView;
        // A link on the page's own host returns false and loads in the WebView. A link on another
        // host returns true and is handed to an outside activity with the URL as its data.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.platform.example/sdk/gift.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/a.html"));
        idle();
        assertEquals("http://other.example/a.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void closewebviewClosesTheUserCentreAndTellsTheBall() {
        boolean[] told = {false};
        TYActivity activity = open(() -> told[0] = true);
        js(top(activity)).changeActivity("closewebview", "{}", "");
        // No idle is needed, because finishing and the onClose callback both happen inside the
        // changeActivity call.
        assertTrue(activity.isFinishing());
        assertTrue(told[0]);
    }

    @Test
    public void checkdailogHandsTheTappedTextToFunc() {
        Fragment page = top(open(null));
        // param1 is the question, and param2 and param3 are the button labels. The tapped label is
        // passed to the named function.
        js(page).changeActivity("checkdailog", "{\"param1\":\"确定退出？\",\"param2\":\"是\",\"param3\":\"否\"}", "onPick");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("javascript: onPick('否')", lastUrl(page));
    }

    @Test
    public void inputtextRefusesAnEmptyText() {
        Fragment page = top(open(null));
        // param3 is an empty starting text. Confirming it shows a toast, and the page URL stays at
        // USER, so onInput is never called.
        js(page).changeActivity("inputtext", "{\"param1\":1,\"param2\":\"昵称\",\"param3\":\"\",\"param4\":\"确定\"}", "onInput");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(USER, lastUrl(page));
    }

    @Test
    public void spayPayNeedsATokenIdAndReportsTheOutcome() {
        TYActivity activity = open(null);
        Fragment page = top(activity);
        // Without token_id in param1's query string, no pay screen starts.
        js(page).changeActivity("spay_pay", "{\"param1\":\"a=1&b=2\",\"param2\":\"6\",\"param3\":\"O1\"}", "onPay");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        js(page).changeActivity("spay_pay", "{\"param1\":\"a=1&token_id=T9&b=2\",\"param2\":\"6\",\"param3\":\"O1\"}", "onPay");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayPlugin.class.getName(), started.intent.getComponent().getClassName());
        // the stand-in's activity runs and answers, as the host would
        PayPlugin plugin = Robolectric.buildActivity(PayPlugin.class, started.intent).setup().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        idle();
        assertEquals("javascript: onPay('支付失败')", lastUrl(page));
        assertEquals("支付失败", errors.get(0).msg);
        assertEquals(6, errors.get(0).money, 0.001);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alipayPayUnpaidReportsFailureToFuncAndListener() {
        TestUtil.reset(PayTask.class);
        Fragment page = top(open(null));
        // param1 is the order string encoded in Base64, with its separator written as &amp;.
        String order = Base64.getEncoder().encodeToString("out_trade_no=O2&amp;total_fee=6".getBytes());
        js(page).changeActivity("alipay_pay", "{\"param1\":\"" + order + "\",\"param2\":\"6\",\"param3\":\"1\"}", "onAli");
        // Waits for the listener first because the result arrives asynchronously. idle then lets
        // the javascript: URL load.
        assertTrue(TestUtil.idleUntil(() -> !errors.isEmpty()));
        idle();
        assertEquals("javascript: onAli('支付失败')", lastUrl(page));
        assertEquals("支付失败", errors.get(0).msg);
    }
}
