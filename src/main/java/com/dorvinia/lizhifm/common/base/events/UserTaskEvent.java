/*
 * An event that carries an int naming the type of task completed.
 */
package com.dorvinia.lizhifm.common.base.events;

/**
 * 用户完成了一项任务（如关注）
 */
public class UserTaskEvent {
    public int taskType;

    public UserTaskEvent(int taskType) {
        this.taskType = taskType;
    }
}
