/*
 * Models a link card shared as JSON: a raw string, a text, a card text and a nested CardEntity
 * with display fields and an Action. parseJson keeps the raw string, parses the object and hands
 * the card key to CardEntity.parseJson; toJson goes the other way but writes only text and the
 * card. The Action travels as a JSON string inside the card, parsed again on read and written back
 * through toJsonString.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VoiceLinkCard {
   public String rawData;
   public VoiceLinkCard.CardEntity card;
   public String text = "";
   public String cardText = "";

   /**
    * Any exception, from malformed JSON, a wrong-typed value or the nested card parse, discards
    * the whole result and returns null; otherwise rawData is kept exactly as passed in.
    */
   public static VoiceLinkCard parseJson(String json) {
      VoiceLinkCard voiceLinkCard = new VoiceLinkCard();
      voiceLinkCard.rawData = json;

      try {
         JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
         if (jsonObject != null) {
            if (jsonObject.has("text")) {
               voiceLinkCard.text = jsonObject.getString("text");
            }

            if (jsonObject.has("card")) {
               voiceLinkCard.card = VoiceLinkCard.CardEntity.parseJson(jsonObject.getJSONObject("card"));
            }

            if (jsonObject.has("cardText")) {
               voiceLinkCard.cardText = jsonObject.getString("cardText");
            }
         }
      } catch (Exception e) {
         voiceLinkCard = null;
      }

      return voiceLinkCard;
   }

   /**
    * Errors from put are logged, and whatever was added before them is still returned.
    */
   public JSONObject toJson() {
      JSONObject jsonObject = new JSONObject();

      try {
         jsonObject.put("text", this.text);
         if (this.card != null) {
            jsonObject.put("card", this.card.toJson());
         }
      } catch (Exception e) {
         LogUtils.error(e);
      }

      return jsonObject;
   }

   @NBSInstrumented
   public static class CardEntity {
      public double aspect;
      public String iconUrl = "";
      public String voiceName = "";
      public String jockeyName = "";
      public String duration = "";
      public Action action;

      /**
       * Throws JSONException on a wrong-typed value instead of catching it, leaving the caller to
       * handle it; a null object yields a card with default values.
       */
      public static VoiceLinkCard.CardEntity parseJson(JSONObject jsonObject) throws JSONException {
         VoiceLinkCard.CardEntity cardEntity = new VoiceLinkCard.CardEntity();
         if (jsonObject != null) {
            if (jsonObject.has("aspect")) {
               cardEntity.aspect = jsonObject.getDouble("aspect");
            }

            if (jsonObject.has("iconUrl")) {
               cardEntity.iconUrl = jsonObject.getString("iconUrl");
            }

            if (jsonObject.has("voiceName")) {
               cardEntity.voiceName = jsonObject.getString("voiceName");
            }

            if (jsonObject.has("jockeyName")) {
               cardEntity.jockeyName = jsonObject.getString("jockeyName");
            }

            if (jsonObject.has("duration")) {
               cardEntity.duration = jsonObject.getString("duration");
            }

            // The action value is read as a string and parsed as its own JSON object, matching
            // toJson, which stores the action as a string.
            if (jsonObject.has("action")) {
               cardEntity.action = Action.parseJson(NBSJSONObjectInstrumentation.init(jsonObject.getString("action")), "");
            }
         }

         return cardEntity;
      }

      public JSONObject toJson() {
         JSONObject jsonObject = new JSONObject();

         try {
            // aspect is always written; the string fields are written only when non-null, and
            // action only when present.
            jsonObject.put("aspect", this.aspect);
            if (this.iconUrl != null) {
               jsonObject.put("iconUrl", this.iconUrl);
            }

            if (this.voiceName != null) {
               jsonObject.put("voiceName", this.voiceName);
            }

            if (this.jockeyName != null) {
               jsonObject.put("jockeyName", this.jockeyName);
            }

            if (this.duration != null) {
               jsonObject.put("duration", this.duration);
            }

            if (this.action != null) {
               jsonObject.put("action", this.action.toJsonString());
            }
         } catch (Exception e) {
            LogUtils.error(e);
         }

         return jsonObject;
      }
   }
}
