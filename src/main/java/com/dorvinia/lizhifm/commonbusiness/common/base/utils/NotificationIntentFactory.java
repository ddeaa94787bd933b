/*
 * Builds the Intent launched when a push notification is tapped. The base intent targets
 * EntryPointActivity with NEW_TASK and CLEAR_TOP and carries the group id, channel and serialized
 * key. For known notification types it adds a component_name extra plus the fields that screen
 * needs, read from the key JSON. The only other result is for type 20, when the resolved action
 * intent has no component and is returned in place of the entry intent. JSON errors are logged and
 * the intent built so far is returned.
 */
package com.dorvinia.lizhifm.commonbusiness.common.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.activebusiness.common.views.activitys.AddInviteFriendActivity;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.common.base.models.bean.NotificationMessage;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.commonbusiness.page.PageActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

@NBSInstrumented
public class NotificationIntentFactory {

  public static Intent createNotificationIntent(NotificationMessage notification, Context context) {
    IntentBuilder intent =
        new IntentBuilder(context, EntryPointActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    intent.putExtra("push_notification_group_id", notification.groupId);
    intent.putExtra("push_notification_channel", notification.channel);
    if (notification.key != null) {
      // JSONObject keys are serialized through the instrumentation helper and anything else with
      // toString; when key is null the extra is omitted.
      intent.putExtra("push_notification_key",
          !(notification.key instanceof JSONObject) ? notification.key.toString()
              : NBSJSONObjectInstrumentation.toString(notification.key));
    }

    // Without a key no type can be handled, so only the generic entry intent with group id and
    // channel is returned.
    if (notification.key == null) {
      return intent.getIntent();
    }

    // Most cases read fields only after a has() check; a getter that still throws, such as a
    // missing platform in case 10, jumps to the catch and keeps any extras already put, here the
    // component_name.
    try {
      switch (notification.type) {
        case 6: {
          if (notification.key.has("url")) {
            ComponentName cn = new ComponentName(AppContext.getPackageName(), WebViewActivity.class.getName());
            intent.putExtra("component_name", cn);
            intent.putExtra("url", notification.key.getString("url"));
          }
          break;
        }
        case 7: {
          if (notification.key.has("userId")) {
            intent.putExtra("user_id", notification.key.getLong("userId"));
          }
          break;
        }
        case 9: {
          if (notification.key.has("pageId")) {
            ComponentName cn = new ComponentName(
                AppContext.getPackageName(), PageActivity.class.getName());
            intent.putExtra("component_name", cn);
            intent.putExtra("page_id", notification.key.getInt("pageId"));
          }
          break;
        }
        // The radio id is optional: a key with only liveId still opens the live screen, and the
        // live module supplies both the activity name and the extra keys.
        case 16: {
          if (notification.key.has("liveId")) {
            long liveId = notification.key.getLong("liveId");
            ComponentName cn = new ComponentName(AppContext.getPackageName(),
                ServiceLocator.LiveServices.liveModule.getLiveStudioActivityName());
            intent.putExtra("component_name", cn);
            intent.putExtra(ServiceLocator.LiveServices.liveModule.getLiveIdKey(), liveId);
            if (notification.key.has("radioId")) {
              long radioId = notification.key.getLong("radioId");
              intent.putExtra(ServiceLocator.LiveServices.liveModule.getRadioIdKey(), radioId);
            }
          }
          break;
        }
        case 10: {
          ComponentName cn =
              new ComponentName(AppContext.getPackageName(), AddInviteFriendActivity.class.getName());
          intent.putExtra("component_name", cn);
          intent.putExtra("plat_id",
              notification.key.getInt("platform"));
          break;
        }
        case 14: {
          if (notification.key.has("tab")) {
            ComponentName cn =
                new ComponentName(AppContext.getPackageName(),
                    ServiceLocator.VoiceServices.voiceModule.getNotifyMsgActivityClassName());
            intent.putExtra("component_name", cn);
            intent.putExtra("current_pager",
                notification.key.getInt("tab"));
            intent.putExtra("has_rendered", false);
            intent.putExtra("from_notification", true);
          }
          break;
        }
        case 12: {
          if (notification.key.has("programId")
              && notification.key.has("radioId")) {
            ComponentName cn = new ComponentName(AppContext.getPackageName(),
                ServiceLocator.VoiceServices.voiceModule.getVoiceInfoActivityClassName());
            intent.putExtra("component_name", cn);
            intent.putExtra("kProgramId", notification.key.getLong("programId"));
            // The radioId field is sent under the kGroupId extra; both ids must be present or
            // nothing is added.
            intent.putExtra("kGroupId", notification.key.getLong("radioId"));
            intent.putExtra("play_source", 22);
          }
          break;
        }
        case 20: {
          // The action JSON string is parsed into an Action and resolved by ActionEngine to a
          // concrete intent.
          if (notification.key.has("action")) {
            Action action = Action.parseJson(
                NBSJSONObjectInstrumentation.init(notification.key.getString("action")), "");
            Intent actionIntent =
                ActionEngine.getInstance().getActionIntent(action, context, "", 0, 0, true);
            // When the action names a component, the entry intent is kept and given that
            // component, the data URI if any, and all of the action's extras. Otherwise the action
            // intent is returned as is, bypassing the entry activity and the group id and channel
            // extras.
            if (actionIntent.getComponent() != null) {
              intent.putExtra("component_name",
                  actionIntent.getComponent());
              if (actionIntent.getData() != null) {
                intent.setData(actionIntent.getData());
              }
              Intent targetIntent = intent.getIntent();
              targetIntent.putExtras(actionIntent.getExtras());
              return targetIntent;
            }
            return actionIntent;
          }
          break;
        }
      }
    } catch (Exception e) {
      LogUtils.error(e);
    }
    return intent.getIntent();
  }
}
