/*
 * Contract for calling by an exId, hanging up, and switching the loud status on or off. Registered
 * listeners hear each call state, line close and headset change.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk;


public interface CallOperator {
    void addOnCallStatusListener(OnCallStatusListener listener);
    void operatorCall(String exId);
    void operatorHangup();
    void operatorLoudStatus(boolean isOn);
    void removeOnCallStatusListener(OnCallStatusListener listener);

    interface OnCallStatusListener {
        void onCallEnd();
        void onCallFailed(String msg);
        void onCalling();
        void onHeadsetStatusChanged(boolean isConnected);
        void onInCall();
        void onLineClose(String type);
        void onNotAnswered();
    }
}
