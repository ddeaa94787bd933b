/*
 * Contracts for the like-moment result page: the presenter takes the match data and handles
 * sharing, and the view shows match and popular lists, tips, a progress dialog and share state,
 * and hands back a drawing view with a bitmap size.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.component;

import android.view.View;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunGuestLikeMoment;
import java.util.List;

public interface LikeMomentResultComponent {

    interface IPresenter extends IBasePresenter {
        void onClickShare();
        void requestMatchDatas(List<LiveFunGuestLikeMoment> matchDatas);
    }

    interface IView {
        int getBitMapWidth();
        int getBitmapHeight();
        View getDrawView();
        LikeMomentResultComponent.IPresenter getPresenter();
        void hideMatchTips();
        void hideProgressDialog();
        void hideShareTextView();
        /**
         * matchDatas and mostPopular take a raw List, so the compiler does not check what the list
         * holds.
         */
        void matchDatas(List list);
        void mostPopular(List list);
        void onShareStatus(int status);
        void setPresenter(LikeMomentResultComponent.IPresenter iPresenter);
        void showMatchTips(int likeCount);
        void showProgressDialog();
        void showShareTextView();
        void showTonightSafe();
    }
}
