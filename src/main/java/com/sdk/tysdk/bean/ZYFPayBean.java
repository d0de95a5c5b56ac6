/*
 * Nests the pay page address in zpayconfig.url, and either level may be null.
 */
package com.sdk.tysdk.bean;

/** 掌易付微信支付：支付页地址（URL 编码） */
public class ZYFPayBean {
    public ZpayConfig zpayconfig;

    public static class ZpayConfig {
        public String url;
    }
}
