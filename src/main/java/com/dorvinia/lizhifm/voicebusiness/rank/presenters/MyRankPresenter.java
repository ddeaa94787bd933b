/*
 * Loads the current user's rank page and whether the user is a jockey, and passes the results to
 * an IMyRankComponent.View. loadMyRankInfo opens a progress dialog on subscribe and closes it on
 * either outcome. On success it pushes the background, the rank entries and a tip parsed from a
 * JSON string to the view. loadCheckJockey reports the jockey value to the view and caches it per
 * user in VoicePreferences. Both requests are bound to the view's activity DESTROY event, and the
 * presenter keeps no state besides the view.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.presenters;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.rank.components.IMyRankComponent;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.MyRankInfo;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.MyRankTip;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRankPresenter implements IMyRankComponent.Presenter {

    /**
     * Besides receiving results, this view is passed to bindActivity as the lifecycle target of
     * every request.
     */
    protected IMyRankComponent.View view;

    public MyRankPresenter(IMyRankComponent.View view) {
        this.view = view;
    }

    @Override
    public void loadMyRankInfo() {
        // doOnSubscribe opens the dialog before the call goes out, and both observer callbacks
        // close it again.
        VoiceBusinessScenes.getInstance().requestMyRank().bindActivity(view, ActivityEvent.DESTROY).execute()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(disposable);
                    }

                    private void showLoading(Disposable disposable) throws Exception {
                        // The Runnable given to the dialog finishes the activity, so when the
                        // dialog runs it the page is left rather than only dismissed.
                        view.showProgressDialog(new Runnable() {
                            @Override
                            public void run() {
                                view.finishActivity();
                            }
                        });
                    }
                }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseMyRank>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseMyRank> scene) {
                view.hideProgressDialog();
                LZPodcastBusinessPtlbuf.ResponseMyRank response = scene.getResponse();
                // A nonzero rcode skips every content update but still falls through to the prompt
                // toast and handleFailed(false).
                if (response.getRcode() == 0) {
                    // The background needs both the cover and the level description; if either is
                    // missing, nothing is shown.
                    if (response.hasCover() && response.hasLevelDesc()) {
                        view.showMyRankBackground(response.getCover(), response.getLevelDesc());
                    }
                    // An empty chart list makes no showMyRankInfos call, so the view keeps
                    // whatever it already had.
                    if (response.getMyChartsCount() > 0) {
                        List<LZModelsPtlbuf.myRankInfo> myChartsList = response.getMyChartsList();
                        List<MyRankInfo> myRankInfos = new ArrayList<>();
                        for (LZModelsPtlbuf.myRankInfo item : myChartsList) {
                            myRankInfos.add(new MyRankInfo(item));
                        }
                        view.showMyRankInfos(myRankInfos);
                    }
                    if (response.hasTip()) {
                        String tip = response.getTip();
                        // The tip arrives as a JSON string; even a malformed string still yields a
                        // MyRankTip, possibly with no fields set.
                        MyRankTip rankTip = parseTip(tip);
                        view.showRankTips(rankTip);
                    }
                }
                if (response.hasPrompt() && response.getPrompt().hasMsg()) {
                    view.showToast(response.getPrompt().getMsg());
                }
                // Every delivered response reports handleFailed(false), whatever its rcode; only
                // onFailed reports true.
                view.handleFailed(false);
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                super.onFailed(exception);
                view.hideProgressDialog();
                view.handleFailed(true);
            }
        });
    }

    /**
     * Builds a MyRankTip from JSON such as
     * {"title":"T","contents":[{"icon":"i","title":"a","desc":"d"}]}, which gives title T and one
     * Content. Missing keys leave their fields unset, and an empty contents array leaves contents
     * unset. On a JSONException the partly filled tip is returned; for example, the title is set
     * but contents is not when an entry isn't an object.
     */
    private MyRankTip parseTip(String tip) {
        MyRankTip myRankTip = new MyRankTip();
        try {
            JSONObject jsonObject = new JSONObject(tip);
            if (jsonObject.has("title")) {
                String title = jsonObject.getString("title");
                myRankTip.setTitle(title);
            }
            if (jsonObject.has("contents")) {
                JSONArray jsonArray = jsonObject.getJSONArray("contents");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<MyRankTip.Content> contents = new ArrayList<>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Content is an inner class, so each instance is created through the
                        // enclosing myRankTip.
                        MyRankTip.Content content = myRankTip.new Content();
                        JSONObject item = jsonArray.getJSONObject(i);
                        if (item.has("icon")) {
                            String icon = item.getString("icon");
                            content.setIcon(icon);
                        }
                        if (item.has("title")) {
                            String contentTitle = item.getString("title");
                            content.setTitle(contentTitle);
                        }
                        if (item.has("desc")) {
                            String desc = item.getString("desc");
                            content.setDesc(desc);
                        }
                        contents.add(content);
                    }
                    myRankTip.setContents(contents);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myRankTip;
    }

    @Override
    public void loadCheckJockey() {
        VoiceBusinessScenes.getInstance().requestCheckJockey()
                .bindActivity(view, ActivityEvent.DESTROY).execute().subscribe(
                new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseCheckJockey>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseCheckJockey> scene) {
                        LZPodcastBusinessPtlbuf.ResponseCheckJockey response = scene.getResponse();
                        if (response.getRcode() == 0) {
                            // The view gets the raw isJockey integer, while the stored flag treats
                            // only 1 as true.
                            view.handleCheckJockyResult(response.getIsJockey());
                            // 记录用户是否电台明星
                            long userId = SystemUtils.getSessionUserId();
                            // Caching needs a logged-in user id; with an id of 0 or below, nothing
                            // is stored.
                            if (userId > 0) {
                                // The flag is sticky: once true it is never rewritten, while false
                                // or absent is overwritten by each new result.
                                if (!VoicePreferences.getBoolean("voice_rank_user_is_jockey_by_userid_" + userId, false)) {
                                    VoicePreferences.setBoolean("voice_rank_user_is_jockey_by_userid_" + userId, response.getIsJockey() == 1);
                                }
                            }
                        } else {
                            // A nonzero rcode and a failed request both report 0 to the view, and
                            // neither touches the cached flag.
                            view.handleCheckJockyResult(0);
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        view.handleCheckJockyResult(0);
                    }
                });

    }

}
