/*
 * Checks that a load built with skipMemoryCache leaves the request stored on the target view
 * marked as not memory-cacheable.
 */
package com.dorvinia.lizhifm.station.common.image;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.ImageView;

import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderHelperTest {

    @Test
    public void aLoadThatSkipsTheMemoryCacheNeverUsesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The loader is given an images folder under the app cache before the helper uses it.
        LZImageLoader.getInstance().init(app, new File(app.getCacheDir(), "images").getPath());
        ImageView view = new ImageView(app);
        ImageLoaderHelper.builder().url("http://img.example/a_320x320.jpg").skipMemoryCache().into(view);
        // The request is read from the view's tag, and its private isMemoryCacheable field is
        // opened by reflection so the flag can be checked directly.
        Object request = view.getTag();
        Field memoryCacheable = request.getClass().getDeclaredField("isMemoryCacheable");
        memoryCacheable.setAccessible(true);
        assertFalse((Boolean) memoryCacheable.get(request));
    }
}
