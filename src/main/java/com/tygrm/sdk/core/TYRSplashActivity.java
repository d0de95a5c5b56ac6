/*
 * Abstract splash screen: it shows the tyr_splash layout, then calls the subclass's splashFinish
 * on the creating thread after 2000 ms.
 */
package com.tygrm.sdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.sdk.tysdk.utils.Ry;

public abstract class TYRSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Ry.layout.tyr_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the callback when the activity is finishing or destroyed within those 2000
                // ms.
                if (!isFinishing() && !isDestroyed()) {
                    splashFinish();
                }
            }
        }, 2000);
    }

    public abstract void splashFinish();
}
