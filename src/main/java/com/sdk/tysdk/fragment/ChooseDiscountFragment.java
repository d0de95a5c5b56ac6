/*
 * Coupon picker page that copies the coupon list and shows a "no coupon" row followed by the
 * coupons, usable ones first. It posts the chosen option on the SDK event bus and then closes
 * itself. A coupon is usable when its condition is at most TYRCode.money, and the row matching the
 * current choice gets a tick.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.event.NoSelectEvent;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.constan.TYRCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 选择优惠券：满足条件（TYRCode.money）的排在前面 */
@SuppressLint("ValidFragment")
public class ChooseDiscountFragment extends NewBaseF {

    public static final String TAG = ChooseDiscountFragment.class.getSimpleName();
    private MyCouponListBean.DataBean chosen;
    private List<MyCouponListBean.DataBean> coupons;

    public ChooseDiscountFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * Copies the list, so the sort in onCreateView never reorders the caller's list; a null list
     * becomes empty. chosen may be null, and then no row is ticked.
     */
    public static ChooseDiscountFragment newInstance(String from, OnFragJumpListener onFragJumpListener,
                                                     MyCouponListBean.DataBean chosen, List<MyCouponListBean.DataBean> coupons) {
        ChooseDiscountFragment fragment = new ChooseDiscountFragment(onFragJumpListener);
        fragment.chosen = chosen;
        fragment.coupons = coupons == null ? new ArrayList<>() : new ArrayList<>(coupons);
        return fragment;
    }

    /**
     * Parses the threshold from the condition text and compares it with TYRCode.money; e.g.
     * condition "50" with money 49.5 gives false.
     */
    private static boolean usable(MyCouponListBean.DataBean bean) {
        return Float.parseFloat(bean.getCondition()) <= TYRCode.money;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdk_choose_discount_f, container, false);
        view.setClickable(true);
        view.findViewById(Ry.id.tysdk_back_ll).setOnClickListener(v -> onBack());
        LinearLayout list = (LinearLayout) view.findViewById(Ry.id.tysdk_coupon_list);
        addItem(list, "不使用优惠券", true, new NoSelectEvent());
        // Collections.sort is stable. Usable coupons (key false) move ahead of unusable ones (key
        // true), and each group keeps the order it arrived in.
        Collections.sort(coupons, (a, b) -> Boolean.compare(!usable(a), !usable(b)));
        for (MyCouponListBean.DataBean bean : coupons) {
            String text = (chosen != null && chosen.getId() == bean.getId() ? "√ " : "") + bean.getTitle()
                    + "  满" + bean.getCondition() + "元可用  -￥" + bean.getValue()
                    + (TextUtils.isEmpty(bean.getEnd_time()) ? "" : "\n有效期至 " + bean.getEnd_time());
            addItem(list, text, usable(bean), new MyCouponEvent(bean));
        }
        return view;
    }

    private void addItem(LinearLayout list, String text, boolean enabled, final Object event) {
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setPadding(30, 30, 30, 30);
        // Disabled rows are grey, and a disabled view doesn't perform its click, so only usable
        // coupons and the no-coupon row can be picked.
        item.setTextColor(enabled ? 0xFF333333 : 0xFFAAAAAA);
        item.setBackgroundResource(Ry.drawable.tysdkn_recharge_item_nor);
        item.setEnabled(enabled);
        // The choice goes out as NoSelectEvent or MyCouponEvent, then the page pops itself through
        // the jump listener.
        item.setOnClickListener(v -> {
            TYEvent.getDefault().post(event);
            onBack();
        });
        list.addView(item);
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {
    }
}
