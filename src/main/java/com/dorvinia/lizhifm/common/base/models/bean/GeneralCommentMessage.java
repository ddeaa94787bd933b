/*
 * Turns a pushed message whose raw payload is UTF-8 JSON into a comment notification, filling
 * sender, content, target object and reply fields through copyFrom. The target comes from the
 * first key present among program, special and playlist, which also sets type and generalId.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

@NBSInstrumented
/**
 * 评论类，通用评论消息
 *
 */
public class GeneralCommentMessage {
    public static final int TYPE_PROGRAM_GENERAL_COMMENT = 1;//声音评论
    public static final int TYPE_SPECIAL_GENERAL_COMMENT = 2;//专题评论
    public static final int TYPE_PLAYLIST_GENERAL_COMMENT = 3;//歌单评论
    public static final int TYPE_GENERAL_COMMENT_LAUD = 1;//已赞
    public static final int TYPE_GENERAL_COMMENT_UNLAUD = 0;//未赞

    public static final int READ_STATE_READED = 1;  //已读
    public static final int READ_STATE_UNREAD = 0;   //未读

    public long id;//消息id
    public int laudFlag  ;//赞的状态
    public long generalId;//声音、专题或歌单id
    public long commentId;//评论id
    public SimpleUser fromUser;//评论人
    public boolean notify;
    public int time;
    public int type;//评论的类型
    public String content;//评论内容
    public SimpleUser toUser;//被评论人
    public String originContent;//被评论人原始评论
    public Voice program;
    public Special special;
    public PlayList playlist;

    public  int readState;//阅读状态
    /**
     * 包括自定义字段和protobuf解析
     * @param msg  消息，原始数据为JSON
     * @param laudFlag 赞的状态
     */
    public void copyFrom(LZModelsPtlbuf.msg msg,int laudFlag) {
        try {
            id = msg.getMsgId();
            JSONObject  obj = new JSONObject(msg.getRawData().toStringUtf8());
            LogUtils.debug(" GeneralCommentMessage json=%s",obj.toString());
            if (obj.has("fromUser")) {
                JSONObject fromUserJsonObject=obj.getJSONObject("fromUser");
                fromUser = new SimpleUser(fromUserJsonObject);
            }
            if (obj.has("content")) {
                content = obj.getString("content");
            }
            if (obj.has("notify")) {
                notify = obj.getBoolean("notify");
            }
            if (obj.has("time")) {
                time = obj.getInt("time");
            }
            // program takes precedence over special and playlist when several keys exist; if none
            // is present, type and generalId keep their values. type is still set when the parsed
            // target is null, but generalId is then left unchanged.
            if (obj.has("program")) {
                program = Voice.parseJson(obj.getJSONObject("program"));
                if(program != null)
                {
                    generalId = program.voiceId;
                }
                type = TYPE_PROGRAM_GENERAL_COMMENT;//声音评论
            } else if (obj.has("special")) {
                special = Special.parseJson(obj.getJSONObject("special"));
                if(special != null)
                {
                    generalId = special.id;
                }
                type = TYPE_SPECIAL_GENERAL_COMMENT;//专题评论
            } else if (obj.has("playlist")) {
                // Unlike the other two targets, playlist is read as a string and handed to
                // PlayList.fromJson.
                playlist = PlayList.fromJson(obj.getString("playlist"));
                if(playlist != null)
                {
                    generalId = playlist.id;
                }
                type = TYPE_PLAYLIST_GENERAL_COMMENT;//歌单评论
            }
            if (obj.has("commentId")) {
                commentId = obj.getLong("commentId");
            }
            if (obj.has("toUser")) {
                JSONObject  toUserJsonObject = obj.getJSONObject("toUser");
                toUser = new SimpleUser(toUserJsonObject);
            }
            if (obj.has("originContent")) {
                originContent = obj.getString("originContent");
            }

            this.laudFlag = laudFlag;
            // Each copied message starts unread, whatever the payload says.
            readState = READ_STATE_UNREAD; //未读
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
