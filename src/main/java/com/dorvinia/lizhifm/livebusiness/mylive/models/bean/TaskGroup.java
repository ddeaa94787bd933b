package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the anchor's live tasks on the task card: its title and the tasks' texts.
 */
public class TaskGroup {
    public String title;
    public List<String> tasks;

    public static TaskGroup fromProto(LZLiveBusinessPtlbuf.liveTaskGroup proto) {
        TaskGroup group = new TaskGroup();
        group.title = proto.getTitle();
        group.tasks = new ArrayList<>(proto.getTasksList());
        return group;
    }
}
