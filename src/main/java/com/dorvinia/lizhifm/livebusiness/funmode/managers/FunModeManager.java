/*
 * Holds the client-side state of fun mode in a live room as a single shared instance: whether the
 * mode is on, seat information for each host keyed by host id, and the latest match list for the
 * current room. switchRoom sets the room that updateFunData will accept lists for. The seat
 * queries look up roomUsers by host id and compare seat user ids, several of them against the
 * logged-in uid read from the session database. canLeave turns one of those queries into a refusal
 * dialog, and resetState clears the per-room state. A separate pair of fields times how long
 * tracking stays on and reports the duration in whole seconds through UmsAgent.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.managers;

import android.app.Activity;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunData;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSpeaker;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class FunModeManager {

    /**
     * Returns the instance created by SingletonHolder; the holder class, and with it the manager,
     * is initialized on the first call.
     */
    public static FunModeManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static FunModeManager instance = new FunModeManager();
    }

    // 是否是娱乐模式
    private boolean funModeActive = false;

    // 房间用户和排麦信息
    private Map<Long, LiveFunInfo> roomUsers = new HashMap<>();

    private boolean paused = false;

    // 是否加入匹配列表
    private boolean joinedMatch = false;

    /**
     * Set only by switchRoom; updateFunData compares incoming lists against it, so it must be set
     * before any list can be stored.
     */
    private long currentRoomId;

    // 当前匹配列表
    private FunData funData;

    private long timestamp = 0;

    private boolean notified = false;

    // 是否隐藏
    private boolean hidden = false;

    private int mode = 0;

    private boolean enabled = false;

    // 是否进行统计
    private boolean eventTracking = false;

    // 统计开始时间
    private long eventStartTime = 0;


    /**
     * Accepts a list only for the room set by switchRoom and only when its version is strictly
     * newer than the stored one, and returns whether it replaced the stored list. Example: with
     * currentRoomId 10 and stored version 5, a list for room 10 with version 5 is rejected and
     * version 6 is stored and returns true, while a list for room 11 is rejected whatever its
     * version. A null argument returns false.
     */
    public boolean updateFunData(FunData funData) {
        boolean updated = false;
        if (funData == null) {
            return updated;
        }
        if (currentRoomId == funData.roomId) {
            // 当前数据为空，或者新数据的版本号比之前的版本号大
            if (this.funData == null || funData.version > this.funData.version) {
                this.funData = funData;
                updated = true;
            }
        }
        return updated;
    }

    /**
     * Returns 0 when no list is stored or the stored list belongs to another room, so the value
     * stays 0 until updateFunData has accepted a list for that room.
     */
    public long getVersion(long roomId) {
        long version = 0;
        if (funData != null) {
            if (funData.roomId == roomId) {
                version = funData.version;
            }
        }
        return version;
    }

    /**
     * 获取匹配列表人数
     */
    public int getFunUserCount(long roomId) {
        // Gives 0 in three cases: no list is stored, the list is for a different room, or its
        // userIds is null.
        if (funData != null) {
            if (funData.roomId == roomId) {
                if (funData.userIds != null) {
                    return funData.userIds.size();
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 房间切换
     */
    public void switchRoom(long newRoomId) {
        // Besides recording the new room, drops the stored list and the joined flag so that
        // updateFunData accepts the first list for the new room at any version; roomUsers is left
        // as it is.
        this.currentRoomId = newRoomId;
        joinedMatch = false;
        funData = null;
    }

    /**
     * 清理匹配列表
     */
    public void clearFunData() {
        funData = null;
    }


    /**
     * Ids of 0 or below and hosts without stored info both give null.
     */
    public LiveFunInfo getUserInfo(long userId) {
        if (userId > 0) {
            if (roomUsers.containsKey(userId)) {
                return roomUsers.get(userId);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Counts the host's seats whose status is 3 or 4, and gives 0 when the host has no entry or no
     * seat list. Example: seat statuses 1, 3, 4, 2 give 2.
     */
    public int getInteractCount(long userId) {
        int interactCount = 0;
        if (roomUsers != null && roomUsers.containsKey(userId)) {
            LiveFunInfo userInfo = roomUsers.get(userId);
            if (userInfo != null && userInfo.seats != null) {
                for (FunSeat seat : userInfo.seats) {
                    if (seat.status == 3 || seat.status == 4) {
                        interactCount++;
                    }
                }
            }
        }
        return interactCount;
    }

    /**
     * 指定虚拟ID是否正在互动中
     */
    public boolean containsEntry(long hostId, long virtualUserId) {
        // Uses the same status filter as getInteractCount, but returns at the first seat with
        // status 3 or 4 whose userId equals the given id.
        if (roomUsers != null && roomUsers.containsKey(hostId)) {
            LiveFunInfo userInfo = roomUsers.get(hostId);
            if (userInfo != null && userInfo.seats != null) {
                for (FunSeat seat : userInfo.seats) {
                    if (seat.status == 3 || seat.status == 4) {
                        if (virtualUserId == seat.userId) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 当前用户是否在麦位上互动中
     */
    public boolean isSelfInRoom(long hostId) {
        // When no one is logged in, currentUserId stays 0 and the loop below compares seat user
        // ids against 0; only a logged-in session whose uid is 0 returns false straight away.
        long currentUserId = 0;
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            currentUserId = SessionDbHolder.getSessionDb().getUid();
            if (currentUserId == 0) {
                return false;
            }
        }
        if (roomUsers != null && roomUsers.containsKey(hostId)) {
            LiveFunInfo userInfo = roomUsers.get(hostId);
            if (userInfo != null && userInfo.seats != null) {
                for (FunSeat seat : userInfo.seats) {
                    if (seat.status == 3 || seat.status == 4) {
                        if (currentUserId == seat.userId) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike isSelfInRoom, no seat status is checked: the score of the first seat held by the
     * current user is returned whatever its status, or 0 when none matches.
     */
    public int getSelfScore(long hostId) {
        long currentUserId = 0;
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            currentUserId = SessionDbHolder.getSessionDb().getUid();
            if (currentUserId == 0) {
                return 0;
            }
        }
        if (roomUsers != null && roomUsers.containsKey(hostId)) {
            LiveFunInfo userInfo = roomUsers.get(hostId);
            if (userInfo != null && userInfo.seats != null) {
                for (FunSeat seat : userInfo.seats) {
                    if (currentUserId == seat.userId) {
                        return seat.score;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Reads uniqueId from the host's identity, giving 0 when the host entry or its identity is
     * absent.
     */
    public int getUniqueId(long hostId) {
        if (roomUsers != null && roomUsers.containsKey(hostId)) {
            LiveFunInfo userInfo = roomUsers.get(hostId);
            if (userInfo != null && userInfo.identity != null) {
                return userInfo.identity.uniqueId;
            }
        }
        return 0;
    }

    /**
     * 通过派麦时间反推麦位上用户
     */
    public FunSpeaker getRankByTime(long hostId, int time) {
        // The returned object is never null: timestamp always holds the requested time, while
        // userId and seatTime keep their defaults when no seat matches.
        FunSpeaker speaker = new FunSpeaker();
        speaker.timestamp = time;
        if (roomUsers != null && roomUsers.containsKey(hostId)) {
            LiveFunInfo userInfo = roomUsers.get(hostId);
            if (userInfo != null && userInfo.seats != null) {
                for (FunSeat seat : userInfo.seats) {
                    // A seat matches when its timestamp equals the requested time.
                    // The first match wins.
                    if (seat.timestamp == time) {
                        speaker.userId = seat.userId;
                        speaker.seatTime = seat.timestamp;
                        break;
                    }
                }
            }
        }
        return speaker;
    }

    /**
     * 找到自己的麦位时清理匹配列表，并返回自己麦位的状态是否为 3
     */
    public boolean consumeOwnTurn(long hostId) {
        // Reads the current uid the same way as isSelfInRoom, with a logged-in uid of 0 returning
        // false at once.
        long currentUserId = 0;
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            currentUserId = SessionDbHolder.getSessionDb().getUid();
            if (currentUserId == 0) {
                return false;
            }
        }
        if (roomUsers != null && roomUsers.containsKey(hostId)) {
            LiveFunInfo userInfo = roomUsers.get(hostId);
            if (userInfo != null && userInfo.seats != null) {
                // Each seat held by the current user clears the stored match list before its
                // status is checked, so the list is dropped even when the method then returns
                // false. A seat with another status does not stop the loop, so a later seat of the
                // same user with status 3 still returns true.
                for (FunSeat seat : userInfo.seats) {
                    if (currentUserId == seat.userId) {
                        clearFunData();
                        if (seat.status == 3) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 当前用户是否还在匹配列表内
     */
    public boolean isSelfInFunList(long roomId) {
        long currentUserId = 0;
        // Resets joinedMatch before searching so that the flag reflects only this lookup; it stays
        // false when no list is stored, userIds is null or no id matches. The roomId argument is
        // not compared with the stored list's room.
        joinedMatch = false;
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            currentUserId = SessionDbHolder.getSessionDb().getUid();
            if (currentUserId == 0) {
                return false;
            }
        }
        if (funData != null && funData.userIds != null) {
            for (Long userId : funData.userIds) {
                if (currentUserId == userId) {
                    joinedMatch = true;
                    break;
                } else {
                    joinedMatch = false;
                }
            }
        }
        return joinedMatch;
    }


    public void setJoinedMatch(boolean joinedMatch) {
        this.joinedMatch = joinedMatch;
    }

    public boolean isFunModeActive() {
        return funModeActive;
    }

    public void setFunModeActive(boolean funModeActive) {
        this.funModeActive = funModeActive;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * 是否可以离开
     */
    public boolean canLeave(BaseActivity activity, long liveId) {
        // liveId is used as the host key into roomUsers; when the current user holds a seat with
        // status 3 or 4 there, the dialog is shown and leaving is refused.
        if (isSelfInRoom(liveId)) {
            showLeaveForbidDialog(activity);
            return false;
        } else {
            return true;
        }
    }

    private void showLeaveForbidDialog(Activity activity) {
        // CommonDialogBuilder needs a BaseActivity, so any other Activity shows nothing; the
        // dialog carries the leave-forbidden message and a single confirm button.
        if (activity instanceof BaseActivity) {
            new CommonDialogBuilder((BaseActivity) activity,
                    CommonDialog.showCancelableConfirmDialog(activity,
                            null,
                            activity.getResources().getString(R.string.live_fun_leave_forbid),
                            activity.getResources().getString(R.string.iknow),
                            null)).show();
        }
    }

    /**
     * 重置娱乐模式状态
     */
    public void resetState() {
        // Clears the active and paused flags, seat info, match list and the joined and notified
        // flags, but leaves currentRoomId, mode, enabled, hidden, timestamp and the event timing
        // untouched.
        this.paused = false;
        this.funModeActive = false;
        clearUserInfos();
        clearFunData();
        this.joinedMatch = false;
        this.notified = false;
    }

    /**
     * A null info is ignored, and an existing entry for the same host is replaced.
     */
    public void putUserInfo(long hostId, LiveFunInfo userInfo) {
        if (roomUsers != null && userInfo != null) {
            roomUsers.put(hostId, userInfo);
        }
    }

    public void removeUserInfo(long hostId) {
        // Ids of 0 or below are ignored, matching getUserInfo, which returns null for them.
        if (roomUsers != null && hostId > 0 && roomUsers.containsKey(hostId)) {
            roomUsers.remove(hostId);
        }
    }

    public void clearUserInfos() {
        if (roomUsers != null) {
            roomUsers.clear();
        }
    }

    /**
     * 更新是否进行统计
     */
    public void setEventTracking(boolean eventTracking) {
        this.eventTracking = eventTracking;
        // The start time is set only while it is 0, so turning tracking on again before it is
        // turned off keeps the earlier start. Turning it off reports the duration, which also
        // resets the start time to 0.
        if (eventTracking && eventStartTime == 0) {
            eventStartTime = System.currentTimeMillis();
        }
        if (!eventTracking) {
            // 结束统计
            reportOpenDuration();
        }
    }

    public boolean isEventTracking() {
        return eventTracking;
    }

    /**
     * 上报时长
     */
    public void reportOpenDuration() {
        try {
            // Nothing is reported while no start time is recorded. The duration is truncated to
            // whole seconds: a start at 1000 ms and a current time of 6500 ms give 5500 / 1000 =
            // 5.
            if (eventStartTime > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("eventTime",
                        (System.currentTimeMillis() - eventStartTime) / 1000);
                // The instanceof test is true for the new JSONObject, so the string comes from
                // NBSJSONObjectInstrumentation.toString. The start time is cleared only after this
                // call returns, so an exception leaves it set for a later report.
                UmsAgent.a(AppContext.getContext(),
                        "EVENT_GROUP_USER_OPEN",
                        !(jsonObject instanceof JSONObject)
                                ? jsonObject.toString()
                                : NBSJSONObjectInstrumentation.toString(jsonObject));
                // 重置为0
                eventStartTime = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetEventTracking() {
        // Stops tracking and drops the start time without reporting, unlike
        // setEventTracking(false).
        eventTracking = false;
        eventStartTime = 0;
    }
}
