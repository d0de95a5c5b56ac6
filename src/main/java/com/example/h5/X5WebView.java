/*
 * X5 WebView subclass that adds only the context-and-attributes constructor used when a layout is
 * inflated.
 */
package com.example.h5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
