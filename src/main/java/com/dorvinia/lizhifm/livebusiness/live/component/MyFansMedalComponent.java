/*
 * An MVP contract for the user's fan medals. The presenter fetches the medal list and selects or
 * unselects a medal. The model offers a fetch call and a single handleMedal call, whose boolean
 * marks the selection state; both return Observables of protobuf responses. The view receives the
 * medal list, an action string for the empty state, the rule text, and the host id of the medal to
 * mark as selected.
 */
package com.dorvinia.lizhifm.livebusiness.live.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FanMedal;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;

import java.util.List;

public interface MyFansMedalComponent {

    interface IView {
        /**
         * 更新真个view视图
         */
        void onUpdateMedals(List<FanMedal> medals);

        /**
         * 勋章为empty时触发
         */
        void onMedalEmpty(String action);

        /**
         * 更新勋章规则
         */
        void onUpdateRuleAction(String content);

        /**
         * 选中指定的勋章
         */
        void onSelectMedal(long jockeyId);
    }

    interface IPresenter extends IBasePresenter {

        /**
         * 请求我的勋章列表
         */
        void fetchMedals();

        void selectMedal(FanMedal medal);

        void unSelectMedal(FanMedal medal);
    }

    interface IModel extends IBaseModel {
        /**
         * @return 我的贡献值勋章列表
         */
        Observable<LZLiveBusinessPtlbuf.ResponseMyFanMedals> fetchMedals();


        Observable<LZLiveBusinessPtlbuf.ResponseHandleMyFanMedal> handleMedal(boolean isSelected, FanMedal fanMedal);
    }
}
