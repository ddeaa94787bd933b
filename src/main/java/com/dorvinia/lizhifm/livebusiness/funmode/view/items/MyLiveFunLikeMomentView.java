/*
 * The view creates two presenters with itself as their view, initialises them on attach and
 * destroys them on detach. The running flag drives both the switch label and the list visibility
 * through showState. That flag is set by setLikeMomentVisibility from the like-moment presenter
 * and by onUpdateData after a switch request. setLiveId must come before the switch is used, since
 * both the switch request and refresh read liveId. items is the adapter's backing list, replaced
 * in place by setData.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.items;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunLikeMomentSwitchComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.MyLiveFunLikeMomentComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.LikeMomentDataEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunLikeMomentItem;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.LikeMomentSwitchPresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.MyLiveFunLikeMomentPresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.view.provider.MyFunLikeMomentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's like-moment setting in the fun-mode console: starts (1) or ends (2) the room's like
 * moment through LikeMomentSwitchPresenter and, while it runs, lists each guest's pick as
 * MyLiveFunLikeMomentPresenter sorts them. The tip icon hands the fragment's callback on.
 */
public class MyLiveFunLikeMomentView extends LinearLayout implements MyLiveFunLikeMomentComponent.IView,
        FunLikeMomentSwitchComponent.IView {

    /**
     * State values sent with a switch request.
     */
    private static final int STATE_START = 1;
    private static final int STATE_END = 2;

    private final TextView switchView;
    private final RecyclerView listView;
    /**
     * Shared with the adapter: setData changes this list in place and then notifies, so the
     * adapter always sees the current picks.
     */
    private final List<FunLikeMomentItem> items = new ArrayList<>();
    private final ProviderAdapter adapter;
    private final MyLiveFunLikeMomentPresenter likeMomentPresenter;
    private final LikeMomentSwitchPresenter switchPresenter;
    private BaseCallback callBack;
    private long liveId;
    /**
     * Whether the like moment is shown as running; false until the presenter or a switch reply
     * says otherwise.
     */
    private boolean running;
    /**
     * The state sent with the last switch request, which onUpdateData uses to learn which way the
     * server switched.
     */
    private int requestedState;

    public MyLiveFunLikeMomentView(Context context) {
        this(context, null);
    }

    public MyLiveFunLikeMomentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_my_live_fun_like_moment, this);
        switchView = (TextView) findViewById(R.id.my_live_fun_like_moment_switch);
        listView = (RecyclerView) findViewById(R.id.my_live_fun_like_moment_list);
        adapter = new ProviderAdapter(items);
        adapter.register(FunLikeMomentItem.class, new MyFunLikeMomentProvider());
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        likeMomentPresenter = new MyLiveFunLikeMomentPresenter(this);
        switchPresenter = new LikeMomentSwitchPresenter(this);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: while running, a tap asks for 2 (end); while stopped, it asks for 1
                // (start). A second tap before the reply overwrites requestedState.
                requestedState = running ? STATE_END : STATE_START;
                switchPresenter.requestFunLikeMomentSwitch(liveId, requestedState);
            }
        });
        findViewById(R.id.my_live_fun_like_moment_tip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The callback only receives true; what it then shows is up to its owner.
                    callBack.onResponse(true);
                }
            }
        });
        // Sets the initial stopped look: the start label and a hidden list.
        showState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Presenters are initialised on each attach and destroyed on each detach, so their
        // lifetime follows the window rather than the constructor.
        likeMomentPresenter.init(getContext());
        switchPresenter.init(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        likeMomentPresenter.onDestroy();
        switchPresenter.onDestroy();
        super.onDetachedFromWindow();
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
        // Setting the id also reloads the view from the stored fun data for that id.
        refresh();
    }

    public void setCallBack(BaseCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Shows the like moment of the room's last fun data (kept by FunModeManager under the live id).
     */
    public void refresh() {
        LiveFunInfo funInfo = FunModeManager.getInstance().getUserInfo(liveId);
        // With no stored fun data, or no like moment in it, for this live id, nothing changes and
        // the view keeps its current state.
        if (funInfo != null && funInfo.likeMoment != null) {
            likeMomentPresenter.setLikeMomentState(funInfo.likeMoment.likeMomentState);
            likeMomentPresenter.getLiveFunLikeMomentData(new LikeMomentDataEvent(funInfo.likeMoment));
        }
    }

    @Override
    public void setData(List<FunLikeMomentItem> data) {
        // A null list clears the picks, and the adapter is notified either way.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLikeMomentVisibility(boolean visible) {
        // The presenter's visibility sets the running flag directly, without regard to
        // requestedState.
        running = visible;
        showState();
    }

    /**
     * true: the server took the start or end asked for last.
     */
    @Override
    public void onUpdateData(boolean isOn) {
        // A false reply leaves the state unchanged. Example: with requestedState 2 and isOn true,
        // running becomes false and the list is cleared.
        if (isOn) {
            running = requestedState == STATE_START;
            if (!running) {
                // Ending clears the old picks so that a later start does not show them.
                setData(null);
            }
            showState();
        }
    }

    private void showState() {
        // The single place that maps the running flag to the label and the list visibility.
        switchView.setText(running ? R.string.my_live_fun_like_moment_end : R.string.my_live_fun_like_moment_start);
        listView.setVisibility(running ? VISIBLE : GONE);
    }
}
