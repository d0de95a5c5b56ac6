/*
 * Wraps one WebViewFuncEvent. The no-argument constructor leaves it null until the public field is
 * set.
 */
package com.sdk.tysdk.bean;

import com.sdk.tysdk.event.WebViewFuncEvent;

public class JSCallBackBean {
    public WebViewFuncEvent webViewFuncEvent;

    public JSCallBackBean() {
    }

    public JSCallBackBean(WebViewFuncEvent webViewFuncEvent) {
        this.webViewFuncEvent = webViewFuncEvent;
    }
}
