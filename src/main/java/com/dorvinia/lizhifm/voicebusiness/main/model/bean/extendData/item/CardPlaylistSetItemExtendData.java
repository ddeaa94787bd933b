/*
 * Builds a home card section item from the protobuf cardSectionItem message. It decodes its
 * optional JSON extendData with Gson into an ExtendDataBean holding a playlist id and a set name,
 * and its optional rightBottomText, a JSON array, with org.json into a list of strings. Each parse
 * catches only its own exception type, so one can fail while the other succeeds. The bean is read
 * through getExtendDataBean, and the first two list entries through the bottom-text getters.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@NBSInstrumented
public class CardPlaylistSetItemExtendData extends CardSectionItem {

    private ExtendDataBean extendDataBean;

    //右下角文案列表
    private List<String> rightBottomTexts;

    /**
     * extendData is parsed first when not blank; rightBottomText is read afterwards in every
     * case.
     */
    public CardPlaylistSetItemExtendData(LZModelsPtlbuf.cardSectionItem item) {
        // The superclass constructor must finish first, because the lines below overwrite the
        // inherited extendData field with the message's value.
        super(item);
        if (item.hasExtendData()) {
            extendData = item.getExtendData();
            // A present but blank extendData is not parsed, leaving extendDataBean null.
            if (!StringUtils2.isBlankOrNull(extendData)) {
                try {
                    Gson gson = new Gson();
                    String json = extendData;
                    // The negated instanceof test is always false, so parsing always goes through
                    // NBSGsonInstrumentation.fromJson.
                    extendDataBean = !(gson instanceof Gson) ? gson.fromJson(json, ExtendDataBean.class)
                            : NBSGsonInstrumentation.fromJson(gson, json, ExtendDataBean.class);
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is printed, and the rightBottomText step still runs
                    // afterwards.
                    e.printStackTrace();
                }
            }
        }
        // Parsing is skipped when rightBottomText is absent or accepted by
        // StringUtils2.isBlankOrNull.
        if (item.hasRightBottomText()
                && !StringUtils2.isBlankOrNull(item.getRightBottomText())) {
            // The list exists before parsing starts, so on failure it is empty or partly filled
            // rather than null.
            rightBottomTexts = new ArrayList<>();
            try {
                // For example, the text ["X","Y","Z"] gives three entries, and only the first two
                // are reachable through the getters.
                JSONArray jsonArray = new JSONArray(item.getRightBottomText());
                for (int i = 0; i < jsonArray.length(); i++) {
                    rightBottomTexts.add(jsonArray.getString(i));
                }

            } catch (JSONException e) {
                // Only a JSONException is caught, and it is printed without rethrowing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when extendData was absent, blank or malformed.
     */
    public ExtendDataBean getExtendDataBean() {
        return extendDataBean;
    }


    /**
     * Yields index 0 once the list holds at least one entry, and null for an empty list.
     */
    public String getFirstBottomText() {
        return !ListUtils.isEmpty(rightBottomTexts) && rightBottomTexts.size() > 0 ? rightBottomTexts.get(0) : null;
    }

    /**
     * Needs at least two entries. With ["X"] it returns null, and with ["X","Y"] it returns Y.
     */
    public String getSecondBottomText() {
        return !ListUtils.isEmpty(rightBottomTexts) && rightBottomTexts.size() > 1
                ? rightBottomTexts.get(1) : null;
    }

    /**
     * Gson fills playlistId and playlistSetName by exact key name. They stay 0 and null
     * respectively when their keys are absent.
     */
    public class ExtendDataBean extends BaseExtendDataBean {
        private long playlistId;
        private String playlistSetName;

        public long getPlaylistId() {
            return playlistId;
        }

        public void setPlaylistId(long playlistId) {
            this.playlistId = playlistId;
        }

        public String getPlaylistSetName() {
            return playlistSetName;
        }

        public void setPlaylistSetName(String playlistSetName) {
            this.playlistSetName = playlistSetName;
        }
    }
}
