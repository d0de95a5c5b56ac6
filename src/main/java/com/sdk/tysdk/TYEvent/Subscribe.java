/*
 * Runtime-retained method annotation that TYEvent.deliver looks up by reflection. threadMode
 * defaults to MAIN, and delivery never reads it.
 */
package com.sdk.tysdk.TYEvent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 标记事件处理方法：public、一个参数，在主线程执行 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.MAIN;
}
