/*
 * Event carrying a success flag together with title, content and button text, all final and set
 * once.
 */
package com.sdk.tysdk.event;

public class DialogEvent {
    public final boolean issuc;
    public final String title;
    public final String content;
    public final String button;

    public DialogEvent(boolean issuc, String title, String content, String button) {
        this.issuc = issuc;
        this.title = title;
        this.content = content;
        this.button = button;
    }
}
