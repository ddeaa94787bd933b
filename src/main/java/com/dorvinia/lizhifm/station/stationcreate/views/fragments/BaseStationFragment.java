/*
 * Base for the station-creation fragments. It holds the IFrgm2Activity callback supplied by the
 * hosting activity and saves a station row inside a database transaction.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.fragments;

import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.LzStation;
import com.dorvinia.lizhifm.station.stationcreate.model.db.StationDao;
import com.dorvinia.lizhifm.station.stationcreate.views.fragments.intf.IFrgm2Activity;

public class BaseStationFragment extends BaseFragment {
    protected IFrgm2Activity activity;
    /**
     * The host must call this before the fragment uses activity; until then the field is null.
     */
    public void setActivity(IFrgm2Activity activity1) {
        this.activity = activity1;
    }

    /**
     * 保存电台信息
     */
    protected void saveStation(LzStation entry) {
        // The id returned here must be passed to both setTransactionSuccessful and endTransaction.
        int transationId = DatabaseManager.getInstance().beginTransaction();
        StationDao.getInstance().save(entry);
        DatabaseManager.getInstance().setTransactionSuccessful(transationId);
        DatabaseManager.getInstance().endTransaction(transationId);
    }
}
