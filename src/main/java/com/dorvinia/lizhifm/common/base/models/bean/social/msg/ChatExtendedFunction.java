/*
 * A chat extended function entry, such as an in-chat action, a gallery shortcut or a camera
 * shortcut, filled from a protobuf message. copyFrom can refill an existing object. It records
 * whether the timestamp changed, and it drops the cached parsed Action when the action string
 * changes. getActionModel then parses the action JSON lazily, once per action string.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social.msg;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

@NBSInstrumented
public class ChatExtendedFunction {

	public static final int TYPE_ACTION = 0;
	public static final int TYPE_GALLEY = 1;
	public static final int TYPE_CAMERA = 2;
	
	public long id; // 动作id
	public String iconUrl; // 动作图标url
	public int iconDrawableResId; // 本地图标资源id
	public String title; // 标题
	public int type; // 动作类型, 0 为会话内动作, 1为跳转相册，2为跳转拍照
	public String action; // action描述
	public int order; // 排序字段
	public String timestamp;//改变时间
	public boolean isNewTimestamp; // 时间戳是否改变
    public boolean isOnlineServicePicture; //是否是在线客服更改的照片
	public boolean isOnlineServiceCamera;//是否是在线客服更改的摄像头
    public int chatType; // 会话类型

	/**
	 * Cache for the parsed action. It stays null until getActionModel succeeds, and copyFrom
	 * resets it to null when the action text changes.
	 */
	private Action actionModel;

	/**
	 * A null dst gives a new instance. Otherwise dst is updated in place, so its previous
	 * timestamp and action can be compared.
	 */
	public static ChatExtendedFunction copyFrom(
	        ChatExtendedFunction dst,
            LZSNSModelsPtlbuf.chatExtendedFunction src,
            int chatType) {
		if (dst == null) {
		    dst = new ChatExtendedFunction();
        }
		dst.id = src.getId();
        dst.chatType = chatType;
		dst.iconUrl = src.getIconUrl();
		dst.title = src.getTitle();
		dst.type = src.getType();
		dst.order = src.getOrder();

		if(!src.getAction().equals(dst.action)) {
            dst.action = src.getAction();
            dst.actionModel = null;
        }

        // Set true only when the new timestamp is non-empty and differs from the stored one. For
        // example, "100" followed by "101" gives true, while "101" followed by "" gives false. In
        // both cases the new value is then stored.
        dst.isNewTimestamp = !StringUtils2.isEmpty(src.getTimestamp()) && !src.getTimestamp().equals(dst.timestamp);
        dst.timestamp = src.getTimestamp();
		return dst;
	}

	/**
	 * After a failed parse the error is logged, null is returned, and actionModel stays null, so
	 * the next call tries the parse again.
	 */
	public Action getActionModel() {
		if(null == actionModel) {
			try {
				actionModel = Action.parseJson(NBSJSONObjectInstrumentation.init(action), "");
			} catch (Exception e) {
				LogUtils.error(e);
			}
		}
		return actionModel;
	}
}
