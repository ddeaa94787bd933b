/*
 * Collects analytics event parameters into one org.json JSONObject and turns it into a string for
 * the reporter. Callers create a fresh builder per event, chain put calls that each write one
 * fixed key and return the same builder, and finish with toJsonString. Writing a key twice keeps
 * only the last value. Each put declares throws Exception, so every chain has to sit inside a
 * try/catch.
 */
package com.zentezo.lizhipai.analytics;

import android.support.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class EventParamsBuilder {

    /**
     * Owned by this builder alone: it is created empty in the constructor and changed in place by
     * each put, with nothing synchronizing access, so one instance belongs to one event on one
     * thread.
     */
    private JSONObject json;

    public EventParamsBuilder() {
        json = new JSONObject();
    }

    /**
     * 设置手机号, 为空时传空字符串
     */
    public EventParamsBuilder putPhoneNumber(String phoneNumber) throws Exception {
        // Substituting an empty string keeps the key present; on Android's JSONObject, a put with
        // null removes the key instead.
        json.put("phoneNumber", phoneNumber == null ? "" : phoneNumber);
        return this;
    }

    /**
     * 结果
     */
    public EventParamsBuilder putResult(int result) throws Exception {
        json.put("result", result);
        return this;
    }

    /**
     * 注册类型固定为手机号
     */
    public EventParamsBuilder putRegisterTypePhone() throws Exception {
        json.put("registerType", "phone");
        return this;
    }

    /**
     * 性别 true-男;false-女
     */
    public EventParamsBuilder putLabel(boolean label) throws Exception {
        // Gender is sent as text: true becomes male and false becomes female, never a JSON
        // boolean.
        json.put("label", label ? "male" : "female");
        return this;
    }

    public EventParamsBuilder putType(@NonNull String type) throws Exception {
        json.put("type", type);
        return this;
    }

    /**
     * 房间Id
     */
    public EventParamsBuilder putRoomId(long roomId) throws Exception {
        json.put("roomId", roomId);
        return this;
    }

    /**
     * 位置
     */
    public EventParamsBuilder putPosition(int position) throws Exception {
        json.put("position", position);
        return this;
    }

    public EventParamsBuilder putTab(String tab) throws Exception {
        // There is no null substitution here, unlike putTag and putPhoneNumber, so a null tab
        // leaves the tab key out of the payload.
        json.put("tab", tab);
        return this;
    }

    /**
     * 标签, 为空时传空字符串
     */
    public EventParamsBuilder putTag(String tag) throws Exception {
        json.put("tag", tag == null ? "" : tag);
        return this;
    }

    /**
     * 直播Id
     */
    public EventParamsBuilder putLiveId(long liveId) throws Exception {
        json.put("liveId", liveId);
        return this;
    }

    /**
     * 金额
     */
    public EventParamsBuilder putMoney(int money) throws Exception {
        json.put("money", money);
        return this;
    }

    /**
     * 错误类型
     */
    public EventParamsBuilder putErrorType(String errorType) throws Exception {
        // As with putTab, a null errorType drops the key rather than sending an empty string.
        json.put("errorType", errorType);
        return this;
    }

    public EventParamsBuilder putHostId(long hostId) throws Exception {
        json.put("hostId", hostId);
        return this;
    }

    /**
     * 对方用户id
     */
    public EventParamsBuilder putToUserId(long toUserId) throws Exception {
        json.put("toUserId", toUserId);
        return this;
    }

    public EventParamsBuilder putCount(int count) throws Exception {
        json.put("count", count);
        return this;
    }

    public EventParamsBuilder putClickType(String clickType) throws Exception {
        json.put("clickType", clickType);
        return this;
    }

    /**
     * 时长
     */
    public EventParamsBuilder putDuration(long duration) throws Exception {
        json.put("duration", duration);
        return this;
    }

    public EventParamsBuilder putActionType(String actionType) throws Exception {
        json.put("actionType", actionType);
        return this;
    }


    /**
     * 语音id
     */
    public EventParamsBuilder putVoiceId(String voiceId) throws Exception {
        // voiceId is stored as a string, unlike roomId, liveId and itemId, which are written as
        // JSON numbers.
        json.put("voiceId", voiceId);
        return this;
    }

    /**
     * 数量
     */
    public EventParamsBuilder putQuantity(int quantity) throws Exception {
        json.put("quantity", quantity);
        return this;
    }

    /**
     * 商品id
     */
    public EventParamsBuilder putItemId(long itemId) throws Exception {
        json.put("itemId", itemId);
        return this;
    }

    public EventParamsBuilder putReceiverId(long receiverId) throws Exception {
        json.put("receiverId", receiverId);
        return this;
    }

    public String toJsonString() {
        // Serialization goes through the instrumentation helper's static toString instead of
        // json.toString(). The builder is not reset, so later puts would show up in a later call.
        return NBSJSONObjectInstrumentation.toString(json);
    }
}
