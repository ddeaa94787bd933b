/*
 * Stateless Comparator shared as a single instance. It casts both arguments to TaskState and
 * leaves the ordering to TaskManager.compareTasks.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import java.util.Comparator;

final class TaskOrderComparator implements Comparator {
    private static final TaskOrderComparator INSTANCE = new TaskOrderComparator();

    private TaskOrderComparator() {
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Object left, Object right) {
        return TaskManager.compareTasks((TaskState) left, (TaskState) right);
    }
}
