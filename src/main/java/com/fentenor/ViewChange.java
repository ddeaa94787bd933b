/*
 * Turns editor changes from JSON into path objects that add property items and revert and preview
 * flags to PathBase. Each entry's position array is parsed into ViewPositions, and the array's
 * JSON text becomes the name. buildPathKey gives the label, and key() joins the name with every
 * property. toString writes the change back to JSON, and the Parcel methods extend those of
 * PathBase.
 */
package com.fentenor;

import android.os.Parcel;
import android.os.Parcelable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ViewChange extends PathBase implements Parcelable {
    /**
     * May be null; key() then ends right after the separator that follows the name.
     */
    private PropertyItem[] properties;
    /** Set by the editor's data: a change that restores a view, or one only previewed there. */
    private boolean revert;
    private boolean preview;
    public static final Creator<ViewChange> CREATOR = new Creator<ViewChange>() {
        @Override
        public ViewChange createFromParcel(Parcel in) {
            return new ViewChange(in);
        }

        @Override
        public ViewChange[] newArray(int size) {
            return new ViewChange[size];
        }
    };

    public ViewChange() {
    }

    /**
     * Reads the PathBase fields first, then properties, matching writeToParcel. revert and preview
     * are not in the parcel, so a parceled copy has both false.
     */
    protected ViewChange(Parcel in) {
        super(in);
        properties = in.createTypedArray(PropertyItem.CREATOR);
    }

    public static ViewChange fromJson(JSONObject json) {
        JSONArray posArray = json.optJSONArray("position");
        // Returns null when position is missing or empty.
        if (posArray == null || posArray.length() <= 0) {
            return null;
        }

        ViewChange viewChange = new ViewChange();
        PropertyItem[] properties = PropertyItem.fromJsonArray(json.optJSONArray("properties"));
        viewChange.setProperties(properties);
        // A missing revert or preview key reads as false.
        viewChange.revert = json.optBoolean("revert");
        viewChange.preview = json.optBoolean("preview");
        // Passing viewChange lets each position raise its row and curItem flags. The positions
        // must be set before the label, because buildPathKey reads them.
        ViewPosition[] positions = ViewPosition.arrayFromJson(viewChange,posArray);
        viewChange.setPositions(positions);
        viewChange.setName(!(posArray instanceof JSONArray) ? posArray.toString() : NBSJSONArrayInstrumentation.toString(posArray));
        viewChange.setLabel(viewChange.buildPathKey(viewChange).toString());
        return viewChange;
    }

    /**
     * Returns null for a null object or a missing changes array. If any entry has no position
     * array, the whole call returns null and drops matches already collected. Entries with an
     * empty array or a different first activity are skipped.
     */
    public static List<ViewChange> listFromJson(String curAct,JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray viewChanges = json.optJSONArray("changes");
        if (viewChanges == null) {
            return null;
        }
        List<ViewChange> changeList = new ArrayList<>();
        for (int i = 0; i < viewChanges.length(); i++) {
            JSONObject obj = viewChanges.optJSONObject(i);
            JSONArray positions = obj.optJSONArray("position");
            if (positions == null) {
                return null;
            }
            // Example: with curAct Main, an entry whose first position has activity Main is kept,
            // and one with Detail is left out.
            if (positions.length() > 0 && positions.optJSONObject(0).optString("activity").equals(curAct)) {
                ViewChange viewChange = new ViewChange();
                viewChange.setProperties(PropertyItem.fromJsonArray(obj.optJSONArray("properties")));
                viewChange.revert = obj.optBoolean("revert");
                viewChange.preview = obj.optBoolean("preview");
                viewChange.setPositions(ViewPosition.arrayFromJson(viewChange, positions));
                viewChange.setName(!(positions instanceof JSONArray) ? positions.toString() : NBSJSONArrayInstrumentation.toString(positions));
                viewChange.setLabel(viewChange.buildPathKey(viewChange).toString());
                changeList.add(viewChange);
            }
        }
        return changeList;
    }

    public void setProperties(PropertyItem[] properties) {
        this.properties = properties;
    }

    public PropertyItem[] getProperties() {
        return properties;
    }

    public boolean isRevert() {
        return revert;
    }

    public boolean isPreview() {
        return preview;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Example: name N with properties color=red and size=2 gives N#color__red#size__2#. The two
     * underscores come from two separate appends.
     */
    @Override
    public String key() {
        StringBuilder sb = new StringBuilder(name);
        sb.append("#");
        if (null == properties) {
            return sb.toString();
        }

        for (PropertyItem prop : properties) {
            sb.append(prop.getKey()).append("_").append("_").append(prop.getValue()).append("#");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Only dialog, properties and position are written; name, label, revert, preview and the
        // flags are left out. A JSONException is logged, and the JSON built up to that point is
        // returned.
        JSONObject json = new JSONObject();
        try {
            json.put("dialog", dialog);
            json.put("properties", PropertyItem.toJsonArray(properties));
            json.put("position", ViewPosition.toJsonArray(positions));
        } catch (JSONException e) {
            AdhocLog.printError(e);
        }
        return !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the PathBase fields first, then properties, in the order the Parcel constructor
        // reads them.
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(properties, flags);
    }
}
