/*
 * Loads pages of a star user list and shows them as UserPlusItem entries in the view, tied to the
 * activity's lifecycle until DESTROY. performanceId carries the paging cursor between calls: a
 * refresh clears it, and each non-empty page stores the server's next value. Follow relations in
 * the response are saved to UsersRelationStorage and also mark each listed user as followed or
 * not. A refresh replaces the list, while a load-more appends to it.
 */
package com.dorvinia.lizhifm.voicebusiness.main.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.UsersRelation;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.main.component.IVoiceStarListComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.UserPlusItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.UserPlusWrapper;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Item;

public class VoiceStarListPresenter implements IVoiceStarListComponent.Presenter {

    private IVoiceStarListComponent.View view;
    /**
     * Paging cursor sent with the next request; empty means the first page.
     */
    private String performanceId = "";

    public VoiceStarListPresenter(IVoiceStarListComponent.View view) {
        this.view = view;
    }

    @Override
    public void loadStarList(boolean isRefresh) {
        // A refresh restarts from the first page, while a load-more reuses the cursor stored by
        // the last non-empty page.
        performanceId = isRefresh ? "" : performanceId;
        VoiceBusinessScenes.getInstance()
                .requestStarList(performanceId)
                .bindActivity(view, ActivityEvent.DESTROY).execute()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseStarList>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseStarList> sceneResult) {
                        LZPodcastBusinessPtlbuf.ResponseStarList responseStarList = sceneResult.getResponse();
                        if (responseStarList.getRcode() == 0) {
                            // Every zero rcode calls handleFailed(true) before the list is
                            // examined; a bad rcode or a network failure calls
                            // handleFailed(false).
                            view.handleFailed(true);
                            // An empty page updates neither the cursor nor the last-page flag. On
                            // refresh the view shows its empty state; on load-more nothing else is
                            // called.
                            if (responseStarList.getStarListCount() > 0) {
                                performanceId = responseStarList.getPerformanceId();
                                view.setIsLastPage(responseStarList.getIsLastPage() == 1);
                                List<Item> userPlusItems = new ArrayList<>();
                                Map<Long, Boolean> relationMap = new HashMap<>();
                                // The session user's id is the first party of every saved
                                // relation.
                                long selfUserId = SessionDbHolder.getSessionDb().getUid();
                                for (LZModelsPtlbuf.followRelation followRelation : responseStarList.getRelationListList()) {
                                    // hasFollow 1 maps to true and any other value to false; for a
                                    // repeated user id the map keeps the last value, while each
                                    // entry is still saved.
                                    relationMap.put(followRelation.getUserId(), followRelation.getHasFollow() == 1);
                                    UsersRelation usersRelation = UsersRelation.mergeFlag(selfUserId,followRelation.getUserId(),followRelation.getHasFollow(),1L);
                                    UsersRelationStorage.getInstance().saveRelation(usersRelation);
                                }
                                for (LZModelsPtlbuf.userPlus userPlusInfo : responseStarList.getStarListList()) {
                                    UserPlusWrapper userPlusWrapper = new UserPlusWrapper(UserPlus.copyFrom(userPlusInfo));
                                    // Users missing from the relation list keep the wrapper's
                                    // default selected value.
                                    if (relationMap.containsKey(userPlusWrapper.user.user.userId)) {
                                        userPlusWrapper.selected = relationMap.get(userPlusWrapper.user.user.userId);
                                    }
                                    userPlusItems.add(new UserPlusItem(userPlusWrapper));
                                }
                                // A refresh replaces the list and stops the refresh indicator; a
                                // load-more appends and stops the load-more indicator.
                                if (isRefresh) {
                                    view.setStarList(userPlusItems);
                                    view.stopRefresh();
                                } else {
                                    view.addStarList(userPlusItems);
                                    view.stopLoadMore();
                                }
                            } else if (isRefresh) {
                                view.handleEmpty();
                            }
                        } else {
                            view.handleFailed( false);
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        view.handleFailed( false);
                    }
                });
    }


}
