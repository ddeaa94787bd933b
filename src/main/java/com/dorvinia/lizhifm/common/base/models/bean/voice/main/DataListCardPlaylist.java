/*
 * Converts a dataListCardPlaylist protobuf message into a playlist card for a list, copying
 * optional fields only when the message has them. The embedded playlist is wrapped in a
 * SimplePlaylistCard, and each voice wrapper becomes a VoiceWrapper. moreTitle is derived from the
 * playlist's voice count, and showFeedbackIcon reads the feedback flag.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice.main;

import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceWrapper;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单列表卡片
 */
public class DataListCardPlaylist {

    public SimplePlaylistCard playlist;
    public String title;
    public String moreTitle;
    public String moreAction;
    public int style;
    /**
     * Stays -1 when the message carries no abTest value, so -1 marks an absent value.
     */
    public int abTest = -1;

    public int isReportRmd;// 是否要上报这条数据的AB test的点击
    public int showFeedbackBtn;// 是否展示反馈按钮。当showFeedbackBtn为1时展示。
    public String operateTag;// 运营标签.可以为空,为空表示没有运营标签
    public static final int TYPE = 9;
    /**
     * Stays null, not empty, when the message has no voices.
     */
    public List<VoiceWrapper> voiceList;

    // 运营标签
    public String playlistOperateTag;

    public DataListCardPlaylist(LZModelsPtlbuf.dataListCardPlaylist pb) {
        if (pb.hasMoreAction()) {
            moreAction = pb.getMoreAction();
        }
        if (pb.hasPlaylist()) {
            playlist = new SimplePlaylistCard(pb.getPlaylist());
            // The "more" label is the voice count as text, so 12 voices gives "12"; without a
            // playlist, moreTitle stays null.
            moreTitle = String.valueOf(playlist.voicesCount);
        }

        if (pb.hasMoreAction()) {
            moreAction = pb.getMoreAction();
        }

        if (pb.hasTitle()) {
            title = pb.getTitle();
        }

        if (pb.hasStyle()) {
            style = pb.getStyle();
        }

        // Builds a fresh list in message order, with one VoiceWrapper for each entry.
        if (pb.getVoicesCount() > 0){
            List<LZModelsPtlbuf.voiceWrapper> wrapperList = pb.getVoicesList();
             List<VoiceWrapper> list = new ArrayList<>();
             for (LZModelsPtlbuf.voiceWrapper wrapper : wrapperList) {
                 list.add(new VoiceWrapper(wrapper));
             }
             voiceList = list;
        }

        if (pb.hasIsReportRmd()){
            isReportRmd = pb.getIsReportRmd();
        }

        if(pb.hasShowFeedbackBtn()){
            showFeedbackBtn = pb.getShowFeedbackBtn();
        }

        if(pb.hasOperateTag()){
            operateTag = pb.getOperateTag();
        }

        if(pb.hasAbTest()){
            abTest = pb.getAbTest();
        }

        if (pb.hasPlaylistOperateTag()){
            playlistOperateTag = pb.getPlaylistOperateTag();
        }

    }


    /**
     * Only the value 1 shows the button; 0 or any other value hides it.
     */
    public boolean showFeedbackIcon(){
        return  showFeedbackBtn == 1;
    }
}
