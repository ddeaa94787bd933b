/*
 * Renders recorded view changes and click-tracking events onto the visible rows of an AbsListView
 * (ListView, GridView and similar). render opens a data-store update and calls renderListItems for
 * the rows on screen. When the list has no proxy adapter yet, render also schedules a delayed
 * RenderTask that swaps one in. bindScrollListener installs an AbsListScrollListener through
 * reflection when the list has no scroll listener.
 */
package com.fentenor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * AbsListView(ListView、GridView等)的渲染
 */
public class AbsListRenderer implements ListRenderer {
    /**
     * Handler on the main looper, so the delayed adapter switch runs on the UI thread.
     */
    private Handler mainHandler;
    /**
     * Holds at most one pending adapter switch per renderer; it is replaced on each render that
     * still sees a non-proxy adapter.
     */
    private RenderTask renderTask;
    public AbsListRenderer(){
    	mainHandler = new Handler(Looper.getMainLooper());
    	renderTask = null;
    }
	@Override
	public void render(Activity activity, ViewGroup group,ViewBeans bean) {
		RenderEngine.getInstance().getDataStore().beginUpdate();
        if (!AbsListAdapterSwitcher.isProxyAdapter((AbsListView)group)) {
            AdhocLog.error("AbsListViewRenderImpl","swizzleViewAdapter -------- ");
            // Cancelling the previous task makes several render calls within 100 ms coalesce into
            // one adapter switch, which uses the latest bean.
            if (renderTask != null) {
                mainHandler.removeCallbacks(renderTask);
            }
            renderTask = null;
            renderTask = new RenderTask(activity, group, bean);
            mainHandler.postDelayed(renderTask, 100L);
            // With the manager disabled, rows are rendered here and again in RenderTask after the
            // switch. Once the proxy is installed, a disabled manager gets no render from this
            // method.
            if (!AdhocManager.getInstance().isEnabled()) {
            	renderListItems(group, bean.getViewChanges(), bean.getStatEvents());
            }
        }
        // With the manager enabled, rows render immediately on every call, whether or not the
        // proxy adapter is installed.
        if ( AdhocManager.getInstance().isEnabled()) {
        	renderListItems(group, bean.getViewChanges(), bean.getStatEvents());
        }
        RenderEngine.getInstance().getDataStore().endUpdate();
	}
	
	
	/**
	 * Runs the delayed adapter switch. Weak references keep the posted task from holding the
	 * Activity and list alive; if either has been collected, run does nothing.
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
            if (activityRef != null && activityRef.get() != null && groupRef != null && groupRef.get() != null) {
                AbsListAdapterSwitcher.switchAdapter(activityRef.get(), (AbsListView) groupRef.get(), bean);
                if (!AdhocManager.getInstance().isEnabled()) {
                	if(groupRef != null && groupRef.get() != null){
                		renderListItems(groupRef.get(), bean.getViewChanges(), bean.getStatEvents());
                	}
                }
            }
        }
    }
	
	/**
	 * Only rows inside the visible range have child views, so a row maps to child index row minus
	 * first visible position. For example, with positions 10 to 15 visible, row 12 uses
	 * getChildAt(2) and row 20 is skipped. Null lists are skipped.
	 */
	public static void renderListItems(ViewGroup group,List<ViewChange> viewChanges,List<StatEvent> statEvents) {
		if(isAbsListView(group)) {
		    AbsListView absListView = (AbsListView)group;
		    int first_visiable = absListView.getFirstVisiblePosition();
		    int last_visiable = absListView.getLastVisiblePosition();
            if(viewChanges != null) {
            	for (int i = 0; i < viewChanges.size(); i++) {
            		ViewChange viewChange = viewChanges.get(i);
            		SortIndexInfo change = SortIndexInfo.fromPath(viewChange);
            		PropertyItem[] items = viewChange.getProperties();
            		if(items != null){
            			for(PropertyItem item:items){
            			}
            		}
            		if(change.getRow() >= first_visiable && change.getRow() <= last_visiable){
            		    int viewPosition = change.getRow() - first_visiable;
            		    View root = absListView.getChildAt(viewPosition);
            		    ViewRenderUtils.renderListView(root,viewChange,change);
            		}
				}
            }
            // Stat events use the same row-to-child mapping but bind click tracking instead of
            // rendering.
            if(statEvents != null) {
            	for (int i = 0; i < statEvents.size(); i++) {
            		StatEvent statEvent = statEvents.get(i);
            		SortIndexInfo statInfo = SortIndexInfo.fromPath(statEvent);
            		if(statInfo.getRow() >= first_visiable && statInfo.getRow() <= last_visiable){
            		    int viewPosition = statInfo.getRow() - first_visiable;
            		    View root = absListView.getChildAt(viewPosition);
            		    ViewRenderUtils.bindClick(root,statEvent,statInfo);
            		}
				}
            }
		}
	}
	
	public static boolean isAbsListView(View view) {
        return view != null && view instanceof AbsListView;
    }

	@Override
	public void bindScrollListener(ViewGroup group) {
		// Hooks only when reflection finds no existing scroll listener; an existing one is left in
		// place and only logged.
		if(isAbsListView(group)) {
            AbsListView listView = (AbsListView) group;
            AbsListView.OnScrollListener listener = AdhocViewReflect.getAbsListScrollListener(listView);
            if (listener != null) {
            	Log.i("AbsListViewRenderImpl","setOnScrollerListener: " + group.toString());
            } else {
                AdhocViewReflect.hookListViewScrollListener(listView, new AbsListScrollListener());
            }
        }
	}
}
