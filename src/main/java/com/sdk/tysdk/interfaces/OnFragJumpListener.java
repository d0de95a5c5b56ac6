/*
 * Page navigation: push a fragment with a tag and title, or pop back.
 */
package com.sdk.tysdk.interfaces;

import android.support.v4.app.Fragment;

public interface OnFragJumpListener {
    void onJump(Fragment fragment, String tag, String title);
    void onBack();
}
