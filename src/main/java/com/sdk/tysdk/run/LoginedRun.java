/*
 * Delivers a finished login to the caller's listener when run, pairing the login result with
 * real-name info fetched from the SDK manager singleton; a null activity skips that lookup and
 * passes null instead.
 */
package com.sdk.tysdk.run;

import android.app.Activity;
import android.util.Log;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.interfaces.OnLoginListener;

public final class LoginedRun implements Runnable {
    private Activity mActivity;
    private LoginSucParam call;
    private OnLoginListener loginlistener;

    public LoginedRun(Activity activity, LoginSucParam call,
                      OnLoginListener loginlistener) {
        mActivity = activity;
        this.call = call;
        this.loginlistener = loginlistener;
    }

    @Override
    public void run() {
        Log.w("TYYSDK", "LoginedRun  : run()");
        // Stays null unless an activity was supplied, so the listener must accept a null real-name
        // argument.
        RealNameInfo realNameInfo = null;
        if(mActivity!=null){
             realNameInfo = TYSDKManager.getInstance().getRealNameInfo();
        }
        if (loginlistener != null) {
            loginlistener.loginSuccess(call, realNameInfo);
        }
    }

}
