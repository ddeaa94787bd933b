/*
 * Holds what is needed to undo changes on one view: the view JSON captured at creation, a list of
 * changed properties with no duplicates, optional positions, and the first background and image
 * drawables recorded. The view and both click listeners are held through weak references, so their
 * getters return null once those objects are collected. RevertManager creates these records and
 * looks them up by view identity.
 */
package com.fentenor;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RevertData {

	private WeakReference<View> viewRef;
	/**
	 * At most one of each listener kind is kept; each setter replaces the previous reference.
	 */
	private WeakReference<TrackingItemClickListener> changeCallbackRef;
	private WeakReference<TrackingClickListener> changeListenerRef;
	private List<PropertyItem> properties;
	private ViewPosition[] revertValues;
	private Drawable backgroundDrawable;
	private JSONObject viewJson;
	private Drawable imageDrawable;
	private boolean imageChanged;
	private boolean backgroundChanged;
	/**
	 * Set only by the constructor; it reflects the row flag that was passed in when the record was
	 * created.
	 */
	private boolean revertEnabled = false;

	public RevertData(View view, JSONObject viewJson, boolean revertEnabled) {
		super();
		viewRef = new WeakReference<View>(view);
		this.viewJson = viewJson;
		this.revertEnabled = revertEnabled;
		properties = new ArrayList<PropertyItem>();
	}

	public View getView() {
		// Returns null once the view has been garbage collected, so callers must check before
		// using it.
		return viewRef != null && viewRef.get() != null ? viewRef.get() : null;
	}
	public void setImageDrawable(Drawable imageDrawable) {
		// Only the first call records anything. Later calls are ignored, so the drawable from
		// before the first change is kept. If the first call passes null, imageChanged is still
		// set to true and no drawable is ever stored.
		if (!this.imageChanged && this.imageDrawable == null) {
			this.imageChanged = true;
			this.imageDrawable = imageDrawable;
		}
	}

	public void setChangeCallback(TrackingItemClickListener change) {
		changeCallbackRef = new WeakReference<TrackingItemClickListener>(change);
	}
	public void setChangeListener(TrackingClickListener change) {
		changeListenerRef = new WeakReference<TrackingClickListener>(change);
	}

	public void addProperty(PropertyItem property) {
		// Duplicates are detected with PropertyItem.equals. The list stores an item rebuilt from
		// the property's string form, not the passed object. If rebuilding throws a JSONException,
		// the property is logged and dropped.
		if (!properties.contains(property)) {
			try {
				PropertyItem pi = PropertyItem.fromJson(NBSJSONObjectInstrumentation.init(property.toString()));
				properties.add(pi);
			} catch (JSONException e) {
				AdhocLog.printError(e);
			}
		}
	}

	public void setRevertValues(ViewPosition[] values) {
		this.revertValues = values;
	}

	/**
	 * 被修改View的Json描述
	 * 
	 * @return view Json
	 */
	public JSONObject getViewJson() {
		return viewJson;
	}

	public void setBackgroundDrawable(Drawable backgroundDrawable) {
		AdhocLog.error("AdhocRevertData","setBackGroundDrawable -------- mBackGroundDrawable ="+(this.backgroundDrawable==null));
		AdhocLog.error("AdhocRevertData","setBackGroundDrawable -------- mChangedBG ="+this.backgroundChanged);
		// Follows the same first-call-wins rule as setImageDrawable: a null first drawable still
		// marks the background as changed.
		if (!this.backgroundChanged && this.backgroundDrawable == null) {
			this.backgroundChanged = true;
			this.backgroundDrawable = backgroundDrawable;
		}
	}

	public boolean isRevertEnabled() {
		return revertEnabled;
	}

	public TrackingItemClickListener getChangeCallback() {
		return (changeCallbackRef != null && changeCallbackRef.get() != null ? changeCallbackRef
				.get() : null);
	}

	public TrackingClickListener getChangeListener() {
		return (changeListenerRef != null && changeListenerRef.get() != null ? changeListenerRef
				.get() : null);
	}

	@Override
	public boolean equals(Object o) {
		// Equality depends only on the referenced views. Once either view has been collected, the
		// records are unequal, even when a record is compared with itself.
		if (o == null || !(o instanceof RevertData)) {
			return false;
		}
		RevertData d = (RevertData) o;
		if (d.viewRef == null || d.viewRef.get() == null) {
			return false;
		} else {
			return viewRef != null && viewRef.get() != null
					&& viewRef.get().equals(d.viewRef.get());
		}
	}

	public List<PropertyItem> getProperties() {
		// Returns the internal list itself, so changes made by a caller alter this record.
		return properties;
	}

	public Drawable getImageDrawable() {
		return imageDrawable;
	}

	public Drawable getBackgroundDrawable() {
		if(backgroundDrawable  == null)
			AdhocLog.error("AdhocRevertData","getBackGroundDrawable -------- mBackGroundDrawable is null.");
		else
			AdhocLog.error("AdhocRevertData","getBackGroundDrawable -------- mBackGroundDrawable naem = "+backgroundDrawable.getClass().getName());
		return backgroundDrawable;
	}

	public boolean isBackgroundChanged() {
		return backgroundChanged;
	}

	public boolean isImageChanged() {
		return imageChanged;
	}

}
