/*
 * Event wrapping one coupon record of type MyCouponListBean.DataBean; the constructor accepts
 * null.
 */
package com.sdk.tysdk.event;

import com.sdk.tysdk.bean.MyCouponListBean;

public class MyCouponEvent {
    public final MyCouponListBean.DataBean dataBean;

    public MyCouponEvent(MyCouponListBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
