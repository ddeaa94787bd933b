/*
 * Checks how a DownloadRequest picks its target file inside its folder. An explicit name beats the
 * title, the title beats the URL, and with neither set the last path segment of the URL is used
 * without its query string.
 */
package com.dorvinia.lizhifm.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadRequestTest {

    @Test
    public void theFileIsNamedByItsNameThenItsTitleThenTheUrl() {
        File folder = new File("/sdcard/ads");
        // The name "a.zip" wins over both the title "t" and the URL's "y.png".
        assertEquals(new File(folder, "a.zip"), new DownloadRequest.Builder().setName("a.zip")
                .setTitle("t").setUri("https://cdn.example/x/y.png").setFolder(folder).build().getFile());
        assertEquals(new File(folder, "md5"), new DownloadRequest.Builder().setTitle("md5")
                .setUri("https://cdn.example/x/y.png").setFolder(folder).build().getFile());
        // With only a URL, "?v=2" is dropped, leaving "y.png".
        assertEquals(new File(folder, "y.png"), new DownloadRequest.Builder().setUri("https://cdn.example/x/y.png?v=2")
                .setFolder(folder).build().getFile());
    }
}
