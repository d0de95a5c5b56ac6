/*
 * Shows a checkout screen for one order passed in as a TYPayParam, lets the user pick one of four
 * pay methods and starts that method's payment. onCreate copies the order's rate into the shared
 * TYAppService.rate. initView then finds the views of both the landscape and portrait layouts,
 * wires both sets of buttons and selects method 1. Each choice goes through choosePayType, which
 * sets payType, marks the chosen row and calls setData to recompute the amount and button text
 * from mParam.money and the rate. The pay button calls toPay, which dispatches on payType; each
 * path shows a progress dialog and reports the outcome with a toast.
 */
package com.example.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.h5_72865.R;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.WFTData;
import com.sdk.tysdk.bean.WXGFBean;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.PayResult;
import com.sdk.tysdk.utils.Ry;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.math.BigDecimal;

public class PAct extends Activity {


    /**
     * 游戏应用名
     */
    private TextView mGameName;
    /**
     * 价格RMB
     */
    private TextView mPrice;
    /**
     * 当前折扣value
     */
    private TextView mCurrentZK;
    /**
     * 实际需要支付的金额
     */
    private TextView mNeedPay;
    /**
     * 横屏的提交修改布局View
     */
    private View mLand_view;
    /**
     * 支付方式
     */
    private int payType;
    /**
     * 提交支付 横屏
     */
    private TextView mLand_topay;
    /**
     * 横屏支付宝view
     */
    private View mLand_zfb_s;
    /**
     * 横屏微信view
     */
    private View mLand_wx_s;
    /**
     * 横屏宇币view
     */
    private View mLand_yb_s;
    /**
     * 横屏微信官方
     */
    private View mLand_wxg_s;

    /**
     * 竖屏的提交修改布局View
     */
    private View mNo_land_view;
    /**
     * 提交支付 竖屏
     */
    private TextView mNo_land_topay;
    /**
     * 竖屏支付宝view
     */
    private View mNo_land_zfb_s;
    /**
     * 竖屏微信view
     */
    private View mNo_land_wx_s;
    /**
     * 竖屏宇币view
     */
    private View mNo_land_yb_s;


    /**
     * 竖屏微信官方
     */
    private View mNo_land_wxg_s;

    /**
     * 需要支付的RMB
     */
    private String price;


    /**
     * 提示弹窗
     */
    private AlertDialog dialog;

    /**
     * Balance rows and their counts: suffix 1 belongs to the landscape layout and 2 to the
     * portrait one, going by the ids initView reads. choosePayType shows the rows only while
     * payType is 3.
     */
    private View mYb_count_root1;
    private TextView mYb_count1;
    private View mYb_count_root2;
    private TextView mYb_count2;
    /**
     * 支付宝处理结果的 handler
     */
    @SuppressLint("HandlerLeak")
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1000 is read as an Alipay result string in obj; any other code takes
            // the default branch. Every path ends in finish, so one message closes the checkout.
            switch (msg.what) {
                case 1000:
                    // PayResult parses the raw result string; only its status decides which toast
                    // is shown.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        show("支付成功");

                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {

                            show("支付结果确认中");
                        } else {

                            show("支付失败");
                        }
                    }
                    break;

                default:

                    show("支付取消或者支付过程供遇到的问题,中断了支付");
                    break;
            }
            finish();
        }
    };
    /**
     * The order being paid, read from the "param" extra in onCreate; money, order_no, real_amount
     * and rate are all taken from it.
     */
    private TYPayParam mParam;


    /**
     * Starts the checkout for payParam from a caller activity; a null context makes this a no-op.
     * The order travels as the "param" extra that onCreate reads back, NEW_TASK is added, and
     * passing 0, 0 turns off the transition animation.
     */
    public static void newInstance(Activity context, TYPayParam payParam) {
        if (context == null) return;
        Intent mIntent = new Intent(context, PAct.class);
        mIntent.putExtra("param", payParam);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
        context.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if it is called
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去掉标题栏并全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.weiduan_pay);
        View root = findViewById(R.id.weiduan_pay_root);
        // mParam has to be set here, before onCreateView, because initView and setData both read
        // it.
        mParam = (TYPayParam) getIntent().getSerializableExtra("param");
        // This runs before onCreateView, so the rate == 1 check in initView and setData, run on
        // each method choice, both see this order's rate.
        TYAppService.rate = mParam.rate;
        onCreateView(root);
    }


    /**
     * initView must run first, since it assigns the landscape and portrait container fields used
     * just below. Only the container for the current orientation is shown.
     */
    public void onCreateView(View view) {
        initView(view);
        if (AppUtils.isLand(this)) {
            mLand_view.setVisibility(View.VISIBLE);
            mNo_land_view.setVisibility(View.GONE);
        } else {
            mNo_land_view.setVisibility(View.VISIBLE);
            mLand_view.setVisibility(View.GONE);
        }
        // A clickable root consumes touches that no child handles.
        view.setClickable(true);

        // Refreshes the balance from the server. A failure leaves the cached TYAppService.usertyb
        // value that initView set, and an empty tyb_num leaves the text unchanged.
        NetHandler.getpayaccount(new NewNetCallBack<NewZJInfo>() {
            @Override
            public void onSuccess(NewZJInfo gamePacke) {
                String tyb_num = gamePacke.tyb_num;
                if (!TextUtils.isEmpty(tyb_num)) {
                    mYb_count1.setText(tyb_num);
                    mYb_count2.setText(tyb_num);
                }
            }

            @Override
            public void onFail(OnetError error) {

            }
        });
    }

    /**
     * Looks up every view, attaches listeners for both orientations and ends by selecting method
     * 1. Views of both layouts are wired whether or not they are visible.
     */
    private void initView(View root) {


        //积分  VIP  说明的查看
        root.findViewById(Ry.id.tysdkn_game_pay_jf_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is shown when the init data or its text is missing; the VIP handler
                // below follows the same rule.
                if (TYAppService.sNewInitSdkBean == null) return;
                String jifenjieshao = TYAppService.sNewInitSdkBean.jifenjieshao;
                if (TextUtils.isEmpty(jifenjieshao)) return;
                Dialogs.showMessageDialog(PAct.this, "积分说明", jifenjieshao, "我知道了");
            }
        });
        root.findViewById(Ry.id.tysdkn_game_pay_vip_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYAppService.sNewInitSdkBean == null) return;
                String vipjieshao = TYAppService.sNewInitSdkBean.vipjieshao;
                if (TextUtils.isEmpty(vipjieshao)) return;
                Dialogs.showMessageDialog(PAct.this, "VIP说明", vipjieshao, "我知道了");
            }
        });


        //优币
        mYb_count_root1 = root.findViewById(Ry.id.tysdkn_game_pay_yb_count_land_root);
        mYb_count_root2 = root.findViewById(Ry.id.tysdkn_game_pay_yb_count_noland_root);

        mYb_count1 = (TextView) root.findViewById(Ry.id.tysdkn_game_pay_yb_count_land);
        mYb_count2 = (TextView) root.findViewById(Ry.id.tysdkn_game_pay_yb_count_noland);
        // Cached balance, shown until getpayaccount in onCreateView returns.
        BigDecimal usertyb = TYAppService.usertyb;
        if (usertyb != null) {
            mYb_count1.setText(usertyb.toString());
            mYb_count2.setText(usertyb.toString());
        }


        View zk_root = root.findViewById(Ry.id.tysdkn_pay_game_zk);
        // With a rate of exactly 1 the price is charged unchanged, so the discount row is hidden.
        if (TYAppService.rate == 1) {
            zk_root.setVisibility(View.GONE);
        }


        //返回按钮
        root.findViewById(Ry.id.tysdkn_game_pay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling is reported through AppUtils.onPayReqFail along with the order
                // amount.
                AppUtils.onPayReqFail(PAct.this, "取消支付", mParam.money);
            }
        });


        Double money = mParam.money;

        TextView khdjf = (TextView) root.findViewById(Ry.id.tysdkn_game_pay_jf);
        // Points are money / 10 rounded half up, e.g. 648 → 64.8 → 65. The VIP value below is
        // money rounded, e.g. 6.5 → 7.
        khdjf.setText(Math.round(money / 10) + "");

        TextView vip = (TextView) root.findViewById(Ry.id.tysdkn_game_pay_vip);
        vip.setText(Math.round(money) + "");


        mLand_view = root.findViewById(Ry.id.tysdkn_game_pay_right);
        mNo_land_view = root.findViewById(Ry.id.tysdkn_game_pay_bottom);

        mGameName = (TextView) root.findViewById(Ry.id.tysdkn_game_pay_gamename);
        mPrice = (TextView) root.findViewById(Ry.id.tysdkn_game_pay_price);
        mCurrentZK = (TextView) root.findViewById(Ry.id.tysdkn_game_pay_zk);

        mNeedPay = (TextView) root.findViewById(Ry.id.tysdkn_game_pay_pay);


        View land_zfb = root.findViewById(Ry.id.tysdkn_game_pay_land_zfb);

        mLand_zfb_s = root.findViewById(Ry.id.tysdkn_game_pay_land_zfb_s);
        View land_wx = root.findViewById(Ry.id.tysdkn_game_pay_land_wx);
        mLand_wx_s = root.findViewById(Ry.id.tysdkn_game_pay_land_wx_s);
        View land_wxg = root.findViewById(Ry.id.tysdkn_game_pay_land_wxg);
        mLand_wxg_s = root.findViewById(Ry.id.tysdkn_game_pay_land_wxg_s);

        View land_yb = root.findViewById(Ry.id.tysdkn_game_pay_land_yb);
        mLand_yb_s = root.findViewById(Ry.id.tysdkn_game_pay_land_yb_s);
        mLand_topay = (TextView) root.findViewById(Ry.id.tysdkn_game_pay_land_topay);

        View no_land_zfb = root.findViewById(Ry.id.tysdkn_game_pay_no_land_zfb);
        mNo_land_zfb_s = root.findViewById(Ry.id.tysdkn_game_pay_no_land_zfb_s);
        View no_land_wx = root.findViewById(Ry.id.tysdkn_game_pay_no_land_wx);
        mNo_land_wx_s = root.findViewById(Ry.id.tysdkn_game_pay_no_land_wx_s);
        View no_land_wxg = root.findViewById(Ry.id.tysdkn_game_pay_no_land_wxg);
        mNo_land_wxg_s = root.findViewById(Ry.id.tysdkn_game_pay_no_land_wxg_s);
        View no_land_yb = root.findViewById(Ry.id.tysdkn_game_pay_no_land_yb);
        mNo_land_yb_s = root.findViewById(Ry.id.tysdkn_game_pay_no_land_yb_s);
        mNo_land_topay = (TextView) root.findViewById(Ry.id.tysdkn_game_pay_no_land_topay);

        // Codes shared by both layouts, matching toPay: 1 → goAlipay, 2 → gowftPay, 3 → payYXB, 4
        // → goWXPay.
        land_zfb.setOnClickListener(new PayTypeClick(1));
        land_wx.setOnClickListener(new PayTypeClick(2));
        land_yb.setOnClickListener(new PayTypeClick(3));
        land_wxg.setOnClickListener(new PayTypeClick(4));

        no_land_zfb.setOnClickListener(new PayTypeClick(1));
        no_land_wx.setOnClickListener(new PayTypeClick(2));
        no_land_yb.setOnClickListener(new PayTypeClick(3));
        no_land_wxg.setOnClickListener(new PayTypeClick(4));

        mLand_topay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });
        mNo_land_topay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });

        AppUtils.setTextViewBackground(mLand_topay);
        AppUtils.setTextViewBackground(mNo_land_topay);
        // Must stay last. choosePayType and setData touch the marks, text views and buttons found
        // above, so an earlier call would hit null fields.
        firstChoose(1);
    }

    /**
     * Acts as if the method's button were tapped. PayTypeClick ignores the view, so null is fine.
     */
    void firstChoose(int type) {
        clearStatus();
        PayTypeClick click = new PayTypeClick(type);
        click.onClick(null);
    }

    /**
     * Carries a method code so each row's listener can route to choosePayType; the clicked view is
     * never read.
     */
    private class PayTypeClick implements View.OnClickListener {
        int type;

        PayTypeClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            choosePayType(type);
        }
    }


    /**
     * Recomputes the shown list price, discount and amount due from mParam.money and
     * TYAppService.rate. It stores the due amount in price and then relabels both pay buttons.
     */
    void setData() {
        // List price rounded half up to two places, e.g. 6.0 → "6.00".
        BigDecimal setScale1 = new BigDecimal(mParam.money).setScale(2, BigDecimal.ROUND_HALF_UP);
        mPrice.setText(setScale1.toString());

        String applicationName = AppUtils.getApplicationName(this);
        mGameName.setText(applicationName + "");
        // The discount is shown as rate × 10 at two places, e.g. rate 0.5 → "5.0", because
        // doubleValue drops the trailing zero. A rate of 0 or below leaves the old text.
        if (TYAppService.rate > 0) {

            BigDecimal bg = new BigDecimal(TYAppService.rate * 10);//设置为十倍
            double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            mCurrentZK.setText(String.valueOf(f1));
        }


        // Money goes to float through its decimal text, e.g. 100.0 → "100.0" → 100.0f.
        float mn = Float.valueOf(String.valueOf(mParam.money));


        if (payType == 3) {//优币支付 无需计算折扣

            // The full amount is charged here, e.g. 100 → "100.00".
            String mmoney = String.valueOf(mn);
            BigDecimal datam = new BigDecimal(mmoney);
            BigDecimal setScale = datam.setScale(2, BigDecimal.ROUND_HALF_UP);
            mNeedPay.setText(setScale.toString());
            price = setScale.toString();
        } else {

            // Other methods charge money × rate, e.g. 100 × 0.5 → 50.0 → "50.00". With a rate of 0
            // or below, mNeedPay and price keep whatever they held before.
            float curr_pay = mn * TYAppService.rate;

            String mmoney = String.valueOf(curr_pay);
            if (TYAppService.rate > 0) {
                BigDecimal datam = new BigDecimal(mmoney);
                BigDecimal setScale = datam.setScale(2, BigDecimal.ROUND_HALF_UP);
                mNeedPay.setText(setScale.toString());
                price = setScale.toString();
            }
        }

        // Any code outside 1–4 leaves the button labels as they were.
        switch (payType) {
            case 1:
                setPayText("支付宝");
                break;
            case 2:
                setPayText("微信");
                break;
            case 3:
                setPayText("宇币");
                break;
            case 4:
                setPayText("微信官方");
                break;
        }
    }

    /**
     * Reads the price field, so it depends on setData having set it first.
     */
    private void setPayText(String s) {
        mLand_topay.setText(s + "支付" + price);
        mNo_land_topay.setText(s + "支付" + price);
    }


    /**
     * Clears all marks, records the code and shows that method's mark in both layouts, then
     * recomputes the amounts. An unknown code keeps the old payType and leaves no mark shown.
     */
    void choosePayType(int type) {
        clearStatus();
        switch (type) {
            case 1:
                payType = 1;
                mLand_zfb_s.setVisibility(View.VISIBLE);
                mNo_land_zfb_s.setVisibility(View.VISIBLE);
                break;
            case 2:
                payType = 2;
                mLand_wx_s.setVisibility(View.VISIBLE);
                mNo_land_wx_s.setVisibility(View.VISIBLE);
                break;
            case 3:
                payType = 3;
                mLand_yb_s.setVisibility(View.VISIBLE);
                mNo_land_yb_s.setVisibility(View.VISIBLE);
                break;
            case 4:
                payType = 4;
                mNo_land_wxg_s.setVisibility(View.VISIBLE);
                mLand_wxg_s.setVisibility(View.VISIBLE);
                break;
        }
        //宇币支付时显示余额
        if (payType == 3) {
            mYb_count_root1.setVisibility(View.VISIBLE);
            mYb_count_root2.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the rows' space in the layout.
            mYb_count_root1.setVisibility(View.INVISIBLE);
            mYb_count_root2.setVisibility(View.INVISIBLE);
        }
        setData();
    }

    /**
     * Hides all eight selection marks, both layouts' four methods.
     */
    void clearStatus() {
        mLand_zfb_s.setVisibility(View.GONE);
        mLand_wx_s.setVisibility(View.GONE);
        mLand_yb_s.setVisibility(View.GONE);

        mNo_land_zfb_s.setVisibility(View.GONE);
        mNo_land_wx_s.setVisibility(View.GONE);
        mNo_land_yb_s.setVisibility(View.GONE);

        mNo_land_wxg_s.setVisibility(View.GONE);
        mLand_wxg_s.setVisibility(View.GONE);
    }


    //支付宝
    private void goAlipay() {
        // The dialog is also held in the field dialog, which onDestroy dismisses.
        AlertDialog alertDialog = showDialog();

        // The result arrives through aliHandler, which finishes the activity. A failure here closes
        // the paying dialog, shows a toast and leaves the activity open.
        NetHandler.wd_Alipay(this, mParam.order_no, aliHandler, new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T result) {

            }

            @Override
            public <T> void onInitFail(T result) {
                alertDialog.dismiss();
                if (result != null) {
                    ErrorMsg msg = (ErrorMsg) result;
                    String mmsg = msg.msg;
                    show("" + mmsg);
                } else {
                    show("支付失败");
                }
            }
        });
    }


    /**
     * Both outcomes finish the activity. When TYAppService.sNewInitSdkBean is null, success closes
     * the screen without opening the pay page.
     */
    private void goWXPay() {
        AlertDialog alertDialog = showDialog();


        NetHandler.wd_WXPay(mParam.order_no, new NewNetCallBack<WXGFBean>() {
            @Override
            public void onSuccess(WXGFBean gamePacke) {
                alertDialog.dismiss();
                final String officialweixinconfig = gamePacke.officialweixinconfig;
                final String order_no = gamePacke.order_no;
                final double payamount = gamePacke.payamount;
                NewInitSdkBean newInitSdkBean = TYAppService.sNewInitSdkBean;
                if (newInitSdkBean != null) {
                    // The config is percent-encoded before it is handed on, and the pay page at
                    // that address opens outside the app. The amount goes as text, e.g. 6.0 → "6.0".
                    String mOfficialweixinconfig = Uri.encode(officialweixinconfig);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newInitSdkBean.getPayUrl(order_no, payamount + "", mOfficialweixinconfig))));
                }
                finish();

            }

            @Override
            public void onFail(OnetError error) {
                if (error != null) {
                    String msg = error.getMsg();
                    show(msg + "");
                }
                alertDialog.dismiss();
                finish();
            }
        });

    }


    /**
     * The + "" makes a null message show as the text "null".
     */
    void show(String s) {
        Toast.makeText(PAct.this, s + "", Toast.LENGTH_LONG).show();
    }

    /**
     * Sends order_no and real_amount as text to the server, then hands the returned token, order
     * number and amount to PayPlugin as a WAP request. On failure, the server message (if any)
     * follows "支付失败" and the activity finishes. A null success result does nothing.
     */
    private void gowftPay() {
        AlertDialog showDialog = showDialog();

        NetHandler.wd_WFTpay(this, mParam.order_no, mParam.real_amount + "", new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T result) {
                if (result != null) {
                    WFTData data = (WFTData) result;
                    RequestMsg msg = new RequestMsg();
                    msg.setMoney(Double.valueOf(data.getPayamount()));
                    msg.setTokenId(data.getToken_id());
                    msg.setOutTradeNo(data.getOrder_no());
                    msg.setTradeType(MainApplication.PAY_WX_WAP);
                    // PayPlugin takes over from here; this activity stays open after the hand-off.
                    PayPlugin.unifiedH5Pay(PAct.this, msg);
                }
            }

            @Override
            public <T> void onInitFail(T result) {
                String s = "";
                if (result != null) {
                    ErrorMsg msg = (ErrorMsg) result;
                    s = msg.msg;
                }
                show("支付失败 " + s);
                finish();
            }
        });
    }


    /**
     * Pays from the account balance. Either outcome asks getpayaccount again with no callback,
     * shows a toast and finishes.
     */
    private void payYXB() {
        AlertDialog showDialog = showDialog();
        NetHandler.wd_TYBPay(mParam.order_no, new NetCallBack() {

            @Override
            public <T> void onInitSuccess(T result) {
                NetHandler.getpayaccount(null);
                show("支付成功 ");
                finish();
            }

            @Override
            public <T> void onInitFail(T result) {
                NetHandler.getpayaccount(null);
                show("支付失败 ");

                finish();
            }
        });
    }


    /**
     * Dispatches on the method chosen last. firstChoose sets 1 during initView, so payType already
     * holds a code by the first tap.
     */
    private void toPay() {

        switch (payType) {
            case 1:
                goAlipay();
                break;
            case 2:
                gowftPay();
                break;
            case 3:
                payYXB();
                break;
            case 4:
                goWXPay();
                break;
        }
    }

    public AlertDialog showDialog() {
        // The previous dialog is dismissed so repeated pay taps do not stack dialogs. The field dialog
        // always holds the latest one for onDestroy.
        if (dialog != null) dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付中...");
        dialog = builder.show();
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) dialog.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LG.e("tyactivity", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Result code 1180 carries a boolean "issc" extra. This branch shows its toast and returns
        // early, so the activity stays open and super is not called.
        if (resultCode == 1180) {
            boolean issc = data.getBooleanExtra("issc", false);
            if (issc) {
                show("支付成功");
            } else {
                show("支付失败");
            }
            return;
        }

        // Any other result reads a "resultCode" extra and matches it to "success" ignoring case.
        // With no extras no toast appears, but the activity still finishes.
        if (data != null && data.getExtras() != null) {
            String respCode = data.getExtras().getString("resultCode");
            if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                show("支付成功");
            } else {
                show("支付失败");
            }
        }
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }


}
