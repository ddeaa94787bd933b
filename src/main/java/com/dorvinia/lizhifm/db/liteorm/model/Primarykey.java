package com.dorvinia.lizhifm.db.liteorm.model;

import java.lang.reflect.Field;

/**
 * The primary-key column of a stored class: the field that holds it and who assigns its value.
 * A system-assigned key is filled in from the row id after an insert (see
 * FieldUtils.assignPrimaryKeyIfUnset); a self-assigned key is always written as the object holds it.
 */
public class Primarykey {

    public enum AssignType {
        /** The caller sets the key before saving. */
        BY_MYSELF,
        /** SQLite assigns the key (autoincrement row id). */
        AUTO_INCREMENT
    }

    public final String column;
    public final Field field;
    public final AssignType assign;

    public Primarykey(String column, Field field, AssignType assign) {
        this.column = column;
        this.field = field;
        this.assign = assign == null ? AssignType.AUTO_INCREMENT : assign;
    }

    public boolean isAssignedBySystem() {
        return assign == AssignType.AUTO_INCREMENT;
    }

    public boolean isAssignedByMyself() {
        return assign == AssignType.BY_MYSELF;
    }
}
