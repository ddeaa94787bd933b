/*
 * Creates instances of entity classes by reflection without needing a public no-argument
 * constructor, and offers small type tests. createInstance takes the constructors in
 * getDeclaredConstructors order and opens access to the first one. It fills that constructor's
 * parameters with defaultPrimitiveValue results before invoking it.
 */
package com.dorvinia.lizhifm.db.liteorm.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

public class ReflectUtils {
    /**
     * Returns null when the class declares no constructors, for example an interface. An exception
     * thrown inside the constructor comes back wrapped in InvocationTargetException.
     */
    public static <T> T createInstance(Class<T> type) throws IllegalAccessException, InvocationTargetException,
            InstantiationException {
        @SuppressWarnings("unchecked")
        Constructor<T>[] cc = (Constructor<T>[]) type.getDeclaredConstructors();
        Constructor<T> c = null;
        Class<?>[] cType = null;
        T t = null;
        // only the first declared constructor is used
        for (int i = 0; i < cc.length; i++) {
            c = cc[i];
            cType = c.getParameterTypes();
            if (cType.length == 0) {
                c.setAccessible(true);
                t = c.newInstance();
                break;
            } else {
                // Each parameter receives the value from defaultPrimitiveValue; a constructor that
                // rejects these arguments makes the whole call fail.
                Object[] args = new Object[cType.length];
                for (int j = 0; j < cType.length; j++) {
                    args[j] = defaultPrimitiveValue(cType[j]);
                }
                c.setAccessible(true);
                t = c.newInstance(args);
                break;
            }
        }
        return t;
    }

    /**
     * Every primitive other than boolean gets an Integer 0, and every reference type gets null.
     */
    public static Object defaultPrimitiveValue(Class<?> clazz) {
        if (clazz.isPrimitive()) {
            if (clazz == boolean.class) {
                return Boolean.valueOf(false);
            } else {
                return Integer.valueOf(0);
            }
        }
        return null;
    }

    /**
     * True for any List, Set or Queue implementation; Map does not extend Collection, so map types
     * give false.
     */
    public static boolean isCollection(Class<?> type) {
        return Collection.class.isAssignableFrom(type);
    }

    public static boolean isArray(Class<?> type) {
        return type.isArray();
    }
}
