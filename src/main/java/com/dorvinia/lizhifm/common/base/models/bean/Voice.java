/*
 * Holds one audio item and fills it from three sources: a field-by-field constructor, a protobuf
 * message, or a JSON object through parseJson. Nested property objects carry playback tracks and
 * access bits, counters and flags, and detail text. The band and permission getters walk that
 * chain and fall back to empty strings or false when any link is null. getImageUrl falls back to
 * the jockey's cached portrait from UserStorage. equals checks core scalar fields, with string
 * fields compared case-insensitively, while compare is stricter on type and also checks jockeyName
 * and list sizes.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.support.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.json.JSONObject;

@NBSInstrumented
public class Voice implements Serializable, Item {
   public static final String VOICE_CONTRIBUTE_UPDATE_KEY = "voice_contribute_update_key";
   public long voiceId;
   public String name;
   public int state;
   public int duration;
   public int createTime;
   public long jockeyId;
   /**
    * Starts as an empty string so a Voice built without a jockey name does not carry null here;
    * the protobuf constructor overwrites it only when the field is present.
    */
   public String jockeyName = "";
   public String imageUrl;
   /**
    * Each list and property object is created up front, so the no-arg and protobuf paths never
    * leave them null; the ten-argument constructor, however, replaces the three property objects
    * with whatever it is given, null included.
    */
   public List<ProgramTag> tags = new LinkedList();
   public VoicePlayProperty playProperty = new VoicePlayProperty();
   public VoiceExProperty exProperty = new VoiceExProperty();
   public VoiceDetailProperty detailProperty = new VoiceDetailProperty();
   public List<VoiceOperateTag> voiceOperateTags = new ArrayList();

   public Voice() {
   }

   public void setJockeyName(String jockeyName) {
      this.jockeyName = jockeyName;
   }

   public Voice(long voiceId, String name, int duration, int createTime, long jockeyId, String imageUrl, List<ProgramTag> tags, VoicePlayProperty playProperty, VoiceExProperty exProperty, VoiceDetailProperty detailProperty) {
      this.voiceId = voiceId;
      this.name = name;
      this.duration = duration;
      this.createTime = createTime;
      this.jockeyId = jockeyId;
      this.imageUrl = imageUrl;
      // The tag list is copied into this object's own list rather than shared; a null argument
      // leaves it empty.
      if (tags != null) {
         this.tags.addAll(tags);
      }

      // The property objects are stored by reference, so later changes made through the caller's
      // objects show up here.
      this.playProperty = playProperty;
      this.exProperty = exProperty;
      this.detailProperty = detailProperty;
   }

   /**
    * Every scalar is copied only when the message reports it present, so absent fields keep Java
    * defaults (0 or null) or the field initialisers; nested messages are wrapped in their own
    * model constructors.
    */
   public Voice(LZModelsPtlbuf.voice protoVoice) {
      if (protoVoice.hasVoiceId()) {
         this.voiceId = protoVoice.getVoiceId();
      }

      if (protoVoice.hasName()) {
         this.name = protoVoice.getName();
      }

      if (protoVoice.hasState()) {
         this.state = protoVoice.getState();
      }

      if (protoVoice.hasDuration()) {
         this.duration = protoVoice.getDuration();
      }

      if (protoVoice.hasCreateTime()) {
         this.createTime = protoVoice.getCreateTime();
      }

      if (protoVoice.hasJockeyId()) {
         this.jockeyId = protoVoice.getJockeyId();
      }

      if (protoVoice.hasImageUrl()) {
         this.imageUrl = protoVoice.getImageUrl();
      }

      // Tags are appended to the list created by the field initialiser, keeping the order of the
      // message.
      if (protoVoice.getTagsCount() > 0) {
         for (LZModelsPtlbuf.programTag protoProgramTag : protoVoice.getTagsList()) {
            ProgramTag programTag = new ProgramTag();
            programTag.copyWithProtoBuf(protoProgramTag);
            this.tags.add(programTag);
         }
      }

      if (protoVoice.hasPlayProperty()) {
         this.playProperty = new VoicePlayProperty(protoVoice.getPlayProperty());
      }

      if (protoVoice.hasExProperty()) {
         this.exProperty = new VoiceExProperty(protoVoice.getExProperty());
      }

      if (protoVoice.hasDetailProperty()) {
         this.detailProperty = new VoiceDetailProperty(protoVoice.getDetailProperty());
      }

      if (protoVoice.getVoiceOperateTagsCount() > 0) {
         for (LZModelsPtlbuf.voiceOperateTag voiceOperateTag : protoVoice.getVoiceOperateTagsList()) {
            this.voiceOperateTags.add(new VoiceOperateTag(voiceOperateTag));
         }
      }

      if (protoVoice.hasJockeyName()) {
         this.jockeyName = protoVoice.getJockeyName();
      }

   }

   /**
    * Builds a per-item key by formatting the id in decimal, for example 42 gives
    * updateVoiceKey=42; the sibling methods below differ only in their prefix.
    */
   public static String notificationKey(long programID) {
      return String.format("updateVoiceKey=%d", programID);
   }

   public static String laudNotificationKey(long programID) {
      return String.format("updateVoiceLaudKey=%d", programID);
   }

   public static String propertyNotificationKey(long programID) {
      return String.format("updateVoicePropertyKey=%d", programID);
   }

   public static String programReadNotificationKey(long programID) {
      return String.format("voiceReadKey=%d", programID);
   }

   public static String programDownloadNotificationKey(long programID) {
      return String.format("voiceDownloadKey=%d", programID);
   }

   /**
    * Returns null for null input; otherwise always returns a Voice, even if every field fails.
    * Each key is read in its own try block, so a wrong-typed or malformed value is logged and
    * skipped while the remaining keys are still parsed.
    */
   public static Voice parseJson(JSONObject jsonOjb) {
      Voice voice = null;
      if (jsonOjb != null) {
         voice = new Voice();
         LogUtils.debug("parseJson json=%s", jsonOjb instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonOjb) : jsonOjb.toString());

         try {
            // Integer division drops the sub-second part before the int cast, e.g. 1500000000999
            // becomes 1500000000.
            if (jsonOjb.has("createTime")) {
               // milliseconds in the JSON, seconds in the model
               voice.createTime = (int)(jsonOjb.getLong("createTime") / 1000L);
            }
         } catch (Exception e) {
            LogUtils.error(e);
         }

         try {
            if (jsonOjb.has("duration")) {
               voice.duration = jsonOjb.getInt("duration");
            }
         } catch (Exception e) {
            LogUtils.error(e);
         }

         try {
            if (jsonOjb.has("")) {
               voice.voiceId = jsonOjb.getLong("");
            }
         } catch (Exception e) {
            LogUtils.error(e);
         }

         try {
            if (jsonOjb.has("imageUrl")) {
               voice.imageUrl = jsonOjb.optString("imageUrl", "");
            }
         } catch (Exception e) {
            LogUtils.error(e);
         }

         try {
            // Runs after imageUrl, so an image object whose original photo is present overrides a
            // plain imageUrl value; a missing original leaves the earlier value untouched.
            if (jsonOjb.has("image")) {
               Photo photo = Photo.parseJson(jsonOjb.getJSONObject("image"));
               if (photo != null && photo.original != null) {
                  voice.imageUrl = photo.original.file;
               }
            }
         } catch (Exception e) {
            LogUtils.error(e);
         }

         try {
            if (jsonOjb.has("name")) {
               voice.name = jsonOjb.getString("name");
            }
         } catch (Exception e) {
            LogUtils.error(e);
         }

         try {
            if (jsonOjb.has("state")) {
               voice.state = jsonOjb.getInt("state");
            }
         } catch (Exception e) {
            LogUtils.error(e);
         }

         try {
            // A fresh VoiceExProperty replaces the default one, so only replayCount is set and
            // every other counter stays 0.
            if (jsonOjb.has("replayCount")) {
               voice.exProperty = new VoiceExProperty();
               voice.exProperty.replayCount = jsonOjb.getInt("replayCount");
            }
         } catch (Exception e) {
            LogUtils.error(e);
         }

         try {
            // Likewise replaces detailProperty; because text is read afterwards into the same
            // object, shareUrl and text end up together.
            if (jsonOjb.has("shareUrl")) {
               voice.detailProperty = new VoiceDetailProperty();
               voice.detailProperty.shareUrl = jsonOjb.getString("shareUrl");
            }
         } catch (Exception e) {
            LogUtils.error(e);
         }

         try {
            if (jsonOjb.has("text")) {
               if (voice.detailProperty == null) {
                  voice.detailProperty = new VoiceDetailProperty();
               }

               voice.detailProperty.text = jsonOjb.getString("text");
            }
         } catch (Exception e) {
            LogUtils.error(e);
         }

         try {
            // The track is parsed with a null base and placed in a new VoicePlayProperty, which
            // has no access or audition property, so the permission getters then return false.
            if (jsonOjb.has("track")) {
               voice.playProperty = new VoicePlayProperty();
               voice.playProperty.track = Track.parseJson(jsonOjb.getJSONObject("track"), (Track)null);
            }
         } catch (Exception e) {
            LogUtils.error(e);
         }
      }

      return voice;
   }

   /**
    * Returns an empty string rather than null when the play property, track, super band or its
    * file is missing.
    */
   public String getSuperBandFile() {
      return this.playProperty != null && this.playProperty.track != null && this.playProperty.track.superBand != null ? StringUtils2.emptyIfNull(this.playProperty.track.superBand.file) : "";
   }

   /**
    * True only when the super band file is neither blank nor null; the high and low band checks
    * below inline the same null walk.
    */
   public boolean isHasSuperBand() {
      return !StringUtils2.isBlankOrNull(this.getSuperBandFile());
   }

   public boolean isHasHighBand() {
      return this.playProperty != null && this.playProperty.track != null && this.playProperty.track.highBand != null && !StringUtils2.isBlankOrNull(this.playProperty.track.highBand.file);
   }

   public boolean isHasLowBand() {
      return this.playProperty != null && this.playProperty.track != null && this.playProperty.track.lowBand != null && !StringUtils2.isBlankOrNull(this.playProperty.track.lowBand.file);
   }

   /**
    * When imageUrl is null or empty, looks up the jockey in UserStorage and uses the original
    * portrait file if full is true, else the thumbnail. If the user or the chosen portrait size is
    * missing, the null or empty imageUrl is returned as is.
    */
   public String getImageUrl(boolean full) {
      String defaultImage = this.imageUrl;
      if (defaultImage == null || defaultImage.isEmpty()) {
         User user = UserStorage.getInstance().getUser(this.jockeyId);
         if (full) {
            if (user != null && user.portrait != null && user.portrait.original != null && !StringUtils2.isEmpty(user.portrait.original.file)) {
               defaultImage = user.portrait.original.file;
            }
         } else if (user != null && user.portrait != null && user.portrait.thumb != null && !StringUtils2.isEmpty(user.portrait.thumb.file)) {
            defaultImage = user.portrait.thumb.file;
         }
      }

      return defaultImage;
   }

   /**
    * Each permission getter delegates to the access property's bit test and answers false whenever
    * the play or access property is null.
    */
   public boolean isUnauthorizedAllowDownload() {
      return this.playProperty != null && this.playProperty.playAccessProperty != null ? this.playProperty.playAccessProperty.isUnauthorizedAllowDownload() : false;
   }

   public boolean isUnauthorizedAllowPlay() {
      return this.playProperty != null && this.playProperty.playAccessProperty != null ? this.playProperty.playAccessProperty.isUnauthorizedAllowPlay() : false;
   }

   public boolean isAuthorizedAllowDownload() {
      return this.playProperty != null && this.playProperty.playAccessProperty != null ? this.playProperty.playAccessProperty.isAuthorizedAllowDownload() : false;
   }

   public boolean isAuthorizedAllowPlay() {
      return this.playProperty != null && this.playProperty.playAccessProperty != null ? this.playProperty.playAccessProperty.isAuthorizedAllowPlay() : false;
   }

   @Override
   public boolean equals(Object obj) {
      // Two Voices match when imageUrl and name agree ignoring case and createTime, voiceId,
      // state, duration and jockeyId are equal; tags, properties and jockeyName are not compared.
      // Anything that is not a Voice falls back to the inherited identity check.
      if (this == obj) {
         return true;
      } else if (obj != null && obj instanceof Voice) {
         Voice voice2 = (Voice)obj;

         try {
            return this.imageUrl.equalsIgnoreCase(voice2.imageUrl) && this.createTime == voice2.createTime && this.voiceId == voice2.voiceId && this.name.equalsIgnoreCase(voice2.name) && this.state == voice2.state && this.duration == voice2.duration && this.jockeyId == voice2.jockeyId;
         } catch (Exception e) {
            e.printStackTrace();
            return false;
         }
      } else {
         return super.equals(obj);
      }
   }

   @Override
   public String toString() {
      return "Voice{voiceId=" + this.voiceId + ", name='" + this.name + '\'' + ", state=" + this.state + ", duration=" + this.duration + ", createTime=" + this.createTime + ", jockeyId=" + this.jockeyId + ", imageUrl='" + this.imageUrl + '\'' + ", tags=" + this.tags + ", playProperty=" + this.playProperty + ", exProperty=" + this.exProperty + ", detailProperty=" + this.detailProperty + '}';
   }

   /**
    * Unlike equals, requires the exact same class, compares strings case-sensitively through the
    * null-safe helper below, includes jockeyName, and checks tags and voiceOperateTags only by
    * their sizes; the checks stop at the first difference.
    */
   public boolean compare(@NonNull Object other) {
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         Voice voice = (Voice)other;
         return this.voiceId != voice.voiceId ? false : (this.state != voice.state ? false : (this.duration != voice.duration ? false : (this.createTime != voice.createTime ? false : (this.jockeyId != voice.jockeyId ? false : (!this.equals(this.name, voice.name) ? false : (!this.equals(this.jockeyName, voice.jockeyName) ? false : (!this.equals(this.imageUrl, voice.imageUrl) ? false : (this.tags.size() != ((Voice)other).tags.size() ? false : this.voiceOperateTags.size() == ((Voice)other).voiceOperateTags.size()))))))));
      } else {
         return false;
      }
   }

   /**
    * Null-safe equality: two nulls match, one null does not, otherwise defers to a.equals(b).
    */
   private boolean equals(Object a, Object b) {
      return a == null && b == null ? true : a != null && b != null && a.equals(b);
   }
}
