/*
 * Holds a config string, an order number and a payable amount as a double.
 */
package com.sdk.tysdk.bean;

/** 微信官方支付参数 */
public class WXGFBean {
    public String officialweixinconfig;
    public String order_no;
    public double payamount;
}
