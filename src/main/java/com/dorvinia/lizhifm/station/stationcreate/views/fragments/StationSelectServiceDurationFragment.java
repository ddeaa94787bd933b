/*
 * Lists three service durations, each starting now and ending one, three or six months later. The
 * choice arrives as an EventBus StationEvent and sets price and pay type on the working station
 * draft. That draft is loaded from StationDao by stationId and the current uid, or created when
 * nothing is stored. The event subscription starts in onViewCreated and ends in onDestroyView, so
 * events are handled only while the view exists.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.event.StationEvent;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.LzStation;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.ServiceDuration;
import com.dorvinia.lizhifm.station.stationcreate.model.db.StationDao;
import com.dorvinia.lizhifm.station.stationcreate.views.adapter.ServiceDurationAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择电台服务时长的界面
 */
public class StationSelectServiceDurationFragment extends BaseStationFragment {

    @BindView(R.id.lv_service_durations)
    ListView lvServiceDurations;

    private View rootView;
    private LzStation station;
    private long stationId = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and reused if the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_station_select_service_duration, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // This class leaves stationId at -1, so the lookup is always by -1 and the current uid.
        List<LzStation> list = StationDao.getInstance().queryByStationAndUser(stationId, SessionDbHolder.getSessionDb().getUid());
        if (ListUtils.isEmpty(list)) {
            station = new LzStation();
            station.userId = SessionDbHolder.getSessionDb().getUid();
        } else {
            station = list.get(0);
        }
        showServiceDurations();
        EventBus.getDefault().register(this);
    }


    /**
     * Each end date comes from Calendar.add on today's date, which clamps the day at the end of a
     * month, e.g. 31 January plus one month lands on the last day of February. The entries get
     * indexes 0, 1 and 2 in list order.
     */
    private void showServiceDurations() {
        List<ServiceDuration> list = new ArrayList<>();
        long startTime = System.currentTimeMillis();

        long endYMOneMonthDate;//一个月
        long endYMThreeMonthDate;//三个月
        long endYMSixMonthDate;//六个月

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, 1);
        endYMOneMonthDate = calendar.getTimeInMillis();

        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, 3);
        endYMThreeMonthDate = calendar.getTimeInMillis();

        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, 6);
        endYMSixMonthDate = calendar.getTimeInMillis();

        list.add(new ServiceDuration(getString(R.string.station_duration_one_month), startTime, endYMOneMonthDate, 0));
        list.add(new ServiceDuration(getString(R.string.station_duration_three_month), startTime, endYMThreeMonthDate, 1));
        list.add(new ServiceDuration(getString(R.string.station_duration_six_month), startTime, endYMSixMonthDate, 2));

        ServiceDurationAdapter adapter = new ServiceDurationAdapter();
        adapter.setStations(list);
        lvServiceDurations.setAdapter(adapter);
        lvServiceDurations.setDivider(null);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only when registered, matching the register call in onViewCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void udpateHeaderRightButtonStatus(StationEvent stationEvent) {
        if (stationEvent.enabled) {
            // The price is the event's progress times 10, truncated to int, e.g. progress 1.26
            // gives 12. The draft is saved only on this enabled path.
            station.price = (int) (stationEvent.progress * 10);
            station.payType = stationEvent.mode;
            activity.updateHeaderRightButtonStatus(true);
            saveStation(station);
        } else {
            // When disabled, only the price is reset; payType keeps its last value and the draft
            // is not saved.
            station.price = 0;
            activity.updateHeaderRightButtonStatus(false);
        }
    }



}
