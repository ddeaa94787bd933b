/*
 * Three shared, reassignable integer state codes with the values one, two and three.
 */
package com.dorvinia.lizhifm.station.common.constant;

public class StationConstants {
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static int STATE_THREE = 3;
}
