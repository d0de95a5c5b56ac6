/*
 * Holds recharge discount data read through getters: the mode, the coupon setting, balance and
 * remaining coin, the discount tiers, the coupons and the pay-way codes. Only DiscountList has
 * setters, for amount and present, so a tier's price and bonus can be changed after loading while
 * every other field keeps its loaded value.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/** 宇币充值优惠：0 普通，1 直接折扣，2 赠宇币，3 赠积分 */
public class GamePayDiscount {
    private int type;
    private int coupon_setting;
    /** 余额（元） */
    private float balance;
    /** 宇币余额 */
    private String remain;
    private List<DiscountList> discountList;
    /**
     * Coupons reuse MyCouponListBean.DataBean, the same record type as the coupon listing.
     */
    private List<MyCouponListBean.DataBean> coupon;
    private List<String> payWayList;

    public int getType() {
        return type;
    }

    public int getCoupon_setting() {
        return coupon_setting;
    }

    public float getBalance() {
        return balance;
    }

    public String getRemain() {
        return remain;
    }

    public List<DiscountList> getDiscountList() {
        return discountList;
    }

    public List<MyCouponListBean.DataBean> getCoupon() {
        return coupon;
    }

    public List<String> getPayWayList() {
        return payWayList;
    }

    /** 档位：remain 到账宇币，amount 价格，discount 折扣（百分比），present 赠送 */
    public static class DiscountList {
        private int remain;
        private double amount;
        private int discount;
        private int present;

        public int getRemain() {
            return remain;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getDiscount() {
            return discount;
        }

        public int getPresent() {
            return present;
        }

        public void setPresent(int present) {
            this.present = present;
        }
    }
}
