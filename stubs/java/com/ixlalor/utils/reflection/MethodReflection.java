// Stand-in for the OEM SDK's MethodReflection: method look-up and call, with the platform's
// failures turned into null answers.
package com.ixlalor.utils.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodReflection {

    public static Method findMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            Method method = cls.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException | RuntimeException e) {
            return null;
        }
    }

    public static Object invokeMethod(Method method, Object receiver, Object... args) {
        try {
            return method == null ? null : method.invoke(receiver, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }
}
