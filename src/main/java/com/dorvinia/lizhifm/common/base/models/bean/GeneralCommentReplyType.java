/*
 * Source-retained IntDef limiting an int to the reply target codes 0, 1, 3, 4 and 5; 2 is not an
 * accepted value.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 通用评论相关的类型
 */

@Retention(RetentionPolicy.SOURCE)
@IntDef({ GeneralCommentReplyType.VOICE, GeneralCommentReplyType.SPECIAL, GeneralCommentReplyType.CLOCK_IN,GeneralCommentReplyType.PLAYLIST, GeneralCommentReplyType.TREND})
public @interface GeneralCommentReplyType{
    //0 声音，1 专题，3 打卡，4 歌单，5 动态
    int VOICE = 0;
    int SPECIAL = 1;
    int CLOCK_IN = 3;
    int PLAYLIST = 4;
    int TREND = 5;
}
