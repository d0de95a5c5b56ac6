// Stand-in for the Alipay client SDK's PayTask (billing, not served): answers unpaid (6001) unless a test sets paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paid = false;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return paid ? "resultStatus={9000};result={};memo={}" : "resultStatus={6001};result={};memo={用户取消}";
    }
}
