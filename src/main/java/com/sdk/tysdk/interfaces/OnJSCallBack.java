/*
 * Calls from the web bridge: history back, bridge results and page jumps.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.JSCallBackBean;

public interface OnJSCallBack {
    void onWebBack();
    void onCallBack(JSCallBackBean bean);
    void jump(String action, String url);
}
