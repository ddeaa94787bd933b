/*
 * Checks that, once AppContext holds the Robolectric application, the value
 * DeviceUtils2.getChannel returns differs from what Md5Utils.getMd5 gives for the literal UNKNOWN.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelUtilsTest {

    @Test
    public void aDeviceWithoutAnAndroidIdGetsAnIdOfItsOwn() {
        AppContext.init(RuntimeEnvironment.getApplication());
        assertNotEquals(Md5Utils.getMd5("UNKNOWN"), DeviceUtils2.getChannel());
    }
}
