/*
 * Copies a purchasable product's price, sale and tip fields out of a protobuf message, leaving
 * absent fields at Java defaults.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class VoiceProduct {
   public int price;
   public String rawData;
   public long id;
   public boolean isSale;
   public float disCount;
   public float originalPrice;
   public int tipsThreshold;
   public String tipsText;

   public VoiceProduct(LZModelsPtlbuf.voiceProduct protoVoiceProduct) {
      if (protoVoiceProduct.hasPrice()) {
         this.price = protoVoiceProduct.getPrice();
      }

      if (protoVoiceProduct.hasRawData()) {
         this.rawData = protoVoiceProduct.getRawData();
      }

      if (protoVoiceProduct.hasId()) {
         this.id = protoVoiceProduct.getId();
      }

      // The sale flag arrives as a number; only 1 counts as on sale, and any other value, 2
      // included, gives false.
      if (protoVoiceProduct.hasIsSale()) {
         this.isSale = protoVoiceProduct.getIsSale() == 1;
      }

      if (protoVoiceProduct.hasDisCount()) {
         this.disCount = protoVoiceProduct.getDisCount();
      }

      if (protoVoiceProduct.hasOriginalPrice()) {
         this.originalPrice = protoVoiceProduct.getOriginalPrice();
      }

      if (protoVoiceProduct.hasTipsThreshold()) {
         this.tipsThreshold = protoVoiceProduct.getTipsThreshold();
      }

      if (protoVoiceProduct.hasTipsText()) {
         this.tipsText = protoVoiceProduct.getTipsText();
      }

   }
}
