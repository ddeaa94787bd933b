/*
 * Parses and rebuilds the JSON of a private-message link card: text plus an optional card entity
 * with image, tag, titles and an action. parseJson builds the outer object and hands the card
 * object to CardEntity.parseJson, which in turn hands the action to Action.parseJson; toJson walks
 * the same path back. Any parse failure at any level makes the outer parseJson return null, while
 * toJson logs failures and returns what it has built so far.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信的链接卡片
 */
@NBSInstrumented
public class ChatLinkCard {

    public String text = "";
    public CardEntity card;
    /**
     * Keeps the exact string passed to parseJson; toJson does not write it back.
     */
    public String rawData;

    public static ChatLinkCard parseJson(String content) {
        ChatLinkCard chatLinkCard = new ChatLinkCard();
        chatLinkCard.rawData = content;
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
            if (jsonObject != null) {
                if (jsonObject.has("text")) {
                    chatLinkCard.text = jsonObject.getString("text");
                }
                if (jsonObject.has("card")) {
                    chatLinkCard.card = CardEntity.parseJson(jsonObject.getJSONObject("card"));
                }
            }
            return chatLinkCard;
        } catch (Exception e) {
            // Any exception, including a malformed string or a card value of the wrong type,
            // discards the whole card instead of returning a partly filled one.
            return null;
        }
    }

    /**
     * The text key is always written, even when the parsed input lacked it; card is added only
     * when set.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", text);
            if (card != null) {
                jsonObject.put("card", card.toJson());
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return jsonObject;
    }

    @NBSInstrumented
    public static class CardEntity {

        public static final int LINK_TYPE_CARD = 0;//卡片
        public static final int LINK_TYPE_IMG = 1;//图床

        public int type;
        public double aspect;
        public String imageUrl = "";
        public String tag = "";
        public String title = "";
        public String subtitle = "";
        public Action action;

        /**
         * Missing keys keep the initial field values; a present key with the wrong type throws
         * JSONException, which the outer parseJson turns into null.
         */
        public static CardEntity parseJson(JSONObject jsonObject) throws JSONException {
            CardEntity entity = new CardEntity();
            if (jsonObject != null) {
                if (jsonObject.has("type")) {
                    entity.type = jsonObject.getInt("type");
                }
                if (jsonObject.has("aspect")) {
                    entity.aspect = jsonObject.getDouble("aspect");
                }
                if (jsonObject.has("imageUrl")) {
                    entity.imageUrl = jsonObject.getString("imageUrl");
                }
                if (jsonObject.has("tag")) {
                    entity.tag = jsonObject.getString("tag");
                }
                if (jsonObject.has("title")) {
                    entity.title = jsonObject.getString("title");
                }
                if (jsonObject.has("subtitle")) {
                    entity.subtitle = jsonObject.getString("subtitle");
                }
                if (jsonObject.has("action")) {
                    // The action is stored as a JSON string nested inside the card, so it is read
                    // as a string and parsed a second time; toJson mirrors this by writing
                    // action.toJsonString().
                    entity.action = Action.parseJson(NBSJSONObjectInstrumentation.init(jsonObject.getString("action")), "");
                }
            }
            return entity;
        }

        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
                jsonObject.put("aspect", aspect);
                // The strings start non-null but are public, so a null assigned later is skipped
                // here instead of being written.
                if (imageUrl != null) {
                    jsonObject.put("imageUrl", imageUrl);
                }
                if (tag != null) {
                    jsonObject.put("tag", tag);
                }
                if (title != null) {
                    jsonObject.put("title", title);
                }
                if (subtitle != null) {
                    jsonObject.put("subtitle", subtitle);
                }
                if (action != null) {
                    jsonObject.put("action", action.toJsonString());
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
            return jsonObject;
        }

    }

}
