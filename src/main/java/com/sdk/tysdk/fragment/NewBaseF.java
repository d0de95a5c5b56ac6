/*
 * Base for SDK pages. It stores the jump listener that pages use to push or pop pages and keeps
 * the attached context for toasts. It registers each page on the SDK event bus from onCreate to
 * onDestroy, so subclasses receive their @Subscribe events.
 */
package com.sdk.tysdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.AppUtils;

/** SDK 页面基类 */
public abstract class NewBaseF extends Fragment {

    public OnFragJumpListener onFragJumpListener;
    public Context mContext;

    public NewBaseF(OnFragJumpListener onFragJumpListener) {
        this.onFragJumpListener = onFragJumpListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TYEvent.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        TYEvent.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onBack() {
        if (onFragJumpListener != null) {
            onFragJumpListener.onBack();
        }
    }

    public void onJump(Fragment fragment, String tag, String title) {
        if (onFragJumpListener != null) {
            onFragJumpListener.onJump(fragment, tag, title);
        }
    }

    /**
     * mContext is set in onAttach, so calling this before attachment passes null to AppUtils.show.
     */
    public void show(String msg) {
        AppUtils.show(mContext, msg);
    }

    abstract void onScreenOrientationChange(boolean isLand);
}
