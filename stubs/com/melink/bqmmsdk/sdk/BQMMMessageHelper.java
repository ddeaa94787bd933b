// Stand-in for the BQMM emoji keyboard SDK (com.melink), which no registry serves; it has no sticker store, so only typed text and the code's own emoji are sent.
// Encodes what is sent: an emoji as its code in brackets, text as it is; the data form is a JSON array of
// [content, type] pairs, type "1" for an emoji and "0" for text.
package com.melink.bqmmsdk.sdk;

import com.melink.bqmmsdk.bean.Emoji;

import org.json.JSONArray;

import java.util.List;

public class BQMMMessageHelper {
    public static String getFaceMessageString(Emoji emoji) {
        return "[" + emoji.getEmoCode() + "]";
    }

    public static JSONArray getFaceMessageData(Emoji emoji) {
        JSONArray data = new JSONArray();
        data.put(new JSONArray().put(emoji.getEmoCode()).put("1"));
        return data;
    }

    public static String getMixedMessageString(List<Object> content) {
        StringBuilder sb = new StringBuilder();
        for (Object item : content) {
            sb.append(item instanceof Emoji ? getFaceMessageString((Emoji) item) : String.valueOf(item));
        }
        return sb.toString();
    }

    public static JSONArray getMixedMessageData(List<Object> content) {
        JSONArray data = new JSONArray();
        for (Object item : content) {
            if (item instanceof Emoji) {
                data.put(new JSONArray().put(((Emoji) item).getEmoCode()).put("1"));
            } else {
                data.put(new JSONArray().put(String.valueOf(item)).put("0"));
            }
        }
        return data;
    }
}
