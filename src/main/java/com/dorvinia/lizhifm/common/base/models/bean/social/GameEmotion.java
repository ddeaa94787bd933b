/*
 * Represents an in-game emotion. It is built either from a protocol message, with the type given
 * by the caller, or from JSON, where every key is optional.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏中的表情
 */
public class GameEmotion {
    /**
     * These hex codes are the values callers pass as the type to copyFrom.
     */
    public static final int TYPE_FOR_WEREWOLF = 0x1007;// 狼人杀中的自定义表情
    public static final int TYPE_FOR_VOICE_CHAT_ROOM = 0x104C;// 声音聊天中的自定义表情

    public long id;
    public int type;// 表情类型
    public String name;
    public String thumbUrl;
    public String materialUrl;
    public String materialSvgaUrl;

    /**
     * The type comes from the argument, not from the message, so the same message can be tagged
     * for either context.
     */
    public static GameEmotion copyFrom(LZGamePtlbuf.gameEmotion gameEmotion, int type) {
        GameEmotion model = new GameEmotion();
        model.id = gameEmotion.getId();
        model.type = type;
        model.name = gameEmotion.getName();
        model.thumbUrl = gameEmotion.getThumbUrl();
        model.materialUrl = gameEmotion.getMaterialUrl();
        model.materialSvgaUrl = gameEmotion.getMaterialSvgaUrl();
        return model;
    }

    @Override
    public String toString() {
        return "GameEmotion{" +
                "id=" + id +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", materialUrl='" + materialUrl + '\'' +
                ", materialSvgaUrl='" + materialSvgaUrl + '\'' +
                '}';
    }

    /**
     * Missing keys leave their defaults of 0 or null. A value of the wrong type makes the method
     * return null rather than a partial object, so callers must check for null. A null json is not
     * caught.
     */
    public static GameEmotion parse(JSONObject json) {
        try {
            GameEmotion emotion = new GameEmotion();
            if (json.has("id")) {
                emotion.id = json.getLong("id");
            }
            if (json.has("materialSvgaUrl")) {
                emotion.materialSvgaUrl = json.getString("materialSvgaUrl");
            }
            if (json.has("type")) {
                emotion.type = json.getInt("type");
            }
            if (json.has("name")) {
                emotion.name = json.getString("name");
            }
            if (json.has("thumbUrl")) {
                emotion.thumbUrl = json.getString("thumbUrl");
            }
            if (json.has("materialUrl")) {
                emotion.materialUrl = json.getString("materialUrl");
            }

            return emotion;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
