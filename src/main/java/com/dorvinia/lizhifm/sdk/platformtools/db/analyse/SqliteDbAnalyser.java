/*
 * Records database transactions and cursors on a dedicated background thread, so that they can be
 * tracked without blocking the caller. Each public method does its bookkeeping by posting a
 * Runnable to one HandlerThread, so the two queues and maxCursorCount are touched only from that
 * thread, while transactionDepth is changed directly on the caller's thread. startTransactionCount
 * and endTransactionCount are meant to be called in pairs with the same class and op. getNewCursor
 * keeps a list of cursors that are still open and tracks the highest count seen.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db.analyse;

import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SqliteDbAnalyser  implements SqliteDbAnalyseDo{

    /**
     * Created in the private constructor; every posted Runnable runs in order on the single
     * "SqliteDbAnalyse" looper.
     */
    private static Handler handler;
    private ConcurrentLinkedQueue<CursorRecord> cursorRecords = new ConcurrentLinkedQueue<CursorRecord>();
    private ConcurrentLinkedQueue<TransactionRecord> transactions = new ConcurrentLinkedQueue<TransactionRecord>();
    //开启事务数
    private volatile int transactionDepth = 0;
    /**
     * Peak number of open cursors seen so far; it is read and written only inside getNewCursor's
     * posted Runnable.
     */
    private int maxCursorCount = 0;

    private static volatile SqliteDbAnalyser instance = null;

    private SqliteDbAnalyser() {
        HandlerThread handlerThread =  new HandlerThread("SqliteDbAnalyse");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Double-checked locking; the volatile instance field makes the fully built object visible to
     * threads that skip the lock.
     */
    public static SqliteDbAnalyser getInstance() {
        if (instance == null) {
            synchronized (SqliteDbAnalyser.class) {
                if (instance == null) {
                    instance = new SqliteDbAnalyser();
                }
            }
        }
        return instance;
    }

    @Override
    public void startTransactionCount(final Class className, final String op) {
        // Counted before the post, so the depth changes at once even though the record is queued
        // later on the handler thread.
        transactionDepth ++;
        handler.post(new Runnable() {
            @Override
            public void run() {
                transactions.add(new TransactionRecord( className, op));
                if (transactions.size() > 1) {
                    Iterator<TransactionRecord> iterator = transactions.iterator();
                    StringBuilder sb = new StringBuilder();
                    while(iterator.hasNext()) {
                        TransactionRecord transactionRecord = iterator.next();
                        sb.append(" \n ").append(" className is ").append(transactionRecord.className).append( " ," ).append("op is ").append(transactionRecord.op);
                    }

                }
            }

        });


    }

    @Override
    public void endTransactionCount(final Class className, final String op) {
        transactionDepth--;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Removes every queued record whose className equals the class's simple name and
                // whose op equals the given op, so one end call drops all duplicate entries.
                Iterator<TransactionRecord> iterator = transactions.iterator();
                while (iterator.hasNext()) {
                    TransactionRecord transactionRecord = iterator.next();
                    if (transactionRecord.className.equals(className.getSimpleName()) && op.equals(transactionRecord.op)) {
                        iterator.remove();
                    }

                }
            }
        });

    }

    @Override
    public void closeCursor() {

    }

    @Override
    public void getNewCursor(final String tag, final Cursor cursor) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cursorRecords.add(new CursorRecord(cursor, tag));
                // Pruning runs only once at least two records are queued; a lone record stays even
                // if its cursor is closed.
                if (cursorRecords.size() > 1) {
                    Iterator<CursorRecord> iterator = cursorRecords.iterator();
                    while(iterator.hasNext()) {
                        CursorRecord cursorRecord = iterator.next();
                        // A record is kept only if it and its cursor are non-null and the cursor
                        // is still open; anything else is removed from the queue.
                        if (cursorRecord != null && cursorRecord.cursor != null && (!cursorRecord.cursor.isClosed())) {
                            continue;
                        }
                        iterator.remove();
                    }

                    int tempSize = cursorRecords.size();
                    // Example: with records A open, B closed and the new C open, pruning leaves 2;
                    // if maxCursorCount was 1 it becomes 2. An equal count also passes this check.
                    if (tempSize >= maxCursorCount) {
                        maxCursorCount = tempSize;
                        Iterator<CursorRecord> iterator2 = cursorRecords.iterator();
                        StringBuilder sb = new StringBuilder();
                        while(iterator2.hasNext()) {
                            CursorRecord cursorRecord = iterator2.next();
                            sb.append(" \n ").append(cursorRecord.tag);
                        }

                    }

                }
            }
        });
    }
}
