/*
 * Tests two picker screens built with Robolectric. In select mode 2 with crop on and the camera
 * granted, ImageSelectorActivity starts the capture intent for result during setup, with no user
 * action; a fake camera activity is registered so that intent resolves. ImagePreviewActivity
 * opened with preview_model 2 and one selected item must not report any position to ImagePicker's
 * static preview listener, which the test sets and then clears.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.listener.PreviewStateListenerAdapter;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** The picker's "take photo" mode: with the camera granted, the device's camera app is asked for a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSelectorActivityTest {

    @Test
    public void takePhotoModeStartsTheCameraApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The shadow package manager resolves no activities by default, so a fake camera activity
        // is registered for ACTION_IMAGE_CAPTURE.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // SelectMode 2 with EnableCrop is the take-photo setup; building the activity alone has to
        // start the camera.
        Intent intent = new Intent(app, ImageSelectorActivity.class).putExtra("SelectMode", 2).putExtra("EnableCrop", true);

        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();

        // Gives the first intent the activity started for result, or null when it started none.
        ShadowActivity.IntentForResult started = shadowOf(selector).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The camera must be started with request code 67, and its intent must carry an
        // EXTRA_OUTPUT uri for the photo to be written to.
        assertEquals(67, started.requestCode);
        assertNotNull(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    /** The selector's preview (select mode 2) reports no page position to the preview listener. */
    @Test
    public void selectModePreviewLeavesThePreviewListenerAlone() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        final ArrayList<Integer> positions = new ArrayList<>();
        // previewListener is a static field, so the finally block clears it and it cannot carry
        // over into other tests.
        ImagePicker.previewListener = new PreviewStateListenerAdapter() {
            @Override
            public void onImageSelectedPosition(int position) {
                positions.add(position);
            }
        };
        BaseMedia media = new BaseMedia();
        media.originPath = "/sdcard/DCIM/a.jpg";
        media.thumbPath = media.originPath;
        ArrayList<BaseMedia> selected = new ArrayList<>();
        selected.add(media);
        // The one media item goes in as the selected list, with position 0 and up to 9 selections.
        Intent intent = new Intent(app, ImagePreviewActivity.class).putExtra("preview_model", 2)
                .putExtra("position", 0).putExtra("maxSelectNum", 9)
                .putParcelableArrayListExtra(ImagePreviewActivity.EXTRA_PREVIEW_SELECT_LIST, selected);
        try {
            Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup();
            // An empty list means onImageSelectedPosition was never called while the preview was
            // set up.
            assertEquals(new ArrayList<Integer>(), positions);
        } finally {
            ImagePicker.previewListener = null;
        }
    }
}
