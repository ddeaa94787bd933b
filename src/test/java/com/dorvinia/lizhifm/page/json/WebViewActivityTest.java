/*
 * Opens a web page activity for a recording URL, writes three bytes to the file at the recording
 * path it reports, then asks the same activity for the path again and checks that the file found
 * there is the one just written.
 */
package com.dorvinia.lizhifm.page.json;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.ScreenTestSetup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A page's H5 recording is kept where the page records it: the upload, which asks for the path
 * again, finds the take there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {
    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theRecordingIsStillThereWhenItsUploadAsksForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // intentFor builds the launch intent from the URL and the "record" string, and setup()
        // runs the activity through create, start and resume before the path is asked for.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.intentFor(app, "http://localhost/record", "record")).setup().get();
        File take = new File(page.getH5RecordFilePath());
        try (FileOutputStream out = new FileOutputStream(take)) {
            out.write(new byte[] {1, 2, 3});
        }

        // A length of 3 shows the second call gave the same file; a path to a file that does not
        // exist would report length 0.
        assertTrue(new File(page.getH5RecordFilePath()).length() == 3);
    }
}
