/*
 * Fixed-height list row for a recommended program, identified by programId. A click reports
 * programId to an OnItemClickListener. Notifications keyed by that id refresh the play count, or
 * show or hide a play flag depending on whether the program is in play history. When detached, the
 * row removes itself from all three of its per-program notification keys.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class LogoutRecomProgListItem extends RelativeLayout implements NotificationObserver {

    /**
     * Used for the notification keys and the click callback; a value of 0 or less makes
     * updatePlayFlag a no-op.
     */
    private long programId;
    private TextView titleText, updateTimeText, programNameText, playCountText, durationText, commentsText;
    private ImageView coverImage;
    private View playFlagView;

    private OnItemClickListener itemClickListener;

    public LogoutRecomProgListItem(Context context) {
        this(context, null);
    }

    public LogoutRecomProgListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoutRecomProgListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.lizhi_list_item_selector);
        inflate(context, R.layout.view_unlogin_program_recommend_list_item, this);
        // AbsListView params, so the row is sized for a ListView at full width and a fixed 80dp
        // height.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 80)));
        int padding = ScreenUtils.dpToPx(context, 4);
        // 4dp top and bottom, 12dp on the right and no left padding.
        setPadding(0, padding, padding * 3, padding);
        titleText = findViewById(R.id.txt_title);
        updateTimeText = findViewById(R.id.txt_update_time);
        programNameText = findViewById(R.id.txt_program_name);
        playCountText = findViewById(R.id.program_play_count_txt);
        coverImage = findViewById(R.id.program_img_cover);
        durationText = findViewById(R.id.program_item_duration_txt);
        commentsText = findViewById(R.id.program_item_comments_txt);
        playFlagView = findViewById(R.id.img_play_flag);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    // Clicks are dropped when no listener is set.
                    itemClickListener.OnItemClickListener(programId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void updatePlayFlag() {
        if (playFlagView == null || programId <= 0) {
            return;
        }

        // The flag is hidden once the program is in play history and shown while it has not been
        // played.
        if (ServiceLocator.VoiceServices.voiceModuleDB.getPlaylistStorage().isProgrmaInHistory(programId)) {
            playFlagView.setVisibility(View.INVISIBLE);
        } else {
            playFlagView.setVisibility(View.VISIBLE);
        }
    }

    public interface OnItemClickListener {
        void OnItemClickListener(long programId);
    }

    private void updatePlayCount(Voice voice) {
        // Reads the replay count from the Voice's exProperty and formats it for display.
        playCountText.setText(StringUtils2.formatChineseCount(voice.exProperty.replayCount));
    }

    private void unregisterNotifications() {
        // Keys are computed from the current programId, so they must match the ones used when the
        // row registered.
        NotificationCenter.getInstance().removeObserver(Voice.propertyNotificationKey(programId), this);
        NotificationCenter.getInstance().removeObserver(Voice.programReadNotificationKey(programId), this);
        NotificationCenter.getInstance().removeObserver(Voice.programDownloadNotificationKey(programId), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterNotifications();
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String key, Object sender) {
        // Each key is rebuilt from programId and compared. On a property change the Voice is
        // reloaded from draft storage and the count is redrawn only if it exists.
        if (Voice.propertyNotificationKey(programId).equals(key)) {
            Voice voice = AppDbManager.getInstance().getDatabase().getDraftStorage().getVoice(programId);
            if (voice != null) {
                updatePlayCount(voice);
                LogUtils.debug("yks onNotify to update progame name = %s  playCount = %s hashCode = %s", voice.name, voice.exProperty.replayCount, voice.hashCode());
            }
        } else if (Voice.programReadNotificationKey(programId).equals(key)) {
            // Read notification: recheck history and update the flag.
            updatePlayFlag();
        } else if (Voice.programDownloadNotificationKey(programId).equals(key)) {
            // Download notification: the Voice is looked up, but the row only logs.
            Voice voice = AppDbManager.getInstance().getDatabase().getDraftStorage().getVoice(programId);
            if (voice != null) {
                LogUtils.debug("yks onNotify to update program  = %s  ", programId);
            }
        }
    }
}
