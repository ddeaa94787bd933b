/*
 * Four integer state codes, with 10 set apart from the run 0 to 2.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

public class VoiceState {
   public static final int PUBLISHED = 0;
   public static final int REMOVED = 1;
   public static final int BANNED = 2;
   public static final int DRAFT = 10;
}
