/*
 * Immutable message from a web page about its title-bar action button: whether to show it, its
 * label, its icon address and the script function it calls.
 */
package com.sdk.tysdk.event;

public class WebViewFuncEvent {
    public final boolean show;
    public final String text;
    public final String icon_url;
    public final String func;

    public WebViewFuncEvent(boolean show, String text, String icon_url, String func) {
        this.show = show;
        this.text = text;
        this.icon_url = icon_url;
        this.func = func;
    }

    public WebViewFuncEvent(boolean show) {
        this(show, null, null, null);
    }
}
