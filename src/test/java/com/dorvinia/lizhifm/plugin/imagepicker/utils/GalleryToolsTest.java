/*
 * Tests the picker's paged gallery loading against a fake media provider. Media answers every
 * query with 200 image rows that point at one real cache file, except the newest row, whose path
 * does not exist. With the Rx io and main schedulers swapped for trampoline, loadMediaFolders runs
 * in place and calls the listener, which keeps the first folder. Passing that folder back in loads
 * the next page. The image count and the finished flag are checked after each page, and the After
 * method resets the Rx hooks and GalleryTools' state.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel.LocalMediaFolder;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The picker's gallery is read in pages of 150 index rows; rows whose file was deleted are skipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryToolsTest {

    /** The device's media index: 200 images, the newest of them deleted from disk. */
    public static class Media extends ContentProvider {
        /**
         * Set by the test before the provider is registered; each row except row 0 uses this path
         * as is.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "bucket_id", "bucket_display_name",
                    "_data", "datetaken", "date_modified", "width", "height"});
            // Row 0 has the highest datetaken and date_modified (200) and a path with an added
            // suffix, so no file exists for it; rows 1 to 199 all share the real file.
            for (int i = 0; i < 200; i++) {
                cursor.addRow(new Object[]{i, 1, "Camera", i == 0 ? path + ".deleted" : path, 200 - i, 200 - i, 10, 10});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void resetSchedulers() {
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
        // GalleryTools keeps its load state behind static methods, so it is reset after each test
        // as well as before loading.
        GalleryTools.reset();
    }

    @Test
    public void deletedFileNeitherEndsTheGalleryNorRepeatsImages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "photo.jpg");
        image.createNewFile();
        Media.path = image.getPath();
        // MediaStore's authority is "media", so the gallery's queries reach this provider.
        Robolectric.buildContentProvider(Media.class).create("media");
        // Trampoline runs io and main thread work in place, so the listener has already run when
        // loadMediaFolders returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        GalleryTools.reset();
        final LocalMediaFolder[] all = new LocalMediaFolder[1];
        GalleryTools.LocalMediaLoadListener listener = new GalleryTools.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                all[0] = folders.get(0);
            }
        };
        LocalMediaFolder start = new LocalMediaFolder();
        start.setMain(true);

        GalleryTools.loadMediaFolders(app, start, listener);
        // The first page reads 150 rows; row 0 has no file on disk and is dropped, which leaves
        // 149 images.
        assertEquals(149, all[0].getImages().size());
        assertFalse(GalleryTools.isLoadFinished());

        // The next page starts after the 150 rows read, so no image comes twice.
        GalleryTools.loadMediaFolders(app, all[0], listener);
        // The second page reads the last 50 rows, all present: 149 + 50 = 199, and no rows remain,
        // so the load is finished.
        assertEquals(199, all[0].getImages().size());
        assertTrue(GalleryTools.isLoadFinished());
    }
}
