/*
 * Shows one live as a card and opens its studio when tapped. The card keeps only liveId and looks
 * up the Live in LiveCache on each click and on each "live_state" notification, so the cache
 * supplies current state. setLiveId records the id and binds name, time range, cover and state.
 * updateState maps states 1, 0 and -1 to colours, the play animation and the status text.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.RoundBorderView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class LiveListItem extends RoundBorderView implements NotificationObserver {
    private ImageView coverImage;
    private ImageView playImage;
    private AnimationDrawable playAnimation;
    private TextView nameText;
    private TextView playText;
    private TextView timeText;
    private TextView playPreText;
    private RelativeLayout itemLayout;
    private View shadowView;
    /**
     * Only piece of the live kept on the card; the click handler, bindLive's fallback and onNotify
     * all look the live up in LiveCache with it.
     */
    private long liveId;

    public LiveListItem(Context context) {
        this(context, null);
    }

    public LiveListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_live_item, this);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        coverImage = (ImageView) findViewById(R.id.item_live_cover);
        playImage = (ImageView) findViewById(R.id.item_live_play_img);
        // The play image's drawable must be an AnimationDrawable or this cast throws; updateState
        // starts and stops it.
        playAnimation = (AnimationDrawable) playImage.getDrawable();
        nameText = (TextView) findViewById(R.id.item_live_name);
        playText = (TextView) findViewById(R.id.item_live_play_text);
        timeText = (TextView) findViewById(R.id.item_live_time);
        playPreText = (TextView) findViewById(R.id.item_live_play_pre_text);
        itemLayout = (RelativeLayout) findViewById(R.id.item_live_layout);
        shadowView = findViewById(R.id.item_live_shadow);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Live live = LiveCache.getInstance().getLive(liveId);
                // A live missing from the cache makes the click do nothing.
                if (live == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // -1: the live has ended
                if (live.state == -1) {
                    ToastUtils.showLongToast(getContext(), getResources().getString(R.string.live_status_is_end));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Any state other than -1 opens the studio and then reports the enter event.
                getContext().startActivity(LiveStudioActivity.intentFor(getContext(), liveId));
                UmsAgent.b(getContext(), "EVENT_LIVE_ENTER_RADIO");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The id is stored before bindLive, because bindLive falls back to the cache by this id when
     * live is null.
     */
    public void setLiveId(long liveId, Live live) {
        this.liveId = liveId;
        bindLive(live);
    }

    /**
     * State 1 shows the lighter colours and the running play animation. States 0 and -1 share the
     * darker colours and a stopped animation and differ only in the status text. Any other value
     * leaves every view as it was.
     */
    public void updateState(int state) {
        switch (state) {
            case 1:
                itemLayout.setBackgroundColor(getResources().getColor(R.color.color_b0a59a));
                shadowView.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .shape_alpha_80_0_0c_b0a59a_background));
                playImage.setVisibility(View.VISIBLE);
                playAnimation.start();
                playText.setVisibility(View.VISIBLE);
                playPreText.setVisibility(View.GONE);
                break;
            case 0:
                itemLayout.setBackgroundColor(getResources().getColor(R.color.color_94826f));
                shadowView.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .shape_alpha_80_0_0c_94826f_background));
                playImage.setVisibility(View.GONE);
                playAnimation.stop();
                playText.setVisibility(View.GONE);
                playPreText.setVisibility(View.VISIBLE);
                playPreText.setText(getResources().getString(R.string.live_is_play_pre));
                break;
            case -1:
                itemLayout.setBackgroundColor(getResources().getColor(R.color.color_94826f));
                shadowView.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .shape_alpha_80_0_0c_94826f_background));
                playImage.setVisibility(View.GONE);
                playAnimation.stop();
                playText.setVisibility(View.GONE);
                playPreText.setVisibility(View.VISIBLE);
                playPreText.setText(getResources().getString(R.string.live_status_end));
                break;
        }
    }

    /**
     * When neither the argument nor the cache has the live, the views keep what they showed
     * before. The cover is loaded only if image, thumb and file are all non-null, otherwise the
     * previous image remains.
     */
    private void bindLive(Live live) {
        if (live == null) {
            live = LiveCache.getInstance().getLive(liveId);
        }
        if (live != null) {
            nameText.setText(live.name);
            timeText.setText(StringUtils2.formatTimeRange(live.startTime, live.endTime));
            if (!(live.image == null || live.image.thumb == null || live.image.thumb.file == null)) {
                LZImageLoader.getInstance().displayImage(live.image.thumb.file, coverImage);
            }
            updateState(live.state);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String key, Object arg) {
        // Other keys are ignored, and a live missing from the cache leaves the state views
        // unchanged.
        if ("live_state".equals(key)) {
            Live live = LiveCache.getInstance().getLive(liveId);
            if (live != null) {
                updateState(live.state);
            }
        }
    }
}
