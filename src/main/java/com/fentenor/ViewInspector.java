/*
 * Static helpers that inspect and adjust views. They cover RecyclerView first and last adapter
 * positions, id lookups by resource name and in reverse, a reflective walk to the view currently
 * being touched, and hint text reads and writes that go through an enclosing TextInputLayout. They
 * also build a JSON snapshot of a view tree with screen size, density, orientation and activity
 * name. Name and id lookups on android.R$id read public static fields by reflection.
 */
package com.fentenor;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenor.adhocsdk.AdhocTracker;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewInspector {
	private static Map<String, Field[]> fieldCache = new HashMap();

	public ViewInspector() {
	}

	public static int getScreenOrientation(Activity activity) {
		// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so landscape gives 1, while
		// portrait, any other value or a null activity gives 0.
		return activity != null && activity.getResources().getConfiguration().orientation == 2 ? 1 : 0;
	}

	public static int getFirstPosition(RecyclerView recyclerView) {
		// Scans child indexes 0 up to childCount, excluding childCount, and returns the adapter
		// position of the first non-null child.
		return recyclerView != null ? findRecyclerPosition(recyclerView, 0, recyclerView.getChildCount(), true) : -1;
	}

	public static int getLastPosition(RecyclerView recyclerView) {
		// Scans from the last child index down to 0, since the end index -1 is excluded.
		return recyclerView != null ? findRecyclerPosition(recyclerView, recyclerView.getChildCount() - 1, -1, true) : -1;
	}

	/**
	 * The end index is exclusive and sets the direction: start 4 and end -1 visit 4, 3, 2, 1, 0.
	 * If start equals end, nothing is visited and the result is -1, as it is with no layout
	 * manager or no children.
	 */
	public static int findRecyclerPosition(RecyclerView recyclerView, int start, int end, boolean force) {
		int result = -1;
		if (recyclerView != null) {
			android.support.v7.widget.RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager != null && recyclerView.getChildCount() != 0) {
				int step = start > end ? -1 : 1;

				for (int i = start; i != end; i += step) {
					View view = layoutManager.getChildAt(i);
					if (view != null) {
						return layoutManager.getPosition(view);
					}

					AdhocLog.error("ViewUtils", "getFirstRecyclerPosition: child view is null.");
				}
			}
		}

		return result;
	}

	/**
	 * Resolves an id key from a view path: the app's own id name first, then a framework one; 0
	 * when neither matches.
	 */
	public static int getIdValue(String idKey) {
		Context context = AdhocTracker.sAdhocContext;
		// With no tracker context, the app's own ids are skipped and only the framework id class
		// is searched.
		int id = context == null ? 0 : context.getResources().getIdentifier(idKey, "id", context.getPackageName());
		return id != 0 ? id : getResourceId(idKey);
	}

	public static int getResourceId(String name) {
		return getIdValueByName("android.R$id", name);
	}

	/**
	 * Returns the value of the first public field whose name matches; a missing class or an access
	 * failure is printed and gives 0, the same as no match.
	 */
	private static int getIdValueByName(String className, String name) {
		try {
			Field[] fields;
			if (fieldCache.containsKey(className)) {
				fields = fieldCache.get(className);
			} else {
				Class classPointer = Class.forName(className);
				fields = classPointer.getFields();
			}

			for (int i = 0; i < fields.length; ++i) {
				Field field = fields[i];
				if (field.getName().equals(name)) {
					return (Integer) field.get(null);
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * 获取当前正被touch的Target View本身.
	 */
	public static View findTouchTarget(ViewGroup viewGroup) throws NoSuchFieldException, IllegalAccessException {
		// Follows each ViewGroup's private mFirstTouchTarget to the child it points at, going down
		// through nested groups. It returns the first group with no touch target or the first
		// non-group child, and throws if those framework fields are absent.
		ViewGroup tempVG = viewGroup;
		while (tempVG != null) {
			Field firstTargetField = ReflectUtil.findDeclaredField(ViewGroup.class, "mFirstTouchTarget");
			Object firstTargetObject = ReflectUtil.getFieldValue(firstTargetField, tempVG);
			if (firstTargetObject == null) {
				return tempVG;
			}

			Field mChildField = ReflectUtil.findDeclaredField(firstTargetObject.getClass(), "child");
			View child = (View) ReflectUtil.getFieldValue(mChildField, firstTargetObject);
			if (!(child instanceof ViewGroup)) {
				if (child instanceof View)
					return child;
			} else {
				tempVG = (ViewGroup) child;
			}
		}

		return tempVG;
	}

	public static boolean isInvalidId(int actualId) {
		return actualId == -1;
	}

	public static String getResourceName(Context context, int actualId) {
		// -1 is the same invalid-id value that isInvalidId checks.
		if (actualId == -1) {
			AdhocLog.error("ViewUtils", "findIDField: id is invaild");
			return "";
		} else {
			context.getPackageName();
			// Only framework ids are searched, so an id defined by the app resolves to an empty
			// string.
			return findIdFieldName("android.R$id", actualId);
		}
	}

	public static String getHintText(TextView textView) {
		String result;
		// When the field's grandparent is a TextInputLayout, the hint is read from that layout
		// rather than from the TextView; a null hint becomes an empty string.
		if (TextInputChecker.isTextInputAvailable() && textView.getParent() != null && textView.getParent().getParent() instanceof TextInputLayout) {
			TextInputLayout textInputLayout = (TextInputLayout) textView.getParent().getParent();
			result = textInputLayout.getHint() == null ? "" : textInputLayout.getHint().toString();
		} else {
			result = textView.getHint() == null ? "" : textView.getHint().toString();
		}

		return result;
	}

	private static String findIdFieldName(String className, int actualId) {
		try {
			Field[] fields;
			if (fieldCache.containsKey(className)) {
				fields = fieldCache.get(className);
			} else {
				Class classPointer = Class.forName(className);
				fields = classPointer.getFields();
			}

			for (int i = 0; i < fields.length; ++i) {
				Field field = fields[i];
				// Compares the value of each public field in turn and returns the name of the
				// first one equal to the id.
				if (actualId == ((Integer) field.get(null)).intValue()) {
					return field.getName();
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return "";
	}

	public static void setBackgroundCompat(View view, Drawable drawable) {
		// View.setBackground exists from API 16; older devices use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}

	}

	public static void setHintText(TextView textView, String hintText) {
		// Uses the same grandparent test as getHintText, so a hint is written where it will be
		// read back.
		if (TextInputChecker.isTextInputAvailable() && textView.getParent() != null && textView.getParent().getParent() instanceof TextInputLayout) {
			TextInputLayout textInputLayout = (TextInputLayout) textView.getParent().getParent();
			textInputLayout.setHint(hintText);
		} else {
			textView.setHint(hintText);
		}

	}

	public static JSONObject buildViewJson(View view, Activity activity, boolean isRoot) {
		long start = System.currentTimeMillis();
		JSONObject viewTree = new JSONObject();

		try {
			// If building the tree throws a JSONException, the partly filled tree is still placed
			// in the windows array below.
			ViewJsonProvider.getInstance().appendViewTree(viewTree, 0, -1, view, activity, 1, 1, isRoot);
		} catch (JSONException e) {
			AdhocLog.printThrowable(e);
		}

		AdhocLog.info(System.currentTimeMillis() - start + " getViewTree time");
		JSONObject viewInfo = new JSONObject();
		JSONArray windows = new JSONArray();
		String activityName = "";
		int screenOrientation = 0;
		// Display density, for example 2.0 on a screen with 2 pixels per dp; width and height
		// below are converted from pixels to dp.
		float scale = activity.getResources().getDisplayMetrics().density;

		try {
			viewInfo.put("dpi", scale);
			viewInfo.put("screenWidth", AdhocUtils.pxToDip(activity.getWindow().getDecorView().getWidth()));
			viewInfo.put("screenHeight", AdhocUtils.pxToDip(activity.getWindow().getDecorView().getHeight()));
			// The windows array holds exactly one entry, the tree built above.
			viewInfo.put("windows", windows.put(viewTree));
			JSONObject position = new JSONObject();
			screenOrientation = getScreenOrientation(activity);
			position.put("orientation", screenOrientation);
			activityName = RenderEngine.getInstance().getActivityName();
			position.put("activity", activityName);
			viewInfo.put("position", position);
		} catch (JSONException e) {
			AdhocLog.info(e.toString());
		}

		return viewInfo;
	}
}
