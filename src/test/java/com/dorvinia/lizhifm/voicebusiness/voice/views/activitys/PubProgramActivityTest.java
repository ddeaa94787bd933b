/*
 * openDraft sets up a database holding one upload row, then opens the publish activity on that
 * row's local id. The first test reads the draft's name and text back from the page and presses
 * publish with no label chosen; the second clicks the tag entry, answers the started activity with
 * one tag and checks the tag view the page adds.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.voicebusiness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

/**
 * Publishing a recorded draft: the publish page opens on the stored upload and refuses to send it
 * until a label is chosen; the tags chosen on the tags page show on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PubProgramActivityTest {

    @Test
    public void aDraftOpensWithItsNameAndTextAndIsNotSentWithoutALabel() {
        Application app = RuntimeEnvironment.getApplication();
        PubProgramActivity activity = openDraft(app);

        // editTitle shows the stored upload's name and bvDesc its text, so the page loaded the row
        // by its local id.
        assertEquals("morning draft", activity.editTitle.getText().toString());
        assertEquals("about the morning", activity.bvDesc.getDetailText());
        activity.onPublishClick();
        // Publishing with no label shows the label hint as a toast.
        assertEquals(app.getString(R.string.pub_program_label_title_hint), ShadowToast.getTextOfLatestToast());
        // No upload scene is created, so nothing is sent.
        assertNull(activity.mUploadProgramScene);
    }

    /**
     * A tag chosen on the tags page reads on the publish page.
     */
    @Test
    public void aTagChosenOnTheTagsPageShowsOnThePage() {
        PubProgramActivity activity = openDraft(RuntimeEnvironment.getApplication());
        activity.findViewById(R.id.bv_tag).performClick();
        // The click starts an activity for a result; the shadow hands back that request.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult delivers RESULT_OK with a "RESULT_KEY_TAGS" String array to the page, as
        // if the tags page had finished.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK,
                new Intent().putExtra("RESULT_KEY_TAGS", new String[]{"Seaside"}));
        // Layout gives the added tag view a size to check.
        ScreenTestSetup.layOut(activity);

        TextView tag = (TextView) activity.flTagLayout.getChildAt(0);
        assertEquals("Seaside", tag.getText().toString());
        assertTrue(tag.getWidth() > 0 && tag.getHeight() > 0);
    }

    /**
     * Builds a database holding only VoiceUploadStorage's upload table, keyed by the table's own
     * name, opens it under the cache directory and inserts one draft.
     */
    private static PubProgramActivity openDraft(Application app) {
        AppContext.init(app);
        HashMap<String, BuildTable> tables = new HashMap<>();
        VoiceUploadStorage.UploadTable table = new VoiceUploadStorage.UploadTable();
        tables.put(table.getName(), table);
        File db = new File(app.getCacheDir(), "pub-program-test.db");
        // openDb reports success as a boolean; asserting it stops the test here instead of at a
        // later query.
        assertTrue(DatabaseManager.getInstance().openDb(db.getPath(), "main", 1, tables));
        VoiceUpload upload = new VoiceUpload();
        upload.name = "morning draft";
        upload.text = "about the morning";
        upload.uploadPath = new File(app.getCacheDir(), "draft.aac").getPath();
        // insertUpload returns the row's local id, which the intent carries to the page.
        long localId = VoiceUploadStorage.getInstance().insertUpload(upload);

        // Only setup() is run; the activity is not made visible.
        return Robolectric.buildActivity(PubProgramActivity.class,
                PubProgramActivity.intentFor(app, localId, VoiceUpload.UPLOAD_TYPE_NORMAL)).setup().get();
    }
}
