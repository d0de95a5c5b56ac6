/*
 * Static entry point that returns the lazily created TYSDKManager singleton.
 */
package com.sdk.tysdk;

public class TYFactory {

    public static TYSDKManager getTYApi() {
        return TYSDKManager.getInstance();
    }
}
