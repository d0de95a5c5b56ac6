/*
 * Request to switch accounts.
 */
package com.sdk.tysdk.interfaces;

public interface SwitchAccountCallBack {
    void switchAccount();
}
