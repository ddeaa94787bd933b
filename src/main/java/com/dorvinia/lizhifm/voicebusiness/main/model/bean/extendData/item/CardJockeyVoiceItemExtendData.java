/*
 * Builds a home card section item from the protobuf cardSectionItem message and decodes its
 * optional JSON extendData into a private ExtendDataBean with a follow state, a voice id and a
 * target id. The superclass constructor runs first. Then the inherited extendData field is
 * assigned and parsed, and getExtendDataBean hands back the bean, which is null when nothing was
 * parsed.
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
public class CardJockeyVoiceItemExtendData extends CardSectionItem {

    private ExtendDataBean extendDataBean;

    public CardJockeyVoiceItemExtendData(LZModelsPtlbuf.cardSectionItem item) {
        super(item);
        if (item.hasExtendData()) {
            extendData = item.getExtendData();
            // Absent extendData or text accepted by StringUtils2.isBlankOrNull leaves the bean
            // null.
            if (!StringUtils2.isBlankOrNull(extendData)) {
                try {
                    Gson gson = new Gson();
                    String json = extendData;
                    // The negated instanceof test is always false, so parsing always goes through
                    // NBSGsonInstrumentation.fromJson.
                    extendDataBean = !(gson instanceof Gson) ? gson.fromJson(json, ExtendDataBean.class)
                            : NBSGsonInstrumentation.fromJson(gson, json, ExtendDataBean.class);
                } catch (JsonSyntaxException e) {
                    // Only a JsonSyntaxException is caught, and it is printed without rethrowing.
                    e.printStackTrace();
                }
            }
        }
    }

    public ExtendDataBean getExtendDataBean() {
        return extendDataBean;
    }

    /**
     * Gson fills followState, voiceId and targetId by exact key name. The two ids are longs, and
     * any absent key leaves its field at 0.
     */
    public class ExtendDataBean extends BaseExtendDataBean {
        private int followState;

        private long voiceId;

        private long targetId;

        public int getFollowState() {
            return followState;
        }

        public void setFollowState(int followState) {
            this.followState = followState;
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
    }
}
