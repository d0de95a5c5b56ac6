/*
 * Token and member id pair that TYSDKManager's login callback hands to LoginedRun.
 */
package com.sdk.tysdk.bean;

public class LoginSucParam {
    public String user_token;
    public String mem_id;

    public LoginSucParam(String user_token, String mem_id) {
        this.user_token = user_token;
        this.mem_id = mem_id;
    }
}
