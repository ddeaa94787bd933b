package com.dorvinia.lizhifm.db.liteorm.assit;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

/**
 * One SQL statement with its bind arguments, kept in a SqlBatch until the batch is run inside a
 * transaction.
 */
public class SQLStatement {
    public String sql;
    public Object[] bindArgs;

    public SQLStatement() {
    }

    public SQLStatement(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /** Runs the statement on db; a statement without arguments is run as plain SQL. */
    public void execute(SQLiteDatabase db) {
        if (bindArgs == null || bindArgs.length == 0) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, bindArgs);
        }
    }

    @Override
    public String toString() {
        return "SQLStatement{sql='" + sql + "', bindArgs=" + Arrays.toString(bindArgs) + '}';
    }
}
