/*
 * Carries the auto-login choice that TYSDKManager.onAutoLogin saves to preferences.
 */
package com.sdk.tysdk.event;

public class AutoLoginEvent {
    public final boolean isAuto;

    public AutoLoginEvent(boolean isAuto) {
        this.isAuto = isAuto;
    }
}
