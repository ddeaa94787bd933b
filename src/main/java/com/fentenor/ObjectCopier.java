/*
 * Creates an instance of a class through InstanceCreator and copies into it every field declared
 * on the source object's class and its superclasses, up to Object. The copy is shallow: each
 * field's value is assigned as is, so lists and other referenced objects end up shared by source
 * and target. Failures are logged, never thrown: create returns null, and a field that cannot be
 * copied is skipped while the rest continue.
 */
package com.fentenor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjectCopier {

    /**
     * 包括父类的字段列表
     */
    private List<Field> getAllFields(final Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // 所有到Object类为止
        Class<?> cls = type;
        // Stops at Object and never adds Object's own fields; static and private fields of every
        // class on the way are included.
        while (!cls.equals(Object.class)) {
            fields.addAll(Arrays.asList(cls.getDeclaredFields()));
            cls = cls.getSuperclass();
        }
        return fields;
    }

    /**
     * Every failure, including Errors, is logged and turned into a null result, which
     * createAndCopy treats as "no copy".
     */
    public Object create(final Class<?> type) {
        try {
            return InstanceCreator.getInstance().newInstance(type);
        } catch (IllegalAccessException e) {
            AdhocLog.printError(e);
        } catch (InvocationTargetException e) {
            AdhocLog.printError(e);
        } catch (Exception e) {
            AdhocLog.printError(e);
        } catch (Throwable t) {
            AdhocLog.logError(t);
        }
        return null;
    }

    public Object createAndCopy(final Class<?> type, final Object fromObject) {
        Object toObject = create(type);
        if (toObject != null) {
            copyFields(fromObject, toObject);
        }
        return toObject;
    }

    // 复制 object 中的值。
    public void copyFields(final Object fromObject, Object toObject) {
        // 获取父类的字段列表
        if (fromObject != null) {
            // Fields come from the source's class, so the target must be that class or a subclass.
            // For any other target, field.set throws, and the catch below skips that field.
            List<Field> fields = getAllFields(fromObject.getClass());
            for (Field field : fields) {
                AdhocLog.info("copy field: " + field.getName());
                field.setAccessible(true);
                try {
                    Object value = field.get(fromObject);
                    field.set(toObject, value);
                    // The list branch only logs sizes; since the reference was just assigned, both
                    // sizes are of the same list.
                    if (value instanceof List) {
                        AdhocLog.info("copyValues --------" + "fromObject list size = " + ((List) value).size());
                        List toValue = (List) field.get(toObject);
                        AdhocLog.info("copyValues --------" + "toObject list size = " + toValue.size());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    AdhocLog.logError(e);
                }
            }
        }
    }

}
