package com.dorvinia.lizhifm.livebusiness.funmode.component;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import java.util.List;

public interface FunModeReceiveComponent {

    interface IPresenter extends IBasePresenter {
        void addEffectList(List<LiveGiftEffect> list);
        void clearDatas();
        LiveGiftEffect getNextEffect();
        void showNextGiftEffect();
        void startTimer();
        void startUserSendAnim();
        void stopTimer();
    }
}
