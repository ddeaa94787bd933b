/*
 * Chooses the AbsListView or RecyclerView renderer for a container, then runs scroll-listener
 * binding and rendering on it. create builds a dispatcher with one renderer of each kind.
 */
package com.fentenor;

import android.app.Activity;
import android.view.ViewGroup;

public class RendererDispatcher {
	private ListRenderer listRenderer;
    private ListRenderer recyclerRenderer;

	public RendererDispatcher(ListRenderer listRenderer,ListRenderer recyclerRenderer){
		this.listRenderer = listRenderer;
		this.recyclerRenderer = recyclerRenderer;
	}
	
	private ListRenderer pickRenderer(ViewGroup group) {
		ListRenderer ret = null;
        // AbsListView is checked first; any other ViewGroup gets null and is ignored by render.
        if (AbsListRenderer.isAbsListView(group)) {
        	ret = listRenderer;
        } else if (RecyclerRenderer.isRecyclerView(group)){
            ret = recyclerRenderer;
        }
        return ret;
    }
	
	public static RendererDispatcher create() {
		AbsListRenderer listRenderer = new AbsListRenderer();
    	RecyclerRenderer recyclerRenderer = new RecyclerRenderer();
    	return new RendererDispatcher(listRenderer,recyclerRenderer);
    }
	
	public void render(ViewGroup group,ViewBeans bean){
		try {
			ListRenderer renderer = pickRenderer(group);
			if (renderer != null) {
				// The scroll listener is bound even when there is no current activity; only the
				// render call needs one. Any Throwable from either step is logged and swallowed.
				renderer.bindScrollListener(group);
				Activity currentActivity = RenderEngine.getInstance().getCurrentActivity();
				if(currentActivity != null){
	    	    	renderer.render(currentActivity, group, bean);
				}
			}
		} catch (Throwable t) {
			AdhocLog.logError(t);
		}
	}
}
