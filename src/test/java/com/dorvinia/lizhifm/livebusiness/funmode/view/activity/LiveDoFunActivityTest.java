/*
 * The test builds a LiveFunInfo by hand with three seats, the middle one empty. It opens
 * LiveDoFunActivity with that info through intentFor, then checks the seat list's row count and
 * the second row's texts after a manual measure and layout.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunLikeMomentBean;
import com.dorvinia.lizhifm.livebusiness.funmode.view.FunDoMomentIemView;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * In the like moment a guest picks from the occupied seats only, each row showing the seat's user
 * and its number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveDoFunActivityTest {

    /**
     * A user, with its name, is created only when userId is above 0. A seat with id 0 keeps a null
     * user, which is how the empty seat is modelled.
     */
    private static FunSeat seat(int index, long userId, String name) {
        FunSeat seat = new FunSeat();
        seat.seatIndex = index;
        seat.userId = userId;
        if (userId > 0) {
            seat.user = new LiveUser(userId);
            seat.user.name = name;
        }
        return seat;
    }

    @Test
    public void occupiedSeatsAreTheRowsToPickFrom() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        LiveFunInfo funInfo = new LiveFunInfo();
        funInfo.likeMoment = new LiveFunLikeMomentBean();
        // The like moment is given state 1 before the info goes into the intent.
        funInfo.likeMoment.likeMomentState = 1;
        funInfo.seats = new ArrayList<>();
        funInfo.seats.add(seat(0, 21L, "Ann"));
        funInfo.seats.add(seat(1, 0L, null));
        funInfo.seats.add(seat(2, 22L, "Bo"));

        LiveDoFunActivity activity = Robolectric.buildActivity(LiveDoFunActivity.class,
                LiveDoFunActivity.intentFor(app, 42L, 7L, funInfo)).setup().get();
        RecyclerView list = activity.findViewById(R.id.live_do_fun_seats);
        // Three seats minus the empty one leave two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        // Both measure specs are 0, which means unspecified with size 0. The layout then gives the
        // list 480 by 800, so it creates child rows; before a layout, getChildAt would return
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Child 1 is the seat at index 2, which holds Bo, not the empty seat at index 1, because
        // empty seats get no row.
        FunDoMomentIemView second = (FunDoMomentIemView) list.getChildAt(1);
        assertEquals("Bo", ((TextView) second.findViewById(R.id.fun_do_moment_name)).getText().toString());
        // The seat label is formatted with seatIndex plus one, so index 2 reads as seat 3.
        assertEquals(app.getString(R.string.live_do_fun_seat, 3),
                ((TextView) second.findViewById(R.id.fun_do_moment_seat)).getText().toString());
    }
}
