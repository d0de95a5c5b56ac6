/*
 * Payment order fields. Pay copies money, role, server, product, attach and remark into its query
 * and leaves order_no, real_amount and rate out.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public class TYPayParam implements Serializable {
    public String order_no;
    public double money;
    public String real_amount;
    public float rate;
    public String roleid;
    public String serverid;
    public String productname;
    public String productdesc;
    public String attach;
    public String remark;
}
