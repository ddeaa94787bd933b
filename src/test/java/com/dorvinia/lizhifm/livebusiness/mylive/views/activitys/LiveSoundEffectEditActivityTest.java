/*
 * Drives the sound-effect editor under Robolectric. One test fills the effects folder with nine
 * files, waits for the list, checks the padding and the checked rows, and finishes the editor
 * through its done button. The other opens the editor from a plain activity through RouteLauncher
 * and inspects the recorded start request.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.SoundEffectManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The effect panels' edit link opens the editor through the "live" route with the panel's bottom
 * padding. The editor lists the effect files of the live sounds folder, the panel's current
 * ones checked, and keeps the checked ones only once they fill the eight slots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveSoundEffectEditActivityTest {

    @Test
    public void checkedEffectsBecomeThePanelsOnceTheyFillItsEightSlots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The app context and storage paths are set up before LiveUtils is asked for the effects
        // folder, which mkdirs creates if it is absent.
        PathManager.getInstance().initPaths();
        File dir = new File(LiveUtils.getSecondaryStorageDir());
        dir.mkdirs();
        // Nine files is one over the eight slots: with all nine checked the editor cannot be
        // saved, and unchecking one leaves exactly eight. createNewFile must return true, so a
        // file left by an earlier run fails the test here.
        for (int i = 1; i <= 9; i++) {
            assertTrue(new File(dir, "effect" + i + ".mp3").createNewFile());
        }

        LiveSoundEffectEditActivity activity = Robolectric.buildActivity(LiveSoundEffectEditActivity.class,
                LiveSoundEffectEditActivity.intentFor(app, 28)).setup().get();
        ListView list = activity.findViewById(R.id.live_sound_effect_edit_list);
        // The list does not fill at once, so each round drains the main looper and sleeps 20 ms,
        // for at most 200 rounds (some 4 s of sleep), stopping as soon as nine rows are present.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 9; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(9, list.getAdapter().getCount());
        // The 28 passed to intentFor is in dp and must arrive as the root's bottom padding in
        // pixels.
        assertEquals(DensityUtils2.dpToPx(app, 28), activity.findViewById(R.id.live_sound_effect_edit_root).getPaddingBottom());
        // Nothing saved yet: the panel shows the folder's effects, so all nine are checked.
        assertEquals(9, list.getCheckedItemCount());

        activity.findViewById(R.id.live_sound_effect_edit_done).performClick();
        // Nine checked is more than the eight slots, so done keeps the editor open.
        assertFalse(activity.isFinishing());

        // Row 0's name is kept to prove later that it is the one missing from the saved effects.
        String dropped = (String) list.getAdapter().getItem(0);
        list.setItemChecked(0, false);
        activity.findViewById(R.id.live_sound_effect_edit_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<String> names = new ArrayList<>();
        for (SongInfo effect : SoundEffectManager.getInstance().getSoundEffects()) {
            names.add(effect.getName());
        }
        // After the second done, SoundEffectManager must hold the eight remaining effects,
        // compared by name.
        assertEquals(8, names.size());
        assertFalse(names.contains(dropped));
    }

    @Test
    public void theEffectPanelsEditLinkOpensTheEditorThroughTheLiveRoute() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The route goes through the live host, so that host is registered before the launcher is
        // called.
        RouterNavigator.getInstance().registerHost("live");
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        RouteLauncher.openLiveSoundEffectEdit(room, 0, 1000);
        ShadowActivity.IntentForResult started = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(LiveSoundEffectEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);
        // The default -1 tells a missing extra apart from the 0 padding passed above; 1000 is the
        // request code given to openLiveSoundEffectEdit.
        assertEquals(0, started.intent.getIntExtra("intent_view_bottom_padding", -1));
    }
}
