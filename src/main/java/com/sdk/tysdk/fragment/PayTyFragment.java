/*
 * Runs a recharge screen for buying yubi. It loads a discount configuration from the server,
 * builds one tile per price tier and one radio button per payment route, and keeps the amount to
 * pay in step as the user taps a tile, types an amount or picks a coupon. Tile taps, the amount
 * box, coupon events and the coupon checkbox all end in setText, which recomputes real_pay_price
 * from pay_price, remainMoney, discountValue and requestRate and writes it on the pay button.
 * toPay then sends that price, coupon_id and requestRate through Alipay, one of the WeChat routes,
 * or the balance flow with its password dialogs. All of this state lives in fields shared by every
 * handler; most methods dereference mGamePayDiscount, so they expect getPayDiscount to have
 * succeeded first.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.sdk.tysdk.TYEvent.Subscribe;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYEvent.ThreadMode;
import com.sdk.tysdk.adapter.PayListAdapter;
import com.sdk.tysdk.bean.GamePayDiscount;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.bean.WFTData;
import com.sdk.tysdk.bean.WXGFBean;
import com.sdk.tysdk.bean.ZYFPayBean;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.event.NewWebEvent;
import com.sdk.tysdk.event.NoSelectEvent;
import com.sdk.tysdk.event.UpdateMineEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NoSecretPayCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.interfaces.RealNameListener;
import com.sdk.tysdk.interfaces.RealNameTipListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.DateUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.Ry;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tygrm.sdk.constan.TYRCode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值
 */
@SuppressLint("ValidFragment")
public class PayTyFragment extends NewBaseF implements PayListAdapter.IPayType {


    /**
     * Simple class name, used as the log tag and handed to the coupon chooser when it is created.
     */
    public static final String TAG = PayTyFragment.class.getSimpleName();
    /**
     * True while a coupon is shown as applied. selData and setText set it, and notifyMoney and
     * doChargeChoose return early on it, so the "N coupons available" text does not replace the
     * applied coupon's title.
     */
    private boolean isSelectDiscount = false;
    /**
     * pay_type holds the display label that toPay switches on ("支付宝", "余额" or "微信"). pay_price is
     * the amount text before any coupon, and setText does nothing while it is empty. Both stay
     * empty until the discount configuration has arrived.
     */
    private String pay_type = "", pay_price = "";
    /**
     * Amount that coupon conditions are compared against in isCondition, notifyMoney and
     * doChargeChoose. It is parsed as a number there, so it must hold numeric text. clearStatus
     * fills it from the tile and the text watcher fills it from the typed amount.
     */
    String discountPrice = "0"; //具体的money
    /**
     * Set by selData. It is true only when the current coupon's condition is met, and setText
     * subtracts discountValue from pay_price only then.
     */
    private boolean isSatisfyingCond; //判断使用的条件是否满足折扣卷
    /**
     * Face value of the current coupon. It is reset to 0 when no coupon applies, and the price
     * formulas in setText subtract it.
     */
    private double discountValue = 0; //折扣卷的面额
    /**
     * Final amount sent to the server by toPay, yueZF and goWxPay. setText recomputes it and
     * rounds it to two decimals.
     */
    private double real_pay_price;//实际支付价格
    /**
     * Id of the coupon sent with a payment; 0 stands for none. toPay sets it from dataBean just
     * before each request, and the failure paths reset it to 0.
     */
    private int coupon_id = 0;//使用的折扣券id
    private boolean isSelectCoupon;
    /**
     * True when the amount comes from the text box rather than a tile. clearStatus, setText's call
     * to getCouponBean and the tile styling all branch on it. onEvent(NoSelectEvent) sets it as
     * well.
     */
    private boolean isEditInput;
    /**
     * Single "paying" dialog, shared by showDialog and the Alipay and WeChat callbacks that
     * dismiss it.
     */
    private AlertDialog dialog;
    private String payType;
    private Button mPay_right_tv;//需要支付的金额

    private LinearLayout tysdkn_ll_wx;
    private TextView mYue_right;
    private EditText mInput_et;
    /**
     * Payment plugin instance, initialised again in goWxPay for each NOW-route payment.
     */
    private IpaynowPlugin mIpaynowplugin;

    private LinearLayout tysdkn_ll_visible;
    private TextView tysdkn_pay_discount;
    private LinearLayout tysdkn_layout_alert_id;

    private RelativeLayout tysdkn_tv_change_discount;
    private TextView tysdkn_tv_selected_discount;
    private TextView tysdkn_recharge_tv_ybi_discount, tysdkn_yubi_charge_sale_alert;
    private CheckBox tysdkn_cb_choose_yb_coupon;
    private TextView tysdkn_recharge_ybi_tv_cotent;
    private ImageView tysdkn_recharge_ybi_icon_discount;


    private GridView tysdkn_pay_float_gridview;

    private RelativeLayout tysdkn_recharge_wx;

    private TextView tysdkn_tv_cz_history;

    private MyCouponListBean.DataBean dataBean;
    private ImageView tysdkn_recharge_wx_img;
    private ImageView tysdkn_recharge_yubi_yue_img;
    private ImageView tysdkn_recharge_yubi_ali_img;

    /**
     * Built by getPayWay from the configured route list. toPay and goWxPay call its can... methods
     * to choose a route, so it must exist before the pay button is used.
     */
    private TYGameRateData tyGameRateData;


    private ProgressBar tysdkn_progressbar;
    private RadioGroup tysdkn_pay_radiogroup;
    /**
     * Raw route code, such as "alipayh5" or "z_pay_ali_pay", sent with each payment request;
     * pay_type holds only its display label.
     */
    private String payway = "";
    private HorizontalScrollView tysdkn_pay_scrollview;

    private LinearLayout tysdkn_ll_yubi_package_list_id;

    private TextView tysdkn_tv_balance_id;

    /**
     * Server configuration from getPayDiscount: tiers, coupons, balances, the route list and the
     * mode returned by getType(). It stays null until that request succeeds.
     */
    GamePayDiscount mGamePayDiscount;
    /**
     * Index of the selected tile in getDiscountList(). It is also the key into priceToCoupons.
     */
    private int mPosition;
    /**
     * Copy of the mode written by getCouponBean; it is only logged.
     */
    private int payDiscountType;

    public PayTyFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static PayTyFragment newInstance(OnFragJumpListener onFragJumpListener) {
        // Attaches an empty argument Bundle so getArguments() returns a non-null value; nothing is
        // read from it.
        Bundle args = new Bundle();
        PayTyFragment fragment = new PayTyFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without a parent. init wires every view and starts the
        // configuration request. Making the root clickable lets it take taps instead of passing
        // them to views stacked beneath this screen.
        View view = inflater.inflate(Ry.layout.tysdkn_pay_ty_f, null, false);
        init(view);
        view.setClickable(true);
        getArguments();
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(View view) {
        // Looks up the views and attaches the listeners. Many of these listeners read
        // mGamePayDiscount, which is only set once getPayDiscount, called at the end of init, has
        // succeeded. This first listener leaves the screen.
        view.findViewById(Ry.id.tysdk_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        AppUtils.getAppIcon(getActivity());

        mPay_right_tv = (Button) view.findViewById(Ry.id.tysdkn_pay_tyb_right_pay);
        tysdkn_yubi_charge_sale_alert = (TextView) view.findViewById(Ry.id.tysdkn_yubi_charge_sale_alert);

        mYue_right = (TextView) view.findViewById(Ry.id.tysdkn_pay_right_wdye_tv);
        mInput_et = (EditText) view.findViewById(Ry.id.tysdkn_pay_tyb_item_6_et);


        tysdkn_recharge_wx = (RelativeLayout) view.findViewById(Ry.id.tysdkn_recharge_wx);

        tysdkn_recharge_yubi_ali_img = (ImageView) view
                .findViewById(Ry.id.tysdkn_recharge_yubi_ali_img);

        tysdkn_recharge_wx_img = (ImageView) view
                .findViewById(Ry.id.tysdkn_recharge_wx_img);
        tysdkn_recharge_tv_ybi_discount = (TextView) view
                .findViewById(Ry.id.tysdkn_recharge_tv_ybi_discount);

        tysdkn_recharge_ybi_tv_cotent = (TextView) view.findViewById(Ry.id.tysdkn_recharge_ybi_tv_cotent);
        tysdkn_recharge_ybi_icon_discount = (ImageView) view.findViewById(Ry.id.tysdkn_recharge_ybi_icon_discount);

        tysdkn_ll_wx = (LinearLayout) view.findViewById(Ry.id.tysdkn_ll_wx);

        tysdkn_tv_change_discount = (RelativeLayout) view.findViewById(Ry.id.tysdkn_tv_change_discount);
        tysdkn_tv_cz_history = (TextView) view.findViewById(Ry.id.tysdkn_tv_cz_history);

        tysdkn_progressbar = (ProgressBar) view.findViewById(Ry.id.tysdkn_progressbar);
        tysdkn_ll_visible = (LinearLayout) view
                .findViewById(Ry.id.tysdkn_ll_visible);

        tysdkn_pay_radiogroup = (RadioGroup) view
                .findViewById(Ry.id.tysdkn_pay_radiogroup);

        tysdkn_pay_scrollview = (HorizontalScrollView) view
                .findViewById(Ry.id.tysdkn_pay_scrollview);

        tysdkn_pay_discount = (TextView) view
                .findViewById(Ry.id.tysdkn_pay_discount);

        tysdkn_ll_yubi_package_list_id = (LinearLayout) view.findViewById(Ry.id.tysdkn_ll_yubi_package_list_id);

        // The coupon chooser stays inert until notifyMoney or onEvent(NoSelectEvent) finds at
        // least one usable coupon.
        tysdkn_tv_change_discount.setClickable(false);


        tysdkn_tv_balance_id = (TextView) view.findViewById(Ry.id.tysdkn_tv_balance_id);

        tysdkn_layout_alert_id = (LinearLayout) view.findViewById(Ry.id.tysdkn_layout_alert_id);

        tysdkn_layout_alert_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the currency-usage tips page from the SDK init data, together with the
                // session token. sNewInitSdkBean must be set before the tap.
                NewInitSdkBean newInitSdkBean = TYAppService.sNewInitSdkBean;
                Dialogs.showWebview(getActivity(), "", newInitSdkBean.tips_currency_use, TYAppService.token);
            }
        });

        tysdkn_tv_cz_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://pay.example/payrecord/run.html";
                // Opens the recharge history in a web view screen inside this SDK's own
                // navigation.
                onJump(WebViewFragment.newInstance(url, "充值记录", onFragJumpListener), WebViewFragment.TAG, "");
            }
        });

        tysdkn_tv_change_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Publishes the current amount as a float in the shared TYRCode.money before the
                // chooser opens. discountPrice must be numeric here.
                TYRCode.money = Float.parseFloat(discountPrice);

                // 可用优惠券0张
                if (max == 0) {
                    return;
                }


                onJump(ChooseDiscountFragment.newInstance(TAG, onFragJumpListener, dataBean, mGamePayDiscount.getCoupon()), ChooseDiscountFragment.TAG, "");
            }
        });

        mInput_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the cursor on the first touch; defSel hides it again. Returning false lets
                // the EditText still take focus and handle the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mInput_et.setCursorVisible(true);

                }
                return false;
            }
        });

        mInput_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = s.toString();
                // Empty text switches back to tile mode. The tiles are rebuilt with mPosition
                // highlighted, remainMoney is restored from that tier, and clearStatus recomputes
                // the prices from it.
                if (TextUtils.isEmpty(s1)) {
                    isEditInput = false;
                    setYubiPackageView(getContext(), false);
                    remainMoney = mGamePayDiscount.getDiscountList().get(mPosition).getRemain();
                    clearStatus(mPosition);
                    setText();

                    notifyMoney();
                } else {
                    // Integer.valueOf accepts digits only. Amounts above 50000 are capped:
                    // setText("50000") calls this watcher again with the capped text, and then the
                    // outer call goes on with s1 = "50000". Typing 60000 therefore ends with 50000
                    // in the box and a warning toast.
                    if (Integer.valueOf(s1) > 50000) {
                        mInput_et.setText("50000");
                        s1 = "50000";
                        mS1 = s1;
                        show("最大金额不得超过5万");
                    }

                    isEditInput = true;
                    //有输入金额，不论什么情况，都切换为默认不选中优惠券功能
                    dataBean = null;
                    isSelectDiscount = false;
                    discountValue = 0;
                    tysdkn_recharge_tv_ybi_discount.setVisibility(View.GONE);
                    setYubiPackageView(getContext(), false);

                    // The typed amount becomes pay_price, discountPrice and remainMoney.
                    // computeFinalPrice may then replace pay_price; in mode 1, "300" in a 95
                    // percent tier gives "285.0". The 50000 cap keeps parseInt within int range.
                    mS1 = s1;
                    pay_price = s1;
                    discountPrice = s1;
                    computeFinalPrice(pay_price);
                    remainMoney = Integer.parseInt(s1);
                    setText();
                    notifyMoney();

                }

                // Rechecks the coupon against the new amount in both branches. Checking the box
                // runs the checkbox listener, which reprices through setText.
                if (isCondition()) {//满足条件
                    tysdkn_cb_choose_yb_coupon.setChecked(true);
                } else {

                    if (dataBean != null) {
                        tysdkn_cb_choose_yb_coupon.setChecked(false);
                        tysdkn_tv_selected_discount.setText(Html.fromHtml("<font color=#F4340E size=10sp size=10sp>不满足使用条件</font>"));

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts usable coupons after every change to the text.
                notifyMoney();
            }
        });

        // Initial "0 coupons" text, shown until the configuration has been counted.
        tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'>" + " 0 " + "</font>张优惠券可用"));
        tysdkn_tv_selected_discount = (TextView) view.findViewById(Ry.id.tysdkn_tv_selected_discount);

        tysdkn_cb_choose_yb_coupon = (CheckBox) view.findViewById(Ry.id.tysdkn_cb_choose_yb_coupon);
        tysdkn_cb_choose_yb_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (dataBean == null) {//没选优惠券的情况下

                    tysdkn_tv_selected_discount.setText("暂未选择优惠券");
                    // Forces the box off while no coupon is chosen. When that changes the box's
                    // state, this listener runs again with the box unchecked.
                    tysdkn_cb_choose_yb_coupon.setChecked(false);

                    return;

                } else {
                    if (isChecked) {
                        if (!isCondition()) {//不满足使用条件
                            tysdkn_cb_choose_yb_coupon.setChecked(false);
                            tysdkn_tv_selected_discount.setText(Html.fromHtml("<font color=#F4340E size=10sp>不满足使用条件</font>"));
                        } else {
                            tysdkn_tv_selected_discount.setText("使用" + dataBean.getTitle());
                        }
                    }
                }

                // Every state change ends in setText, so the pay button follows the checkbox.
                setText();
            }
        });


        mPay_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });

        // Shows the account-wide rate as a "折" label only when it lies strictly between 0 and 1.
        // The rate is multiplied by 10 and rounded half-up to two decimals, so 0.85 becomes 8.5
        // and the label reads "8.5折". Any other rate hides the label.
        if (TYAppService.rate > 0 && TYAppService.rate * 10 < 10) {
            double f1 = new BigDecimal(TYAppService.rate * 10).setScale(2, RoundingMode.HALF_UP).doubleValue();
            String html = f1 + "折";
            tysdkn_pay_discount.setText(Html.fromHtml(html));
            tysdkn_pay_discount.setVisibility(View.VISIBLE);
        } else {

            tysdkn_pay_discount.setVisibility(View.GONE);
        }


        // Starts the configuration request. The rest of the screen is filled in its success
        // callback.
        getPayDiscount();


    }

    public AlertDialog showDialog() {

        // Replaces any previous "paying" dialog with a new title-only one. It is kept in dialog so
        // the payment callbacks can dismiss it.
        if (dialog != null) dialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("支付中...");

        dialog = builder.show();

        return dialog;
    }

    @Override
    public void payType(String payType, int pos, String payWay) {
        // Callback from PayListAdapter. It stores the display label and the route code, then
        // reprices the button.
        pay_type = payType;
        payway = payWay;

        setText();
    }

    private void getPayWay() {
        // Builds tyGameRateData from the configured route list and takes its first entry as the
        // default route code, or "z_pay_ali_pay" when the server sent no list. The radio buttons
        // themselves come from showPayMethodList. The progress bar is shown and hidden within this
        // same call.
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        tyGameRateData = new TYGameRateData();
        tyGameRateData.payway = mGamePayDiscount.getPayWayList();

        if (tyGameRateData.payway != null) {
            payway = tyGameRateData.payway.get(0);
        } else {
            payway = "z_pay_ali_pay";
        }
        PayListAdapter adapter = new PayListAdapter(getActivity(), tyGameRateData.payway);
        adapter.setOnclickListener(this);
        showPayMethodList(mGamePayDiscount.getPayWayList());

        tysdkn_progressbar.setVisibility(View.GONE);
        tysdkn_ll_visible.setVisibility(View.VISIBLE);

    }

    private void cleanSelect() {


    }

    /**
     * 请求支付
     */

    void toPay() {

        // The coupon goes with the request only when it meets its condition at the current amount;
        // otherwise coupon_id is 0. The branch below is chosen by the display label in pay_type,
        // not by the route code, which each network call receives separately.
        if (dataBean != null && isCondition()) {
            coupon_id = dataBean.getId();
        } else {
            coupon_id = 0;
        }

        if (TextUtils.isEmpty(real_pay_price + "")) return;
        if (TextUtils.equals(pay_type, "支付宝")) {
            // The "paying" dialog appears only for routes where canAlipayH5() is true. Both
            // callbacks dismiss it if it is showing.
            if (tyGameRateData.canAlipayH5()) {
                showDialog();
            }
            NetHandler.aliPayTYB(getActivity(), mGamePayDiscount.getType(), this.real_pay_price, coupon_id,
                    payway, aliHandler, requestRate, new NetCallBack() {
                        @Override
                        public <T> void onInitSuccess(T result) {
                            Log.w("TYYSDK", "jsonData  result : " + result);

                            // For "alipayh5", a result of "0" is treated as paid: a success toast
                            // shows, the activity finishes, and FinishSDkEvent is skipped. Any
                            // other result is cast to String and opened as a URL, but only when
                            // the Alipay app is installed.
                            if (payway.equals("alipayh5")) {
                                if (dialog != null) {

                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                }

                                if (result.equals("0")) {
                                    show("支付成功");
                                    //支付成功
                                    getActivity().finish();
                                    return;
                                }

                                //判断是否安装支付宝客户端
                                if (AppUtils.checkAliPayInstalled(getActivity())) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) result)));

                                } else {
                                    AppUtils.show(getActivity(), "您未安装支付宝客户端！");
                                }

                            } else if (payway.equals("z_pay_ali_pay")) {
                                final Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse((String) result));
                                startActivity(intent);
                            }

                            // Posted on every path of this callback except the early return for
                            // "0".
                            TYEvent.getDefault().post(new FinishSDkEvent());
                        }

                        @Override
                        public <T> void onInitFail(T result) {
                            if (dialog != null) {

                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                            }

                            // Failures arrive as OnetError. Code 30001 opens the real-name prompt
                            // and 30000 opens the recharge-limit notice. Any other code shows its
                            // message and drops the coupon id.
                            OnetError error = (OnetError) result;
                            if (error.getCode() == 30001) {

                                showRealNameTip();

                            } else if (error.getCode() == 30000) {

                                Dialogs.showRechargeLimitTip(getActivity());

                            } else {
                                show(error.getMsg());
                                coupon_id = 0;
                            }
                        }
                    });


        } else if (TextUtils.equals(pay_type, "余额")) {

            // The balance must be strictly greater than the price, so a balance of 10 against a
            // price of 10 is refused with "余额不足". When the configuration is missing, this check is
            // skipped.
            if (mGamePayDiscount != null && mGamePayDiscount.getBalance() <= this.real_pay_price) {
                show("余额不足");
                return;
            }

            if (TYAppService.hassetpaypassword == 0 || TYAppService.pay_pwd_free == 1) {  // 未设置支付密码或已开通免密

                // A price of 0, for example one fully covered by a coupon, is paid at once without
                // the confirmation dialog.
                if (this.real_pay_price == 0) {
                    yueZF(this.real_pay_price, "", null);
                    return;
                }
                // Otherwise the user confirms the amount first. goPassManager opens the password
                // settings screen instead of paying.
                Dialogs.showTYPayNoSecretDialog(getActivity(), this.real_pay_price + "", new NoSecretPayCallBack() {
                    @Override
                    public void confirmPay() {
                        Dialogs.showLoadingDialog(getActivity());
                        yueZF(PayTyFragment.this.real_pay_price, "", null);
                    }

                    @Override
                    public void goPassManager() {
                        onJump(PasswordManageFragment.newInstance(onFragJumpListener), "密码管理", "");
                    }
                });

            } else {

                // With a password set and password-free payment off, the password dialog collects
                // the password. pay shows its own "paying" dialog, which yueZF dismisses on either
                // outcome.
                Dialogs.showTYPayPassDialog(getActivity(), this.real_pay_price + "", true, new PayPassCallBack() {
                    @Override
                    public void pay(String pass) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("支付中...");
                        AlertDialog alertDialog = builder.show();
                        yueZF(PayTyFragment.this.real_pay_price, pass, alertDialog);
                    }

                    @Override
                    public void forget() {
                        // Forgot-password is handed on as a ForgetPassEvent for its subscribers.
                        TYEvent.getDefault().post(new ForgetPassEvent());
                    }

                    @Override
                    public void close() {
                    }
                });

            }

        } else if (TextUtils.equals(pay_type, "微信")) {
            goWxPay();


        } else {

            show("未知支付方式");
        }

    }

    private void showRealNameTip() {
        // Clears other SDK dialogs, then shows the real-name prompt. Choosing to complete it opens
        // the real-name form, and every outcome of that form clears the dialogs again.
        Dialogs.cleanDialog();
        Dialogs.showRealNameTip(getActivity(), new RealNameTipListener() {
            @Override
            public void onISee() {

            }

            @Override
            public void onPerfect() {
                Dialogs.showRealName(getActivity(), TYAppService.token, true, new RealNameListener() {
                    @Override
                    public void onSuccess() {
                        Dialogs.cleanDialog();
                    }

                    @Override
                    public void onFail() {
                        Dialogs.cleanDialog();

                    }

                    @Override
                    public void onClose() {
                        Dialogs.cleanDialog();

                    }
                });
            }
        });
    }

    private void goWxPay() {

        // Does nothing once the fragment is detached, and stops with a toast when WeChat is not
        // installed.
        if (getActivity() == null) {
            return;
        }

            if (!AppUtils.isWeixinAvailible(getActivity())) {
                show("没有安装微信!");
                return;
            }

            //请求微信支付
            NetHandler.tyb_wxpay(getActivity(), mGamePayDiscount.getType(), real_pay_price, coupon_id,
                    payway, requestRate, new NetCallBack() {
                        @Override
                        public <T> void onInitSuccess(T result) {
                            // A null result is dropped without a message, and "0" is treated as
                            // paid and finishes the activity. Any other result is handled by the
                            // first route check below that tyGameRateData allows, in the order
                            // ZYF, NOW, WFT, WX. Each branch casts result to its own bean type.
                            if (result == null) {

                                return;
                            }


                            if (result.equals("0")) {
                                //支付成功
                                show("支付成功");
                                getActivity().finish();
                                return;
                            }
                            if (tyGameRateData.canZYFWEIXIN()) {
                                try {
                                    ZYFPayBean zyfPayBean = (ZYFPayBean) result;
                                    final Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    // The configured URL is decoded as UTF-8 before it is opened.
                                    // Any failure in this block, including a result of the wrong
                                    // type, is only printed.
                                    String decode = URLDecoder.decode(zyfPayBean.zpayconfig.url, "UTF-8");
                                    Uri content_url = Uri.parse(decode);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                    TYEvent.getDefault().post(new FinishSDkEvent());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (tyGameRateData.canNOW()) {
                                WFTData data = (WFTData) result;
                                if (data == null) return;
                                // The plugin is initialised against the current activity for each
                                // payment. An empty pay_info ends the flow without a message.
                                mIpaynowplugin = IpaynowPlugin.getInstance().init(getActivity());
                                mIpaynowplugin.unCkeckEnvironment();//取消支付检查

                                String payinfo = data.getPay_info();// 商户请求参数


                                if (TextUtils.isEmpty(payinfo)) {
                                    return;
                                }

                                if (mIpaynowplugin != null) {
                                    /**回调接收支付结果 **/
                                    mIpaynowplugin.setCallResultReceiver(new ReceivePayResult() {
                                        @Override
                                        public void onIpaynowTransResult(ResponseParams responseParams) {

                                            String respCode = responseParams.respCode;  //平台response中解析出响应码
                                            String errorCode = responseParams.errorCode;//平台response中解析出错误码
                                            String errorMsg = responseParams.respMsg;//平台response中解析出错误信息
                                            StringBuilder temp = new StringBuilder();
                                            // Builds the message from respCode: "00" is success,
                                            // "02" cancelled, "01" failure with error code and
                                            // reason, and "03" unknown with reason. Anything else
                                            // shows the raw code and message. For example,
                                            // respCode "01", errorCode "E1" and respMsg "x" give
                                            // "交易状态:失败\n错误码:E1原因:x".
                                            if (respCode.equals("00")) {
                                                temp.append("交易状态:成功");
                                            } else if (respCode.equals("02")) {
                                                temp.append("交易状态:取消");
                                            } else if (respCode.equals("01")) {
                                                temp.append("交易状态:失败").append("\n").append("错误码:").append(errorCode)
                                                        .append("原因:" + errorMsg);
                                            } else if (respCode.equals("03")) {
                                                temp.append("交易状态:未知").append("\n").append("原因:" + errorMsg);
                                            } else {
                                                temp.append("respCode=").append(respCode).append("\n")
                                                        .append("respMsg=").append(errorMsg);
                                            }
                                            // Only success refreshes other screens through
                                            // UpdateMineEvent; every other code just shows the
                                            // built text.
                                            if (respCode.equals("00")) {
                                                show("支付成功");

                                                TYEvent.getDefault().post(new UpdateMineEvent());
                                            } else {
                                                show(temp.toString());
                                            }

                                        }
                                    }).pay(payinfo);
                                }

                            } else if (tyGameRateData.canWFT()) {
                                //隐藏支付提示
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (result != null) {
                                    WFTData data = (WFTData) result;
                                    // Builds the plugin request from the server's order: the
                                    // amount parsed from getPayamount() text, the token id, the
                                    // order number and the WeChat WAP trade type. The event posted
                                    // after it carries pay_price parsed as a double, so pay_price
                                    // must be numeric here.
                                    RequestMsg msg = new RequestMsg();
                                    //交易金额
                                    msg.setMoney(Double.valueOf(data.getPayamount()));
                                    msg.setTokenId(data.getToken_id());
                                    //商户订单号
                                    msg.setOutTradeNo(data.getOrder_no());
                                    msg.setTradeType(MainApplication.PAY_WX_WAP);
                                    PayPlugin.unifiedH5Pay(getActivity(), msg);

                                    TYEvent.getDefault().post(new WFTPayEvent(Double.parseDouble(pay_price)));
                                }
                            } else if (tyGameRateData.canWX()) {
                                if (result == null) return;
                                // Encodes the official WeChat config for use in a URL and asks the
                                // SDK init data for the pay page URL. That URL is posted in a
                                // NewWebEvent titled "订单支付". Without init data nothing is posted.
                                WXGFBean gamePacke = (WXGFBean) result;
                                String officialweixinconfig = gamePacke.officialweixinconfig;
                                String order_no = gamePacke.order_no;
                                double payamount = gamePacke.payamount;
                                NewInitSdkBean newInitSdkBean = TYAppService.sNewInitSdkBean;
                                if (newInitSdkBean != null) {
                                    officialweixinconfig = Uri.encode(officialweixinconfig);
                                    String payUrl = newInitSdkBean.getPayUrl(order_no, payamount + "", officialweixinconfig);
                                    TYEvent.getDefault().post(new NewWebEvent(payUrl, "订单支付"));
                                }


                            }

                        }

                        @Override
                        public <T> void onInitFail(T result) {
                            // Uses the same code handling as the Alipay failure path, with a
                            // generic "支付失败" when no error object is given. The coupon id is kept
                            // here.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (result != null) {
                                OnetError msg = (OnetError) result;

                                if (msg.getCode() == 30001) {
                                    showRealNameTip();
                                } else if (msg.getCode() == 30000) {
                                    Dialogs.showRechargeLimitTip(getActivity());
                                } else {
                                    show(msg.getMsg());
                                }
                            } else {
                                show("支付失败");
                            }

                        }
                    }, tyGameRateData.canNOW());
    }

    /**
     * Number of usable coupons from the last count in notifyMoney, doChargeChoose or showCoupon.
     * The chooser opens only when it is above 0.
     */
    private int max;
    /**
     * The server's coupon setting. A value of 0 selects the first price formula in setText; any
     * other value selects the second.
     */
    private int coupon_setting;
    private String payWay = "";
    /**
     * Remembers each tile's coupon choice by tile index. In mode 0, a bean with id 0 records that
     * the user chose no coupon for that tile, and showCoupon reads it that way.
     */
    Map<Integer, MyCouponListBean.DataBean> priceToCoupons = new HashMap<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyCouponEvent myCouponEvent) {
        // Applies a coupon picked in the chooser. In tile mode it is remembered for the selected
        // tile, so later repricing of that tile keeps it. In text mode the typed amount mS1 is
        // repriced instead. Then the coupon UI, the tiles and the button are refreshed.
        isNotSelectCoupon = false;

        dataBean = myCouponEvent.dataBean;


        if (!isEditInput) {
            priceToCoupons.put(mPosition, dataBean);

        } else {
            if (!TextUtils.isEmpty(mS1)) {
                computeFinalPrice(mS1);

            }

        }

        // selData reads the coupon unconditionally, so the event must carry one.
        selData(dataBean);
        setYubiPackageView(getContext(), false);


        setText();

    }

    private void selData(MyCouponListBean.DataBean dataBean) {
        // Shows the coupon as applied. discountValue is set in both branches, but isSatisfyingCond
        // becomes true only when isCondition() holds, so setText subtracts the value only then.
        // The red text marks a coupon whose condition is not met. The coupon must be non-null,
        // because the else branch and the lines after it read it.
        if (dataBean != null && isCondition()) {

            tysdkn_cb_choose_yb_coupon.setChecked(true);
            tysdkn_tv_selected_discount.setText("使用" + dataBean.getTitle());

            discountValue = dataBean.getValue();
            isSatisfyingCond = true;

        } else {
            tysdkn_cb_choose_yb_coupon.setChecked(false);
            tysdkn_tv_selected_discount.setText(Html.fromHtml("<font color=#F4340E size=10sp>不满足使用条件</font>"));
            isSatisfyingCond = false;
            discountValue = dataBean.getValue();
        }
        tysdkn_recharge_ybi_tv_cotent.setText(dataBean.getTitle());
        isSelectDiscount = true;
        tysdkn_recharge_tv_ybi_discount.setText("-￥" + dataBean.getValue());
        tysdkn_recharge_tv_ybi_discount.setVisibility(View.VISIBLE);

        // Marks that a coupon value was chosen; the tile styling in text mode reads this flag.
        isSelectDiscountValue = true;
    }

    private boolean isNotSelectCoupon;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoSelectEvent noSelectEvent) {//取消使用优惠券

        // Undoes the coupon choice. Mode 0 stores an id-0 placeholder for the tile and resets
        // requestRate to 1. Modes 1 to 3 forget the tile's entry, so in mode 1 showCoupon may pick
        // a coupon automatically again later.
        isNotSelectCoupon = true;


        isSelectDiscount = false;
        switch (mGamePayDiscount.getType()) {
            case 0: {
                MyCouponListBean.DataBean dataBean = new MyCouponListBean.DataBean();
                dataBean.setId(0);
                priceToCoupons.put(mPosition, dataBean);

                requestRate = 1;
                break;
            }
            case 1:
            case 2:
            case 3:
                priceToCoupons.remove(mPosition);
                break;
        }

        isSelectDiscountValue = false;

        discountValue = 0;//折扣券面额

        this.dataBean = null;//全局保存的优惠券对象
        coupon_id = 0;//全局保存的优惠券id

        // A typed amount is repriced without the coupon.
        if (isEditInput && !TextUtils.isEmpty(mS1)) {
            computeFinalPrice(mS1);
        }
        tysdkn_cb_choose_yb_coupon.setChecked(false);
        tysdkn_tv_selected_discount.setText("暂未选择优惠券");

        // Restores the count text and the chooser state from the last value of max, while the
        // title line says that no coupon is chosen.
        if (max == 0) {
            tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'>" + " 0 " + "</font>张优惠券可用"));
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
            tysdkn_tv_change_discount.setClickable(false);

        } else {
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
            tysdkn_tv_change_discount.setClickable(true);
            tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'>" + " " + max + " " + "</font>张优惠券可用"));


        }
        tysdkn_recharge_tv_ybi_discount.setText("");
        // Switching to text mode means setText stops calling getCouponBean. No coupon is picked
        // automatically until a tile is tapped again.
        isEditInput = true;
        setYubiPackageView(getContext(), false);


        setText();
    }

    private boolean isCondition() {

        // Returns true when discountPrice is at least the coupon's condition, since compareTo
        // gives 1 or 0 for greater or equal. For example, discountPrice "100" meets condition
        // "100" but "99.5" does not. Both texts must parse as numbers.
        if (dataBean == null) return false;

        return AppUtils.double2BigDecimal(Double.parseDouble(discountPrice)).compareTo(AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()))) == 1
                || AppUtils.double2BigDecimal(Double.parseDouble(discountPrice)).compareTo(AppUtils.double2BigDecimal(Double.valueOf(dataBean.getCondition()))) == 0;
    }

    /**
     * Used for the password-free update after a balance payment. On success it leaves the screen
     * and posts UpdateMineEvent, so navigation waits for that second request.
     */
    private NewNetCallBack callBack = new NewNetCallBack<String>() {
        @Override
        public void onSuccess(String gamePacke) {
            onBack();
            TYEvent.getDefault().post(new UpdateMineEvent());
        }

        @Override
        public void onFail(OnetError error) {

        }
    };

    private void yueZF(double price, final String pwd, final AlertDialog alertDialog) {
        Log.e("TYYSDK", price + "-------" + pwd + "________" + coupon_id);
        // Pays from the balance with the mode, price, password, coupon id and requestRate. On
        // success the password-free setting is sent too: with TYAppService.isNoSecret it is
        // switched on using this password and pay_pwd_free becomes 1; otherwise "0" is sent. On
        // failure the message is shown, the coupon id is dropped, and other screens are still
        // refreshed.
        NetHandler.pay(mGamePayDiscount.getType(), price, pwd, coupon_id, requestRate, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                show("支付成功");
                if (alertDialog != null) alertDialog.dismiss();

                Log.w("TYYSDK", "TYAppService.isNoSecret : " + TYAppService.isNoSecret);
                if (TYAppService.isNoSecret) {
                    TYAppService.pay_pwd_free = 1;

                    NetHandler.getPayPasswordFree("1", pwd, callBack);
                } else {
                    NetHandler.getPayPasswordFree("0", "", callBack);
                }

            }

            @Override
            public void onFail(OnetError error) {
                show("支付失败 : " + error.getMsg());
                if (alertDialog != null) alertDialog.dismiss();
                coupon_id = 0;
                TYEvent.getDefault().post(new UpdateMineEvent());


            }
        });
    }


    void setText() {

        // Recomputes real_pay_price and the button text. Nothing happens while pay_price is empty,
        // which is the case until the configuration has arrived.
        if (TextUtils.isEmpty(pay_price)) return;


        // In tile mode the coupon is chosen again on each call through getCouponBean. That call
        // also rewrites pay_price and discountPrice from the selected tile.
        if (!isEditInput) {
            dataBean = getCouponBean();
        }
        if (dataBean != null) {
            selData( dataBean);
        } else {
            tysdkn_cb_choose_yb_coupon.setChecked(false);
        }
        // A first estimate: pay_price minus a met coupon's value, floored at 0 when the coupon is
        // shown checked, and rounded to two decimals. The formulas below usually overwrite it.
        if (isSatisfyingCond) {
            real_pay_price = Double.valueOf(Double.parseDouble(pay_price) - discountValue);
        } else {
            real_pay_price = Double.valueOf(Double.parseDouble(pay_price));

        }


        if (isCondition() && tysdkn_cb_choose_yb_coupon.isChecked()) {

            tysdkn_recharge_tv_ybi_discount.setVisibility(View.VISIBLE);

            tysdkn_recharge_ybi_tv_cotent.setText(dataBean.getTitle());
            if (real_pay_price <= 0) {
                real_pay_price = 0d;
            }
            isSelectDiscount = true;
        } else {
            isSelectDiscount = false;
            tysdkn_recharge_tv_ybi_discount.setVisibility(View.INVISIBLE);
        }

        real_pay_price = new BigDecimal(real_pay_price).setScale(2, RoundingMode.HALF_UP).doubleValue();


        if (dataBean != null && isSelectDiscountValue) {
            Float.parseFloat(dataBean.getCondition());
        }

        Log.d(TAG, "coupon_setting : " + coupon_setting);
        Log.d(TAG, "payDiscountType : " + payDiscountType);

        String s = "";

        // With coupon setting 0, the coupon value and requestRate are not combined. With a coupon
        // the price is remainMoney − discountValue; without one it is remainMoney × requestRate.
        // For example, 100 with a 10 coupon gives 90.00, and 100 at rate 0.9 also gives 90.00.
        // Results of 0 or less keep the first estimate.
        if (coupon_setting == 0) {

            DecimalFormat df = new DecimalFormat("#.00");

            float mn = Float.valueOf(remainMoney);

            if (requestRate > 0) {
                if (discountValue > 0) {

                    // The "0" prefix turns the ".50" that #.00 gives for values below 1 into
                    // "0.50". "90.00" becomes "090.00", which still parses as 90.0. This branch
                    // expects remainMoney ≥ discountValue, because a negative difference would
                    // read like "0-5.00".
                    Double money = Double.valueOf("0" + df.format(mn - discountValue));
                    BigDecimal datam = new BigDecimal(String.valueOf(money));
                    BigDecimal setScale = datam.setScale(2, RoundingMode.HALF_UP);
                    if (Double.valueOf(setScale.toString()) > 0) {
                        s = pay_type + "支付" + setScale.toString() + "元";
                        real_pay_price = Double.valueOf(setScale.toString());
                    }

                } else {

                    Double money = Double.valueOf("0" + df.format(mn));
                    BigDecimal datam = new BigDecimal(String.valueOf(money * requestRate));
                    BigDecimal setScale = datam.setScale(2, RoundingMode.HALF_UP);
                    if (Double.valueOf(setScale.toString()) > 0) {
                        s = pay_type + "支付" + setScale.toString() + "元";
                        real_pay_price = Double.valueOf(setScale.toString());
                    }
                }
            } else {
                s = pay_type + "支付" + mn + "元";

                real_pay_price = Double.valueOf(mn);

            }

            Log.d(TAG, "real_pay_price : " + real_pay_price);
            // Replaces whatever text the branches built, so the button shows real_pay_price's
            // double text, for example 90.0 rather than 90.00.
            s = pay_type + "支付" + real_pay_price + "元";

        } else {

            DecimalFormat df = new DecimalFormat("#.00");

            // Any other coupon setting applies both. When the coupon fits inside remainMoney the
            // price is (remainMoney − discountValue) × requestRate; for example, (100 − 10) × 0.9
            // gives 81.00 and the button reads "支付宝支付81.00元", and results of 0 or less become 0. A
            // coupon larger than remainMoney is ignored, so 5 × 0.9 gives 4.50.
            float mn = Float.valueOf(remainMoney);
            Log.d(TAG, "remainMoney : " + remainMoney);
            Log.d(TAG, "requestRate : " + requestRate);
            Log.d(TAG, "discountValue : " + discountValue);
            Log.d(TAG, "mn : " + mn);

            if (mn >= discountValue) {
                Double money = Double.valueOf("0" + df.format(mn - discountValue));
                if (requestRate > 0) {

                    BigDecimal datam = new BigDecimal(String.valueOf(money * requestRate));
                    BigDecimal setScale = datam.setScale(2, RoundingMode.HALF_UP);
                    if (Double.valueOf(setScale.toString()) > 0) {
                        s = pay_type + "支付" + setScale.toString() + "元";
                        real_pay_price = Double.valueOf(setScale.toString());
                    } else {
                        real_pay_price = 0d;
                        s = pay_type + "支付" + 0 + "元";
                    }
                } else {
                    // A requestRate of 0 or less leaves the amount undiscounted.
                    s = pay_type + "支付" + mn + "元";

                    real_pay_price = Double.valueOf(mn);
                }

            } else {
                if (requestRate > 0) {

                    Double money = Double.valueOf("0" + df.format(mn));
                    BigDecimal datam = new BigDecimal(String.valueOf(money * requestRate));
                    BigDecimal setScale = datam.setScale(2, RoundingMode.HALF_UP);
                    if (Double.valueOf(setScale.toString()) > 0) {
                        s = pay_type + "支付" + setScale.toString() + "元";
                        real_pay_price = Double.valueOf(setScale.toString());
                    }
                } else {
                    s = pay_type + "支付" + mn + "元";

                    real_pay_price = Double.valueOf(mn);
                }

            }
        }


        mPay_right_tv.setText(s);


    }

    /**
     * Static, so it is shared by every instance; only Myclick writes it.
     */
    private static int type;
    /**
     * The last typed amount text. It is reused to reprice when a coupon is chosen or cleared in
     * text mode.
     */
    private String mS1;
    /**
     * Price multiplier equal to the tier's discount percent divided by 100, so 90 gives 0.9, and 1
     * means full price. It is written by clearStatus, tile taps, computeFinalPrice,
     * showPriceDiscountInfo and onEvent(NoSelectEvent), and sent with every payment.
     */
    double requestRate = 1;

    /**
     * 选择支付方式
     *
     * @param type
     */
    void choosePayType(int type) {
        // Maps 1, 2 and 3 to the Alipay, balance and WeChat labels; any other value keeps the
        // current label. Then it reprices, refreshes the balance texts and recounts coupons.
        switch (type) {
            case 1:
                pay_type = "支付宝";
                break;
            case 2:
                pay_type = "余额";
                break;
            case 3:
                pay_type = "微信";

                break;
        }

        setText();
        yue();
        notifyMoney();

    }


    class Myclick implements View.OnClickListener {


        int type;

        public Myclick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // The carried type is a tile index handed to defSel; it is also stored in the static
            // type field.
            PayTyFragment.type = type;
            defSel(type);
        }
    }

    /**
     * Set by selData and cleared by onEvent(NoSelectEvent). In text mode with no coupon, it
     * decides the tile style.
     */
    private boolean isSelectDiscountValue = false;

    private void setTextColor(TextView t1, TextView t2, TextView t3, TextView t4, TextView t5, TextView t6) {
        // Resets the six views to the normal blue text and the unselected background.
        t1.setTextColor(Color.parseColor("#30B8FF"));
        t2.setTextColor(Color.parseColor("#30B8FF"));
        t3.setTextColor(Color.parseColor("#30B8FF"));

        t4.setTextColor(Color.parseColor("#30B8FF"));
        t5.setTextColor(Color.parseColor("#30B8FF"));
        t6.setTextColor(Color.parseColor("#30B8FF"));

        t1.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_nor);
        t2.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_nor);
        t3.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_nor);
        t4.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_nor);

        t5.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_nor);

        t6.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_nor);


    }


    class PayTypeClick implements View.OnClickListener {
        int type;

        public PayTypeClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {

            // Handles a payment-type view; type uses the choosePayType codes 1 to 3.
            choosePayType(type);
        }
    }

    /**
     * 按选中的档位重新计算支付金额
     */
    void clearStatus(int position) {


        // Only tile mode rewrites prices. With a coupon the rate is left as it is; without one,
        // requestRate becomes discount / 100. In mode 1 without a coupon, a tile with remain 100,
        // amount 90 and discount 90 gives pay_price "90.0", discountPrice "100" and requestRate
        // 0.9. position must be a valid index into the tier list.
        List<GamePayDiscount.DiscountList> discountLists = mGamePayDiscount.getDiscountList();


        GamePayDiscount.DiscountList discountList = discountLists.get(position);

        boolean selectCoupon;

        if (dataBean == null) {
            selectCoupon = false;
        } else {
            selectCoupon = true;
        }

        if (!isEditInput) {
            switch (mGamePayDiscount.getType()) {
                case 0:
                case 1://直接模式
                    if (selectCoupon) {
                        int remain = discountList.getRemain();
                        pay_price = "" + remain;
                        discountPrice = "" + remain;
                    } else {
                        double amount = discountList.getAmount();
                        int remain = discountList.getRemain();
                        pay_price = "" + (amount);
                        discountPrice = "" + remain;
                        requestRate = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(100)).doubleValue();
                        Log.d(TAG, "clearStatus==1== !isSelectCoupon" + requestRate);
                    }
                    break;
                case 2://宇币赠送模式
                    if (selectCoupon) {
                        double amount = discountList.getAmount();
                        pay_price = "" + amount;
                        discountPrice = "" + amount;
                    } else {
                        double remain = discountList.getAmount();
                        pay_price = "" + remain;
                        discountPrice = "" + remain;
                        requestRate = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(100)).doubleValue();
                        Log.d(TAG, "clearStatus==2== !isSelectCoupon" + requestRate);
                    }

                    break;
                case 3://积分赠送模式
                    if (selectCoupon) {
                        int remain = discountList.getRemain();
                        pay_price = "" + remain;
                        discountPrice = "" + remain;
                    } else {
                        double amount = discountList.getAmount();
                        pay_price = "" + amount;
                        discountPrice = "" + amount;
                        requestRate = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(100)).doubleValue();
                        Log.d(TAG, "clearStatus==3== !isSelectCoupon" + requestRate);

                    }

                    break;
            }

            // Updates the gift notice for the tile. The real_pay_price passed here is the value
            // from before this call.
            showPriceDiscountInfo(discountList, real_pay_price);

        } else {
            Log.d(TAG, "通过编辑框输入的 ，则不需要更改实际的支付金额。");

        }

        // Always recounts coupons, since discountPrice may have changed.
        notifyMoney();

    }


    @Override
    void onScreenOrientationChange(boolean isLand) {

    }


    private void defSel(int type) {
        // Clearing the box runs the text watcher's empty branch, which reprices from mPosition.
        // clearStatus then reprices from the given index, and the checkbox is set from the new
        // amount.
        mInput_et.setText("");
        mInput_et.setCursorVisible(false);

        clearStatus(type);

        if (isCondition()) {
            tysdkn_cb_choose_yb_coupon.setChecked(true);
        } else {
            if (dataBean != null) {
                tysdkn_cb_choose_yb_coupon.setChecked(false);
                tysdkn_tv_selected_discount.setText(Html.fromHtml("<font color=#F4340E size=10sp>不满足使用条件</font>"));

            }


        }


    }


    private void yue() {
        // Shows the money balance and the yubi balance from the configuration.
        float money = mGamePayDiscount.getBalance();
        mYue_right.setText(money + "元");
        tysdkn_tv_balance_id.setText("宇币余额:" + mGamePayDiscount.getRemain());

    }

    private void notifyMoney() {


        // Counts coupons that have getNot_get() equal to 0, are of type 5 and have a condition no
        // higher than discountPrice. For example, conditions 50, 100 and 200 with discountPrice
        // "100" give max 2. With no coupon list, max and the texts keep their previous values.
        List<MyCouponListBean.DataBean> dataBeans = mGamePayDiscount.getCoupon();
        if (dataBeans != null && dataBeans.size() > 0) {

            List<MyCouponListBean.DataBean> couponDataBeans = mGamePayDiscount.getCoupon();
            max = 0;


            List<MyCouponListBean.DataBean> userForBean = new ArrayList<>();


            for (MyCouponListBean.DataBean couponDataBean : couponDataBeans) {
                if (couponDataBean.getNot_get() == 0 && (Float.parseFloat(couponDataBean.getCondition()) <= Float.parseFloat(discountPrice))
                        && couponDataBean.getType() == 5) {
                    userForBean.add(couponDataBean);
                    max++;
                }
            }


            Log.w(TAG, "max : " + max);


            // The chooser is enabled before the early return, so it stays tappable while a coupon
            // is applied; in that case the text is left alone.
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
            tysdkn_tv_change_discount.setClickable(true);

            if (isSelectDiscount) return;
            if (max == 0) {
                tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'>" + " 0 " + "</font>张优惠券可用"));
                tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                tysdkn_tv_change_discount.setClickable(false);

            } else {
                tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                tysdkn_tv_change_discount.setClickable(true);

                tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'>" + " " + max + " " + "</font>张优惠券可用"));
            }
        }
    }


    private void doChargeChoose() {


        // Same count as notifyMoney, run once after the configuration loads. With an empty or
        // missing coupon list it shows 0 coupons and disables the chooser.
        List<MyCouponListBean.DataBean> dataBean = mGamePayDiscount.getCoupon();
        if (dataBean != null && dataBean.size() > 0) {
            List<MyCouponListBean.DataBean> couponDataBeans = dataBean;
            max = 0;

            double value = 0d;

            List<MyCouponListBean.DataBean> userForBean = new ArrayList<>();


            for (MyCouponListBean.DataBean couponDataBean : couponDataBeans) {
                if (couponDataBean.getNot_get() == 0 && (Float.parseFloat(couponDataBean.getCondition()) <= Float.parseFloat(discountPrice))
                        && couponDataBean.getType() == 5) {
                    userForBean.add(couponDataBean);
                    max++;
                }
            }


            if (isSelectDiscount) return;
            if (max != 0 && value != 0) {

                tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'>" + " " + max + " " + "</font>张优惠券可用"));

                if (max == 0) {
                    tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                    tysdkn_tv_change_discount.setClickable(false);
                } else {
                    tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                    tysdkn_tv_change_discount.setClickable(true);
                }

            } else {
                // Reached when max or value is 0 and no coupon is applied.
                tysdkn_tv_selected_discount.setText("没有可用优惠券");
            }
        } else {
            tysdkn_recharge_ybi_tv_cotent.setText(Html.fromHtml("有<font color='#F4340E'>" + " 0 " + "</font>张优惠券可用"));
            tysdkn_recharge_ybi_icon_discount.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
            tysdkn_tv_change_discount.setClickable(false);
        }

    }


    public void showPayMethodList(List<String> payWay) {
        // initPay presets pay_type from the first route. Each route gets a RelativeLayout holding
        // a radio button and a 36-pixel tick image, and only the first route's tick starts
        // visible. Margins and sizes are raw pixels, not dp. The method ends with setText to
        // reprice under the preset label.
        initPay(payWay);

        final List<ImageView> imageViews = new ArrayList<>();

        if (payWay != null && payWay.size() > 0) {

            for (int i = 0; i < payWay.size(); i++) {
                final String payMethod = payWay.get(i);

                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout relativeLayout = new RelativeLayout(mContext);
                layoutParams.leftMargin = 66;
                layoutParams.rightMargin = 66;

                RelativeLayout.LayoutParams radioButtonLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                radioButtonLayoutParams.topMargin = 10;
                RadioButton radioButton = new RadioButton(mContext);
                // Ids start at 1 because switchPayMethod maps an id back to list index id − 1. The
                // tick image is also positioned to the right of this id.
                radioButton.setId(i + 1);
                radioButton.setButtonDrawable(null);
                radioButton.setCompoundDrawablePadding(3);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setTextSize(10);
                radioButton.setTextColor(0xFF333333);

                showItemPayMethod(payMethod, radioButton);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "v" + v.getId());

                        switchPayMethod(v.getId(), imageViews, payWay);

                    }
                });

                relativeLayout.addView(radioButton, radioButtonLayoutParams);


                RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(36, 36);
                imageViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, radioButton.getId());
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(Ry.drawable.tysdk_pay_method_select);
                // imageViews is shared by every button's click handler, so switchPayMethod can
                // move the tick.
                imageViews.add(i, imageView);
                if (i == 0) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }

                relativeLayout.addView(imageView, imageViewLayoutParams);

                tysdkn_pay_radiogroup.addView(relativeLayout, layoutParams);


            }


        }




        setText();

    }


    public RadioButton showItemPayMethod(String payMethod, RadioButton radioButton) {
        String[] payMethodText = new String[]{"支付宝", "微信", "余额"};
        int[] payIcon = new int[]{Ry.drawable.tysdkn_alipay_icon, Ry.drawable.tysdkn_wechat_icon_new,Ry.drawable.tysdkn_recharge_yue};
        Drawable top = null;
        String payMethodString = null;
        // Three groups of route codes map to the Alipay, WeChat or balance label and icon, and
        // both "gamepay" and "ptb" show as balance. An unknown code leaves the button with no icon
        // and no text.
        if ("alipay".equals(payMethod) || "alipayh5".equals(payMethod) || "z_pay_ali_pay".equals(payMethod)) {
            top = getResources().getDrawable(payIcon[0]);
            payMethodString = payMethodText[0];
        } else if ("nowweixin".equals(payMethod) || "weixin".equals(payMethod) || "officialweixin".equals(payMethod) ||
                "spay_small".equals(payMethod) || "fu_iou_small".equals(payMethod) || "z_pay_wei_xin".equals(payMethod)) {
            top = getResources().getDrawable(payIcon[1]);
            payMethodString = payMethodText[1];
        } else if ("gamepay".equals(payMethod)) {
            top = getResources().getDrawable(payIcon[2]);
            payMethodString = payMethodText[2];

        } else if ("ptb".equals(payMethod)) {
            top = getResources().getDrawable(payIcon[2]);
            payMethodString = payMethodText[2];

        }
        radioButton.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        radioButton.setText(payMethodString);
        return radioButton;
    }

    public void switchPayMethod(int id, List<ImageView> imageViews, List<String> payWay) {
        // Moves the tick to the tapped button and derives pay_type from its route code, after
        // initPay has first preset it from the first route. For example, the button with id 2
        // selects payWay.get(1). payway receives the raw code before repricing.
        initPay(payWay);
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setVisibility(View.INVISIBLE);
        }
        imageViews.get(id - 1).setVisibility(View.VISIBLE);
        String payMethod = payWay.get(id - 1);

        if ("alipay".equals(payMethod) || "alipayh5".equals(payMethod)  || "z_pay_ali_pay".equals(payMethod)) {
            pay_type = "支付宝";
        } else if ("nowweixin".equals(payMethod) || "weixin".equals(payMethod) || "officialweixin".equals(payMethod) ||
                "spay_small".equals(payMethod) || "fu_iou_small".equals(payMethod) ||   "z_pay_wei_xin".equals(payMethod)) {
            pay_type = "微信";
        } else if ("ptb".equals(payMethod)) {
            pay_type = "余额";
        }
        payway = payMethod;
        setText();

    }

    public void initPay(List<String> payWay) {
        // Needs a non-empty list, since it reads entry 0. A code outside the known groups leaves
        // pay_type unchanged.
        String payMethod = payWay.get(0);
        if ("alipay".equals(payMethod) || "alipayh5".equals(payMethod) || "z_pay_ali_pay".equals(payMethod)) {
            pay_type = "支付宝";
        } else if ("nowweixin".equals(payMethod) || "weixin".equals(payMethod) || "officialweixin".equals(payMethod) ||
                "spay_small".equals(payMethod) || "fu_iou_small".equals(payMethod) || "z_pay_wei_xin".equals(payMethod)) {

            pay_type = "微信";
        } else if ("ptb".equals(payMethod)) {
            pay_type = "余额";
        }

    }

    public void getPayDiscount() {
        // On success the calls run in a needed order. remainMoney comes from tile 0 before
        // clearStatus(0) and setText use it. choosePayType(1) runs before getPayWay, which builds
        // tyGameRateData and the route buttons. Then come the coupon count and the tiles, with
        // tile 0 highlighted. Failure only logs, which leaves mGamePayDiscount null.
        NetHandler.getPayDiscount(new NewNetCallBack<GamePayDiscount>() {
            @Override
            public void onSuccess(GamePayDiscount gamePayDiscount) {
                mGamePayDiscount = gamePayDiscount;
                coupon_setting = gamePayDiscount.getCoupon_setting();
                remainMoney = mGamePayDiscount.getDiscountList().get(0).getRemain();
                yue();
                clearStatus(0);
                choosePayType(1);
                getPayWay();
                doChargeChoose();
                setYubiPackageView(getContext(), true);

            }

            @Override
            public void onFail(OnetError error) {
                Log.d(TAG, error.getMsg());
            }
        });
    }

    /**
     * 构建宇币档位列表
     */
    public void setYubiPackageView(Context context, boolean initial) {
        // Rebuilds every tile from the tier list on each call; calls come from the text watcher,
        // coupon events and getPayDiscount. switchCouponMode fills each tile's texts, and tapping
        // a tile makes it the selected tier.
        List<View> views = new ArrayList<>();


        tysdkn_ll_yubi_package_list_id.removeAllViews();
        for (int i = 0; i < mGamePayDiscount.getDiscountList().size(); i++) {

            final View view = LayoutInflater.from(context).inflate(Ry.layout.tysdkn_yubi_package, null);
            TextView tysdkn_yubi_remain_id = (TextView) view.findViewById(Ry.id.tysdkn_yubi_remain_id);
            TextView tysdkn_price_amount_id = (TextView) view.findViewById(Ry.id.tysdkn_price_amount_id);
            TextView tysdkn_price_discount_or_present_id = (TextView) view.findViewById(Ry.id.tysdkn_price_discount_or_present_id);
            TextView tysdkn_save_price_id = (TextView) view.findViewById(Ry.id.tysdkn_save_price_id);
            final GamePayDiscount.DiscountList discountList = mGamePayDiscount.getDiscountList().get(i);

            boolean selectCoupon = false;
            if (dataBean != null) {
                selectCoupon = true;

            }

            switchCouponMode(discountList,
                    tysdkn_yubi_remain_id,
                    tysdkn_price_amount_id,
                    tysdkn_price_discount_or_present_id,
                    tysdkn_save_price_id,
                    selectCoupon,
                    i);


            // Hides the save-price text on every tile, whatever switchCouponMode set.
            tysdkn_save_price_id.setVisibility(View.GONE);
            Log.d(TAG, "payDiscountType 1111: " + payDiscountType);
            Log.d(TAG, "payDiscountType 2222: " + selectCoupon);

            // Runs after switchCouponMode, so it replaces that method's badge. Percent 85 shows
            // "8.5折", while 100 or more hides the badge, in the gift modes as well.
            BigDecimal yubiDiscount = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(10));
            if (yubiDiscount.doubleValue() >= 10d) {
                tysdkn_price_discount_or_present_id.setVisibility(View.GONE);
            } else {
                tysdkn_price_discount_or_present_id.setText(yubiDiscount.doubleValue() + "折");
                tysdkn_price_discount_or_present_id.setVisibility(View.VISIBLE);
            }

            // The tag is the tier index that the click handler reads back.
            view.setTag(i);
            views.add(view);

            tysdkn_ll_yubi_package_list_id.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d(TAG, "payDiscountType 0000 : " + payDiscountType);

                    Integer position = (Integer) v.getTag();


                    // Tapping a tile switches to tile mode. remainMoney, requestRate (discount 90
                    // gives 0.9) and mPosition come from the tier, and clearStatus recomputes the
                    // prices.
                    remainMoney = mGamePayDiscount.getDiscountList().get(position).getRemain();
                    requestRate = new BigDecimal(mGamePayDiscount.getDiscountList().get(position).getDiscount()).divide(new BigDecimal(100)).doubleValue();
                    mPosition = position;


                    setYubiPackageViewBackground(v, context, views, v.getTag());

                    isEditInput = false;
                    clearStatus(position);
                    // Clearing the box runs the watcher's empty branch, which rebuilds the tiles
                    // with mPosition highlighted. pay_price is then set to the tier's remain, for
                    // example "100", replacing clearStatus's value; setText may rewrite it again
                    // through getCouponBean.
                    mInput_et.setText("");
                    pay_price = remainMoney + "";
                    setText();
                }
            });
        }


        // Needs at least one tier. v is always the first tile; on the first build the highlight
        // goes to index 0, and on later builds to mPosition.
        View v = views.get(0);
        if (initial) {
            setYubiPackageViewBackground(v, context, views, v.getTag());
        } else {
            setYubiPackageViewBackground(v, context, views, mPosition);

        }
    }


    public void setYubiPackageViewBackground(View v, Context context, List<View> views, Object position) {

        Log.d(TAG, "mGamePayDiscount.getType() : " + mGamePayDiscount.getType());

        // Picks the tile style. Style1 highlights the tile at position. Style2 is used only in
        // text mode: for mode 0, for modes 1 to 3 with a coupon value marked but no coupon held,
        // and with a chosen coupon when the coupon setting is not 0.
        if (mGamePayDiscount.getType() != 0) {

            //未选择优惠券
            if (dataBean == null) {

                if (!isEditInput) {
                    // 如果未进行编辑框输入
                    yubiPackageViewBackgroundStyle1(v, context, views, position);
                } else {

                    // 如果已经进行编辑框输入
                    if (!isSelectDiscountValue) {
                        yubiPackageViewBackgroundStyle1(v, context, views, position);
                    } else {

                        yubiPackageViewBackgroundStyle2(v, context, views, position);
                    }
                }

            } else {

                // 已选择优惠券
                if (!isEditInput) {
                    yubiPackageViewBackgroundStyle1(v, context, views, position);

                } else {
                    if (coupon_setting == 0) {
                        yubiPackageViewBackgroundStyle1(v, context, views, position);
                    } else {
                        yubiPackageViewBackgroundStyle2(v, context, views, position);

                    }

                }
            }
        } else {
            if (!isEditInput) {
                yubiPackageViewBackgroundStyle1(v, context, views, position);
            } else {
                yubiPackageViewBackgroundStyle2(v, context, views, position);

            }
        }


    }

    public void yubiPackageViewBackgroundStyle1(View v, Context context, List<View> views, Object position) {
        for (int j = 0; j < views.size(); j++) {
            int index;
            try {
                // A position that is not an integer ends the styling with no change.
                index = Integer.parseInt(position + "");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Unselected tiles get the normal background at 78×95 dp, with their scroll reset.
            if (j != index) {
                View v1 = views.get(j);
                ViewGroup viewGroup = (ViewGroup) v1;
                View view = viewGroup.getChildAt(0);
                view.setBackgroundResource(Ry.drawable.tysdkn_bg_yubi_package);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(context, 78), DimensionUtil.dip2px(context, 95));
                layoutParams.setMargins(DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5));
                view.scrollTo(0, 0);
                view.setLayoutParams(layoutParams);

            } else {
                View v1 = views.get(j);
                ViewGroup viewGroup = (ViewGroup) v1;
                View view = viewGroup.getChildAt(0);

                // The selected tile gets the highlight background, white yubi text, red price text
                // and a taller 78×105 dp size, and its top is moved 20 pixels down.
                view.setBackgroundResource(Ry.drawable.tysdkn_yubi_package_background);


                TextView tysdkn_yubi_remain_id = (TextView) v1.findViewById(Ry.id.tysdkn_yubi_remain_id);
                TextView tysdkn_yubi_remain_lab_id = (TextView) v1.findViewById(Ry.id.tysdkn_yubi_remain_lab_id);

                tysdkn_yubi_remain_id.setTextColor(Color.WHITE);
                tysdkn_yubi_remain_lab_id.setTextColor(Color.WHITE);

                TextView tysdkn_price_amount_lab_id = (TextView) v1.findViewById(Ry.id.tysdkn_price_amount_lab_id);
                TextView tysdkn_price_amount_id = (TextView) v1.findViewById(Ry.id.tysdkn_price_amount_id);


                tysdkn_price_amount_lab_id.setTextColor(Color.RED);
                tysdkn_price_amount_id.setTextColor(Color.RED);


                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(context, 78), DimensionUtil.dip2px(context, 105));
                layoutParams.setMargins(DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5));
                view.setLayoutParams(layoutParams);
                view.setTop(view.getTop() + 20);

            }
        }
    }

    public void yubiPackageViewBackgroundStyle2(View v, Context context, List<View> views, Object position) {

        // Gives v the highlight and the taller size first. The loop then gives every tile, v
        // included, the normal background and the 78×95 dp size. position is only checked to be an
        // integer.
        View view = ((ViewGroup) v).getChildAt(0);

        view.setBackgroundResource(Ry.drawable.tysdkn_yubi_package_background);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(context, 78), DimensionUtil.dip2px(context, 105));
        layoutParams.setMargins(DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5));
        view.setLayoutParams(layoutParams);
        view.setTop(view.getTop() + 20);

        for (int j = 0; j < views.size(); j++) {
            try {
                Integer.parseInt(position + "");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            View v1 = views.get(j);
            ViewGroup viewGroup = (ViewGroup) v1;
            View view1 = viewGroup.getChildAt(0);
            view1.setBackgroundResource(Ry.drawable.tysdkn_bg_yubi_package);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(context, 78), DimensionUtil.dip2px(context, 95));
            layoutParams1.setMargins(DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5), DimensionUtil.dip2px(context, 5));
            view1.scrollTo(0, 0);
            view1.setLayoutParams(layoutParams1);
        }

    }


    /**
     * 直接模式下按金额所在区间取折扣
     *
     * @param money
     * @return 折扣
     */

    public int directDiscountMode(String money) {

        // Walks adjacent tiers in list order, treating them as ascending by remain. With remains
        // 100, 500 and 1000 and discounts 95, 90 and 85: money 50 gives 100, 300 gives 95, 500
        // gives 90 (an exact upper bound takes the next tier), 700 gives 90 and 2000 gives 85.
        // money must be integer text.
        int discount = 100;


        GamePayDiscount gamePayDiscount = mGamePayDiscount;
        List<GamePayDiscount.DiscountList> discountLists = gamePayDiscount.getDiscountList();

        int integer = Integer.parseInt(money);


        for (int i = 0; i < discountLists.size(); i++) {

            GamePayDiscount.DiscountList discountList = discountLists.get(i);
            int remain = discountList.getRemain();

            if (i >= 0 && i < discountLists.size() - 1) {

                GamePayDiscount.DiscountList discountList1 = discountLists.get(i + 1);

                int remain1 = discountList1.getRemain();

                if (integer < remain) {
                    discount = 100;
                    break;
                } else if (integer >= remain && integer <= remain1) {
                    if (integer == remain1) {

                        discount = discountList1.getDiscount();
                        break;
                    } else {
                        discount = discountList.getDiscount();
                        break;
                    }

                }
            } else if (i == discountLists.size() - 1) {

                // The last tier applies only above its remain. With a single tier, money at or
                // below it keeps the default of 100.
                if (integer > remain) {
                    discount = discountLists.get(i).getDiscount();

                }
            }
        }
        Log.d(TAG, "---TAG ---" + "折扣为：" + discount);
        return discount;
    }


    /**
     * 返回发宇币的折扣
     */
    public int returnYubiMode(String money) {

        // Same walk as directDiscountMode, but bounded by getAmount() and with a default of 0.
        // That default survives only when nothing matches, for example a single tier of 100 with
        // money 100.
        int discount = 0;
        GamePayDiscount gamePayDiscount = mGamePayDiscount;
        List<GamePayDiscount.DiscountList> discountLists = gamePayDiscount.getDiscountList();
        int integer = Integer.parseInt(money);

        for (int i = 0; i < discountLists.size(); i++) {

            GamePayDiscount.DiscountList discountList = discountLists.get(i);
            double remain = discountList.getAmount();

            if (i >= 0 && i < discountLists.size() - 1) {

                GamePayDiscount.DiscountList discountList1 = discountLists.get(i + 1);

                double remain1 = discountList1.getAmount();

                if (integer < remain) {
                    discount = 100;
                    break;
                } else if (integer >= remain && integer <= remain1) {
                    if (integer == remain1) {

                        discount = discountList1.getDiscount();
                        break;
                    } else {
                        discount = discountList.getDiscount();
                        break;
                    }

                }
            } else if (i == discountLists.size() - 1) {

                if (integer > remain) {
                    discount = discountLists.get(i).getDiscount();

                }
            }
        }
        Log.d(TAG, "---TAG ---" + "返宇币折扣为：" + discount);
        return discount;
    }


    /**
     * 赠送积分比率
     */
    public int sentPresentMode(String money) {
        // Same walk as returnYubiMode, returning the tier percent used for the points gift: 100
        // below the first tier, and 0 when nothing matches.
        int present = 0;

        GamePayDiscount gamePayDiscount = mGamePayDiscount;
        List<GamePayDiscount.DiscountList> discountLists = gamePayDiscount.getDiscountList();
        int integer = Integer.parseInt(money);

        for (int i = 0; i < discountLists.size(); i++) {

            GamePayDiscount.DiscountList discountList = discountLists.get(i);
            double remain = discountList.getAmount();

            if (i >= 0 && i < discountLists.size() - 1) {

                GamePayDiscount.DiscountList discountList1 = discountLists.get(i + 1);

                double remain1 = discountList1.getAmount();

                if (integer < remain) {
                    present = 100;
                    break;
                } else if (integer >= remain && integer <= remain1) {
                    if (integer == remain1) {

                        present = discountList1.getDiscount();
                        break;
                    } else {
                        present = discountList.getDiscount();
                        break;
                    }

                }
            } else if (i == discountLists.size() - 1) {

                if (integer > remain) {
                    present = discountLists.get(i).getDiscount();

                }
            }
        }
        Log.d(TAG, "---TAG ---" + "赠送积分折扣为：" + present);
        return present;
    }


    /**
     * 动态计算要支付的金额
     */
    public void computeFinalPrice(String money) {

        // Reprices a typed amount by mode. In mode 1 without a coupon, money "300" in a 95 percent
        // tier gives pay_price "285.0" and requestRate 0.95; with a coupon, pay_price is the typed
        // money. Modes 2 and 3 leave pay_price alone and pass showPriceDiscountInfo a scratch tier
        // holding the tier percent as present and pay_price as amount. Mode 0 changes nothing.
        switch (mGamePayDiscount.getType()) {


            case 1://直接模式

                if (dataBean == null) {

                    int i = directDiscountMode(money);
                    BigDecimal bigDecimal = new BigDecimal(i);
                    double discount = bigDecimal.divide(new BigDecimal(100)).doubleValue();

                    int integer = Integer.parseInt(money);

                    pay_price = integer * discount + "";
                    requestRate = discount;

                    Log.d(TAG, "computeFinalPrice==1== dataBean== null" + requestRate);


                } else {
                    pay_price = money;

                    Log.d(TAG, "computeFinalPrice==1==" + requestRate);
                }


                break;

            case 2:   //宇币赠送模式


                int yubi = returnYubiMode(money);
                GamePayDiscount.DiscountList discountList1 = new GamePayDiscount.DiscountList();
                discountList1.setPresent(yubi);
                discountList1.setAmount(Double.parseDouble(pay_price));
                showPriceDiscountInfo(discountList1, real_pay_price);


                Log.d(TAG, "computeFinalPrice==2==" + requestRate);
                break;
            case 3:    //积分赠送模式

                int present = sentPresentMode(money);
                GamePayDiscount.DiscountList discountList2 = new GamePayDiscount.DiscountList();
                discountList2.setPresent(present);
                discountList2.setAmount(Double.parseDouble(pay_price));


                showPriceDiscountInfo(discountList2, real_pay_price);

                Log.d(TAG, "computeFinalPrice==3==" + requestRate);

                break;


        }


    }

    /**
     * Fills one tile's texts for the current mode. In mode 1 the price field shows remain, with a
     * struck-through save price equal to remain, or to remain − amount when a coupon is chosen.
     * Modes 2 and 3 show the yubi or points gift, except on the selected tile while a coupon is
     * chosen. setYubiPackageView later overrides the badge and hides the save price.
     */
    public void switchCouponMode(GamePayDiscount.DiscountList discountList, TextView tysdkn_yubi_remain_id, TextView tysdkn_price_amount_id
            , TextView tysdkn_price_discount_or_present_id, TextView tysdkn_save_price_id, boolean selectCoupon, int position
    ) {

        switch (mGamePayDiscount.getType()) {

            case 0:
                tysdkn_yubi_remain_id.setText("" + discountList.getRemain());
                tysdkn_price_amount_id.setText("" + discountList.getAmount());
                tysdkn_price_discount_or_present_id.setVisibility(View.GONE);
                tysdkn_save_price_id.setVisibility(View.GONE);
                break;

            case 1: {//直接模式
                if (!selectCoupon) {
                    tysdkn_yubi_remain_id.setText("" + discountList.getRemain());
                    tysdkn_price_amount_id.setText("" + discountList.getRemain());
                    BigDecimal yubiDiscount = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(10));
                    tysdkn_price_discount_or_present_id.setText(yubiDiscount.doubleValue() + "折");
                    double savePriceVal = discountList.getRemain();
                    BigDecimal bigDecimal = new BigDecimal(savePriceVal);
                    double newSavePriceVal = bigDecimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
                    tysdkn_save_price_id.setText("¥" + newSavePriceVal);
                    tysdkn_save_price_id.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tysdkn_price_discount_or_present_id.setVisibility(View.VISIBLE);
                    tysdkn_save_price_id.setVisibility(View.VISIBLE);
                    break;
                }

                tysdkn_yubi_remain_id.setText("" + discountList.getRemain());
                tysdkn_price_amount_id.setText("" + discountList.getRemain());
                BigDecimal yubiDiscount = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(10));
                double savePriceVal = discountList.getRemain() - discountList.getAmount();
                BigDecimal bigDecimal = new BigDecimal(savePriceVal);
                double newSavePriceVal = bigDecimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
                tysdkn_save_price_id.setText("¥" + newSavePriceVal);
                tysdkn_save_price_id.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tysdkn_price_discount_or_present_id.setVisibility(View.VISIBLE);
                tysdkn_save_price_id.setVisibility(View.VISIBLE);
                if (discountList.getDiscount() >= 10d) {
                    tysdkn_price_discount_or_present_id.setVisibility(View.GONE);
                    break;
                }
                tysdkn_price_discount_or_present_id.setVisibility(View.VISIBLE);
                tysdkn_price_discount_or_present_id.setText(yubiDiscount.doubleValue() + "折");
                break;
            }

            case 2:   //宇币赠送模式
                if (!selectCoupon) {
                    tysdkn_yubi_remain_id.setText("" + discountList.getRemain());
                    tysdkn_price_amount_id.setText("" + discountList.getAmount());
                    tysdkn_price_discount_or_present_id.setText("赠" + discountList.getPresent() + "宇币");
                    tysdkn_save_price_id.setVisibility(View.GONE);
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.VISIBLE);
                    break;
                }
                if (position == mPosition) {
                    tysdkn_yubi_remain_id.setText("" + discountList.getAmount());
                    tysdkn_price_amount_id.setText("" + discountList.getAmount());
                    tysdkn_price_discount_or_present_id.setVisibility(View.GONE);
                    tysdkn_save_price_id.setVisibility(View.GONE);
                    break;
                }
                tysdkn_yubi_remain_id.setText("" + discountList.getRemain());
                tysdkn_price_amount_id.setText("" + discountList.getAmount());
                tysdkn_price_discount_or_present_id.setText("赠" + discountList.getPresent() + "宇币");
                tysdkn_save_price_id.setVisibility(View.GONE);
                break;

            case 3:    //积分赠送模式
                if (!selectCoupon) {
                    tysdkn_yubi_remain_id.setText("" + discountList.getRemain());
                    tysdkn_price_amount_id.setText("" + discountList.getAmount());
                    tysdkn_price_discount_or_present_id.setText("赠" + discountList.getPresent() + "积分");
                    tysdkn_save_price_id.setVisibility(View.GONE);
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.VISIBLE);
                    break;
                }
                if (position == mPosition) {
                    tysdkn_yubi_remain_id.setText("" + discountList.getRemain());
                    tysdkn_price_amount_id.setText("" + discountList.getAmount());
                    tysdkn_price_discount_or_present_id.setVisibility(View.GONE);
                    tysdkn_save_price_id.setVisibility(View.GONE);
                    break;
                }
                tysdkn_yubi_remain_id.setText("" + discountList.getRemain());
                tysdkn_price_amount_id.setText("" + discountList.getAmount());
                tysdkn_price_discount_or_present_id.setText("赠" + discountList.getPresent() + "积分");
                tysdkn_save_price_id.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    /**
     * Sets the gift notice under the tiles and, in modes 2 and 3 without a coupon, requestRate as
     * well. Modes 0 and 1 and any chosen coupon hide the notice.
     */
    public void showPriceDiscountInfo(GamePayDiscount.DiscountList discountList, double realPayPrice) {
        boolean selectCoupon;
        if (dataBean != null) {
            selectCoupon = true;
        } else {
            selectCoupon = false;
        }
        switch (mGamePayDiscount.getType()) {

            case 0:
                tysdkn_yubi_charge_sale_alert.setVisibility(View.GONE);

                break;
            case 1: {//直接模式
                double savePriceVal = discountList.getRemain() - discountList.getAmount();
                new BigDecimal(savePriceVal).setScale(2, RoundingMode.HALF_UP).doubleValue();
                tysdkn_yubi_charge_sale_alert.setVisibility(View.GONE);

                Log.d(TAG, "showPriceDiscountInfo requestRate " + requestRate);

                break;
            }
            case 2: {   //宇币赠送模式
                Log.d(TAG, "2 == showPriceDiscountInfo isSelectCoupon-- " + selectCoupon);

                //使用了优惠券，就不展示赠送文案
                if (!selectCoupon) {

                    if (!isEditInput) {
                        // In tile mode the gift is remain − amount; remain 110 and amount 100 read
                        // "系统赠送10宇币，实际到账110宇币". requestRate is the tier discount divided by 100.
                        double systemGivePresent = discountList.getRemain() - discountList.getAmount();
                        BigDecimal systemGivePresentBigDecimal = new BigDecimal(systemGivePresent);
                        tysdkn_yubi_charge_sale_alert.setText("系统赠送" + systemGivePresentBigDecimal + "宇币，实际到账"
                                + discountList.getRemain() + "宇币");
                        requestRate = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(100)).doubleValue();
                        Log.d(TAG, "2 == showPriceDiscountInfo !isEditInput  requestRate " + requestRate);
                    } else {

                        // In text mode, present holds the tier percent p. requestRate is p / 100,
                        // and the gift is amount / rate − amount cut to an integer. For example,
                        // amount 100 and p 80 give 125.00 − 100 = 25 yubi gift and 125 received. p
                        // must not be 0, because BigDecimal.divide throws on a zero divisor.
                        BigDecimal yubiDicount = new BigDecimal(discountList.getPresent()).divide(new BigDecimal(100));

                        BigDecimal i = new BigDecimal(discountList.getAmount())
                                .divide(yubiDicount, 2, RoundingMode.HALF_UP)
                                .subtract(new BigDecimal(discountList.getAmount()));

                        //实际到账宇币数
                        BigDecimal cc = new BigDecimal(i.intValue()).add(new BigDecimal(discountList.getAmount()));
                        requestRate = yubiDicount.doubleValue();

                        Log.d(TAG, "2 == showPriceDiscountInfo requestRate " + requestRate);

                        tysdkn_yubi_charge_sale_alert.setText("系统赠送" + i.intValue() + "宇币，实际到账" + cc.intValue() + "宇币");

                    }
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.VISIBLE);

                } else {
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.GONE);
                }
                break;
            }
            case 3:    //积分赠送模式
                //使用了优惠券，就不展示赠送文案
                if (!selectCoupon) {

                    if (!isEditInput) {
                        // Tile mode shows the tier's present points and takes requestRate from the
                        // tier's discount.
                        tysdkn_yubi_charge_sale_alert.setText("系统赠送" + discountList.getPresent() + "积分");
                        requestRate = new BigDecimal(discountList.getDiscount()).divide(new BigDecimal(100)).doubleValue();
                        Log.d(TAG, "3 == showPriceDiscountInfo !isEditInput  requestRate " + requestRate);
                    } else {
                        // Text mode scales the same yubi formula by 100, so amount 100 and p 80
                        // give (125.00 − 100) × 100 = 2500 points.
                        BigDecimal integralDicount = new BigDecimal(discountList.getPresent()).divide(new BigDecimal(100));
                        BigDecimal i = new BigDecimal(discountList.getAmount())
                                .divide(integralDicount, 2, RoundingMode.HALF_UP)
                                .subtract(new BigDecimal(discountList.getAmount()))
                                .multiply(new BigDecimal(100));

                        requestRate = integralDicount.doubleValue();
                        Log.d(TAG, "3 == showPriceDiscountInfo requestRate " + requestRate);

                        tysdkn_yubi_charge_sale_alert.setText("系统赠送" + i.intValue() + "积分");
                    }
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.VISIBLE);

                } else {
                    tysdkn_yubi_charge_sale_alert.setVisibility(View.GONE);

                }

                break;

        }
    }

    /**
     * 从可用优惠券中选出优先使用的一张
     */
    public MyCouponListBean.DataBean filterCoupon(List<MyCouponListBean.DataBean> dataBeans) {
        // Sorts the given list in place by condition, highest first, so conditions must be integer
        // text; an error in this first sort is not caught. A single coupon is returned as it is.
        // With two or more, the first wins unless the top two share a condition; for example,
        // conditions 200 and 100 return the 200 coupon.
        if (dataBeans != null && dataBeans.size() > 0) {
            Collections.sort(dataBeans, new Comparator<MyCouponListBean.DataBean>() {
                @Override
                public int compare(MyCouponListBean.DataBean o1, MyCouponListBean.DataBean o2) {
                    return Integer.parseInt(o2.getCondition()) - Integer.parseInt(o1.getCondition());
                }
            });
            MyCouponListBean.DataBean priorityUpCoupon = null;
            if (dataBeans.size() > 1) {
                try {
                    final List<MyCouponListBean.DataBean> valueFilterDataBeans = new ArrayList<>();
                    MyCouponListBean.DataBean firstCoupon = dataBeans.get(0);
                    MyCouponListBean.DataBean secondlyCoupon = dataBeans.get(1);
                    int firstCondition = Integer.parseInt(firstCoupon.getCondition());
                    int secondlyCondition = Integer.parseInt(secondlyCoupon.getCondition());
                    valueFilterDataBeans.add(firstCoupon);
                    valueFilterDataBeans.add(secondlyCoupon);
                    if (firstCondition == secondlyCondition) {
                        // On a tie the whole list is sorted again by end time, latest first. Each
                        // comparison where both end times are present refills valueFilterDataBeans
                        // with its pair, higher value first, so the result is the higher-value
                        // coupon of the last pair compared. Any error in this block is printed and
                        // null is returned.
                        Collections.sort(dataBeans, new Comparator<MyCouponListBean.DataBean>() {
                            @Override
                            public int compare(MyCouponListBean.DataBean o1, MyCouponListBean.DataBean o2) {
                                if (o1.getEnd_time() == null || "".equals(o1.getEnd_time())
                                        || o2.getEnd_time() == null || "".equals(o2.getEnd_time())) {
                                    return 0;
                                }
                                int o11 = (int) o1.getValue();
                                int o22 = (int) o2.getValue();
                                Log.w(TAG, "o11 : " + o11 + "     o22 :  " + o22);
                                valueFilterDataBeans.clear();
                                if (o11 > o22) {
                                    valueFilterDataBeans.add(o1);
                                    valueFilterDataBeans.add(o2);
                                } else {
                                    valueFilterDataBeans.add(o2);
                                    valueFilterDataBeans.add(o1);
                                }
                                Date o1Date = DateUtils.parse(o1.getEnd_time());
                                Date o2Date = DateUtils.parse(o2.getEnd_time());
                                return o2Date.compareTo(o1Date);
                            }
                        });
                    }
                    priorityUpCoupon = valueFilterDataBeans.get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                priorityUpCoupon = dataBeans.get(0);
                Log.d(TAG, "max 0001111111100: " + max);
            }
            return priorityUpCoupon;
        }
        return null;
    }

    public MyCouponListBean.DataBean getCouponBean() {
        // Refreshes prices from the selected tile first, then picks the coupon. Modes 0 and 1 go
        // through showCoupon, which may choose one automatically. Modes 2 and 3 take only the
        // coupon remembered for this tile; without one, the discount display is cleared. Any other
        // mode returns null.
        clearStatus(mPosition);
        MyCouponListBean.DataBean priorityUpCoupon = null;
        payDiscountType = mGamePayDiscount.getType();
        switch (mGamePayDiscount.getType()) {
            case 0:
                priorityUpCoupon = showCoupon(priorityUpCoupon);
                break;
            case 1:
                priorityUpCoupon = showCoupon(priorityUpCoupon);
                break;
            case 2:
            case 3:
                priorityUpCoupon = priceToCoupons.get(mPosition);
                if (priorityUpCoupon != null) {
                    Log.d(TAG, "priorityUpCoupon" + priorityUpCoupon.getTitle() + "----" + priorityUpCoupon.getCondition());
                    break;
                }
                isSelectDiscount = false;
                discountValue = 0;
                tysdkn_recharge_tv_ybi_discount.setText("-￥0");
                tysdkn_recharge_tv_ybi_discount.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return priorityUpCoupon;
    }

    private MyCouponListBean.DataBean showCoupon(MyCouponListBean.DataBean priorityUpCoupon) {
        // Sets pay_price to remainMoney and counts type-5 coupons whose condition is at most that
        // amount; for example, remainMoney 100 with conditions 50 and 150 gives max 1. The tile's
        // remembered choice wins over filterCoupon's pick, and an id-0 entry means no coupon. With
        // no eligible coupon, the discount display is cleared.
        List<MyCouponListBean.DataBean> dataBeans = mGamePayDiscount.getCoupon();
        if (dataBeans != null && dataBeans.size() != 0) {
            max = 0;
            List<MyCouponListBean.DataBean> userForBean = new ArrayList<>();
            pay_price = "" + remainMoney;
            Log.w(TAG, "priorityUpCoupon priorityUpCoupon pay_price : " + pay_price);
            for (MyCouponListBean.DataBean couponDataBean : dataBeans) {
                if (Float.parseFloat(couponDataBean.getCondition()) <= Double.parseDouble(pay_price)
                        && couponDataBean.getType() == 5) {
                    userForBean.add(couponDataBean);
                    max++;
                }
            }
            Log.w(TAG, "priorityUpCoupon priorityUpCoupon mPosition : " + mPosition + "   max : " + max);
            if (max > 0) {
                priorityUpCoupon = priceToCoupons.get(mPosition);
                Log.w(TAG, "priorityUpCoupon priorityUpCoupon priorityUpCoupon : " + priorityUpCoupon);
                if (priorityUpCoupon == null) {
                    priorityUpCoupon = filterCoupon(userForBean);
                    Log.w(TAG, "priorityUpCoupon priorityUpCoupon : " + priorityUpCoupon);
                    if (priorityUpCoupon == null) {
                        return null;
                    }
                } else if (priorityUpCoupon.getId() == 0) {
                    // id为0表示该档位已选择不使用优惠券
                    priorityUpCoupon = null;
                    isSelectDiscount = false;
                    discountValue = 0;
                    tysdkn_recharge_tv_ybi_discount.setText("-￥0");
                    tysdkn_recharge_tv_ybi_discount.setVisibility(View.GONE);
                    notifyMoney();
                }
            } else {
                tysdkn_recharge_tv_ybi_discount.setText("-￥0");
                tysdkn_recharge_tv_ybi_discount.setVisibility(View.GONE);
                discountValue = 0;
            }
            return priorityUpCoupon;
        }
        return null;
    }

    @SuppressLint("HandlerLeak")
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        show("支付成功");
                        TYEvent.getDefault().post(new UpdateMineEvent());
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        show("支付结果确认中");
                    } else {
                        show("支付失败");
                    }
                    break;
                }
                default:
                    show("支付取消或者支付过程中遇到了问题,中断了支付");

                    break;
            }
            getActivity();
        }
    };

    /**
     * Yubi count of the selected tier, or the typed amount in text mode; setText's formulas start
     * from it. It is written by getPayDiscount, tile taps and the text watcher.
     */
    private int remainMoney;

}
