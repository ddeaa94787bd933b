/*
 * Implements the social module service as a facade: each method hands its arguments to one helper
 * in this module. The helpers cover user activity scenes, game push dispatch, intents for the room
 * list and party home pages, deep links, emotion opcodes, the party fragment and the karaoke
 * request. The class keeps no state, so all of its behaviour comes from those delegates.
 */
package com.dorvinia.lizhifm.socialbusiness.common.routerimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleService;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SocialSceneService;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.DeepLinkHandler;
import com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.GamePushDispatcher;
import com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.KaraokeActivityApi;
import com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.OpcodeMapper;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.LZPaiHomePageActivity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomListActivity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.fragments.LZPaiPartyFragment;

public class SocialModuleService implements ISocialModuleService {
    @Override
    public SceneObservable<LZSNSBusinessPtlbuf.ResponseGetUserDoingThings> getObsGetUserDoingThingsScene(long userId) {
        return SocialSceneService.getInstance().getUserDoingThings(userId);
    }

    @Override
    public void handleGamePush(int opcode, byte[] data) {
        // The opcode and the raw payload bytes are passed to GamePushDispatcher unparsed.
        GamePushDispatcher.dispatchPush(opcode, data);
    }


    @Override
    public Intent getVoiceRoomListActivityIntent(Context context, int type) {
        return VoiceRoomListActivity.intentFor(context, type);

    }

    @Override
    public Intent getVoiceRoomListActivityIntent(Context context, String favoredIcon, String createdIcon, int type) {
        return VoiceRoomListActivity.intentFor(context, favoredIcon, createdIcon, type);
    }

    @Override
    public Intent getSocialPartyActivityIntent(Context context) {
        return LZPaiHomePageActivity.intentFor(context);
    }

    @Override
    public Intent getLZPaiPartyActivityIntent(Context context) {
        return LZPaiHomePageActivity.intentFor(context);
    }

    @Override
    public Intent getLZPaiPartyActivityIntent(Context context, String title, String entranceImageUrl, int tabId) {
        return LZPaiHomePageActivity.intentFor(context, title, entranceImageUrl, tabId);
    }



    @Override
    public void handleGameUri(Activity activity, Uri uri) {
        DeepLinkHandler.handleVoiceRoomUri(activity, uri);
    }

    @Override
    public int getOpForSendGameEmotion(int opcode) {
        return OpcodeMapper.mapReplyOpcode(opcode);
    }

    @Override
    public Fragment getSocialPartyFragment() {
        return LZPaiPartyFragment.newInstance();
    }

    @Override
    public io.reactivex.Observable<LZGamePtlbuf.ResponseKaraokeOperationActivities> requestKaraokeOperation(long userId) {
        return KaraokeActivityApi.fetchKaraokeActivities(userId);
    }
}
