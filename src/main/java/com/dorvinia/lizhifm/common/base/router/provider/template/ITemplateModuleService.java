/*
 * Declares template-module entry points: Intents for the template detail player and the audio
 * square screen, and a call that shows a publish-success dialog on a given Activity.
 */
package com.dorvinia.lizhifm.common.base.router.provider.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface ITemplateModuleService extends IBaseService {

    Intent getTemplateDetailPlayerIntent(Context context, long templateWaveBandId);

    Intent getAudioSquareActivityIntent(Context context, long showId);

    void showYXSOpusPublishSuccessDialog(Activity activity, long userId, boolean canPlay, long opusId, String name, String title, String sourceId, long jockeyId);
}
