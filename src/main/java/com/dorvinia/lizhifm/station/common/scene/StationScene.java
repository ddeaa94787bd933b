/*
 * Gathers the station module's network calls behind one lazily created singleton. Each method
 * builds a scene or task object from its arguments and passes it to createScene, inherited from
 * BaseSceneWrapper. It returns a SceneObservable typed with the matching protobuf response. Only
 * getPostList reads extra state, the current uid from the session database. The class keeps no
 * fields of its own, so one object can serve every caller.
 */
package com.dorvinia.lizhifm.station.common.scene;

import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.station.common.scene.task.ExitStationTask;
import com.dorvinia.lizhifm.station.common.scene.task.JoinStationTask;
import com.dorvinia.lizhifm.station.detail.data.network.tasks.LizhiStationTask;
import com.dorvinia.lizhifm.station.detail.data.network.tasks.StationPostListTask;
import com.dorvinia.lizhifm.station.mainvenue.request.HitPostScene;
import com.dorvinia.lizhifm.station.mainvenue.request.HitStationScene;
import com.dorvinia.lizhifm.station.mainvenue.request.HomePageParamsScene;
import com.dorvinia.lizhifm.station.mainvenue.request.MineStationScene;
import com.dorvinia.lizhifm.station.postinfo.models.network.task.LizhiPostTask;
import com.dorvinia.lizhifm.station.postinfo.models.network.task.ManagePostCommentTask;
import com.dorvinia.lizhifm.station.postinfo.models.network.task.PostCommentListTask;
import com.dorvinia.lizhifm.station.postinfo.models.network.task.SetTopPostTask;
import com.dorvinia.lizhifm.station.postinfo.models.network.task.StationLaudTask;
import com.dorvinia.lizhifm.station.posts.network.scene.scenes.ManageLizhiPostScene;
import com.dorvinia.lizhifm.station.posts.network.scene.scenes.SetStationModeScene;
import com.dorvinia.lizhifm.station.posts.network.scene.scenes.UploadShortAudioScene;
import com.dorvinia.lizhifm.station.stationcreate.model.network.itscene.ManageStationScene;
import com.dorvinia.lizhifm.station.stationcreate.model.network.itscene.StationThemePostListScene;

import java.util.List;

public class StationScene extends BaseSceneWrapper {

    /**
     * Initialization-on-demand holder: INSTANCE is created the first time getInstance touches
     * Holder. JVM class initialization makes that creation happen once, even across threads.
     */
    private static class Holder {
        private static final StationScene INSTANCE = new StationScene();
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private StationScene() {
    }

    public static StationScene getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Takes no arguments, and HomePageParamsScene is built without parameters.
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseStationHomePageParams> getHomePage() {
        return createScene(new HomePageParamsScene());
    }


    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseManageLizhiStation> manageStation(long stationId) {
        return createScene(new ManageStationScene(stationId));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseStationThemePostList> getThemePostList(long stationId, String themeId,
                                                                                                  int anchor, int count) {
        return createScene(new StationThemePostListScene(stationId, themeId, anchor, count));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseManageLizhiPost> managePost(long postId) {
        return createScene(new ManageLizhiPostScene(postId));
    }


    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseSetStationMode> setStationMode(long stationId, int mode) {
        return createScene(new SetStationModeScene(stationId, mode));
    }

    /**
     * A thin wrapper: every call builds a new task and observable, with no caching, so repeated
     * calls make separate requests.
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseLizhiPost> getPostInfo(long postId) {

        return createScene(new LizhiPostTask(postId));
    }

    /**
     * The user id is not a parameter; it is read from the session database when this method runs.
     * The request therefore carries whoever is logged in at call time, not at a later
     * subscription.
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseStationPostList> getPostList(long stationId, long uniqueId,
                                                                                        String from, int type, int first,
                                                                                        int last) {
        long userId = SessionDbHolder.getSessionDb().getUid();
        return createScene(new StationPostListTask(stationId, uniqueId, userId, from, type, first, last));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseLizhiStation> getStation(long userId, long stationId) {

        return createScene(new LizhiStationTask(userId, stationId));
    }

    /**
     * Unlike getPostList, the caller supplies userId here. commentId, type and action pass through
     * to StationLaudTask unchanged.
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction> laudPost(long userId, long postId, long commentId, int type, int action) {

        return createScene(new StationLaudTask(userId, postId, commentId, type, action));
    }

    /**
     * clickedStationIds goes to MineStationScene as given, and no check for null or an empty list
     * happens here.
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseMineLizhiStation> getMineStations(long userId, List<String> clickedStationIds, int loadType, String performanceId) {
        return createScene(new MineStationScene(userId, clickedStationIds, loadType, performanceId));
    }

    /**
     * searchPosts and searchStations take the same keyword and positionType arguments and differ
     * only in the scene and response type.
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseHitPostList> searchPosts(String keyword, int positionType) {
        return createScene(new HitPostScene(keyword, positionType));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseHitStationList> searchStations(String keyword, int positionType) {
        return createScene(new HitStationScene(keyword, positionType));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponsePostCommentList> getPostComments(long postId, String voiceId, int beginTime) {
        return createScene(new PostCommentListTask(postId, voiceId, beginTime));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseManagePostComment> managePostComment(long postId, long stationId, long commentId, long whisperId, String title, int commentType) {
        return createScene(new ManagePostCommentTask(postId, stationId, commentId, whisperId, title, commentType));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseSetTopPost> setTopPost(long postId, int action) {
        return createScene(new SetTopPostTask(postId, action));
    }

    /**
     * count is passed to JoinStationTask unchanged, null included.
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseJoinLizhiStation> joinStation(long stationId, ProductIdCount count) {
        return createScene(new JoinStationTask(stationId, count));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseExitLizhiStation> exitStation(long stationId) {
        return createScene(new ExitStationTask(stationId));
    }

    /**
     * localId, channelId and size go straight to UploadShortAudioScene; no audio data is read or
     * sent by this method.
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseUploadShortAudio> uploadShortAudio(int localId, int channelId, int size) {
        return createScene(new UploadShortAudioScene(localId, channelId, size));
    }

}
