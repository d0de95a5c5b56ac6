/*
 * Checks whether the payway list contains a given code, and a null list means no code is enabled.
 * canWX accepts officialweixin or weixin, while each other check matches exactly one code. For
 * example, a list of just weixin makes canWX true and canNOW false.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/** 游戏开通的支付方式 */
public class TYGameRateData {
    public List<String> payway;

    private boolean has(String name) {
        return payway != null && payway.contains(name);
    }

    public boolean canAlipayH5() {
        return has("alipayh5");
    }

    public boolean canZYFWEIXIN() {
        return has("z_pay_wei_xin");
    }

    public boolean canNOW() {
        return has("nowweixin");
    }

    public boolean canWFT() {
        return has("spay_small");
    }

    public boolean canWX() {
        return has("officialweixin") || has("weixin");
    }
}
