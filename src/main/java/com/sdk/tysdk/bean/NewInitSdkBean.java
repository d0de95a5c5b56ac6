/*
 * Init config that initSDK stores in TYAppService, also copying rate to TYAppService.rate.
 */
package com.sdk.tysdk.bean;

/** 初始化接口返回的游戏配置 */
public class NewInitSdkBean {
    public String jifenjieshao;
    public String vipjieshao;
    public String tips_currency_use;
    public String tyyappdownloadurl;
    /** 游戏折扣率 */
    public float rate;
    /** 微信官方支付页 */
    public String payurl;

    /**
     * Joins the strings without URL encoding. Order A1, amount 6.00 and config c give
     * payurl?order_no=A1&amount=6.00&config=c, and a null payurl yields the text null at the
     * front.
     */
    public String getPayUrl(String order_no, String amount, String config) {
        return payurl + "?order_no=" + order_no + "&amount=" + amount + "&config=" + config;
    }
}
