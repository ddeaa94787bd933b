/*
 * Shows the station settings list and turns each row into an action on the station passed in
 * through the fragment arguments. onCreateView inflates and binds the layout once, caching the
 * root, and reloads the station from the arguments on every call; onViewCreated then attaches the
 * listeners. The delete-and-exit row shows a confirm dialog and reports a stat event. Confirming
 * calls StationScene's manageStation: a zero rcode posts several EventBus events and opens the nav
 * bar, while any other rcode shows the server prompt as a toast. The station is null when no
 * arguments were set, and each action that uses it checks for that.
 */
package com.dorvinia.lizhifm.station.detail.views;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.holder.ValueHolder;
import com.dorvinia.lizhifm.station.common.scene.StationScene;
import com.dorvinia.lizhifm.station.common.stat.StatUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.station.detail.events.StationExitEvent;
import com.dorvinia.lizhifm.station.mainvenue.events.MainVenueStationExitEvent;
import com.dorvinia.lizhifm.station.stationcreate.views.activities.stationcreate.StationPropertyActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class StationDetailSettingFragment extends BaseFragment{
    @BindView(R.id.tcfont_tv_edit_relative)
    RelativeLayout tcfontTvEditRelative;

    @BindView(R.id.tcfont_tv_delay_relative)
    RelativeLayout tcfontTvDelayRelative;

    @BindView(R.id.tcfont_tv_advice_relative)
    RelativeLayout tcfontTvAdviceRelative;

    @BindView(R.id.tcfont_tv_about_relative)
    RelativeLayout tcfontTvAboutRelative;


    @BindView(R.id.tv_delete_and_exit_station)
    TextView tvDeleteAndExitStation;

    /**
     * Cached across onCreateView calls: once set, later calls return the same view and skip both
     * the inflate and the bind.
     */
    private View rootView;
    private Station station;

    public static StationDetailSettingFragment newInstance() {
        return new StationDetailSettingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent, so the root's layout attributes are not resolved
            // against a container.
            rootView = inflater.inflate(R.layout.fragment_station_detail_setting, null);
            ButterKnife.bind(this, rootView);
        }
        // Re-read on every call, even when the cached view is reused.
        if (getArguments() != null) {
            station = getArguments().getParcelable(StationDetailSettingActivity.KEY_STATION);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs on each view creation; setOnClickListener replaces any earlier listener, so reusing
        // rootView does not stack handlers.
        initListeners();
    }

    private void initListeners() {
        tcfontTvEditRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Without a station the edit row does nothing, but onClickEventExit still runs
                // before returning so the enter and exit calls stay paired.
                if (station == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                startActivity(StationPropertyActivity.intentFor(getContext(), station));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The delay row is hidden again each time the view is created.
        tcfontTvDelayRelative.setVisibility(View.GONE);
        tcfontTvDelayRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tcfontTvAdviceRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RouteLauncher.openPageByInt(getContext(), 7);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tcfontTvAboutRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RouteLauncher.openPageByTwoStrings(getContext(), getContext().getString(R.string.station_info), getContext().getString(R.string.statin_setting_about));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvDeleteAndExitStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is shown and the click reported in the same tap, so the stat event
                // fires whether or not the user later confirms.
                showDeleteDialog();
                reportExitClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Sends userId and stationId as a JSON string with the stat event; nothing is sent when
     * station is null, and a JSONException is only printed.
     */
    private void reportExitClick() {
        if (station != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", station.userId);
                jsonObject.put("stationId", station.stationId);
                StatUtils.reportEvent(getContext(), "EVENT_STATION_HEAD_EXIT_DELET_CLICK", NBSJSONObjectInstrumentation.toString(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Title, hint, negative and positive labels are passed in that order, and deleteStation runs
     * only through the Runnable handed to showTwoButtonDialog.
     */
    private void showDeleteDialog() {
        showTwoButtonDialog(getString(R.string.station_delete_and_exit_station_title),
                getString(R.string.station_delete_and_exit_station_hint),
                getString(R.string.station_delete_and_exit_station_negative),
                getString(R.string.station_delete_and_exit_station_positive), new Runnable() {
            @Override
            public void run() {
                deleteStation();
            }
        });
    }


    /**
     * Issues the manage-station request for this station's id and handles the result in the
     * subscriber. bindFragment receives this fragment and the RxLifecycle DESTROY event, tying the
     * request to the fragment's lifecycle up to destruction.
     */
    private void deleteStation() {
        if (station != null) {
            long stationId = station.stationId;
            StationScene.getInstance().manageStation(stationId).bindFragment(this, FragmentEvent.DESTROY)
                    .execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseManageLizhiStation>>() {
                @Override
                public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseManageLizhiStation> result) {
                    LZPodcastBusinessPtlbuf.ResponseManageLizhiStation response = result.getResponse();
                    // A response without an rcode is ignored silently; rcode 0 is the success
                    // path, and every other value falls to default.
                    if (response.hasRcode()) {
                        switch (response.getRcode()) {
                            case 0:
                                // The success events are posted before navigation and regardless
                                // of whether the fragment still has a context.
                                EventBus.getDefault().post(new ValueHolder(5));
                                EventBus.getDefault().post(new ValueHolder(7));
                                EventBus.getDefault().post(new StationExitEvent());
                                EventBus.getDefault().post(new MainVenueStationExitEvent());
                                // getContext() returns null once the fragment is detached, so both
                                // the navigation and the last ValueHolder post are skipped in that
                                // case.
                                if (getContext() != null) {
                                    RouteLauncher.openLZPaiNavBar(getContext());
                                    EventBus.getDefault().post(new ValueHolder(6));
                                }
                                break;
                            default:
                                // The toast appears only when the response carries a prompt with a
                                // message; otherwise a non-zero rcode produces no feedback.
                                if (response.hasPrompt() && response.getPrompt().hasMsg()) {
                                    ToastUtils.showShortToast(getContext(), response.getPrompt().getMsg());
                                }
                                break;
                        }
                    }
                }

                @Override
                public void onFailed(BaseSceneWrapper.SceneException e) {
                    super.onFailed(e);
                }
            });
        }
    }
}
