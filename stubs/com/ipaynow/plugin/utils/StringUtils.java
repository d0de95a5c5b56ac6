// Stand-in for the IPayNow SDK's StringUtils (not served).
package com.ipaynow.plugin.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
