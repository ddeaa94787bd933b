/*
 * Merges row-flagged view changes and stat events into per-label groups through MergeRenderer. For
 * each group it then finds the list container from the first bean's position path and hands the
 * group to the RendererDispatcher.
 */
package com.fentenor;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AdhocListRenderer extends MergeRenderer{
	private RendererDispatcher renderer;
	public AdhocListRenderer(RendererDispatcher renderer) {
		this.renderer = renderer;
	}
	public void refreshAndRender(String actName,
										List<ViewChange> viewChanges,
										List<StatEvent> statEvents,
										View rootView){
		// A pending clear from ListRenderState empties the merged lists once, before new beans are
		// merged, and is then marked done.
		if (ListRenderState.getInstance().shouldClear()) {
			clearMergeData();
			ListRenderState.getInstance().markCleared();
		}
		super.mergeBeans(viewChanges);
		super.mergeBeans(statEvents);
		super.renderMergeData(actName,rootView);
	}
	
	@Override
	protected boolean renderGroup(ViewBeans value, String key, View rootView) {
			List<ViewChange> viewChanges = value.getViewChanges();
			List<StatEvent> statEvents = value.getStatEvents();
			List toBeRendered = null;
			if(viewChanges != null && !viewChanges.isEmpty()){
				toBeRendered = viewChanges;
			}else{
				toBeRendered = statEvents;
			}
			if(toBeRendered != null && !toBeRendered.isEmpty()){
				PathBase firstDealingBean = (PathBase)toBeRendered.get(0);
				ViewPosition[] positions = firstDealingBean.getPositions();
				View targetView = super.findTargetView(key, positions, rootView);
				if(targetView instanceof ViewGroup){
					renderer.render((ViewGroup)targetView, value);
				}
			}
		
		return false;
	}

}
