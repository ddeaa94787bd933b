/*
 * Keeps, for each activity, a list of RevertData records for views that were changed or given
 * tracking listeners, so those changes can be undone later. The save methods find the record for a
 * view by identity, or create it with a JSON snapshot of the view, then add properties, original
 * drawables or a listener. The take and pull methods remove records and return them to the caller.
 * Activities are weak keys, so their lists disappear once an activity is collected.
 */
package com.fentenor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class RevertManager {
	private WeakHashMap<Activity, List<RevertData>> revertDataMap = new WeakHashMap<Activity, List<RevertData>>();

	/**
	 * Walks up from viewChild through its ViewGroup parents looking for viewParent.
	 * 
	 * @return -1 no relationship, 0 --> n: depth of relationship
	 */
	private int findAncestorDepth(View viewParent, View viewChild,
			int foundDepth) {
		// Climbs the parent chain through ViewGroups only. The result is 0 when the two views are
		// the same view and also when viewParent is the direct parent; a grandparent gives 1. A
		// detached view or a parent that is not a View yields -1.
		if (viewParent == null) {
			return -1;
		}
		if (viewChild == null) {
			return -1;
		}
		if (viewParent == viewChild) {
			return foundDepth;
		}
		ViewParent pChild = viewChild.getParent();
		if (pChild == null) {
			return -1;
		} else if (pChild instanceof ViewGroup) {
			View parentChild = (View)pChild;
			if (parentChild != viewParent) {
				return findAncestorDepth(viewParent, parentChild,
						foundDepth + 1);
			}
			return foundDepth;
		}
		return -1;
	}

	private RevertData findRevertData(List<RevertData> listData, View v) {
		RevertData revertData = null;
		for (RevertData data : listData) {
			// The match uses reference identity, not equals. A record whose view has been
			// collected returns null here and never matches a non-null view.
			if (v == data.getView()) {
				revertData = data;
				break;
			}
		}
		return revertData;
	}

	public List<RevertData> takeRevertData(Activity a) {
		// Removes the whole list for the activity. Returns null when the activity is null or has
		// no records.
		return (a == null ? null : revertDataMap.remove(a));
	}

	/**
	 * Moves every record whose view is v, or lies under v, out of the activity's list into the
	 * result. Records whose views were collected fail the ancestor check and stay in the list.
	 * Returns null when the activity has no list, and an empty list when nothing matches.
	 */
	public List<RevertData> pullRevertData(Activity a, View v) {
		List<RevertData> ret = null;
		List<RevertData> listData = revertDataMap.get(a);
		if (listData == null) {
			return ret;
		}
		ret = new ArrayList<RevertData>();
		AdhocLog.error("AdhocRevert","getListRevertData -------- activity revert data size = "+listData.size());
		for (Iterator<RevertData> itor = listData.iterator(); itor.hasNext();) {
			RevertData revert = itor.next();
			if (findAncestorDepth(v,revert.getView(), 0) != -1) {
				ret.add(revert);
				// Removing through the iterator keeps the loop valid while the list shrinks.
				itor.remove();
			}
		}
		return ret;
	}

	public Map<Activity, List<RevertData>> takeAllRevertData() {
		// The copy holds strong references to the activities and their lists, and the weak map is
		// then emptied.
		Map<Activity, List<RevertData>> ret = new HashMap<Activity, List<RevertData>>(
				revertDataMap);
		revertDataMap.clear();
		return ret;
	}

	public void saveRevertData(Activity activity, View v, ViewChange change) {
		if (null == activity || null == v || null == change) {
			return;
		}
		PropertyItem[] properties = change.getProperties();
		if (null == properties || properties.length == 0) {
			return;
		}
		AdhocLog.error("AdhocRevert","saveRevertData -------- ");
		// The row flag decides whether positions are stored, but only for a newly created record;
		// an existing record keeps its original flag and positions.
		boolean revertEnabled = change.isRowFlag();
		List<RevertData> listData = revertDataMap.get(activity);
		if (null == listData) {
			listData = new ArrayList<RevertData>();
			revertDataMap.put(activity, listData);
		}
		RevertData revertData = findRevertData(listData, v);
		if (null == revertData) {
			JSONObject viewJson = ViewJsonProvider.getInstance().toJson(v, null);
			revertData =new RevertData(v, viewJson, revertEnabled);
			if (revertEnabled) {
				ViewPosition[] values = change.getPositions();
				revertData.setRevertValues(values);
			}
			listData.add(revertData);
		}
		for (PropertyItem property : properties) {
			revertData.addProperty(property);
			// Drawables are read from the view at call time, so this must run before the change is
			// applied to capture the original. Because the setters keep only the first value,
			// saving again later does not overwrite the original. Attribute 1020 is recorded only
			// for ImageView instances.
			switch (ViewAttributeIds.getAttributeId(property.getPropertyName())) {
				case 1000:
					revertData.setBackgroundDrawable(v.getBackground());
					break;
				case 1020:
					if (v instanceof ImageView) {
						ImageView imgView = (ImageView) v;
						revertData.setImageDrawable(imgView.getDrawable());
					}
					break;
				default:
					break;
			}
		}
	}

	public void saveChangeCallback(Activity activity, View v, StatEvent e,
			TrackingItemClickListener change) {
		if (null == activity || null == v || null == e || null == change) {
			return;
		}
		boolean revertEnabled = e.isRowFlag();
		// Listeners are recorded only for events whose row flag is set; otherwise no record is
		// created.
		if (!revertEnabled) {
			return;
		}
		List<RevertData> listData = revertDataMap.get(activity);
		if (null == listData) {
			listData = new ArrayList<RevertData>();
			revertDataMap.put(activity, listData);
		}
		RevertData revertData = findRevertData(listData, v);
		if (null == revertData) {
			JSONObject viewJson = ViewJsonProvider.getInstance().toJson(v, null);
			revertData =new RevertData(v, viewJson, revertEnabled);
			if (revertEnabled) {
				ViewPosition[] values = e.getPositions();
				revertData.setRevertValues(values);
			}
			listData.add(revertData);
		}
		// The first live callback wins; a new one is stored only if none was set or the old one
		// was collected.
		if (revertData.getChangeCallback() == null) {
			revertData.setChangeCallback(change);
		}
	}

	public void saveChangeListener(Activity activity, View v, StatEvent e,
			TrackingClickListener change) {
		if (null == activity || null == v || null == e || null == change) {
			return;
		}
		boolean revertEnabled = e.isRowFlag();
		if (!revertEnabled) {
			return;
		}
		List<RevertData> listData = revertDataMap.get(activity);
		if (null == listData) {
			listData = new ArrayList<RevertData>();
			revertDataMap.put(activity, listData);
		}
		RevertData revertData = findRevertData(listData, v);
		if (null == revertData) {
			JSONObject viewJson = ViewJsonProvider.getInstance().toJson(v, null);
			revertData =new RevertData(v, viewJson, revertEnabled);
			if (revertEnabled) {
				ViewPosition[] values = e.getPositions();
				revertData.setRevertValues(values);
			}
			listData.add(revertData);
		}
		// The listener is stored only while the record has no live item callback.
		if (revertData.getChangeCallback() == null) {
			revertData.setChangeListener(change);
		}
	}

	public void removeRevertData(Activity a) {
		if (null == a) {
			return;
		}
		revertDataMap.remove(a);
	}
}
