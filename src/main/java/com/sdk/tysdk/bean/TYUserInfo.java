/*
 * Login response whose int flags loginCallBack turns into booleans, each true only when equal to
 * 1. user_token is saved to preferences and agree_time is stored separately there.
 */
package com.sdk.tysdk.bean;

/** 登录返回的用户信息 */
public class TYUserInfo {
    public String mem_id;
    public String user_token;
    public String username;
    public String avatar;
    public String phone;
    public int uid;
    public long agree_time;
    public int isbindphone;
    public int isyub;
    public int hassetpaypassword;
    public int pay_pwd_free;
    public RealNameInfo realname;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public int getUid() {
        return uid;
    }
}
