/*
 * Each test opens RecordActivity through intentFor with INTENT_TYPE_NAV, after setUp has prepared
 * the app context, the image loader and a database holding the material table. It then acts on the
 * screen through activity results, clicks or adapter rows. Results are checked on the activity's
 * views and on the RecordManager and TeleprompterSettings singletons. Saved data is checked by
 * loading files named after recordPath with a suffix. The singletons outlive a single test, so
 * tests that read them reset or set them first.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.database.storage.RecordMaterialStorage;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.recordbusiness.common.managers.TeleprompterSettings;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.RecordBgMusicConsole;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.RecordBgMusicView;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.lizhifm.template.common.views.activitys.AudioSquareActivity;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The record screen (mic permission not granted, so no engine starts): music picked for the
 * recording fills its music page and is saved beside the recording, script text from the editor
 * shows on the teleprompter page and is saved beside it too, the music list marks the playing
 * song (not in repeat order), and the header menu leads to the template center.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordActivityTest {

    private Application app;
    private String recordPath;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The image loader gets an images folder inside the cache.
        LZImageLoader.getInstance().init(app, new File(app.getCacheDir(), "images").getPath());
        HashMap<String, BuildTable> tables = new HashMap<>();
        // The material table is registered under its own name; openDb must report success, or the
        // test stops here.
        RecordMaterialStorage.MaterialTable table = new RecordMaterialStorage.MaterialTable();
        tables.put(table.getName(), table);
        assertTrue(DatabaseManager.getInstance().openDb(new File(app.getCacheDir(), "record-test.db").getPath(), "main", 1, tables));
        // Base path of the recording; saved side files are this path plus a suffix such as .bglist
        // or .teleprompter.
        recordPath = new File(app.getCacheDir(), "recording").getPath();
    }

    private RecordActivity openRecordScreen() {
        // setup takes the activity through create, start and resume.
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class,
                RecordActivity.intentFor(app, RecordActivity.INTENT_TYPE_NAV)).setup().get();
        // The last record path is set only after the screen is up, so saves made later in a test
        // are expected to use it.
        RecordPrefs.setLastRecordFilePath(recordPath);
        return activity;
    }

    /**
     * Songs are told apart by tag; the path is built from the name under a music folder.
     */
    private static SongInfo song(String name, long tag) {
        SongInfo song = new SongInfo();
        song.name = name;
        song.path = "/sdcard/music/" + name + ".mp3";
        song.extension = ".mp3";
        song.tag = tag;
        return song;
    }

    @Test
    public void pickedMusicFillsTheMusicPageAndIsSavedBesideTheRecording() {
        RecordActivity activity = openRecordScreen();
        RecordBgMusicView musicView = activity.functionsPanelDelegate.getBgMusicView();
        // With no music picked, the music page stays hidden.
        assertEquals(View.GONE, musicView.getVisibility());

        ArrayList<SongInfo> picked = new ArrayList<>();
        picked.add(song("first", 1L));
        picked.add(song("second", 2L));
        // The third entry repeats the first by name, path and tag, so a count of 2 means the
        // repeat is dropped.
        picked.add(song("first", 1L));
        // Request code 1900 carries the picked list under RecordMaterialSelectActivity's key.
        activity.onActivityResult(1900, Activity.RESULT_OK,
                new Intent().putExtra(RecordMaterialSelectActivity.RECORD_MATERIAL_SELECT_LIST, picked));

        assertEquals(View.VISIBLE, musicView.getVisibility());
        assertEquals(2, musicView.getDataCount());
        // Emptying the view first means the count of 2 after loading can only come from the saved
        // .bglist file.
        musicView.setSongList(new ArrayList<SongInfo>());
        assertTrue(activity.functionsPanelDelegate.loadBgMusicList(recordPath + ".bglist"));
        assertEquals(2, musicView.getDataCount());
    }

    @Test
    public void theMusicListMarksThePlayingSongExceptInRepeatOrder() {
        RecordActivity activity = openRecordScreen();
        RecordBgMusicView musicView = activity.functionsPanelDelegate.getBgMusicView();
        musicView.setSongList(new ArrayList<SongInfo>());
        SongInfo playing = song("first", 1L);
        musicView.addSong(playing);
        // RecordManager's current music is the playing song the row must mark.
        RecordManager.getInstance().setBgMusicData(playing);

        musicView.setPlayOrder(RecordBgMusicConsole.ORDER_MODE_ONCE);
        // A null convertView makes the adapter build a fresh row, so each call shows the state set
        // just before it.
        View row = musicView.adapter.getView(0, null, musicView.getListView());
        assertEquals(View.VISIBLE, row.findViewById(R.id.playingFlagViewId).getVisibility());

        musicView.setPlayOrder(RecordBgMusicConsole.ORDER_MODE_REPEAT);
        row = musicView.adapter.getView(0, null, musicView.getListView());
        // Repeat order hides the playing mark on the same song.
        assertEquals(View.GONE, row.findViewById(R.id.playingFlagViewId).getVisibility());
    }

    @Test
    public void theMusicOrderMenusLastEntryOpensTheSortScreen() {
        RecordActivity activity = openRecordScreen();
        RecordBgMusicView musicView = activity.functionsPanelDelegate.getBgMusicView();
        musicView.setSongList(new ArrayList<SongInfo>());
        musicView.addSong(song("first", 1L));
        // The order control opens a dialog whose list holds the order choices.
        musicView.getBgMusicConsole().getOrderControlView().performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);

        // Position 3, the fourth entry, is the menu's last.
        choices.performItemClick(null, 3, 3);

        // The sort screen must be started for a result.
        assertEquals(RecordSortBgMusicActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theHeaderMenuOpensTheTemplateCenterWhenNothingIsRecorded() {
        // The template route is registered before the screen opens.
        UIRouter.getInstance().registerUI("template");
        RecordActivity activity = openRecordScreen();
        ((Header) activity.findViewById(R.id.header)).getmRightBtn().performClick();
        // The click on the header's right button shows this pop-up menu.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The new-template marker shows while nothing has been recorded.
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.record_pop_menu_template_new).getVisibility());

        menu.getContentView().findViewById(R.id.record_pop_menu_template).performClick();

        assertFalse(menu.isShowing());
        // Choosing the template entry closes the menu, stores the KEY_POP_AUDIO_SQUARE flag as
        // true and starts AudioSquareActivity.
        assertTrue(RecordPrefs.getBooleanValue(RecordActivity.KEY_POP_AUDIO_SQUARE, false));
        assertEquals(AudioSquareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scriptTextFromTheEditorIsShownAndSavedBesideTheRecording() {
        RecordActivity activity = openRecordScreen();
        // Request code 1902 carries the editor's text.
        activity.onActivityResult(1902, Activity.RESULT_OK,
                new Intent().putExtra(RecordActivity.KEY_INTENT_RECORD_TELEPROMPTER_TEXT, "Good morning, listeners"));

        assertEquals("Good morning, listeners", activity.functionsPanelDelegate.getTeleprompterText());
        // Resetting the settings first means the text read next can only come from the
        // .teleprompter file.
        TeleprompterSettings.getInstance().reset();
        assertTrue(TeleprompterSettings.getInstance().load(recordPath + ".teleprompter"));
        assertEquals("Good morning, listeners", TeleprompterSettings.getInstance().getTeleprompterText());
    }

    @Test
    public void aNewRecordingStartsWithoutTheLastRecordingsScript() {
        TeleprompterSettings.getInstance().reset();
        // Text left in the singleton stands for the last recording's script; opening the screen
        // must clear it to an empty string.
        TeleprompterSettings.getInstance().setTeleprompterText("Yesterday's script");
        openRecordScreen();

        assertEquals("", TeleprompterSettings.getInstance().getTeleprompterText());
    }

    @Test
    public void pickingAVoiceEffectInTheEffectsConsoleSetsThatSoundType() {
        // The sound type is set to the default first because RecordManager keeps it between tests.
        RecordManager.getInstance().setRecordSoundType("RECORD_SOUND_CONSOLE_DEFAULT");
        RecordActivity activity = openRecordScreen();
        activity.onShowEffectButtonClicked();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View content = shadowOf(app).getLatestPopupWindow().getContentView();
        // The pop-up's content is measured and laid out by hand at 1080 by 1200, and the looper is
        // idled again, before its views are searched.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View ktv = textView(content, activity.getString(R.string.record_sound_console_ktv));
        // The label may not take clicks itself, so the search climbs to the nearest parent that
        // has a click listener.
        while (!ktv.hasOnClickListeners()) {
            ktv = (View) ktv.getParent();
        }

        ktv.performClick();

        assertEquals("RECORD_SOUND_CONSOLE_KTV", RecordManager.getInstance().getRecordSoundType());
    }

    /**
     * Depth-first search in child order; returns the first TextView whose text equals the given
     * text exactly, or null if none does.
     */
    private static View textView(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = textView(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
