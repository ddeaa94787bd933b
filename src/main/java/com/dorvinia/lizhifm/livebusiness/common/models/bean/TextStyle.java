/*
 * Text style read from JSON: text, font size defaulting to 22, and a hex color.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import org.json.JSONObject;

public class TextStyle {

    public String text;
    public int fontSize;
    public long color;


    public TextStyle(JSONObject object) {
        this.text = object.optString("text");
        this.fontSize = object.optInt("fontSize",22);
        // The first two characters are dropped before parsing in base 16, so the default
        // "0xFFFFFFFF" becomes 4294967295, which fits in a long but not in an int.
        this.color = Long.valueOf(object.optString("color","0xFFFFFFFF").substring(2),16);
    }
}
