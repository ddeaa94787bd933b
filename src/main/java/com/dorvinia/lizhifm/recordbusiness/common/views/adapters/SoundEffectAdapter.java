/*
 * Shows sound effect songs by name with ".mp3" removed, together with an icon-font glyph looked up
 * from that name. For the selected item, a playing animation replaces the glyph. Selection is kept
 * in each SongInfo's isSelected flag.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.adapters.base.SimpleRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.ViewHolderHelper;
import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundEffectAdapter extends SimpleRVAdapter<SongInfo> {

    /**
     * Keys are effect names after ".mp3" is removed; a name that isn't in the map gets null, and
     * the glyph text stays empty.
     */
    private static final Map emojiByName;

    static {
        // Filled once at class load through an anonymous HashMap subclass and not changed anywhere
        // in this code.
        emojiByName = new HashMap() {
            {
                put("么么哒", "\ue03b");
                put("乌鸦", "\ue053");
                put("尴尬", "\ue000");
                put("掌声", "\ue04a");
                put("欢呼", "\ue04c");
                put("灵异", "\ue04e");
                put("群人大笑", "\ue04f");
                put("魔性笑声", "\ue051");
            }
        };
    }

    public SoundEffectAdapter() {
        // Starts with an empty list, so counting and binding work before setSongs is called.
        super(new ArrayList<SongInfo>());
    }

    public void setSongs(List<SongInfo> songs) {
        // The given list is stored, not copied, so the caller's later changes to it show up after
        // the next notify.
        this.items = songs;
        notifyDataSetChanged();
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_record_sound_effect_item, parent, false);
    }

    @Override
    public void bindItem(ViewHolderHelper viewHolderHelper, int position, SongInfo item) {
        // replace removes every ".mp3" in the name, not only a trailing one, so "掌声.mp3" becomes
        // "掌声".
        String effectName = item.getName().replace(".mp3", "");
        viewHolderHelper.setText2(R.id.tv_sound_effect_name, effectName);

        VectorDrawableImageView vdivAnim = (VectorDrawableImageView) viewHolderHelper.findView(R.id.vdiv_sound_effect_anim);
        TextView iftv = viewHolderHelper.getTextView(R.id.iftv_sound_effect);
        iftv.setText((String) emojiByName.get(effectName));
        // Each row shows either the glyph or the animation. Stopping the animation on unselected
        // rows matters because a recycled view may still be running it from an earlier bind.
        if (item.isSelected) {
            iftv.setVisibility(View.GONE);
            vdivAnim.playAnimation(R.drawable.playing_spectrum_vector_anim_18);
            vdivAnim.setVisibility(View.VISIBLE);
        } else {
            iftv.setVisibility(View.VISIBLE);
            vdivAnim.stopAnimation(R.drawable.playing_spectrum_vector_anim_18);
            vdivAnim.setVisibility(View.GONE);
        }
    }

    public void setSelectedPosition(int position) {
        // An out-of-range position clears every flag, the same as in SoundConsoleAdapter.
        for (int i = 0; i < items.size(); i++) {
            if (i == position) {
                items.get(i).isSelected = true;
            } else {
                items.get(i).isSelected = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every flag, so each row shows its glyph again on the next bind.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isSelected = false;
        }
        notifyDataSetChanged();
    }
}
