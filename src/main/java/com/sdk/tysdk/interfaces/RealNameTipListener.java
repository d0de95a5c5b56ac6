/*
 * Real-name reminder choices: acknowledge, or go complete the details.
 */
package com.sdk.tysdk.interfaces;

public interface RealNameTipListener {
    void onISee();
    void onPerfect();
}
