/*
 * Shows sound console presets in a RecyclerView, each with an image, a name, a selected mark and
 * an adjustable mark, and tracks one selected preset through the items' isSelected flags.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.SoundConsoleInfo;
import com.dorvinia.lizhifm.common.base.views.adapters.base.SimpleRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.ViewHolderHelper;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;

import java.util.List;

public class SoundConsoleAdapter extends SimpleRVAdapter<SoundConsoleInfo> {

    public SoundConsoleAdapter(List<SoundConsoleInfo> soundConsoleInfoList){
        super(soundConsoleInfoList);
    }

    @Override
    public View createItemView(ViewGroup parent, int pos) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_live_sound_console_item, parent, false);
    }

    @Override
    public void bindItem(ViewHolderHelper helper, int pos, SoundConsoleInfo soundConsoleInfo) {
        LZImageLoader.getInstance().displayImage(soundConsoleInfo.imgResId, helper.getImageView(R.id.item_image));
        helper.setText2(R.id.item_name, soundConsoleInfo.name);
        helper.findView(R.id.item_sign_iftv).setVisibility(soundConsoleInfo.isSelected ? View.VISIBLE : View.GONE);
        helper.findView(R.id.item_is_adjustable).setVisibility(soundConsoleInfo.isAdjustable ? View.VISIBLE : View.GONE);
    }

    /**
     * Selects only the item at pos and clears every other flag; a pos outside the list clears all
     * of them. The whole list is then redrawn.
     */
    public void setSelectedPosition(int pos){
        for(int i = 0; i < items.size(); i++){
            items.get(i).isSelected = i == pos;
        }
        this.notifyDataSetChanged();
    }

    public SoundConsoleInfo getSelectedItem(){
        if(items == null || items.size() == 0){
            return null;
        }else{
            for(int i = 0; i < items.size(); i++){
                if(items.get(i).isSelected){
                    return items.get(i);
                }
            }
        }

        // Reached when no item is flagged, so the first item stands in as the selection; a null or
        // empty list returns null before this.
        return items.get(0);
    }
}
