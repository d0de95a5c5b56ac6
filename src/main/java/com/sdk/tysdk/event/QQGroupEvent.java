/*
 * Event carrying one key string, final and set at construction.
 */
package com.sdk.tysdk.event;

public class QQGroupEvent {
    public final String key;

    public QQGroupEvent(String key) {
        this.key = key;
    }
}
