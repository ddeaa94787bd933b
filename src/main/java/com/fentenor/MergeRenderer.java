/*
 * Groups row-flagged position beans (view changes and stat events) by a key, the label by default,
 * then lets a subclass render each group through renderGroup. findTargetView walks a bean's
 * position path from the root view down to the container that holds the row, after checking the
 * activity name and screen orientation. mergeData lives for the renderer's lifetime;
 * clearMergeData empties the lists but keeps the keys.
 */
package com.fentenor;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 合并按行分组的positions渲染
 */
public abstract class MergeRenderer {
	/**
	 * Maps each label to its group of beans; as a HashMap it gives groups no fixed visiting order.
	 */
	private Map<String, ViewBeans> mergeData = new HashMap<String, ViewBeans>();
	
	/**
	 * 将rowFlag为true的渲染信息按key合并到mergeData中
	 */
	protected void mergeBeans(List<? extends PathBase> beans) {
		if (beans != null) {
			Iterator iter = beans.iterator();
			while (iter.hasNext()) {
				PathBase bean = (PathBase) iter.next();
				// Null entries and beans without the row flag are ignored. A StatEvent goes to the
				// stat-event list; anything else is cast to ViewChange.
				if (bean != null && bean.isRowFlag()) {
					boolean isStatEvent = false;
					if (bean instanceof StatEvent) {
						isStatEvent = true;
					}
					String key = getBeanKey(bean);
					ViewBeans tmpMap = mergeData.get(key);
					if (tmpMap == null) {
						putMergeBean(isStatEvent, bean, key);
					} else {
						addMergeBean(isStatEvent, tmpMap, bean);
					}
				}
			}
		} else {
			AdhocLog.info("visualBeans is null");
		}
	}

	/**
	 * 用来合并不同列表项的渲染信息
	 */
	protected String getBeanKey(PathBase bean) {
		return bean.getLabel();
	}

	private void putMergeBean(boolean isStatEvent, PathBase bean, String key) {
		ViewBeans tmpMap = new ViewBeans();
		if (isStatEvent) {
			List<StatEvent> statEvents = new ArrayList<StatEvent>();
			statEvents.add((StatEvent) bean);
			tmpMap.setStatEvents(statEvents);
		} else {
			List<ViewChange> viewChanges = new ArrayList<ViewChange>();
			viewChanges.add((ViewChange) bean);
			tmpMap.setViewChanges(viewChanges);
		}
		mergeData.put(key, tmpMap);
	}

	private void addMergeBean(boolean isStatEvent, ViewBeans tmpMap, PathBase bean) {
		if (isStatEvent) {
			List<StatEvent> statEvents = tmpMap.getStatEvents();
			if (statEvents == null) {
				statEvents = new ArrayList<StatEvent>();
				tmpMap.setStatEvents(statEvents);
			}
			// contains relies on the beans' equals, so a bean equal to one already merged is not
			// added twice.
			if (!statEvents.contains(bean)) {
				statEvents.add((StatEvent) bean);
			}
		} else {
			List<ViewChange> viewChanges = tmpMap.getViewChanges();
			if (viewChanges == null) {
				viewChanges = new ArrayList<ViewChange>();
				tmpMap.setViewChanges(viewChanges);
			}
			if (!viewChanges.contains(bean)) {
				viewChanges.add((ViewChange) bean);
			}
		}
	}

	/**
	 * 依次渲染各组，直到某组返回true
	 */
	void renderMergeData(String key,View rootView) {
		// Stops at the first group for which renderGroup returns true; the same key is passed to
		// every group.
		Iterator<Map.Entry<String,ViewBeans>> iter = mergeData.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, ViewBeans> entry = iter.next();
			ViewBeans value= entry.getValue();
			if (renderGroup(value,key,rootView)) {
				break;
			}
		}
	}
	
	public void clearMergeData(){
		AdhocLog.debug("AdhocListView", "clearMergeData -------- ");
		// Only the lists are emptied and the entries stay, so later merges append to the existing
		// lists and empty groups still reach renderGroup.
		Iterator<Map.Entry<String, ViewBeans>> it = mergeData.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String,ViewBeans> entry =  it.next();
			ViewBeans tmpMap = entry.getValue();
			if(tmpMap.getViewChanges() != null){
				tmpMap.getViewChanges().clear();
			}
			if(tmpMap.getStatEvents() != null){
				tmpMap.getStatEvents().clear();
			}
		}
	}

	protected abstract boolean renderGroup(ViewBeans value, String key,View rootView);
	
    protected View findTargetView(String actName, ViewPosition[] binds, View rootview) {
		View retView = null;
		if (binds == null) {
			return retView;
		}
		ViewPosition head = binds[0];
		// Entry 0 carries the activity name and orientation, and both must match the current
		// screen or null is returned. Paths with two entries or fewer also give null.
		if (!actName.equals(head.getActivity())) {
			return retView;
		}

		if(binds.length<=2){
			return retView;
		}
		Activity curAct = RenderEngine.getInstance().getCurrentActivity();
		if(curAct == null){
			return retView;
		}
		
		int orientation = ViewInspector.getScreenOrientation(curAct);
		if(orientation != head.getOrientation()){
			return retView;
		}
		View tmp_view = null;
		int currentItem = -1;
		
		retView = rootview;
		
		/**找出最后一个row不为-1的位置*/
		int maxRow_index = 0;
		// Descends only up to the entry before the last one whose row isn't -1, so the result is
		// the container rather than a row item. For a six-entry path with rows at entries 3 and 4,
		// steps run for entries 2 and 3 and return the view found at entry 3. With no row entry,
		// maxRow_index stays 0 and rootview is returned.
		for(int i = 2;i<binds.length;i++){
			ViewPosition viewPosition = binds[i];
			if(viewPosition.getRow() != -1){
				maxRow_index = i;
			}
		}
		for(int i = 2;i<maxRow_index;i++){
			ViewPosition positionBean = binds[i];
			tmp_view = ViewRenderUtils.findTargetChild(retView, positionBean, currentItem,true);
			retView = tmp_view;
			// The curItem of this entry is passed to the next step, where a value other than -1
			// selects a ViewPager page.
			currentItem = positionBean.getCurItem();
		}
		
		return retView;
	}

}
