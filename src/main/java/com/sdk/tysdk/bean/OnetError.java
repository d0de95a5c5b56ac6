/*
 * Read-only code and message from a failed call; TYSDKManager shows the message and turns it into
 * an ErrorMsg for dialog logins.
 */
package com.sdk.tysdk.bean;

public class OnetError {
    private int code;
    private String msg;

    public OnetError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
