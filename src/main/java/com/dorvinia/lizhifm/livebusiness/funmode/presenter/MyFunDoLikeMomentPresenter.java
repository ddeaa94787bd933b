/*
 * Drives the guest-selection step of the like-moment round. The constructor copies the non-null
 * seats from the given fun info into a local list, pushes them to the view, then fetches user info
 * for occupied seats that have no user attached. When that info arrives, users are attached to
 * matching seats and the list is pushed again. init must run before guestDoLikeMoment, because
 * only init creates the model. guestDoLikeMoment sends the chosen seat and user, then reports an
 * rcode of 0 as success and any other rcode as failure.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveUserInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveUserInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.component.MyFunDoLikeMomentComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.models.remote.FunModeLikeMomentModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class MyFunDoLikeMomentPresenter extends BaseMvpPresenter implements MyFunDoLikeMomentComponent.IPresenter{

    private MyFunDoLikeMomentComponent.IView view;
    private MyFunDoLikeMomentComponent.IModel doLikeModel;
    private List<FunSeat> seats = new ArrayList<>();
    private long liveId;
    private long sessionId;
    private int guestIndex;//座位号
    private long guestUserId;
    /**
     * Built in the constructor with a null view and used only for its callback-based user lookup,
     * so requestMissingUsers can run from within the constructor.
     */
    private LiveUserInfoComponent.IPresenter userInfoPresenter;


    public MyFunDoLikeMomentPresenter(MyFunDoLikeMomentComponent.IView view, long sessionId, long liveId, LiveFunInfo liveFunInfo) {
        this.view = view;
        this.liveId = liveId;
        this.sessionId  = sessionId;
        // Must be assigned before setSeatData, because setSeatData may call requestMissingUsers,
        // which uses this presenter.
        this.userInfoPresenter = new LiveUserInfoPresenter(null);
        setSeatData(liveFunInfo);
    }

    @Override
    public void init(Context context) {
        doLikeModel = new FunModeLikeMomentModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != userInfoPresenter) {
            userInfoPresenter.onDestroy();
        }

        if (null != doLikeModel) {
            doLikeModel.onDestroy();
        }

    }

    @Override
    public void guestDoLikeMoment(int guestIndex, long guestUserId) {
        this.guestIndex = guestIndex;
        this.guestUserId = guestUserId;
        // Records the chosen guest id in the shared manager before the request is sent, whether or
        // not the request later succeeds.
        FunModeManager.getInstance().setTimestamp(this.guestUserId);

        doLikeModel
                .getFunModeLikeMomentSelectGuest(liveId, this.guestIndex, this.sessionId, this.guestUserId)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSelectGuest>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveFunModeLikeMomentSelectGuest responseLiveFunModeLikeMomentSelectGuest) {
                        // A response without an rcode reaches neither branch, so the view gets no
                        // onSelectState call at all.
                        if (responseLiveFunModeLikeMomentSelectGuest.hasRcode()) {
                            if (responseLiveFunModeLikeMomentSelectGuest.getRcode() == 0) {
                                view.onSelectState(true);
                            } else {
                                view.onSelectState(false);
                            }
                        }
                    }
                });
    }

    public void setSeatData(LiveFunInfo liveFunInfo) {
        // Clearing happens before the null checks, so missing info or a missing likeMoment leaves
        // the local list empty while the view keeps whatever it showed last.
        seats.clear();
        if (null == liveFunInfo || liveFunInfo.likeMoment == null) {
            return;
        }

        // When seats is null, the view is not updated and no user lookup is made, even though the
        // local list was just emptied.
        if (liveFunInfo.seats != null) {
            for (int i = 0; i < liveFunInfo.seats.size(); i++) {
                FunSeat seat = liveFunInfo.seats.get(i);
                if (null != seat) {
                    seats.add(seat);
                }
            }

            if (view != null) {
                view.setData(seats);
            }
            requestMissingUsers();
        }
    }

    /**
     * Attaches each returned user to every seat whose userId equals that user's id. It then pushes
     * the whole seat list to the view, including seats that matched nothing. Here the view is used
     * without a null check, so it must be set by the time the lookup answers.
     */
    private void bindUsers(List<LiveUser> users) {
        List<FunSeat> guests = new ArrayList<>();
        for (LiveUser user : users) {
            for (FunSeat seat : seats) {
                if ((seat.userId) == user.id) {
                    seat.user = user;
                    guests.add(seat);
                }
            }
        }

        view.setData(seats);
    }

    private void requestMissingUsers() {
        List<Long> list = new ArrayList<>();
        for (FunSeat seat : seats) {
            // Skips seats that already carry a user and seats with a non-positive userId, which
            // are treated as unoccupied. When nothing is left, no request is made.
            if ( null == seat.user && seat.userId > 0) {
                list.add(seat.userId);
            }
        }

        if (!list.isEmpty()) {
            // The callback runs later and binds against whatever the seats list holds at that
            // moment. A setSeatData call in between means the users are matched against the newer
            // list.
            userInfoPresenter.requestLiveUserInfo(liveId, list, new BaseCallback<List<LiveUser>>() {
                @Override
                public void onResponse(List<LiveUser> value) {
                    handleUsers(value);
                }

                public void handleUsers(List<LiveUser> users) {
                    bindUsers(users);
                }
            });
        }
    }
}
