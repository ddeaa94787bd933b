/*
 * Checks that running ImagePickerInitTask sets up the shared ImagePicker so that selectImage
 * launches the picker screen inside this application's own package. The app context is set up
 * first, then the task runs, then a plain host activity is built. The next activity it starts is
 * read from its shadow.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePickerInitTaskTest {

    @Test
    public void afterTheStartupTaskThePickerOpensItsScreenInThisApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        new ImagePickerInitTask().run();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePicker.getInstance().selectImage(activity, new FunctionConfig.Builder().build(), null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(app.getPackageName(), started.getComponent().getPackageName());
        // Both the package name and the full class name are compared, so the started intent must
        // name exactly this picker activity within the application's package.
        assertEquals("com.dorvinia.lizhifm.plugin.imagepicker.view.ImageSelectorActivity", started.getComponent().getClassName());
    }
}
