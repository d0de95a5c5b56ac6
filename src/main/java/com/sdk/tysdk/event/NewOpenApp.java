/*
 * Event carrying a single params string, set at construction and never parsed here.
 */
package com.sdk.tysdk.event;

public class NewOpenApp {
    public final String params;

    public NewOpenApp(String params) {
        this.params = params;
    }
}
