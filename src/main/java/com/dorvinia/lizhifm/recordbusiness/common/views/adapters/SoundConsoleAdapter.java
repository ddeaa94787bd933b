/*
 * Shows sound console presets as rows with an image, a name, a selected mark and an adjustable
 * mark. Selection lives in each item's isSelected flag; setSelectedPosition keeps it to at most
 * one item, and getSelectedInfo reads it back.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.SoundConsoleInfo;
import com.dorvinia.lizhifm.common.base.views.adapters.base.SimpleRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.ViewHolderHelper;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.recordbusiness.R;

import java.util.List;

@SuppressWarnings("ALL")
public class SoundConsoleAdapter extends SimpleRVAdapter<SoundConsoleInfo> {
    /**
     * Also serves as the error image in imageOptions, which only the display-mode-2 path uses.
     */
    private final int defaultIconRes = R.drawable.ic_sound_filter_0;
    private int displayMode;
    private ImageLoaderOptions imageOptions;

    public SoundConsoleAdapter(List<SoundConsoleInfo> items, int displayMode) {
        super(items);
        this.displayMode = displayMode;
        // Built once and shared by all rows.
        imageOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .setErrorResId(defaultIconRes)
                .build();
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_record_sound_console_item, parent, false);
    }

    @Override
    public void bindItem(ViewHolderHelper viewHolderHelper, int position, SoundConsoleInfo item) {
        // mode 2 prefers the icon address and falls back to the local resource
        if (displayMode == 2) {
            // TextUtils.isEmpty is true for both null and "", so either case falls back to
            // imgResId.
            if (TextUtils.isEmpty(item.icon)) {
                LZImageLoader.getInstance().displayImage(item.imgResId,
                        viewHolderHelper.getImageView(R.id.item_image),
                        imageOptions);
            } else {
                LZImageLoader.getInstance().displayImage(item.icon,
                        viewHolderHelper.getImageView(R.id.item_image),
                        imageOptions);
            }
        } else {
            // Other modes always load the local resource and pass no options.
            LZImageLoader.getInstance().displayImage(item.imgResId, viewHolderHelper.getImageView(R.id.item_image));
        }
        viewHolderHelper.setText2(R.id.item_name, item.name);
        // The mark follows the flag that setSelectedPosition sets.
        viewHolderHelper.findView(R.id.item_sign_iftv).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);

        viewHolderHelper.findView(R.id.item_is_adjustable).setVisibility(item.isAdjustable ? View.VISIBLE : View.GONE);
    }


    public void setSelectedPosition(int position) {
        // An out-of-range position, such as -1, clears every flag; otherwise exactly one item ends
        // up selected.
        for (int i = 0; i < items.size(); i++) {
            if (i == position) {
                items.get(i).isSelected = true;
            } else {
                items.get(i).isSelected = false;
            }
        }

        notifyDataSetChanged();
    }

    public SoundConsoleInfo getSelectedInfo() {
        // An empty or null list gives null, and if no item is flagged, the first item counts as
        // the selection.
        if (null == items || items.size() == 0) {
            return null;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected) {
                return items.get(i);
            }
        }
        return items.get(0);
    }
}
