/*
 * Carries a voice's counters and two bit-flag words, filled directly, from a protobuf message, or
 * left at zero. Bit value 1 marks super quality and bit value 2 marks payment; the has methods
 * read them from checkFlag and the is methods from showFlag, so the same bit can be set in one
 * word and clear in the other.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

public class VoiceExProperty implements Serializable {
   private static final long FLAG_QUALITY_SUPER = 1L;
   private static final long FLAG_NEED_PAYMENT = 2L;
   public int commentCount;
   public int downloadCount;
   public int sharedCount;
   public int laudedCount;
   public int replayCount;
   public int voicePrice;
   public int playlistCollectedCount;
   public long showFlag;
   public long checkFlag;
   public int likeCount;

   /**
    * Sets nine of the ten fields; likeCount is left at 0.
    */
   public VoiceExProperty(int commentCount, int downloadCount, int sharedCount, int laudedCount, int replayCount, int voicePrice, int playlistCollectedCount, long showFlag, long checkFlag) {
      this.commentCount = commentCount;
      this.downloadCount = downloadCount;
      this.sharedCount = sharedCount;
      this.laudedCount = laudedCount;
      this.replayCount = replayCount;
      this.voicePrice = voicePrice;
      this.playlistCollectedCount = playlistCollectedCount;
      this.showFlag = showFlag;
      this.checkFlag = checkFlag;
   }

   public VoiceExProperty() {
   }

   /**
    * Copies only the fields the message marks present, leaving the others at 0.
    */
   public VoiceExProperty(LZModelsPtlbuf.voiceExProperty protoVoiceExProperty) {
      if (protoVoiceExProperty.hasCommentCount()) {
         this.commentCount = protoVoiceExProperty.getCommentCount();
      }

      if (protoVoiceExProperty.hasDownloadCount()) {
         this.downloadCount = protoVoiceExProperty.getDownloadCount();
      }

      if (protoVoiceExProperty.hasSharedCount()) {
         this.sharedCount = protoVoiceExProperty.getSharedCount();
      }

      if (protoVoiceExProperty.hasLaudedCount()) {
         this.laudedCount = protoVoiceExProperty.getLaudedCount();
      }

      if (protoVoiceExProperty.hasReplayCount()) {
         this.replayCount = protoVoiceExProperty.getReplayCount();
      }

      if (protoVoiceExProperty.hasVoicePrice()) {
         this.voicePrice = protoVoiceExProperty.getVoicePrice();
      }

      if (protoVoiceExProperty.hasPlaylistCollectedCount()) {
         this.playlistCollectedCount = protoVoiceExProperty.getPlaylistCollectedCount();
      }

      if (protoVoiceExProperty.hasShowFlag()) {
         this.showFlag = protoVoiceExProperty.getShowFlag();
      }

      if (protoVoiceExProperty.hasCheckFlag()) {
         this.checkFlag = protoVoiceExProperty.getCheckFlag();
      }

      if (protoVoiceExProperty.hasLikeCount()) {
         this.likeCount = protoVoiceExProperty.getLikeCount();
      }

   }

   /**
    * Masks a single bit and compares it to itself, so other bits do not matter: checkFlag 3 gives
    * true for both has checks, checkFlag 2 only for hasNeedPayment.
    */
   public boolean hasQualitySuper() {
      return (this.checkFlag & 1L) == 1L;
   }

   /**
    * Same test on showFlag: showFlag 1 makes isQualitySuper true and isNeedPayment false.
    */
   public boolean isQualitySuper() {
      return (this.showFlag & 1L) == 1L;
   }

   public boolean hasNeedPayment() {
      return (this.checkFlag & 2L) == 2L;
   }

   public boolean isNeedPayment() {
      return (this.showFlag & 2L) == 2L;
   }
}
