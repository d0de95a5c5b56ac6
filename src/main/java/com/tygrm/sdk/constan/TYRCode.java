/*
 * Holds one global static float that starts at 0 and has no synchronization.
 */
package com.tygrm.sdk.constan;

public class TYRCode {
    /** 当前充值金额，选择优惠券时按它判断使用条件 */
    public static float money;
}
