/*
 * Older result callback: success and failure each carry an untyped result.
 */
package com.sdk.tysdk.interfaces;

public interface NetCallBack {
    <T> void onInitSuccess(T result);
    <T> void onInitFail(T result);
}
