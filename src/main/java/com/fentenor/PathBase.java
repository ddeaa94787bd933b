/*
 * Holds a path to a view as an array of positions plus a few flags, a name and a label. Entry 0 of
 * the array names the activity and orientation, and later entries name views. Subclasses build the
 * path from JSON and derive the label from the positions with buildPathKey. They also override
 * key(), which equals compares. All fields except curItemFlag travel through a Parcel in a fixed
 * order.
 */
package com.fentenor;

import android.os.Parcel;
import android.os.Parcelable;

public class PathBase implements Parcelable {
    /**
     * Filled by subclasses from JSON: entry 0 carries the activity and orientation, and the rest
     * carry views. It is null until setPositions is called.
     */
    protected ViewPosition[] positions;
    /**
     * Set to true by ViewPosition.fromJson when a parsed position has a row other than -1. That
     * method never sets it back to false.
     */
    protected boolean rowFlag;
    protected boolean dialog;
    protected String name;
    /**
     * Set to true by ViewPosition.fromJson when a parsed position has a cur_item other than -1.
     */
    protected boolean curItemFlag;
    protected String label;

    public static final Creator<PathBase> CREATOR = new Creator<PathBase>() {
        @Override
        public PathBase createFromParcel(Parcel in) {
            return new PathBase(in);
        }

        @Override
        public PathBase[] newArray(int size) {
            return new PathBase[size];
        }
    };

    public PathBase() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side alone misreads
     * every later field. curItemFlag is not read, so it starts false.
     */
    protected PathBase(Parcel in) {
        positions = in.createTypedArray(ViewPosition.CREATOR);
        rowFlag = in.readByte() != 0;
        dialog = in.readByte() != 0;
        name = in.readString();
        label = in.readString();
    }

    /**
     * Builds the key from the positions of change, not of this object; callers pass the object
     * itself. Entry 1 is never read, because the loop starts at 2. Null or empty positions give an
     * empty builder.
     */
    protected StringBuilder buildPathKey(PathBase change) {
        ViewPosition[] positions = change.getPositions();
        StringBuilder pathKey = new StringBuilder();
        if (null == positions || positions.length == 0) {
            return pathKey;
        }
        pathKey.append(positions[0].getOrientation()).append("#");
        pathKey.append(positions[0].getActivity()).append("#");
        // The pending segment is only flushed into the key when a position with a row follows.
        StringBuilder curRowViewPath = new StringBuilder();
        // Example: entry 0 has orientation 1 and activity A; entry 2 is view V with no row and
        // index 3; entry 3 is view L with row 5; entry 4 is view T with no row and index 0. The
        // result is 1#A#V#3#, and the L#5#T#0# segment still pending at the end is dropped.
        for (int i = 2; i < positions.length; i++) {
            ViewPosition position = positions[i];
            if (position.getRow() == -1) {
                curRowViewPath.append(position.getView()).append("#");
                // A curItem other than -1 takes the place of the index in the segment.
                if (position.getCurItem() != -1) {
                    curRowViewPath.append(position.getCurItem());
                } else {
                    curRowViewPath.append(position.getIndex());
                }
                curRowViewPath.append("#");
            } else {
                pathKey.append(curRowViewPath.toString());
                curRowViewPath.delete(0, curRowViewPath.length());
                curRowViewPath.append(position.getView()).append("#");
                curRowViewPath.append(position.getRow());
                curRowViewPath.append("#");
            }
        }

        return pathKey;
    }

    public void setRowFlag(boolean rowFlag) {
        this.rowFlag = rowFlag;
    }

    public void setPositions(ViewPosition[] positions) {
        this.positions = positions;
    }

    /**
     * The base key is empty, so two plain PathBase objects compare equal; subclasses return their
     * own key.
     */
    public String key() {
        return "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCurItemFlag(boolean curItemFlag) {
        this.curItemFlag = curItemFlag;
    }

    public String getFirstActivity() {
        // Falls back to an empty string when there are no positions.
        return this.positions != null && this.positions.length > 0 ? this.positions[0].getActivity() : "";
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDialog(boolean dialog) {
        this.dialog = dialog;
    }

    public ViewPosition[] getPositions() {
        return positions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isRowFlag() {
        return rowFlag;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests only on key(), so objects of different PathBase subclasses with the same
        // key text are equal.
        return null != obj && obj instanceof PathBase && key().equals(((PathBase) obj).key());
    }

    public boolean isCurItemFlag() {
        return curItemFlag;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor.
        dest.writeTypedArray(positions, flags);
        dest.writeByte((byte) (rowFlag ? 1 : 0));
        dest.writeByte((byte) (dialog ? 1 : 0));
        dest.writeString(name);
        dest.writeString(label);
    }
}
