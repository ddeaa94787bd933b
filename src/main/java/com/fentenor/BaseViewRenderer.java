/*
 * Restores saved view state (RevertData) onto live views. renderList calls renderItem for each
 * entry. renderItem applies the background and image drawables first, then the subclass hook
 * renderChange, then every property that isSimpleAction does not exclude, using values from the
 * entry's view JSON. Last, it puts back list item click listeners and clears tags and click
 * listeners tied to tracking. Subclasses supply renderChange and may filter entries by overriding
 * shouldRender.
 */
package com.fentenor;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseViewRenderer {

    void applyProperty(View view,
            PropertyItem property, JSONObject controlData) {
        // The value comes from controlData under the property's own key; a missing key gives
        // optString's default rather than null.
        property.setValue(controlData.optString(property.key()));
        ViewRenderUtils.createRenderer(view).changeProperty(view, property, null);
    }

    private void applyImageChange(RevertData revertData,
            View view) {
        Drawable background = revertData.getBackgroundDrawable();
        Drawable image = revertData.getImageDrawable();
        AdhocLog.error("RenderView",
                "processChangeImage -------- srcDrawable is null = " + (image == null));
        AdhocLog.error("RenderView",
                "processChangeImage -------- background is null = " + (background == null));
        // The background and the image source are each replaced only when their changed flag is
        // set; a null image drawable with its flag set clears the image.
        if (revertData.isBackgroundChanged()) {
            AdhocLog.error("RenderView", "processChangeImage -------- change bg drawable");
            ViewInspector.setBackgroundCompat(view, background);
        }
        if (view instanceof ImageView && revertData.isImageChanged()) {
            AdhocLog.error("RenderView", "processChangeImage -------- change src drawable");
            AdhocLog.error("RenderView", "saveRevertData -------- view code = " + view.hashCode());
            ((ImageView) view).setImageDrawable(image);
        }
    }

    boolean isSimpleAction(View view,
            PropertyItem property) {
        boolean ret = false;
        // Attribute ids 1000 and 1020 count as simple, and the property loop in renderItem skips
        // them; every other id is applied.
        switch (ViewAttributeIds.getAttributeId(property.key())) {
            case 1000:
            case 1020:
                ret = true;
                break;

            default:
                break;
        }
        return ret;
    }

    public void renderList(List<RevertData> renders) {
        if (renders == null) { return; }
        // The try surrounds the whole loop, so a Throwable from one entry is logged and the
        // remaining entries in that list are not rendered.
        try {
            for (RevertData revertData : renders) {
                renderItem(revertData);
            }
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
    }

    /**
     * The default renders every entry; subclasses may override this to skip some.
     */
    public boolean shouldRender(RevertData revertData) {
        return true;
    }

    abstract void renderChange(RevertData revertData);

    public void renderItem(RevertData revertData) {
        if (shouldRender(revertData)) {
            View view = revertData.getView();
            // A null view means the view is gone, so nothing for this entry is touched.
            if (view == null) {
                AdhocLog.error("RenderView", "renderItem -------- view is recycled");
                return;
            }
            List<PropertyItem> properties = revertData.getProperties();
            AdhocLog.error("RenderView", "renderItem -------- " + view.getClass().getName());
            final JSONObject controlData = revertData.getViewJson();
            AdhocLog.error("RenderView", "renderItem -------- controlData = " + controlData);
            // 先处理背景图
            applyImageChange(revertData, view);
            // 再处理其他属性
            renderChange(revertData);
            // 处理属性列表
            for (PropertyItem property : properties) {
                if (!isSimpleAction(view, property)) {
                    applyProperty(view, property, controlData);
                }
            }

            TrackingItemClickListener changeCallback = revertData.getChangeCallback();
            // The item click listener is put back only on an AbsListView, using the listener that
            // the tracking callback wrapped, which may be null.
            if (changeCallback != null && view instanceof AbsListView) {
                AbsListView listView = (AbsListView) view;
                listView.setOnItemClickListener(changeCallback.getListener());
            }
            TrackingClickListener clickListener = revertData.getChangeListener();
            if (clickListener != null) {
                // setTag(int, Object) rejects a key that is not a resource id, so a tag id of 0
                // falls back to clearing the plain tag.
                int tagId = RenderEngine.getInstance().getTagId();
                if (tagId == 0) {
                    view.setTag(null);
                } else {
                    view.setTag(tagId, null);
                }
            }
            // The click listener is cleared only when the tracker's original listener is gone;
            // otherwise the view keeps its current listener.
            if (clickListener != null && clickListener.getListener() == null) {
                view.setOnClickListener(null);
            }
        }
    }
}
