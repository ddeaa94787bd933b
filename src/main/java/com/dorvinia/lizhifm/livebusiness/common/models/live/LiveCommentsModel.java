/*
 * Fetches a live broadcast's comments over the shared net core and hands the protobuf response to
 * a BaseObserver through an RxJava Observable. Nothing happens until the Observable is subscribed.
 * At that point any scene still held in `request` is cancelled, a new scene is built, a one-shot
 * end listener for op id 4642 is registered, and the scene is sent. The listener emits the
 * response only when the end belongs to its own scene, the scene matches, and the response carries
 * an rcode. `request` is the one piece of state shared across calls, so a new call replaces an
 * in-flight one.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.LoggingSceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.common.component.LuckBagMsgNoticeComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.ITLiveBroadcastCommentsScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class LiveCommentsModel extends BaseModel implements LuckBagMsgNoticeComponent.IModel {

    /**
     * Holds the most recently sent comments scene, so the next subscription can cancel it before
     * starting its own.
     */
    private ITLiveBroadcastCommentsScene request;

    @Override
    public void requestLiveBroadcastComments(long liveId, String extra, BaseObserver<LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments> observer) {

        // The send happens inside the create block, so it runs per subscription rather than when
        // this method builds the Observable.
        Observable<LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments> liveBroadcastComments
                = Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments> emitter) throws Exception {
                // Cancels the previous scene first, so that two overlapping requests do not both
                // deliver results.
                cancelScene(request);
                request = new ITLiveBroadcastCommentsScene(liveId, extra);
                // Captured in a final local because a later call may reassign `request` before
                // this scene ends. Comparing against the field would let this listener accept the
                // newer scene.
                final ITLiveBroadcastCommentsScene currentScene = request;
                LoggingSceneLifeCycle listener = new LoggingSceneLifeCycle(request, LiveCommentsModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // Ends of any other scene under op 4642, including a newer one from a
                        // later call, are ignored and leave this listener registered.
                        if (scene != currentScene) {
                            return;
                        }
                        if (matchesScene(errType, errCode, scene)) {
                            LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments response =
                                    ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveBroadcastCommentsScene) ((ITLiveBroadcastCommentsScene) scene).packet.getResponse()).response;
                            // A null response, or one without an rcode, completes with no onNext,
                            // so the observer sees completion but no value.
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            // A failed or non-matching end completes the stream unless the
                            // subscriber has already disposed.
                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                            }
                        }
                        // Unregisters after its own scene's end, success or not, so this one-shot
                        // listener never handles a later scene sent under the same op id.
                        NetworkState.getNetCore().removeNetSceneEndListener(4642, this);
                    }
                };

                // Registered before send, so the end cannot arrive ahead of the listener.
                NetworkState.getNetCore().addNetSceneEndListener(4642, listener);
                NetworkState.getNetCore().send(request);
            }
        });

        subscribe(liveBroadcastComments , observer);
    }
}
