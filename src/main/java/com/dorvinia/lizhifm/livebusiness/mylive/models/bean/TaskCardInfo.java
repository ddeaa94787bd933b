/*
 * Turns the task-card protobuf response into plain fields. Each task group is converted by
 * TaskGroup.fromProto in the order the response lists them. The banner and guide strings are
 * copied as given.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's task card: task groups, a banner (JSON) and a guide link (name and action JSON).
 */
public class TaskCardInfo {
    public List<TaskGroup> taskGroups;
    public String bannerInfo;
    public String guideName;
    public String guideAction;

    public static TaskCardInfo fromProto(LZLiveBusinessPtlbuf.ResponseMyLiveTaskCardInfo proto) {
        TaskCardInfo info = new TaskCardInfo();
        // The list is always created, even when the response has no groups. Callers get an empty
        // list, never null.
        info.taskGroups = new ArrayList<>();
        for (LZLiveBusinessPtlbuf.liveTaskGroup group : proto.getTaskGroupsList()) {
            info.taskGroups.add(TaskGroup.fromProto(group));
        }
        info.bannerInfo = proto.getBannerInfo();
        info.guideName = proto.getGuideName();
        info.guideAction = proto.getGuideAction();
        return info;
    }
}
