/*
 * Mutable holder for one role report: a UserUploadType plus role, zone, balance, VIP, party and
 * attach strings, each set one at a time through its own setter. Nothing is checked here, so a
 * field that is never set stays null, and numeric-looking values stay strings.
 */
package com.tygrm.sdk.bean;

import com.tygrm.sdk.constan.UserUploadType;

/** 角色上报信息 */
public class TYRUploadInfo {
    /**
     * Kind of report; UserUploadType declares only UPGRADE.
     */
    private UserUploadType type;
    private String roleid;
    private String rolename;
    /**
     * Level, balance and VIP are kept as text, so no parsing or range check happens in this class.
     */
    private String rolelevel;
    private String zoneid;
    private String zonename;
    private String balance;
    private String vip;
    private String partyname;
    private String attach;

    public void setType(UserUploadType type) {
        this.type = type;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public void setZonename(String zonename) {
        this.zonename = zonename;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
