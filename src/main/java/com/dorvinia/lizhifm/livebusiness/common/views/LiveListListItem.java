/*
 * Shows one live in a program list: a fixed-height card with cover, user, description and a status
 * area that depends on the live state. LiveProgramsGroupContainer pushes updates through
 * updateChildView, which rebinds only when the id matches this card. bindData caches the values
 * and calls updateState, which switches the status views and the playing-spectrum animation. The
 * animation starts on the next pre-draw, stops on detach, and is replayed on reattach through
 * pendingRebind and the cached values.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.views.items.MySubsLiveListItem;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveProgramsGroupContainer;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class LiveListListItem extends FrameLayout implements LiveProgramsGroupContainer.OnUpdateListener {
    private ImageView coverImage;
    private UserIconHollowImageView userCover;
    private TextView userName;
    private TextView userDescribe;
    private VectorDrawableImageView playingImage;

    private LinearLayout infoLayout;
    private LinearLayout stateLayout;
    private TextView listenersNumText;
    private TextView listenersIcon;

    private TextView stateText;
    private TextView playingText;

    private int pageId;
    private long groupId;
    private long liveId;
    private int position;
    /**
     * Receives liveId, groupId and a fixed 0 on click; with no listener set, a click does nothing
     * and reports nothing.
     */
    private MySubsLiveListItem.OnLiveClickListener clickListener;

    /**
     * Copies of the last bound values, kept so onAttachedToWindow can replay updateState after a
     * detach.
     */
    private String describe;
    private int liveState;
    private int listenersCount;
    private long startTime;
    private long endTime;
    /**
     * Set by onDetachedFromWindow and cleared by the next onAttachedToWindow, so a reattach
     * replays the state once.
     */
    private boolean pendingRebind = false;

    public LiveListListItem(Context context) {
        this(context, null);
    }

    public LiveListListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveListListItem(Context context, AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fixed height of 119dp using LinearLayout params, then padding of 8dp at the top and
        // twice that, 16dp, at the bottom.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 119.0F)));
        inflate(context, R.layout.view_live_list_item, this);
        int padding = ScreenUtils.dpToPx(context, 8.0F);
        setPadding(0, padding, 0, padding * 2);
        initViews();
    }

    private void initViews() {
        coverImage = (ImageView) findViewById(R.id.subs_live_img_cover);
        userCover = (UserIconHollowImageView) findViewById(R.id.subs_live_user_cover);
        userName = (TextView) findViewById(R.id.subs_live_user_name);
        userDescribe = (TextView) findViewById(R.id.subs_live_user_describe);

        infoLayout = (LinearLayout) findViewById(R.id.subs_live_info_layout);
        stateLayout = (LinearLayout) findViewById(R.id.subs_live_state_layout);

        listenersNumText = (TextView) findViewById(R.id.subs_live_listeners_num);
        stateText = (TextView) findViewById(R.id.subs_live_state_tv);
        playingText = (TextView) findViewById(R.id.subs_live_playing_tv);
        listenersIcon = (TextView) findViewById(R.id.subs_live_listeners_icofont);
        playingImage = (VectorDrawableImageView) findViewById(R.id.subs_live_playing_img);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onClickListener(liveId, groupId, 0);
                    // The click event is reported with this row's position, liveId and pageId,
                    // right after the listener call.
                    LiveEventReporter.reportPositionLive(getContext(), "EVENT_PAGE_LIVE_CLICK", position, liveId, pageId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public long getLiveId() {
        return this.liveId;
    }

    public int getPosition() {
        return position;
    }

    public int getPageId() {
        return pageId;
    }

    /**
     * The fields are stored before the views change, so a later reattach can rebuild the same
     * state; the description goes through EmojiHelper before display.
     */
    private void bindData(String describe, int liveState, long startTime, long endTime, int listenersCount) {
        this.describe = describe;
        this.liveState = liveState;
        this.listenersCount = listenersCount;
        this.startTime = startTime;
        this.endTime = endTime;
        userDescribe.setText(EmojiHelper.getInstance().parse((CharSequence) describe));
        updateState(liveState, listenersCount, startTime, endTime);
    }


    /**
     * -2 and -1 show the ended text with the listener count, 0 shows a preview with the formatted
     * time range, and 1 shows the playing row and starts the spectrum animation. The count is
     * formatted compactly and suffixed, so it reads as the compact number followed by "人".
     */
    private void updateState(int liveState, int listenersCount, long startTime, long endTime) {
        switch (liveState) {
            case -2:
            case -1:
                stateLayout.setVisibility(View.GONE);

                infoLayout.setVisibility(View.VISIBLE);
                stateText.setVisibility(View.VISIBLE);
                listenersIcon.setVisibility(View.VISIBLE);
                listenersNumText.setVisibility(View.VISIBLE);
                stateText.setText("直播结束");
                listenersNumText.setText(StringUtils2.formatChineseCountCompact(listenersCount) + "人");
                playingImage.stopVectorAnim(R.drawable.playing_spectrum_vector_anim_16);
                break;
            case 0: {
                stateLayout.setVisibility(View.GONE);

                infoLayout.setVisibility(View.VISIBLE);
                stateText.setVisibility(View.VISIBLE);
                String timeRange = TimerUtil.formatDateAndTime(startTime, endTime);
                stateText.setText("预告: " + timeRange);
                listenersIcon.setVisibility(View.GONE);

                listenersNumText.setVisibility(View.GONE);
                playingImage.stopVectorAnim(R.drawable.playing_spectrum_vector_anim_16);
                break;
            }
            case 1: {
                stateLayout.setVisibility(View.VISIBLE);

                infoLayout.setVisibility(View.VISIBLE);
                stateText.setVisibility(View.GONE);
                listenersIcon.setVisibility(View.VISIBLE);
                listenersNumText.setVisibility(View.VISIBLE);

                playingText.setText("正在直播");

                // The animation starts in the next pre-draw, when the view is attached and about
                // to draw. The listener removes itself so it runs once. Returning false cancels
                // that one frame, and the next frame draws with the animation running.
                playingImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        playingImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        playingImage.playVectorAnim(R.drawable.playing_spectrum_vector_anim_16);
                        return false;
                    }
                });
                listenersNumText.setText(StringUtils2.formatChineseCountCompact(listenersCount) + "人");
                break;
            }
            // Unknown states hide only infoLayout and stop the animation; stateLayout and
            // stateText keep their previous visibility.
            default:
                infoLayout.setVisibility(View.GONE);
                playingImage.stopVectorAnim(R.drawable.playing_spectrum_vector_anim_16);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingRebind) {
            pendingRebind = false;
            // Replays the cached state because onDetachedFromWindow stopped the animation; for
            // state 1 this registers a new pre-draw listener that restarts it.
            updateState(liveState, listenersCount, startTime, endTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playingImage.stopVectorAnim(R.drawable.playing_spectrum_vector_anim_16);
        pendingRebind = true;
    }

    @Override
    public void updateChildView(long liveId, String describe, int liveState, long startTime, long endTime, int listenersCount) {
        if (liveId == this.liveId) {
            bindData(describe, liveState, startTime, endTime, listenersCount);
        }
    }
}
