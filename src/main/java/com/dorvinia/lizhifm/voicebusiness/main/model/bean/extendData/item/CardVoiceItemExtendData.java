/*
 * Builds a card section item and, when its protobuf message has non-blank extendData, parses that
 * JSON once into the nested ExtendDataBean. That bean carries targetId, voiceId and isReportRmd on
 * top of BaseExtendDataBean. getExtendDataBean returns null when extendData is missing, blank or
 * malformed; a parse failure only prints its stack trace.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;

@NBSInstrumented
public class CardVoiceItemExtendData extends CardSectionItem {

    private ExtendDataBean extendDataBean;

    public CardVoiceItemExtendData(LZModelsPtlbuf.cardSectionItem cardSectionItem) {
        super(cardSectionItem);
        if (cardSectionItem.hasExtendData()) {
            // extendData, inherited from CardSectionItem, keeps the raw JSON even when parsing
            // fails.
            extendData = cardSectionItem.getExtendData();
            if (!StringUtils2.isBlankOrNull(extendData)) {
                try {
                    Gson gson = new Gson();
                    // Gson fills the fields by matching JSON key names, so absent keys leave
                    // targetId, voiceId and isReportRmd at 0.
                    extendDataBean = NBSGsonInstrumentation.fromJson(gson, extendData, ExtendDataBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ExtendDataBean getExtendDataBean() {
        return extendDataBean;
    }

    /**
     * isReportRmd has a getter but no setter, so only parsing sets it.
     */
    public class ExtendDataBean extends BaseExtendDataBean {
        private long targetId;
        private long voiceId;
        /**
         * The extendData key "isReportRmd" ({@link com.dorvinia.lizhifm.voicebusiness.main.model.bean.ReportRmd}),
         * passed on with the click and exposure reports.
         */
        private int isReportRmd;

        public int getIsReportRmd() {
            return isReportRmd;
        }

        public long getTargetId() {
            return targetId;
        }

        public void setTargetId(long targetId) {
            this.targetId = targetId;
        }

        public long getVoiceId() {
            return voiceId;
        }

        public void setVoiceId(long voiceId) {
            this.voiceId = voiceId;
        }
    }
}
