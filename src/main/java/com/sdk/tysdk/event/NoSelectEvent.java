/*
 * Empty marker event with no fields; its type alone is the signal.
 */
package com.sdk.tysdk.event;

public class NoSelectEvent {
}
