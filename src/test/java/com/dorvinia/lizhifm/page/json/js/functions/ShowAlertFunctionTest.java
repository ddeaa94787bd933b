/*
 * Invokes the alert bridge function on an activity with JSON that carries a message and an empty
 * actions array, takes the dialog that was shown, and checks that a back press dismisses it.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page's alert with no actions shows its message and, having no button, closes on back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowAlertFunctionTest {

    @Test
    public void anAlertWithoutButtonsShowsAndClosesOnBack() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new ShowAlertFunction().invoke(activity, null, new JSONObject("{\"msg\":\"Saved\",\"actions\":[]}"));
        // ShadowDialog remembers the dialog shown last, which is how the test reaches the alert
        // the function built.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());

        // With the actions array empty the alert has no button, so back is the way out checked
        // here; isShowing turning false proves the dialog can be cancelled.
        alert.onBackPressed();
        assertFalse(alert.isShowing());
    }
}
