/*
 * Event carrying one final success flag, set at construction.
 */
package com.sdk.tysdk.event;

public class PayPasswordEvent {
    public final boolean success;

    public PayPasswordEvent(boolean success) {
        this.success = success;
    }
}
