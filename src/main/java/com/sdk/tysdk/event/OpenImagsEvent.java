/*
 * Event with an imgs string and an int position, both set at construction.
 */
package com.sdk.tysdk.event;

public class OpenImagsEvent {
    public final String imgs;
    public final int position;

    public OpenImagsEvent(String imgs, int position) {
        this.imgs = imgs;
        this.position = position;
    }
}
