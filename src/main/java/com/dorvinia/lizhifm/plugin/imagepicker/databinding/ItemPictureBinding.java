/*
 * Binds one picture tile in the image grid to a PreviewItemViewModel and a selection index.
 * setMediaItem, setSelectedIndex and property changes reported by the observed media item set bits
 * in mDirtyFlags. executeBindings then rereads only what those bits cover: it sets the indicator's
 * background, badge text and visibility, and loads the picture by its original path. The media
 * item is the only observed object and sits in slot 0, while selectedIndex is a plain value that
 * updates only through its setter.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.plugin.imagepicker.binding.adapter.ImageViewBindings;
import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.PreviewItemViewModel;
import com.dorvinia.lizhifm.plugin.imagepicker.utils.ResourceUtils;
import com.dorvinia.lizhifm.plugin.imagepicker.widget.SquareRelativeLayout;

public class ItemPictureBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_select, 3);
    }

    // views
    @NonNull
    public final FrameLayout selectFrame;
    @NonNull
    public final TextView selectIndicator;
    @NonNull
    public final ImageView image;
    @NonNull
    private final SquareRelativeLayout container;
    // variables
    @Nullable
    private PreviewItemViewModel mediaItem;
    @Nullable
    private int selectedIndex;
    @Nullable
    private boolean mSelectable;
    /**
     * Bits: 0x1 means the media item was replaced or fully changed, 0x2 means selectedIndex
     * changed, 0x8 and 0x10 mean item property ids 2 and 5 changed, and 0x20 comes from
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemPictureBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // One observable slot, used for the media item.
        super(bindingComponent, root, 1);
        // Four views: the tagged ones at indexes 0 to 2, and selectFrame found by id at index 3.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, ItemPictureBinding.sIncludes, ItemPictureBinding.sViewsWithIds);
        this.selectFrame = (FrameLayout) bindings[3];
        this.selectIndicator = (TextView) bindings[2];
        this.selectIndicator.setTag(null);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        this.container = (SquareRelativeLayout) bindings[0];
        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public void setMediaItem(@Nullable final PreviewItemViewModel mediaItem) {
        // Registering before storing moves the listener from the previous item to this one, or
        // removes it for null, so only the current item can mark the tile dirty.
        this.updateRegistration(0, mediaItem);
        this.mediaItem = mediaItem;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Only the 0x22 section reads this value, and it changes the indicator's visibility and
     * nothing else.
     */
    public void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setSelectable(final boolean mSelectable) {
        this.mSelectable = mSelectable;
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            case 0: {
                return this.onMediaItemChanged((PreviewItemViewModel) o, n2);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Property id 0 means the whole item changed and reruns every item section through 0x1; id 2
     * reruns only the background (0x8) and id 5 only the badge text (0x10). Other ids return false
     * and cause no rebind.
     */
    private boolean onMediaItemChanged(final PreviewItemViewModel obj, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (n == 2) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (n == 5) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        PreviewItemViewModel mediaItem;
        int selectedIndex;
        Drawable drawable = null;
        String originPath = null;
        int n = 0;
        String string = null;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        mediaItem = this.mediaItem;
        selectedIndex = this.selectedIndex;
        // 0x39 gathers every bit an item section reads, so a change to selectedIndex alone (0x2)
        // skips all item reads.
        if ((0x39L & mDirtyFlags) != 0x0L) {
            if ((0x29L & mDirtyFlags) != 0x0L) {
                boolean b = false;
                // With no item, b stays false and the unchecked background is used.
                if (mediaItem != null) {
                    b = mediaItem.getSelected();
                }
                if ((0x29L & mDirtyFlags) != 0x0L) {
                    if (b) {
                        mDirtyFlags |= 0x80L;
                    }
                    else {
                        mDirtyFlags |= 0x40L;
                    }
                }
                int n2;
                // Selected items get the red rounded shape and others the unchecked shape, with
                // the drawable resolved through ResourceUtils.
                if (b) {
                    n2 = com.dorvinia.lizhifm.plugin.imagepicker.R.drawable.shape_solid_fe5353_corners_2dp;
                }
                else {
                    n2 = com.dorvinia.lizhifm.plugin.imagepicker.R.drawable.shape_album_image_uncheck_bg;
                }
                drawable = ResourceUtils.getDrawableById(n2);
            }
            if ((0x21L & mDirtyFlags) != 0x0L) {
                // originPath stays null if either the item or its media is missing, and that null
                // is still passed to loadImage under 0x21.
                BaseMedia media = null;
                if (mediaItem != null) {
                    media = mediaItem.media;
                }
                if (media != null) {
                    originPath = media.originPath;
                }
            }
            // Badge text is reread on item replacement, invalidateAll or property id 5; with no
            // item it stays null.
            if ((0x31L & mDirtyFlags) != 0x0L && mediaItem != null) {
                string = mediaItem.getBadgeText();
            }
        }
        if ((0x22L & mDirtyFlags) != 0x0L) {
            boolean b2 = false;
            // Only index 0 shows the indicator (0, VISIBLE); for example, index 3 gives 8, which
            // is GONE.
            if (selectedIndex == 0) {
                b2 = true;
            }
            if ((0x22L & mDirtyFlags) != 0x0L) {
                if (b2) {
                    mDirtyFlags |= 0x200L;
                }
                else {
                    mDirtyFlags |= 0x100L;
                }
            }
            if (b2) {
                n = 0;
            }
            else {
                n = 8;
            }
        }
        if ((0x29L & mDirtyFlags) != 0x0L) {
            ViewBindingAdapter.setBackground(this.selectIndicator, drawable);
        }
        if ((0x31L & mDirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.selectIndicator, string);
        }
        if ((0x22L & mDirtyFlags) != 0x0L) {
            this.selectIndicator.setVisibility(n);
        }
        if ((0x21L & mDirtyFlags) != 0x0L) {
            // The image reloads only when the item is replaced, fully changed or invalidated, not
            // on selection or badge changes.
            ImageViewBindings.loadImage(this.image, originPath);
        }
    }

    @NonNull
    public static ItemPictureBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // Any tag other than this layout's tag string throws instead of binding the wrong view
        // tree.
        if ("layout/item_picture_0".equals(view.getTag())) {
            return new ItemPictureBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
