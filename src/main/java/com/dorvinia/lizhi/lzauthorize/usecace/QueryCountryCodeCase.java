package com.dorvinia.lizhi.lzauthorize.usecace;

import com.dorvinia.lizhi.lzauthorize.bean.CountryCode;
import com.dorvinia.lizhi.lzauthorize.request.CountryCodeRequest;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.lizhifm.lkit.protocol.LKitPassport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Asks the passport server for the country codes a phone may sign in with, in the device's
 * language. The caller registers before requestCountryCodes and unregisters when it closes.
 */
public class QueryCountryCodeCase implements ITNetSceneEnd {

    /** The op of PhoneCountryCodeScene. */
    private static final int OP_COUNTRY_CODE = 0x2201;

    private QueryListener listener;
    private CountryCodeRequest request;

    public interface QueryListener {

        void onQueryCountryCode(List<CountryCode> countryCodeList);
    }

    public void setListener(QueryListener listener) {
        this.listener = listener;
    }

    public void register() {
        NetworkState.getNetCore().addNetSceneEndListener(OP_COUNTRY_CODE, this);
    }

    public void unregister() {
        NetworkState.getNetCore().removeNetSceneEndListener(OP_COUNTRY_CODE, this);
    }

    public void requestCountryCodes() {
        request = new CountryCodeRequest(Locale.getDefault().toString());
        NetworkState.getNetCore().send(request);
    }

    /** A failed query hands on an empty list, so the screen stops waiting. */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene != request || listener == null) {
            return;
        }
        LogUtils.debug("LZAuthorize QueryCountryCodeCase errType=%d, errCode=%d, errMsg=%s", errType, errCode, errMsg);
        List<CountryCode> codes = new ArrayList<>();
        LKitPassport.ResponseLKitPhoneCountryCode response = request.scene.getResponseData().response;
        if (errCode == 0 && response != null && response.getRcode() == 0) {
            for (LKitPassport.LKitCountryCode code : response.getCountryCodesList()) {
                codes.add(new CountryCode(code.getTitle(), code.getCode()));
            }
        }
        listener.onQueryCountryCode(codes);
    }
}
