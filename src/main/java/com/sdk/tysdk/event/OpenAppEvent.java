/*
 * Event pairing an integer ver with a json string, both final.
 */
package com.sdk.tysdk.event;

public class OpenAppEvent {
    public final int ver;
    public final String json;

    public OpenAppEvent(int ver, String json) {
        this.ver = ver;
        this.json = json;
    }
}
