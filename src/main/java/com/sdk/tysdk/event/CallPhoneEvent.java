/*
 * Event carrying one telephone number string in tel, set at construction.
 */
package com.sdk.tysdk.event;

public class CallPhoneEvent {
    public final String tel;

    public CallPhoneEvent(String tel) {
        this.tel = tel;
    }
}
