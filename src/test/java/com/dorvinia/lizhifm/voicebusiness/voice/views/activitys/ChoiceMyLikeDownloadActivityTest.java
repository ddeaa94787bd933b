/*
 * Opens the batch download screen from a plain host activity, hands it two liked voices as the
 * presenter would, runs pending main-thread work and lays the screen out. It then counts the
 * list's data rows and reads the coloured spans of the storage line, whose free space comes from
 * the StatFs registered first.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The liked voices' batch download, opened by the likes page's ↓: it opens, lists the voices the
 * server gives, and its storage line colours the selected count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChoiceMyLikeDownloadActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theBatchDownloadOpensAndListsTheLikedVoices() {
        // a phone's storage: 2 GB free
        ShadowStatFs.registerStats("/", 1048576, 524288, 524288);
        // A started plain Activity supplies the context the intent is built from.
        Activity likes = Robolectric.setupActivity(Activity.class);
        ChoiceMyLikeDownloadActivity screen = Robolectric.buildActivity(ChoiceMyLikeDownloadActivity.class,
                new Intent(likes, ChoiceMyLikeDownloadActivity.class)).setup().visible().get();
        // the presenter's hand-over of the answer to op 5709
        screen.notifyUpdateData(true, Arrays.asList(voice(7601L, "Liked Lullaby"), voice(7602L, "Liked Lecture")), 2, true);
        // Lets any work posted to the main looper by the data hand-over run before layout.
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTestSetup.layOut(screen);

        ListView list = screen.findViewById(R.id.download_pop_window_listview);
        // Header and footer views are subtracted so only the two voice rows count.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(list.getChildCount() >= 2);
        Spanned storage = (Spanned) ((TextView) screen.findViewById(R.id.download_pop_window_storage)).getText();
        ForegroundColorSpan[] coloured = storage.getSpans(0, storage.length(), ForegroundColorSpan.class);
        assertEquals(3, coloured.length);
        // The first coloured span is the selected count, 0 because no voice has been picked.
        assertEquals("0", storage.subSequence(storage.getSpanStart(coloured[0]), storage.getSpanEnd(coloured[0])).toString());
        // 524288 available blocks times Robolectric's StatFs block size of 4096 bytes is
        // 2147483648 bytes, which reads as 2.0GB; the second span is not checked.
        assertEquals("2.0GB", storage.subSequence(storage.getSpanStart(coloured[2]), storage.getSpanEnd(coloured[2])).toString());
    }

    /**
     * Builds a Voice from a protobuf message with the given id and name, a fixed jockey id and a
     * duration of 120.
     */
    private static Voice voice(long id, String name) {
        return new Voice(LZModelsPtlbuf.voice.newBuilder().setVoiceId(id).setName(name).setJockeyId(5601L).setDuration(120).build());
    }
}
