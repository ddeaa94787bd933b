/*
 * Custom io.rong message carrying a chat-room game emotion as raw JSON text, plus the sender kept
 * by MessageContent. The JSON travels unchanged through encode, the byte[] constructor and the
 * parcel. It becomes a GameLogicalEmotion only when getLogicalGameEmotion parses it with Gson.
 * Only the raw text and the user are written out, never the parsed object.
 */
package com.dorvinia.lizhifm.common.base.models.bean.message.rongyun;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorvinia.lizhifm.common.base.models.bean.social.GameLogicalEmotion;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.google.gson.Gson;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声聊房里的游戏表情消息，内容是 GameLogicalEmotion 的 json
 */
@MessageTag(value = "Lizhi:GameEmotionMsg", flag = 3)
public class GameEmotionMsg extends MessageContent {

    private String emotionJson;
    /**
     * Parse cache filled by getLogicalGameEmotion; it is not encoded or parceled, so a rebuilt
     * message parses again.
     */
    private GameLogicalEmotion logicalGameEmotion;

    /**
     * Parcelable needs this; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<GameEmotionMsg> CREATOR = new Parcelable.Creator<GameEmotionMsg>() {
        @Override
        public GameEmotionMsg createFromParcel(Parcel source) {
            return new GameEmotionMsg(source);
        }

        @Override
        public GameEmotionMsg[] newArray(int size) {
            return new GameEmotionMsg[size];
        }
    };

    public static GameEmotionMsg obtain(String emotionJson) {
        return new GameEmotionMsg(emotionJson);
    }

    public GameEmotionMsg(String emotionJson) {
        this.emotionJson = emotionJson;
    }

    /**
     * Read order must mirror writeToParcel: emotion text first, then user info.
     */
    public GameEmotionMsg(Parcel in) {
        this.emotionJson = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * On bad JSON the error is logged and emotionJson stays null, so getLogicalGameEmotion returns
     * null.
     */
    public GameEmotionMsg(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            if (jsonObject.has("emotion")) {
                // getString throws when the value is JSON null; that is caught below.
                this.emotionJson = jsonObject.getString("emotion");
            }
            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            LogUtils.error(e);
        }
    }

    /**
     * 解析出的表情；json 为空或无法解析时为 null
     */
    public GameLogicalEmotion getLogicalGameEmotion() {
        // Parses once and caches the result; after a failed parse the cache stays null, so the
        // next call tries again.
        if (logicalGameEmotion == null && !TextUtils.isEmpty(emotionJson)) {
            try {
                // Any exception, including Gson syntax errors, is caught so a bad payload only
                // yields null.
                logicalGameEmotion = new Gson().fromJson(emotionJson, GameLogicalEmotion.class);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        return logicalGameEmotion;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops the key when the value is null, and decoding then leaves emotionJson
            // null.
            jsonObject.put("emotion", emotionJson);
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
            return jsonObject.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            LogUtils.error(e);
            // Callers receive null when encoding fails.
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        ParcelUtils.writeToParcel(dest, emotionJson);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
