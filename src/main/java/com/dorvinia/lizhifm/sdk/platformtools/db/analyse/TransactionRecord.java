package com.dorvinia.lizhifm.sdk.platformtools.db.analyse;

/**
 * An open transaction: the simple name of the class that began it, and its operation.
 */
class TransactionRecord {
    final String className;
    final String op;

    TransactionRecord(Class className, String op) {
        this.className = className.getSimpleName();
        this.op = op;
    }
}
