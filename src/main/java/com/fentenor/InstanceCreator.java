package com.fentenor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Makes an instance of a class without running any constructor (ObjectCopier then copies the
 * fields in), through the runtime's Unsafe.allocateInstance, which Android and the JVM both have.
 */
public class InstanceCreator {
    private static InstanceCreator instance;
    private final Object unsafe;
    private final Method allocateInstance;

    private InstanceCreator() throws ReflectiveOperationException {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field field = unsafeClass.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        unsafe = field.get(null);
        allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
    }

    public static synchronized InstanceCreator getInstance() throws ReflectiveOperationException {
        if (instance == null) {
            instance = new InstanceCreator();
        }
        return instance;
    }

    public Object newInstance(Class<?> type) throws IllegalAccessException, InvocationTargetException {
        return allocateInstance.invoke(unsafe, type);
    }
}
