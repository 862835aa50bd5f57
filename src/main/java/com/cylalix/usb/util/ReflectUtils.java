package com.cylalix.usb.util;

import java.lang.reflect.Method;

/**
 * Calls a method by name, for USBManage.callMethod.
 */
public class ReflectUtils {

    /**
     * Calls target's method name(types) with args; a static method when target is a Class.
     */
    public static Object callMethod(String name, Object target, Object[] args, Class[] types) throws Exception {
        Class<?> clazz = target instanceof Class ? (Class<?>) target : target.getClass();
        Method method = clazz.getMethod(name, types);
        return method.invoke(target instanceof Class ? null : target, args);
    }
}
