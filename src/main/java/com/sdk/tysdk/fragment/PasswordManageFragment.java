/*
 * Web page for managing the pay password, pushed onto the SDK page stack; it pops itself when a
 * PayPasswordEvent reports success.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.event.PayPasswordEvent;
import com.sdk.tysdk.interfaces.OnFragJumpListener;

/** 平台的支付密码管理页，密码改好后关闭 */
@SuppressLint("ValidFragment")
public class PasswordManageFragment extends WebViewFragment {

    public PasswordManageFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static PasswordManageFragment newInstance(OnFragJumpListener onFragJumpListener) {
        return withArgs(new PasswordManageFragment(onFragJumpListener), "https://m.platform.example/sdk/password.html", "密码管理");
    }

    /**
     * Delivered because NewBaseF registers every page on the event bus; a failed event leaves the
     * page open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayPasswordEvent event) {
        if (event.success) {
            onBack();
        }
    }
}
