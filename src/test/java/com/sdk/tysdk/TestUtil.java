/*
 * idleUntil drains the main looper and then tests the condition, for up to 250 rounds 20 ms apart.
 * That is about 5 s of sleeping plus the idle time. setPaid and reset write a boolean static field
 * named "paid" by reflection, so any class passed in must declare one.
 */
package com.sdk.tysdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Test helpers: wait for work that background threads post to the main looper; set a billing stand-in to paid. */
public final class TestUtil {

    public static boolean idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is tested after each drain, so work that a background thread has just
            // posted is counted.
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public static void setPaid(Class<?> standIn) {
        set(standIn, true);
    }

    public static void reset(Class<?> standIn) {
        set(standIn, false);
    }

    private static void set(Class<?> standIn, boolean paid) {
        try {
            Field field = standIn.getDeclaredField("paid");
            field.setAccessible(true);
            // The null receiver needs a static field.
            field.set(null, paid);
        } catch (ReflectiveOperationException e) {
            // A missing field becomes an unchecked IllegalStateException, which fails the calling
            // test.
            throw new IllegalStateException(e);
        }
    }
}
