/*
 * Implements the SDK calls a game makes: init, login, logout, exit, floating ball, payment and
 * role upload. Login results live in TYAppService static fields, and the token is also saved
 * through PreferencesUtils. Login either reuses a saved token when auto-login is on or shows an
 * account dialog; both paths end in loginCallBack, which stores the user data and posts LoginedRun
 * to the main thread. The singleton registers with TYEvent when it is created, and its handlers
 * read mActivity, mNeedLogout and mSwitchListener. Those handlers therefore need Login and
 * setSwitchAccountListener to have run before their events arrive.
 */
package com.sdk.tysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.AutoLoginEvent;
import com.sdk.tysdk.event.ExitEvent;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.InitSDKListener;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NotifyFloatListener;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.interfaces.SwitchAccountCallBack;
import com.sdk.tysdk.interfaces.UserLoginOutFinishCallBack;
import com.sdk.tysdk.run.LoginedRun;
import com.sdk.tysdk.run.NewMsgNoticeRun;
import com.sdk.tysdk.ui.FloatWindowManager;
import com.sdk.tysdk.ui.FloatWindowView;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.HashMap;

public class TYSDKManager {

    private static final String USER_URL = "https://m.platform.example/sdk/user.html";
    private static final String PAY_URL = "https://m.platform.example/sdk/pay.html";
    /**
     * Created under the class lock in getInstance and never cleared, so its TYEvent registration
     * lasts as long as the process.
     */
    private static TYSDKManager sInstance;

    /**
     * Set by each Login call. The preference writes in onAutoLogin and onSwitchUser use it as
     * their Context.
     */
    private Activity mActivity;
    private NeedLogoutCallBack mNeedLogout;
    private SwitchAccountCallBack mSwitchListener;
    /**
     * The manager is bound to one activity's WindowManager. showFloatView replaces it when called
     * with a different activity than mFloatActivity.
     */
    private FloatWindowManager mFloatManager;
    private Activity mFloatActivity;

    public static synchronized TYSDKManager getInstance() {
        if (sInstance == null) {
            sInstance = new TYSDKManager();
        }
        return sInstance;
    }

    private TYSDKManager() {
        TYEvent.getDefault().register(this);
    }

    /**
     * On success, the init config and its rate are stored in TYAppService before
     * listener.onSuccess runs, so anything the listener starts can read them. On failure only a
     * toast is shown, and the listener receives no call.
     */
    public void initSDK(final Activity activity, TYParam param, boolean debug, final InitSDKListener listener) {
        NetHandler.initSDK(param, new NewNetCallBack<NewInitSdkBean>() {
            @Override
            public void onSuccess(NewInitSdkBean bean) {
                TYAppService.sNewInitSdkBean = bean;
                TYAppService.rate = bean.rate;
                listener.onSuccess();
            }

            @Override
            public void onFail(OnetError error) {
                AppUtils.show(activity, error.getMsg());
            }
        });
    }

    public void Login(final Activity activity, final OnLoginListener listener, NeedLogoutCallBack needLogout) {
        mActivity = activity;
        mNeedLogout = needLogout;
        String saved = PreferencesUtils.getToken(activity);
        // Both conditions must hold. An empty token counts as absent, and that is what logout,
        // switch-user and a rejected token write back.
        if (PreferencesUtils.getAutoLogin(activity) && !TextUtils.isEmpty(saved)) {
            NetHandler.tokenLogin(saved, loginCallBack(activity, listener, null));
            return;
        }
        View view = View.inflate(activity, Ry.layout.tysdk_login, null);
        final EditText account = (EditText) view.findViewById(Ry.id.tysdk_account);
        final EditText password = (EditText) view.findViewById(Ry.id.tysdk_password);
        // Not cancelable, so Back cannot close it. Only a successful login in loginCallBack
        // dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("账号登录")
                .setView(view).setCancelable(false).show();
        view.findViewById(Ry.id.tysdk_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = account.getText().toString().trim();
                String pwd = password.getText().toString();
                // The account is trimmed but the password is not. For example, an account of three
                // spaces becomes empty and gets a toast with no request, while a password of one
                // space is sent.
                if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
                    AppUtils.show(activity, "请输入账号和密码");
                    return;
                }
                NetHandler.login(user, pwd, loginCallBack(activity, listener, dialog));
            }
        });
    }

    /**
     * A null dialog marks the saved-token path. That choice decides how onFail recovers.
     */
    private NewNetCallBack<TYUserInfo> loginCallBack(final Activity activity, final OnLoginListener listener,
                                                     final AlertDialog dialog) {
        return new NewNetCallBack<TYUserInfo>() {
            @Override
            public void onSuccess(TYUserInfo info) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                TYAppService.token = info.user_token;
                TYAppService.mem_id = info.mem_id;
                TYAppService.tyuserinfo = info;
                // Each int flag counts as true only when it equals 1. For example, isbindphone 2
                // gives false, and pay_pwd_free 1 sets isNoSecret.
                TYAppService.isBindPhone = info.isbindphone == 1;
                TYAppService.isYub = info.isyub == 1;
                TYAppService.hassetpaypassword = info.hassetpaypassword;
                TYAppService.pay_pwd_free = info.pay_pwd_free;
                TYAppService.isNoSecret = info.pay_pwd_free == 1;
                TYAppService.realNameInfo = info.realname;
                PreferencesUtils.setToken(activity, info.user_token);
                PreferencesUtils.setAGREE_TIME(activity, info.agree_time);
                // Posting makes LoginedRun run on the main looper after this callback returns,
                // whatever thread NetHandler calls back on. The TYAppService fields and the stored
                // token are already set by then.
                new Handler(Looper.getMainLooper()).post(new LoginedRun(activity,
                        new LoginSucParam(info.user_token, info.mem_id), listener));
            }

            @Override
            public void onFail(OnetError error) {
                AppUtils.show(activity, error.getMsg());
                if (dialog == null) {
                    // 保存的 token 被拒：忘掉它，像首次启动一样弹出登录框
                    PreferencesUtils.setToken(activity, "");
                    // The token was just emptied, so this retry takes the dialog path and cannot
                    // loop back into tokenLogin. On this path the listener gets no loginError.
                    Login(activity, listener, mNeedLogout);
                    return;
                }
                listener.loginError(new ErrorMsg(error.getCode(), error.getMsg()));
            }
        };
    }

    public RealNameInfo getRealNameInfo() {
        return TYAppService.realNameInfo;
    }

    /**
     * In-memory token is emptied in both branches, which makes showFloatView return early until
     * the next login. Afterwards finish is called on what callBack.LoginOut() returns.
     */
    public void LogOut(Activity activity, UserLoginOutFinishCallBack callBack) {
        // 开启自动登录时保留登录态，下次启动用保存的 token 登录
        if (!PreferencesUtils.getAutoLogin(activity)) {
            NetHandler.logout(null);
            PreferencesUtils.setToken(activity, "");
        }
        TYAppService.token = "";
        removeFloatView(activity);
        callBack.LoginOut().finish();
    }

    /**
     * On the main thread, FinishSDkEvent handlers run before the float view is removed and the
     * activity finishes. From other threads they run later.
     */
    public void exit(Activity activity) {
        TYEvent.getDefault().post(new FinishSDkEvent());
        removeFloatView(activity);
        activity.finish();
    }

    public void setSwitchAccountListener(SwitchAccountCallBack listener) {
        mSwitchListener = listener;
    }

    public void showFloatView(final Activity activity) {
        // Shows nothing before login (empty token) and does nothing if the ball is already on
        // screen, so repeated calls add no second window.
        if (TextUtils.isEmpty(TYAppService.token) || (mFloatManager != null && mFloatManager.isAddedWindow())) {
            return;
        }
        if (mFloatManager == null || mFloatActivity != activity) {
            mFloatActivity = activity;
            mFloatManager = new FloatWindowManager(activity, activity.getWindowManager());
        }
        // Captured in a final local so the click and notify listeners keep using this manager even
        // if mFloatManager is replaced later.
        final FloatWindowManager manager = mFloatManager;
        manager.addWindowView(FloatWindowView.getInstance(activity));
        final NotifyFloatListener notify = new NotifyFloatListener() {
            @Override
            public void notifyFloat() {
                manager.notifyFloat();
            }
        };
        // Passing notify lets TYActivity call back into manager.notifyFloat while the user page is
        // open.
        manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYActivity.start(activity, USER_URL, notify);
            }
        }, notify);
        // run is called directly, so the message check runs on the caller's thread before this
        // method returns.
        new NewMsgNoticeRun(activity).run();
    }

    /**
     * Does nothing before the first showFloatView. Once a manager exists, messages are cleared
     * even when the ball is not attached.
     */
    public void removeFloatView(Activity activity) {
        if (mFloatManager == null) {
            return;
        }
        if (mFloatManager.isAddedWindow()) {
            mFloatManager.removeWindowView(FloatWindowView.getInstance(activity));
        }
        mFloatManager.clearAllMessage();
    }

    /**
     * The listener is only stored in TYAppService.paymentListener; this method never calls it.
     * Uri.Builder percent-encodes each value, and money goes through String.valueOf, so 6.0
     * becomes the text 6.0. The token is empty after a logout.
     */
    public void Pay(Activity activity, TYPayParam p, OnPaymentListener listener) {
        TYAppService.paymentListener = listener;
        String url = Uri.parse(PAY_URL).buildUpon()
                .appendQueryParameter("money", String.valueOf(p.money))
                .appendQueryParameter("roleid", p.roleid)
                .appendQueryParameter("serverid", p.serverid)
                .appendQueryParameter("productname", p.productname)
                .appendQueryParameter("productdesc", p.productdesc)
                .appendQueryParameter("attach", p.attach)
                .appendQueryParameter("remark", p.remark)
                .appendQueryParameter("token", TYAppService.token)
                .build().toString();
        TYActivity.start(activity, url, null);
    }

    public void setInfo(Activity activity, HashMap<String, Object> info) {
        // Role upload results are only logged; the caller is never told of success or failure.
        NetHandler.uploadRole(info, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.w("TYYSDK", "uploadRole : " + s);
            }

            @Override
            public void onFail(OnetError error) {
                Log.w("TYYSDK", "uploadRole fail : " + error.getMsg());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLogin(AutoLoginEvent event) {
        // Uses the activity remembered by the last Login call as the preferences Context.
        PreferencesUtils.setAutoLogin(mActivity, event.isAuto);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchUser(SwitchUserEvent event) {
        // Unlike LogOut, this always ends the server session and clears the stored token, whatever
        // the auto-login flag. It also leaves the float view in place.
        NetHandler.logout(null);
        TYAppService.token = "";
        PreferencesUtils.setToken(mActivity, "");
        mSwitchListener.switchAccount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExit(ExitEvent event) {
        // Forwards to the logout callback given to the last Login call.
        mNeedLogout.onLoginOut();
    }
}
