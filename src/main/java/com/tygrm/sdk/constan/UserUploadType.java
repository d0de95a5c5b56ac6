/*
 * Lists the kinds of role report; UPGRADE is the only constant.
 */
package com.tygrm.sdk.constan;

public enum UserUploadType {
    UPGRADE
}
