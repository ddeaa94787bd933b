package com.dorvinia.lizhifm.station.stationcreate.views.fragments.intf;

/**
 * What a station-creation fragment asks of its activity: enabling the header's right button once
 * its input is complete.
 */
public interface IFrgm2Activity {
    void updateHeaderRightButtonStatus(boolean needEnable);
}
