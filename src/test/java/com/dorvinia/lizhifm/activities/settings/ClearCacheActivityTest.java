/*
 * Writes a 1 KB file into each of the image and ad cache folders that PathManager gives. It
 * presses the clear-image-cache button on the clear cache screen, confirms the dialog that opens,
 * and waits until both files are gone.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.app.Application;
import android.os.Looper;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClearCacheActivityTest {

    /**
     * Creates the folder when needed and writes 1024 zero bytes, then returns the file so the test
     * can watch for its removal.
     */
    private static File cachedFile(String folder) throws Exception {
        File file = new File(folder, "cached.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        return file;
    }

    @Test
    public void confirmingTheImageCacheClearEmptiesTheImageAndAdFolders() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Sets up the paths once the context is in place, because both cache folders are read from
        // them.
        PathManager.getInstance().initPaths();
        File image = cachedFile(PathManager.getInstance().getImagePath());
        File ad = cachedFile(PathManager.getInstance().getAdPath());

        ClearCacheActivity activity = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        activity.findViewById(R.id.settings_clear_image_cache).findViewById(R.id.settings_btn).performClick();
        // The first click only opens the confirm dialog, so nothing is deleted yet.
        assertTrue(image.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The deletion can finish later, so the loop waits up to 200 passes of 20 ms, about four
        // seconds. Each pass idles the main looper, and the loop stops early once both files are
        // gone.
        for (int i = 0; i < 200 && (image.exists() || ad.exists()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertFalse(image.exists());
        assertFalse(ad.exists());
    }
}
