/*
 * Static helpers that find a view by following a recorded position path, then apply a view change
 * to it or attach click tracking. Paths are walked one entry at a time through findTargetChild,
 * which handles ViewPager pages, tab content and plain child indexes, passing each entry's curItem
 * to the next step. renderView picks a ViewRender by widget type. setViewClicked hooks either an
 * item-click or a click listener and saves it with the revert manager for the current activity.
 */
package com.fentenor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentenor.adhocsdk.AdhocTracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewRenderUtils {
	
	/**
	 * Builds a nine-patch drawable from the bitmap using the context stored in AdhocTracker.
	 */
	static Drawable toNinePatchDrawable(Bitmap bitmap){		
		return NinePatchUtils.createDrawable(AdhocTracker.sAdhocContext, bitmap, "adhoc-ninepatch");
	}
	
	/**
	 * Matches by class name along start's superclass chain, so subclasses of the support ViewPager
	 * count. The page at curItem is resolved to a View by getPagerChildView; anything that isn't a
	 * ViewPager gives null.
	 */
	public static View findPagerView(View start,int curItem) {
		View view = null;
		List<String> clazes = new ArrayList<String>();
		AdhocViewReflect.collectSuperclassNames(start.getClass(), clazes);
		int size = clazes.size();
        for (int i = 0; i < size; i++) {
        	String className = clazes.get(i);
        	if(className.equals("android.support.v4.view.ViewPager")){
        		//找到ViewPager
        		Object obj = AdhocViewReflect.getPagerItem(start, curItem);
        		AdhocLog.info("ViewRenderUtils", "find pager view");
        		view = getPagerChildView(obj);
        		break;
        	}
        }
        return view;
	}
	
	/**
	 * Returns null when findView is null or not a ViewGroup. A curItem other than -1 from the
	 * previous entry picks a pager page. A tab content frame yields its first visible ViewGroup
	 * child that has children, but only when the entry's index equals the current tab. Otherwise
	 * the child at the entry's index is used: passed to ReflectUtilOffset.getOtherChild when
	 * isFetchPager is set, or refined by findChildByClass when not. Any Throwable is logged and
	 * the view found so far is returned.
	 */
	public static View findTargetChild(View findView, ViewPosition positionBean,int currentItem,boolean isFetchPager)  {
		View view = null;
		if (findView != null) {
			try {
				if (findView instanceof ViewGroup) {  //判断是否是容器类
					if (currentItem != -1) {
						view = findPagerView(findView, currentItem);
					} else {
						if (findView.getId() == android.R.id.tabcontent) {
							int currentTab = TabHostUtils.getTabIndex(findView, -1);
							AdhocLog.info("currentTab is "+ currentTab
									+" positionBean is "+ positionBean.toString());
							if (positionBean.getIndex() == currentTab) {
								int childCount = ((ViewGroup) findView).getChildCount();
								View child = null;
								for (int j = 0; j < childCount; j++) {    //取出子View
									child = ((ViewGroup) findView).getChildAt(j);
									if (child.getVisibility() == View.VISIBLE &&
											(child instanceof ViewGroup) &&
											((ViewGroup) child).getChildCount() > 0) {
										view  = child;    //可见的容器
										break;
									}
								}
							}
						} else if (positionBean != null) {
							int index = positionBean.getIndex();
							View child = ((ViewGroup) findView).getChildAt(index);
							if(isFetchPager){
								return ReflectUtilOffset.getOtherChild(findView,child);
							}
							return findChildByClass(positionBean, child, (ViewGroup)findView);
						}
					}
				}
			} catch (Throwable e) {
				AdhocLog.logError(e);
			}
		}
		return view;
	}
	
	/**
	 * 按类名和sortIndex查找子View，找不到时返回传入的child
	 */
	private static View findChildByClass(ViewPosition positionBean,View child,ViewGroup viewgroup) {
		// cnt counts children whose class name equals the recorded one, starting at -1 so the
		// first match is 0. For sortIndex 1, a recorded TextView class and children TextView,
		// ImageView, TextView, the third child is returned. When nothing matches, the child at the
		// index is returned.
		if(positionBean.isSortIndexUnset() == false){
			int len = viewgroup.getChildCount();
			String viewName = positionBean.getView();
			if(!TextUtils.isEmpty(viewName)) {
				int cnt = -1;
				for (int i = 0; i < len; i++) {
					View candidate = viewgroup.getChildAt(i);
					if(candidate != null){
						if(viewName.equals(candidate.getClass().getName())) {
							cnt++;
						}
						if(cnt == positionBean.getSortIndex()) {
							return candidate;
						}
					}
				}
			}
		}
		return child;
	}
	
	private static View getPagerChildView(Object obj) {
		View view = null;
		if(obj != null){
			//obj可能是View，否则通过getView获取
			try{
				// A failed cast throws ClassCastException, which is swallowed and leaves view
				// null, so the getView branch runs for items that aren't Views.
				view = (View)obj;
				AdhocLog.error("ViewRenderUtils", "getViewPagerChildView -------- 111");
			}catch(Throwable t){}
			
			if(view == null){
				Method getViewMethod = ReflectUtil.findMethodInClass(obj.getClass(), "getView", "Fragment");
				// Only the two reflective exceptions are caught here; other throwables propagate
				// to findTargetChild, which logs them.
				try {
					view = (View)getViewMethod.invoke(obj);
				} catch (IllegalAccessException e) {
					AdhocLog.printError(e);
				} catch (InvocationTargetException e) {
					AdhocLog.printError(e);
				}
				AdhocLog.error("ViewRenderUtils", "getViewPagerChildView -------- view is null = "+(view == null));
			}
		}
		
		return view;
	}
	
	/**
	 * Makes the same activity, length and orientation checks as MergeRenderer.findTargetView, but
	 * walks the whole path to its last entry and stops early once a step yields null. An entry
	 * whose view id resolves to a non-zero value is looked up with findViewById under the current
	 * view. Otherwise, including when the id doesn't resolve, findTargetChild is used without the
	 * pager-offset lookup.
	 */
	public static View findTargetViewByPath(String actName, View rootview, ViewPosition[] binds) {
		View retView = null;
		if (binds == null) {
			return retView;
		}
		ViewPosition head = binds[0];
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
		for (int i = 2; i < binds.length && rootview != null; i++) {//从第3个开始
			ViewPosition positionBean = binds[i];
			if (TextUtils.isEmpty(positionBean.getViewId())) {
				tmp_view = findTargetChild(rootview, positionBean, currentItem,false);
			} else {
				int idValue = ViewInspector.getIdValue(positionBean.getViewId());
				tmp_view = idValue != 0 ? rootview.findViewById(idValue)
						: findTargetChild(rootview, positionBean, currentItem,false);
				AdhocLog.error("ViewRenderUtils", "getNormalTargetView --------id key = " + positionBean.getViewId());
				AdhocLog.error("ViewRenderUtils", "getNormalTargetView --------id value = " + idValue);
			}
			rootview = tmp_view;
			currentItem = positionBean.getCurItem();
		}
		retView = rootview;
		return retView;
	}
	/**
	 * Order matters because of subclassing: NumberPicker extends LinearLayout, RatingBar extends
	 * ProgressBar and CheckBox extends TextView, so each subclass is tested before its parent.
	 * Anything unmatched gets the base ViewRender.
	 */
	public static ViewRender createRenderer(View view){
		ViewRender render;
		if(view instanceof ImageView){
			render = new ImageViewRenderer();
		}else if(view instanceof NumberPicker){
			render = new NumberPickerRenderer();
		}else if(view instanceof LinearLayout){
			render = new LinearLayoutRenderer();
		}else if(view instanceof RatingBar){
			render = new RatingBarRender();
		}else if(view instanceof ProgressBar){
			render = new ProgressBarRenderer();
		}else if(view instanceof CheckBox){
			render = new CheckBoxRenderer();
		}else if(view instanceof TextView){
			render = new TextViewRender();
		}else{
			render = new ViewRender();
		}
		return render;
	}
	
	@TargetApi(11)
	public static void renderView(View view, ViewChange viewChange, RenderCallback callback) {
		if(callback != null){
			callback.render(view, viewChange);
		}else if(view != null && viewChange != null){
			try{
				ViewRender render = createRenderer(view);
				render.render(view, viewChange);
			}catch(Throwable t){
				AdhocLog.warn("render error!");
			}
		}
	}
	
	/**
	 * root is the row item, and the walk starts after the entry at change.getIndex(), which holds
	 * the row. For a seven-entry path with index 4, entries 5 and 6 lead down to the target. A
	 * null root gives a null target, which renderView ignores.
	 */
	public static void renderListView(View root,ViewChange viewChange,SortIndexInfo change) {
		if(viewChange == null){
			return;
		}
		View target = root;
		int currentItem = -1;
		ViewPosition[] positionBeans = viewChange.getPositions();
		for (int i = change.getIndex()+1; i < positionBeans.length; i++) {//从index+1开始
			AdhocLog.info("ViewRenderUtils", "i = "+i);
			if(target == null){
				AdhocLog.error("ViewRenderUtils", "dealRenderListView -------- view is null.");
			}else{
				AdhocLog.error("ViewRenderUtils", "dealRenderListView -------- view name  = "+target.getClass().getName());
			}
			ViewPosition positionBean = positionBeans[i];
			target = findTargetChild(target, positionBean, currentItem,true);
			currentItem = positionBean.getCurItem();
		}
		renderView(target, viewChange, null);
	}
	
	/**
	 * Returns without binding when there is no current activity or no target. The group is passed
	 * to ClickViewFinder only when it is an AdapterView.
	 */
	public static void setViewClicked(View target, StatEvent statEvent, Activity activity, ViewGroup group) {

		if (activity == null || target == null) {
			return;
		}
		
		AdapterView<?> adapterView = null;
		if(group != null && (group instanceof AdapterView<?>)){
			AdhocLog.error("ViewRenderUtils", "setViewCllicked -------- " + group.getClass().getName());
			adapterView = (AdapterView<?>)group;
		}
		
		View targetView = ClickViewFinder.findClickView(target,adapterView);
		// An AdapterView target gets an item-click listener; anything else gets a click listener
		// keyed by the stat key. Both are saved with the revert manager under the activity.
		if (targetView instanceof AdapterView<?>) {
			AdapterView<?> view = (AdapterView<?>) targetView;
			TrackingItemClickListener trackingListener = ClickViewFinder.attachItemClickListener(view, statEvent);
			AdhocManager.getInstance().getViewRevertManager().saveItemClickedListener(activity, view, statEvent, trackingListener);
		} else {
			TrackingClickListener trackingListener = AdhocViewReflect.hookClickListener(targetView, statEvent.getStatKey());
			AdhocManager.getInstance().getViewRevertManager().saveClickedListener(activity, targetView, statEvent, trackingListener);
		}

	}

	public static void bindClick(View root, StatEvent statEvent,SortIndexInfo statIndex) {
		bindClickInGroup(root, statEvent, statIndex, null);
	}
	
	public static void bindClickInGroup(View root, StatEvent statEvent,SortIndexInfo statIndex,ViewGroup group) {
		View target = findClickTarget(root, statEvent, statIndex);
		Activity act = RenderEngine.getInstance().getCurrentActivity();
		setViewClicked(target, statEvent, act,group);
	}
	
	/**
	 * Walks the path like renderListView, starting after the row entry, but returns the found view
	 * instead of rendering it; a null root gives null.
	 */
	private static View findClickTarget(View root, StatEvent statEvent,SortIndexInfo statIndex) {
		if(root == null){
			return null;
		}
		View target = root;
		int currentItem = -1;
		ViewPosition [] positionBeans = statEvent.getPositions();
		for (int i = statIndex.getIndex()+1; i < positionBeans.length; i++) {//从index+1开始
			AdhocLog.info("ViewRenderUtils", "i = "+i);
			ViewPosition positionBean = positionBeans[i];
			target = findTargetChild(target, positionBean, currentItem,true);
			currentItem = positionBean.getCurItem();
		}
		return target;
	}
	/**
	 * Only the suffix is checked: "bg.9.png" is true and "bg.png" is false.
	 */
	public static boolean isNinePatchPath(String str){
		return str.endsWith(".9.png");
	}
}
