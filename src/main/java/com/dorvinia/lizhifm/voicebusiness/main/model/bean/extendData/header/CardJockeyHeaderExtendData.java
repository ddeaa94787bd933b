/*
 * Builds a home card section header from the protobuf cardSectionHeader message and decodes its
 * optional JSON extendData into a JockeyHeaderExtendDataBean. Because the bean type is the generic
 * argument of CardSectionHeader, the extendDataBean field declared by the superclass holds this
 * bean type. This constructor assigns that field only after the superclass constructor has run.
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
 * 首页卡片组头部 播主 extendData实体类
 */
@NBSInstrumented
public class CardJockeyHeaderExtendData extends CardSectionHeader<CardJockeyHeaderExtendData.JockeyHeaderExtendDataBean> {


    public CardJockeyHeaderExtendData(LZModelsPtlbuf.cardSectionHeader cardSectionHeader) {
        super(cardSectionHeader);
        if (cardSectionHeader.hasExtendData()) {
            extendData = cardSectionHeader.getExtendData();
            // Parsing is skipped when StringUtils2.isBlankOrNull accepts the text, just as when
            // extendData is absent.
            if (!StringUtils2.isBlankOrNull(extendData)) {
                try {
                    Gson gson = new Gson();
                    String json = extendData;
                    // The negated instanceof test is always false for a freshly built Gson, so
                    // parsing always goes through NBSGsonInstrumentation.fromJson.
                    extendDataBean = !(gson instanceof Gson) ? gson.fromJson(json, JockeyHeaderExtendDataBean.class)
                            : NBSGsonInstrumentation.fromJson(gson, json, JockeyHeaderExtendDataBean.class);
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is printed and swallowed, so this constructor assigns no
                    // bean.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only moreTitle is declared here, and Gson matches it to the JSON key of the same name.
     */
    public class JockeyHeaderExtendDataBean extends BaseExtendDataBean implements Serializable {

        //更多文案
        private String moreTitle;

        public String getMoreTitle() {
            return moreTitle;
        }

        public void setMoreTitle(String moreTitle) {
            this.moreTitle = moreTitle;
        }
    }
}
