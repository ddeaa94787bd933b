package com.dorvinia.lizhifm.network.checker.callback;

import com.dorvinia.lizhifm.model.netchecker.CheckAddressBean;

import org.json.JSONObject;

/**
 * Follows a network check run from a screen: start, the check list, each step, the report.
 */
public interface NetCheckCallback {
    void onNetDisconn(String msg);

    void onCheckTypeChange(int checkType, String msg);

    void loadCheckAddressBean(CheckAddressBean checkAddressBean, String checkAddress);

    void netCheckProgress(int checkType, Object subType, int currentStep, int totalStep, String msg);

    void onStart();

    void onFailed(JSONObject jsonObject, Exception e, String info);

    void onSuccess(JSONObject jsonObject, String info, String checkAddress);
}
