package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.view.View;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunLikeMomentBean;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;

public interface LiveFunModeListener {
    void onFunModeChanged(View funModeView, LiveFunSwitch funSwitch);
    void onShowDoLikeMoment(LiveFunLikeMomentBean likeMomentBean);
    void onTeamWarBonusChanged(View teamWarView, boolean isTeamWarLiving, boolean bonus);
    void onTeamWarChanged(View teamWarView, boolean isTeamWarLiving);
    void onUpdateFunData(LiveFunInfo funInfo);
}
