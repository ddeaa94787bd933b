/*
 * Drives the home-screen player widget: every refresh builds one RemoteViews from a PlayingData
 * and a playing flag, then pushes it to the widget ids of this provider. A refresh comes either
 * from the system's onUpdate, which reads the current voice from PlayListManager, or from an
 * intent made by createUpdateIntent, which onReceive catches and replays on the main handler
 * through updateWidgets. Each build binds the play/pause and forward buttons to
 * RemoteViewsClickService and the root layout to the host entry activity. It also starts an
 * asynchronous Glide load of the cover into the same widget ids.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.RemoteViewsClickService;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.Arrays;

public class Player4_1Widget extends AppWidgetProvider {

    /**
     * Builds the broadcast that onReceive recognises by its action string. setClass makes it
     * explicit, so only this provider receives it. The player state is reduced to a boolean before
     * it is stored as play_state, so state 4 stores true and state 1 stores false.
     */
    public static Intent createUpdateIntent(PlayingData programData, int playerState) {
        // player states 5, 4 and 3 are shown as playing
        boolean playing = playerState == 5 || playerState == 4 || playerState == 3;
        Intent intent = new Intent("com.dorvinia.lizhifm.voicebusiness.player.views.widget.Player4_1Widget.UPDATE_ACTION");
        intent.setClass(AppContext.getContext(), Player4_1Widget.class);
        intent.putExtra("program_data", programData);
        intent.putExtra("play_state", playing);
        return intent;
    }

    @Override public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                                   int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        LogUtils.error("Player4_1Widget.onUpdate appWidgetIds = %s", Arrays.toString(appWidgetIds));

        // The same RemoteViews goes to every id. When nothing has been played, the widget shows
        // the app name and slogan and the forward button is disabled.
        RemoteViews remoteViews;
        Voice playedVoice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
        if (playedVoice != null) {
            // The two hasNextVoice calls differ only in their flag, and both results go to
            // buildPlayingData in this order, with 0 as the last argument.
            boolean hasNext = PlayListManager.getInstance().getPlayList().hasNextVoice(true);
            boolean hasNextStrict = PlayListManager.getInstance().getPlayList().hasNextVoice(false);
            PlayingData playingData = PlayListManager.buildPlayingData(playedVoice, hasNext, hasNextStrict, 0);
            boolean playState = PlayListManager.isPlaying();

            remoteViews = buildRemoteViews(playingData, playState, appWidgetIds);
        } else {
            remoteViews = buildRemoteViews(null, false, appWidgetIds);
        }

        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Unlike onUpdate, which gets its ids from the system, this asks AppWidgetManager for every id
     * bound to this provider, so one update reaches all placed copies. With no widgets placed, the
     * array is empty and nothing is pushed.
     */
    private void updateWidgets(PlayingData programData, boolean playing) {
        AppWidgetManager manager = AppWidgetManager.getInstance(AppContext.getContext());
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(AppContext.getContext(), Player4_1Widget.class));
        RemoteViews remoteViews = buildRemoteViews(programData, playing, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            manager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Rebuilds the whole view each time, so the click bindings are set again on every call. The
     * forward button is enabled only when there is program data, and the play/pause image shows
     * pause while playing.
     */
    private RemoteViews buildRemoteViews(PlayingData programData, boolean playing, final int[] appWidgetIds) {
        final Context context = AppContext.getContext();
        RemoteViews remoteViews = new RemoteViews(AppContext.getPackageName(), R.layout.player_4_1_widget);

        bindServiceClick(context, remoteViews, R.id.widget_play_or_pause_btn);
        bindServiceClick(context, remoteViews, R.id.widget_fwd_btn);
        bindLaunchClick(context, remoteViews);

        if (programData != null) {
            loadCover(remoteViews, programData.coverUrl, appWidgetIds);
            remoteViews.setTextViewText(R.id.widget_program_name, programData.programName);
            // The subtitle is empty when waveband is empty; otherwise waveband "101.5" and jockey
            // "Ann" give "FM101.5 Ann".
            String radioInfo = StringUtils2.isEmpty(programData.waveband) ? "" : "FM" + programData.waveband + " " +
                    programData.jockeyName;
            remoteViews.setTextViewText(R.id.widget_radio_info, radioInfo);
        } else {
            remoteViews.setImageViewResource(R.id.widget_radio_cover, R.drawable.widget_4_1_cover);
            remoteViews.setTextViewText(R.id.widget_program_name, AppContext.getContext().getString
                    (R.string.app_name));
            remoteViews.setTextViewText(R.id.widget_radio_info, AppContext.getContext().getString(
                    R.string.every_one_is_podcast));
        }
        remoteViews.setBoolean(R.id.widget_fwd_btn, "setEnabled", programData != null);
        remoteViews.setImageViewResource(R.id.widget_play_or_pause_btn, playing ? R.drawable.widget_pause_selector : R.drawable.widget_play_selector);
        return remoteViews;
    }

    /**
     * When the host module service is not registered, the root layout gets no click action at all.
     */
    private void bindLaunchClick(Context context, RemoteViews remoteViews) {
        IHostModuleService hostModuleService = ServiceLocator.HostServices.hostModule;
        if (hostModuleService != null) {
            PendingIntent launchIntent = PendingIntent.getActivity(context, 0, hostModuleService.getEntryPointActivityLaunchIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.player4_1_widget, launchIntent);
        }
    }

    /**
     * An empty URL uses the default cover. With a URL the load is asynchronous, and
     * AppWidgetTarget pushes the bitmap to the given ids when it arrives, so the widget keeps its
     * earlier cover until then. With no ids, nothing is loaded or set.
     */
    private void loadCover(final RemoteViews remoteViews, final String coverUrl, final int[] appWidgetIds) {
        if (StringUtils2.isEmpty(coverUrl)) {
            remoteViews.setImageViewResource(R.id.widget_radio_cover, R.drawable.voice_player_default_cover);
        } else {
            if (appWidgetIds.length > 0) {
                AppWidgetTarget loadMediaCoverTarget = new AppWidgetTarget(AppContext.getContext(), remoteViews, R.id.widget_radio_cover, appWidgetIds);
                Glide.with(AppContext.getContext())
                        .load(coverUrl)
                        .asBitmap()
                        .into(loadMediaCoverTarget);
            }
        }
    }

    /**
     * The view id doubles as the request code. PendingIntents that differ only in extras count as
     * the same, so a shared request code would let FLAG_UPDATE_CURRENT overwrite one button's id
     * extra with the other's.
     */
    private void bindServiceClick(Context context, RemoteViews rv, int id) {
        Intent fwdIntent = new Intent(context, RemoteViewsClickService.class).putExtra("id", id);
        PendingIntent fwdPI = PendingIntent.getService(context, id, fwdIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(id, fwdPI);
    }

    @Override public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        LogUtils.error("Player4_1Widget.onDeleted appWidgetIds = %s", Arrays.toString(appWidgetIds));
    }

    @Override public void onEnabled(Context context) {
        super.onEnabled(context);
        UmsAgent.b(context, "EVENT_WIDGET_LAUNCH");
        LogUtils.error("Player4_1Widget.onEnabled");
    }

    @Override public void onDisabled(Context context) {
        super.onDisabled(context);
        LogUtils.error("Player4_1Widget.onDisabled");
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The update action is consumed here and never reaches super, and a missing program_data
        // drops the update. Any other action, or an exception while reading the intent, falls
        // through to super, which dispatches onUpdate, onDeleted and the other callbacks.
        try {
            final String action = intent.getAction();
            if ("com.dorvinia.lizhifm.voicebusiness.player.views.widget.Player4_1Widget.UPDATE_ACTION".equals(action)) {
                final PlayingData programData = intent.getParcelableExtra("program_data");
                if (programData == null) {
                    return;
                }
                final boolean playing = intent.getBooleanExtra("play_state", false);
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateWidgets(programData, playing);
                    }
                });
                return;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        super.onReceive(context, intent);
    }

}
