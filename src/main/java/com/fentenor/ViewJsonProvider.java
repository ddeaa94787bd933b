/*
 * One shared instance serializes views for the visual editor. toJson records the common View
 * attributes and then adds type-specific ones through instanceof checks. These checks stack, so a
 * CheckBox, being a TextView as well, gets both sets of keys. appendViewTree walks the hierarchy
 * depth first, calls toJson for each node, and descends only into visible children.
 */
package com.fentenor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes views as JSON: toJson gives a view's current attributes under the names of
 * ViewAttributeIds, in the forms the renderers read back (sizes in dip, colours as ARGB ints), so
 * a saved snapshot restores the view; appendViewTree adds a view and its children for the editor.
 */
public class ViewJsonProvider {
    private static final ViewJsonProvider INSTANCE = new ViewJsonProvider();

    public static ViewJsonProvider getInstance() {
        return INSTANCE;
    }

    /** Attributes of view; extra, when given, is copied in first. */
    public JSONObject toJson(View view, JSONObject extra) {
        JSONObject json = new JSONObject();
        try {
            // Extra entries are copied first, so the view's own attributes written below overwrite
            // any entry with the same name.
            if (extra != null) {
                JSONArray names = extra.names();
                for (int i = 0; names != null && i < names.length(); i++) {
                    json.put(names.getString(i), extra.get(names.getString(i)));
                }
            }
            // Every value is stored as a string, and sizes go through dip, so a snapshot records
            // sizes in dip rather than raw pixels.
            json.put("alpha", String.valueOf(view.getAlpha()));
            json.put("visibility", String.valueOf(view.getVisibility()));
            json.put("paddingTop", dip(view.getPaddingTop()));
            json.put("paddingBottom", dip(view.getPaddingBottom()));
            json.put("paddingLeft", dip(view.getPaddingLeft()));
            json.put("paddingRight", dip(view.getPaddingRight()));
            json.put("translationX", dip(view.getTranslationX()));
            json.put("translationY", dip(view.getTranslationY()));
            // Under this key goes whether the vertical scroll bar is enabled.
            json.put("scrollBarFadingEnbled", String.valueOf(view.isVerticalScrollBarEnabled()));
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                // Negative sizes are the MATCH_PARENT (-1) and WRAP_CONTENT (-2) markers and are
                // kept as they are; only real sizes are converted to dip and truncated to int.
                json.put("width", String.valueOf(params.width < 0 ? params.width : (int) AdhocUtils.pxToDip(params.width)));
                json.put("height", String.valueOf(params.height < 0 ? params.height : (int) AdhocUtils.pxToDip(params.height)));
            }
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                json.put("text", String.valueOf(textView.getText()));
                // getCurrentTextColor gives the colour for the view's current state as an ARGB
                // int, written here in decimal.
                json.put("text_color", String.valueOf(textView.getCurrentTextColor()));
                json.put("text_size", dip(textView.getTextSize()));
                json.put("maxlines", String.valueOf(textView.getMaxLines()));
                // A missing hint becomes an empty string, so every TextView gets a hint key.
                json.put("hint", textView.getHint() == null ? "" : textView.getHint().toString());
                json.put("text_selectable", String.valueOf(textView.isTextSelectable()));
            }
            if (view instanceof CheckBox) {
                json.put("checked", String.valueOf(((CheckBox) view).isChecked()));
            }
            if (view instanceof ProgressBar) {
                ProgressBar progressBar = (ProgressBar) view;
                json.put("progress", String.valueOf(progressBar.getProgress()));
                json.put("progress_max", String.valueOf(progressBar.getMax()));
                json.put("indeterminate", String.valueOf(progressBar.isIndeterminate()));
            }
            // RatingBar is also a ProgressBar, so it has already received the progress keys above.
            if (view instanceof RatingBar) {
                RatingBar ratingBar = (RatingBar) view;
                json.put("numberstars", String.valueOf(ratingBar.getNumStars()));
                json.put("rating", String.valueOf(ratingBar.getRating()));
                json.put("stepsize", String.valueOf(ratingBar.getStepSize()));
            }
            if (view instanceof NumberPicker) {
                json.put("numpicker_max", String.valueOf(((NumberPicker) view).getMaxValue()));
                json.put("numpicker_min", String.valueOf(((NumberPicker) view).getMinValue()));
            }
            if (view instanceof LinearLayout) {
                json.put("orientation", String.valueOf(((LinearLayout) view).getOrientation()));
            }
        } catch (JSONException e) {
            AdhocLog.printError(e);
        }
        return json;
    }

    /**
     * Puts view into tree with its class, index among its siblings, depth, frame in dip and
     * attributes, and its visible children under "children". The scale factors multiply the frame.
     */
    public void appendViewTree(JSONObject tree, int depth, int index, View view, Activity activity,
                               float scaleX, float scaleY, boolean isRoot) throws JSONException {
        tree.put("view", view.getClass().getName());
        tree.put("index", index);
        tree.put("depth", depth);
        tree.put("root", isRoot);
        // Views with no id get no view_id. If the resource lookup fails, for example for an id
        // that has no resource entry, the error is logged and the node is still written.
        if (view.getId() != View.NO_ID) {
            try {
                tree.put("view_id", activity.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                AdhocLog.printError(e);
            }
        }
        int[] location = new int[2];
        // The position is taken on screen, not relative to the parent, then scaled and converted
        // to dip; for example, x = 300 px with scaleX 0.5 passes 150 px to pxToDip.
        view.getLocationOnScreen(location);
        tree.put("x", AdhocUtils.pxToDip(location[0] * scaleX));
        tree.put("y", AdhocUtils.pxToDip(location[1] * scaleY));
        tree.put("width", AdhocUtils.pxToDip(view.getWidth() * scaleX));
        tree.put("height", AdhocUtils.pxToDip(view.getHeight() * scaleY));
        tree.put("properties", toJson(view, null));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            JSONArray children = new JSONArray();
            // i counts all children, hidden ones included, so a skipped child leaves a gap in the
            // index values the editor sees.
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    JSONObject childTree = new JSONObject();
                    appendViewTree(childTree, depth + 1, i, child, activity, scaleX, scaleY, false);
                    children.put(childTree);
                }
            }
            // Only view groups get a children array, which is empty when no child is visible;
            // other views have no children key.
            tree.put("children", children);
        }
    }

    /**
     * Converts a pixel size to dip and stores it as a decimal string.
     */
    private static String dip(float px) {
        return String.valueOf(AdhocUtils.pxToDip(px));
    }
}
