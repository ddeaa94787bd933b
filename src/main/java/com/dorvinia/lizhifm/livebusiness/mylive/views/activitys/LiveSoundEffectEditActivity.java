/*
 * Two index-aligned lists drive the screen: effects holds the SongInfo behind each adapter row, so
 * row i, its check state and effects.get(i) belong together. onInitData starts the sound mix init,
 * and on success posts to the main thread to fill both lists and set the checks. save later walks
 * the same indexes. Until that post runs, effects is empty.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvinia.lizhifm.common.base.listeners.OnSoundMixInitListener;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseWrapperActivity;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.utils.SoundMixAssets;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.SoundEffectManager;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the sound effects of the room's effect panel (SoundEffectView, RoomSoundEffectView): every
 * effect file of the live sounds folder is listed, the panel's current ones checked; done keeps
 * the checked ones, in the folder's order, once they fill the panel's slots
 * (SoundEffectManager.setSoundEffects) and returns RESULT_OK. The caller's bottom padding
 * ("intent_view_bottom_padding", dp) keeps the list above its panel.
 */
public class LiveSoundEffectEditActivity extends BaseWrapperActivity {

    /**
     * Carries a dp value, which is converted to pixels when applied.
     */
    private static final String KEY_VIEW_BOTTOM_PADDING = "intent_view_bottom_padding";
    /** The effect panels show eight slots. */
    private static final int SLOT_COUNT = 8;

    /**
     * Aligned by index with the adapter's rows and the list's positions; showEffects replaces both
     * together.
     */
    private final List<SongInfo> effects = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    public static Intent intentFor(Context context, int viewBottomPadding) {
        return new IntentBuilder(context, LiveSoundEffectEditActivity.class)
                .putExtra(KEY_VIEW_BOTTOM_PADDING, viewBottomPadding)
                .getIntent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_sound_effect_edit;
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        View root = findView(R.id.live_sound_effect_edit_root);
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(),
                DensityUtils2.dpToPx(this, getIntent().getIntExtra(KEY_VIEW_BOTTOM_PADDING, 0)));
        listView = findView(R.id.live_sound_effect_edit_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        // Multiple-choice mode is what lets setItemChecked and isItemChecked keep a check state
        // for each row.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        findView(R.id.live_sound_effect_edit_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        SoundMixAssets.initSoundMixAsync(new OnSoundMixInitListener() {
            @Override
            public void onSoundMixInitSuccess() {
                // The listing and the list updates are posted to the main thread, where the list
                // view may be changed.
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showEffects(SoundMixAssets.getSongInfoFromDir(LiveUtils.getSecondaryStorageDir()),
                                SoundEffectManager.getInstance().getSoundEffects());
                    }
                });
            }
        });
    }

    void showEffects(List<SongInfo> available, List<SongInfo> current) {
        effects.clear();
        effects.addAll(available);
        adapter.clear();
        for (SongInfo effect : effects) {
            // Rows show the file name with ".mp3" removed wherever it appears, e.g. "rain.mp3"
            // shows as "rain".
            adapter.add(effect.getName().replace(".mp3", ""));
        }
        for (int i = 0; i < effects.size(); i++) {
            // Every row is set, checked or unchecked, so checks from an earlier call do not
            // linger.
            listView.setItemChecked(i, contains(current, effects.get(i)));
        }
    }

    /**
     * Matches by path only: a null list gives false, and null entries or entries with no path are
     * skipped. A song whose own path is null never matches.
     */
    private static boolean contains(List<SongInfo> songs, SongInfo song) {
        if (songs != null) {
            for (SongInfo info : songs) {
                if (info != null && info.getPath() != null && info.getPath().equals(song.getPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    void save() {
        List<SongInfo> chosen = new ArrayList<>();
        // Chosen effects keep the folder's listing order, not the order in which they were
        // checked.
        for (int i = 0; i < effects.size(); i++) {
            if (listView.isItemChecked(i)) {
                chosen.add(effects.get(i));
            }
        }
        // Exactly eight must be checked: seven or nine shows the count toast and keeps the screen
        // open. Before the list loads nothing can be checked, so save stops here.
        if (chosen.size() != SLOT_COUNT) {
            ToastUtils.showShortToast(this, getString(R.string.live_sound_effect_edit_count, SLOT_COUNT));
            return;
        }
        // Only a full set of eight reaches the manager.
        SoundEffectManager.getInstance().setSoundEffects(chosen);
        setResult(RESULT_OK);
        finish();
    }
}
