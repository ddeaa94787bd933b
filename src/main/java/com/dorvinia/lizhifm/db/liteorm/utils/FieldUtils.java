/*
 * Reflection helpers that decide which fields of an entity class are persisted, and that read or
 * write them, including its primary key. getAllFields walks from the class up through its
 * superclasses and drops static final, @Ignore-annotated and synthetic fields. Primary key
 * handling separates keys the caller assigns from keys the system assigns. getPrimaryKeyValue
 * reports a system key only once it is positive, and assignPrimaryKeyIfUnset writes a new id
 * through setNumberField only while the old one is null or below 1. Every read and write forces
 * field access first, so private fields work.
 */
package com.dorvinia.lizhifm.db.liteorm.utils;

import com.dorvinia.lizhifm.db.liteorm.annotation.Ignore;
import com.dorvinia.lizhifm.db.liteorm.model.Primarykey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class FieldUtils {
    public static boolean isIgnored(Field f) {
        return f.getAnnotation(Ignore.class) != null;
    }

    /**
     * Only the pair of modifiers excludes a field: a static field that is not final, or a final
     * field that is not static, is kept.
     */
    public static boolean isSkippedField(Field f) {
        return (Modifier.isStatic(f.getModifiers()) && Modifier.isFinal(f.getModifiers())) || isIgnored(f)
                || f.isSynthetic();
    }

    public static Object getFieldValue(Field f, Object obj) throws IllegalArgumentException, IllegalAccessException {
        f.setAccessible(true);
        return f.get(obj);
    }

    /**
     * For a parameterized field such as List<Song> this returns Song, the first type argument. It
     * returns null when that argument is not a plain class, as in List<List<String>> or List<?>.
     * For a non-generic field it returns the field's own type.
     */
    public static Class<?> getElementType(Field f) {
        Type fc = f.getGenericType();
        if (fc instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType) fc;
            Type aType = pType.getActualTypeArguments()[0];
            if (aType instanceof Class) {
                return (Class<?>) aType;
            }
        } else if (fc instanceof Class) {
            return (Class<?>) fc;
        }
        return null;
    }

    /**
     * Returns null when the field's type is not an array.
     */
    public static Class<?> getArrayComponentType(Field f) {
        return f.getType().getComponentType();
    }

    public static Object getPrimaryKeyValue(Primarykey p, Object obj) throws IllegalArgumentException,
            IllegalAccessException {
        Object id = getFieldValue(p.field, obj);
        // A self-assigned key is returned as read, even when it is null or 0. A system key is
        // returned only when positive, so 0 or null means "not yet assigned" and yields null. A
        // system key that is not a Number throws ClassCastException.
        if (p.isAssignedByMyself() || (p.isAssignedBySystem() && (id != null && ((Number) id).longValue() > 0))) {
            return id;
        } else {
            return null;
        }
    }

    public static boolean assignPrimaryKeyIfUnset(Object obj, Primarykey p, Object oldId, long newId)
            throws IllegalArgumentException, IllegalAccessException {
        // Example: a system key with oldId 0 and newId 42 sets the field to 42 and returns true.
        // An oldId of 5, a self-assigned key, or a null p leaves the field untouched and returns
        // false.
        if (p != null && p.isAssignedBySystem() && (oldId == null || ((Number) oldId).longValue() < 1)) {
            setNumberField(obj, p.field, newId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Within each class the order from getDeclaredFields is kept. Subclass fields come first: for
     * B extends A, B's fields are listed before A's, and Object itself is never scanned.
     */
    public static List<Field> getAllFields(Class<?> clazz) {
        LinkedList<Field> fields = new LinkedList<Field>();
        while (clazz != null && clazz != Object.class) {
            Field[] fs = clazz.getDeclaredFields();
            for (int i = 0; i < fs.length; i++) {
                if (!isSkippedField(fs[i])) {
                    fields.addLast(fs[i]);
                }
            }
            clazz = clazz.getSuperclass();
        }
        return fields;
    }

    /**
     * Narrowing casts keep only the low bits, so 70000 written to a short field becomes 4464. Any
     * type other than the eight integer types, including float and double, throws
     * RuntimeException.
     */
    public static void setNumberField(Object obj, Field field, long value) throws IllegalAccessException {
        field.setAccessible(true);
        Class<?> ftype = field.getType();
        if (ftype == long.class) {
            field.setLong(obj, value);

        } else if (ftype == int.class) {
            field.setInt(obj, (int) value);
        } else if (ftype == short.class) {
            field.setShort(obj, (short) value);
        } else if (ftype == byte.class) {
            field.setByte(obj, (byte) value);
        } else if (ftype == Long.class) {
            field.set(obj, Long.valueOf(value));
        } else if (ftype == Integer.class) {
            field.set(obj, Integer.valueOf((int) value));
        } else if (ftype == Short.class) {
            field.set(obj, Short.valueOf((short) value));
        } else if (ftype == Byte.class) {
            field.set(obj, Byte.valueOf((byte) value));
        } else {
            throw new RuntimeException("field is not a number class");
        }
    }

    /**
     * Accepts exactly the eight integer types that setNumberField can write; floating-point and
     * char types are not counted.
     */
    public static boolean isNumberType(Class<?> c) {
        return c == long.class || c == Long.class || c == int.class || c == Integer.class || c == short.class
                || c == Short.class || c == byte.class || c == Byte.class;
    }
}
