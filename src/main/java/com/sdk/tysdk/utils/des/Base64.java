/*
 * Decodes Base64 text into bytes using Android's Base64 with DEFAULT flags.
 */
package com.sdk.tysdk.utils.des;

/** 标准 Base64 解码 */
public class Base64 {
    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
