/*
 * Collects the work for one batch of database writes in three separate lists: table/column/value
 * clauses, statements to run, and pending statements. Every list starts null and is created on its
 * first add. Callers should ask hasContent rather than read the fields directly, because a list
 * that was never added to is still null. hasContent asks CollectionChecker about each of the three
 * lists and is true if any of those checks passes.
 */
package com.dorvinia.lizhifm.db.liteorm.model;

import com.dorvinia.lizhifm.db.liteorm.assit.CollectionChecker;
import com.dorvinia.lizhifm.db.liteorm.assit.SQLStatement;

import java.util.ArrayList;

public class SqlBatch {
    public ArrayList<Clause> clauses;

    public ArrayList<SQLStatement> statements;

    public ArrayList<SQLStatement> pendingStatements;

    /**
     * A clause with a null table is rejected before the list is created, so a batch given only
     * such clauses keeps clauses null.
     */
    public boolean addClause(Clause w) {
        if (null == w.table) {
            return false;
        }
        if (clauses == null) {
            clauses = new ArrayList<Clause>();
        }
        return clauses.add(w);
    }

    public boolean addStatement(SQLStatement st) {
        if (null == statements) {
            statements = new ArrayList<SQLStatement>();
        }
        return statements.add(st);
    }

    /**
     * Appends the given statements in their order after any already present; a null argument makes
     * ArrayList.addAll throw after the list has been created.
     */
    public boolean addStatements(ArrayList<SQLStatement> sts) {
        if (null == statements) {
            statements = new ArrayList<SQLStatement>();
        }
        return statements.addAll(sts);
    }

    public boolean addPendingStatement(SQLStatement st) {
        if (null == pendingStatements) {
            pendingStatements = new ArrayList<SQLStatement>();
        }
        return pendingStatements.add(st);
    }

    public boolean hasContent() {
        return CollectionChecker.check(clauses)
                || CollectionChecker.check(statements) || CollectionChecker.check(pendingStatements);
    }

    /**
     * One table/column/value triple; addClause accepts it only when table is non-null, while
     * column and value may be null.
     */
    public static class Clause {
        public String table;
        public String column;
        public String value;

        public Clause(String table, String column, String value) {
            this.table = table;
            this.column = column;
            this.value = value;
        }
    }
}
