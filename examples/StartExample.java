/*
 * Runs the app's launch flow inside a Robolectric test. It grants both storage permissions, builds
 * SplashActivity and advances the main looper five seconds, then builds whichever activity the
 * splash started from that same intent. Next it polls for the login AlertDialog, fills account and
 * password from the start.user and start.password system properties (defaulting to demo and
 * demo123), and taps login. It then polls until the webview's inner page has loaded a URL, and
 * prints the float ball state and the intent a ball tap starts. PlatformServer is started first
 * and stopped last.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.h5.SplashActivity;
import com.example.h5_72865.R;
import com.sdk.tysdk.ui.FloatWindowView;
import com.tysdk.stub.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The start: runs the app from its launcher under Robolectric, doing the host's part only (the platform
 * stand-in on 127.0.0.1, Allow on the storage permission, the user typing in the login dialog), then prints
 * what the screen holds. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        PlatformServer server = PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("splash shows: " + splash.getClass().getSimpleName());
        // idleFor moves the main looper clock forward five seconds and runs every task due in that
        // window, so delayed work posted by the splash gets to run before its started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intent is passed to buildActivity as well as used for the class name, so its extras
        // reach the new activity just as a real launch would deliver them.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();

        AlertDialog login = null;
        // The dialog may appear only after work done elsewhere posts back to the main looper. Each
        // round drains the looper, checks for the newest dialog and sleeps 20 ms, so 250 rounds
        // wait about five seconds.
        for (int i = 0; i < 250 && login == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            login = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            Thread.sleep(20);
        }
        System.out.println("login dialog: " + (login != null && login.isShowing()));
        ((EditText) login.findViewById(R.id.tysdk_account)).setText(System.getProperty("start.user", "demo"));
        ((EditText) login.findViewById(R.id.tysdk_password)).setText(System.getProperty("start.password", "demo123"));
        // The click runs the listener set in TYSDKManager.Login. That listener rejects an empty
        // account or password and otherwise calls NetHandler.login.
        login.findViewById(R.id.tysdk_login).performClick();

        com.tencent.smtt.sdk.WebView webView = main.findViewById(R.id.webview);
        // The X5 view wraps a platform WebView. The Robolectric shadow of that inner view records
        // the last loadUrl, which the loop polls with the same 250 by 20 ms bound.
        android.webkit.WebView page = (android.webkit.WebView) webView.getView();
        for (int i = 0; i < 250 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("resumed activity: " + main.getClass().getName());
        System.out.println("game url loaded: " + shadowOf(page).getLastLoadedUrl());
        FloatWindowView ball = FloatWindowView.getInstance(main);
        System.out.println("float ball shows: " + ball.isAttachedToWindow()
                + ", tip: " + ((android.widget.TextView) ball.findViewById(R.id.tysdk_float_tip)).getText());
        // The tap runs the listener registered in TYSDKManager.showFloatView, which calls
        // TYActivity.start with the user-centre address. The url extra of the started intent is
        // printed next.
        ball.performClick();
        Intent centre = shadowOf(main).getNextStartedActivity();
        System.out.println("ball tap opens: " + centre.getComponent().getClassName() + " " + centre.getStringExtra("url"));
        server.stop();
    }
}
