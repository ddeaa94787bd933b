/*
 * RecyclerView counterpart of the list renderer. Inside a data-store update, render renders the
 * visible items right away and, when the RecyclerView has no proxy adapter, schedules a delayed
 * switch to one. renderRecyclerItems maps each bean's row to an on-screen child using the first
 * and last visible positions from ViewInspector. bindScrollListener hooks a RecyclerScrollListener
 * by reflection when none is found.
 */
package com.fentenor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

public class RecyclerRenderer implements ListRenderer {
	private Handler mainHandler;
	public RecyclerRenderer() {
		mainHandler = new Handler(Looper.getMainLooper());
	}
	
	@Override
	public void render(Activity activity,ViewGroup group,ViewBeans bean){
		RenderEngine.getInstance().getDataStore().beginUpdate();
		// Each call made before the proxy is installed posts its own task; earlier tasks are not
		// cancelled.
		if (!RecyclerAdapterSwitcher.isProxyAdapter((RecyclerView)group)) {
			mainHandler.postDelayed(new RenderTask(activity, group, bean), 100L);
		}
		// Items render immediately on every call, regardless of manager state or whether the proxy
		// is installed.
		renderRecyclerItems(group, bean.getViewChanges(), bean.getStatEvents());
		RenderEngine.getInstance().getDataStore().endUpdate();
	}
	
	public static void renderRecyclerItems(ViewGroup group,List<ViewChange> viewChanges,List<StatEvent> statEvents) {
		
		if(isRecyclerView(group)) {
			AdhocLog.error("RecyclerViewRenderImpl", "setListValue -------- ");
			RecyclerView recyclerView = (RecyclerView)group;
			int first_visiable;
			int last_visiable;
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			// Without a layout manager nothing is rendered, only logged.
			if(layoutManager == null){
				AdhocLog.error("RecyclerViewRenderImpl", "setListValue -------- layoutManager is null");
			}else{
				AdhocLog.error("RecyclerViewRenderImpl", "setListValue -------- layoutManager = "+layoutManager.getClass().getName());
				first_visiable = ViewInspector.getFirstPosition(recyclerView);
				last_visiable = ViewInspector.getLastPosition(recyclerView);
				AdhocLog.error("RecyclerViewRenderImpl", "setListValue -------- first_visiable = "+first_visiable);
				AdhocLog.error("RecyclerViewRenderImpl", "setListValue -------- last_visiable = "+last_visiable);
				// Both positions must be valid according to ViewInspector.isInvalidId, otherwise
				// nothing renders.
				if(!ViewInspector.isInvalidId(first_visiable)&&!ViewInspector.isInvalidId(last_visiable)){
					if (viewChanges != null) {
						for (int i = 0; i < viewChanges.size(); i++) {
							AdhocLog.error("RecyclerViewRenderImpl", "setListValue -------- changing position = "+i);
							ViewChange viewChange = viewChanges.get(i);
							SortIndexInfo change = SortIndexInfo.fromPath(viewChange);
							AdhocLog.error("RecyclerViewRenderImpl", "setListValue -------- row = "+change.getRow());
							// Row-to-child example: with positions 3 to 8 visible, row 5 uses
							// getChildAt(2). A null child is still passed on: renderListView then
							// ends with a null target that renderView ignores, and bindClick stops
							// at the null root.
							if(change.getRow() >= first_visiable && change.getRow() <= last_visiable){
								int viewPosition = change.getRow() - first_visiable;
								View childAt = recyclerView.getChildAt(viewPosition);
								if(childAt == null){
									AdhocLog.error("RecyclerViewRenderImpl", "setListValue -------- childAt is null");
								}else{
									AdhocLog.error("RecyclerViewRenderImpl", "setListValue -------- childAt is not null");
								}
								ViewRenderUtils.renderListView(childAt,viewChange,change);
							}
						}
					}
					if (statEvents != null) {
						for (int i = 0; i < statEvents.size(); i++) {
							StatEvent statEvent = statEvents.get(i);
							SortIndexInfo statInfo = SortIndexInfo.fromPath(statEvent);
							if(statInfo.getRow() >= first_visiable && statInfo.getRow() <= last_visiable){
								int viewPosition = statInfo.getRow() - first_visiable;
								View childAt = recyclerView.getChildAt(viewPosition);
								ViewRenderUtils.bindClick(childAt,statEvent,statInfo);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Holds the Activity and RecyclerView weakly so the posted task doesn't keep them alive. It
	 * only switches the adapter and does not re-render.
	 */
	static class RenderTask implements Runnable {
		private WeakReference<Activity> activityRef;
	    private WeakReference<ViewGroup> groupRef;
	    private ViewBeans bean;

	    public RenderTask(Activity activity,ViewGroup group,ViewBeans bean) {
	    	activityRef = new WeakReference<Activity>(activity);
	    	groupRef = new WeakReference<ViewGroup>(group);
	    	this.bean = bean;
	    }

	    @Override
	    public void run() {
	    	if(activityRef != null && activityRef.get() != null && groupRef != null && groupRef.get() != null){
	    		 RecyclerAdapterSwitcher.switchAdapter(activityRef.get(), (RecyclerView)groupRef.get(), bean);
	    	}
	    }
	}
	
	/**
	 * The availability check comes first, so the instanceof test is reached only when
	 * RecyclerViewChecker reports the class present.
	 */
	public static boolean isRecyclerView(View view) {
        return RecyclerViewChecker.isRecyclerViewAvailable() && view instanceof RecyclerView;
    }

	@Override
	public void bindScrollListener(ViewGroup group) {
		AdhocLog.error("RecyclerViewRenderImpl", "setOnScrollerListener -------- ");
		// Casts without checking, so callers must pass a RecyclerView, as RendererDispatcher does
		// after isRecyclerView.
		RecyclerView listView = (RecyclerView) group;
		if (AdhocViewReflect.getRecyclerScrollListener(listView) == null) {
    		AdhocViewReflect.hookRecyclerScrollListener((ViewGroup) listView, new RecyclerScrollListener());
        }
	}

}
