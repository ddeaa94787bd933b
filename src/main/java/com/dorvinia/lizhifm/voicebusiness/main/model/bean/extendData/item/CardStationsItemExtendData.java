/*
 * Creates a card section item from its protobuf message and, for non-blank extendData, parses that
 * JSON into the nested ExtendDataBean, which adds a stationId to the BaseExtendDataBean fields.
 * The bean is built once here and read through getExtendDataBean. It stays null for missing or
 * blank extendData and after a JSON syntax error, which is only printed.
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
public class CardStationsItemExtendData extends CardSectionItem {

    private ExtendDataBean extendDataBean;

    public CardStationsItemExtendData(LZModelsPtlbuf.cardSectionItem cardSectionItem) {
        super(cardSectionItem);
        if (cardSectionItem.hasExtendData()) {
            extendData = cardSectionItem.getExtendData();
            // A blank string skips parsing entirely rather than producing an empty bean.
            if (!StringUtils2.isBlankOrNull(extendData)) {
                try {
                    Gson gson = new Gson();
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

    public class ExtendDataBean extends BaseExtendDataBean {
        /**
         * Read from the JSON key stationId; a missing key leaves 0.
         */
        private long stationId;

        public long getStationId() {
            return stationId;
        }

        public void setStationId(long stationId) {
            this.stationId = stationId;
        }
    }
}
