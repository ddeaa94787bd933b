/*
 * Keeps the views of the image selector screen in step with an ImageSelectorViewModel. The
 * constructor looks up thirteen views once. After that, each change is recorded as a bit in
 * mDirtyFlags: bits 0x1 to 0x20 come from the six observable model fields through onFieldChange,
 * 0x40 comes from setViewModel and 0x80 from invalidateAll. executeBindings later takes and clears
 * those bits under the lock, rereads only the model values whose sections match, re-registers
 * listeners on the fields it read, and pushes the results to text, color, enabled and visibility
 * setters. The static bind checks the root view's tag before building a binding.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ResourceUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.viewmodel.ImageSelectorViewModel;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;

public class ActivityImageSelectorBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with an id but no binding tag get fixed slots 9 to 12 in the array returned by
        // mapBindings, while the tagged views fill slots 0 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.ic_back, 10);
        sViewsWithIds.put(R.id.ll_folder, 11);
        sViewsWithIds.put(com.dorvinia.lizhifm.plugin.imagepicker.R.id.rv, 12);
    }

    // views
    @NonNull
    public final IconFontTextView icBack;
    @NonNull
    public final IconFontTextView originImageIcon;
    @NonNull
    public final LinearLayout llFolder;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout previewContainer;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout toolbar;
    @NonNull
    public final TextView doneText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView originImageText;
    @NonNull
    public final TextView folderText;
    @NonNull
    public final TextView folderNameText;
    // variables
    @Nullable
    private ImageSelectorViewModel mViewModel;
    /**
     * Bit set of pending updates, read and written only inside synchronized (this); it starts at
     * -1, but the constructor's invalidateAll replaces that with 0x80 before any pass runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityImageSelectorBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 6 is the number of observable slots; slots 0 to 5 are filled by updateRegistration
        // in executeBindings and routed back through onFieldChange.
        super(bindingComponent, root, 6);
        // mapBindings walks root once and returns 13 views, each indexed by its binding tag or by
        // its sViewsWithIds entry.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, ActivityImageSelectorBinding.sIncludes, ActivityImageSelectorBinding.sViewsWithIds);
        this.icBack = (IconFontTextView)bindings[10];
        this.originImageIcon = (IconFontTextView)bindings[6];
        // Clearing the tag removes the binding marker once the view has been found, as is done for
        // every tagged view below.
        this.originImageIcon.setTag((Object)null);
        this.llFolder = (LinearLayout)bindings[11];
        this.llBottom = (LinearLayout)bindings[5];
        this.llBottom.setTag((Object)null);
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag((Object)null);
        this.previewContainer = (RelativeLayout)bindings[4];
        this.previewContainer.setTag((Object)null);
        this.recyclerView = (RecyclerView)bindings[12];
        this.toolbar = (RelativeLayout)bindings[9];
        this.doneText = (TextView)bindings[2];
        this.doneText.setTag((Object)null);
        this.titleText = (TextView)bindings[3];
        this.titleText.setTag((Object)null);
        this.originImageText = (TextView)bindings[7];
        this.originImageText.setTag((Object)null);
        this.folderText = (TextView)bindings[8];
        this.folderText.setTag((Object)null);
        this.folderNameText = (TextView)bindings[1];
        this.folderNameText.setTag((Object)null);
        // setRootTag links root to this binding, and invalidateAll then schedules the first full
        // pass, so every view is filled even before a model is set.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every section mask in executeBindings, so this single bit reruns all
            // of them.
            this.mDirtyFlags = 128L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only stores the model and marks 0x40; listeners on its observable fields are attached later,
     * when executeBindings calls updateRegistration for each slot. Since 0x40 is in every mask,
     * replacing the model, or setting it to null, refreshes every view.
     */
    public void setViewModel(@Nullable final ImageSelectorViewModel mViewModel) {
        this.mViewModel = mViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x40L;
        }
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // n is the slot index given to updateRegistration and n2 is the property id reported by
        // the observable; returning true makes the base class request a rebind.
        switch (n) {
            case 0: {
                return this.onTitleChanged((ObservableField<String>)o, n2);
            }
            case 1: {
                return this.onFolderNameChanged((ObservableField<String>)o, n2);
            }
            case 2: {
                return this.onPreviewEnabledChanged((ObservableBoolean)o, n2);
            }
            case 3: {
                return this.onCountTextChanged((ObservableField<String>)o, n2);
            }
            case 4: {
                return this.onOriginCheckedChanged((ObservableBoolean)o, n2);
            }
            case 5: {
                return this.onOriginEnabledChanged((ObservableBoolean)o, n2);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Slot 0 holds viewModel.previewText; property id 0, which ObservableField reports on set,
     * marks 0x1 so that executeBindings rereads it into folderText's text. Other ids are ignored.
     */
    private boolean onTitleChanged(final ObservableField<String> obj, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1 holds viewModel.titleText; a change marks 0x2, which rereads it into folderNameText.
     */
    private boolean onFolderNameChanged(final ObservableField<String> obj, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2 holds viewModel.previewEnabled, which drives folderText's enabled state.
     */
    private boolean onPreviewEnabledChanged(final ObservableBoolean obj, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 3 holds viewModel.allImageText; a change marks 0x8 and ends up as titleText's text.
     */
    private boolean onCountTextChanged(final ObservableField<String> obj, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 4 holds viewModel.doneEnabled, which drives doneText.
     */
    private boolean onOriginCheckedChanged(final ObservableBoolean obj, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 5 holds viewModel.originSelected, which drives the origin icon and its label.
     */
    private boolean onOriginEnabledChanged(final ObservableBoolean obj, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        String str = null;
        boolean get = false;
        String s = null;
        String s2 = null;
        int n = 0;
        boolean get2 = false;
        int resId = 0;
        int n3 = 0;
        String s3 = null;
        boolean booleanValue = false;
        int n5 = 0;
        int n6 = 0;
        int visibility = 0;
        // Taking and clearing the flags together means a change arriving during this pass sets
        // fresh bits and gets its own later pass instead of being lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The model is read once into a local, so a concurrent setViewModel cannot mix two models
        // within one pass.
        final ImageSelectorViewModel mViewModel = this.mViewModel;
        // Each section's mask is its own bit plus 0x40 (model replaced) and 0x80 (invalidateAll).
        // Example: only previewEnabled changes, so the flags are 0x4; only the 0xC4 sections
        // match, previewEnabled is reread and folderText.setEnabled runs, and every other view is
        // left as it is.
        if ((0xFFL & mDirtyFlags) != 0x0L) {
            if ((0xC1L & mDirtyFlags) != 0x0L) {
                ObservableField<String> observableField = null;
                if (mViewModel != null) {
                    observableField = mViewModel.previewText;
                }
                // updateRegistration moves the slot 0 listener onto the current field, or drops it
                // when the model or field is null, so later sets on that field call back into
                // onFieldChange.
                this.updateRegistration(0, observableField);
                if (observableField != null) {
                    str = observableField.get();
                }
            }
            if ((0xC2L & mDirtyFlags) != 0x0L) {
                ObservableField<String> observableField2 = null;
                if (mViewModel != null) {
                    observableField2 = mViewModel.titleText;
                }
                this.updateRegistration(1, observableField2);
                if (observableField2 != null) {
                    s = observableField2.get();
                }
            }
            if ((0xC4L & mDirtyFlags) != 0x0L) {
                ObservableBoolean observableBoolean = null;
                if (mViewModel != null) {
                    observableBoolean = mViewModel.previewEnabled;
                }
                this.updateRegistration(2, observableBoolean);
                if (observableBoolean != null) {
                    get = observableBoolean.get();
                }
            }
            if ((0xC8L & mDirtyFlags) != 0x0L) {
                ObservableField<String> observableField3 = null;
                if (mViewModel != null) {
                    observableField3 = mViewModel.allImageText;
                }
                this.updateRegistration(3, observableField3);
                if (observableField3 != null) {
                    s2 = observableField3.get();
                }
            }
            // enablePreview, selectMode and selectOrigin are plain fields, not observables, so
            // changing them on a live model shows up only after setViewModel or invalidateAll.
            if ((0xC0L & mDirtyFlags) != 0x0L) {
                boolean b = false;
                boolean selectOrigin;
                int n4;
                if (mViewModel != null) {
                    final boolean enablePreview = mViewModel.enablePreview;
                    n4 = mViewModel.selectMode;
                    selectOrigin = mViewModel.selectOrigin;
                    b = enablePreview;
                }
                else {
                    // With no model, these defaults leave folderText and llBottom GONE and
                    // previewContainer VISIBLE.
                    selectOrigin = false;
                    n4 = 0;
                }
                if ((0xC0L & mDirtyFlags) != 0x0L) {
                    if (b) {
                        mDirtyFlags |= 0x8000L;
                    }
                    else {
                        mDirtyFlags |= 0x4000L;
                    }
                }
                if ((0xC0L & mDirtyFlags) != 0x0L) {
                    if (selectOrigin) {
                        mDirtyFlags |= 0x200L;
                    }
                    else {
                        mDirtyFlags |= 0x100L;
                    }
                }
                // Visibility uses 0 for VISIBLE and 8 for GONE: enablePreview shows folderText,
                // and selectOrigin below shows llBottom.
                if (b) {
                    n5 = 0;
                }
                else {
                    n5 = 8;
                }
                int n7 = 0;
                // selectMode 1 hides previewContainer; any other value, including 0 when there is
                // no model, shows it.
                if (n4 == 1) {
                    n7 = 1;
                }
                if (selectOrigin) {
                    n6 = 0;
                }
                else {
                    n6 = 8;
                }
                if ((0xC0L & mDirtyFlags) != 0x0L) {
                    if (n7 != 0) {
                        mDirtyFlags |= 0x2000L;
                    }
                    else {
                        mDirtyFlags |= 0x1000L;
                    }
                }
                if (n7 != 0) {
                    visibility = 8;
                }
                else {
                    visibility = 0;
                }
            }
            // The done button's enabled state and its color come from the same doneEnabled read,
            // so the two always agree.
            if ((0xD0L & mDirtyFlags) != 0x0L) {
                ObservableBoolean observableBoolean2 = null;
                if (mViewModel != null) {
                    observableBoolean2 = mViewModel.doneEnabled;
                }
                this.updateRegistration(4, observableBoolean2);
                if (observableBoolean2 != null) {
                    booleanValue = observableBoolean2.get();
                }
                if ((0xD0L & mDirtyFlags) != 0x0L) {
                    if (booleanValue) {
                        mDirtyFlags |= 0x80000L;
                    }
                    else {
                        mDirtyFlags |= 0x40000L;
                    }
                }
                int colorById;
                // doneText picks one of two color resources by doneEnabled. With no model it is
                // disabled.
                if (booleanValue) {
                    colorById = com.dorvinia.lizhifm.plugin.imagepicker.R.color.color_ffffff;
                }
                else {
                    colorById = com.dorvinia.lizhifm.plugin.imagepicker.R.color.color_4cffffff;
                }
                n = ResourceUtils.getColorById(colorById);
            }
            if ((0xE0L & mDirtyFlags) != 0x0L) {
                ObservableBoolean observableBoolean3 = null;
                if (mViewModel != null) {
                    observableBoolean3 = mViewModel.originSelected;
                }
                this.updateRegistration(5, observableBoolean3);
                if (observableBoolean3 != null) {
                    get2 = observableBoolean3.get();
                }
                if ((0xE0L & mDirtyFlags) != 0x0L) {
                    if (get2) {
                        mDirtyFlags = (mDirtyFlags | 0x800L | 0x20000L);
                    }
                    else {
                        mDirtyFlags = (mDirtyFlags | 0x400L | 0x10000L);
                    }
                }
                // originSelected picks both the icon glyph string and a shared red or white color;
                // with no model it is false, giving the unselected glyph in white.
                if (get2) {
                    resId = com.dorvinia.lizhifm.plugin.imagepicker.R.string.iconfont_origin_image;
                }
                else {
                    resId = com.dorvinia.lizhifm.plugin.imagepicker.R.string.iconfont_origin_image_unselect;
                }
                int colorById2;
                if (get2) {
                    colorById2 = com.dorvinia.lizhifm.plugin.imagepicker.R.color.color_fe5353;
                }
                else {
                    colorById2 = com.dorvinia.lizhifm.plugin.imagepicker.R.color.color_ffffff;
                }
                n3 = ResourceUtils.getColorById(colorById2);
                s3 = ResourceUtils.getStringById(resId, new Object[0]);
            }
        }
        // Views are written only after all values are computed, and each block is keyed by the
        // same mask that computed its values, so a block never writes a value that a skipped
        // section left at its default.
        if ((0xE0L & mDirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.originImageIcon, s3);
            // Icon and label share one color, but only the icon's text changes.
            this.originImageIcon.setTextColor(n3);
            this.originImageText.setTextColor(n3);
        }
        // folderText is written by three separate blocks: visibility here, enabled state under
        // 0xC4 and text under 0xC1.
        if ((0xC0L & mDirtyFlags) != 0x0L) {
            this.llBottom.setVisibility(n6);
            this.previewContainer.setVisibility(visibility);
            this.folderText.setVisibility(n5);
        }
        if ((0xD0L & mDirtyFlags) != 0x0L) {
            this.doneText.setEnabled(booleanValue);
            this.doneText.setTextColor(n);
        }
        if ((0xC8L & mDirtyFlags) != 0x0L) {
            // titleText shows allImageText from slot 3, not the model's titleText field.
            TextViewBindingAdapter.setText(this.titleText, s2);
        }
        if ((0xC4L & mDirtyFlags) != 0x0L) {
            this.folderText.setEnabled(get);
        }
        if ((0xC1L & mDirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.folderText, str);
        }
        if ((0xC2L & mDirtyFlags) != 0x0L) {
            // folderNameText shows the model's titleText from slot 1.
            TextViewBindingAdapter.setText(this.folderNameText, s);
        }
    }

    @NonNull
    public static ActivityImageSelectorBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // The root must carry this layout's tag string; any other tag, or none, throws instead of
        // binding the wrong view tree.
        if ("layout/activity_image_selector_0".equals(view.getTag())) {
            return new ActivityImageSelectorBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
