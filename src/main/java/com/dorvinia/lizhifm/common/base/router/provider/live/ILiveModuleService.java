/*
 * Declares the live module's entry points: starting the live studio screen or building its Intent,
 * and the key strings, activity name and player service class it exposes. It also covers
 * animation-effect pack requests and downloads.
 */
package com.dorvinia.lizhifm.common.base.router.provider.live;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

import java.util.List;

public interface ILiveModuleService extends IBaseService {
    void resetITAnimEffectPaksScene();

    /**
     * Takes no argument and returns nothing, unlike the host service's
     * sendAnimEffectPaksScene(long), which returns an AnimEffect.
     */
    void sendAnimEffectPaksScene();

    String getLiveStudioActivityName();

    void startLivestudioActivity(Context context,long liveId);

    String getLiveIdKey();

    String getRadioIdKey();

    void startLivestudioActivity(Context context, long liveId, long liveRadioId);

    /**
     * Takes the same arguments as the three-argument startLivestudioActivity but returns the
     * Intent to the caller instead of starting it.
     */
    Intent getIntent(Context context, long liveId, long liveRadioId);

    Class<?> getPlayerServiceClass();

    void downloadAnimEffectList(List<AnimEffect> effectList);

    void startToTarotActivity(Context context, int id);
}
