/*
 * Event with a double amount and an optional func string; the one-argument constructor leaves func
 * null.
 */
package com.sdk.tysdk.event;

public class WFTPayEvent {
    public final double money;
    public final String func;

    public WFTPayEvent(double money, String func) {
        this.money = money;
        this.func = func;
    }

    public WFTPayEvent(double money) {
        this(money, null);
    }
}
