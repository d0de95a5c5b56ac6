/*
 * Event with a qq string and an integer type, both final.
 */
package com.sdk.tysdk.event;

public class QQEvents {
    public final String qq;
    public final int type;

    public QQEvents(String qq, int type) {
        this.qq = qq;
        this.type = type;
    }
}
