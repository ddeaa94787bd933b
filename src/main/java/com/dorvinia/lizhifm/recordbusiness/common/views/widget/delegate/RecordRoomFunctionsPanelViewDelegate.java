package com.dorvinia.lizhifm.recordbusiness.common.views.widget.delegate;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioMixClient;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.recordbusiness.common.managers.TeleprompterSettings;
import com.dorvinia.lizhifm.recordbusiness.common.views.adapters.PageViewAdapter;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.RecordBgMusicView;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.RecordTapeView;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The record screen's function pages: page 0 is the background music (the turning tape and an
 * add button while the list is empty, else the music list), page 1 the teleprompter, which scrolls
 * by itself while recording. The activity is the listener of the pages, the music list and the
 * tape.
 */
public class RecordRoomFunctionsPanelViewDelegate {

    /** Teleprompter auto-scroll: 1 px every 50 ms while recording. */
    private static final long TELEPROMPTER_SCROLL_DELAY = 50;

    private final ViewPager viewPager;
    private final View tabsLayout;
    private final RecordBgMusicView bgMusicView;
    private final View musicEmptyView;
    private final RecordTapeView tapeView;
    private final View addMusicButton;
    private final ScrollView teleprompterScroll;
    private final TextView teleprompterTextView;
    private final View addTextButton;
    private OnFunctionsPanelViewListener listener;
    private int asmrMode;
    private boolean portrait = true;
    private boolean recording;

    public RecordRoomFunctionsPanelViewDelegate(BaseActivity activity, RelativeLayout rootView) {
        if (activity instanceof OnFunctionsPanelViewListener) {
            listener = (OnFunctionsPanelViewListener) activity;
        }
        viewPager = (ViewPager) rootView.findViewById(R.id.record_functions_pager);
        tabsLayout = rootView.findViewById(R.id.tabs);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View musicPage = inflater.inflate(R.layout.view_record_functions_music_page, viewPager, false);
        bgMusicView = (RecordBgMusicView) musicPage.findViewById(R.id.record_functions_bgmusic);
        musicEmptyView = musicPage.findViewById(R.id.record_functions_music_empty);
        tapeView = (RecordTapeView) musicPage.findViewById(R.id.record_functions_tape);
        addMusicButton = musicPage.findViewById(R.id.record_functions_add_music);
        View textPage = inflater.inflate(R.layout.view_record_functions_text_page, viewPager, false);
        teleprompterScroll = (ScrollView) textPage.findViewById(R.id.record_functions_text_scroll);
        teleprompterTextView = (TextView) textPage.findViewById(R.id.record_functions_text);
        addTextButton = textPage.findViewById(R.id.record_functions_add_text);

        if (activity instanceof RecordBgMusicView.RecordBgMusicListListener) {
            bgMusicView.setRecordBgMusicListListener((RecordBgMusicView.RecordBgMusicListListener) activity);
        }
        if (activity instanceof RecordTapeView.RecordTapeListener) {
            tapeView.setRecordTapeListener((RecordTapeView.RecordTapeListener) activity);
        }
        addMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddMusicButtonClicked();
                }
            }
        });
        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddTextButtonClicked();
                }
            }
        });

        List<View> pages = Arrays.asList(musicPage, textPage);
        List<String> titles = Arrays.asList(activity.getString(R.string.record_functions_tab_music),
                activity.getString(R.string.record_functions_tab_script));
        viewPager.setAdapter(new PageViewAdapter(new ArrayList<>(pages), new ArrayList<>(titles)));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onViewPagerPageSelected(position);
                }
            }
        });
        showBgMusicList(false);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public View getTabsLayout() {
        return tabsLayout;
    }

    public RecordBgMusicView getBgMusicView() {
        return bgMusicView;
    }

    /** The add-music button, where the add-music tutorial points. */
    public View getGuideAnchorView() {
        return addMusicButton;
    }

    /** The music list replaces the tape and the add button once there is music. */
    public void showBgMusicList(boolean show) {
        bgMusicView.setVisibility(show ? View.VISIBLE : View.GONE);
        musicEmptyView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public boolean loadBgMusicList(String bgListPath) {
        return bgMusicView.loadBgMusicList(bgListPath);
    }

    /**
     * Adds a material (e.g. a contribution opened for recording) to the music list; false when
     * it is already there. The list is saved beside the recording.
     */
    public boolean addMaterial(SongInfo songInfo, String programName) {
        boolean added = bgMusicView.addSong(songInfo);
        if (added) {
            bgMusicView.refreshList();
            bgMusicView.saveBgMusicList(programName);
        }
        return added;
    }

    /**
     * Adds a chosen song to the music list and saves the list. When the list already had music
     * it scrolls to the new song at its end.
     */
    public void addBgMusic(SongInfo songInfo, boolean hasAddMusic, String programName) {
        if (addMaterial(songInfo, programName) && hasAddMusic) {
            bgMusicView.scrollToBottom();
        }
    }

    /**
     * Shows the song the mix client holds as the current music and saves the list. Returns true
     * when the client has the mic, music or effect on, i.e. recording should go on.
     */
    public boolean bindAudioMixClient(AudioMixClient audioMixClient, String programName) {
        if (audioMixClient == null) {
            return false;
        }
        String musicPath = audioMixClient.getMusicPath();
        if (musicPath != null) {
            for (SongInfo song : bgMusicView.bgMusicManager.getMusicList()) {
                if (musicPath.equals(song.getPath())) {
                    RecordManager.getInstance().setBgMusicData(song, false);
                    bgMusicView.getBgMusicConsole().setMusicInfo(song);
                    break;
                }
            }
        }
        bgMusicView.refreshList();
        bgMusicView.saveBgMusicList(programName);
        return audioMixClient.isMicEnabled() || audioMixClient.isMusicPlaying() || audioMixClient.isEffectPlaying();
    }

    public void onRecordingStarted() {
        if (!recording) {
            recording = true;
            tapeView.start();
            ThreadUtils.MainHandler.removeCallbacks(teleprompterScrollTask);
            ThreadUtils.MainHandler.postDelayed(teleprompterScrollTask, TELEPROMPTER_SCROLL_DELAY);
        }
    }

    public void onRecordingPaused() {
        if (recording) {
            recording = false;
            tapeView.stop();
        }
        ThreadUtils.MainHandler.removeCallbacks(teleprompterScrollTask);
    }

    /** Stops the teleprompter and saves its text and position beside the recording. */
    public void pause() {
        ThreadUtils.MainHandler.removeCallbacks(teleprompterScrollTask);
        TeleprompterSettings.getInstance().setTeleprompterPosition(teleprompterScroll.getScrollY());
        TeleprompterSettings.getInstance().save();
    }

    public void onPanelShown() {
        refreshPanel();
    }

    public void refreshPanel() {
        bgMusicView.refreshList();
        bgMusicView.getBgMusicConsole().refreshPlayState();
        boolean hasText = getTeleprompterText().length() > 0;
        teleprompterScroll.setVisibility(hasText ? View.VISIBLE : View.GONE);
        addTextButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
        tapeView.setVisibility(portrait && asmrMode == 0 ? View.VISIBLE : View.GONE);
    }

    /** Lays the pager out again after its height percent changed. */
    public void refreshLayout() {
        viewPager.requestLayout();
    }

    /** In ASMR mode the pager is half as high and the tape is hidden. */
    public void setAsmrMode(int asmrMode) {
        this.asmrMode = asmrMode;
        refreshPanel();
    }

    /** The tape shows only in portrait. */
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
        refreshPanel();
        refreshLayout();
    }

    public void setVolume(float volume) {
        bgMusicView.getBgMusicConsole().setBgMusicVolume(volume);
    }

    public String getTeleprompterText() {
        CharSequence text = teleprompterTextView.getText();
        return text == null ? "" : text.toString();
    }

    public void setTeleprompterText(String text) {
        teleprompterTextView.setText(text == null ? "" : text);
        refreshPanel();
    }

    /**
     * Puts the teleprompter back at a saved position (TeleprompterSettings' teleprompter
     * position, in px); the auto-scroll goes on from there.
     */
    public void setTeleprompterSpeed(final int position) {
        teleprompterScroll.post(new Runnable() {
            @Override
            public void run() {
                teleprompterScroll.scrollTo(0, position);
            }
        });
    }

    /** New text from the teleprompter editor: shown from its start and saved. */
    public void updateTeleprompterText(String text) {
        setTeleprompterText(text);
        setTeleprompterSpeed(0);
        TeleprompterSettings.getInstance().setTeleprompterText(text);
        TeleprompterSettings.getInstance().setTeleprompterPosition(0);
        TeleprompterSettings.getInstance().save();
    }

    private final Runnable teleprompterScrollTask = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                teleprompterScroll.scrollBy(0, 1);
                ThreadUtils.MainHandler.postDelayed(this, TELEPROMPTER_SCROLL_DELAY);
            }
        }
    };

    public interface OnFunctionsPanelViewListener {
        void onViewPagerPageSelected(int position);

        void onAddMusicButtonClicked();

        void onAddTextButtonClicked();
    }
}
