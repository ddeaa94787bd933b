/*
 * Drives a scene-based radio screen. It fetches the scene list from the server and picks the
 * current scene: the saved one if the server still lists it, otherwise the first. It then resumes
 * a saved or already playing voice, or requests the scene's voices and plays the first one.
 * Playback goes through the shared play list manager with list type 24 and the scene id as group
 * id, and play list callbacks feed back into renderVoice and refreshNextVoice so the view follows
 * the player. currentSceneId and currentVoiceId are the shared state and are saved to preferences
 * on each change. The constructor registers with four sources, so onDestroy must be called to
 * remove them.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.event.PositionHolder;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListManagerListener;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoiceRelation;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserVoiceRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.params.IdIndexPair;
import com.dorvinia.lizhifm.voicebusiness.privateradio.component.IPrivateRadioComponent;
import com.dorvinia.lizhifm.voicebusiness.privateradio.tracker.PrivateRadioTracker;
import com.dorvinia.lizhifm.voicebusiness.privateradio.model.RadioScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.bean.CommentCountChangeEvent;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.PrivateRadioVoicePreferences;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * One object is the view's presenter and also a listener for play list changes, login
 * notifications, list expansion and EventBus events, so callbacks from all of these land on the
 * same fields.
 */
public class PrivateRadioPresenter implements PlayListManagerListener,
        NotificationObserver,
        PlayListManager.PlayVoiceListExpandedListener,
        IPrivateRadioComponent.Presenter
{
    /**
     * Used only after a successful scene list load: the birthday animation is shown when both this
     * flag and the response's birthday flag are set.
     */
    private boolean showBirthdayScene = false;
    /**
     * Most rendering paths check this for null first. It is also passed to bindActivity, so each
     * network request here is tied to the activity's DESTROY event.
     */
    private IPrivateRadioComponent.View         view;
    //场景列表
    private List<RadioScene>                    sceneList        = new ArrayList<>();
    /**
     * Changed only through setCurrentSceneId, which also saves it. Play list callbacks compare it
     * with the list's group id to decide whether a played voice belongs to this radio.
     */
    private long                                currentSceneId;
    /**
     * Set through setCurrentVoiceId, which saves it and pushes it to the view. Play or pause,
     * likes, the login refresh and comment events all act on this id.
     */
    private long                                currentVoiceId;
    /**
     * Wall-clock milliseconds of the last automatic advance in refreshNextVoice. Starting at 0
     * lets the first check pass.
     */
    private long                                lastNextVoiceTime = 0;
    //自动播放下一个节目
    private boolean                             nextVoiceAvailable = false;
    /**
     * 播放列表播放service
     */
    private IPlayListManagerService playListService;

    /**
     * Created lazily on the first like toggle. Later toggles are pushed into it, and only the
     * value still standing after 1000 ms without a newer one is sent.
     */
    private PublishSubject<Integer>             likeSubject;
    /**
     * False from a debounced toggle until its value is sent. While false,
     * onEventVoiceLikeOperation ignores bus events, so they cannot overwrite the state the user
     * just set.
     */
    private boolean                             likeReady        = true;
    /**
     * The voice that the latest like toggle was made for.
     */
    private long                                likeVoiceId;
    /**
     * The subscription to the debounced like stream, captured in onSubscribe so onDestroy can
     * dispose it.
     */
    private Disposable disposable;

    /**
     * Applies only when resuming a saved or already playing voice after the scene list loads.
     * Voices fetched for a scene are always played with true.
     */
    private boolean autoPlay;

    /**
     * The EventBus registration is guarded by isRegistered, because registering the same
     * subscriber twice makes EventBus throw.
     */
    public PrivateRadioPresenter(IPrivateRadioComponent.View view, boolean showBirthdayScene, boolean autoPlay) {
        this.view = view;
        this.showBirthdayScene = showBirthdayScene;
        this.autoPlay = autoPlay;
        ServiceLocator.VoiceServices.playListManager.addPlayListManagerListener(this);
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PlayListManager.addExpandedListener(this);
    }

    /**
     * Undoes each constructor registration and saves the current voice id so the next
     * loadSceneList can resume it. Disposing the debounce subscription keeps a pending like toggle
     * from being sent after teardown.
     */
    @Override
    public void onDestroy() {
        ServiceLocator.VoiceServices.playListManager.removePlayListManagerListener(this);
        PrivateRadioVoicePreferences.saveLastVoiceId(currentVoiceId);
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (disposable != null) {
            disposable.dispose();
        }
        PlayListManager.removeExpandedListener(this);
    }

    @Override
    public long getCurrentVoiceId() {
        return currentVoiceId;
    }

    @Override
    public long getCurrentSceneId() {
        return currentSceneId;
    }

    /**
     * The play list work runs on an io thread and its result comes back on the main thread. If the
     * current voice is the last id in the list, the list is asked to expand: 1 is emitted when
     * that reports more, 2 when it does not. Any other position plays the next voice directly and
     * emits nothing. nextVoiceAvailable records whether the expansion succeeded, so
     * refreshNextVoice can advance automatically later.
     */
    @Override
    public void nextVoice() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                List<Long> voiceIdList = PlayListManager.getPlayList().getVoiceIdList();
                if(!ListUtils.isEmpty(voiceIdList)) {
                    // This is the last entry in list order, not the largest value. For example,
                    // with list [5, 8, 13] and current voice 13 the list is expanded, while with
                    // current voice 8 the next voice is played.
                    Long maxId = voiceIdList.get(voiceIdList.size() - 1);
                    // currentVoiceId is a long, so maxId is unboxed and compared by value, not by
                    // reference.
                    if (currentVoiceId == maxId) {
                        boolean hasNext = PlayListManager.expandVoiceList(false, false);
                        if (hasNext) {
                            emitter.onNext(1);
                            nextVoiceAvailable = true;
                        } else {
                            emitter.onNext(2);
                            nextVoiceAvailable = false;
                        }
                    } else {
                        // Not at the end, so no expansion is needed and nothing is emitted; the
                        // view keeps its buttons as they are.
                        PlayListManager.playNext(true);
                        nextVoiceAvailable = false;
                    }
                }
                // Reached on every path, including an empty list, where no value is emitted and
                // the view is untouched.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                // The cast holds because only the Integer values 1 and 2 are ever emitted above.
                handleNextResult((int)value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            // Code 1 hides the next button until refreshNextVoice shows it again after an
            // expansion. Code 2 tells the user there are no more voices.
            void handleNextResult(int value) {
                if (value == 1 && view != null) {
                    view.hideNextVoiceButton();
                } else if (value == 2 && view != null) {
                    view.showNoMoreVoice();
                }
            }
        });
    }

    @Override
    public void loadSceneList() {
        // Cleared before the request, so a failed or rejected response leaves the list empty
        // rather than stale.
        sceneList.clear();
        if (view != null) {
            VoiceBusinessScenes.getInstance().requestRadioSceneLists().bindActivity(view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseRadioSceneLists>>() {

                @Override
                public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseRadioSceneLists> sceneResult) {
                    // Returns early without filling sceneList, so the list stays empty.
                    if ((sceneResult.getResponse() == null || view == null)) {
                        return;
                    }
                    LZPodcastBusinessPtlbuf.ResponseRadioSceneLists responseRadioSceneLists = sceneResult.getResponse();
                    // The server prompt is shown whether or not the response code reports success.
                    if(responseRadioSceneLists.hasPrompt()) {
                        PromptUtil.getInstance().showPrompt(responseRadioSceneLists.getPrompt());
                    }
                    // Only rcode 0 counts as success. Any other code leaves the scene list empty
                    // and skips the birthday check.
                    if (responseRadioSceneLists.hasRcode() && responseRadioSceneLists.getRcode() == 0) {
                        RadioScene lastScene = null;
                        long lastSceneId = PrivateRadioVoicePreferences.getLastSceneId();
                        // An empty scene list renders nothing and starts no playback; the birthday
                        // check below still runs.
                        if (responseRadioSceneLists.getRadioScenesCount() > 0) {
                            for (LZModelsPtlbuf.radioScene scene : responseRadioSceneLists.getRadioScenesList()) {
                                RadioScene modelScene = RadioScene.fromProto(scene);
                                sceneList.add(modelScene);
                                // Matches the saved scene id. If the server lists the same id
                                // twice, the later entry wins.
                                if (lastSceneId == scene.getId()) {
                                    lastScene = modelScene;
                                }
                            }
                            // With no stored scene, which is any id of 0 or below, or a stored id
                            // the server no longer lists, the first scene from the server becomes
                            // current.
                            if (lastSceneId <= 0 || lastScene == null) {
                                // For example, with saved id 7 and scenes 3 and 5 listed,
                                // lastScene stays null, so scene 3 becomes current and
                                // setCurrentSceneId saves it.
                                lastSceneId = sceneList.get(0).id;
                            }
                            setCurrentSceneId(lastSceneId);
                            // Rendered after setCurrentSceneId, so the view highlights the scene
                            // just chosen.
                            view.renderSceneList(sceneList, currentSceneId);
                            // Falls back to the first scene's backgrounds, the same scene chosen
                            // as current above.
                            if (lastScene != null) {
                                view.renderBg(lastScene.bgUrl, lastScene.blurBgUrl);
                            } else if (sceneList.size() > 0) {
                                view.renderBg(sceneList.get(0).bgUrl, sceneList.get(0).blurBgUrl);
                            }
                            // Starts from the id saved by setCurrentVoiceId or onDestroy, and may
                            // be replaced just below.
                            long lastVoiceId = PrivateRadioVoicePreferences.getLastVoiceId();

                            // 如果播放列表里有正在播放的电台音频，恢复现场
                            if (PlayListManager.getPlayList().getType() == 24) {
                                Voice voice = PlayListManager.getPlayList().getPlayedVoice();
                                if (voice != null) {
                                    lastVoiceId = voice.voiceId;
                                }
                            }

                            // A positive id resumes that voice with the constructor's autoPlay and
                            // fills the voice panel from the local database instead of asking the
                            // server.
                            if (lastVoiceId > 0) {
                                playVoice(lastVoiceId, lastSceneId, autoPlay);
                                loadCachedVoice(lastVoiceId);
                            } else {
                                //如果该场景id下没有缓存节目直接请求电台节目
                                loadSceneVoices(currentSceneId);
                            }
                        }
                        // Checked only inside the successful branch, so a rejected response never
                        // shows the birthday animation.
                        boolean hasUserBirthdayScene = responseRadioSceneLists.hasUserBirthdayScene();
                        if(showBirthdayScene && hasUserBirthdayScene){
                            view.showBirthdaySvga();
                        }
                    }

                }

                @Override
                public void onFailed(BaseSceneWrapper.SceneException e) {
                    // Leaves failure handling to the SceneObserver default.
                    super.onFailed(e);
                }
            });
        }

    }

    /**
     * Saving on every change keeps the stored id current even if onDestroy is never reached.
     */
    private void setCurrentVoiceId(long voiceId) {
        currentVoiceId = voiceId;
        PrivateRadioVoicePreferences.saveLastVoiceId(currentVoiceId);
        if (view != null) {
            view.setCurrentPlayVoiceId(currentVoiceId);
        }
    }

    /**
     * Only saves the id; the view learns of scene changes through renderSceneList.
     */
    private void setCurrentSceneId(long sceneId) {
        currentSceneId = sceneId;
        PrivateRadioVoicePreferences.saveLastSceneId(currentSceneId);
    }

    /**
     * Selecting the scene already current does nothing. Otherwise the next button is restored
     * first, which may advance the current list, and then the new scene's voices are requested.
     */
    @Override
    public void changeScene(long sceneId) {
        if(currentSceneId != sceneId) {
            refreshNextVoice();
            loadSceneVoices(sceneId);
        }
    }

    /**
     * The scene id is saved before the request, so it stays current even if the request fails.
     */
    private void loadSceneVoices(final long sceneId) {
        if (view != null) {
            setCurrentSceneId(sceneId);
            VoiceBusinessScenes.getInstance().requestRadioSceneVoiceLists(sceneId, null).bindActivity(view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseRadioSceneVoiceLists>>() {
                @Override
                public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseRadioSceneVoiceLists> sceneResult) {
                    if (sceneResult.getResponse() == null || view == null) {
                        return;
                    }
                    final LZPodcastBusinessPtlbuf.ResponseRadioSceneVoiceLists responseRadioSceneVoiceLists = sceneResult.getResponse();
                    if (responseRadioSceneVoiceLists.hasRcode() && responseRadioSceneVoiceLists.getRcode() == 0) {
                        if (responseRadioSceneVoiceLists.getVoiceListCount() > 0) {
                            // Only the first entry of the returned list is used; the rest are
                            // ignored.
                            LZModelsPtlbuf.voice voice = responseRadioSceneVoiceLists.getVoiceList(0).getVoice();
                            if (voice == null) {
                                return;
                            }
                            //评论数字
                            String text = getCommentCountText(voice);
                            //DJ name
                            String djName = voice.getJockeyName();
                            // When the voice has no jockey name, the name of the entry's user is
                            // used instead, if present.
                            if (StringUtils2.isEmpty(djName)) {
                                if (responseRadioSceneVoiceLists.getVoiceList(0).getUser() != null
                                        && responseRadioSceneVoiceLists.getVoiceList(0).getUser().getUser() != null) {
                                    djName = responseRadioSceneVoiceLists.getVoiceList(0).getUser().getUser().getName();
                                }
                            }
                            LzLogger.info((Object) ("xcl privateRadio jockeyName from net is :" + djName));
                            // The voice panel is rendered only when the entry carries a user, but
                            // playback and like state below proceed either way, and playVoice sets
                            // the current voice id again.
                            if (responseRadioSceneVoiceLists.getVoiceList(0).getUser() != null) {
                                setCurrentVoiceId(voice.getVoiceId());
                                view.renderVoiceInfo(UserPlus.copyFrom(responseRadioSceneVoiceLists.getVoiceList(0).getUser()), djName, voice.getName(), text);
                            }
                            // Scene voices always start playing, whatever the constructor's
                            // autoPlay was.
                            playVoice(voice.getVoiceId(), sceneId, true);
                            updateLikeState(voice.getVoiceId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Both ids are saved first. If the shared list already holds this voice under type 24, the
     * player is left alone, loaded or toggled rather than re-selected. Otherwise a fresh selection
     * is made with the scene as group id.
     */
    private void playVoice(long voiceId, long sceneId, boolean autoPlay) {

        setCurrentSceneId(sceneId);
        setCurrentVoiceId(voiceId);
        Voice voice = PlayListManager.getPlayList().getPlayedVoice();
        if(voice != null && voiceId == voice.voiceId && PlayListManager.getPlayList().getType() == 24) {
            // && binds tighter than ||, so this reads (not buffering and not paused) or not
            // autoPlay. For example, paused with autoPlay true goes to playOrPause, while autoPlay
            // false always takes this branch.
            if(!PlayListManager.isBuffering() && !PlayListManager.isPaused() || !autoPlay) {
                // A player that is not idle is left as it is. An idle one is loaded with
                // autoPlay(false), so the voice is selected without starting.
                if (PlayListManager.isIdle()) {
                    SelectPlayExtra selectPlayExtra = new SelectPlayExtra();
                    selectPlayExtra.type(24)
                            .groupId(sceneId)
                            .voiceId(voiceId)
                            .reverse(false)
                            .playSource(0)
                            .subPlaySource(0)
                            .subPlayType("")
                            .autoPlay(false)
                            .playListType(0);

                    PlayListManager.selectPlayWithExtra(selectPlayExtra);
                }
            } else {
                AudioPlayerManager.getInstance().playOrPause();
            }
            return;
        }

        // This builder leaves autoPlay at the SelectPlayExtra default, so the autoPlay argument
        // only matters in the branch above.
        SelectPlayExtra selectPlayExtra = new SelectPlayExtra();
        selectPlayExtra.type(24)
                .groupId(sceneId)
                .voiceId(voiceId)
                .reverse(false)
                .playSource(0)
                .subPlaySource(0)
                .subPlayType("")
                .playListType(0);

        PlayListManager.selectPlayWithExtra(selectPlayExtra);
    }

    /**
     * A user who is not logged in is sent to login and nothing is sent. Otherwise the new state is
     * rendered at once. The first toggle ever is sent immediately; later ones go through the
     * debounce. For example, after that first send, tapping unlike and then like within a second
     * sends only the final 1.
     */
    @Override
    public void likeOrUnLikeVoice(boolean doLike) {
        if (view != null) {
            if (!SystemUtils.isLoginSession()) {
                view.goToLogin();
            } else {
                if (doLike) {
                    view.showLikeAnimation();
                }
                view.renderLikeState(doLike);
                //通过PublishSubject来实现就爱防抖
                likeVoiceId = currentVoiceId;
                if(likeSubject == null) {
                    // Built only once. The first value does not pass through it, because it is
                    // sent directly below.
                    likeSubject = PublishSubject.create();

                    // The debounce emits a value only after 1000 ms with no newer one. The
                    // switchMap to Observable.just passes each value on unchanged.
                    likeSubject.debounce(1000L, TimeUnit.MILLISECONDS)
                            .switchMap(new Function<Integer, ObservableSource<Integer>>() {
                                @Override
                                public ObservableSource<Integer> apply(Integer integer) throws Exception {
                                    return Observable.just(integer);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Integer>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Captured so onDestroy can stop a pending debounced send.
                                    disposable = d;
                                }

                                @Override
                                public void onNext(Integer value) {
                                    handleLikeResult(value);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }

                                void handleLikeResult(int value) {
                                    // Restored before sending, so like events from the bus update
                                    // the icon again.
                                    likeReady = true;
                                    sendVoiceLike(value);
                                }
                            });

                    sendVoiceLike(doLike ? 1 : 0);
                    likeReady = true;
                } else {
                   // Cleared until the debounced value is delivered in handleLikeResult.
                   likeReady = false;
                   likeSubject.onNext(doLike ? 1 : 0);
                }
            }
        }
    }

    @Override
    public void playOrPauseVoice() {
        // Toggles the player only when the shared list is playing this exact voice. Otherwise the
        // voice is selected and started, and the matching play or pause click is reported with the
        // scene name.
        if(isCurrentVoicePlaying(currentVoiceId)) {
            playOrPause2();
            if (view != null) {
                PrivateRadioTracker.reportClassicPauseClick(view.getContext(), view.getCurrentSceneName(), currentVoiceId);
            }
        } else {
            playVoice(currentVoiceId, currentSceneId, true);
            if (view != null) {
                PrivateRadioTracker.reportClassicPlayClick(view.getContext(), view.getCurrentSceneName(), currentVoiceId);
            }
        }
    }

    private void playOrPause2() {
        ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
    }

    /**
     * True only when both hold: the played voice has this id, and the service reports playing.
     */
    private boolean isCurrentVoicePlaying(long voiceId) {
        // 确认播放列表不为空，且正在播放的音频id跟传入的相同
        ensurePlayListService();
        Voice voice = playListService.getVoicePlayListManager().getPlayedVoice();
        return (null != voice && voice.voiceId == voiceId) && playListService.isPlaying();
    }

    /**
     * Looks up, on first use, the same service the constructor registered with.
     */
    private void ensurePlayListService() {
        if(playListService == null) {
            playListService = ServiceLocator.VoiceServices.playListManager;
        }
    }

    /**
     * Deletions and play order changes do not affect this screen.
     */
    @Override
    public void onDeleteVoice(long voiceId, long diffGroupId) {
    }

    @Override
    public void onPlayOrderChanged(int newType) {

    }

    /**
     * A group change is shown only for the current scene and only when the played voice differs
     * from the one already shown.
     */
    @Override
    public void fireGroupChange(boolean isEndOfList, long groupId, Voice playedVoice, String playSource, int triggerType) {
        LzLogger.log((Object) "[privateRadio], fireGroupChange");
        if (groupId == currentSceneId && currentVoiceId != playedVoice.voiceId) {
            renderVoice(playedVoice);
        }
    }

    @Override
    public void onUserIntervalListExpanded(long userId, boolean haveNext, boolean havePrev) {

    }

    /**
     * Filters on the list's group id rather than the voice id, so even the same voice is rendered
     * again when it belongs to the current scene.
     */
    @Override
    public void fireVoiceChange(boolean autoPlay, Voice playedVoice, int triggerType) {
        if (PlayListManager.getPlayList().getGroupId() == currentSceneId) {
            renderVoice(playedVoice);
        }
    }

    /**
     * The current voice id is set at once. The jockey's UserPlus is then read from local storage
     * through RxDB before rendering. Without a stored user the info panel is not redrawn, but the
     * like state is still refreshed.
     */
    private void renderVoice(final Voice voice) {
        if (view == null || voice == null) {
            return;
        }
        setCurrentVoiceId(voice.voiceId);
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {

            @Override
            public Object getData() {
                return loadUser();
            }

            @Override
            public void onSucceed(Object object) {
                bindUser((UserPlus) object);
            }

            @Override
            public void onFail() {

            }

            UserPlus loadUser() {
                return UserPlusStorage.getInstance().getByUserId(voice.jockeyId);
            }

            void bindUser(UserPlus userPlus) {
                String text = getCommentCountText(voice);
                if (userPlus != null && userPlus.user != null) {
                    view.renderVoiceInfo(userPlus, userPlus.user.name, voice.name, text);
                }
                updateLikeState(voice.voiceId);
            }
        });
    }

    /**
     * Acts only when the next button is hidden: it shows the button and, if the last nextVoice
     * found more voices, advances at most once per 3 s. For example, with lastNextVoiceTime 10000,
     * a call at 12500 is skipped (2500 is not over 3000) and one at 13001 advances.
     */
    private void refreshNextVoice() {
        if(view != null && !view.isNextVoiceButtonShowing()) {
            view.showNextVoiceButton();
            //自动播放下一个
            long currentTime = System.currentTimeMillis();
            if(nextVoiceAvailable && currentTime - lastNextVoiceTime > 3 * 1000) {
                nextVoice();
                lastNextVoiceTime = currentTime;
            }
        }
    }

    /**
     * Falls back to the plain comment label when there is no extra property or the count is 0 or
     * below. For example, 1500 gives "999+" and 42 gives "42".
     */
    @NotNull
    private String getCommentCountText(Voice voice) {
        String text = AppResources.getString(R.string.voice_private_radio_comment);
        if (voice.exProperty != null) {
            if (voice.exProperty.commentCount > 999) {
                text = "999+";
            } else if (voice.exProperty.commentCount > 0) {
                text = String.valueOf(voice.exProperty.commentCount);
            }
        }
        return text;
    }

    /**
     * Same rules as the Voice overload, applied to the protobuf voice from the network response.
     */
    private String getCommentCountText(LZModelsPtlbuf.voice voice) {
        String text = AppResources.getString(R.string.voice_private_radio_comment);
        if (voice.hasExProperty()) {
            int commentCount = voice.getExProperty().getCommentCount();
            if (commentCount > 999) {
                text = "999+";
            } else if (commentCount > 0) {
                text = String.valueOf(commentCount);
            }
        }
        return text;
    }

    /**
     * Reads the voice and its jockey from the local database through RxDB and renders them only
     * when both are found.
     */
    private void loadCachedVoice(final long voiceId) {
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {

            @Override
            public Object getData() {
                return loadData();
            }

            @Override
            public void onSucceed(Object object) {
                bindCachedVoice((Object[]) object);
            }

            @Override
            public void onFail() {

            }

            Object[] loadData() {
                Voice voice;
                UserPlus userPlus;
                // Slot 0 holds the voice and slot 1 its jockey. Both stay null when the voice is
                // not stored.
                Object[] result = new Object[2];

                voice = VoiceDao.getInstance().getVoice(voiceId);
                if (voice != null) {
                    result[0] = voice;
                    userPlus = UserPlusStorage.getInstance().getByUserId(voice.jockeyId);
                    result[1] = userPlus;
                }
                return result;
            }

            void bindCachedVoice(Object[] object) {
                Voice voice = null;
                UserPlus userPlus = null;
                if (object != null && object.length > 0) {
                    voice = (Voice) object[0];
                }
                if (object != null && object.length > 1) {
                    userPlus = (UserPlus) object[1];
                }

                // Both records are required; otherwise the view is left unchanged and only an
                // error is logged.
                if (voice != null && userPlus != null) {
                    //DJ name
                    String djName = voice.jockeyName;
                    if (StringUtils2.isEmpty(djName)) {
                        if (userPlus.user != null && userPlus.user.name != null) {
                            djName = userPlus.user.name;
                        }
                    }
                    LzLogger.info((Object) ("xcl privateRadio jockeyName from cache is :" + djName));
                    //评论数字
                    String text = getCommentCountText(voice);
                    view.renderVoiceInfo(userPlus, djName, voice.name, text);
                    updateLikeState(voice.voiceId);
                } else {
                    LzLogger.error("xcl privateRadio getVoice or userPlus failed !! ");
                }
            }
        });
    }

    //更新就爱状态
    private void updateLikeState(final long voiceId) {
        // Logged-out users always see not liked. Otherwise the current user's relation is read
        // from local storage, and the voice counts as liked only when the relation has the flag
        // and it is set. A failed read renders not liked.
        if (view != null) {
            if (SystemUtils.isLoginSession()) {
                RxDB.fetchData(new RxDB.RxGetDBDataListener() {

                    @Override
                    public Object getData() {
                        return loadRelation();
                    }

                    @Override
                    public void onSucceed(Object object) {
                        applyLikeState((UserVoiceRelation) object);
                    }

                    @Override
                    public void onFail() {
                        view.renderLikeState(false);
                    }

                    UserVoiceRelation loadRelation() {
                        return UserVoiceRelationStorage.getInstance().findRelationForCurrentUser(voiceId);
                    }

                    void applyLikeState(UserVoiceRelation relation) {
                        boolean like = false;
                        if (relation != null && relation.hasUserLiked() && relation.isUserLiked()) {
                            like = true;
                        }
                        view.renderLikeState(like);
                    }
                });
            } else {
                view.renderLikeState(false);
            }
        }
    }

    /**
     * Dereferences view without a check, so it relies on view being set.
     */
    @Override
    public Context getObserverContext() {
        return view.getContext();
    }

    @Override
    public void onNotify(String key, Object value) {
        // After login, the current voice's info is fetched from the server and the like icon is
        // set from the relation flag in the response, replacing the logged-out state.
        if ("notifiLoginOk".equals(key) ) {
            VoiceBusinessScenes.getInstance().requestVoiceInfo(currentVoiceId, 1L).bindActivity(view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo>>() {

                @Override
                public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo> sceneResult) {
                    if (sceneResult != null && sceneResult.getResponse() != null) {
                        LZPodcastBusinessPtlbuf.ResponseVoiceInfo voiceInfo = sceneResult.getResponse();
                        if (voiceInfo.hasRelation()) {
                            boolean like = UserVoiceRelation.isUserLike(voiceInfo.getRelation().getFlag());
                            if(view != null) {
                                view.renderLikeState(like);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * A list expansion brings the next button back through refreshNextVoice.
     */
    @Override
    public void onPlayVoiceListExpanded(long addCount) {
        refreshNextVoice();
    }

    /**
     * Fire-and-forget: the request is subscribed with no observer, so its result and errors are
     * not handled here. Callers pass 1 to like and 0 to unlike.
     */
    private void sendVoiceLike(int action) {
        // The voice id is the one recorded when the user tapped, so a toggle sent through
        // likeSubject goes to the voice it was made for.
        long voiceId = likeVoiceId;
        VoiceBusinessScenes.getInstance().requestVoiceLikeOperateManage(voiceId, action)
                .bindActivity(view, ActivityEvent.DESTROY).execute().subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoiceLikeOperation(IdIndexPair idIndexPair) {
        // Ignored while a debounced toggle is pending or when the event is for another voice. A
        // position of 1 renders liked.
        if(likeReady && idIndexPair.voiceId == currentVoiceId) {
            view.renderLikeState(idIndexPair.position == 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyNetConnStateAndRefresh(PositionHolder valueHolder) {
        // Only a value of 1 acts. Without a visible voice panel the whole scene list is reloaded.
        // With one, the next and play buttons are restored and playback is toggled on if the
        // player is not playing.
        LzLogger.info((Object) "xcl privateRadio onEventNotifyNetConnStateAndRefresh");
        if (view == null || valueHolder == null || valueHolder.value == null) {
            return;
        }
        if (valueHolder.value.getValue() == 1 && !view.ifVoiceInfoShowing()) {
            loadSceneList();
        } else if (valueHolder.value.getValue() == 1 && view.ifVoiceInfoShowing()) {
            refreshNextVoice();
            view.showPlayOrPauseButton();
            if (!PlayListManager.isPlaying()) {
                ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentUpdateEventBus(CommentCountChangeEvent event) {
        // Applies only to the current voice, and negative counts are ignored. Unlike
        // getCommentCountText, a count of 0 gives an empty string rather than the label; 1200
        // gives "999+".
        if (event != null && view != null && event.id == currentVoiceId) {
            int  count = event.commentCount;
            if (count >= 0) {
                String countText = "";
                if (count > 999) {
                    countText = "999+";
                } else if (count > 0) {
                    countText = String.valueOf(count);
                }
                view.setCommentCount(countText);
            }
        }
    }

}
