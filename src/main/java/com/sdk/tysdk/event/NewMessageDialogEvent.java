/*
 * Event with title, content and button text, shaped like DialogEvent but without the success flag.
 */
package com.sdk.tysdk.event;

public class NewMessageDialogEvent {
    public final String title;
    public final String content;
    public final String button;

    public NewMessageDialogEvent(String title, String content, String button) {
        this.title = title;
        this.content = content;
        this.button = button;
    }
}
