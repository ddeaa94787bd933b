/*
 * Turns stat entries from JSON into path objects that add a stat key to PathBase. Each entry's
 * position array is parsed into ViewPositions, and the array's JSON text becomes the name.
 * buildPathKey over those positions gives the label, and key() joins the name and the stat key.
 * listFromJson keeps only entries whose first position names the given activity.
 */
package com.fentenor;

import android.os.Parcel;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class StatEvent extends PathBase {
    private String statKey;


    public static final Creator<StatEvent> CREATOR = new Creator<StatEvent>() {
        @Override
        public StatEvent createFromParcel(Parcel in) {
            return new StatEvent(in);
        }

        @Override
        public StatEvent[] newArray(int size) {
            return new StatEvent[size];
        }
    };


    public StatEvent() {
    }

    protected StatEvent(Parcel in) {
        super(in);
        statKey = in.readString();
    }

    public static StatEvent fromJson(JSONObject json) {
        JSONArray posArray = json.optJSONArray("position");
        // Returns null when position is missing or empty.
        if (posArray != null && posArray.length() > 0) {

            StatEvent event = new StatEvent();
            String statKey = json.optString("stat_key", "");
            boolean isDialog = json.optBoolean("dialog", false);
            event.setStatKey(statKey);
            event.setDialog(isDialog);
            // posArray is a JSONArray here, so the instrumentation's toString branch is the one
            // taken. The name is the position array's JSON text, which key() builds on.
            event.setName(!(posArray instanceof JSONArray) ? posArray.toString() : NBSJSONArrayInstrumentation.toString(posArray));
            // Passing the event lets each parsed position raise its rowFlag and curItemFlag.
            ViewPosition[] positions = ViewPosition.arrayFromJson(event,posArray);
            event.setPositions(positions);
            // Must follow setPositions, because buildPathKey reads the positions just set.
            event.setLabel(event.buildPathKey(event).toString());
            return event;
        }

        return null;
    }

    /**
     * Returns null for a null object or a missing stats array; otherwise returns a list that may
     * be empty. An entry is skipped if it is not an object, has no or an empty position array, or
     * its first position's activity differs from curAct.
     */
    public static List<StatEvent> listFromJson(String curAct,JSONObject json) {
        if (json == null) {
            return null;
        }

        JSONArray statEvents = json.optJSONArray("stats");
        if (statEvents == null) {
            return null;
        }

        List<StatEvent> statList = new ArrayList<>();
        for (int i = 0; i < statEvents.length(); i++) {
            JSONObject obj = statEvents.optJSONObject(i);
            JSONArray positions = obj == null ? null : obj.optJSONArray("position");
            if (positions != null && positions.length() > 0 && positions.optJSONObject(0).optString("activity", "").equals(curAct)) {
                StatEvent eventBean = new StatEvent();
                String key = obj.optString("stat_key", "");
                boolean isDialog = obj.optBoolean("dialog", false);
                eventBean.setStatKey(key);
                eventBean.setDialog(isDialog);
                eventBean.setName(!(positions instanceof JSONArray) ? positions.toString() : NBSJSONArrayInstrumentation.toString(positions));
                ViewPosition[] positionArray = ViewPosition.arrayFromJson(eventBean,positions);
                eventBean.setPositions(positionArray);
                eventBean.setLabel(eventBean.buildPathKey(eventBean).toString());
                statList.add(eventBean);
            }
        }
        return statList;
    }

    public String getStatKey() {
        return statKey;
    }

    public void setStatKey(String statKey) {
        this.statKey = statKey;
    }

    @Override
    public String key() {
        // Example: a name N and stat key k give N#k. With no stat_key in the JSON the key ends in
        // #, because optString falls back to an empty string.
        StringBuilder sb = new StringBuilder(name);
        sb.append("#").append(statKey);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the PathBase fields first, then statKey, in the order the Parcel constructor
        // reads them.
        super.writeToParcel(dest,flags);
        dest.writeString(statKey);
    }
}
