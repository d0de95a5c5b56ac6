/*
 * Real-name verification outcome: success, failure or closed.
 */
package com.sdk.tysdk.interfaces;

public interface RealNameListener {
    void onSuccess();
    void onFail();
    void onClose();
}
