/*
 * Drives the shared TimerManager by calling onCheckerCallback directly instead of waiting for a
 * scheduler. Timers are set with request codes and target times around the current clock. Due
 * timers fire in order of target time, each only once, and cancelled ones don't fire. This
 * includes a timer cancelled from inside its own callback, which must not stop the next one.
 */
package com.dorvinia.lizhifm.common.base.utils.timer;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerManagerTest {

    @Test
    public void dueTimersFireEarliestFirstOnceAndCancelledOnesNever() {
        TimerManager manager = TimerManager.getInstance(RuntimeEnvironment.getApplication());
        final List<Integer> fired = new ArrayList<>();
        TimerCallback callback = new TimerCallback() {
            @Override
            public void onTimerCallback(int requestCode, int groupCode, long orderTime, long targetTime, long now, Bundle bundle) {
                fired.add(requestCode);
            }
        };
        long now = System.currentTimeMillis();
        // The timers are set out of order. By target time the order is 1 (now-30), 2 (now-20), 3
        // (now-10) and 5 (now-5), while 4 is a minute ahead.
        manager.setTimer(3, now - 10, null, callback);
        manager.setTimer(1, now - 30, null, callback);
        manager.setTimer(2, now - 20, null, callback);
        manager.setTimer(4, now + 60_000, null, callback);
        manager.setTimer(5, now - 5, null, callback);
        // Timer 5 is due but is cancelled before any check, so it must not fire.
        manager.cancelTimerWithRequestCode(5);
        manager.onCheckerCallback();
        // The second check fires nothing new, so the list stays 1, 2, 3. A fired timer does not
        // run again.
        manager.onCheckerCallback();
        assertEquals(Arrays.asList(1, 2, 3), fired);
        // Timer 4 is still waiting in the shared instance, so it is cancelled to keep it from
        // firing during a later test.
        manager.cancelTimerWithRequestCode(4);
    }

    @Test
    public void aTimerThatCancelsItselfWhileFiringLeavesTheNextTimerToFire() {
        final TimerManager manager = TimerManager.getInstance(RuntimeEnvironment.getApplication());
        final List<Integer> fired = new ArrayList<>();
        TimerCallback callback = new TimerCallback() {
            @Override
            public void onTimerCallback(int requestCode, int groupCode, long orderTime, long targetTime, long now, Bundle bundle) {
                fired.add(requestCode);
                // Cancelling the firing timer from its own callback changes the timer set during
                // the check. Timer 12 must still fire in the same check.
                manager.cancelTimerWithRequestCode(requestCode);
            }
        };
        long now = System.currentTimeMillis();
        manager.setTimer(11, now - 20, null, callback);
        manager.setTimer(12, now - 10, null, callback);
        manager.onCheckerCallback();
        assertEquals(Arrays.asList(11, 12), fired);
    }
}
