/*
 * Floating-ball view kept as a single instance, made of an icon, a dot badge and a tip label. Its
 * methods swap the icon for edge-docked states, move the tip to the side away from the docked
 * edge, and toggle the badge.
 */
package com.sdk.tysdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.tysdk.utils.Ry;

public class FloatWindowView extends LinearLayout {

    /**
     * Built on the application context, so the cached view holds no Activity; the first caller's
     * context is used.
     */
    private static FloatWindowView sInstance;
    private final ImageView mIcon;
    private final View mDot;
    private final TextView mTip;

    public static FloatWindowView getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FloatWindowView(context.getApplicationContext());
        }
        return sInstance;
    }

    private FloatWindowView(Context context) {
        super(context);
        inflate(context, Ry.layout.tysdk_float, this);
        mIcon = (ImageView) findViewById(Ry.id.tysdk_float_icon);
        mDot = findViewById(Ry.id.tysdk_float_dot);
        mTip = (TextView) findViewById(Ry.id.tysdk_float_tip);
    }

    public void setImageResource() {
        // Restores full opacity along with the ball icon.
        setAlpha(1f);
        mIcon.setImageResource(Ry.drawable.tysdk_float_ball);
    }

    public void setLeftImageResource() {
        mIcon.setImageResource(Ry.drawable.tysdk_float_left);
    }

    public void setRightImageResource() {
        mIcon.setImageResource(Ry.drawable.tysdk_float_right);
    }

    // 贴左边时提示在右侧
    public void showLeftStyle() {
        // The tip must leave its parent before it is re-added, or addView throws; appending puts
        // it after the icon.
        removeView(mTip);
        addView(mTip);
    }

    // 贴右边时提示在左侧
    public void showRightStyle() {
        removeView(mTip);
        addView(mTip, 0);
    }

    public void showNewMsgTip(String text) {
        mTip.setText(text);
        mTip.setVisibility(VISIBLE);
        mDot.setVisibility(VISIBLE);
    }

    public void hideNewMsgTip() {
        mTip.setVisibility(GONE);
        mDot.setVisibility(GONE);
    }

    public void showOrCloseYyyIcon() {
        // Shows the dot only while TYAppService.hasnewnotice is set.
        mDot.setVisibility(TYAppService.hasnewnotice ? VISIBLE : GONE);
    }
}
