/*
 * Contracts for received gift effects: the presenter takes effects in lists, hands them out one by
 * one through getNextEffect and starts or stops a timer, and the view animates a single effect and
 * reports its visibility.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.component;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import java.util.List;

public interface FunModeReceiveComponent {

    interface IPresenter {
        void addEffectList(List<LiveGiftEffect> list);
        void clearDatas();
        LiveGiftEffect getNextEffect();
        void showNextGiftEffect();
        void startTimer();
        void startUserSendAnim();
        void stopTimer();
    }

    interface IView {
        boolean isVisable();
        void startAnim(LiveGiftEffect effect);
    }
}
