/*
 * Checks that each of two receivers, given an empty intent, starts its matching service.
 * JobReceiver starts JobService and ScheduleReceiver starts ScheduleService, read back in order
 * from the shadow application's started-service queue.
 */
package com.dorvinia.lizhifm.commonbusiness.common.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JobReceiverTest {

    @Test
    public void daemonReceiversRestartTheirOwnService() {
        Application app = RuntimeEnvironment.getApplication();
        new JobReceiver().onReceive(app, new Intent());
        assertEquals(JobService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // getNextStartedService takes the service off the queue, so this check sees only the
        // service started after the first one was read.
        new ScheduleReceiver().onReceive(app, new Intent());
        assertEquals(ScheduleService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
