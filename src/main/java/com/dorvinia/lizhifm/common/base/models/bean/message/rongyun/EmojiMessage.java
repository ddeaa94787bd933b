/*
 * Custom io.rong message content for an emoji message: sticker id, section codes, display text and
 * extra, plus the sender and mention info kept by MessageContent. It travels in two forms. encode
 * and the byte[] constructor use UTF-8 JSON, while writeToParcel and the Parcel constructor use a
 * Parcel, and each pair must agree on keys or order. New messages are built with obtain. The
 * sections stay a JSON array string until getMsgCodes parses them.
 */
package com.dorvinia.lizhifm.common.base.models.bean.message.rongyun;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情消息：表情包 id、各段表情编码与显示文字
 */
@MessageTag(value = "Lizhi:EmojiMsg", flag = 3)
public class EmojiMessage extends MessageContent {

    /** 消息类型：0 文字里夹表情，1 整条是表情包里的大表情 */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_STICKER = 1;

    /**
     * A null or empty id makes getMsgType report TYPE_TEXT.
     */
    private String emojiId;
    /**
     * Kept as JSON array text so parcel writes pass it through unchanged; getMsgCodes parses it
     * again on every call.
     */
    private String sections;
    private String text;
    private String extra;

    /**
     * Parcelable needs this; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<EmojiMessage> CREATOR = new Parcelable.Creator<EmojiMessage>() {
        @Override
        public EmojiMessage createFromParcel(Parcel source) {
            return new EmojiMessage(source);
        }

        @Override
        public EmojiMessage[] newArray(int size) {
            return new EmojiMessage[size];
        }
    };

    /**
     * A null sections array leaves the field null, and encode then writes no sections key. extra
     * stays null until setExtra.
     */
    public static EmojiMessage obtain(String emojiId, JSONArray sections, String text) {
        EmojiMessage message = new EmojiMessage();
        message.emojiId = emojiId;
        message.sections = sections != null ? sections.toString() : null;
        message.text = text;
        return message;
    }

    /**
     * Private, so callers build messages through obtain.
     */
    private EmojiMessage() {
    }

    /**
     * Read order must mirror writeToParcel: emojiId, sections, text, extra, user, mention;
     * changing one side alone misreads every later field.
     */
    public EmojiMessage(Parcel in) {
        emojiId = ParcelUtils.readFromParcel(in);
        sections = ParcelUtils.readFromParcel(in);
        text = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    /**
     * Decodes what encode produces. On bad JSON the error is logged and fields read before the
     * failure are kept, with the rest left null.
     */
    public EmojiMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            emojiId = json.optString("emojiId", null);
            // getJSONArray throws if sections is not an array; that is caught below, so text,
            // extra and user stay null.
            sections = json.has("sections") ? json.getJSONArray("sections").toString() : null;
            text = json.optString("text", null);
            extra = json.optString("extra", null);
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
            // The key must match the one encode writes.
            if (json.has("metioned")) {
                setMentionedInfo(parseJsonToMentionInfo(json.getJSONObject("metioned")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            LogUtils.error(e);
        }
    }

    public String getMsgString() {
        return text;
    }

    /**
     * Null or empty emojiId gives TYPE_TEXT; any other id gives TYPE_STICKER.
     */
    public int getMsgType() {
        return TextUtils.isEmpty(emojiId) ? TYPE_TEXT : TYPE_STICKER;
    }

    /**
     * 各段表情的编码，按出现顺序
     */
    public List<String> getMsgCodes() {
        // Returns a new list on each call: empty when sections is null or empty, and on a parse
        // error only the codes read before the failure.
        List<String> codes = new ArrayList<>();
        if (!TextUtils.isEmpty(sections)) {
            try {
                JSONArray array = new JSONArray(sections);
                for (int i = 0; i < array.length(); i++) {
                    codes.add(array.getString(i));
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
        return codes;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so a null id or text writes no key, and the byte[]
            // constructor reads it back as null.
            json.putOpt("emojiId", emojiId);
            if (sections != null) {
                // Written as a real JSON array, not quoted text, to match getJSONArray on decode.
                json.put("sections", new JSONArray(sections));
            }
            json.putOpt("text", text);
            // An empty extra is left out, so it decodes as null.
            if (!TextUtils.isEmpty(extra)) {
                json.put("extra", extra);
            }
            if (getJSONUserInfo() != null) {
                json.putOpt("user", getJSONUserInfo());
            }
            if (getJsonMentionInfo() != null) {
                json.putOpt("metioned", getJsonMentionInfo());
            }
            return json.toString().getBytes("UTF-8");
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
        ParcelUtils.writeToParcel(dest, emojiId);
        ParcelUtils.writeToParcel(dest, sections);
        ParcelUtils.writeToParcel(dest, text);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }
}
