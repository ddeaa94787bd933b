/*
 * Builds a home card section item from the protobuf cardSectionItem message and decodes two
 * optional strings. The first, extendData, is a JSON object that Gson parses into an
 * ExtendDataBean with playlist, voice and target ids, a playlist name and a voice count. The
 * second, rightBottomText, is a JSON array that org.json turns into a list of strings. The two
 * parses are independent, so either one can be absent or fail without affecting the other. Callers
 * read the results through getExtendDataBean and the first and second bottom-text getters.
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
public class CardPlaylistItemExtendData extends CardSectionItem {

    private ExtendDataBean extendDataBean;

    //右下角文案列表
    private List<String> rightBottomTexts;

    public CardPlaylistItemExtendData(LZModelsPtlbuf.cardSectionItem item) {
        super(item);
        if (item.hasExtendData()) {
            extendData = item.getExtendData();
            // A present but blank extendData is not parsed; rightBottomText is still read below.
            if (!StringUtils2.isBlankOrNull(extendData)) {
                try {
                    Gson gson = new Gson();
                    String json = extendData;
                    // The negated instanceof test is always false, so parsing always goes through
                    // NBSGsonInstrumentation.fromJson.
                    extendDataBean = !(gson instanceof Gson) ? gson.fromJson(json, ExtendDataBean.class)
                            : NBSGsonInstrumentation.fromJson(gson, json, ExtendDataBean.class);
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is printed, and extendDataBean stays null.
                    e.printStackTrace();
                }
            }
        }
        // Reached when extendData is absent, blank or was parsed, including after a syntax error.
        if (item.hasRightBottomText()
                && !StringUtils2.isBlankOrNull(item.getRightBottomText())) {
            // The list is created before parsing, so a failed parse leaves it empty, or holding
            // the entries read before the error, rather than null.
            rightBottomTexts = new ArrayList<>();
            try {
                // For example, the text ["A","B"] yields a list holding A at index 0 and B at
                // index 1.
                JSONArray jsonArray = new JSONArray(item.getRightBottomText());
                for (int i = 0; i < jsonArray.length(); i++) {
                    rightBottomTexts.add(jsonArray.getString(i));
                }

            } catch (JSONException e) {
                // A malformed array is only printed, and the ExtendDataBean parsed above is
                // unaffected.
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
     * Index 1 needs at least two entries. With the example ["A","B"] this returns B, but with
     * ["A"] it returns null.
     */
    public String getSecondBottomText() {
        return !ListUtils.isEmpty(rightBottomTexts) && rightBottomTexts.size() > 1
                ? rightBottomTexts.get(1) : null;
    }

    /**
     * Returns the entry at index 0 when the list has at least one entry. With ["A","B"] that is A,
     * and with an empty list the result is null.
     */
    public String getFirstBottomText() {
        return !ListUtils.isEmpty(rightBottomTexts) && rightBottomTexts.size() > 0 ? rightBottomTexts.get(0) : null;
    }

    /**
     * Gson fills these fields by exact key name. Absent ids and voiceCount stay 0, and an absent
     * playlistName stays null.
     */
    public class ExtendDataBean extends BaseExtendDataBean {
        private long playlistId;
        private long voiceId;
        private String playlistName;
        private long targetId;
        private int voiceCount;

        public long getPlaylistId() {
            return playlistId;
        }

        public long getVoiceId() {
            return voiceId;
        }

        public String getPlaylistName() {
            return playlistName;
        }

        public void setPlaylistId(long playlistId) {
            this.playlistId = playlistId;
        }

        public void setVoiceId(long voiceId) {
            this.voiceId = voiceId;
        }

        public void setPlaylistName(String playlistName) {
            this.playlistName = playlistName;
        }

        public long getTargetId() {
            return targetId;
        }

        public void setTargetId(long targetId) {
            this.targetId = targetId;
        }

        public int getVoiceCount() {
            return voiceCount;
        }

        public void setVoiceCount(int voiceCount) {
            this.voiceCount = voiceCount;
        }
    }
}
