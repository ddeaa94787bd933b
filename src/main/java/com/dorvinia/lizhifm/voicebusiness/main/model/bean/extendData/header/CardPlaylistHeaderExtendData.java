/*
 * Builds a home card section header from the protobuf cardSectionHeader message and decodes its
 * optional JSON extendData into a PlaylistHeaderExtendDataBean. The superclass constructor runs
 * first and receives the same message. Then extendData is copied into the inherited field, checked
 * for blankness and handed to Gson. The result goes into the superclass's extendDataBean, whose
 * type is fixed by the generic argument.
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
public class CardPlaylistHeaderExtendData extends CardSectionHeader<CardPlaylistHeaderExtendData.PlaylistHeaderExtendDataBean> {


    public CardPlaylistHeaderExtendData(LZModelsPtlbuf.cardSectionHeader cardSectionHeader) {
        super(cardSectionHeader);
        if (cardSectionHeader.hasExtendData()) {
            extendData = cardSectionHeader.getExtendData();
            // Parsing is skipped both for absent extendData and for text that
            // StringUtils2.isBlankOrNull accepts.
            if (!StringUtils2.isBlankOrNull(extendData)) {
                try {
                    Gson gson = new Gson();
                    String json = extendData;
                    // The negated instanceof test is always false, so parsing always goes through
                    // NBSGsonInstrumentation.fromJson.
                    extendDataBean = !(gson instanceof Gson) ? gson.fromJson(json, PlaylistHeaderExtendDataBean.class)
                            : NBSGsonInstrumentation.fromJson(gson, json, PlaylistHeaderExtendDataBean.class);
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is printed and swallowed, and this constructor assigns no
                    // bean.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Here moreTitle is an int, unlike the String moreTitle in the jockey header bean, so its JSON
     * value must be one Gson can read as an int.
     */
    public class PlaylistHeaderExtendDataBean extends BaseExtendDataBean implements Serializable {
        //更多文案
        private int moreTitle;
        /**
         * Gson reads abTest from the key abTest, and it stays 0 when the key is absent.
         */
        private int abTest;

        public int getMoreTitle() {
            return moreTitle;
        }

        public void setMoreTitle(int moreTitle) {
            this.moreTitle = moreTitle;
        }

        public int getAbTest() {
            return abTest;
        }

        public void setAbTest(int abTest) {
            this.abTest = abTest;
        }
    }
}
