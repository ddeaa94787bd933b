/*
 * Declares the social module's entry points. Protobuf-backed requests come back as a
 * SceneObservable or an RxJava Observable, and game URIs and game push payloads have their own
 * handlers. Factories return Intents and a Fragment that open social and voice-room screens.
 */
package com.dorvinia.lizhifm.common.base.router.provider.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

import io.reactivex.Observable;

public interface ISocialModuleService extends IBaseService {

    SceneObservable<LZSNSBusinessPtlbuf.ResponseGetUserDoingThings> getObsGetUserDoingThingsScene(long uid);

    int getOpForSendGameEmotion(int sex);

    Observable<LZGamePtlbuf.ResponseKaraokeOperationActivities> requestKaraokeOperation(long groupId);

    void handleGameUri(Activity activity, Uri data);

    /**
     * The push arrives as an int operation code plus its raw body bytes; turning the bytes into a
     * message is left to the implementation.
     */
    void handleGamePush(int operation, byte[] body);

    Intent getLZPaiPartyActivityIntent(Context context);

    /**
     * Overload of the Context-only version that also passes scene, source and postType.
     */
    Intent getLZPaiPartyActivityIntent(Context context, String scene, String source, int postType);

    Intent getSocialPartyActivityIntent(Context context);

    Intent getVoiceRoomListActivityIntent(Context context, int type);

    /**
     * Overload of the two-argument version that adds a title and a scene.
     */
    Intent getVoiceRoomListActivityIntent(Context context, String title, String scene, int type);

    Fragment getSocialPartyFragment();

}
