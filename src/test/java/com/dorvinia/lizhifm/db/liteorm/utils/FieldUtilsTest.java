/*
 * Exercises the reflection helpers of the small ORM: collecting persistable fields across a class
 * hierarchy, spotting ignored and constant fields, and reading and conditionally assigning a
 * primary key by its assign type. It also checks writing a long into a narrower numeric field. The
 * nested Base and Row classes are the fixtures that every test reflects on.
 */
package com.dorvinia.lizhifm.db.liteorm.utils;

import com.dorvinia.lizhifm.db.liteorm.annotation.Ignore;
import com.dorvinia.lizhifm.db.liteorm.model.Primarykey;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FieldUtilsTest {

    /**
     * Base holds the key field, so the tests can check that a superclass's fields are reached.
     */
    static class Base {
        long id;
    }

    static class Row extends Base {
        static final int VERSION = 1;
        String name;
        @Ignore
        String cached;
        byte small;
    }

    /**
     * getDeclaredField sees only the class's own fields, so the id key must be looked up on Base,
     * not on Row.
     */
    private static Field field(Class<?> c, String name) throws Exception {
        return c.getDeclaredField(name);
    }

    @Test
    public void allFieldsSkipIgnoredAndConstantsAndListSubclassFirst() throws Exception {
        List<Field> fields = FieldUtils.getAllFields(Row.class);
        StringBuilder names = new StringBuilder();
        for (Field f : fields) {
            // Synthetic fields are left out so that the expected string depends only on the fields
            // written in the fixtures.
            if (!f.isSynthetic()) {
                names.append(f.getName()).append(',');
            }
        }
        // The subclass's own fields come first in declaration order, then Base's; cached, marked
        // @Ignore, and the static final VERSION are both absent.
        assertEquals("name,small,id,", names.toString());
        assertTrue(FieldUtils.isIgnored(field(Row.class, "cached")));
        assertTrue(FieldUtils.isSkippedField(field(Row.class, "VERSION")));
    }

    @Test
    public void systemKeyIsAssignedOnlyWhileUnset() throws Exception {
        Row row = new Row();
        Primarykey key = new Primarykey("id", field(Base.class, "id"), Primarykey.AssignType.AUTO_INCREMENT);
        // Under AUTO_INCREMENT an id of 0 counts as unset and reads back as null; once assigned,
        // it reads back as the boxed 42.
        assertNull(FieldUtils.getPrimaryKeyValue(key, row));
        // Assignment only happens while the key is unset: the second call, made after id became
        // 42, returns false and leaves 42 in place.
        assertTrue(FieldUtils.assignPrimaryKeyIfUnset(row, key, 0L, 42L));
        assertEquals(42L, row.id);
        assertEquals(42L, FieldUtils.getPrimaryKeyValue(key, row));
        assertFalse(FieldUtils.assignPrimaryKeyIfUnset(row, key, 42L, 43L));
        assertEquals(42L, row.id);
    }

    @Test
    public void selfAssignedKeyIsNeverOverwritten() throws Exception {
        Row row = new Row();
        Primarykey key = new Primarykey("id", field(Base.class, "id"), Primarykey.AssignType.BY_MYSELF);
        // Under BY_MYSELF the raw value 0 is returned rather than null, and
        // assignPrimaryKeyIfUnset refuses to write, so a key the caller manages keeps its value.
        assertEquals(0L, FieldUtils.getPrimaryKeyValue(key, row));
        assertFalse(FieldUtils.assignPrimaryKeyIfUnset(row, key, null, 7L));
        assertEquals(0L, row.id);
    }

    @Test
    public void numberFieldKeepsLowBitsWhenNarrowing() throws Exception {
        Row row = new Row();
        // 300 does not fit in a byte; narrowing keeps the low eight bits, and 300 - 256 = 44.
        FieldUtils.setNumberField(row, field(Row.class, "small"), 300L);
        assertEquals((byte) 44, row.small);
        // byte counts as a number type here, while double does not.
        assertTrue(FieldUtils.isNumberType(byte.class));
        assertFalse(FieldUtils.isNumberType(double.class));
    }
}
