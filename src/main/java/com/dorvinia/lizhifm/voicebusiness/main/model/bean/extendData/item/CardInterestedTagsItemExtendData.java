/*
 * Builds a home card section item from the protobuf cardSectionItem message and decodes its
 * optional JSON extendData into a private ExtendDataBean that holds an id, a rank and an icon
 * string. The superclass constructor runs first. Then the inherited extendData field is set and
 * parsed, and getExtendDataBean exposes the result to readers.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;

/**
 * 首页卡片组模块 感兴趣的频道 extendData实体类
 */
@NBSInstrumented
public class CardInterestedTagsItemExtendData extends CardSectionItem {

    private ExtendDataBean extendDataBean;

    public CardInterestedTagsItemExtendData(LZModelsPtlbuf.cardSectionItem item) {
        super(item);
        if (item.hasExtendData()) {
            extendData = item.getExtendData();
            // Absent extendData or text accepted by StringUtils2.isBlankOrNull skips parsing and
            // leaves the bean null.
            if (!StringUtils2.isBlankOrNull(extendData)) {
                try {
                    Gson gson = new Gson();
                    String json = extendData;
                    // The negated instanceof test is always false, so parsing always goes through
                    // NBSGsonInstrumentation.fromJson.
                    extendDataBean = !(gson instanceof Gson) ? gson.fromJson(json, ExtendDataBean.class)
                            : NBSGsonInstrumentation.fromJson(gson, json, ExtendDataBean.class);
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is printed, and the item is still built without a bean.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when extendData was absent, blank or malformed, so callers must check the
     * result before use.
     */
    public ExtendDataBean getExtendDataBean() {
        return extendDataBean;
    }

    /**
     * JSON keys must match these field names. Because id is a long, a value beyond int range still
     * fits, and absent numeric keys stay 0.
     */
    public class ExtendDataBean extends BaseExtendDataBean {

        private long id;
        private int rank;

        private String icon;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
