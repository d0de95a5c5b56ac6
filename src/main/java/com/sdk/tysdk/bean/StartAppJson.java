/*
 * Holds activity name, phone number and uid strings through setters only. With no getters, the
 * values can be read only by reflection-based serialization.
 */
package com.sdk.tysdk.bean;

public class StartAppJson {
    private String activity;
    private String phoneNumber;
    private String uid;

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
