package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorvinia.lizhifm.ScreenTestSetup;

import java.text.SimpleDateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The date over a day's recent updates: a word for today, the date with its year for an earlier
 * year.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentUpdateItemTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void updatesAreHeadedByTodayOrTheirDate() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals("Today", new RecentUpdateItem(now).displayTime);
        long twoYearsAgo = now - 800L * 24 * 3600;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(twoYearsAgo * 1000), new RecentUpdateItem(twoYearsAgo).displayTime);
    }
}
