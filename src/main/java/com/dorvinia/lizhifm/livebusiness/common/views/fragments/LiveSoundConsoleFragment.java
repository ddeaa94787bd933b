/*
 * Shows ten voice effects in a four-column grid, restores the saved choice, and connects a
 * strength bar and a monitor switch to a RecordSoundConsoleListener. The listener can be attached
 * before or after the view exists. Choosing an effect, by a tap or by reset, saves the list
 * position, tells the listener the effect's type, and then shows or hides the strength bar. The
 * bar uses a 0..100 scale, while the listener works in 0..1. Only drags by the user are reported,
 * so restoring a strength never echoes back to the listener.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorvinia.lizhifm.common.base.models.bean.SoundConsoleInfo;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.SwitchButton;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.common.views.adapters.SoundConsoleAdapter;
import com.dorvinia.lizhifm.share.base.views.LZSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's sound console: the voice effects LivePushController.setSoundConsoleType knows (the
 * chosen one kept as LivePreferences' sound console effect type), a strength bar for the
 * adjustable ones (0..1 to the listener) and the monitor switch. Everything goes to the
 * RecordSoundConsoleListener.
 */
public class LiveSoundConsoleFragment extends BaseFragment {

    /**
     * The sound type of the first list entry, which reset selects as position 0.
     */
    private static final String TYPE_DEFAULT = "RECORD_SOUND_CONSOLE_DEFAULT";

    private SwitchButton consoleSwitch;
    /**
     * Container of the strength bar; it is GONE while the selected effect is not adjustable.
     */
    private View strengthLayout;
    private LZSeekBar strengthSeekBar;
    /**
     * Created in onCreateView, so a null adapter means the views do not exist yet.
     */
    private SoundConsoleAdapter adapter;
    /**
     * May be set before or after onCreateView; every use outside setRecordSoundConsoleListener
     * checks it for null first.
     */
    private RecordSoundConsoleListener listener;

    /**
     * Restores the selection and strength before the bar listener is attached, so the setProgress
     * call in showStrength happens while no bar listener exists yet.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_sound_console, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.live_sound_console_list);
        consoleSwitch = (SwitchButton) view.findViewById(R.id.live_sound_console_switch);
        strengthLayout = view.findViewById(R.id.live_sound_console_strength);
        strengthSeekBar = (LZSeekBar) view.findViewById(R.id.live_sound_console_strength_bar);

        adapter = new SoundConsoleAdapter(buildEffects());
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                selectEffect(position);
            }
        });
        // Four columns: the ten effects fill rows of 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
        // The preference holds a list position, not a soundType string, so reordering buildEffects
        // changes which effect a saved value restores.
        adapter.setSelectedPosition(LivePreferences.getSoundConsoleEffectType());
        showStrength(adapter.getSelectedItem());
        // Without a listener yet, the switch keeps its layout state until
        // setRecordSoundConsoleListener applies getInitMonitorState.
        if (listener != null) {
            consoleSwitch.setChecked(listener.getInitMonitorState());
        }

        strengthSeekBar.setOnSeekBarChangeListener(new LZSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(LZSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(LZSeekBar seekBar, float progress, boolean fromUser) {
                // The fromUser check filters out the setProgress call made in showStrength. A drag
                // to 35 sends 0.35.
                if (listener != null && fromUser) {
                    listener.onSeekBarStrengthChanged(adapter.getSelectedItem().soundType, progress / 100f);
                }
            }

            @Override
            public void onStopTrackingTouch(LZSeekBar seekBar) {
                if (listener != null) {
                    // Reports the final value once per touch; a bar left at 80 sends 0.8.
                    listener.onSeekBarStrengthChangedFinish(adapter.getSelectedItem().soundType, seekBar.getProgress() / 100f);
                }
            }
        });
        // The whole row acts as the switch: it flips the current state and reports the new state.
        view.findViewById(R.id.live_sound_console_switch_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !consoleSwitch.isChecked();
                consoleSwitch.setChecked(checked);
                if (listener != null) {
                    listener.onSwitchChanged(checked);
                }
            }
        });
        return view;
    }

    private List<SoundConsoleInfo> buildEffects() {
        List<SoundConsoleInfo> infos = new ArrayList<>();
        // Position 0; reset depends on the default entry staying first.
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_default, getString(R.string.record_sound_console_default), null, TYPE_DEFAULT, false));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_ktv, getString(R.string.record_sound_console_ktv), null, "RECORD_SOUND_CONSOLE_KTV", false));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_concert, getString(R.string.record_sound_console_concert), null, "RECORD_SOUND_CONSOLE_CONCERT", false));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_minion, getString(R.string.record_sound_console_minion), null, "RECORD_SOUND_CONSOLE_MINION", false));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_warm_female, getString(R.string.record_sound_console_warm_female_voice), null, "RECORD_SOUND_CONSOLE_WARM_FEMALE_VOICE", false));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_deep_male, getString(R.string.record_sound_console_deep_male_voice), null, "RECORD_SOUND_CONSOLE_DEEP_MALE_VOICE", false));
        // The trailing flag is false for the first six entries and true from here to the end.
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_music_melody, getString(R.string.record_sound_console_music_melody), null, "RECORD_SOUND_CONSOLE_MUSIC_MELODY", true));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_shuiren, getString(R.string.record_sound_console_shuiren), null, "RECORD_SOUND_CONSOLE_SHUIREN", true));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_horse, getString(R.string.record_sound_console_horse), null, "RECORD_SOUND_CONSOLE_HORSE", true));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_naoheiban, getString(R.string.record_sound_console_naoheiban), null, "RECORD_SOUND_CONSOLE_NAOHEIBAN", true));
        return infos;
    }

    /**
     * Order matters. The adapter selection changes first, so getSelectedItem returns the new
     * effect. Then the position is saved and the listener switches type. Only after that does
     * showStrength ask the listener for this type's strength.
     */
    void selectEffect(int position) {
        adapter.setSelectedPosition(position);
        LivePreferences.setSoundConsoleEffectType(position);
        SoundConsoleInfo info = adapter.getSelectedItem();
        if (listener != null) {
            listener.onClickSoundTypeItem(info.soundType);
        }
        showStrength(info);
    }

    /**
     * The strength bar shows for adjustable effects only, at the strength the listener keeps for
     * the effect (half without a listener).
     */
    private void showStrength(SoundConsoleInfo info) {
        // A null item counts as not adjustable, so the bar is hidden instead of being read.
        boolean adjustable = info != null && info.isAdjustable;
        strengthLayout.setVisibility(adjustable ? View.VISIBLE : View.GONE);
        if (adjustable) {
            float strength = listener != null ? listener.getSoundEffectSeekXBySoundType(info.soundType) : 0.5f;
            // The 0.5 fallback places the bar at 50.
            strengthSeekBar.setProgress(strength * 100);
        }
    }

    /**
     * The switch and the strength bar take the listener's monitor state and strengths.
     */
    public void setRecordSoundConsoleListener(RecordSoundConsoleListener listener) {
        this.listener = listener;
        // A non-null adapter means onCreateView has run, so the views take the listener's state at
        // once; otherwise onCreateView applies it later.
        if (adapter != null) {
            consoleSwitch.setChecked(listener.getInitMonitorState());
            showStrength(adapter.getSelectedItem());
        }
    }

    /**
     * Needs the view, because consoleSwitch is assigned only in onCreateView. Unlike the row
     * click, this does not call onSwitchChanged.
     */
    public void setMonitorState(boolean monitor) {
        consoleSwitch.setChecked(monitor);
    }

    /**
     * Back to the plain voice.
     */
    public void reset() {
        // Goes through selectEffect, so it also saves position 0 and sends the default type to the
        // listener.
        selectEffect(0);
    }

    public interface RecordSoundConsoleListener {
        boolean getInitMonitorState();

        void onSwitchChanged(boolean isChecked);

        void onClickSoundTypeItem(String type);

        /**
         * Expected in 0..1, since the result is multiplied by 100 for the bar.
         */
        float getSoundEffectSeekXBySoundType(String type);

        void onSeekBarStrengthChanged(String type, float progress);

        /**
         * Called once when a touch on the bar ends, after any number of onSeekBarStrengthChanged
         * calls.
         */
        void onSeekBarStrengthChangedFinish(String type, float progress);
    }
}
