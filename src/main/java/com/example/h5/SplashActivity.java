/*
 * When the inherited splash screen ends, opens MainActivity and finishes the splash so it leaves
 * the back stack.
 */
package com.example.h5;

import android.content.Intent;

import com.tygrm.sdk.core.TYRSplashActivity;

public class SplashActivity extends TYRSplashActivity {

    @Override
    public void splashFinish() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
