/*
 * Robolectric tests for start-up and session handling: splash timing, the login dialog, the game
 * URL, auto login with a saved token, the back key, and the switch-user and exit events. The
 * static helpers launch, fill, web and login drive the real splash and login dialog, and
 * BridgeTest reuses them to reach a logged-in MainActivity. A PlatformServer shared by the class
 * answers every request.
 */
package com.example.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.example.h5_72865.R;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.TestUtil;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.AutoLoginEvent;
import com.sdk.tysdk.event.ExitEvent;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;
import com.tysdk.stub.PlatformServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Shared by all tests in the class; the seeded account test/secret logs in as member 10001.
     */
    private static PlatformServer server;
    private ActivityController<MainActivity> game;

    @BeforeClass
    public static void startServer() {
        server = PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void close() {
        // Some tests never assign game, such as the splash rotation test, hence the null check.
        if (game != null) game.pause().stop().destroy();
    }

    /** 启动页 → 游戏页，等到登录框出现 */
    public static ActivityController<MainActivity> launch() {
        // Remembers the current latest dialog, so the wait below spots a newly shown login dialog
        // instead of one left over from an earlier test.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash timing: nothing has started at 1900 ms, but by 2000 ms the splash is finishing
        // and has started MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        // Builds MainActivity from the intent that the splash started, so any extras it carries
        // are kept.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        assertTrue(TestUtil.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
        return c;
    }

    /**
     * Fills the latest dialog, which must be the login dialog, and presses its login button.
     */
    static void fill(String account, String password) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(Ry.id.tysdk_account)).setText(account);
        ((EditText) d.findViewById(Ry.id.tysdk_password)).setText(password);
        d.findViewById(Ry.id.tysdk_login).performClick();
    }

    public static WebView web(Activity main) {
        // The layout's webview is a wrapper; getView returns the android WebView that Robolectric
        // shadows.
        return (WebView) ((com.tencent.smtt.sdk.WebView) main.findViewById(R.id.webview)).getView();
    }

    /** 以种子账号 test（mem_id 10001）登录，等游戏地址加载 */
    public static ActivityController<MainActivity> login() {
        ActivityController<MainActivity> c = launch();
        fill("test", "secret");
        // A loaded game URL signals that login has finished.
        assertTrue(TestUtil.idleUntil(() -> shadowOf(web(c.get())).getLastLoadedUrl() != null));
        return c;
    }

    @Test
    public void splashThenLoginLoadsTheGameUrl() {
        game = login();
        MainActivity main = game.get();
        // The game URL embeds the token, the member id and the saved agree time, so the expected
        // string is built from those live values; game id 72865 appears both as a parameter and in
        // the agree-time key.
        long agree = PreferencesUtils.getAGREE_TIME(main);
        assertTrue(agree > 0);
        assertFalse(TYAppService.token.isEmpty());
        assertEquals("https://m.platform.example/index/h5game_jump.html?game_id=72865&user_token=" + TYAppService.token
                + "&mem_id=10001&tyy_agree_time72865=" + agree, shadowOf(web(main)).getLastLoadedUrl());
        assertTrue(shadowOf(web(main)).getJavascriptInterface("android") instanceof JSInterface);
        assertTrue(shadowOf(web(main)).getJavascriptInterface("tyy_web_game") instanceof TYJS);
        // A successful login dismisses the login dialog.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void turningTheSplashStartsTheGameOnce() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Configuration land = new Configuration(splash.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotating at 1000 ms recreates the splash; after 2000 ms more exactly one MainActivity
        // start is expected, so the replaced instance must not launch the game as well.
        splash.configurationChange(land);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The application-level queue is read, so starts from either splash instance are counted.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordSendsNothing() throws Exception {
        game = launch();
        fill("test", "");
        // Sleeping and then idling gives any background request time to land; none should, so
        // there is no token and no game URL.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the refused input.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(TYAppService.token.isEmpty());
        assertNull(shadowOf(web(game.get())).getLastLoadedUrl());
    }

    @Test
    public void autoLoginUsesTheSavedTokenAndForgetsARefusedOne() {
        game = login();
        MainActivity main = game.get();
        List<Object> results = new ArrayList<>();
        OnLoginListener listener = new OnLoginListener() {
            @Override
            public void loginSuccess(LoginSucParam p, RealNameInfo r) {
                results.add(p.mem_id);
            }

            @Override
            public void loginError(ErrorMsg e) {
                results.add(e.msg);
            }
        };
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Auto login is switched on through the event bus before Login is called.
        TYEvent.getDefault().post(new AutoLoginEvent(true));
        TYFactory.getTYApi().Login(main, listener, null);
        // This success arrives without a new dialog, which the check against first further down
        // confirms.
        assertTrue(TestUtil.idleUntil(() -> results.size() == 1));
        assertEquals("10001", results.get(0));
        // 自动登录开启时退出游戏保留登录态，下次登录不弹框
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TYFactory.getTYApi().Login(main, listener, null);
        // After the back key, Login still succeeds from the kept token.
        assertTrue(TestUtil.idleUntil(() -> results.size() == 2));
        assertEquals("10001", results.get(1));
        // 平台拒绝保存的 token：忘掉它，像首次启动一样弹出登录框
        PreferencesUtils.setToken(main, "stale");
        TYFactory.getTYApi().Login(main, listener, null);
        assertTrue(TestUtil.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The refused token is cleared from preferences, not only from memory.
        assertTrue(PreferencesUtils.getToken(main).isEmpty());
        // Logging in through the new dialog delivers the third success, again as member 10001.
        fill("test", "secret");
        assertTrue(TestUtil.idleUntil(() -> results.size() == 3));
        assertEquals("10001", results.get(2));
    }

    @Test
    public void backKeyLogsOutAndFinishes() {
        game = login();
        MainActivity main = game.get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // In this fresh session the back key clears the token and finishes MainActivity.
        assertTrue(main.isFinishing());
        assertTrue(TYAppService.token.isEmpty());
    }

    @Test
    public void userCentreSwitchAndExitEndTheGame() {
        game = login();
        MainActivity main = game.get();
        TYEvent.getDefault().post(new SwitchUserEvent());
        // Switch user clears the token at once and shows its toast, and the game closes only after
        // 2000 ms: still open at 1900, finishing at 2000.
        assertEquals("切换账号成功!游戏即将退出!请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(TYAppService.token.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(main.isFinishing());
        // The first game is destroyed by hand before login reassigns game, so close() later tears
        // down only the second.
        game.pause().stop().destroy();

        game = login();
        TYEvent.getDefault().post(new ExitEvent());
        // Exit finishes the game synchronously, with no idling.
        assertTrue(game.get().isFinishing());
    }
}
