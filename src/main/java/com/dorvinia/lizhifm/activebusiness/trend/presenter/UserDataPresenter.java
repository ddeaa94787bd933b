/*
 * Presenter for the user data fragment. It fetches the user's medals and fan-offer ranks through
 * SceneManager and loads the user's fan group, with the logged-in user's role in it, from the
 * message database through RxDB, then passes each result to the view. Network requests are bound
 * to the fragment's DESTROY event. A response with a non-zero rcode updates nothing, and network
 * failures go only to SceneObserver's default onFailed. The fansGroup field carries the group from
 * the database query to the result callback.
 */
package com.dorvinia.lizhifm.activebusiness.trend.presenter;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.activebusiness.trend.contracts.UserDataFragmentContract;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.commonbusiness.common.managers.network.SceneManager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.model.WearMedal;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;

import java.util.ArrayList;
import java.util.List;

public class UserDataPresenter extends BaseMvpPresenter implements UserDataFragmentContract.IPresenter {
    private UserDataFragmentContract.IView view;
    private Qun fansGroup;

    public UserDataPresenter(UserDataFragmentContract.IView view) {
        this.view = view;
    }

    /**
     * Only a response with rcode 0 reaches the view, passing the parsed medals and the server's
     * medal count.
     */
    @Override
    public void requestUserMedalList(long userId) {
        SceneManager.getInstance().fetchUserMedalList(userId, 0)
                .bindFragment(view, FragmentEvent.DESTROY)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseUserObtainMedalList>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseUserObtainMedalList> data) {
                        LZPodcastBusinessPtlbuf.ResponseUserObtainMedalList responseUserObtainMedalList = data.getResponse();
                        if (responseUserObtainMedalList.getRcode() == 0) {
                            List<WearMedal> medalList = WearMedal.parse(responseUserObtainMedalList.getMedalListList());
                            view.showUserMedalList(medalList, responseUserObtainMedalList.getMedalCount());
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                    }
                });
    }

    @Override
    public void requestPropFansOfferRanks(long targetId, int limit) {
        SceneManager.getInstance().fetchPropFansOfferRanks(targetId, 2, 0, limit)
                .bindFragment(view, FragmentEvent.DESTROY)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZSocialSendMsgPtlbuf.ResponsePropFansOfferRanks>>() {
                    @Override
                    public void onSucceed(SceneResult<LZSocialSendMsgPtlbuf.ResponsePropFansOfferRanks> data) {
                        LZSocialSendMsgPtlbuf.ResponsePropFansOfferRanks response = data.getResponse();
                        // With rcode 0, a non-empty ranks list shows the total and up to three
                        // covers; an empty list sends (0, null, null) so the view can show
                        // nothing. Any other rcode leaves the view untouched.
                        if (response.getRcode() == 0) {
                            if (response.getRanksCount() > 0) {
                                int totalCount = response.getTotalCount();
                                List<String> userCover = new ArrayList<>(3);
                                List<LZModelsPtlbuf.userPropRank> ranksList = response.getRanksList();
                                // Takes the covers of at most the first three entries while still
                                // passing the full totalCount. Example: 5 ranks give 3 covers and
                                // a total of 5; 2 ranks give 2 covers.
                                for (int i =0 ;i < 3; i++) {
                                    if (i < ranksList.size()) {
                                        userCover.add(new Photo(ranksList.get(i).getUserCover()).original.file);
                                    }
                                }
                                view.showContributionRanks(totalCount,userCover, response.getAction());
                            } else {
                                view.showContributionRanks(0, null, null);
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                    }
                });
    }

    @Override
    public void loadFansGroup(long userId) {
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override
            public Object getData() {
                return queryRole();
            }

            @Override
            public void onSucceed(Object data) {
                // A null result, if delivered, casts cleanly to Integer and reaches the no-group
                // branch of handleRole.
                handleRole((Integer) data);
            }

            public Integer queryRole() {
                // Stored in the field so that handleRole can pass the same group to the view; a
                // later loadFansGroup call overwrites it.
                fansGroup = ServiceLocator.MessageServices.messageModuleDB.getQunStorage().getFirstCreateQun(userId);
                if (fansGroup != null) {
                    long userID = SessionDbHolder.getSessionDb().getUid();
                    // A uid of 0 or less means no session, so the method returns null and the view
                    // shows no group even if the group exists.
                    if (userID > 0) {
                        return ServiceLocator.MessageServices.messageModuleDB.getQunUserRoleStorage().getRole(fansGroup.id, userID);
                    }
                }
                return null;
            }

            public void handleRole(Integer role) {
                if (role != null) {
                    // roles 0 and 4 do not count as membership
                    boolean isMember = role != 0 && role != 4;
                    view.showFansGroup(fansGroup, isMember);
                } else {
                    view.showFansGroup(null, false);
                }
            }

            @Override
            public void onFail() {
                LzLogger.log("Read Db occur error");
                view.showFansGroup(null, false);
            }
        }, view);
    }
}
