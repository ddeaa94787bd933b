/*
 * Builds a home card section from the protobuf cardSection message, then decodes its optional JSON
 * extendData into a nested Serializable bean. The superclass constructor runs first with the same
 * message. Only after it returns does this constructor copy extendData into the superclass field
 * and, if the text is non-empty, hand it to Gson. The parsed bean is kept in a private field.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;

import java.io.Serializable;

/**
 * 首页卡片组 extendData实体类
 */
@NBSInstrumented
public class CardSectionExtendData extends CardSection {

    private ExtendDataBean extendDataBean;

    public CardSectionExtendData(LZModelsPtlbuf.cardSection section) {
        super(section);
        // When extendData is absent nothing is assigned, so extendDataBean stays null.
        if (section.hasExtendData()) {
            extendData = section.getExtendData();
            // TextUtils.isEmpty rejects only null or zero-length text, so text made only of
            // whitespace still reaches Gson.
            if (!TextUtils.isEmpty(extendData)) {
                try {
                    Gson gson = new Gson();
                    String json = extendData;
                    // The gson object was just constructed, so the negated instanceof test is
                    // always false. Parsing therefore always goes through
                    // NBSGsonInstrumentation.fromJson with the same gson, json and target class.
                    extendDataBean = !(gson instanceof Gson) ? gson.fromJson(json, ExtendDataBean.class)
                            : NBSGsonInstrumentation.fromJson(gson, json, ExtendDataBean.class);
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only printed, and the section stays usable with
                    // extendDataBean null. Exceptions of any other type are not caught here.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gson fills these fields by their exact names, since none of them carries a mapping
     * annotation. A missing style key leaves style at 0, and missing strings stay null.
     */
    public class ExtendDataBean implements Serializable {
        private String fromClass;
        private int style;
        private String moreTitle;
        private String moreAction;

        public String getFromClass() {
            return fromClass;
        }

        public void setFromClass(String fromClass) {
            this.fromClass = fromClass;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getMoreTitle() {
            return moreTitle;
        }

        public void setMoreTitle(String moreTitle) {
            this.moreTitle = moreTitle;
        }

        public String getMoreAction() {
            return moreAction;
        }

        public void setMoreAction(String moreAction) {
            this.moreAction = moreAction;
        }
    }
}
