/*
 * The test caches three guests in LiveUserCache and stores a LiveFunInfo for live 42 in
 * FunModeManager. It then builds MyLiveFunLikeMomentView from the application context and reads
 * the view's switch text and pick list. putLikeMoment replaces the stored info on every call. The
 * ended state reaches the view only through the second putLikeMoment followed by refresh, so
 * setLiveId and refresh are the calls that make the view read the manager again.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.items;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunGuestLikeMoment;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunLikeMomentBean;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The host's like-moment setting shows the room's like moment: while it runs, the guests' picks
 * (a mutual pair as one row) under an end button; once ended, only the start button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyLiveFunLikeMomentViewTest {

    /**
     * Every pick gets userLikeMomentState 2; the guest, their seat and the chosen user vary.
     */
    private static LiveFunGuestLikeMoment pick(long userId, int seat, long selectedUserId) {
        LiveFunGuestLikeMoment moment = new LiveFunGuestLikeMoment();
        moment.userId = userId;
        moment.seat = seat;
        moment.selectedUserId = selectedUserId;
        moment.userLikeMomentState = 2;
        return moment;
    }

    private static void putLikeMoment(long liveId, int state) {
        LiveFunInfo info = new LiveFunInfo();
        info.likeMoment = new LiveFunLikeMomentBean();
        info.likeMoment.likeMomentState = state;
        // Guest 11 picks 12 and 12 picks 11, which makes a mutual pair; 13 picks 11 one way. The
        // three picks show as two rows because the pair collapses into one. Wrapping Arrays.asList
        // in a new ArrayList gives a list that can be resized.
        info.likeMoment.likeMomentResults = new ArrayList<>(Arrays.asList(pick(11L, 1, 12L), pick(12L, 0, 11L), pick(13L, 2, 11L)));
        FunModeManager.getInstance().putUserInfo(liveId, info);
    }

    @Test
    public void runningLikeMomentListsThePicksEndedOneOffersTheStart() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Users 11 to 13 are cached as guest11 to guest13 before the view is built.
        for (long id = 11L; id <= 13L; id++) {
            LiveUser user = new LiveUser(id);
            user.name = "guest" + id;
            LiveUserCache.getInstance().putUser(user);
        }
        // State 1 is the running like moment, so the switch offers the end button.
        putLikeMoment(42L, 1);
        MyLiveFunLikeMomentView view = new MyLiveFunLikeMomentView(app);
        view.setLiveId(42L);
        TextView switchView = (TextView) view.findViewById(R.id.my_live_fun_like_moment_switch);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.my_live_fun_like_moment_list);
        assertEquals(app.getString(R.string.my_live_fun_like_moment_end), switchView.getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The mutual pair of 11 and 12 makes one row and 13's pick makes the other.
        assertEquals(2, list.getAdapter().getItemCount());

        // Storing state 2 alone changes nothing on screen until refresh asks the view to read the
        // manager again.
        putLikeMoment(42L, 2);
        view.refresh();
        assertEquals(app.getString(R.string.my_live_fun_like_moment_start), switchView.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }
}
