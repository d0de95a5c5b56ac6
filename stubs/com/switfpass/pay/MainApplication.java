// Stand-in for the SwiftPass SDK's MainApplication constants (billing, not served).
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
