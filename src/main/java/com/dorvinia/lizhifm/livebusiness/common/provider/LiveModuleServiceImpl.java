/*
 * Lets the rest of the app open live studio and tarot screens and reach live-module classes and
 * keys without linking to them directly. It also forwards animation-effect work: clearing and
 * refreshing the effect scene through SceneManager, and queuing effect downloads on
 * EffectDownloader. Every method forwards to a static factory, a singleton or a constant and keeps
 * no state.
 */
package com.dorvinia.lizhifm.livebusiness.common.provider;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveModuleService;
import com.dorvinia.lizhifm.common.base.utils.EffectDownloader;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.scene.SceneManager;
import com.dorvinia.lizhifm.livebusiness.common.views.activity.TarotActivity;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.liveplayer.services.LivePlayerService;

import java.util.List;

public class LiveModuleServiceImpl implements ILiveModuleService {

    @Override
    public void startLivestudioActivity(Context context, long mProgramId, long mRadioId) {
        LiveStudioActivity.start(context,mProgramId, mRadioId);
    }

    @Override
    public void startLivestudioActivity(Context context, long mProgramId) {
        LiveStudioActivity.start(context,mProgramId);
    }


    @Override
    public void startToTarotActivity(Context context,int fromLive) {
        // The context starts the intent directly, so the caller's context must be able to start
        // activities.
        Intent intent  = TarotActivity.intentFor(context,fromLive);
        context.startActivity(intent);
    }

    @Override
    public Intent getIntent(Context context, long mProgramId, long radioId) {
        // Builds the same studio intent that the three-argument start method opens, without
        // starting it.
        return LiveStudioActivity.intentFor(context, mProgramId, radioId);
    }

    @Override
    public Class<?> getPlayerServiceClass() {
        return LivePlayerService.class;
    }

    @Override
    public String getLiveStudioActivityName() {
        return LiveStudioActivity.class.getName();
    }

    /**
     * Extra key under which the studio reads the id passed as mProgramId, which this interface
     * calls the live id.
     */
    @Override
    public String getLiveIdKey() {
        return "key_program_id";
    }

    @Override
    public String getRadioIdKey() {
        return "key_radio_id";
    }

    @Override
    public void resetITAnimEffectPaksScene() {
        SceneManager.getInstance().clearScene();
    }

    @Override
    public void sendAnimEffectPaksScene() {
        SceneManager.getInstance().refreshScene();
    }

    @Override
    public void downloadAnimEffectList(List<AnimEffect> effects) {
        EffectDownloader.getInstance().enqueue(effects);
    }


}
