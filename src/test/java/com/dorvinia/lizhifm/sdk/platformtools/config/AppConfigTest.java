/*
 * Checks that the shared AppConfig singleton applies a saved flag word and a server extend-JSON
 * string, read through the typed getters they feed. The test then writes its earlier values back
 * so later tests in the same process see them.
 */
package com.dorvinia.lizhifm.sdk.platformtools.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigTest {

    @After
    public void resetSchedulers() {
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }

    @Test
    public void savedFlagAndExtendJsonTakeEffect() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Trampoline runs scheduled work on the calling thread at once, so anything the config
        // posts to the main or computation scheduler is done before the asserts.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppConfig config = AppConfig.getInstance();
        // Read before the saves, for the restore at the end.
        long savedFlag = config.flag;
        long savedExFlag = config.exFlag;
        int savedWidth2G = config.webpMinWidth2G;

        // 0x10 | 0x800 is 0x810: bits 0x10 and 0x800 are set, and 0x200 is not.
        config.saveFlag(0x10 | 0x800);
        assertTrue(config.isFlag16Set());
        assertTrue(config.hasFlag0x800());
        assertFalse(config.hasFlag0x200());

        int imageSizeSection = config.imageSizeSection;
        config.saveExtendJson("{\"imageSizeSection\":\"wide\",\"exFlag\":2,\"webp\":{\"minWidth\":{\"2G\":100}},"
                + "\"replacePageIds\":[{\"oldId\":1,\"newId\":2}]}");
        // A key of the wrong type keeps its old value; the others still apply.
        assertEquals(imageSizeSection, config.imageSizeSection);
        assertTrue(config.hasExFlagBit2());
        assertEquals(100, config.webpMinWidth2G);
        // The server's page-id list replaces the built-in one.
        assertEquals(2, config.getReplacePageId(1));
        // 3011 is not in the server's list, so it maps to itself.
        assertEquals(3011, config.getReplacePageId(3011));

        // Back to the built-in values for the tests that follow in this process.
        config.saveFlag(savedFlag);
        config.saveExtendJson("{\"exFlag\":" + savedExFlag + ",\"webp\":{\"minWidth\":{\"2G\":" + savedWidth2G + "}},"
                + "\"replacePageIds\":[{\"oldId\":3011,\"newId\":3012}]}");
    }
}
