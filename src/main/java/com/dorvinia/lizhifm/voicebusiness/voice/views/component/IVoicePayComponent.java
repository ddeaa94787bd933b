/*
 * Contract between the voice purchase dialog and its presenter. The presenter loads bought info
 * and product info, preloads a trade token and runs the payment. It reports back through the view
 * callbacks for display, progress, toasts and the pay outcome.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.component;

import com.dorvinia.lizhifm.voicebusiness.common.models.bean.MyVoiceBoughtInfo;
import com.dorvinia.lizhifm.voicebusiness.voice.base.beans.VoicePayInfo;

public interface IVoicePayComponent {
    interface IPresenter {
        void getMyVoiceBoughtInfo(long voiceId);

        void loadPayProductInfo(long voiceId);

        void pay(long voiceId, VoicePayInfo product);

        void preLoadTradeToken(long voiceId, VoicePayInfo product);
    }

    interface IView {
        void onBalanceNotEnough();

        void onPayFail();

        void onPayStart();

        void onPaySuccess(String message);

        void showMyVoiceBoughtInfo(MyVoiceBoughtInfo info);

        void showPayProductInfo(VoicePayInfo product);

        void showToast(String message);
    }
}
