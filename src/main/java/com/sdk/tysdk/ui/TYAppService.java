/*
 * Process-wide SDK session state is kept in public static fields that any class reads and writes
 * directly, with no locking or reset method. AppUtils reports payment results through
 * paymentListener and reads sNewInitSdkBean for the download address. Dialogs flips isNoSecret
 * from its checkbox.
 */
package com.sdk.tysdk.ui;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.interfaces.OnPaymentListener;

import java.math.BigDecimal;

/** SDK 运行状态 */
public final class TYAppService {
    /**
     * token starts as an empty string, while the other reference fields start as null.
     */
    public static String token = "";
    public static String mem_id;
    public static TYUserInfo tyuserinfo;
    public static RealNameInfo realNameInfo;
    public static NewInitSdkBean sNewInitSdkBean;
    /** 折扣率，1 为不打折 */
    public static float rate = 1;
    public static BigDecimal usertyb;
    public static int hassetpaypassword;
    public static int pay_pwd_free;
    public static boolean isNoSecret;
    public static boolean isBindPhone;
    public static boolean isYub;
    public static boolean isWeiduan;
    public static boolean hasnewnotice;
    public static boolean isShowGiftRed;
    /** 悬浮球停靠边缘前的秒数 */
    public static int float_shake_time = 3;
    public static OnPaymentListener paymentListener;
}
