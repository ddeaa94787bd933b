/*
 * Stops the live player and hangs up any live call when the phone rings or goes off-hook, then
 * redials the live call for the current live id once the phone is idle again. wannaRecallAfterTele
 * carries across state changes whether a live call was active when the phone call began.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.listeners;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * a phone listener
 */
public class TelephonyStateListener extends PhoneStateListener {
    private boolean wannaRecallAfterTele;


    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        LogUtils.debug("TeleListener onCallStateChanged state=%s,wannaRecallAfterTele=%s", state, wannaRecallAfterTele);
        super.onCallStateChanged(state, phoneNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (wannaRecallAfterTele) {
                    // Redials with the current live id turned into a string, then clears the flag
                    // so a later idle state does not redial a second time.
                    LiveTalkManager.getOperator(AppContext.getContext()).operatorCall(LivePlayerHelper.getInstance().getLiveId() + "");
                    wannaRecallAfterTele = false;
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                // OR-ing with the old value keeps the flag set from the ringing state when
                // off-hook follows, because the hang-up done on ringing happens before the
                // off-hook check reads whatNow().
                wannaRecallAfterTele = (wannaRecallAfterTele
                        || LiveTalkManager.getCallInfo(AppContext.getContext()).whatNow() != 0) ? true : false;
                LivePlayerHelper.getInstance().getEngine().destroyLivePlayer(false);
                LiveTalkManager.getOperator(AppContext.getContext()).operatorHangup();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                wannaRecallAfterTele = (wannaRecallAfterTele
                        || LiveTalkManager.getCallInfo(AppContext.getContext()).whatNow() != 0) ? true : false;
                LivePlayerHelper.getInstance().getEngine().destroyLivePlayer(false);
                LiveTalkManager.getOperator(AppContext.getContext()).operatorHangup();
                break;
            default:
                break;
        }
    }
}
