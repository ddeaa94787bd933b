/*
 * Shows the same failure page as StationCreateFailedFragment, but with the modify-failed hint
 * text.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.fragments;

import com.dorvinia.lizhifm.station.R;

public class StationModifyFailedFragment extends StationCreateFailedFragment {
    @Override
    protected void showFailHint() {
        tvFailHint.setText(R.string.station_modify_failed_hint);
    }
}
