/*
 * On app start, sets up the X5 web core from QbSdk and logs each stage: core and view init,
 * download progress and install. Any exception during setup is logged and swallowed, so the
 * application keeps starting.
 */
package com.example.h5;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

public class WebApp extends Application {

  @Override
  public void onCreate() {

    super.onCreate();
    Log.w("Application  WebApp", " onCreate is ");

    try {

      QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
           @Override public void onCoreInitFinished() {
        Log.w("Application  WebApp", " onCoreInitFinished is ");
           }

           @Override public void onViewInitFinished(boolean arg0) {
        Log.w("Application  WebApp", " onViewInitFinished is " + arg0);
           }
         };

      // Registered before initX5Environment so any download or install events that the init
      // triggers are logged.
      QbSdk.setTbsListener(new TbsListener() {

        @Override public void onInstallFinish(int i) {

          Log.w("Application  WebApp", "onInstallFinish is " + i);
        }

        @Override public void onDownloadProgress(int i) {

          Log.w("Application  WebApp", "onDownloadProgress:" + i);
        }

        @Override public void onDownloadFinish(int i) {

          Log.w("Application  WebApp", "onDownloadFinish is " + i);
        }
      });
      // Starts the X5 setup; cb logs when the core and the view parts finish, with the view flag
      // logged as given.
      QbSdk.initX5Environment(getApplicationContext(), cb);
    } catch (Exception ex) {
      Log.w("Exception", " Exception Exception :  " + ex.getMessage());
    }
  }
}
