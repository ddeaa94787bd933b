/*
 * Opens the template module's screens and publish dialog for other modules through
 * ITemplateModuleService.
 */
package com.dorvinia.lizhifm.template.common.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorvinia.lizhifm.common.base.router.provider.template.ITemplateModuleService;
import com.dorvinia.lizhifm.template.common.base.analytics.EventTracker;
import com.dorvinia.lizhifm.template.common.views.activitys.AudioSquareActivity;
import com.dorvinia.lizhifm.template.common.views.activitys.TemplateDetailPlayerActivity;
import com.dorvinia.lizhifm.template.common.views.dialogs.PublishShareDialog;

public class TemplateModuleServiceImpl implements ITemplateModuleService {


  @Override
  public Intent getAudioSquareActivityIntent(Context context, long tabId) {
    // Records the hub click with position 3, sent as {"position":3}, before building the intent.
    EventTracker.track(context, "EVENT_RECORD_SCRIPTHUB_CLICK", "position", 3);
    return AudioSquareActivity.intentFor(context, tabId);
  }

  @Override public Intent getTemplateDetailPlayerIntent(Context context, long templateId) {
    // Only builds the intent; unlike the square intent, no event is tracked.
    return TemplateDetailPlayerActivity.intentFor(context, templateId);
  }

  @Override
  public void showYXSOpusPublishSuccessDialog(Activity activity, long publishOpusId, boolean setSessionShareTime,
      long relateModelId, String bgImage, String date, String themeTitle, long length) {
    // isDestroyed exists only from API 17, so on JELLY_BEAN and older the dialog is shown without
    // that check; a null or destroyed activity shows nothing.
    if (activity != null&&(Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN||!activity.isDestroyed())) {
      PublishShareDialog dialog =
          new PublishShareDialog(activity, publishOpusId, setSessionShareTime, relateModelId, bgImage, date, themeTitle,
              length);
      dialog.show();
    }
  }
}
