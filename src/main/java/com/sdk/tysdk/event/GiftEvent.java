/*
 * Event with title, content and button text plus a code string, all final and set at construction.
 */
package com.sdk.tysdk.event;

public class GiftEvent {
    public final String title;
    public final String content;
    public final String button;
    public final String code;

    public GiftEvent(String title, String content, String button, String code) {
        this.title = title;
        this.content = content;
        this.button = button;
        this.code = code;
    }
}
