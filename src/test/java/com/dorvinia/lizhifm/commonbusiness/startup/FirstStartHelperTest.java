/*
 * Checks that FirstStartHelper reports a first start on a fresh application and stops reporting it
 * once markFirstStartDone has been called.
 */
package com.dorvinia.lizhifm.commonbusiness.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirstStartHelperTest {

    @Test
    public void firstStartHoldsUntilItIsMarkedDone() {
        // Robolectric gives each test a fresh application, so no mark made elsewhere is present at
        // the first assertion.
        AppContext.init(RuntimeEnvironment.getApplication());
        assertTrue(FirstStartHelper.isFirstStart());
        FirstStartHelper.markFirstStartDone();
        assertFalse(FirstStartHelper.isFirstStart());
    }
}
