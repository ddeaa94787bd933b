/*
 * Reflection helpers that find fields and methods in a class's superclass chain and read or write
 * them with access checks lifted. findFieldInClass and findMethodInClass walk up with
 * getSuperclass to an ancestor matched by full or simple name and then look only there;
 * findDeclaredField walks up until some class declares the field. Only findDeclaredField throws
 * when nothing is found; the other two log and return null.
 */
package com.fentenor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectUtil {

    public static Object getFieldValue(Field field, Object target) throws IllegalAccessException{
        if (null != field) {
            makeAccessible(field);
        }
        // A null field reads as null instead of throwing, so a failed lookup just yields null for
        // the caller to test.
        return null != field ? field.get(target) : null;
    }

    public static Field findDeclaredField(Class<?> clazz, String name) throws NoSuchFieldException {
        try {
            return clazz.getDeclaredField(name);
        }
        catch (NoSuchFieldException ex) {
            // Walks up one superclass per miss and rethrows only after the root class has also
            // missed. The declaration nearest the subclass therefore wins.
            Class superClass = clazz.getSuperclass();
            if (superClass == null) {
                throw ex;
            }
            return findDeclaredField(superClass, name);
        }
    }

    public static Field findFieldInClass(Class<?> clazz, String name, String supperClass) throws NoSuchFieldException {
        Class superClazz = findSuperclassByName(clazz, supperClass);
        Field field = null;
        if (null != superClazz) {
            try {
                // Only the matched ancestor is searched, so a field declared in another class of
                // the chain is not found.
                field = superClazz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                AdhocLog.printError(e);
            }
        }
        return field;
    }

    public static void makeAccessible(Field field) {
        // setAccessible is skipped only when both the field and its declaring class are public.
        if (!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
            field.setAccessible(true);
        }
    }

    public static void setFieldValue(Field field, Object target, Object value) throws IllegalAccessException {
        if (field != null) {
            // Unlike getFieldValue, access is always forced here, and a null field makes the call
            // a no-op.
            field.setAccessible(true);
            field.set(target, value);
        }
    }

    public static Class findSuperclassBySimpleName(Class<?> subclass, String superSName) {
        if (subclass == null) {
            return null;
        }
        if (subclass.getSimpleName().equals(superSName)) {
            return subclass;
        }
        return findSuperclassBySimpleName(subclass.getSuperclass(), superSName);
    }

    public static Method findMethodInClass(Class<?> clazz, String name, String supperClass) {
        // Matching by simple name can hit any class in the chain with that short name.
        // getDeclaredMethod is given no parameter types, so only a no-argument method is found.
        Class superClazz = findSuperclassBySimpleName(clazz, supperClass);
        Method method = null;
        if (null != superClazz) {
            try {
                method = superClazz.getDeclaredMethod(name);
            } catch (NoSuchMethodException e) {
                AdhocLog.printError(e);
            }
        }
        return method;
    }

    private static Class findSuperclassByName(Class<?> subclass, String superName) {
        if (subclass == null) {
            return null;
        }
        if (subclass.getName().equals(superName)) {
            return subclass;
        }
        return findSuperclassByName(subclass.getSuperclass(), superName);
    }
}
