/*
 * Getter-only order result in which amount, token id, order number and pay info are all strings,
 * so nothing is parsed or checked here.
 */
package com.sdk.tysdk.bean;

/** 威富通（spay_small）与现在支付（nowweixin）的下单结果 */
public class WFTData {
    private String payamount;
    private String token_id;
    private String order_no;
    private String pay_info;

    public String getPayamount() {
        return payamount;
    }

    public String getToken_id() {
        return token_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPay_info() {
        return pay_info;
    }
}
