/*
 * Bundles a track with optional access and audition properties and picks audio file paths out of
 * the track. The band getters return an empty string whenever the track, band or file is missing.
 * getSourceUrl uses them to choose the high band on Wi-Fi and the low band otherwise, querying the
 * connection state on each call.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.Serializable;

public class VoicePlayProperty implements Serializable {
   /**
    * The no-arg and protobuf constructors start with an empty Track, but the three-argument
    * constructor may store null, which every getter below guards against.
    */
   public Track track = new Track();
   public VoicePlayAccessProperty playAccessProperty;
   public VoiceAuditionProperty auditionProperty;

   public VoicePlayProperty() {
   }

   public VoicePlayProperty(Track track, VoicePlayAccessProperty playAccessProperty, VoiceAuditionProperty auditionProperty) {
      this.track = track;
      this.playAccessProperty = playAccessProperty;
      this.auditionProperty = auditionProperty;
   }

   /**
    * Absent nested messages leave playAccessProperty and auditionProperty null.
    */
   public VoicePlayProperty(LZModelsPtlbuf.voicePlayProperty playPropertyProperty) {
      if (playPropertyProperty.hasTrack()) {
         this.track = new Track(playPropertyProperty.getTrack());
      }

      if (playPropertyProperty.hasPlayAccessProperty()) {
         this.playAccessProperty = new VoicePlayAccessProperty(playPropertyProperty.getPlayAccessProperty());
      }

      if (playPropertyProperty.hasAuditionProperty()) {
         this.auditionProperty = new VoiceAuditionProperty(playPropertyProperty.getAuditionProperty());
      }

   }

   public String getHighBandFile() {
      return this.track != null && this.track.highBand != null ? StringUtils2.emptyIfNull(this.track.highBand.file) : "";
   }

   public String getLowBandFile() {
      return this.track != null && this.track.lowBand != null ? StringUtils2.emptyIfNull(this.track.lowBand.file) : "";
   }

   public String getSuperBandFile() {
      return this.track != null && this.track.superBand != null ? StringUtils2.emptyIfNull(this.track.superBand.file) : "";
   }

   /**
    * Can return an empty string when the chosen band has no file; it does not fall back to the
    * other band.
    */
   public String getSourceUrl() {
      return NetworkUtils.isWifiConnected(AppContext.getContext()) ? this.getHighBandFile() : this.getLowBandFile();
   }

   public boolean isHasSuperBand() {
      return !StringUtils2.isBlankOrNull(this.getSuperBandFile());
   }

   public boolean isHasHighBand() {
      return this.track != null && this.track.highBand != null && !StringUtils2.isBlankOrNull(this.track.highBand.file);
   }

   public boolean isHasLowBand() {
      return this.track != null && this.track.lowBand != null && !StringUtils2.isBlankOrNull(this.track.lowBand.file);
   }
}
