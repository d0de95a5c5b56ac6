/*
 * Places a floating view in the window manager and drives its drag, edge-snap and fade behaviour
 * from touch events and delayed main-thread messages. A press cancels pending snap and fade
 * messages and schedules a move-enable message 100 ms later; move events drag the view only after
 * that message fires. Release snaps the view to the left or right edge and, if the pointer moved,
 * schedules an edge-snap message. That message sets left or right styling and schedules a fade
 * three seconds later.
 */
package com.sdk.tysdk.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sdk.tysdk.interfaces.NotifyFloatListener;

public final class FloatWindowManager implements View.OnTouchListener,
        Handler.Callback {

    private static final String TAG = FloatWindowManager.class.getSimpleName();

    private static final int MAX_START_MOVE_TIMEOUT = 100;
    /**
     * Read once when the class initializes and converted from seconds to milliseconds, so later
     * changes to float_shake_time have no effect; e.g. 3 gives 3000 ms.
     */
    private static final int MAX_ADSORB_EDGE_TIMEOUT = TYAppService
            .float_shake_time * 1000;
    private static final int MAX_SHOW_TIMEOUT = 3 * 1000;
    /**
     * Pixel distance between the press-time position and the final position at or above which a
     * release counts as a drag and consumes the event.
     */
    private static final int MAX_OFFSET = 5;

    private final WindowManager mWindowManager;

    private final WindowManager.LayoutParams mLayoutParams;

    private final Handler mHandler;

    private static final int MSG_HIDE_FLOAT_WINDOW = 0;
    private static final int MSG_ADSORB_FLOAT_WINDOW = 1;
    private static final int MSG_START_MOVE_WINDOW = 2;

    private Point mOldPoint = new Point();

    public NotifyFloatListener floatListener;

    /**
     * Cleared by the snap and fade messages, and set again by a drag release or by reading it
     * through isActivated().
     */
    private volatile boolean isActivated = true;

    private volatile boolean isAddedWindow = false;

    private FloatWindowView mWindowView;

    /**
     * Set by the delayed move-enable message and cleared on release, so a press must last 100 ms
     * before move events drag the view.
     */
    private volatile boolean isCanMove = false;
    private float downX;
    private float upX;
    private float downY;
    private float upY;
    private Context mContext;
    private boolean isLeftOrRight = true;



    public FloatWindowManager(Context context, WindowManager windowManager) {
        mContext = context;
        mWindowManager = windowManager;
        mLayoutParams = new WindowManager.LayoutParams();
        mHandler = new Handler(Looper.getMainLooper(), this);
        initWindowManagerValues();
    }

    /**
     * Fills the shared layout params with a non-focusable, wrap-content window anchored top-left
     * that starts at the left edge a quarter of the way down; e.g. a 1920-pixel-high screen gives
     * y 480.
     */
    void initWindowManagerValues() {
        DisplayMetrics metric = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metric);
        final int screenHeight = metric.heightPixels;

        // 应用窗口类型的上限值
        mLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;// 调整悬浮窗口至左上角
        mLayoutParams.x = 0;// 以屏幕左上角为原点，设置x、y初始值
        mLayoutParams.y = screenHeight / 4;// 以屏幕左上角为原点，设置x、y初始值
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT; // 设置悬浮窗口长宽数据
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;// 设置悬浮窗口长宽数据
    }

    public void setOnClickListener(View.OnClickListener floatWindowView,NotifyFloatListener floatListener) {
        // Does nothing until a view has been added and a listener is given; the click handler and
        // listener are kept only in that case.
        if (mWindowView != null && floatListener != null) {
            this.floatListener = floatListener;
            mWindowView.setOnClickListener(floatWindowView);
            mWindowView.showOrCloseYyyIcon();
        }

    }



    public void addWindowView(FloatWindowView windowView) {
        addWindowView(windowView, MAX_ADSORB_EDGE_TIMEOUT);
    }

    /**
     * The view is stored, given this object as its touch listener and added under mLock, then an
     * edge-snap message is queued after adsorbEdgeTimeout ms.
     */
    public void addWindowView(FloatWindowView windowView,
                              long adsorbEdgeTimeout) {
        synchronized (mLock) {
            mWindowView = windowView;
            mWindowView.setOnTouchListener(this);
            mWindowManager.addView(mWindowView, mLayoutParams);
            isAddedWindow = true;
        }
        final Message msg = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
        mHandler.sendMessageDelayed(msg, adsorbEdgeTimeout);
    }

    public void removeWindowView(View view) {
        synchronized (mLock) {
            mWindowManager.removeView(view);
            isAddedWindow = false;
        }
    }

    public boolean isAddedWindow() {
        return isAddedWindow;
    }

    /**
     * Read-and-reset: returns the current value and sets it back to true, so a second call returns
     * true until a message clears it again.
     */
    public final boolean isActivated() {
        final boolean result = isActivated;
        isActivated = true;
        return result;
    }

    public void clearAllMessage() {
        mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
        mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
    }

    private byte[] mLock = new byte[0];

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_START_MOVE_WINDOW);
                mHandler.sendEmptyMessageDelayed(MSG_START_MOVE_WINDOW,
                        MAX_START_MOVE_TIMEOUT);
                // Saves the press-time position so the release can measure how far the view ended
                // up from it.
                mOldPoint.x = mLayoutParams.x;
                mOldPoint.y = mLayoutParams.y;
                mWindowView.setImageResource();
                downX = event.getRawX();// 获取触屏的x坐标
                downY = event.getRawY();// 获取触屏的y坐标
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getRawX();// 获取触屏的x坐标
                upY = event.getRawY();// 获取抬起的y坐标
                // Any nonzero pointer movement, even a fraction of a pixel, schedules the edge
                // snap; a motionless tap does not.
                if (Math.abs(upX - downX) != 0f || Math.abs(upY - downY) != 0f) {
                    final Message msg = mHandler
                            .obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
                    mHandler.sendMessageDelayed(msg, MAX_ADSORB_EDGE_TIMEOUT);
                }
                mHandler.removeMessages(MSG_START_MOVE_WINDOW);
                isCanMove = false;
                DisplayMetrics metric = new DisplayMetrics();
                mWindowManager.getDefaultDisplay().getMetrics(metric);
                final int maxWidth = metric.widthPixels;
                // Compares the view's centre with the screen midpoint. For example, width 1080,
                // view width 100 and x 600 give a centre of 650, which is past 540, so x becomes
                // the larger of width and height: 1920 on a 1080x1920 display.
                int mTouchStartX = (mLayoutParams.x + (v.getMeasuredWidth() / 2));
                if (mTouchStartX <= maxWidth / 2) {
                    mLayoutParams.x = 0;
                } else {
                    final int maxHeight = Math.max(maxWidth, metric.heightPixels);
                    mLayoutParams.x = maxHeight;
                }
                mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
                int distanceX = Math.abs(mOldPoint.x - mLayoutParams.x);
                int distanceY = Math.abs(mOldPoint.y - mLayoutParams.y);
                // Returning true consumes the release, so the view's own click handling does not
                // run after a drag; shorter moves fall through to return false.
                if (distanceX >= MAX_OFFSET || distanceY >= MAX_OFFSET) {
                    isActivated = true;
                }
                if (distanceX >= MAX_OFFSET || distanceY >= MAX_OFFSET) {
                    return true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (isCanMove) {
                    int halfOfWidth = v.getMeasuredWidth() / 2;
                    int halfOfHeight = v.getMeasuredHeight() / 2;
                    mLayoutParams.x = (int) event.getRawX() - halfOfWidth;
                    mLayoutParams.y = (int) event.getRawY() - halfOfHeight;
                    mWindowManager.updateViewLayout(mWindowView, mLayoutParams);

                    // 判断是否在左右侧
                    DisplayMetrics metric1 = new DisplayMetrics();
                    mWindowManager.getDefaultDisplay().getMetrics(metric1);
                    final int maxWidth1 = metric1.widthPixels;
                    int mTouchStartX1 = (mLayoutParams.x + halfOfWidth);
                    // Tracks which half of the screen the centre is in, so the icon can update
                    // while dragging.
                    if (mTouchStartX1 <= maxWidth1 / 2) {
                        isLeftOrRight = true;
                    } else {
                        isLeftOrRight = false;
                    }
                    if (mWindowView != null)
                        mWindowView.showOrCloseYyyIcon();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_FLOAT_WINDOW:
                mWindowView.setAlpha(0.7f);
                isActivated = false;
                break;
            case MSG_ADSORB_FLOAT_WINDOW:
                isActivated = false;
                // Any positive x counts as the right edge, since a release snaps x either to zero
                // or to the far side.
                if (mLayoutParams.x > 0) {
                    mWindowView.setRightImageResource();
                    FloatWindowView.getInstance(mContext).showRightStyle();
                    isLeftOrRight = false;
                } else {
                    FloatWindowView.getInstance(mContext).showLeftStyle();
                    mWindowView.setLeftImageResource();
                    isLeftOrRight = true;
                }
                // Clears pending snap and fade messages before queuing a single fade, so repeated
                // snaps leave only one fade pending.
                mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
                final Message msg1 = mHandler
                        .obtainMessage(MSG_HIDE_FLOAT_WINDOW);
                mHandler.sendMessageDelayed(msg1, MAX_SHOW_TIMEOUT);
                break;
            case MSG_START_MOVE_WINDOW:
                isCanMove = true;
                break;
        }
        return true;
    }

    // 判断是否在左侧
    public boolean isLeftOrRight() {
        return isLeftOrRight;
    }

    /**
     * Queues an edge snap after the configured delay without cancelling one that is already
     * pending.
     */
    public void notifyFloat() {
        final Message msg = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);

        mHandler.sendMessageDelayed(msg, MAX_ADSORB_EDGE_TIMEOUT);
    }

}
