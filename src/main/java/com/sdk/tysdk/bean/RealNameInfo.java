package com.sdk.tysdk.bean;

/** 实名状态 */
public class RealNameInfo {
    /** 0 未实名，1 已实名 */
    public int isrealname;
    public int age;
}
