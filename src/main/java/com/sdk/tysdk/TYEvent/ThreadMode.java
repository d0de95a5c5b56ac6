/*
 * Single-value enum used for the Subscribe threadMode attribute.
 */
package com.sdk.tysdk.TYEvent;

public enum ThreadMode {
    MAIN
}
