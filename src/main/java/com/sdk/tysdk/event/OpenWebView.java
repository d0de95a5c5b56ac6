/*
 * Event carrying one url string, final and set at construction.
 */
package com.sdk.tysdk.event;

public class OpenWebView {
    public final String url;

    public OpenWebView(String url) {
        this.url = url;
    }
}
