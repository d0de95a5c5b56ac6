/*
 * Drives the floating ball after a full login flow. setUp starts a fresh PlatformServer, launches
 * MainActivity signed in through LaunchTest.login, and waits until the notice check sets
 * TYAppService.hasnewnotice, so every test starts with the tip filled in. The ball is
 * FloatWindowView's instance for that activity. Helpers count how often the ball sits in the
 * shadow window manager, read which drawable its icon came from, and feed touches straight to its
 * touch listener. close tears the activity down through destroy and stops the server.
 */
package com.sdk.tysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.h5.LaunchTest;
import com.example.h5.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.TestUtil;
import com.sdk.tysdk.run.NewMsgNoticeRun;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.TYRUtils;
import com.tysdk.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private PlatformServer server;
    private ActivityController<MainActivity> game;
    private MainActivity main;
    private FloatWindowView ball;
    private TextView tip;

    @Before
    public void open() {
        server = PlatformServer.start();
        // Cleared before login so that the wait at the end of setUp passes only once this run's
        // notice check has set it.
        TYAppService.hasnewnotice = false;
        game = LaunchTest.login();
        main = game.get();
        ball = FloatWindowView.getInstance(main);
        tip = ball.findViewById(Ry.id.tysdk_float_tip);
        assertTrue(TestUtil.idleUntil(() -> TYAppService.hasnewnotice));
    }

    @After
    public void close() {
        game.pause().stop().destroy();
        server.stop();
    }

    private int windowsWithBall() {
        ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
        // Counts occurrences rather than presence, so a second copy of the ball added to the
        // window would show as 2.
        return Collections.frequency(wm.getViews(), ball);
    }

    private int icon() {
        // Reads the resource id the icon's drawable was created from, so icon swaps can be
        // compared against Ry.drawable ids.
        return shadowOf(((ImageView) ball.findViewById(Ry.id.tysdk_float_icon)).getDrawable()).getCreatedFromResId();
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Calls the registered listener directly with a synthetic event, skipping normal view
        // dispatch. y stays at 200, so only x changes between calls.
        shadowOf(ball).getOnTouchListener().onTouch(ball, MotionEvent.obtain(now, now, action, x, 200, 0));
    }

    @Test
    public void ballShowsAfterLoginWithTheGiftTipAndGoesOnPause() {
        assertEquals(1, windowsWithBall());
        assertEquals("有新礼包", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        TYFactory.getTYApi().showFloatView(main);
        // Showing the ball again while it is shown must not add a second window.
        assertEquals(1, windowsWithBall());

        ball.performClick();
        Intent centre = shadowOf(main).getNextStartedActivity();
        assertEquals(TYActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals("https://m.platform.example/sdk/user.html", centre.getStringExtra("url"));

        // Pausing the game removes the ball from the window, and resuming adds it back exactly
        // once.
        game.pause();
        assertEquals(0, windowsWithBall());
        game.resume();
        assertEquals(1, windowsWithBall());
    }

    @Test
    public void dragRightOfTheMiddleSnapsToTheRightEdge() {
        touch(MotionEvent.ACTION_DOWN, 10);
        // Advances the main looper clock 150 ms between the press and the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        int width = main.getResources().getDisplayMetrics().widthPixels;
        touch(MotionEvent.ACTION_MOVE, width * 0.8f);
        touch(MotionEvent.ACTION_UP, width * 0.8f);
        // The touch is let go at 80% of the screen width, past the middle, so the ball's x ends at
        // or beyond the right edge.
        assertTrue(((WindowManager.LayoutParams) ball.getLayoutParams()).x >= width);
        assertEquals(Ry.drawable.tysdk_float_ball, icon());
        // The icon keeps the ball image until float_shake_time, taken as seconds, has passed on
        // the looper clock. After that it shows the right-edge image, and the tip moves to child
        // index 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TYAppService.float_shake_time * 1000L));
        assertEquals(Ry.drawable.tysdk_float_right, icon());
        assertEquals(0, ball.indexOfChild(tip));
    }

    @Test
    public void noticeWithoutNewsFallsBackToTheSavedTimes() throws Exception {
        assertEquals(1785500000L, TYRUtils.getIsBlockNewMsgTime(main, "newMsgGiftTime"));
        // seed is private and final, but the test only changes the JsonObject it refers to, so
        // reading the field by reflection is enough.
        Field seed = PlatformServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        ((JsonObject) seed.get(server)).add("notice", JsonParser.parseString("{\"gift\":0,\"coupon\":0,\"system\":0}"));
        TYRUtils.setIsBlockNewMsgTime(main, 1785600000L, "newMsgMsgTime");
        TYAppService.hasnewnotice = false;
        // With all notice counts now zero, the message tip can only come from the time saved under
        // newMsgMsgTime.
        new NewMsgNoticeRun(main).run();
        assertTrue(TestUtil.idleUntil(() -> TYAppService.hasnewnotice));
        assertEquals("有新消息", tip.getText().toString());
    }
}
