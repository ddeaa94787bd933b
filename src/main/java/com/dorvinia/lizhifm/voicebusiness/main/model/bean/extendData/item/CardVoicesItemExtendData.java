/*
 * Parses a card section item's non-blank extendData JSON into the nested ExtendDataBean. That bean
 * adds needShowPlayCount, targetId, voiceId, voiceSetId, voiceSetName and isReportRmd to the
 * BaseExtendDataBean fields. The constructor does the parsing once, and getExtendDataBean only
 * returns the result. The result is null when extendData is missing or blank, or when a
 * JsonSyntaxException is thrown; the exception is only printed.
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
public class CardVoicesItemExtendData extends CardSectionItem {

    private ExtendDataBean extendDataBean;

    public CardVoicesItemExtendData(LZModelsPtlbuf.cardSectionItem cardSectionItem) {
        super(cardSectionItem);
        if (cardSectionItem.hasExtendData()) {
            // The raw string is stored on the inherited extendData field before parsing, so it
            // stays available even if parsing fails.
            extendData = cardSectionItem.getExtendData();
            if (!StringUtils2.isBlankOrNull(extendData)) {
                try {
                    Gson gson = new Gson();
                    // Each JSON key fills the field of the same name; keys the JSON lacks leave
                    // defaults.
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
     * isReportRmd is the one field without a setter, so code outside parsing cannot change it.
     */
    public class ExtendDataBean extends BaseExtendDataBean {
        /**
         * Kept as the int the JSON sends; 0 when the key is absent.
         */
        private int needShowPlayCount;
        private long targetId;
        private long voiceId;
        private long voiceSetId;
        /**
         * Null when the JSON lacks this key, whereas the numeric fields default to 0.
         */
        private String voiceSetName;
        /**
         * The extendData key "isReportRmd" ({@link com.dorvinia.lizhifm.voicebusiness.main.model.bean.ReportRmd}),
         * passed on with the click and exposure reports.
         */
        private int isReportRmd;

        public int getIsReportRmd() {
            return isReportRmd;
        }

        public long getVoiceSetId() {
            return voiceSetId;
        }

        public void setVoiceSetId(long voiceSetId) {
            this.voiceSetId = voiceSetId;
        }

        public String getVoiceSetName() {
            return voiceSetName;
        }

        public void setVoiceSetName(String voiceSetName) {
            this.voiceSetName = voiceSetName;
        }

        public long getVoiceId() {
            return voiceId;
        }

        public void setVoiceId(long voiceId) {
            this.voiceId = voiceId;
        }

        public long getTargetId() {
            return targetId;
        }

        public void setTargetId(long targetId) {
            this.targetId = targetId;
        }

        public int getNeedShowPlayCount() {
            return needShowPlayCount;
        }

        public void setNeedShowPlayCount(int needShowPlayCount) {
            this.needShowPlayCount = needShowPlayCount;
        }
    }
}
