/*
 * Every SDK dialog is built in code from AlertDialog.Builder and routed through show(), which
 * remembers the latest one so cleanDialog can dismiss it from anywhere. Button clicks go straight
 * to caller callbacks, except where tagClick hands a View.OnClickListener the clicked button with
 * its text in the tag. The pay-password dialog writes TYAppService.isNoSecret directly, and the
 * real-name dialog submits through NetHandler.realName and reports back through RealNameListener.
 */
package com.sdk.tysdk.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NoSecretPayCallBack;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.interfaces.RealNameListener;
import com.sdk.tysdk.interfaces.RealNameTipListener;
import com.sdk.tysdk.ui.TYAppService;

public class Dialogs {
    /** 最近一次显示的弹窗，cleanDialog 关闭它 */
    private static Dialog sDialog;

    /**
     * Only the newest dialog is remembered, so showing a second one while the first is open leaves
     * the first untracked, and cleanDialog cannot close it.
     */
    private static AlertDialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.show();
        sDialog = dialog;
        return dialog;
    }

    public static void cleanDialog() {
        if (sDialog != null) sDialog.dismiss();
        // Clearing the reference makes a second call do nothing.
        sDialog = null;
    }

    private static EditText edit(Context context, String hint, int inputType) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setInputType(inputType);
        return editText;
    }

    /** 点击的按钮以 tag 带上文字：input 为空时是按钮上的文字，否则是输入的文字 */
    private static DialogInterface.OnClickListener tagClick(final View.OnClickListener listener, final EditText input) {
        return (dialog, which) -> {
            // which is the constant of the pressed button, so getButton returns that same Button.
            Button button = ((AlertDialog) dialog).getButton(which);
            // Example: in showStatus with labels 确定 and 取消, pressing the second button sets the
            // tag 取消, while in showInputLyaout the tag is the typed text.
            button.setTag((input == null ? button.getText() : input.getText()).toString());
            listener.onClick(button);
        };
    }

    public static void showMessageDialog(Context context, String title, String message, String button) {
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, null));
    }

    public static void showStatus(Context context, String title, String yes, String no, View.OnClickListener listener) {
        // Both buttons reach the same listener, which can tell them apart only by the tag text, so
        // yes and no must differ.
        show(new AlertDialog.Builder(context).setTitle(title)
                .setPositiveButton(yes, tagClick(listener, null))
                .setNegativeButton(no, tagClick(listener, null)));
    }

    public static void showInputLyaout(Context context, String current, String hint, int inputType, String ok, View.OnClickListener listener) {
        EditText input = edit(context, hint, inputType);
        input.setText(current);
        // Cancel has no listener, so the caller hears only the confirm press, with the typed text
        // as the tag.
        show(new AlertDialog.Builder(context).setView(input)
                .setPositiveButton(ok, tagClick(listener, input))
                .setNegativeButton("取消", null));
    }

    public static void showTYPayPassDialog(Context context, String money, boolean offerNoSecret, final PayPassCallBack callBack) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        final EditText pass = edit(context, "请输入支付密码", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        box.addView(pass);
        if (offerNoSecret) {
            CheckBox noSecret = new CheckBox(context);
            noSecret.setText("开通免密支付");
            noSecret.setChecked(TYAppService.isNoSecret);
            // Each toggle writes the global flag at once, before any button is pressed, and
            // closing the dialog does not undo it.
            noSecret.setOnCheckedChangeListener((v, checked) -> TYAppService.isNoSecret = checked);
            box.addView(noSecret);
        }
        // The entered text, possibly empty, goes unchecked to callBack.pay, and each button also
        // dismisses the dialog.
        show(new AlertDialog.Builder(context).setTitle("支付金额：" + money).setView(box)
                .setPositiveButton("支付", (d, w) -> callBack.pay(pass.getText().toString()))
                .setNeutralButton("忘记密码", (d, w) -> callBack.forget())
                .setNegativeButton("关闭", (d, w) -> callBack.close()));
    }

    public static void showTYPayNoSecretDialog(Context context, String money, final NoSecretPayCallBack callBack) {
        // Cancel only dismisses the dialog, and no callback runs.
        show(new AlertDialog.Builder(context).setTitle("余额支付").setMessage("确认支付 " + money + " ？")
                .setPositiveButton("确认支付", (d, w) -> callBack.confirmPay())
                .setNeutralButton("设置支付密码", (d, w) -> callBack.goPassManager())
                .setNegativeButton("取消", null));
    }

    public static void showLoadingDialog(Context context) {
        // With no buttons, it stays until cancelled or closed through cleanDialog, which holds it
        // as the latest dialog.
        show(new AlertDialog.Builder(context).setMessage("加载中..."));
    }

    public static void showRechargeLimitTip(Context context) {
        showMessageDialog(context, "温馨提示", "您的充值金额已达上限，暂时无法充值", "我知道了");
    }

    public static void showWebview(Context context, String title, String url, String token) {
        // The cookie is set for the url before loading, so the first request already sends the
        // token.
        CookieManager.getInstance().setCookie(url, "token=" + token);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        show(new AlertDialog.Builder(context).setTitle(title).setView(webView).setPositiveButton("关闭", null));
    }

    public static void showRealNameTip(Context context, final RealNameTipListener listener) {
        show(new AlertDialog.Builder(context).setTitle("实名认证").setMessage("根据国家规定，充值前需要完成实名认证")
                .setPositiveButton("去完善", (d, w) -> listener.onPerfect())
                .setNegativeButton("我知道了", (d, w) -> listener.onISee()));
    }

    /** 姓名和身份证号提交到平台；closable 时可以关闭 */
    public static void showRealName(final Context context, final String token, boolean closable, final RealNameListener listener) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        final EditText name = edit(context, "真实姓名", InputType.TYPE_CLASS_TEXT);
        final EditText idcard = edit(context, "身份证号", InputType.TYPE_CLASS_TEXT);
        box.addView(name);
        box.addView(idcard);
        // setCancelable(closable) controls only back presses and outside touches, so pressing 提交
        // still dismisses the dialog before the network answer arrives.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("实名认证").setView(box).setCancelable(closable)
                .setPositiveButton("提交", (d, w) -> NetHandler.realName(token, name.getText().toString(), idcard.getText().toString(),
                        new NewNetCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                listener.onSuccess();
                            }

                            @Override
                            public void onFail(OnetError error) {
                                // Failure shows the server message as a toast before notifying the
                                // listener. The dialog is already gone by then, so any retry needs
                                // a new call.
                                AppUtils.show(context, error.getMsg());
                                listener.onFail();
                            }
                        }));
        // The close button exists only when closable, matching the cancelable flag.
        if (closable) builder.setNegativeButton("关闭", (d, w) -> listener.onClose());
        show(builder);
    }
}
