/*
 * Binds a square camera tile whose only content is a fixed ImageView: it finds the views once and
 * exposes cameraImage, but it has no variables or observable slots, so no later pass ever changes
 * a view.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.widget.SquareRelativeLayout;

public class ItemCameraBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // cameraImage is found by id and lands at index 1, while the root takes index 0.
        sViewsWithIds.put(R.id.camera, 1);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView cameraImage;
    @NonNull
    private final SquareRelativeLayout mboundView0;

    public ItemCameraBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Zero observable slots, so no listener is ever registered and onFieldChange has nothing
        // to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, ItemCameraBinding.sIncludes, ItemCameraBinding.sViewsWithIds);
        this.cameraImage = (ImageView)bindings[1];
        this.mboundView0 = (SquareRelativeLayout)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.setRootTag(root);
        // invalidateAll leaves a pending flag, so hasPendingBindings reports true until the first
        // executeBindings clears it.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        // The pass only clears the pending flag, since no view depends on any value.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ItemCameraBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // Any tag other than this layout's tag string throws rather than binding a different view
        // tree.
        if ("layout/item_camera_0".equals(view.getTag())) {
            return new ItemCameraBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
