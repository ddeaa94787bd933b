// Stand-in for the Android data binding library (android.databinding), whose runtime Maven Central does not serve.
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class DataBindingUtil {
    /** Sets the activity's layout and returns its binding, found as the generated class named for the layout in the screen's module. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    /** Inflates the layout and returns its binding, as setContentView does for an activity. */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        Object tag = root.getTag();
        if (tag instanceof ViewDataBinding) {
            return (T) tag;
        }
        String name = root.getResources().getResourceEntryName(layoutId);
        StringBuilder className = new StringBuilder();
        for (String part : name.split("_")) {
            if (!part.isEmpty()) {
                className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        // Each module's bindings stand in its own databinding package: look from the package of the
        // screen that inflates the layout up to the app's.
        Class<?> screen = root.getContext().getClass();
        String pkg = screen.getPackage() != null ? screen.getPackage().getName() : root.getContext().getPackageName();
        try {
            Class<?> type = null;
            while (type == null) {
                try {
                    type = Class.forName(pkg + ".databinding." + className + "Binding");
                } catch (ClassNotFoundException e) {
                    if (pkg.lastIndexOf('.') < 0) {
                        throw e;
                    }
                    pkg = pkg.substring(0, pkg.lastIndexOf('.'));
                }
            }
            Method bind = type.getMethod("bind", View.class, DataBindingComponent.class);
            return (T) bind.invoke(null, root, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no binding for layout " + name, e);
        }
    }
}
