/*
 * Binds the fields of an ImagePreviewViewModel to the views of an image preview screen: which
 * bars, badges and icons are visible, and the title, count, size, progress texts and colors. The
 * constructor maps the inflated view tree into fields and marks everything dirty. setViewModel and
 * the per-field change callbacks only set bits in one shared dirty mask under a lock and ask for a
 * rebind. executeBindings then takes and clears that mask, reads only the view-model values whose
 * bits are set, registers for their changes, and writes only the views whose inputs changed; bind
 * builds the object for an already inflated, correctly tagged root.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.plugin.imagepicker.R;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ResourceUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.viewmodel.ImagePreviewViewModel;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.plugin.imagepicker.widget.PreviewViewPager;

/**
 * Exposes every mapped view as a public final field except the root; the only mutable state is the
 * view model reference and the dirty mask.
 */
public class ActivityImagePreviewBinding extends ViewDataBinding {

    /**
     * This layout includes no other bound layouts, so mapBindings creates no nested bindings and
     * hasPendingBindings has none to ask.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no binding expressions are found by resource id; the value is the index each one
     * takes in the array mapBindings returns.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.preview_pager, 16);
        // The back icon's id comes from the common module's R class, not the plugin's.
        sViewsWithIds.put(com.dorvinia.lizhifm.R.id.ic_back, 17);
    }

    /**
     * Its visibility follows the loading observable (slot 14), not showLoading.
     */
    @NonNull
    public final IconFontTextView checkIcon;
    @NonNull
    public final IconFontTextView typeIcon;
    @NonNull
    public final IconFontTextView mediaBadge;
    @NonNull
    public final FrameLayout badgeContainer;
    /**
     * Found by id only; no expression writes to it.
     */
    @NonNull
    public final IconFontTextView backIcon;
    @NonNull
    public final IconFontTextView originIcon;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final ProgressBar loadingProgress;
    /**
     * Found by id only and never written by executeBindings.
     */
    @NonNull
    public final PreviewViewPager previewPager;
    @NonNull
    public final RelativeLayout topBar;
    @NonNull
    public final RelativeLayout editBar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout selectBar;
    @NonNull
    public final TextView sendText;
    @NonNull
    public final TextView originText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView dateText;
    /**
     * Read once into a local at the start of each pass; when null, each observable read falls back
     * to null or false, previewModel to 0 and enableSelectOrigin to false, except
     * showOriginButton, which then counts as hidden.
     */
    @Nullable
    private ImagePreviewViewModel mViewModel;

    /**
     * Bits 0 to 16 are one per observed slot (slot n sets 1 << n), 0x20000 means a new view model
     * and 0x40000 means refresh everything. Higher bits are only ever set on the local copy inside
     * executeBindings to record which branch of a condition was taken. The start value -1 makes
     * the object report pending work until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public ActivityImagePreviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves 17 observable slots, matching registration ids 0 to 16 used in executeBindings;
        // a change on slot n comes back as onFieldChange(n, ...).
        super(bindingComponent, root, 17);
        // Returns 18 views indexed by binding position, index 0 being the root; the casts below
        // depend on those indexes matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        // Each view located by its binding tag has that tag cleared once mapped; backIcon and
        // previewPager were found by id, so their tags are left alone.
        this.checkIcon = (IconFontTextView) bindings[9];
        this.checkIcon.setTag(null);
        this.typeIcon = (IconFontTextView) bindings[15];
        this.typeIcon.setTag(null);
        this.mediaBadge = (IconFontTextView) bindings[10];
        this.mediaBadge.setTag(null);
        this.badgeContainer = (FrameLayout) bindings[13];
        this.badgeContainer.setTag(null);
        this.backIcon = (IconFontTextView) bindings[17];
        this.originIcon = (IconFontTextView) bindings[4];
        this.originIcon.setTag(null);
        this.bottomBar = (LinearLayout) bindings[3];
        this.bottomBar.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingProgress = (ProgressBar) bindings[1];
        this.loadingProgress.setTag(null);
        this.previewPager = (PreviewViewPager) bindings[16];
        this.topBar = (RelativeLayout) bindings[2];
        this.topBar.setTag(null);
        this.editBar = (RelativeLayout) bindings[7];
        this.editBar.setTag(null);
        this.titleText = (TextView) bindings[12];
        this.titleText.setTag(null);
        this.selectBar = (RelativeLayout) bindings[11];
        this.selectBar.setTag(null);
        this.sendText = (TextView) bindings[6];
        this.sendText.setTag(null);
        this.originText = (TextView) bindings[5];
        this.originText.setTag(null);
        this.countText = (TextView) bindings[14];
        this.countText.setTag(null);
        this.dateText = (TextView) bindings[8];
        this.dateText.setTag(null);
        setRootTag(root);
        // Forces a full first pass even before any view model is set; with a null model every
        // bound visibility comes out GONE, since each is computed from a false fallback, a hidden
        // origin button or previewModel 0.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with the full-refresh bit 0x40000. That bit is part of every mask
     * in executeBindings(), so every view is rewritten on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only stores the reference and sets 0x20000; reading the new model's observables and pointing
     * each slot at them waits for the next executeBindings, since every section's mask contains
     * 0x20000.
     */
    public void setViewModel(@Nullable ImagePreviewViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(6);
        // Schedules a pass rather than running one here, so several changes before it are handled
        // together.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeField0((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeField1((android.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeField2((android.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onChangeField3((android.databinding.ObservableField<String>) object, fieldId);
            case 4:
                return onChangeField4((android.databinding.ObservableBoolean) object, fieldId);
            case 5:
                return onChangeField5((android.databinding.ObservableBoolean) object, fieldId);
            case 6:
                return onChangeField6((android.databinding.ObservableBoolean) object, fieldId);
            case 7:
                return onChangeField7((android.databinding.ObservableBoolean) object, fieldId);
            case 8:
                return onChangeField8((android.databinding.ObservableBoolean) object, fieldId);
            case 9:
                return onChangeField9((android.databinding.ObservableField<String>) object, fieldId);
            case 10:
                return onChangeField10((android.databinding.ObservableBoolean) object, fieldId);
            case 11:
                return onChangeField11((android.databinding.ObservableBoolean) object, fieldId);
            case 12:
                return onChangeField12((android.databinding.ObservableBoolean) object, fieldId);
            case 13:
                return onChangeField13((android.databinding.ObservableBoolean) object, fieldId);
            case 14:
                return onChangeField14((android.databinding.ObservableBoolean) object, fieldId);
            case 15:
                return onChangeField15((android.databinding.ObservableField<String>) object, fieldId);
            case 16:
                return onChangeField16((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 is the whole-object change that ObservableBoolean and ObservableField report from
     * set(); any other id is ignored and returns false. onChangeField1 to onChangeField16 follow
     * the same shape, each with its own bit.
     */
    private boolean onChangeField0(android.databinding.ObservableBoolean ViewModelHasOriginalCache, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField1(android.databinding.ObservableBoolean ViewModelLocal, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField2(android.databinding.ObservableBoolean ViewModelOriginLoaded, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * For the title, a set() on the field sets 0x8, and only sections whose masks include 0x8 run
     * next pass, here just the title text.
     */
    private boolean onChangeField3(android.databinding.ObservableField<String> ViewModelTitleData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField4(android.databinding.ObservableBoolean ViewModelDone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField5(android.databinding.ObservableBoolean ViewModelShowSelectBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField6(android.databinding.ObservableBoolean ViewModelShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField7(android.databinding.ObservableBoolean ViewModelShowOriginButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField8(android.databinding.ObservableBoolean ViewModelDeleteState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField9(android.databinding.ObservableField<String> ViewModelSelectNumText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField10(android.databinding.ObservableBoolean ViewModelShowTitleBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField11(android.databinding.ObservableBoolean ViewModelHasSelectState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField12(android.databinding.ObservableBoolean ViewModelOriginSelectState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField13(android.databinding.ObservableBoolean ViewModelSelectChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField14(android.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField15(android.databinding.ObservableField<String> ViewModelOriginSize, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeField16(android.databinding.ObservableField<String> ViewModelProgressText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask under the lock means a change that arrives while this pass
        // runs sets a fresh bit and is handled by the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults stay in place only for sections that do not run, and their views are then not
        // written, because each write is guarded by the same mask as its computation.
        int bottomBarVisibility = 0;
        ObservableField<String> viewModelTitleData = null;
        int sendTextColor = 0;
        int badgeContainerVisibility = 0;
        String titleData = null;
        boolean isPreviewModelTwo = false;
        String originIconText = null;
        int typeIconVisibility = 0;
        ImagePreviewViewModel viewModel = mViewModel;
        String progressText = null;
        String originSize = null;
        int loadingProgressVisibility = 0;
        String selectNumText = null;
        Drawable countTextBackground = null;
        int topBarVisibility = 0;
        int checkIconVisibility = 0;
        boolean hasSelectState = false;
        int originTextColor = 0;
        int selectBarVisibility = 0;
        // 0x7ffff covers bits 0 to 18, that is every slot bit plus 0x20000 and 0x40000; each
        // section below tests those two plus its own slot bit, e.g. 0x60008 for titleData in slot
        // 3.
        if ((dirtyFlags & 0x7ffffL) != 0) {
            if ((dirtyFlags & 0x60008L) != 0) {
                if (viewModel != null) {
                    viewModelTitleData = viewModel.titleData;
                }
                // Keeps this binding listening to the current model's observable in slot 3, or to
                // none when there is no model, so later set() calls come back through
                // onFieldChange.
                updateRegistration(3, viewModelTitleData);
                if (viewModelTitleData != null) {
                    titleData = viewModelTitleData.get();
                }
            }
            // The top bar's visibility follows showSelectBar; a missing observable reads as false,
            // giving GONE.
            if ((dirtyFlags & 0x60020L) != 0) {
                ObservableBoolean viewModelShowSelectBar = viewModel != null ? viewModel.showSelectBar : null;
                updateRegistration(5, viewModelShowSelectBar);
                boolean showSelectBar = viewModelShowSelectBar != null ? viewModelShowSelectBar.get() : false;
                if ((dirtyFlags & 0x60020L) != 0) {
                    dirtyFlags |= showSelectBar ? 0x400000000000L : 0x200000000000L;
                }
                topBarVisibility = showSelectBar ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x60040L) != 0) {
                ObservableBoolean viewModelShowLoading = viewModel != null ? viewModel.showLoading : null;
                updateRegistration(6, viewModelShowLoading);
                boolean showLoading = viewModelShowLoading != null ? viewModelShowLoading.get() : false;
                if ((dirtyFlags & 0x60040L) != 0) {
                    dirtyFlags |= showLoading ? 0x100000000000L : 0x80000000000L;
                }
                loadingProgressVisibility = showLoading ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x60200L) != 0) {
                ObservableField<String> viewModelSelectNumText = viewModel != null ? viewModel.selectNumText : null;
                updateRegistration(9, viewModelSelectNumText);
                if (viewModelSelectNumText != null) {
                    selectNumText = viewModelSelectNumText.get();
                }
            }
            // The select bar's visibility follows showTitleBar.
            if ((dirtyFlags & 0x60400L) != 0) {
                ObservableBoolean viewModelShowTitleBar = viewModel != null ? viewModel.showTitleBar : null;
                updateRegistration(10, viewModelShowTitleBar);
                boolean showTitleBar = viewModelShowTitleBar != null ? viewModelShowTitleBar.get() : false;
                if ((dirtyFlags & 0x60400L) != 0) {
                    dirtyFlags |= showTitleBar ? 0x1000000000000000L : 0x800000000000000L;
                }
                selectBarVisibility = showTitleBar ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x60800L) != 0) {
                ObservableBoolean viewModelHasSelectState = viewModel != null ? viewModel.hasSelectState : null;
                updateRegistration(11, viewModelHasSelectState);
                hasSelectState = viewModelHasSelectState != null ? viewModelHasSelectState.get() : false;
                if ((dirtyFlags & 0x60800L) != 0) {
                    dirtyFlags |= hasSelectState ? 0x1000000L : 0x800000L;
                }
                // Chooses between two color resources; sendText also gets enabled only when
                // hasSelectState is true.
                sendTextColor = ResourceUtils.getColorById(hasSelectState ? R.color.color_ffffff : R.color.color_4cffffff);
            }
            // One state picks both the icon glyph string and a single color that is applied to
            // both originIcon and originText.
            if ((dirtyFlags & 0x61000L) != 0) {
                ObservableBoolean viewModelOriginSelectState = viewModel != null ? viewModel.originSelectState : null;
                updateRegistration(12, viewModelOriginSelectState);
                boolean originSelectState = viewModelOriginSelectState != null ? viewModelOriginSelectState.get() : false;
                if ((dirtyFlags & 0x61000L) != 0) {
                    dirtyFlags |= originSelectState ? 0x4000000000000L | 0x10000000000L : 0x2000000000000L | 0x8000000000L;
                }
                int originColorRes = originSelectState ? R.color.color_fe5353 : R.color.color_66625b;
                originIconText = ResourceUtils.getStringById(originSelectState ? R.string.iconfont_origin_image
                        : R.string.iconfont_origin_image_unselect, new Object[0]);
                originTextColor = ResourceUtils.getColorById(originColorRes);
            }
            // previewModel is a plain int, not registered, so it is read whenever any input of
            // mediaBadge or editBar changes: 0x60197 is the model and refresh bits plus slots 0,
            // 1, 2, 4, 7 and 8. A change to previewModel itself reaches the views only through
            // setViewModel or invalidateAll.
            if ((dirtyFlags & 0x60197L) != 0) {
                int previewModel = viewModel != null ? viewModel.previewModel : 0;
                // typeIcon is visible only when previewModel is 3 and badgeContainer only when it
                // is 2, both recomputed only under 0x60000.
                if ((dirtyFlags & 0x60000L) != 0) {
                    boolean isPreviewModelThree = previewModel == 3;
                    if ((dirtyFlags & 0x60000L) != 0) {
                        dirtyFlags |= isPreviewModelThree ? 0x1000000000L : 0x800000000L;
                    }
                    typeIconVisibility = isPreviewModelThree ? View.VISIBLE : View.GONE;
                }
                isPreviewModelTwo = previewModel == 2;
                if ((dirtyFlags & 0x60000L) != 0) {
                    dirtyFlags |= isPreviewModelTwo ? 0x10000000L : 0x8000000L;
                }
                // For editBar, 0x80000000 records "not mode 2, go on to deleteState" and
                // 0x100000000 records that the bar is simply GONE.
                if ((dirtyFlags & 0x60116L) != 0) {
                    dirtyFlags |= isPreviewModelTwo ? 0x100000000L : 0x80000000L;
                }
                // For mediaBadge, 0x20000000000 records "not mode 2, go on to showOriginButton"
                // and 0x40000000000 records that the badge is simply GONE.
                if ((dirtyFlags & 0x60187L) != 0) {
                    dirtyFlags |= isPreviewModelTwo ? 0x40000000000L : 0x20000000000L;
                }
                if ((dirtyFlags & 0x60000L) != 0) {
                    badgeContainerVisibility = isPreviewModelTwo ? View.VISIBLE : View.GONE;
                }
            }
            // The count text background switches between two drawables on selectChecked.
            if ((dirtyFlags & 0x62000L) != 0) {
                ObservableBoolean viewModelSelectChecked = viewModel != null ? viewModel.selectChecked : null;
                updateRegistration(13, viewModelSelectChecked);
                boolean selectChecked = viewModelSelectChecked != null ? viewModelSelectChecked.get() : false;
                if ((dirtyFlags & 0x62000L) != 0) {
                    dirtyFlags |= selectChecked ? 0x400000000L : 0x200000000L;
                }
                countTextBackground = ResourceUtils.getDrawableById(selectChecked
                        ? R.drawable.shape_solid_fe5353_corners_2dp : R.drawable.shape_album_image_uncheck_bg);
            }
            // checkIcon visibility follows the loading observable, not showLoading.
            if ((dirtyFlags & 0x64000L) != 0) {
                ObservableBoolean viewModelLoading = viewModel != null ? viewModel.loading : null;
                updateRegistration(14, viewModelLoading);
                boolean loading = viewModelLoading != null ? viewModelLoading.get() : false;
                if ((dirtyFlags & 0x64000L) != 0) {
                    dirtyFlags |= loading ? 0x10000000000000L : 0x8000000000000L;
                }
                checkIconVisibility = loading ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x68000L) != 0) {
                ObservableField<String> viewModelOriginSize = viewModel != null ? viewModel.originSize : null;
                updateRegistration(15, viewModelOriginSize);
                if (viewModelOriginSize != null) {
                    originSize = viewModelOriginSize.get();
                }
            }
            if ((dirtyFlags & 0x70000L) != 0) {
                ObservableField<String> viewModelProgressText = viewModel != null ? viewModel.progressText : null;
                updateRegistration(16, viewModelProgressText);
                if (viewModelProgressText != null) {
                    progressText = viewModelProgressText.get();
                }
            }
            // enableSelectOrigin is a plain boolean, so the bottom bar changes only after
            // setViewModel or invalidateAll.
            if ((dirtyFlags & 0x60000L) != 0) {
                boolean enableSelectOrigin = viewModel != null ? viewModel.enableSelectOrigin : false;
                bottomBarVisibility = enableSelectOrigin ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x60000L) != 0) {
                    dirtyFlags |= enableSelectOrigin ? 0x400000L : 0x200000L;
                }
            }
        }
        // Both lazy chains share inputs: deleteState, local and originLoaded each have two read
        // sites, one per chain, and a shared read uses the same slot, so reading twice
        // re-registers the same observable.
        ObservableBoolean viewModelDeleteState = null;
        boolean hideOriginButton = false;
        boolean deleteState = false;
        if ((dirtyFlags & 0x20080000000L) != 0) {
            // The badge chain is: mode 2 ? GONE : !showOriginButton ? GONE : deleteState ? GONE :
            // hasOriginalCache ? VISIBLE : local ? GONE : originLoaded ? VISIBLE : GONE.
            if ((dirtyFlags & 0x20000000000L) != 0) {
                ObservableBoolean viewModelShowOriginButton = viewModel != null ? viewModel.showOriginButton : null;
                updateRegistration(7, viewModelShowOriginButton);
                // Unlike the other booleans, a missing observable here means hidden, so with no
                // model the badge is GONE.
                hideOriginButton = viewModelShowOriginButton != null ? !viewModelShowOriginButton.get() : true;
                if ((dirtyFlags & 0x20000000000L) != 0) {
                    // A visible origin button sets 0x20000000000000, the bit that lets the badge
                    // chain go on to deleteState.
                    dirtyFlags |= hideOriginButton ? 0x40000000000000L : 0x20000000000000L;
                }
            }
            // The editBar chain is: mode 2 ? GONE : deleteState ? GONE : local ? GONE : done ?
            // GONE : originLoaded ? VISIBLE : GONE.
            if ((dirtyFlags & 0x80000000L) != 0) {
                if (viewModel != null) {
                    viewModelDeleteState = viewModel.deleteState;
                }
                updateRegistration(8, viewModelDeleteState);
                deleteState = viewModelDeleteState != null ? viewModelDeleteState.get() : false;
                // On the badge path, false deleteState sets 0x20000000 to go on to
                // hasOriginalCache.
                if ((dirtyFlags & 0x20000000000000L) != 0) {
                    dirtyFlags |= deleteState ? 0x40000000L : 0x20000000L;
                }
                if ((dirtyFlags & 0x80000000L) != 0) {
                    // On the editBar path, false deleteState sets 0x800000000000 to go on to
                    // local.
                    dirtyFlags |= deleteState ? 0x1000000000000L : 0x800000000000L;
                }
            }
        }
        // Covers a pass where only the badge path needs deleteState; for example a change to
        // showOriginButton alone (0x80) matches the badge mask 0x60187 but not the editBar mask
        // 0x60116, so the block above skips its read.
        if ((dirtyFlags & 0x20000000000000L) != 0) {
            if (viewModel != null) {
                viewModelDeleteState = viewModel.deleteState;
            }
            updateRegistration(8, viewModelDeleteState);
            if (viewModelDeleteState != null) {
                deleteState = viewModelDeleteState.get();
            }
            if ((dirtyFlags & 0x20000000000000L) != 0) {
                dirtyFlags |= deleteState ? 0x40000000L : 0x20000000L;
            }
            if ((dirtyFlags & 0x80000000L) != 0) {
                dirtyFlags |= deleteState ? 0x1000000000000L : 0x800000000000L;
            }
        }
        ObservableBoolean viewModelLocal = null;
        boolean hasOriginalCache = false;
        boolean local = false;
        if ((dirtyFlags & 0x800020000000L) != 0) {
            if ((dirtyFlags & 0x20000000L) != 0) {
                ObservableBoolean viewModelHasOriginalCache = viewModel != null ? viewModel.hasOriginalCache : null;
                updateRegistration(0, viewModelHasOriginalCache);
                hasOriginalCache = viewModelHasOriginalCache != null ? viewModelHasOriginalCache.get() : false;
                if ((dirtyFlags & 0x20000000L) != 0) {
                    // False hasOriginalCache sets 0x2000000, telling the badge chain to go on to
                    // local.
                    dirtyFlags |= hasOriginalCache ? 0x4000000L : 0x2000000L;
                }
            }
            if ((dirtyFlags & 0x800000000000L) != 0) {
                if (viewModel != null) {
                    viewModelLocal = viewModel.local;
                }
                updateRegistration(1, viewModelLocal);
                local = viewModelLocal != null ? viewModelLocal.get() : false;
                if ((dirtyFlags & 0x800000000000L) != 0) {
                    // On the editBar path, false local sets 0x80000, the first bit above the 19
                    // input bits, to go on to done.
                    dirtyFlags |= local ? 0x100000L : 0x80000L;
                }
                if ((dirtyFlags & 0x2000000L) != 0) {
                    // On the badge path, false local sets 0x2000000000 to go on to originLoaded.
                    dirtyFlags |= local ? 0x4000000000L : 0x2000000000L;
                }
            }
        }
        // Reads local for the badge path when the editBar path did not reach it.
        if ((dirtyFlags & 0x2000000L) != 0) {
            if (viewModel != null) {
                viewModelLocal = viewModel.local;
            }
            updateRegistration(1, viewModelLocal);
            if (viewModelLocal != null) {
                local = viewModelLocal.get();
            }
            if ((dirtyFlags & 0x800000000000L) != 0) {
                dirtyFlags |= local ? 0x100000L : 0x80000L;
            }
            if ((dirtyFlags & 0x2000000L) != 0) {
                dirtyFlags |= local ? 0x4000000000L : 0x2000000000L;
            }
        }
        boolean done = false;
        ObservableBoolean viewModelOriginLoaded = null;
        boolean originLoaded = false;
        int editBarVisibility = 0;
        if ((dirtyFlags & 0x2000080000L) != 0) {
            if ((dirtyFlags & 0x2000000000L) != 0) {
                if (viewModel != null) {
                    viewModelOriginLoaded = viewModel.originLoaded;
                }
                updateRegistration(2, viewModelOriginLoaded);
                originLoaded = viewModelOriginLoaded != null ? viewModelOriginLoaded.get() : false;
                if ((dirtyFlags & 0x200002000000000L) != 0) {
                    dirtyFlags |= originLoaded ? 0x100000000000000L : 0x80000000000000L;
                }
                // This intermediate result doubles as the innermost value of the badge chain,
                // VISIBLE when the original is loaded.
                editBarVisibility = originLoaded ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x80000L) != 0) {
                ObservableBoolean viewModelDone = viewModel != null ? viewModel.done : null;
                updateRegistration(4, viewModelDone);
                done = viewModelDone != null ? viewModelDone.get() : false;
                if ((dirtyFlags & 0x80000L) != 0) {
                    // False done sets 0x200000000000000, telling the editBar chain to read
                    // originLoaded.
                    dirtyFlags |= done ? 0x400000000000000L : 0x200000000000000L;
                }
            }
        }
        // Unwinds the badge chain from the innermost test outward; each step overrides the inner
        // value with GONE or VISIBLE, keeps it, or gives 0 when its branch was never entered, and
        // such a 0 never survives because the step outside it then returns its own result.
        int mediaBadgeVisibility = (dirtyFlags & 0x2000000L) != 0 ? (local ? View.GONE : editBarVisibility) : 0;
        if ((dirtyFlags & 0x20000000L) != 0) {
            if (hasOriginalCache) {
                mediaBadgeVisibility = View.VISIBLE;
            }
        } else {
            mediaBadgeVisibility = 0;
        }
        // Worked case with previewModel 1 and the origin button shown, when deleteState becomes
        // true: the pass starts with 0x100, sets 0x80000000 and 0x20000000000, then
        // 0x20000000000000, reads deleteState true, and here the badge becomes GONE;
        // hasOriginalCache, local and originLoaded are never read.
        if ((dirtyFlags & 0x20000000000000L) != 0) {
            if (deleteState) {
                mediaBadgeVisibility = View.GONE;
            }
        } else {
            mediaBadgeVisibility = 0;
        }
        if ((dirtyFlags & 0x20000000000L) != 0) {
            if (hideOriginButton) {
                mediaBadgeVisibility = View.GONE;
            }
        } else {
            mediaBadgeVisibility = 0;
        }
        // The outermost mode-2 test decides last; the write below uses the same mask 0x60187.
        int mediaBadgeFinalVisibility = (dirtyFlags & 0x60187L) != 0 ? (isPreviewModelTwo ? View.GONE : mediaBadgeVisibility) : 0;
        // Reads originLoaded for the editBar path when the badge path did not reach it.
        if ((dirtyFlags & 0x200000000000000L) != 0) {
            if (viewModel != null) {
                viewModelOriginLoaded = viewModel.originLoaded;
            }
            updateRegistration(2, viewModelOriginLoaded);
            if (viewModelOriginLoaded != null) {
                originLoaded = viewModelOriginLoaded.get();
            }
            if ((dirtyFlags & 0x200002000000000L) != 0) {
                dirtyFlags |= originLoaded ? 0x100000000000000L : 0x80000000000000L;
            }
            editBarVisibility = originLoaded ? View.VISIBLE : View.GONE;
        }
        // Unwinds the editBar chain the same way: done, then local, then deleteState, then mode 2,
        // each turning the result GONE when true.
        if ((dirtyFlags & 0x80000L) != 0) {
            if (done) {
                editBarVisibility = View.GONE;
            }
        } else {
            editBarVisibility = 0;
        }
        if ((dirtyFlags & 0x800000000000L) != 0) {
            if (local) {
                editBarVisibility = View.GONE;
            }
        } else {
            editBarVisibility = 0;
        }
        // In the worked case above, 0x80000000 is set and deleteState is true, so the edit bar
        // also becomes GONE.
        if ((dirtyFlags & 0x80000000L) != 0) {
            if (deleteState) {
                editBarVisibility = View.GONE;
            }
        } else {
            editBarVisibility = 0;
        }
        if ((dirtyFlags & 0x60116L) != 0) {
            if (isPreviewModelTwo) {
                editBarVisibility = View.GONE;
            }
        } else {
            editBarVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x64000L) != 0) {
            this.checkIcon.setVisibility(checkIconVisibility);
        }
        // Each write below is guarded by the mask that computed its value, so a view is touched
        // only when one of its inputs or the model changed.
        if ((dirtyFlags & 0x60000L) != 0) {
            this.typeIcon.setVisibility(typeIconVisibility);
            this.badgeContainer.setVisibility(badgeContainerVisibility);
            this.bottomBar.setVisibility(bottomBarVisibility);
        }
        if ((dirtyFlags & 0x60187L) != 0) {
            this.mediaBadge.setVisibility(mediaBadgeFinalVisibility);
        }
        if ((dirtyFlags & 0x61000L) != 0) {
            // originIcon gets the selected or unselected glyph; both origin views share the color
            // computed from originSelectState.
            TextViewBindingAdapter.setText(this.originIcon, originIconText);
            this.originIcon.setTextColor(originTextColor);
            this.originText.setTextColor(originTextColor);
        }
        if ((dirtyFlags & 0x60040L) != 0) {
            this.loadingProgress.setVisibility(loadingProgressVisibility);
        }
        if ((dirtyFlags & 0x60020L) != 0) {
            this.topBar.setVisibility(topBarVisibility);
        }
        if ((dirtyFlags & 0x60116L) != 0) {
            this.editBar.setVisibility(editBarVisibility);
        }
        if ((dirtyFlags & 0x60008L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleData);
        }
        if ((dirtyFlags & 0x60400L) != 0) {
            this.selectBar.setVisibility(selectBarVisibility);
        }
        if ((dirtyFlags & 0x60800L) != 0) {
            this.sendText.setEnabled(hasSelectState);
            this.sendText.setTextColor(sendTextColor);
        }
        if ((dirtyFlags & 0x68000L) != 0) {
            TextViewBindingAdapter.setText(this.originText, originSize);
        }
        // Background and text of countText use separate masks, so a selection toggle and a new
        // count text can each update alone.
        if ((dirtyFlags & 0x62000L) != 0) {
            ViewBindingAdapter.setBackground(this.countText, countTextBackground);
        }
        if ((dirtyFlags & 0x60200L) != 0) {
            TextViewBindingAdapter.setText(this.countText, selectNumText);
        }
        if ((dirtyFlags & 0x70000L) != 0) {
            // dateText shows the model's progressText.
            TextViewBindingAdapter.setText(this.dateText, progressText);
        }
    }

    @NonNull
    public static ActivityImagePreviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_image_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImagePreviewBinding(bindingComponent, view);
    }

}
