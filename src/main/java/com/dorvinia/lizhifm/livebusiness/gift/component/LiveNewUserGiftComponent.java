/*
 * Contract for the new-user gift alert. IModel fetches the alert as an Observable and holds a
 * prompt Action and an alert URL that callers can read, and clear in the prompt's case. IPresenter
 * checks and shows the alert or requests the gift, possibly delayed. IView dismisses the alert for
 * a given source and supplies the Context.
 */
package com.dorvinia.lizhifm.livebusiness.gift.component;

import android.content.Context;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseNewUserGiftAlert;
import io.reactivex.Observable;

public interface LiveNewUserGiftComponent {

    interface IModel extends IBaseModel {
        void clearNewUserGiftAlertPrompt();
        Observable<ResponseNewUserGiftAlert> fetchNewUserGift();
        String getNewUserGiFtAlertUrl();
        Action getNewUserGiftAlertPrompt();
    }

    interface IPresenter extends IBasePresenter {
        void checkAndShouNewGiftAlert();
        void getNewUserGift(boolean isDelay);
    }

    interface IView {
        boolean dismissNewUserAlert(String source);
        Context getActivity();
    }
}
