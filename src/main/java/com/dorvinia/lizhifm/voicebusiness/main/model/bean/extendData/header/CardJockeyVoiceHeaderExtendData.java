/*
 * Builds a home card section header from the protobuf cardSectionHeader message and decodes its
 * optional JSON extendData into a CardJockeyVoiceExtendData bean that carries a follow state. The
 * superclass constructor runs first. Then extendData is copied into the field the superclass
 * declares, parsed, and stored in the superclass's typed extendDataBean.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;

@NBSInstrumented
public class CardJockeyVoiceHeaderExtendData extends CardSectionHeader<CardJockeyVoiceHeaderExtendData.CardJockeyVoiceExtendData> {


    public CardJockeyVoiceHeaderExtendData(LZModelsPtlbuf.cardSectionHeader cardSectionHeader) {
        super(cardSectionHeader);
        if (cardSectionHeader.hasExtendData()) {
            extendData = cardSectionHeader.getExtendData();
            // Blank or absent text means this constructor leaves extendDataBean unassigned.
            if (!StringUtils2.isBlankOrNull(extendData)) {
                try {
                    Gson gson = new Gson();
                    String json = extendData;
                    // Parsing always goes through NBSGsonInstrumentation.fromJson, because gson is
                    // a non-null Gson and the negated test is false.
                    extendDataBean = !(gson instanceof Gson) ? gson.fromJson(json, CardJockeyVoiceExtendData.class)
                            : NBSGsonInstrumentation.fromJson(gson, json, CardJockeyVoiceExtendData.class);
                } catch (JsonSyntaxException e) {
                    // A JsonSyntaxException is only printed, while any other exception propagates
                    // out of the constructor.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike its siblings, this bean does not itself declare Serializable. Gson reads followState
     * as an int from the key followState and leaves it at 0 when the key is absent.
     */
    public class CardJockeyVoiceExtendData extends BaseExtendDataBean {
        private int followState;

        public int getFollowState() {
            return followState;
        }

        public void setFollowState(int followState) {
            this.followState = followState;
        }

        public CardJockeyVoiceExtendData() {
            super();
        }
    }
}
