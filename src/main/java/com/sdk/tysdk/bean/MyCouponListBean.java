/*
 * The outer class only groups DataBean, a coupon record read through getters. Only id has a
 * setter, and GamePayDiscount lists its coupons with this same type.
 */
package com.sdk.tysdk.bean;

/** 优惠券 */
public class MyCouponListBean {

    public static class DataBean {
        private int id;
        private String title;
        private double value;
        /** 满多少可用 */
        private String condition;
        private int not_get;
        /** 5 为充值券 */
        private int type;
        /**
         * The expiry is kept as raw text and is never parsed or compared here.
         */
        private String end_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public double getValue() {
            return value;
        }

        public String getCondition() {
            return condition;
        }

        public int getNot_get() {
            return not_get;
        }

        public int getType() {
            return type;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
