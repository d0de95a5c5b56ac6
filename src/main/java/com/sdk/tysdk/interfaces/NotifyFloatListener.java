/*
 * Callback asking the floating ball to refresh its state.
 */
package com.sdk.tysdk.interfaces;

public interface NotifyFloatListener {
    void notifyFloat();
}
