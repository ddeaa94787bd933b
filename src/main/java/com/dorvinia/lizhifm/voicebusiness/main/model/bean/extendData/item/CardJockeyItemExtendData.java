/*
 * Builds a home card section item from the protobuf cardSectionItem message and decodes its
 * optional JSON extendData into a private ExtendDataBean with a target id, an int sex code and a
 * title. The superclass constructor runs first. Then the inherited extendData field is filled and
 * parsed, and getExtendDataBean returns the bean, or null if none was parsed.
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
public class CardJockeyItemExtendData extends CardSectionItem {

    private ExtendDataBean extendDataBean;

    public CardJockeyItemExtendData(LZModelsPtlbuf.cardSectionItem item) {
        super(item);
        if (item.hasExtendData()) {
            extendData = item.getExtendData();
            // Parsing is skipped for absent extendData or for text that StringUtils2.isBlankOrNull
            // accepts.
            if (!StringUtils2.isBlankOrNull(extendData)) {
                try {
                    Gson gson = new Gson();
                    String json = extendData;
                    // The negated instanceof test is always false, so the call always goes through
                    // NBSGsonInstrumentation.fromJson.
                    extendDataBean = !(gson instanceof Gson) ? gson.fromJson(json, ExtendDataBean.class)
                            : NBSGsonInstrumentation.fromJson(gson, json, ExtendDataBean.class);
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is printed, and extendDataBean remains null.
                    e.printStackTrace();
                }
            }
        }
    }

    public ExtendDataBean getExtendDataBean() {
        return extendDataBean;
    }

    /**
     * Gson sets targetId, sex and title from JSON keys with the same names. Absent numbers stay 0
     * and an absent title stays null.
     */
    public class ExtendDataBean extends BaseExtendDataBean {
        private long targetId;

        private int sex;

        private String title;

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public long getTargetId() {
            return targetId;
        }

        public void setTargetId(long targetId) {
            this.targetId = targetId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
