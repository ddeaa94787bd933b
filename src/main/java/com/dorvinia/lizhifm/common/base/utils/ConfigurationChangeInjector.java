/*
 * Restores activity fields marked with the runtime annotation from a name-to-value map that the
 * platform keeps across a configuration change. restoreOnConfigurationChange reads the activity's
 * last non-configuration instance as a Map from field name to value. It then writes each matching
 * annotated field by reflection, searching the activity's class and every superclass. The activity
 * has to retain such a map as its non-configuration instance beforehand; any other type, and any
 * reflection failure, is logged rather than thrown.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.app.Activity;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*****************************************
 * 基本功能说明:
 * ---------------------------------------
 * 通过<code>restoreOnConfigurationChange</code>
 * 恢复带有<code>RetainOnConfigurationChange</code>注解的属性
 *****************************************
 */
public class ConfigurationChangeInjector {

    /**
     * Runtime retention is what lets getAnnotation find the marker through reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface RetainOnConfigurationChange {
    }

    /**
     * Recurses up to Object, where getSuperclass returns null, collecting declared fields of every
     * level, private ones included, with subclass fields first.
     */
    static private List<Field> collectDeclaredFields(List<Field> result, Class<?> clazz) {
        Collections.addAll(result, clazz.getDeclaredFields());
        Class<?> superclass = clazz.getSuperclass();
        return superclass == null ? result : collectDeclaredFields(result, superclass);
    }

    static private Iterable<Field> getAllFields(Object object) {
        return collectDeclaredFields(new ArrayList<>(), object.getClass());
    }

    /**
     * Keyed by simple field name, so when a subclass and a superclass both annotate a field with
     * the same name, the superclass field, collected later, replaces it in the map.
     */
    static private Map<String, Field> getAnnotatedFields(Object object, Class<? extends Annotation> annotation) {
        Iterable<Field> fields = getAllFields(object);
        Map<String, Field> result = new LinkedHashMap<>();
        for (Field field : fields) {
            if (field.getAnnotation(annotation) != null) {
                result.put(field.getName(), field);
            }
        }

        return result;
    }

    static private void restoreAnnotatedFields(Object object, Map<String, Object> restore, Class<? extends Annotation> annotation) {
        Set<Map.Entry<String, Field>> entries = getAnnotatedFields(object, annotation).entrySet();
        for (Map.Entry<String, Field> entry : entries) {
            try {
                // Only names present in the map are written; annotated fields without an entry
                // keep their current values, and a null entry still sets null.
                if (restore.containsKey(entry.getKey())) {
                    Field field = entry.getValue();
                    Object value = restore.get(entry.getKey());
                    // Access is opened only for the write and then put back to its previous flag,
                    // so private fields can be assigned. An IllegalArgumentException from a wrong
                    // value type escapes this catch and is logged by the caller, skipping the
                    // remaining fields.
                    boolean accessible = field.isAccessible();
                    if (!accessible) {
                        field.setAccessible(true);
                    }
                    field.set(object, value);
                    if (!accessible) {
                        field.setAccessible(false);
                    }
                }
            } catch (IllegalAccessException e) {
                LogUtils.error(e);
            }
        }
    }

    public static void restoreOnConfigurationChange(Activity activity) {
        try {
            // Unchecked cast: a retained object that is not a Map raises ClassCastException, which
            // the catch below logs, and a null or empty map skips restoring.
            Map<String, Object> restore = (Map<String, Object>) activity.getLastNonConfigurationInstance();
            if (restore != null && !restore.isEmpty()) {
                restoreAnnotatedFields(activity, restore, RetainOnConfigurationChange.class);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

}
