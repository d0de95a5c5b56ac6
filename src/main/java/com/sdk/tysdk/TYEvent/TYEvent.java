/*
 * Delivers posted events to registered objects by reflection. post calls deliver directly when
 * already on the main thread; otherwise it queues deliver through a Handler on the main looper.
 * Either way, every handler runs on the main thread. getDefault returns one process-wide instance,
 * and register skips an object that is already in the list by equals.
 */
package com.sdk.tysdk.TYEvent;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** SDK 内部事件总线：post 的事件交给参数类型匹配的 @Subscribe 方法，在主线程执行 */
public final class TYEvent {

    private static final TYEvent DEFAULT = new TYEvent();
    private final List<Object> subscribers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TYEvent getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * On the main thread, delivery finishes before post returns. From any other thread, post
     * returns at once and handlers run later in looper order.
     */
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    /**
     * The subscriber list is copied under the lock, so handlers can register or unregister during
     * delivery without a ConcurrentModificationException. An object removed mid-delivery still
     * receives the current event.
     */
    private void deliver(Object event) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object subscriber : targets) {
            // getMethods returns only public methods, inherited ones included, so a non-public
            // handler is never called. isInstance also matches supertypes: a handler declared for
            // Object receives every event, and two matching methods on one subscriber are both
            // invoked.
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.isAnnotationPresent(Subscribe.class) && types.length == 1
                        && types[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (Exception e) {
                        // Reflection wraps a handler's exception, so getCause gives the real one.
                        // The exception is logged and delivery goes on to the remaining methods
                        // and subscribers.
                        Log.w("TYYSDK", "event " + event.getClass().getSimpleName() + " : " + e.getCause());
                    }
                }
            }
        }
    }
}
