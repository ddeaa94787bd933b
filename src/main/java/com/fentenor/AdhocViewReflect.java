/*
 * Reads and replaces private Android framework fields through ReflectUtil so that tracking
 * wrappers sit in front of a view's click listener, list and recycler scroll listeners, pager
 * page-change listener and window callback. Each hook first reads the current listener from its
 * private field. A listener that is already the tracking type is left alone. Any other listener
 * becomes the wrapper's delegate, and the wrapper takes its place. Other helpers read pager items
 * and the current page, read window views and layout params held by the window manager's global
 * object, and recognise popup views by class name.
 */
package com.fentenor;

import android.app.Activity;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AdhocViewReflect
{
    /**
     * return a onClickListener of a view.
     */
    public static View.OnClickListener getOnClickListener(View view) throws Throwable {
        // Reflection errors, such as a missing ListenerInfo class, reach the caller instead of
        // being logged, unlike hookClickListener and getOnTouchListener.
        View.OnClickListener listener = null;
        if (null != view) {
            // The click listener is kept inside View's private mListenerInfo object rather than on
            // the view itself. So that field is looked up on android.view.View in the view's
            // superclass chain, and mOnClickListener is then read from the ListenerInfo instance.
            Field listenerField = ReflectUtil.findFieldInClass(view.getClass(), "mListenerInfo", "android.view.View");
            if (listenerField == null) {
                AdhocLog.warn("set stats could not find field!");
            } else {
                Object listenInfoObj = ReflectUtil.getFieldValue(listenerField, view);
                Class listenInfoCls = Class.forName("android.view.View$ListenerInfo");
                Field listenerIfield = ReflectUtil.findDeclaredField(listenInfoCls, "mOnClickListener");
                // A null ListenerInfo means there is nothing to read, so null is returned.
                if (listenInfoObj != null) {
                    listener = (View.OnClickListener) ReflectUtil.getFieldValue(listenerIfield, listenInfoObj);
                }
            }
        }
        return listener;
    }

    /**
     * stat an event for an listener. insert stats for adhoc click listener into view, and replace original click listener.
     */
    public static TrackingClickListener hookClickListener(View view, String adhoc_id) {
        // Stays null on every failure path and is set only after a new wrapper has been installed.
        TrackingClickListener aaeResult = null;
        try {
            SdkLogger.debug("Stat", "Start.Key = " + adhoc_id);
            if (view == null) {
                SdkLogger.warn("Stat", "View is null.");
                return null;
            }

            Field listenerField = ReflectUtil.findFieldInClass(view.getClass(), "mListenerInfo", "android.view.View");
            if (listenerField == null) {
                SdkLogger.warn("Stat", "set stats could not find field!");
                return null;
            } else {
                Object listenInfoObj = ReflectUtil.getFieldValue(listenerField, view);
                Class listenInfoCls = Class.forName("android.view.View$ListenerInfo");
                Field listenerIfield = ReflectUtil.findDeclaredField(listenInfoCls, "mOnClickListener");
                View.OnClickListener listener = null;
                if (listenInfoObj != null) {
                    listener = (View.OnClickListener) ReflectUtil.getFieldValue(listenerIfield, listenInfoObj);
                }
                // The current listener, possibly null, is kept as the delegate the wrapper will
                // forward to.
                View.OnClickListener parentListener = listener;

                // already has adhod click listener
                if (listener instanceof TrackingClickListener) {
                    // Returning the existing wrapper keeps repeated hooks on the same view from
                    // wrapping a wrapper.
                    AdhocLog.error("ReflectView", "Has adhoc click listener.key = " + adhoc_id);
                    return (TrackingClickListener) listener;
                }

                // set adhod_id to tag
                int adhoc_tag_id = RenderEngine.getInstance().getTagId();
                AdhocLog.info("invokeListener: adhod_id = " + adhoc_tag_id);
                // With a tag id of 0 the key becomes the view's plain tag and replaces any tag
                // already there. Any other id stores it as a keyed tag and leaves the plain tag
                // alone. View.setTag with a key throws IllegalArgumentException for an id that is
                // not an application resource id, and the catch below then returns null without
                // installing the wrapper.
                if (adhoc_tag_id == 0) {
                    view.setTag(adhoc_id);
                } else {
                    view.setTag(adhoc_tag_id, adhoc_id);
                }

                AdhocLog.error("ReflectView", "Not has adhoc click listener.key = " + adhoc_id);
                // setOnClickListener replaces the listener in ListenerInfo and marks the view
                // clickable. After that, the original listener is reached only through the
                // delegate passed here.
                listener = new TrackingClickListener(adhoc_id, parentListener);
                aaeResult = (TrackingClickListener) listener;
                view.setOnClickListener(listener);
            }
        } catch (Throwable e) {
            // Any failure, including Class.forName or a field of unexpected type, is logged and
            // null is returned. The finally block still logs the end key.
            AdhocLog.logError(e);
            return null;
        } finally {
            SdkLogger.debug("Stat", "End.Key = " + adhoc_id);
            AdhocLog.error("ReflectView", "invokeListener -------- " + "End.Key =  " + adhoc_id);
        }
        return aaeResult;
    }

    /**
     * Returns the list's scroll listener only if it is already an AbsListScrollListener. A plain
     * listener, a missing field or any error gives null.
     */
    public static AbsListScrollListener getAbsListScrollListener(AbsListView view) {
        if (null == view) {
            return null;
        }
        AbsListScrollListener result = null;
        try {
            Field field = ReflectUtil.findFieldInClass(view.getClass(), "mOnScrollListener", "android.widget.AbsListView");
            if (null == field) {
                return null;
            }
            Object valueResult = ReflectUtil.getFieldValue(field, view);
            if (null != valueResult && valueResult instanceof AbsListScrollListener) {
                result = (AbsListScrollListener) valueResult;
            }
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
        return result;
    }

    /**
     * Reads the single mScrollListener field declared on the support RecyclerView, the same slot
     * hookRecyclerScrollListener fills. Only an existing RecyclerScrollListener is returned;
     * anything else gives null.
     */
    public static RecyclerScrollListener getRecyclerScrollListener(RecyclerView view) {
        if (null == view) {
            return null;
        }
        RecyclerScrollListener result = null;
        try {
            Field field = ReflectUtil.findFieldInClass(view.getClass(), "mScrollListener", "android.support.v7.widget.RecyclerView");
            if (null == field) {
                return null;
            }
            Object valueResult = ReflectUtil.getFieldValue(field, view);
            if (null == valueResult) {
                return null;
            }
            if (valueResult instanceof RecyclerScrollListener) {
                result = (RecyclerScrollListener) valueResult;
            }
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
        return result;
    }

    public static WindowCallbackWrapper setAdhocWindowCallback(Window window, Activity activity) {
        if (null == window) {
            return null;
        }
        WindowCallbackWrapper result = null;
        // For an activity window this is normally the Activity itself. It becomes the wrapper's
        // delegate so that window events still reach it.
        Window.Callback windowCallback = window.getCallback();
        // With no callback present, a wrapper around null is built and installed, but result stays
        // null. The caller therefore gets null here just as it does when nothing was changed.
        if (null == windowCallback) {
            AdhocLog.error("ReflectView", "setAdhocWindowCallback -------- 1111");
            windowCallback = new WindowCallbackWrapper(windowCallback);
            ((WindowCallbackWrapper) windowCallback).setWindowManager(window.getWindowManager());
            ((WindowCallbackWrapper) windowCallback).setActivity(activity);
            // The window manager and activity are set before installing, so the wrapper already
            // holds them when the first event arrives.
            window.setCallback(windowCallback);
        } else if (!(windowCallback instanceof WindowCallbackWrapper)) {
            AdhocLog.error("ReflectView", "setAdhocWindowCallback -------- 2222");
            windowCallback = new WindowCallbackWrapper(windowCallback);
            ((WindowCallbackWrapper) windowCallback).setWindowManager(window.getWindowManager());
            ((WindowCallbackWrapper) windowCallback).setActivity(activity);
            window.setCallback(windowCallback);
            // Only this branch hands the new wrapper back to the caller.
            result = (WindowCallbackWrapper) windowCallback;
        } else {
            // An existing wrapper is kept and null is returned, so calling this twice does not
            // nest wrappers.
            AdhocLog.error("ReflectView", "setAdhocWindowCallback: sssss");
        }
        return result;
    }

    public static Object getPagerItem(Object o, int index) {
        Object object = null;
        try {
            // The field is looked up on the support ViewPager class itself, where mItems is
            // declared, so subclasses of the pager work too.
            Class viewpager = Class.forName("android.support.v4.view.ViewPager");
            if (!(o instanceof ViewPager)) {
                return null;
            }
            ViewPager pager = (ViewPager) o;

            // mItems holds the pager's records only for pages the adapter has currently
            // instantiated. A page that is not among them is not found, and null is returned.
            Field field = viewpager.getDeclaredField("mItems");
            field.setAccessible(true);
            List l = (List) ReflectUtil.getFieldValue(field, o);
            int l_size = l.size();

            // For adapters reporting 1000 or more pages, the real count is used, so positions are
            // compared modulo it. With 5 real pages, index 7 and a stored position of 2 both
            // reduce to 2 and match. A count of 0 makes % throw ArithmeticException, which the
            // Throwable catch logs before returning null.
            int pageCount = ViewPagerUtils.getPagerCount(pager.getAdapter());

            AdhocLog.info("ReflectView", "The viewpager name :" + o.getClass().getName());
            AdhocLog.info("ReflectView", "The viewpager real count :" + pageCount);
            AdhocLog.info("ReflectView", "The viewpager  index :" + index);
            AdhocLog.info("ReflectView", "The viewpager real index :" + (index % pageCount));

            for (int i = 0; i < l_size; i++) {
                Object item = l.get(i);
                if (item != null) {
                    // position and object belong to the pager's item record: the adapter position,
                    // and the object the adapter's instantiateItem returned for it.
                    Field position = item.getClass().getDeclaredField("position");
                    Object pos_object = ReflectUtil.getFieldValue(position, item);
                    int pos = ((Integer) pos_object).intValue();

                    if ((pos % pageCount) == (index % pageCount)) {
                        Field object_of_view = item.getClass().getDeclaredField("object");
                        object = ReflectUtil.getFieldValue(object_of_view, item);
                        // A matching record whose object is null does not stop the loop, so a
                        // later record with the same remainder can still supply the item.
                        if (object != null) {
                            AdhocLog.info("find values :" + object.getClass().getName() + " value : " + object.toString());
                            break;
                        }
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            // object is assigned only when non-null and the loop then breaks, so every exception
            // path returns null.
            AdhocLog.printError(e);
        } catch (IllegalAccessException e) {
            AdhocLog.printError(e);
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
        return object;
    }

    public static void hookPagerListener(ViewPager pager, AdhocPageChangeListener listener) {
        if (pager != null) {
            try {
                // This is ViewPager's single mOnPageChangeListener slot, the one
                // setOnPageChangeListener fills. It is separate from the list used by
                // addOnPageChangeListener.
                Field field = ReflectUtil.findFieldInClass(pager.getClass(), "mOnPageChangeListener", "android.support.v4.view.ViewPager");
                if (field == null) {
                    AdhocLog.warn("ReflectView", "invokeOnPagerListener -------- field is null");
                } else {
                    try {
                        Object delegate = ReflectUtil.getFieldValue(field, pager);
                        if (delegate != null) {
                            // A tracking listener already in the slot is kept. Otherwise the app's
                            // listener becomes the delegate and the tracking listener is written
                            // straight into the field, so the app's listener still receives events
                            // through it.
                            if (!(delegate instanceof AdhocPageChangeListener)) {
                                listener.setDelegate((ViewPager.OnPageChangeListener) delegate);
                                ReflectUtil.setFieldValue(field, pager, listener);
                            }
                        } else {
                            // With no listener yet, the public setter installs the tracking
                            // listener; no delegate is set on this path.
                            pager.setOnPageChangeListener(listener);
                        }
                    } catch (IllegalAccessException e) {
                        AdhocLog.printError(e);
                    }
                }
            } catch (Throwable e) {
                AdhocLog.logError(e);
            }
        }
    }

    public static void setRecyclerAdapter(RecyclerView recycler, Object adapter) {
        try {
            Class valueResult = Class.forName("android.support.v7.widget.RecyclerView");
            // The field is looked up on RecyclerView itself, where mAdapter is declared, so
            // subclasses work. Writing it directly skips the work setAdapter does, such as
            // registering the adapter's data observer. Any failure, including a value of the wrong
            // type, is printed and ignored.
            Field field = valueResult.getDeclaredField("mAdapter");
            ReflectUtil.setFieldValue(field, recycler, adapter);
        } catch (Exception e) {
            AdhocLog.printError(e);
        }
    }

    public static void hookRecyclerScrollListener(ViewGroup view, RecyclerScrollListener listenerWrapper) {
        if (view == null) {
            return;
        }
        // Only RecyclerView instances are hooked; every other ViewGroup is ignored.
        if (!(view instanceof RecyclerView)) {
            return;
        }
        try {
            RecyclerView recycleView = (RecyclerView) view;

            Field field = ReflectUtil.findFieldInClass(recycleView.getClass(), "mScrollListener", "android.support.v7.widget.RecyclerView");
            if (null == field) {
                return;
            }
            Object valueResult = ReflectUtil.getFieldValue(field, recycleView);
            if (null != valueResult) {
                // An existing tracking listener is kept. Any other listener becomes the wrapper's
                // delegate and is replaced in the field directly, so it stays reachable only
                // through the wrapper.
                if (valueResult instanceof RecyclerScrollListener) {
                    AdhocLog.info("already have recycler Scroll listener");
                } else {
                    listenerWrapper.setDelegate((RecyclerView.OnScrollListener) valueResult);
                    ReflectUtil.setFieldValue(field, recycleView, listenerWrapper);
                }
            } else {
                AdhocLog.error("ReflectView", "none recycler scroll listener ");
                // setOnScrollListener fills the same single-listener field. Listeners added with
                // addOnScrollListener are left untouched.
                recycleView.setOnScrollListener(listenerWrapper);
            }
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
    }

    public static void hookListViewScrollListener(AbsListView view, AbsListScrollWrapper listenerWrapper) {
        AdhocLog.error("ReflectView", "invokeListViewOnscrollListener -------- ");

        if (view == null) {
            return;
        }
        try {
            Field field = ReflectUtil.findFieldInClass(view.getClass(), "mOnScrollListener", "android.widget.AbsListView");
            if (null == field) {
                return;
            }
            Object valueResult = ReflectUtil.getFieldValue(field, view);
            if (null != valueResult) {
                // A value that is already an AbsListScrollListener counts as hooked and is kept as
                // it is.
                if (valueResult instanceof AbsListScrollListener) {
                    AdhocLog.info("already have absList Scroll listener");
                } else {
                    // The app's listener becomes the wrapper's delegate, and the wrapper is
                    // written into the same private field it came from.
                    listenerWrapper.setDelegate((AbsListView.OnScrollListener) valueResult);
                    ReflectUtil.setFieldValue(field, view, listenerWrapper);
                }
            } else {
                // With no listener set, the public setter installs the wrapper.
                view.setOnScrollListener(listenerWrapper);
            }
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
    }

    public static void setAbsListAdapter(AbsListView view, Object adapter) {
        try {
            Class valueResult = Class.forName("android.widget.AbsListView");
            // Sets AbsListView's private mAdapter directly, without the setup a subclass's
            // setAdapter performs. Errors, including a value of the wrong type, are printed and
            // ignored.
            Field field = valueResult.getDeclaredField("mAdapter");
            ReflectUtil.setFieldValue(field, view, adapter);
        } catch (Exception e) {
            AdhocLog.printError(e);
        }
    }

    public static void collectSuperclassNames(Class clz, List<String> classes) {
        if (clz != null) {
            // Recursing before adding puts names in order from the topmost superclass down to clz.
            // For example, a Button yields android.view.View, then android.widget.TextView, then
            // android.widget.Button.
            collectSuperclassNames(clz.getSuperclass(), classes);

            String name = clz.getName();
            // java.lang.Object and the PhoneWindow DecorView class are left out. classes is only
            // appended to, so reusing a list repeats names.
            if (!name.equals("java.lang.Object") && !name.equals("com.android.internal.policy.impl.PhoneWindow$DecorView")) {
                classes.add(clz.getName());
            }
        }
    }

    public static View[] getWindowViews(WindowManager windowManager) {
        if (null == windowManager) {
            return null;
        }
        View[] result = null;
        try {
            // The field named by WindowManagerNames is expected to hold the object from which
            // WindowManagerGlobal's mViews is read below.
            Field classField = ReflectUtil.findFieldInClass(windowManager.getClass(), WindowManagerNames.WINDOW_MANAGER_FIELD, WindowManagerNames.WINDOW_MANAGER_CLASS);
            if (classField == null) {
                AdhocLog.warn("set stats could not find field!");
            }
            // a missing field yields a null value below
            Object glbObj = ReflectUtil.getFieldValue(classField, windowManager);
            Class globalCls = Class.forName("android.view.WindowManagerGlobal");
            Field globalField = ReflectUtil.findDeclaredField(globalCls, "mViews");
            Object valuesObj = null;
            if (glbObj != null) {
                valuesObj = ReflectUtil.getFieldValue(globalField, glbObj);
            }
            if (valuesObj != null) {
                // Both an array and an ArrayList are accepted as the stored type. An array is
                // returned as the framework's own instance, not a copy.
                if (valuesObj instanceof View[]) {
                    return (View[]) valuesObj;
                } else if (valuesObj instanceof ArrayList) {
                    ArrayList lstObj = (ArrayList) valuesObj;
                    // An empty list leaves result null, the same as a missing field. A non-empty
                    // list is copied into a new array of its size.
                    if (lstObj != null && lstObj.size() > 0) {
                        if (result == null) {
                            result = new View[lstObj.size()];
                        }
                        lstObj.toArray(result);
                    }
                }
            } else {
                result = null;
            }
        } catch (NoSuchFieldException e) {
            // Only these three checked exceptions are caught here, so runtime exceptions reach the
            // caller, unlike in getWindowLayoutParams.
            AdhocLog.printError(e);
        } catch (IllegalAccessException e) {
            AdhocLog.printError(e);
        } catch (ClassNotFoundException e) {
            AdhocLog.printError(e);
        }
        return result;
    }

    /**
     * return a onTouchListener of a view.
     */
    public static View.OnTouchListener getOnTouchListener(View view) {
        View.OnTouchListener listener = null;
        if (null == view) {
            return listener;
        }

        try {
            // This is the same lookup as getOnClickListener but for mOnTouchListener, and any
            // error is logged and null returned instead of thrown.
            Field listenerField = ReflectUtil.findFieldInClass(view.getClass(), "mListenerInfo", "android.view.View");
            if (null == listenerField) {
                return listener;
            }
            Object listenInfoObj = ReflectUtil.getFieldValue(listenerField, view);
            Field listenerIfield = ReflectUtil.findDeclaredField(Class.forName("android.view.View$ListenerInfo"), "mOnTouchListener");
            if (null != listenInfoObj) {
                listener = (View.OnTouchListener) ReflectUtil.getFieldValue(listenerIfield, listenInfoObj);
            }
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
        return listener;
    }

    public static WindowManager.LayoutParams[] getWindowLayoutParams(WindowManager windowManager) {
        if (null == windowManager) {
            return null;
        }
        WindowManager.LayoutParams[] result = null;
        try {
            // Follows the same steps as getWindowViews but reads mParams. Here the field and class
            // names are written out rather than taken from WindowManagerNames.
            Field classField = ReflectUtil.findFieldInClass(windowManager.getClass(), "mGlobal", "android.view.WindowManagerImpl");
            if (classField == null) {
                AdhocLog.warn("set stats could not find field!");
            }
            // a missing field yields a null value below
            Object glbObj = ReflectUtil.getFieldValue(classField, windowManager);
            Class globalCls = Class.forName("android.view.WindowManagerGlobal");
            Field globalField = ReflectUtil.findDeclaredField(globalCls, "mParams");

            Object valuesObj = null;
            if (glbObj != null) {
                valuesObj = ReflectUtil.getFieldValue(globalField, glbObj);
            }
            if (valuesObj != null) {
                if (valuesObj instanceof WindowManager.LayoutParams[]) {
                    return (WindowManager.LayoutParams[]) valuesObj;
                } else if (valuesObj instanceof ArrayList) {
                    ArrayList lstObj = (ArrayList) valuesObj;
                    if (lstObj != null && lstObj.size() > 0) {
                        if (result == null) {
                            result = new WindowManager.LayoutParams[lstObj.size()];
                        }
                        lstObj.toArray(result);
                    }
                }
            } else {
                result = null;
            }
        } catch (NoSuchFieldException e) {
            AdhocLog.printError(e);
        } catch (IllegalAccessException e) {
            AdhocLog.printError(e);
        } catch (ClassNotFoundException e) {
            AdhocLog.printError(e);
        } catch (Throwable e) {
            // A final Throwable catch logs any runtime error, so this method never throws.
            AdhocLog.logError(e);
        }
        return result;
    }

    public static int getCurrentPagerPosition(View view) throws Throwable {
        int result = -1;
        // Null and any non-ViewGroup give -1. A ViewGroup that is not a ViewPager makes the cast
        // below throw ClassCastException, which reaches the caller.
        if (!(view instanceof ViewGroup)) {
            return result;
        }
        ViewPager pager = (ViewPager) view;
        PagerAdapter adapter = pager.getAdapter();
        int pageCount = ViewPagerUtils.getPagerCount(adapter);
        int item = pager.getCurrentItem();
        // The current item is reduced modulo the real page count, so a looping pager at item 1003
        // with 5 real pages reports 3. A count of 0 throws ArithmeticException.
        result = item % pageCount;
        return result;
    }

    public static View getFirstChild(View view) {
        View result = null;
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            // Null, a non-ViewGroup or a group with no children all give null.
            if (0 != parent.getChildCount()) {
                result = parent.getChildAt(0);
            }
        }
        return result;
    }

    public static View getPopupContentView(View view) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup value = (ViewGroup) view;
        // On API 23 and above, a view of class PopupWindow$PopupBackgroundView is unwrapped to its
        // first child. Every other ViewGroup is returned as it is.
        if (Build.VERSION.SDK_INT >= 23 && view.getClass().getName().equals("android.widget.PopupWindow$PopupBackgroundView")) {
            return value.getChildAt(0);
        }
        return value;
    }

    public static boolean isPopupView(View view) {
        String viewName = view.getClass().getName();
        // A popup's top view has a different class name from API 23 on: PopupDecorView from that
        // level, PopupViewContainer below it. A null view throws NullPointerException.
        if (Build.VERSION.SDK_INT >= 23) {
            return viewName.equals("android.widget.PopupWindow$PopupDecorView");
        }
        return viewName.equals("android.widget.PopupWindow$PopupViewContainer");
    }
}
