/*
 * Holds the settings for an image pop-up and fills them from a protocol-buffer imageDialog
 * message. parseFromPtlbuf copies only the fields the message marks as present. Absent fields keep
 * their current values: the defaults 0 or null, or whatever an earlier parse left.
 */
package com.dorvinia.lizhifm.model.util;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片弹窗结构
 *
 */
public class ImageDialog {
    /**
     * 弹窗ID
     */
    public long id;
    /**
     * 点击事件处理
     */
    public Action action;
    /**
     * 长宽比
     */
    public float aspect;
    /**
     * 弹窗位置
     */
    public int position;
    /**
     * 延迟
     */
    public int delay;
    /**
     * 弹窗结束时间
     */
    public int endTime;
    /**
     * 弹窗开始时间
     */
    public int startTime;
    /**
     * 弹窗间隔
     */
    public int interval;
    /**
     * 弹窗图片
     */
    public String image;

    /**
     * Neither condition nor position is assigned by parseFromPtlbuf.
     */
    public Condition condition;

    /**
     * 是否显示「不再提醒」提示，1 显示，0 不显示
     */
    public int showNeverRemind;

    public void parseFromPtlbuf(LZModelsPtlbuf.imageDialog imageDialog) {
        if (imageDialog.hasId()) {
            id = imageDialog.getId();
        }
        if (imageDialog.hasAction()) {
            try {
                // The action text is parsed as JSON. Malformed text is logged as a JSONException
                // and leaves action unchanged.
                LogUtils.debug("action=%s", imageDialog.getAction());
                action = Action.parseJson(new JSONObject(imageDialog.getAction()), "");
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
        if (imageDialog.hasAspect()) {
            aspect = imageDialog.getAspect();
        }
        if (imageDialog.hasDelay()) {
            delay = imageDialog.getDelay();
        }
        if (imageDialog.hasEndTime()) {
            endTime = imageDialog.getEndTime();
        }
        if (imageDialog.hasStartTime()) {
            startTime = imageDialog.getStartTime();
        }
        if (imageDialog.hasImage()) {
            image = imageDialog.getImage();
        }
        if (imageDialog.hasInterval()) {
            interval = imageDialog.getInterval();
        }
        if (imageDialog.hasShowNeverRemind()) {
            // The message's boolean becomes 1 for true and 0 for false, matching the field's
            // documented values.
            showNeverRemind = imageDialog.getShowNeverRemind() ? 1 : 0;
        }
    }
}
