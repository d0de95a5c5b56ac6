/*
 * Receives calls from page JavaScript, registered on the WebView under the name "android", and
 * passes each one to MainActivity.handler so the work runs on the handler's thread rather than the
 * JavaScript bridge thread. Each method joins its arguments with "|" into one string and tags the
 * Message with what = 1 for a payment or what = 2 for a role-info upload.
 */
package com.example.h5;

import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class JSInterface {

	MainActivity context;

	public JSInterface(MainActivity activity) {
        this.context = activity;
    }

	@JavascriptInterface
	public void pay(String rolename, String zoneid, String zonename, String roleid, String balance, String partyname,String rolelevel,String vip,String release_order_no,String amount, String product_name){
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = rolename + "|" + zoneid + "|" + zonename + "|" + roleid + "|" + balance + "|" + partyname + "|" + rolelevel + "|" + vip + "|" + release_order_no + "|" + amount + "|" + product_name;
		MainActivity.handler.sendMessage(msg);

		Log.e("TYLOG","pay begin");

	}

	@JavascriptInterface
	public void uploadInfo(int type, String rolelevel, String vip, String balance, String rolename, String zoneid, String zonename ,String roleid,String partyname){
		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = type + "|" + rolelevel + "|" + vip + "|" + balance + "|" + rolename + "|" + zoneid + "|" + zonename + "|" + roleid + "|" + partyname;
		MainActivity.handler.sendMessage(msg);

		Log.e("TYLOG","upload begin");

	}
}
