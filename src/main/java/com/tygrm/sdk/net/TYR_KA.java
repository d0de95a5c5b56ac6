/*
 * Holds one global mutable static string K, which is null until assigned.
 */
package com.tygrm.sdk.net;

public class TYR_KA {
    public static String K;
}
