/*
 * Builds a recording console screen that shows either a grid of sound effects (type 1) or a grid
 * of voice-beautify filters (type 2), chosen by the "extra_type" argument. onCreateView first
 * prepares the list data in loadConsoleData and then binds views in initViews, because setupList
 * reads the type and list that loading produced. Selections are saved to RecordPrefs, applied
 * through RecordManager and passed to an optional host listener, and the strength seek bar reports
 * its 0–100 progress to that listener as a 0–1 fraction. Instances keep each other in step over
 * EventBus: each posts VolumeState and VolumeStatus events tagged with its own type, and reacts
 * only to events tagged with a different type. Bus registration spans onCreate to onDestroy, so it
 * outlives any single view.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.SoundConsoleInfo;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.SwitchButton;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.livebusiness.common.utils.SoundMixAssets;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.recordbusiness.common.state.VolumeState;
import com.dorvinia.lizhifm.recordbusiness.common.state.VolumeStatus;
import com.dorvinia.lizhifm.recordbusiness.common.base.events.EventReporter;
import com.dorvinia.lizhifm.recordbusiness.common.views.adapters.SoundConsoleAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.base.views.LZSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音调音台
 */
@NBSInstrumented
public class RecordSoundConsoleFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LZSeekBar strengthSeekBar;
    private SwitchButton consoleSwitch;
    private FrameLayout switchLayout;
    /**
     * Owns the current selection; the seek bar callbacks read the selected item from it instead of
     * keeping their own copy.
     */
    private SoundConsoleAdapter adapter;
    private RelativeLayout strengthLayout;
    /**
     * Optional host callbacks; every use is null-checked, and without a listener the switch starts
     * checked and the strength defaults to 0.5.
     */
    private RecordSoundConsoleFragment.RecordSoundConsoleListener listener;
    /**
     * Becomes true once any loaded filter id matches the saved selection; when it stays false the
     * default filter is forced as the selection.
     */
    private boolean filterSelected = false;
    /**
     * Filled only for type 2 by loadConsoleData; the effects list for other types is built
     * directly in setupList.
     */
    private List<SoundConsoleInfo> consoleInfos;

    // 1 = sound effects, 2 = voice beautify filters
    private int consoleType = 1;

    /** 1 sound console, 2 voice beautify filters (the "extra_type" argument). */
    public int getType() {
        return consoleType;
    }

    /**
     * Registers here rather than in onCreateView so the subscription survives view re-creation;
     * the isRegistered check matters because EventBus throws if the same subscriber registers
     * twice.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_record_sound_console, container, false);
        // Must run before initViews: setupList reads consoleType and, for filters, consoleInfos,
        // both set here.
        loadConsoleData();
        initViews(layoutView);
        return layoutView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Views are looked up before setupList and setupSwitch because both dereference
     * strengthLayout, strengthSeekBar and consoleSwitch.
     */
    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_record_sound_console);
        consoleSwitch = rootView.findViewById(R.id.console_switch);
        switchLayout = rootView.findViewById(R.id.record_sound_console_switch_layout);
        strengthLayout = rootView.findViewById(R.id.rl_console_strength);
        strengthSeekBar = rootView.findViewById(R.id.sb_effect_strength);
        setupList();
        setupSwitch();
    }


    /**
     * With no arguments the type stays 1; a bundle without the key makes getInt return 0, which
     * takes the effects list in setupList but none of the branches that test for type 1.
     */
    private void loadConsoleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            consoleType = bundle.getInt("extra_type");
        }
        if (consoleType == 2) {
            // The stored filter list is a JSON array string; when it is empty the built-in list
            // from buildFilterInfos is used instead.
            String filterString = RecordPrefs.getLastRecordFilterList();
            if (StringUtils2.isEmpty(filterString)) {
                consoleInfos = buildFilterInfos();
            } else {
                try {
                    consoleInfos = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(filterString);
                    int jsonArrayLength = jsonArray.length();
                    // Saved selection id, where 0 means the default filter added first below.
                    long voiceBeautifyFilterId = RecordPrefs.getLastRecordFilterSelect();
                    //add default filter
                    boolean isDefaultCurrent = false;
                    if (voiceBeautifyFilterId == 0) {
                        isDefaultCurrent = true;
                        filterSelected = true;
                    }
                    // Index 0 is always this default filter with id 0, so other code can reset the
                    // filter console to the default by selecting position 0.
                    consoleInfos.add(new SoundConsoleInfo(0, getString(R.string.sound_filer_0), R.drawable.ic_sound_filter_0, "{\n\t\"voice_beautify_filter_eq_gain\": [\"-12.0f\", \"0.0f\", \"0.0f\", \"1.0f\", \"2.0f\", \"2.0f\", \"1.0f\", \"-2.0f\", \"-9.0f\", \"-12.0f\"],\n\t\"voice_beautify_filter_eq_freq\": [\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t\"voice_beautify_filter_reverb_android\": [\"0.0f\", \"0.5f\", \"1.0f\", \"0.5f\", \"0.0f\", \"0.2f\", \"1.0f\", \"0.1f\", \"0.5f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}", isDefaultCurrent, false));
                    //add the stored filters
                    for (int i = 0; i < jsonArrayLength; i++) {
                        boolean isCurrent;
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each stored object must have "filterid", "title", "icon" and "params"; a
                        // missing key throws JSONException and drops the whole parsed list.
                        long filterId = jsonObject.getLong("filterid");
                        String filterTitle = jsonObject.getString("title");
                        String filterIcon = jsonObject.getString("icon");
                        String filterParam = jsonObject.getString("params");
                        // Example: saved id 7 and stored ids [3, 7] mark the second stored entry
                        // selected and set filterSelected. Duplicate ids are all marked, because
                        // the loop never breaks.
                        isCurrent = filterId == voiceBeautifyFilterId;
                        if (isCurrent) {
                            filterSelected = true;
                        }
                        SoundConsoleInfo info = new SoundConsoleInfo(filterId, filterTitle, filterIcon, filterParam, isCurrent, false);
                        consoleInfos.add(info);
                    }
                    // If the saved id matches nothing, say 5 after the stored list changed, the
                    // default is selected and id 0 with its params is written back, so prefs and
                    // grid agree.
                    if (!filterSelected) {
                        consoleInfos.get(0).isSelected = true;
                        RecordPrefs.setLastRecordFilterSelect(0);
                        RecordPrefs.setLastRecordFilterParamsJson("{\n\t\"voice_beautify_filter_eq_gain\": [\"-12.0f\", \"0.0f\", \"0.0f\", \"1.0f\", \"2.0f\", \"2.0f\", \"1.0f\", \"-2.0f\", \"-9.0f\", \"-12.0f\"],\n\t\"voice_beautify_filter_eq_freq\": [\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t\"voice_beautify_filter_reverb_android\": [\"0.0f\", \"0.5f\", \"1.0f\", \"0.5f\", \"0.0f\", \"0.2f\", \"1.0f\", \"0.1f\", \"0.5f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}");
                    }
                } catch (JSONException e) {
                    // Replaces any partly built list with the built-in filters; those pick their
                    // selection by the saved id in buildFilterInfos.
                    consoleInfos = buildFilterInfos();
                }
            }
        }
        // Runs for every console type, whichever branch ran above.
        SoundMixAssets.initSoundConsoleAsync(null);
    }


    /**
     * The switch starts as the inverse of the listener's initial monitor state, or checked when no
     * listener is set.
     */
    private void setupSwitch() {
        if (listener != null) {
            boolean flag = !listener.getInitMonitorState();
            consoleSwitch.setChecked(flag);
        } else {
            consoleSwitch.setChecked(true);
        }
        // Clicks are taken on the surrounding layout and toggle the switch by hand. The listener
        // gets the value before the toggle, and the event carries the value after it. Example:
        // checked true calls onSwitchChanged(true), unchecks the switch and posts enabled=false.
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean switchFlag = consoleSwitch.isChecked();
                if (listener != null) {
                    listener.onSwitchChanged(switchFlag);
                }
                consoleSwitch.setChecked(!switchFlag);
                EventBus.getDefault().post(new VolumeState(consoleType, !switchFlag));
            }
        });
    }


    /**
     * Must be set before onCreateView to affect the initial switch state and strength; later it
     * only affects clicks and seek changes.
     */
    public void setListener(RecordSoundConsoleFragment.RecordSoundConsoleListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the type in the fragment arguments, which Android keeps across re-creation, so
     * loadConsoleData can read it back.
     */
    public static RecordSoundConsoleFragment trackLifecycle(int type) {
        RecordSoundConsoleFragment fragment = new RecordSoundConsoleFragment();
        Bundle args = new Bundle();
        args.putInt("extra_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delivered on the main thread so views can be touched. Events this instance posted carry its
     * own type and are ignored, and consoleSwitch is null until the view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonitorSwitchEvent(VolumeState volumeState) {
        if (volumeState != null) {
            if(consoleSwitch != null && volumeState.level != consoleType) {
                // Copies the poster's post-toggle value directly, so both switches end in the same
                // checked state; setMonitorChecked instead inverts its argument.
                consoleSwitch.setChecked(volumeState.enabled);
            }
        }
    }

    /**
     * A selection in the other console resets this one to position 0: the default effect, or the
     * default filter with id 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoundEffectSelectedEvent(VolumeStatus volumeStatus) {
        if (volumeStatus != null && volumeStatus.level != consoleType) {
            if (adapter != null) {
                adapter.setSelectedPosition(0);
            }
            // Only the effects console shows a strength row, and it follows the enabled flag of
            // the other console's event.
            if (strengthLayout != null && consoleType == 1) {
                strengthLayout.setVisibility(volumeStatus.enabled ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Inverted to match setupSwitch, where checked means the inverse of the monitor state; it
     * needs the view to exist, since consoleSwitch is assigned in initViews.
     */
    public void setMonitorChecked(boolean checked) {
        consoleSwitch.setChecked(!checked);
    }

    /**
     * The filter console hides the strength row at setup; the effects console decides its
     * visibility from the selected item further down.
     */
    private void setupList() {
        if (consoleType == 2) {
            adapter = new SoundConsoleAdapter(consoleInfos, consoleType);
            strengthLayout.setVisibility(View.GONE);
        } else {
            adapter = new SoundConsoleAdapter(buildRecordEffects(), consoleType);
        }
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SoundConsoleInfo consoleInfo = adapter.getItem(position);
                // The effects path runs only with a listener. It resets the filter to the default
                // id 0, both saved and applied, and the posted VolumeStatus(1, …) then moves the
                // filter grid to position 0, which holds that same default.
                if (listener != null && consoleType == 1) {
                    saveFilterSelection(0, "{\n\t\"voice_beautify_filter_eq_gain\": [\"-12.0f\", \"0.0f\", \"0.0f\", \"1.0f\", \"2.0f\", \"2.0f\", \"1.0f\", \"-2.0f\", \"-9.0f\", \"-12.0f\"],\n\t\"voice_beautify_filter_eq_freq\": [\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t\"voice_beautify_filter_reverb_android\": [\"0.0f\", \"0.5f\", \"1.0f\", \"0.5f\", \"0.0f\", \"0.2f\", \"1.0f\", \"0.1f\", \"0.5f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}");
                    RecordManager.getInstance().setVoiceBeautifyFilter("{\n\t\"voice_beautify_filter_eq_gain\": [\"-12.0f\", \"0.0f\", \"0.0f\", \"1.0f\", \"2.0f\", \"2.0f\", \"1.0f\", \"-2.0f\", \"-9.0f\", \"-12.0f\"],\n\t\"voice_beautify_filter_eq_freq\": [\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t\"voice_beautify_filter_reverb_android\": [\"0.0f\", \"0.5f\", \"1.0f\", \"0.5f\", \"0.0f\", \"0.2f\", \"1.0f\", \"0.1f\", \"0.5f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}");
                    String soundType = consoleInfo.soundType;
                    // The level 1 tag keeps this instance from reacting to its own event; the
                    // filter console receives it and resets.
                    EventBus.getDefault().post(new VolumeStatus(1, consoleInfo.isAdjustable));
                    EventReporter.trackClick(getContext(), soundType);
                    LogUtils.info("bqta  调音台：" + soundType);
                    listener.onClickSoundTypeItem(soundType, true);
                }
                // The filter path saves and applies the chosen params, posts VolumeStatus(2, …) so
                // the effects grid returns to its default item, and tells the listener the default
                // effect is now active, with isSound false.
                if (consoleType == 2) {
                    saveFilterSelection(consoleInfo.filterId, consoleInfo.mParam);
                    EventBus.getDefault().post(new VolumeStatus(2, consoleInfo.isAdjustable));
                    if (listener != null) {
                        listener.onClickSoundTypeItem("RECORD_SOUND_CONSOLE_DEFAULT", false);
                    }
                    RecordManager.getInstance().setVoiceBeautifyFilter(consoleInfo.mParam);
                }
                // Selection is updated after the branches, so getSelectedInfo below returns the
                // clicked item.
                adapter.setSelectedPosition(position);
                if (consoleType == 1 && strengthLayout != null) {
                    strengthLayout.setVisibility(!consoleInfo.isAdjustable ? View.GONE : View.VISIBLE);
                }
                // Restores the stored strength for the chosen item: the listener returns a 0–1
                // fraction scaled to the bar's 0–100 range, so 0.3 gives 30, and no listener gives
                // 50.
                if (consoleInfo.isAdjustable) {
                    SoundConsoleInfo prepareConfig = adapter.getSelectedInfo();
                    float progress = listener != null ? listener.getSoundEffectSeekXBySoundType(prepareConfig.soundType) : 0.5f;
                    strengthSeekBar.setProgress(progress * 100);
                }
            }
        });

        // Four-column vertical grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Sets up the initial strength row and progress from the adapter's starting selection, the
        // same way the click handler does.
        SoundConsoleInfo info = adapter.getSelectedInfo();
        if (strengthLayout != null && consoleType == 1) {
            strengthLayout.setVisibility(!info.isAdjustable ? View.GONE : View.VISIBLE);
        }
        if (info != null && info.isAdjustable) {
            float progress = listener != null ? listener.getSoundEffectSeekXBySoundType(info.soundType) : 0.5f;
            strengthSeekBar.setProgress(progress * 100);
        }
        // Callbacks convert between the bar's 0–100 scale and the 0–1 fraction the listener uses.
        strengthSeekBar.setOnSeekBarChangeListener(new LZSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(LZSeekBar lzSeekBar) {
                //开始拖动
            }

            @Override
            public void onProgressChanged(LZSeekBar lzSeekBar, float progress, boolean fromUser) {
                // fromUser is not checked, so every progress change the bar reports is forwarded
                // for the current selection.
                SoundConsoleInfo prepareConfig = adapter.getSelectedInfo();
                // Example: progress 75 becomes 0.75.
                progress = progress / 100f;
                if (listener != null) {
                    listener.onSeekBarStrengthChanged(prepareConfig.soundType, progress);
                }
            }

            @Override
            public void onStopTrackingTouch(LZSeekBar lzSeekBar) {
                //结束拖动
                LogUtils.info("bqta  结束拖动。强度变为：" + lzSeekBar.getProgress());
                // The tracked value is the progress truncated to an int, so 62.8 is reported as
                // 62.
                EventReporter.trackStrengthChange(getContext(), (int) lzSeekBar.getProgress());
                SoundConsoleInfo prepareConfig = adapter.getSelectedInfo();
                // The final value goes to the listener as a fraction, separately from the
                // continuous updates above.
                float progress = lzSeekBar.getProgress() / 100f;
                if (listener != null) {
                    listener.onSeekBarStrengthChangedFinish(prepareConfig.soundType, progress);
                }
            }
        });

    }

    /**
     * Id and params are written together so they stay paired; loadConsoleData matches the id and
     * does not re-read the params.
     */
    private void saveFilterSelection(long filterId, String params) {
        RecordPrefs.setLastRecordFilterSelect(filterId);
        RecordPrefs.setLastRecordFilterParamsJson(params);
    }

    /**
     * Ten effects, each built with the current record sound type from RecordManager. The trailing
     * boolean is false for the first six and true for the last four.
     */
    private List<SoundConsoleInfo> buildRecordEffects() {
        String defaultSoundType = RecordManager.getInstance().getRecordSoundType();
        List<SoundConsoleInfo> infos = new ArrayList<>();
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_default, getString(R.string.record_sound_console_default), defaultSoundType, "RECORD_SOUND_CONSOLE_DEFAULT", false));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_ktv, getString(R.string.record_sound_console_ktv), defaultSoundType, "RECORD_SOUND_CONSOLE_KTV", false));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_concert, getString(R.string.record_sound_console_concert), defaultSoundType, "RECORD_SOUND_CONSOLE_CONCERT", false));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_minion, getString(R.string.record_sound_console_minion), defaultSoundType, "RECORD_SOUND_CONSOLE_MINION", false));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_warm_female, getString(R.string.record_sound_console_warm_female_voice), defaultSoundType, "RECORD_SOUND_CONSOLE_WARM_FEMALE_VOICE", false));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_deep_male, getString(R.string.record_sound_console_deep_male_voice), defaultSoundType, "RECORD_SOUND_CONSOLE_DEEP_MALE_VOICE", false));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_music_melody, getString(R.string.record_sound_console_music_melody), defaultSoundType, "RECORD_SOUND_CONSOLE_MUSIC_MELODY", true));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_shuiren, getString(R.string.record_sound_console_shuiren), defaultSoundType, "RECORD_SOUND_CONSOLE_SHUIREN", true));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_horse, getString(R.string.record_sound_console_horse), defaultSoundType, "RECORD_SOUND_CONSOLE_HORSE", true));
        infos.add(new SoundConsoleInfo(R.drawable.ic_sound_effect_naoheiban, getString(R.string.record_sound_console_naoheiban), defaultSoundType, "RECORD_SOUND_CONSOLE_NAOHEIBAN", true));
        // Writes the same type back and reports a tracking event each time the list is built,
        // which happens on every effects view creation.
        saveSoundType(defaultSoundType);
        return infos;
    }

    /**
     * Ten built-in filters with ids 0–9, each holding a params JSON string with the same keys.
     * Only the first entry matching the saved id is marked (break), and if none matches nothing is
     * selected, unlike loadConsoleData, which forces the default.
     */
    public List<SoundConsoleInfo> buildFilterInfos() {
        List<SoundConsoleInfo> infos = new ArrayList<>();
        infos.add(new SoundConsoleInfo(0, getString(R.string.sound_filer_0), R.drawable.ic_sound_filter_0, "{\n\t\"voice_beautify_filter_eq_gain\": [\"-12.0f\", \"0.0f\", \"0.0f\", \"1.0f\", \"2.0f\", \"2.0f\", \"1.0f\", \"-2.0f\", \"-9.0f\", \"-12.0f\"],\n\t\"voice_beautify_filter_eq_freq\": [\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t\"voice_beautify_filter_reverb_android\": [\"0.0f\", \"0.5f\", \"1.0f\", \"0.5f\", \"0.0f\", \"0.2f\", \"1.0f\", \"0.1f\", \"0.5f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}", false, false));
        infos.add(new SoundConsoleInfo(1, getString(R.string.sound_filer_1), R.drawable.ic_sound_filter_1, "{\n\t\"voice_beautify_filter_eq_gain\":[\"-11.45f\", \"6.78f\", \"5.48f\", \"-3.04f\", \"-5.38f\", \"-2.57f\", \"-3.97f\", \"-5.38f\", \"-3.04f\", \"0.0f\"],\n\t \"voice_beautify_filter_eq_freq\":[\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t \"voice_beautify_filter_reverb_android\":[\"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\",\"0.0f\", \"0.0f\", \"0.0f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}", false, false));
        infos.add(new SoundConsoleInfo(2, getString(R.string.sound_filer_2), R.drawable.ic_sound_filter_2, "{\n\t\"voice_beautify_filter_eq_gain\":[\"-7.7f\", \"-5.38f\", \"3.97f\", \"3.97f\", \"3.04f\", \"2.1f\", \"-2.1f\", \"-5.38f\", \"-7.71f\", \"-6.78f\"],\n\t \"voice_beautify_filter_eq_freq\":[\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t \"voice_beautify_filter_reverb_android\":[\"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\",\"0.0f\", \"0.0f\", \"0.0f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}", false, false));
        infos.add(new SoundConsoleInfo(3, getString(R.string.sound_filer_3), R.drawable.ic_sound_filter_3, "{\n\t\"voice_beautify_filter_eq_gain\":[\"-20.0f\", \"0.0f\", \"0.0f\", \"8.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"-10.0f\", \"-10.0f\"],\n\t \"voice_beautify_filter_eq_freq\":[\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t \"voice_beautify_filter_reverb_android\":[\"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\",\"0.0f\", \"0.0f\", \"0.0f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}", false, false));
        infos.add(new SoundConsoleInfo(4, getString(R.string.sound_filer_4), R.drawable.ic_sound_filter_4, "{\n\t\"voice_beautify_filter_eq_gain\":[\"-24.0f\", \"-24.0f\", \"3.5f\", \"7.0f\", \"6.0f\", \"5.5f\", \"3.2f\", \"0.0f\", \"-12.0f\", \"-24.0f\"],\n\t \"voice_beautify_filter_eq_freq\":[\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t \"voice_beautify_filter_reverb_android\":[\"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\",\"0.0f\", \"0.0f\", \"0.0f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}\n", false, false));
        infos.add(new SoundConsoleInfo(5, getString(R.string.sound_filer_5), R.drawable.ic_sound_filter_5, "{\n\t\"voice_beautify_filter_eq_gain\":[\"-8.65f\", \"-3.51f\", \"4.44f\", \"3.51f\", \"-3.97f\", \"-5.38f\", \"-1.64f\", \"3.04f\", \"5.38f\", \"1.64f\"],\n\t \"voice_beautify_filter_eq_freq\":[\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t \"voice_beautify_filter_reverb_android\":[\"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\",\"0.0f\", \"0.0f\", \"0.0f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}", false, false));
        infos.add(new SoundConsoleInfo(6, getString(R.string.sound_filer_6), R.drawable.ic_sound_filter_6, "{\n\t\"voice_beautify_filter_eq_gain\":[\"-12.0f\", \"-6.31f\", \"-2.1f\", \"3.97f\", \"-1.17f\", \"4.91f\", \"1.17f\", \"3.51f\", \"4.91f\", \"0.0f\"],\n\t \"voice_beautify_filter_eq_freq\":[\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t \"voice_beautify_filter_reverb_android\":[\"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\",\"0.0f\", \"0.0f\", \"0.0f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}", false, false));
        infos.add(new SoundConsoleInfo(7, getString(R.string.sound_filer_7), R.drawable.ic_sound_filter_7, "{\n\t\"voice_beautify_filter_eq_gain\":[\"-7.7f\", \"-3.97f\", \"3.97f\", \"0.4f\", \"3.51f\", \"-2.1f\", \"-3.97f\", \"6.1f\", \"6.78f\", \"0.4f\"],\n\t \"voice_beautify_filter_eq_freq\":[\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t \"voice_beautify_filter_reverb_android\":[\"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\",\"0.0f\", \"0.0f\", \"0.0f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}", false, false));
        infos.add(new SoundConsoleInfo(8, getString(R.string.sound_filer_8), R.drawable.ic_sound_filter_8, "{\n\t\"voice_beautify_filter_eq_gain\": [\"-6.0f\", \"-17.2f\", \"-6.0f\", \"0.0f\", \"-3.6f\", \"9.2f\", \"1.2f\", \"9.2f\", \"3.6f\", \"-5.2f\"],\n\t\"voice_beautify_filter_eq_freq\": [\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t\"voice_beautify_filter_reverb_android\": [\"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\",\"0.0f\", \"0.0f\", \"0.0f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}", false, false));
        infos.add(new SoundConsoleInfo(9, getString(R.string.sound_filer_9), R.drawable.ic_sound_filter_9, "{\n\t\"voice_beautify_filter_eq_gain\": [\"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\", \"0.0f\"],\n\t\"voice_beautify_filter_eq_freq\": [\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t\"voice_beautify_filter_reverb_android\": [\"0.0f\", \"0.5f\", \"0.2f\", \"0.4f\", \"0.0f\", \"0.6f\",\"1.0f\", \"0.08f\", \"0.5f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}", false, false));
        long filterId = RecordPrefs.getLastRecordFilterSelect();
        for (SoundConsoleInfo info : infos) {
            if (info.filterId == filterId) {
                info.isSelected = true;
                break;
            }
        }
        return infos;
    }

    /**
     * Applies the type to RecordManager and records a click event with it.
     */
    private void saveSoundType(String soundType) {
        RecordManager.getInstance().setRecordSoundType(soundType);
        EventReporter.trackTypeEvent(getContext(), "EVENT_RECORD_SOUNDCONSOLE_CLICK", soundType);
    }


    /**
     * Seek values passed through this interface are fractions from 0 to 1. onClickSoundTypeItem
     * gets isSound true for effect picks and false, with "RECORD_SOUND_CONSOLE_DEFAULT", for
     * filter picks.
     */
    public interface RecordSoundConsoleListener {
        boolean getInitMonitorState();

        void onSwitchChanged(boolean isChecked);

        void onSeekBarStrengthChanged(String type, float seek);

        void onSeekBarStrengthChangedFinish(String type, float seek);

        void onClickSoundTypeItem(String type, boolean isSound);

        float getSoundEffectSeekXBySoundType(String soundType);
    }

    /**
     * Unregisters here, paired with onCreate, so no events arrive after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns the same value as getType.
     */
    public int getConsoleType(){
        return consoleType;
    }
}
