/*
 * Checks how ActionEngine turns action JSON into an intent. A type 47 action with a tabItemIndex
 * opens LZPaiNavBarActivity on that tab, an index other than 0 or 1 falls back to tab 0, and a
 * type 6 action whose url cannot be used yields no intent.
 */
package com.dorvinia.lizhifm.page.json.model.element;

import android.app.Application;
import android.content.Intent;

import com.dorvinia.lizhifm.activities.fm.LZPaiNavBarActivity;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionEngineTest {

    /**
     * Sets AppContext, parses the JSON into an Action, then asks the engine for its intent; the
     * empty strings and zeros fill the remaining call arguments.
     */
    private static Intent intentOf(String actionJson) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Action action = Action.parseJson(new JSONObject(actionJson), "");
        return ActionEngine.getInstance().getActionIntent(action, app, "", 0, 0);
    }

    @Test
    public void homeActionOpensTheMainScreenOnTheTabItNamesAndOnlyTabsZeroOrOne() throws Exception {
        Intent second = intentOf("{\"type\":47,\"extraData\":{\"tabItemIndex\":\"1\"}}");
        assertEquals(LZPaiNavBarActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(1, second.getIntExtra("NAV_DEFAULT_INDEX", -1));

        // Index 5 is neither 0 nor 1, so NAV_DEFAULT_INDEX comes back 0, not 5 and not the -1
        // default.
        assertEquals(0, intentOf("{\"type\":47,\"extraData\":{\"tabItemIndex\":\"5\"}}").getIntExtra("NAV_DEFAULT_INDEX", -1));
        assertNull(intentOf("{\"type\":6,\"url\":\"not a url\"}"));
    }
}
