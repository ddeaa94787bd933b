/*
 * Checks the click handling of ServiceDurationAdapter through the default EventBus. A Page
 * subscriber collects each StationEvent. Tapping the second duration row must post an enabled
 * event with that row's months and type, and tapping it again after a rebind must post a disabled
 * one. The subscriber is unregistered in finally, so no stale page stays on the shared default
 * bus.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.station.common.event.StationEvent;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.ServiceDuration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceDurationAdapterTest {

    public static class Page {
        public final List<StationEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(StationEvent event) {
            events.add(event);
        }
    }

    /**
     * Spans from now to now plus the given number of calendar months, labelled "N months"; the
     * type is passed on unchanged.
     */
    private static ServiceDuration duration(int months, int type) {
        Calendar end = Calendar.getInstance();
        long start = end.getTimeInMillis();
        end.add(Calendar.MONTH, months);
        return new ServiceDuration(months + " months", start, end.getTimeInMillis(), type);
    }

    @Test
    public void tappingADurationEnablesThePageWithItsMonthsAndTypeAndASecondTapClearsIt() {
        ServiceDurationAdapter adapter = new ServiceDurationAdapter();
        // Row 0 is 1 month with type 0; row 1 is 3 months with type 1.
        adapter.setStations(Arrays.asList(duration(1, 0), duration(3, 1)));
        FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());
        // A null convert view makes the adapter create a new view for row 1.
        View item = adapter.getView(1, null, list);
        Page page = new Page();
        EventBus.getDefault().register(page);
        try {
            // EventBus delivers on the posting thread by default, so the event is already in the
            // list when performClick returns.
            item.performClick();
            StationEvent chosen = page.events.get(0);
            assertTrue(chosen.enabled);
            // The page stores (int) (progress * 10) as the station's months.
            assertEquals(3, (int) (chosen.progress * 10));
            // The row's type comes back as mode, which is 1 here.
            assertEquals(1, chosen.mode);

            // The list redraws after the change, and a second tap on the chosen row clears it.
            adapter.getView(1, item, list);
            // Passing the same view back as the convert view rebinds it with the new selection
            // before the second tap.
            item.performClick();
            assertFalse(page.events.get(1).enabled);
        } finally {
            EventBus.getDefault().unregister(page);
        }
    }
}
