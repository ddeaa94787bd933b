/*
 * Starts and stops location fixes on one shared AMap location client, after a runtime request for
 * the location and phone permission groups. startLocation turns its flags into client options. It
 * wraps the caller's LizhiLocationListener in a LocationCallback, stores that in a sparse array
 * keyed by the listener's hash code, and starts the client once the grant arrives. Each fix
 * reaches callers as the LizhiLocation interface through AmapLocationWrapper, so they never handle
 * AMap types. In one-shot mode, or on a failed fix, the callback calls stopLocation, which stops
 * the shared client and drops the stored callback.
 */
package com.dorvinia.lizhifm.location;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorvinia.lizhifm.permission.Action;
import com.dorvinia.lizhifm.permission.PermissionManager;
import com.dorvinia.lizhifm.permission.runtime.group.PermissionGroup;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class LizhiLocationManager {
    /**
     * Lazily created by getInstance; every caller and every LocationCallback goes through this one
     * instance and so through one client.
     */
    private static LizhiLocationManager instance;
    /**
     * One client serves all callers, so each startLocation sets its options on it and stopLocation
     * halts it for everyone.
     */
    private AMapLocationClient amapClient = null;
    /**
     * Maps a LizhiLocationListener's hashCode to its wrapping callback; a second listener with the
     * same hash overwrites the first entry, and stopLocation only stops the client when an entry
     * is present.
     */
    private SparseArray<AMapLocationListener> listeners;
    private static final String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Creates the instance on the first call, which also builds the AMap client from the
     * application context.
     */
    public static LizhiLocationManager getInstance() {
        if (instance == null) {
            instance = new LizhiLocationManager();
        }

        return instance;
    }

    private LizhiLocationManager() {
        amapClient = new AMapLocationClient(AppContext.getContext());
        listeners = new SparseArray<>();
    }

    /**
     * One-shot request in high-accuracy mode (mode 0); the result arrives later through the
     * listener, and only after the permission request is granted.
     */
    public void requestLocation(boolean needAddress, boolean locationOnlyLocal, final LizhiLocationListener listener) {
        startLocation(true, needAddress, locationOnlyLocal, 0, listener);
    }

    /**
     * Nothing starts until the permission request resolves: on grant the client is configured and
     * started, and on denial the listener gets onLocationFailed with code 12. amapLocationMode
     * picks the AMap mode: 1 is battery saving, 2 is device sensors, and 0 or any other value is
     * high accuracy. requestLocationOnce also tells the callback whether to stop the client after
     * the first fix.
     */
    public void startLocation(final boolean requestLocationOnce, final boolean needAddress, final boolean isOnlyLocal, final int amapLocationMode, final LizhiLocationListener listener) {
        PermissionManager.with(AppContext.getContext())
                .runtime()
                .permission(PermissionGroup.PERMISSION_GROUP_LOCATION,
                        PermissionGroup.PERMISSION_GROUP_PHONE,
                        new String[]{"android.permission.READ_PHONE_STATE"})
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        try {
                            // With a null listener no callback is stored and the client is not
                            // started.
                            if (listener != null) {
                                LocationCallback mLocationCallback = new LocationCallback(listener, requestLocationOnce);
                                // Stored before starting so that stopLocation, whether called from
                                // the callback or by the caller, finds it by the same hash.
                                listeners.put(listener.hashCode(), mLocationCallback);
                                AMapLocationClientOption option = new AMapLocationClientOption();
                                // High accuracy is the default; for example amapLocationMode 3
                                // fails both checks below and keeps it.
                                AMapLocationClientOption.AMapLocationMode amapMiLocationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
                                if (amapLocationMode == 1) {
                                    amapMiLocationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
                                } else if (amapLocationMode == 2) {
                                    amapMiLocationMode = AMapLocationClientOption.AMapLocationMode.Device_Sensors;
                                }

                                LogUtils.error("start location code");
                                option.setNeedAddress(needAddress);
                                option.setOnceLocation(requestLocationOnce);
                                option.setLocationMode(amapMiLocationMode);
                                // isOnlyLocal is passed as the cache-enable flag, so true turns on
                                // the client's location cache.
                                option.setLocationCacheEnable(isOnlyLocal);
                                // Option and listener are set before startLocation so the first
                                // fix uses this request's settings and reaches this callback.
                                amapClient.setLocationOption(option);
                                amapClient.setLocationListener(mLocationCallback);
                                amapClient.startLocation();
                            }
                        } catch (Exception e) {
                            // A failure while configuring or starting is only logged; the listener
                            // is not told.
                            LogUtils.error(e);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> data) {
                        if (listener != null) {
                            // Code 12 with fixed messages signals the denied permission; failed
                            // fixes reach the listener from LocationCallback with the SDK's own
                            // codes.
                            listener.onLocationFailed(12, "缺少权限", "用户取消了权限申请");
                        }
                    }
                })
                .start();
    }

    /**
     * Stops the shared client only if a callback was stored under this listener's hash code, then
     * removes that entry; for an unknown listener there is nothing to stop or remove. Exceptions,
     * including the NullPointerException from calling hashCode on a null listener, are swallowed.
     */
    public void stopLocation(final LizhiLocationListener listener) {
        try {
            if (amapClient != null) {
                AMapLocationListener item = listeners.get(listener.hashCode());
                if (item != null) {
                    amapClient.stopLocation();
                }
                listeners.remove(listener.hashCode());
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Wraps a LizhiLocationListener as an AMap location listener.
     *
     */
    private class LocationCallback implements AMapLocationListener {
        /**
         * Caller-side listener that receives the wrapped fix or the failure; once decides whether
         * a successful fix also stops location.
         */
        private LizhiLocationListener listener;
        private boolean once;

        public LocationCallback(LizhiLocationListener listener, boolean once) {
            this.listener = listener;
            this.once = once;
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location is ignored, with neither a success nor a failure callback.
            if (location != null) {
                try {
                    // AMap reports success as error code 0; any other code is handled as a
                    // failure.
                    boolean success = location.getErrorCode() == 0;
                    if (success) {
                        if (!this.once) {
                            if (this.listener != null) {
                                this.listener.onLocationChanged(new LizhiLocationManager.AmapLocationWrapper(location));
                            }
                        } else {
                            if (this.listener != null) {
                                this.listener.onLocationChanged(new LizhiLocationManager.AmapLocationWrapper(location));
                            }

                            // One-shot requests stop after delivering the first successful fix,
                            // which also removes this callback from the manager's map.
                            LizhiLocationManager.getInstance().stopLocation(this.listener);
                        }
                    } else if (this.listener != null) {
                        // Failures carry AMap's code, info and detail text, and location is
                        // stopped whether or not the request was one-shot; with a null listener
                        // neither happens.
                        this.listener.onLocationFailed(location.getErrorCode(), location.getErrorInfo(), location.getLocationDetail());
                        LizhiLocationManager.getInstance().stopLocation(this.listener);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }

            }
        }
    }

    /**
     * Adapts an AMapLocation to LizhiLocation by passing every getter through to the wrapped fix;
     * getLocation returns the AMapLocation itself as an android.location.Location.
     */
    private static class AmapLocationWrapper implements LizhiLocationManager.LizhiLocation {
        private AMapLocation location;

        public AmapLocationWrapper(AMapLocation location) {
            this.location = location;
        }

        @Override
        public float getAccuracy() {
            return location.getAccuracy();
        }

        @Override
        public String getAdCode() {
            return location.getAdCode();
        }

        @Override
        public String getAddress() {
            return location.getAddress();
        }

        @Override
        public double getAltitude() {
            return location.getAltitude();
        }

        @Override
        public float getBearing() {
            return location.getBearing();
        }

        @Override
        public String getCity() {
            return location.getCity();
        }

        @Override
        public String getCityCode() {
            return location.getCityCode();
        }

        @Override
        public String getCountry() {
            return location.getCountry();
        }

        @Override
        public String getDistrict() {
            return location.getDistrict();
        }

        @Override
        public Bundle getExtras() {
            return location.getExtras();
        }

        @Override
        public String getFloor() {
            return location.getFloor();
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public String getPoiName() {
            return location.getPoiName();
        }

        @Override
        public String getProvider() {
            return location.getProvider();
        }

        @Override
        public String getProvince() {
            return location.getProvince();
        }

        @Override
        public String getRoad() {
            return location.getRoad();
        }

        @Override
        public float getSpeed() {
            return location.getSpeed();
        }

        @Override
        public String getStreet() {
            return location.getStreet();
        }

        @Override
        public long getTime() {
            return location.getTime();
        }

        @Override
        public boolean hasAccuracy() {
            return location.hasAccuracy();
        }

        @Override
        public boolean hasAltitude() {
            return location.hasAltitude();
        }

        @Override
        public boolean hasBearing() {
            return location.hasBearing();
        }

        @Override
        public boolean hasSpeed() {
            return location.hasSpeed();
        }

        @Override
        public String toString() {
            // Debug text with the raw location followed by each getter's value, one per line.
            StringBuilder builder = new StringBuilder();
            builder.append("LizhiLocationForAmap [mLocation=").append(location)
                    .append("\n getAccuracy()=").append(getAccuracy())
                    .append("\n getAdCode()=").append(getAdCode())
                    .append("\n getAddress()=").append(getAddress())
                    .append("\n getAltitude()=").append(getAltitude())
                    .append("\n getBearing()=").append(getBearing())
                    .append("\n getCity()=").append(getCity())
                    .append("\n getCityCode()=").append(getCityCode())
                    .append("\n getCountry()=").append(getCountry())
                    .append("\n getDistrict()=").append(getDistrict())
                    .append("\n getExtras()=").append(getExtras())
                    .append("\n getFloor()=").append(getFloor())
                    .append("\n getLatitude()=").append(getLatitude())
                    .append("\n getLongitude()=").append(getLongitude())
                    .append("\n getPoiName()=").append(getPoiName())
                    .append("\n getProvider()=").append(getProvider())
                    .append("\n getProvince()=").append(getProvince())
                    .append("\n getRoad()=").append(getRoad())
                    .append("\n getSpeed()=").append(getSpeed())
                    .append("\n getStreet()=").append(getStreet())
                    .append("\n getTime()=").append(getTime())
                    .append("\n hasAccuracy()=").append(hasAccuracy())
                    .append("\n hasAltitude()=").append(hasAltitude())
                    .append("\n hasBearing()=").append(hasBearing())
                    .append("\n hasSpeed()=").append(hasSpeed())
                    .append("]");

            return builder.toString();
        }
    }

    /**
     * Location fields offered to callers without AMap types; AmapLocationWrapper is the
     * implementation this manager hands out.
     */
    public interface LizhiLocation {

        float getAccuracy();

        String getAdCode();

        String getAddress();

        double getAltitude();

        float getBearing();

        String getCity();

        String getCityCode();

        String getCountry();

        String getDistrict();

        Bundle getExtras();

        String getFloor();

        Location getLocation();

        double getLatitude();

        double getLongitude();

        String getPoiName();

        String getProvider();

        String getProvince();

        String getRoad();

        float getSpeed();

        String getStreet();

        long getTime();

        boolean hasAccuracy();

        boolean hasAltitude();

        boolean hasBearing();

        boolean hasSpeed();
    }

    /**
     * Gets either a successful fix or a failure; a failure carries code 12 for a denied
     * permission, or AMap's non-zero error code with its info and detail text.
     */
    public interface LizhiLocationListener {
        void onLocationChanged(LizhiLocationManager.LizhiLocation location);

        void onLocationFailed(int errCode, String errMsg, String errDesc);
    }
}
