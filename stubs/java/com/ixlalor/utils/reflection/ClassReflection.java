// Stand-in for the OEM SDK's ClassReflection: class and constructor look-ups that answer null
// where the platform lacks them.
package com.ixlalor.utils.reflection;

import java.lang.reflect.Constructor;

public class ClassReflection {

    public static Class findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Constructor findConstructor(String className, Class<?>... parameterTypes) {
        Class cls = findClass(className);
        try {
            return cls == null ? null : cls.getDeclaredConstructor(parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
