/*
 * Builds a home card section header from the protobuf cardSectionHeader message and decodes its
 * optional JSON extendData into a PlaylistSetExtendDataBean. The superclass constructor runs
 * first. Then extendData is copied into the inherited field and, if it is not blank, parsed by
 * Gson into the superclass's typed extendDataBean. A parse failure is printed and leaves this
 * constructor's assignment undone.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;

import java.io.Serializable;

/**
 * 首页卡片组头部 电台 extendData实体类
 */
@NBSInstrumented
public class CardPlaylistSetHeaderExtendData extends CardSectionHeader<CardPlaylistSetHeaderExtendData.PlaylistSetExtendDataBean> {


    public CardPlaylistSetHeaderExtendData(LZModelsPtlbuf.cardSectionHeader cardSectionHeader) {
        super(cardSectionHeader);
        if (cardSectionHeader.hasExtendData()) {
            extendData = cardSectionHeader.getExtendData();
            // Parsing is skipped for absent extendData and for text that
            // StringUtils2.isBlankOrNull accepts.
            if (!StringUtils2.isBlankOrNull(extendData)) {
                try {
                    Gson gson = new Gson();
                    String json = extendData;
                    // The negated instanceof test is always false, so parsing always goes through
                    // NBSGsonInstrumentation.fromJson.
                    extendDataBean = !(gson instanceof Gson) ? gson.fromJson(json, PlaylistSetExtendDataBean.class)
                            : NBSGsonInstrumentation.fromJson(gson, json, PlaylistSetExtendDataBean.class);
                } catch (JsonSyntaxException e) {
                    // Only JsonSyntaxException is caught, and it is merely printed.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gson fills playlistsType, moreTitle and playlistSetName from JSON keys with those exact
     * names. Numeric keys that are absent stay 0, and an absent name stays null.
     */
    public class PlaylistSetExtendDataBean extends BaseExtendDataBean implements Serializable {
        //频道类型
        private int playlistsType;

        //更多文案
        private int moreTitle;

        //频道名
        private String playlistSetName;

        public int getPlaylistsType() {
            return playlistsType;
        }

        public void setPlaylistsType(int playlistsType) {
            this.playlistsType = playlistsType;
        }

        /**
         * There is no setter for moreTitle, so only Gson's parsing can give it a value other than
         * 0.
         */
        public int getMoreTitle() {
            return moreTitle;
        }

        public String getPlaylistSetName() {
            return playlistSetName;
        }

        public void setPlaylistSetName(String playlistSetName) {
            this.playlistSetName = playlistSetName;
        }
    }
}
