/*
 * Event naming a package plus one key and one value string, all final and set at construction.
 */
package com.sdk.tysdk.event;

public class OpenNewApp {
    public final String packageName;
    public final String key;
    public final String value;

    public OpenNewApp(String packageName, String key, String value) {
        this.packageName = packageName;
        this.key = key;
        this.value = value;
    }
}
