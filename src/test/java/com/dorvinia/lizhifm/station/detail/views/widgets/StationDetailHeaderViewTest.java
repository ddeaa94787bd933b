/*
 * Builds a StationDetailHeaderView in code and checks, by identity, that three of its fields are
 * the very views found under fixed numeric ids.
 */
package com.dorvinia.lizhifm.station.detail.views.widgets;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StationDetailHeaderViewTest {

    @Test
    public void numbersOfTheBindAnnotationsNameTheViewsTheBindingFinds() {
        AppContext.init(RuntimeEnvironment.getApplication());
        StationDetailHeaderView header = new StationDetailHeaderView(RuntimeEnvironment.getApplication());

        // assertSame needs the same instance, not an equal one, so a field left null or pointing
        // at another view fails.
        assertSame(header.stationDetailTitleName, header.findViewById(2131493858));
        assertSame(header.staionDetailHeaderViewImg, header.findViewById(2131493804));
        assertSame(header.ttv, header.findViewById(2131493981));
    }
}
