/*
 * Lets a guest pick the user they like from the occupied seats of a fun-mode room. intentFor
 * stores the room's fun data in the FunModeManager singleton under the live id and passes the ids
 * as extras. onInitData reads them back to build the presenter. The presenter pushes seats through
 * setData, and a tap on a seat row sends that seat's index and user id to the presenter.
 * onSelectState either closes the screen or shows a retry text.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseWrapperActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.component.MyFunDoLikeMomentComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.MyFunDoLikeMomentPresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.view.provider.FunDoMomentProvider;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * A guest's like-moment screen: the seats of the fun-mode room, of which the guest picks the one
 * they like (one FunDoMomentProvider row a seat); the choice is sent through MyFunDoLikeMomentPresenter.
 */
public class LiveDoFunActivity extends BaseWrapperActivity implements MyFunDoLikeMomentComponent.IView {

    /**
     * Extra keys shared by intentFor and onInitData; changing one without the other loses the ids.
     */
    private static final String KEY_LIVE_ID = "LIVE_ID";
    private static final String KEY_SESSION_ID = "SESSION_ID";

    private MyFunDoLikeMomentPresenter presenter;
    private ProviderAdapter adapter;
    private TextView stateView;
    /**
     * The adapter is given this very list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<FunSeat> seats = new ArrayList<>();

    /**
     * The room's fun data is kept in FunModeManager under the live id, where this screen reads it.
     */
    public static Intent intentFor(Context context, long liveId, long sessionId, LiveFunInfo funInfo) {
        // Must happen before the activity starts, since onInitData reads this entry by the same
        // live id.
        FunModeManager.getInstance().putUserInfo(liveId, funInfo);
        return new IntentBuilder(context, LiveDoFunActivity.class)
                .putExtra(KEY_LIVE_ID, liveId)
                .putExtra(KEY_SESSION_ID, sessionId)
                .getIntent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_do_fun;
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        stateView = findView(R.id.live_do_fun_state);
        RecyclerView list = findView(R.id.live_do_fun_seats);
        adapter = new ProviderAdapter(seats);
        // Each FunSeat row is drawn by this provider, and a tap reports the tapped item.
        adapter.register(FunSeat.class, new FunDoMomentProvider() {
            @Override
            protected void onItemClick(View itemView, int position, Item item) {
                FunSeat seat = (FunSeat) item;
                // Relies on the presenter created in onInitData.
                presenter.guestDoLikeMoment(seat.seatIndex, seat.userId);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // A missing extra yields 0 for either id.
        long liveId = getIntent().getLongExtra(KEY_LIVE_ID, 0);
        long sessionId = getIntent().getLongExtra(KEY_SESSION_ID, 0);
        // The fun data is fetched by live id from the singleton filled by intentFor.
        presenter = new MyFunDoLikeMomentPresenter(this, sessionId, liveId, FunModeManager.getInstance().getUserInfo(liveId));
        // The presenter is initialized with this activity after it is constructed.
        presenter.init(this);
    }

    @Override
    protected void onDestroy() {
        // Guards the case where the screen is destroyed before onInitData created the presenter.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Lists the occupied seats.
     */
    @Override
    public void setData(List<FunSeat> data) {
        // Clearing first means each push fully replaces the shown seats.
        seats.clear();
        for (FunSeat seat : data) {
            // Seats with a user id of 0 or below count as empty and are left out; for example,
            // seats with ids 0, 15 and 0 show just the one row.
            if (seat.userId > 0) {
                seats.add(seat);
            }
        }
        // A full refresh, since rows may be removed or reordered.
        adapter.notifyDataSetChanged();
    }

    /**
     * True once the server took the choice: the screen closes; otherwise the guest may pick again.
     */
    @Override
    public void onSelectState(boolean selecting) {
        // The flag's name notwithstanding, true means done: the screen closes.
        if (selecting) {
            finish();
        } else {
            // On failure the screen stays open and the state text asks the guest to try again.
            stateView.setText(R.string.live_do_fun_retry);
        }
    }
}
