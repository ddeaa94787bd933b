/*
 * Describes one step of a view path. The first step names an activity and screen orientation, and
 * later steps name a view with its index, row, current item and offset. Every int field uses -1
 * for unset: fromJson takes it as the JSON default, and toJson uses it to leave a key out.
 * fromJson also raises the row and current-item flags on the owning path. arrayFromJson parses a
 * whole path in order, so entry 0 is read as the activity step.
 */
package com.fentenor;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPosition implements Parcelable {

    /**
     * -1 in any int field means unset. toJson skips such fields, and hasRow and isSortIndexUnset
     * test against -1.
     */
    private int index = -1;
    private int sortIndex = -1;
    private int curItem = -1;
    private int row = -1;
    private int offset = -1;
    /**
     * activity is filled only for the entry at position 0, and view only for later entries; the
     * other one stays an empty string.
     */
    private String activity = "";
    private String view = "";
    private int orientation = -1;
    /**
     * Null until fromJson sets it. An absent view_id gives an empty string there, because
     * optString falls back to one.
     */
    private String viewId;
    public static final Creator<ViewPosition> CREATOR = new Creator<ViewPosition>() {
        @Override
        public ViewPosition createFromParcel(Parcel in) {
            return new ViewPosition(in);
        }

        @Override
        public ViewPosition[] newArray(int size) {
            return new ViewPosition[size];
        }
    };

    public ViewPosition() {
    }

    /**
     * Read order must match writeToParcel. sortIndex and viewId are not in the parcel, so they
     * come back as -1 and null.
     */
    protected ViewPosition(Parcel in) {
        index = in.readInt();
        curItem = in.readInt();
        row = in.readInt();
        offset = in.readInt();
        activity = in.readString();
        view = in.readString();
        orientation = in.readInt();
    }

    public static ViewPosition fromJson(JSONObject json, int pos,PathBase pathBase) {
        ViewPosition position = new ViewPosition();
        // pos decides the kind of entry: only entry 0 reads activity and orientation, and every
        // other entry reads view.
        if (pos == 0) {
            position.setActivity(json.optString("activity", ""));
            position.setOrientation(json.optInt("orientation", -1));
        } else {
            position.setView(json.optString("view",""));
        }
        position.setIndex(json.optInt("index",-1));
        position.setSortIndex(json.optInt("sort_index",-1));
        position.setOffset(json.optInt("offset",-1));
        position.setCurItem(json.optInt("cur_item",-1));
        position.setViewId(json.optString("view_id"));
        int curItem = json.optInt("cur_item", -1);
        position.setCurItem(curItem);
        int row = json.optInt("row", -1);
        // The flags are only raised here, never cleared, so a path is flagged once any of its
        // positions has a row or current item. A null pathBase skips this step.
        if (null != pathBase) {
            if (row != -1) {
                pathBase.setRowFlag(true);
            }
            if (curItem != -1) {
                pathBase.setCurItemFlag(true);
            }
        }
        position.setRow(row);
        return position;
    }

    /**
     * A null array gives an empty JSONArray. index counts every element, null ones too. So a null
     * first element makes the next one be written as a view entry, and the array starts without an
     * activity.
     */
    public static JSONArray toJsonArray(ViewPosition[] positions) {
        JSONArray posArray = new JSONArray();
        if (null == positions) {
            return posArray;
        }

        int index = 0;
        for (ViewPosition position : positions) {
            try {
                JSONObject posObject = toJson(position,index);
                if (null != posObject) {
                    posArray.put(posObject);
                }
            } catch (JSONException e) {
                AdhocLog.printError(e);
            }
            index++;
        }
        return posArray;
    }

    /**
     * Returns null for a null position. sort_index and view_id are never written, so a round trip
     * through fromJson and then toJson drops them.
     */
    public static JSONObject toJson(ViewPosition position,int index) throws JSONException {
        if (null == position) {
            return null;
        }
        JSONObject posObject = new JSONObject();
        if (index == 0) {
            posObject.put("activity", position.activity);
            posObject.put("orientation", position.orientation);
        } else {
            posObject.put("view", position.view);
        }
        if (position.curItem != -1) {
            posObject.put("cur_item", position.curItem);
        }

        if (position.index != -1) {
            posObject.put("index", position.index);
        }
        if (position.offset != -1) {
            posObject.put("offset", position.offset);
        }
        if (position.row != -1) {
            posObject.put("row", position.row);
        }
        return posObject;
    }

    public static ViewPosition[] arrayFromJson(PathBase pathBase,JSONArray posArray) {
        // The result has the same length as posArray, and each element's array index is passed as
        // pos.
        ViewPosition[] positions = new ViewPosition[posArray.length()];
        for (int i = 0; i < posArray.length(); i++) {
            positions[i] = fromJson(posArray.optJSONObject(i), i, pathBase);
        }
        return positions;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getViewId() {
        return viewId;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSortIndexUnset() {
        return sortIndex == -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivity() {
        return activity;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public String getView() {
        return view;
    }

    public void setCurItem(int curItem) {
        this.curItem = curItem;
    }

    public int getIndex() {
        return index;
    }

    public int getRow() {
        return row;
    }

    public int getCurItem() {
        return curItem;
    }

    public boolean hasRow() {
        return row != -1;
    }

    @Override
    public String toString() {
        return "pos:" + index + "curitem:" + curItem + "row:" + row + "offset:" + offset + "activity:" + activity + "view:" + view + "ori" + orientation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor.
        dest.writeInt(index);
        dest.writeInt(curItem);
        dest.writeInt(row);
        dest.writeInt(offset);
        dest.writeString(activity);
        dest.writeString(view);
        dest.writeInt(orientation);
    }
}
