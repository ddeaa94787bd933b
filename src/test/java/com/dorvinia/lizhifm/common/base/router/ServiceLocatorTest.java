/*
 * Checks that registering the login module's application-like class with Router by class name
 * fills ServiceLocator.LoginServices.loginModule with a LoginModuleServiceImpl.
 */
package com.dorvinia.lizhifm.common.base.router;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.login.common.provider.LoginModuleServiceImpl;
import com.luojilab.component.componentlib.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceLocatorTest {

    @Test
    public void aModuleRegisteredTheWayTheAppStartsItIsFoundThroughServiceLocator() {
        // RouterTask registers each module's IApplicationLike by class name at start-up.
        Router.registerComponent("com.dorvinia.lizhifm.login.applike.LoginAppLike");

        // The checked field is static, so the registered module stays in place for later tests in
        // the same process.
        assertTrue(ServiceLocator.LoginServices.loginModule instanceof LoginModuleServiceImpl);
    }
}
