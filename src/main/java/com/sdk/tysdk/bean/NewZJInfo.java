/*
 * Carries the coin count as text in tyb_num, so callers parse it themselves.
 */
package com.sdk.tysdk.bean;

/** 用户宇币余额 */
public class NewZJInfo {
    public String tyb_num;
}
