/*
 * Carries one property change from the server's JSON into a Parcel for passing between components,
 * and back out to JSON. fromJson fills absent fields with empty strings, while a parcelled copy
 * keeps whatever was written, nulls included. Equality compares key, value and type but not the
 * old value, so two items that differ only in what they replaced count as equal.
 */
package com.fentenor;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One property of a view change from the adhoc server: the attribute name ("alpha", "text" ...),
 * its new value, the value type (for backgrounds: image or color) and the value it had before.
 */
public class PropertyItem implements Parcelable {
    private String key;
    private String value;
    private String type;
    private String oldValue;
    /**
     * Parcelable requires this so the platform can rebuild single items and arrays of items from a
     * Parcel.
     */
    public static final Creator<PropertyItem> CREATOR = new Creator<PropertyItem>() {
        @Override
        public PropertyItem createFromParcel(Parcel in) {
            return new PropertyItem(in);
        }

        @Override
        public PropertyItem[] newArray(int size) {
            return new PropertyItem[size];
        }
    };

    public PropertyItem() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, or values land in the
     * wrong fields.
     */
    protected PropertyItem(Parcel in) {
        key = in.readString();
        value = in.readString();
        type = in.readString();
        oldValue = in.readString();
    }

    public static PropertyItem fromJson(JSONObject json) {
        PropertyItem item = new PropertyItem();
        // Absent fields become empty strings, so an item built from JSON never holds a null field.
        item.key = json.optString("key", "");
        item.value = json.optString("value", "");
        item.type = json.optString("type", "");
        item.oldValue = json.optString("old_value", "");
        return item;
    }

    /** Returns null for a null array, as ViewChange.key() expects for a change without properties. */
    public static PropertyItem[] fromJsonArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        PropertyItem[] items = new PropertyItem[array.length()];
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // A non-object entry becomes an item of empty strings, so the result keeps the source
            // array's length and order.
            items[i] = fromJson(obj == null ? new JSONObject() : obj);
        }
        return items;
    }

    public static JSONArray toJsonArray(PropertyItem[] items) throws JSONException {
        JSONArray array = new JSONArray();
        // A null array serializes as an empty JSON array, not as null.
        if (items != null) {
            for (PropertyItem item : items) {
                array.put(item.toJson());
            }
        }
        return array;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // JSONObject.put removes a key whose value is null, so an item with null fields serializes
        // without those keys.
        json.put("key", key);
        json.put("value", value);
        json.put("type", type);
        json.put("old_value", oldValue);
        return json;
    }

    public String key() {
        return key;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return key;
    }

    public String getPropertyName() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getOldValue() {
        return oldValue;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PropertyItem)) {
            return false;
        }
        PropertyItem other = (PropertyItem) o;
        // String.valueOf turns null into "null", so two null fields compare equal without a
        // separate null check.
        return String.valueOf(key).equals(String.valueOf(other.key))
                && String.valueOf(value).equals(String.valueOf(other.value))
                && String.valueOf(type).equals(String.valueOf(other.type));
    }

    @Override
    public int hashCode() {
        // The hash uses only key and value, both of which equals also compares, so equal items
        // always hash alike.
        return String.valueOf(key).hashCode() * 31 + String.valueOf(value).hashCode();
    }

    @Override
    public String toString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            // A failed serialization prints as an empty object instead of throwing.
            return "{}";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(type);
        dest.writeString(oldValue);
    }
}
