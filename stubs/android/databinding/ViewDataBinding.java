// Stand-in for the Android data binding library (android.databinding), whose runtime Maven Central does not serve.
// A generated binding's base: it finds the layout's bound views (tagged binding_N, or listed by id), listens
// to the observables it is given, and runs the subclass's executeBindings when something changed.
package android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding extends BaseObservable {
    public static class IncludedLayouts {
    }

    private final View root;
    private final Observable[] registrations;
    private final Observable.OnPropertyChangedCallback[] listeners;
    private boolean rebinding;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.registrations = new Observable[localFieldCount];
        this.listeners = new Observable.OnPropertyChangedCallback[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    /**
     * The includes and binding component are ignored, so no bindings for included layouts are
     * created, unlike in the library.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapViews(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String s = (String) tag;
            if (s.startsWith("binding_")) {
                index = parse(s.substring("binding_".length()));
            } else if (isRoot && s.startsWith("layout/")) {
                index = parse(s.substring(s.lastIndexOf('_') + 1));
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapViews(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    public abstract void invalidateAll();

    /**
     * Gives false here, where the library leaves it to the generated subclass. A subclass keeping
     * this default never has executeBindings run by executePendingBindings.
     */
    public boolean hasPendingBindings() {
        return false;
    }

    protected void executeBindings() {
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** Runs the pending bindings now, on the caller's thread; a change made while they run is picked up after. */
    public void executePendingBindings() {
        if (rebinding) {
            return;
        }
        rebinding = true;
        try {
            while (hasPendingBindings()) {
                executeBindings();
            }
        } finally {
            rebinding = false;
        }
    }

    /**
     * Unlike the library, which queues at most one pending rebind, this runs the bindings at once
     * when the root has no handler and otherwise posts a new run for each change.
     */
    protected void requestRebind() {
        if (root.getHandler() == null) {
            executePendingBindings();
        } else {
            root.post(new Runnable() {
                @Override
                public void run() {
                    executePendingBindings();
                }
            });
        }
    }

    protected boolean updateRegistration(final int localFieldId, Observable observable) {
        Observable old = registrations[localFieldId];
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeOnPropertyChangedCallback(listeners[localFieldId]);
        }
        registrations[localFieldId] = observable;
        if (observable != null) {
            listeners[localFieldId] = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (onFieldChange(localFieldId, sender, propertyId)) {
                        requestRebind();
                    }
                }
            };
            observable.addOnPropertyChangedCallback(listeners[localFieldId]);
        }
        return true;
    }
}
