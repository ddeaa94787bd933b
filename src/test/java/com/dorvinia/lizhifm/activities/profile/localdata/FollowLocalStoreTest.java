/*
 * Checks the recent follows list kept for each login id: newest first, one entry per followed
 * user, at most seven entries, and empty for another login.
 */
package com.dorvinia.lizhifm.activities.profile.localdata;

import android.app.Application;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowLocalStoreTest {

    @Test
    public void recentFollowsAreNewestFirstOncePerUserCappedAtSevenAndKeptPerLogin() {
        // The app context is set before the store singleton is fetched.
        AppContext.init(RuntimeEnvironment.getApplication());
        FollowLocalStore store = FollowLocalStore.getInstance();
        for (long userId = 1; userId <= 8; userId++) {
            store.addRecentFollow(100L, userId);
        }
        // After follows 1 to 8, the list is 8, 7, 6, 5, 4, 3, 2, with 1 dropped as the eighth.
        // Re-following 5 moves it to the front instead of adding a copy, which gives 5, 8, 7, 6,
        // 4, 3, 2.
        store.addRecentFollow(100L, 5L);

        assertEquals(Arrays.asList(5L, 8L, 7L, 6L, 4L, 3L, 2L), store.getRecentFollowIds(100L));
        // Login 200 never followed anyone, so it gets an empty list and does not see login 100's
        // entries.
        assertTrue(store.getRecentFollowIds(200L).isEmpty());
    }
}
