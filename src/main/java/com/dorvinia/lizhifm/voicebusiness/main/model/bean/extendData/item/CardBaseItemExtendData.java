/*
 * Builds a card section item from its protobuf message and, when that message carries a non-blank
 * extendData string, parses the JSON once into a BaseExtendDataBean that getExtendDataBean hands
 * out.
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
public class CardBaseItemExtendData extends CardSectionItem {

    private BaseExtendDataBean extendDataBean;

    public CardBaseItemExtendData(LZModelsPtlbuf.cardSectionItem cardSectionItem) {
        super(cardSectionItem);
        if (cardSectionItem.hasExtendData()) {
            extendData = cardSectionItem.getExtendData();
            if (!StringUtils2.isBlankOrNull(extendData)) {
                try {
                    Gson gson = new Gson();
                    // A new Gson is made for each item. On malformed JSON the stack trace is
                    // printed and extendDataBean stays null, just as when extendData is absent or
                    // blank.
                    extendDataBean = NBSGsonInstrumentation.fromJson(gson, extendData, BaseExtendDataBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public BaseExtendDataBean getExtendDataBean() {
        return extendDataBean;
    }
}
