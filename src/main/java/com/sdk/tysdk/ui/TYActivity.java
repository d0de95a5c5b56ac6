/*
 * Hosts the SDK pages as a fragment stack above a root WebViewFragment. Pages push and pop through
 * OnFragJumpListener, which keeps the fragments list and the FragmentManager in step and then
 * shows the top index through FragmentController. The activity listens on the SDK event bus for
 * its lifetime and turns events into page pushes, dialogs and intents for other apps. Activity
 * results go first to a pending PhotoHandler, then to a pending WFT payment.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.event.CallPhoneEvent;
import com.sdk.tysdk.event.DialogEvent;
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
import com.sdk.tysdk.event.QQEvents;
import com.sdk.tysdk.event.QQGroupEvent;
import com.sdk.tysdk.event.ReturnMainEvent;
import com.sdk.tysdk.event.ToTybEvent;
import com.sdk.tysdk.event.UpdateMineEvent;
import com.sdk.tysdk.event.VerEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.handle.PhotoHandler;
import com.sdk.tysdk.interfaces.NotifyFloatListener;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;

/** SDK 窗口：用户中心、收银台等页面 */
public class TYActivity extends FragmentActivity implements OnFragJumpListener {

    /**
     * Static because start sets it before the activity exists; finish calls it once and then
     * clears it.
     */
    private static NotifyFloatListener notifyFloatListener;
    /**
     * Page stack with the root at index 0; the same list object is handed to FragmentController.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentController controller;
    /**
     * Payment awaiting its result from another activity; set by WFTPayEvent and used once in
     * onActivityResult.
     */
    private WFTPayEvent wftPayEvent;
    /** 正在选图的 PhotoHandler，选图结果转给它 */
    public PhotoHandler photoHandler;

    public static void start(Activity activity, String url, NotifyFloatListener listener) {
        notifyFloatListener = listener;
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Ry.layout.tysdk_activity);
        TYEvent.getDefault().register(this);
        // The root page is a WebViewFragment for the URL passed to start, with an empty title.
        fragments.add(WebViewFragment.newInstance(getIntent().getStringExtra("url"), "", this));
        controller = new FragmentController(Ry.id.tysdk_container, this, fragments);
    }

    @Override
    protected void onDestroy() {
        TYEvent.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (notifyFloatListener != null) {
            notifyFloatListener.notifyFloat();
            notifyFloatListener = null;
        }
        super.finish();
    }

    @Override
    public void onJump(Fragment fragment, String tag, String title) {
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // state is saved. The list is updated in the same step, so its last entry is always the
        // top page.
        getSupportFragmentManager().beginTransaction().add(Ry.id.tysdk_container, fragment, tag).commitAllowingStateLoss();
        fragments.add(fragment);
        controller.showFragment(fragments.size() - 1);
    }

    @Override
    public void onBack() {
        // The root page is never popped; backing from it closes the activity.
        if (fragments.size() <= 1) {
            finish();
            return;
        }
        // Example: the stack [web, pay] removes pay from both the list and the manager, then shows
        // index 0.
        getSupportFragmentManager().beginTransaction().remove(fragments.remove(fragments.size() - 1)).commitAllowingStateLoss();
        controller.showFragment(fragments.size() - 1);
    }

    @Override
    public void onBackPressed() {
        // A web page first walks back its own history before it is popped.
        Fragment top = fragments.get(fragments.size() - 1);
        if (top instanceof WebViewFragment) {
            ((WebViewFragment) top).onWebBack();
        } else {
            onBack();
        }
    }

    public void showSeletePhotoDialog(TYActivity activity, int count, OnLoad onLoad) {
        // No upload callback is given, so results arrive only through onLoad.
        new PhotoHandler(activity, null).pickImages(count, onLoad);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pending PhotoHandler claims its own request codes first; any other result falls
        // through to the payment check.
        if (photoHandler != null && photoHandler.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        String result = data == null ? null : data.getStringExtra("resultCode");
        // Only results carrying a resultCode extra while a payment is pending are handled.
        if (wftPayEvent == null || result == null) {
            return;
        }
        Fragment top = fragments.get(fragments.size() - 1);
        String func = wftPayEvent.func;
        double money = wftPayEvent.money;
        // Cleared before use, so a later result with no new WFTPayEvent is ignored.
        wftPayEvent = null;
        // Any value other than "success" counts as a failure.
        String msg = "success".equals(result) ? "支付成功" : "支付失败";
        if (func == null) {
            // 宇币充值页发起的支付：只提示结果，成功后刷新余额
            AppUtils.show(this, msg);
            if ("success".equals(result)) TYEvent.getDefault().post(new UpdateMineEvent());
            return;
        }
        if (top instanceof WebViewFragment) {
            // The page's script function receives the message text.
            AppUtils.loadFunc(((WebViewFragment) top).webView, func, msg);
        }
        if ("success".equals(result)) {
            // Reports the outcome with the amount stored in the event.
            AppUtils.onPayReqSuc(this, msg, money);
        } else {
            AppUtils.onPayReqFail(this, msg, money);
        }
    }

    private void view(String url) {
        // startActivity throws when no app matches; the error is only logged.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.w("TYYSDK", "open " + url + " : " + e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WFTPayEvent event) {
        wftPayEvent = event;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishSDkEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReturnMainEvent event) {
        // Each onBack here removes one page and never finishes, because the size stays above 1, so
        // the loop stops at the root page.
        while (fragments.size() > 1) {
            onBack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewWebEvent event) {
        onJump(WebViewFragment.newInstance(event.url, event.title, this), WebViewFragment.TAG, event.title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ForgetPassEvent event) {
        onJump(WebViewFragment.newInstance("https://m.platform.example/sdk/forget.html", "忘记密码", this), WebViewFragment.TAG, "忘记密码");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToTybEvent event) {
        onJump(PayTyFragment.newInstance(this), PayTyFragment.TAG, "宇币充值");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateMineEvent event) {
        // With a null callback, only the cached balance in TYAppService is refreshed.
        NetHandler.getpayaccount(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GiftEvent event) {
        final String code = event.code;
        // The button label falls back to 复制 when the event gives none; pressing it puts the code
        // on the clipboard.
        new AlertDialog.Builder(this).setTitle(event.title)
                .setMessage(event.content + "\n礼包码：" + code)
                .setPositiveButton(TextUtils.isEmpty(event.button) ? "复制" : event.button, (d, w) -> {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("code", code));
                    AppUtils.show(this, "礼包码已复制");
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogEvent event) {
        Dialogs.showMessageDialog(this, event.title, event.content, event.button);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewMessageDialogEvent event) {
        Dialogs.showMessageDialog(this, event.title, event.content, event.button);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerEvent event) {
        view(event.url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenWebView event) {
        view(event.url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallPhoneEvent event) {
        // ACTION_DIAL only fills in the dialer; the user places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + event.tel)));
    }

    private void openQQ(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // If no app handles the scheme, the user is asked to install QQ instead of startActivity
        // throwing.
        if (intent.resolveActivity(getPackageManager()) == null) {
            AppUtils.show(this, "请先安装QQ");
            return;
        }
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QQEvents event) {
        // type 1 selects chat_type wpa; any other value selects crm.
        openQQ("mqqwpa://im/chat?chat_type=" + (event.type == 1 ? "wpa" : "crm") + "&uin=" + event.qq);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QQGroupEvent event) {
        // The inner address with event.key is Uri.encode'd, so it survives as the url parameter.
        openQQ("mqqopensdkapi://bizAgent/qm/qr?url=" + Uri.encode("http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k=" + event.key));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenAppEvent event) {
        AppUtils.newOpenApp(this, event.json);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewOpenApp event) {
        AppUtils.newOpenApp(this, event.params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenNewApp event) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(event.packageName);
        // The launch intent is null when the package isn't installed.
        if (intent == null) {
            AppUtils.show(this, "未安装该应用");
            return;
        }
        // One extra, event.key mapped to event.value, is passed to the launched app.
        intent.putExtra(event.key, event.value);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenImagsEvent event) {
        // Strips brackets, quotes, backslashes and spaces, then splits on commas; e.g. a JSON
        // array of a.jpg and b.jpg becomes [a.jpg, b.jpg].
        String[] urls = event.imgs.replaceAll("[\\[\\]\"\\\\ ]", "").split(",");
        StringBuilder html = new StringBuilder("<html><body style='margin:0;background:#000'>");
        // Images start at event.position, with a negative value clamped to 0; with position 1 only
        // b.jpg is shown.
        for (int i = Math.max(0, event.position); i < urls.length; i++) {
            html.append("<img width='100%' src='").append(urls[i]).append("'/>");
        }
        // The page is a data URL, so the images load in an SDK web page rather than an external
        // viewer.
        onJump(WebViewFragment.newInstance("data:text/html;charset=utf-8," + Uri.encode(html + "</body></html>"), "图片", this),
                WebViewFragment.TAG, "图片");
    }
}
