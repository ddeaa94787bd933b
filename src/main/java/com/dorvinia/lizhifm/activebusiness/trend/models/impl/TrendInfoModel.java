/*
 * Exposes trend operations as RxJava Observables: network requests for reporting, deleting,
 * liking, commenting, listing shares and sending messages, plus synchronous cache reads and one
 * database lookup. Each network method returns a cold Observable. Its subscribe builds a scene,
 * registers a SceneLifeCycle end listener under a fixed scene-type key, and sends the scene. That
 * listener then emits the parsed protobuf response, completes empty or errors, and removes itself.
 * Every network method except likeTrendComment first cancels the scene held in its own field, so a
 * new subscription replaces an in-flight request of the same kind. likeTrendComment instead skips
 * sending while its previous scene is unfinished.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.impl;

import com.google.protobuf.ByteString;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.activebusiness.trend.contracts.TrendInfoConstract;
import com.dorvinia.lizhifm.activebusiness.trend.models.cache.SortedTrendCache;
import com.dorvinia.lizhifm.activebusiness.trend.models.cache.TrendCache;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.DeleteTrendScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.LikeTrendCommentScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.LikeTrendScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.RemoveTrendCommentScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.SendTrendMsgScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.TrendCommentsScene;
import com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2.TrendShareListScene;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendComment;
import com.dorvinia.lizhifm.core.model.trend.TrendShare;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.FeedBackScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one scene field per request kind. Each field keeps the most recently created scene so the
 * next subscription of that kind can cancel it, or, for likeCommentScene, check whether it has
 * finished. logTag prefixes the debug log lines.
 */
@NBSInstrumented
public class TrendInfoModel extends BaseModel
        implements TrendInfoConstract.IModel {  private final String logTag = "TrendInfoModel";  private FeedBackScene reportScene;  private DeleteTrendScene deleteScene;  private TrendCommentsScene commentsScene;  private TrendShareListScene shareListScene;  private SendTrendMsgScene sendMsgScene;  private LikeTrendScene likeScene;  private LikeTrendCommentScene likeCommentScene;  private RemoveTrendCommentScene removeCommentScene;  /**
     * 举报动态或动态评论
     *
     * @param trendId        动态id，大于0时举报该动态
     * @param trendCommentId 评论id，trendId不大于0且本参数大于0时举报该评论
     */  @Override  public Observable<LZUserCommonPtlbuf.ResponseFeedBack> reportTrend(
            long trendId, long trendCommentId) {
        // The request body is built when reportTrend is called, not when the Observable is
        // subscribed, so every subscription to the same returned Observable reuses one body.
        LogUtils.debug("%s reportTrend trendId %s ", logTag, trendId);
        // Stays empty if putting a field throws. The JSONException is only logged, and the scene
        // is still created and sent with this empty body.
        String requestBody = "";
        try {
            JSONObject json = new JSONObject();
            // trendId takes precedence. With trendId 5 and trendCommentId 7, only type 9 and
            // trendId are put. With trendId 0 and trendCommentId 7, type 10 and trendCommentId are
            // put. If both are zero or negative, the object gets no fields.
            if (trendId > 0) {
                json.put("type", 9);
                json.put("trendId", trendId);
            } else if (trendCommentId > 0) {
                json.put("type", 10);
                json.put("trendCommentId", trendCommentId);
            }
            // Serialization goes through NBSJSONObjectInstrumentation.toString whenever json is a
            // JSONObject, which its declared type makes it here.
            if (!(json instanceof JSONObject)) {
                requestBody = json.toString();
            } else {
                requestBody = NBSJSONObjectInstrumentation.toString(json);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }

        // Copied into a final local because the anonymous subscriber below can only capture
        // effectively final variables, and requestBody is reassigned above.
        final String body = requestBody;
        // Nothing is sent until subscription. Each subscribe call runs the whole cancel, register
        // and send sequence again.
        return Observable.create(
                new ObservableOnSubscribe<LZUserCommonPtlbuf.ResponseFeedBack>() {
                    @Override  public void subscribe(final ObservableEmitter<LZUserCommonPtlbuf.ResponseFeedBack> emitter)
                            throws Exception {
                        // Cancels the scene left from the previous report subscription before the
                        // field is overwritten, so only the newest report stays in flight.
                        cancelScene(reportScene);
                        // The first argument is an empty string and the third is null; the JSON
                        // body is the only report data passed in.
                        reportScene = new FeedBackScene("", body, null);
                        // The listener is registered before send so the end callback cannot arrive
                        // before anyone listens. Key 8 must match the key used for removal below.
                        NetworkManager.getInstance()
                                .getNetworkClient()
                                .addNetSceneEndListener(8, new SceneLifeCycle(reportScene, TrendInfoModel.this) {
                                    @Override
                                    public void end(int sceneType, int errorCode, String errorMsg,
                                                    NetScene scene) {
                                        super.end(errorCode, errorCode, errorMsg, scene);
                                        // The response is read only when matchesScene accepts the
                                        // type, error code and scene; otherwise the error branch
                                        // runs.
                                        if (matchesScene(sceneType, errorCode, scene)) {
                                            // The scene's request holds a response object whose
                                            // responseFeedBack field carries the parsed protobuf.
                                            // Both casts assume the scene handed back is the
                                            // FeedBackScene sent above.
                                            LZUserCommonPtlbuf.ResponseFeedBack responseFeedBack =
                                                    ((com.dorvinia.lizhifm.network.response.FeedBackScene) ((FeedBackScene) scene).request
                                                            .getResponse()).responseFeedBack;
                                            // A missing response or one without an rcode counts as
                                            // no result: the subscriber sees completion with no
                                            // item rather than an error.
                                            if (responseFeedBack != null
                                                    && responseFeedBack.hasRcode()) {
                                                // onNext is followed at once by onComplete, so each
                                                // subscription yields at most one response.
                                                emitter.onNext(responseFeedBack);
                                                emitter.onComplete();
                                            } else {
                                                emitter.onComplete();
                                            }
                                        } else {
                                            // The error carries no message or cause. The
                                            // isDisposed check skips signalling after the
                                            // subscriber has disposed, where RxJava would
                                            // otherwise hand the error to RxJavaPlugins.
                                            if (!emitter.isDisposed()) {
                                                emitter.onError(new Throwable());
                                            }
                                        }
                                        // The listener removes itself after its first callback,
                                        // whatever branch ran, so listeners do not pile up across
                                        // subscriptions.
                                        NetworkManager.getInstance()
                                                .getNetworkClient()
                                                .removeNetSceneEndListener(8, this);
                                    }
                                });
                        // Sends the scene stored in the field; its end event reaches the listener
                        // registered above under key 8.
                        NetworkManager.getInstance().getNetworkClient().send(reportScene);
                    }
                });
    }  /**
     * 删除动态
     * @param trendId 动态id
     */  @Override  public Observable<LZCommonBusinessPtlbuf.ResponseDeleteTrend> deleteTrend(
            final long trendId, final boolean ifRead) {
        // ifRead is logged under the label unPublish and passed unchanged to DeleteTrendScene as
        // its second argument.
        LogUtils.debug("%s deleteTrend trendId %s unPublish %b", logTag, trendId, ifRead);
        return Observable.create(
                new ObservableOnSubscribe<LZCommonBusinessPtlbuf.ResponseDeleteTrend>() {
                    @Override  public void subscribe(final ObservableEmitter<LZCommonBusinessPtlbuf.ResponseDeleteTrend> emitter)
                            throws Exception {
                        // Same cancel-then-replace step as reportTrend, on deleteScene:
                        // resubscribing before an earlier delete ends cancels that delete.
                        cancelScene(deleteScene);
                        // A new DeleteTrendScene is built per subscription from the captured
                        // trendId and ifRead.
                        deleteScene = new DeleteTrendScene(trendId, ifRead);
                        NetworkManager.getInstance()
                                .getNetworkClient()
                                .addNetSceneEndListener(5124, new SceneLifeCycle(deleteScene, TrendInfoModel.this) {
                                    @Override
                                    public void end(int sceneType, int errorCode, String errorMsg,
                                                    NetScene scene) {
                                        super.end(errorCode, errorCode, errorMsg, scene);
                                        if (matchesScene(sceneType, errorCode, scene)) {
                                            // The parsed delete result is read from the response
                                            // object's response16 field.
                                            LZCommonBusinessPtlbuf.ResponseDeleteTrend responseDeleteTrend =
                                                    ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.DeleteTrendScene) ((DeleteTrendScene) scene).request
                                                            .getResponse()).response16;
                                            if (responseDeleteTrend != null
                                                    && responseDeleteTrend.hasRcode()) {
                                                emitter.onNext(responseDeleteTrend);
                                                emitter.onComplete();
                                            } else {
                                                emitter.onComplete();
                                            }
                                        } else {
                                            // Mismatch or failure signals a bare Throwable unless
                                            // the subscriber has already disposed.
                                            if (!emitter.isDisposed()) {
                                                emitter.onError(new Throwable());
                                            }
                                        }
                                        // Removal uses 5124, the same key the listener was added
                                        // under; a different key would leave it registered.
                                        NetworkManager.getInstance()
                                                .getNetworkClient()
                                                .removeNetSceneEndListener(5124, this);
                                    }
                                });
                        // Send follows registration here too, so the end event is never missed.
                        NetworkManager.getInstance().getNetworkClient().send(deleteScene);
                    }
                });
    }  /**
     * 请求动态评论数据
     * @param trendId 动态id
     */  @Override  public Observable<LZCommonBusinessPtlbuf.ResponseTrendComments> requestTrendCommentsFromNetWork(
            boolean isFriend, final long trendId, final long timestamp, int freshType, long respondId,
            int pullType) {
        // isFriend, freshType, respondId and pullType are not declared final but are never
        // reassigned, so the anonymous class can still capture them.
        return Observable.create(
                new ObservableOnSubscribe<LZCommonBusinessPtlbuf.ResponseTrendComments>() {
                    @Override
                    public void subscribe(final ObservableEmitter<LZCommonBusinessPtlbuf.ResponseTrendComments> emitter) {
                        cancelScene(commentsScene);
                        // A constant 10 is passed between timestamp and freshType. The other
                        // arguments are forwarded in the method's own order.
                        commentsScene = new TrendCommentsScene(isFriend, trendId, timestamp,
                                10, freshType, respondId,
                                pullType);
                        // Listener registration and its later removal both use key 5126.
                        NetworkManager.getInstance()
                                .getNetworkClient()
                                .addNetSceneEndListener(5126, new SceneLifeCycle(commentsScene, TrendInfoModel.this) {
                                    @Override
                                    public void end(int sceneType, int errorCode, String errorMsg,
                                                    NetScene scene) {
                                        super.end(errorCode, errorCode, errorMsg, scene);
                                        if (matchesScene(sceneType, errorCode, scene)) {
                                            // response23 holds the parsed comments response.
                                            LZCommonBusinessPtlbuf.ResponseTrendComments response =
                                                    ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendCommentsScene) ((TrendCommentsScene) scene).request
                                                            .getResponse()).response23;
                                            // A missing or rcode-less response completes without
                                            // an item, as in the other requests.
                                            if (response != null && response.hasRcode()) {
                                                emitter.onNext(response);
                                                emitter.onComplete();
                                            } else {
                                                emitter.onComplete();
                                            }
                                        } else {
                                            if (!emitter.isDisposed()) {
                                                emitter.onError(new Throwable());
                                            }
                                        }
                                        // Self-removal after the first callback keeps one listener
                                        // per comments request.
                                        NetworkManager.getInstance()
                                                .getNetworkClient()
                                                .removeNetSceneEndListener(5126, this);
                                    }
                                });
                        NetworkManager.getInstance().getNetworkClient().send(commentsScene);
                    }
                });
    }  @Override  public List<TrendComment> requestTopCommentsFromCache(final long trendId) {
        // Synchronous read with no network call: the top-comments list is whatever
        // TrendCache.getSubTrends holds for this trendId.
        return TrendCache.getInstance().getSubTrends(trendId);
    }  @Override  public List<TrendComment> requestLatestCommentsFromCache(final long trendId) {
        // Latest comments come from TrendCache.getMainTrends, the counterpart of the read above,
        // again without touching the network.
        return TrendCache.getInstance().getMainTrends(trendId);
    }  @Override  public List<TrendShare> requestTrendSharesFromCache(final long trendId) {
        // Shares are read from SortedTrendCache rather than TrendCache. The list is returned as
        // the cache holds it.
        return SortedTrendCache.getInstance().getTrends(trendId);
    }  @Override  public Observable<LZCommonBusinessPtlbuf.ResponseTrendShareList> requestTrendShareList(
            final int freshType, final long trendId, final long timestamp) {
        // Uses the same sequence: cancel, register on 5139, send, and self-remove after one
        // callback.
        return Observable.create(
                new ObservableOnSubscribe<LZCommonBusinessPtlbuf.ResponseTrendShareList>() {
                    @Override
                    public void subscribe(
                            final ObservableEmitter<LZCommonBusinessPtlbuf.ResponseTrendShareList> emitter) {
                        cancelScene(shareListScene);
                        // Arguments are reordered relative to the signature: trendId, a constant
                        // 10, timestamp, then freshType.
                        shareListScene = new TrendShareListScene(trendId,
                                10, timestamp, freshType);
                        NetworkManager.getInstance()
                                .getNetworkClient()
                                .addNetSceneEndListener(5139, new SceneLifeCycle(shareListScene, TrendInfoModel.this) {
                                    @Override
                                    public void end(int sceneType, int errorCode, String errorMsg,
                                                    NetScene scene) {
                                        super.end(errorCode, errorCode, errorMsg, scene);
                                        if (matchesScene(sceneType, errorCode, scene)) {
                                            // response26 holds the parsed share list.
                                            LZCommonBusinessPtlbuf.ResponseTrendShareList response =
                                                    ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendShareListScene) ((TrendShareListScene) scene).request
                                                            .getResponse()).response26;
                                            if (response != null && response.hasRcode()) {
                                                emitter.onNext(response);
                                                emitter.onComplete();
                                            } else {
                                                emitter.onComplete();
                                            }
                                        } else {
                                            if (!emitter.isDisposed()) {
                                                emitter.onError(new Throwable());
                                            }
                                        }
                                        NetworkManager.getInstance()
                                                .getNetworkClient()
                                                .removeNetSceneEndListener(5139, this);
                                    }
                                });
                        // Sent only after its listener is in place under 5139.
                        NetworkManager.getInstance().getNetworkClient().send(shareListScene);
                    }
                });
    }  @Override  public Observable<LZCommonBusinessPtlbuf.ResponseSendTrendMsg> sendTrendMessage(
            final int actionType,
            final ByteString target, final long revicerId) {
        // revicerId is forwarded as spelled. The request goes out under key 5128.
        return Observable.create(
                new ObservableOnSubscribe<LZCommonBusinessPtlbuf.ResponseSendTrendMsg>() {
                    @Override
                    public void subscribe(
                            final ObservableEmitter<LZCommonBusinessPtlbuf.ResponseSendTrendMsg> emitter) {
                        // Cancelling sendMsgScene means a second subscription while a first
                        // message is in flight cancels that first send.
                        cancelScene(sendMsgScene);
                        sendMsgScene =
                                new SendTrendMsgScene(actionType, target, revicerId);
                        NetworkManager.getInstance()
                                .getNetworkClient()
                                .addNetSceneEndListener(5128, new SceneLifeCycle(sendMsgScene, TrendInfoModel.this) {
                                    @Override
                                    public void end(int sceneType, int errorCode, String errorMsg,
                                                    NetScene scene) {
                                        super.end(errorCode, errorCode, errorMsg, scene);
                                        if (matchesScene(sceneType, errorCode, scene)) {
                                            // response21 holds the parsed send result.
                                            LZCommonBusinessPtlbuf.ResponseSendTrendMsg response =
                                                    ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SendTrendMsgScene) ((SendTrendMsgScene) scene).request
                                                            .getResponse()).response21;
                                            if (response != null && response.hasRcode()) {
                                                emitter.onNext(response);
                                                emitter.onComplete();
                                            } else {
                                                emitter.onComplete();
                                            }
                                        } else {
                                            if (!emitter.isDisposed()) {
                                                emitter.onError(new Throwable());
                                            }
                                        }
                                        // Removal key 5128 matches the registration key above.
                                        NetworkManager.getInstance()
                                                .getNetworkClient()
                                                .removeNetSceneEndListener(5128, this);
                                    }
                                });
                        NetworkManager.getInstance().getNetworkClient().send(sendMsgScene);
                    }
                });
    }  @Override  public Observable<Trend> requestTrendInfo(
            final boolean isFriend, final long trendId) {
        // Unlike the network methods, this reads the local database inside subscribe. The lookup
        // therefore runs on whatever scheduler the subscriber subscribes on, and nothing is
        // cancelled first.
        return Observable.create(
                new ObservableOnSubscribe<Trend>() {
                    @Override
                    public void subscribe(ObservableEmitter<Trend> emitter) throws Exception {
                        Trend trend = null;
                        // isFriend picks the source: the trend-like storage's getTrend for true,
                        // the trend storage's getTrendCard for false.
                        if (isFriend) {
                            trend = AppDbManager.getInstance().getDatabase().getTrendLikeStorage().getTrend(trendId);
                        } else {
                            trend = AppDbManager.getInstance().getDatabase().getTrendStorage().getTrendCard(trendId);
                        }
                        // A trend missing from the chosen storage produces completion with no
                        // item, not an error.
                        if (trend != null) {
                            emitter.onNext(trend);
                        }
                        // Completes in both cases, so subscribers always get a terminal event from
                        // this method.
                        emitter.onComplete();
                    }
                });
    }  @Override  public Observable<LZCommonBusinessPtlbuf.ResponseLikeTrend> likeTrend(final int actionType,
            final long trendId) {
        // actionType is logged as the operation and passed to LikeTrendScene unchanged.
        LogUtils.debug("%s likeTrend operation %s trendId %s ", logTag, actionType, trendId);
        return Observable.create(
                new ObservableOnSubscribe<LZCommonBusinessPtlbuf.ResponseLikeTrend>() {
                    @Override
                    public void subscribe(
                            final ObservableEmitter<LZCommonBusinessPtlbuf.ResponseLikeTrend> emitter) {
                        // Cancels the previous like request, so repeated subscriptions leave only
                        // the last one in flight.
                        cancelScene(likeScene);
                        likeScene = new LikeTrendScene(actionType, trendId);
                        NetworkManager.getInstance()
                                .getNetworkClient()
                                .addNetSceneEndListener(5130, new SceneLifeCycle(likeScene, TrendInfoModel.this) {
                                    @Override
                                    public void end(int sceneType, int errorCode, String errorMsg,
                                                    NetScene scene) {
                                        super.end(errorCode, errorCode, errorMsg, scene);
                                        if (matchesScene(sceneType, errorCode, scene)) {
                                            // response17 holds the parsed like result.
                                            LZCommonBusinessPtlbuf.ResponseLikeTrend response =
                                                    ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.LikeTrendScene) ((LikeTrendScene) scene).request
                                                            .getResponse()).response17;
                                            if (response != null && response.hasRcode()) {
                                                emitter.onNext(response);
                                                emitter.onComplete();
                                            } else {
                                                emitter.onComplete();
                                            }
                                        } else {
                                            if (!emitter.isDisposed()) {
                                                emitter.onError(new Throwable());
                                            }
                                        }
                                        // Self-removal on key 5130 ends this listener after one
                                        // callback.
                                        NetworkManager.getInstance()
                                                .getNetworkClient()
                                                .removeNetSceneEndListener(5130, this);
                                    }
                                });
                        NetworkManager.getInstance().getNetworkClient().send(likeScene);
                    }
                });
    }  @Override  public Observable<LZActiveBusinessPtlbuf.ResponseLikeTrendComment> likeTrendComment(
            final int actionType, final long trendId,
            final long trendCommentId) {
        LogUtils.debug("%s likeTrendComment operation %s trendId %s commentId %s ", logTag,
                actionType, trendId, trendCommentId);
        // Unlike the other network methods, this never cancels an earlier request; it relies on
        // the guard inside subscribe.
        return Observable.create(
                new ObservableOnSubscribe<LZActiveBusinessPtlbuf.ResponseLikeTrendComment>() {
                    @Override
                    public void subscribe(
                            final ObservableEmitter<LZActiveBusinessPtlbuf.ResponseLikeTrendComment> emitter)
                            throws Exception {
                        // 上一次请求结束前不重复发送
                        if (likeCommentScene == null || likeCommentScene.isFinished()) {
                            // When likeCommentScene exists and is not finished, subscribe returns
                            // without sending or emitting, so that subscriber receives neither an
                            // item nor completion.
                            likeCommentScene =
                                    new LikeTrendCommentScene(actionType, trendId, trendCommentId);
                            // Registered under key 7168, which the end callback also uses to
                            // remove it.
                            NetworkManager.getInstance()
                                    .getNetworkClient()
                                    .addNetSceneEndListener(7168, new SceneLifeCycle(likeCommentScene,
                                            TrendInfoModel.this) {
                                        @Override
                                        public void end(int sceneType, int errorCode,
                                                        String errorMsg, NetScene scene) {
                                            super.end(errorCode, errorCode, errorMsg, scene);
                                            if (matchesScene(sceneType, errorCode, scene)) {
                                                // response18 holds the parsed comment-like result.
                                                LZActiveBusinessPtlbuf.ResponseLikeTrendComment response =
                                                        ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.LikeTrendCommentScene) ((LikeTrendCommentScene) scene).request
                                                                .getResponse()).response18;
                                                if (response != null && response.hasRcode()) {
                                                    emitter.onNext(response);
                                                    emitter.onComplete();
                                                } else {
                                                    emitter.onComplete();
                                                }
                                            } else {
                                                if (!emitter.isDisposed()) {
                                                    emitter.onError(new Throwable());
                                                }
                                            }
                                            NetworkManager.getInstance()
                                                    .getNetworkClient()
                                                    .removeNetSceneEndListener(7168, this);
                                        }
                                    });
                            // Sending happens only inside the guard, together with listener
                            // registration, so a skipped subscription adds no listener.
                            NetworkManager.getInstance().getNetworkClient().send(likeCommentScene);
                        }
                    }
                });
    }  @Override  public Observable<LZCommonBusinessPtlbuf.ResponseRemoveTrendComment> removeTrendComment(
            final long trendId, final long trendCommentId) {
        // Same sequence with the comment-removal scene: cancel, register on 5129, send,
        // self-remove.
        return Observable.create(
                new ObservableOnSubscribe<LZCommonBusinessPtlbuf.ResponseRemoveTrendComment>() {
                    @Override
                    public void subscribe(
                            final ObservableEmitter<LZCommonBusinessPtlbuf.ResponseRemoveTrendComment> emitter)
                            throws Exception {
                        // A new removal subscription cancels any removal still in flight, even one
                        // for a different comment.
                        cancelScene(removeCommentScene);
                        removeCommentScene =
                                new RemoveTrendCommentScene(trendId, trendCommentId);
                        NetworkManager.getInstance()
                                .getNetworkClient()
                                .addNetSceneEndListener(5129, new SceneLifeCycle(removeCommentScene,
                                        TrendInfoModel.this) {
                                    @Override
                                    public void end(int sceneType, int errorCode, String errorMsg,
                                                    NetScene scene) {
                                        super.end(errorCode, errorCode, errorMsg, scene);
                                        if (matchesScene(sceneType, errorCode, scene)) {
                                            // response19 holds the parsed removal result.
                                            LZCommonBusinessPtlbuf.ResponseRemoveTrendComment response =
                                                    ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.RemoveTrendCommentScene) ((RemoveTrendCommentScene) scene).request
                                                            .getResponse()).response19;
                                            if (response != null && response.hasRcode()) {
                                                emitter.onNext(response);
                                                emitter.onComplete();
                                            } else {
                                                emitter.onComplete();
                                            }
                                        } else {
                                            if (!emitter.isDisposed()) {
                                                emitter.onError(new Throwable());
                                            }
                                        }
                                        NetworkManager.getInstance()
                                                .getNetworkClient()
                                                .removeNetSceneEndListener(5129, this);
                                    }
                                });
                        // The end event for this send reaches the listener just registered under
                        // 5129.
                        NetworkManager.getInstance().getNetworkClient()
                                .send(removeCommentScene);
                    }
                });
    }
}
