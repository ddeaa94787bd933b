package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.livebusiness.common.component.LuckBagMsgNoticeComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.BroadcastComment;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LuckBagMsgNoticePresenter;

/**
 * The room's luck-bag broadcast bar: each broadcast comment slides across once, then the presenter
 * hands on the next. While the room is stopped no comment is shown (they wait in the presenter).
 */
public class LuckBagMsgNoticeView extends FrameLayout implements LuckBagMsgNoticeComponent.IView {

    private static final long SHOW_DURATION = 4000;

    private final TextView contentView;
    private final LuckBagMsgNoticePresenter presenter;
    private boolean animating;
    private boolean stopped = true;

    public LuckBagMsgNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new TextView(context);
        contentView.setSingleLine(true);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        presenter = new LuckBagMsgNoticePresenter(this);
        init();
    }

    @Override
    public void init() {
        setVisibility(GONE);
    }

    public void setLiveId(long liveId) {
        presenter.setLiveId(liveId);
    }

    /**
     * 1 while the room is stopped and cannot show a comment, 0 otherwise.
     */
    @Override
    public int getEnterRoomStatus() {
        return stopped ? 1 : 0;
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void startAnim(BroadcastComment bagMsg) {
        animating = true;
        contentView.setText(bagMsg.content);
        setVisibility(VISIBLE);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        contentView.setTranslationX(width);
        contentView.animate().translationX(-width).setDuration(SHOW_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                animating = false;
                setVisibility(GONE);
                presenter.onStepNext();
            }
        }).start();
    }

    @Override
    public void onResume() {
        stopped = false;
        presenter.startLiveBroadcastPolling();
        presenter.onResumAnim();
    }

    @Override
    public void onStop() {
        stopped = true;
        presenter.stopLiveBroadcastPolling();
        presenter.stopAnim();
    }

    /**
     * Drops the comment on screen and those waiting.
     */
    public void resetView() {
        release();
        presenter.clear();
        setVisibility(View.GONE);
    }

    @Override
    public void onDestory() {
        presenter.clear();
        presenter.onDestroy();
    }

    /**
     * Stops the comment sliding on screen without handing on the next one.
     */
    public void release() {
        contentView.animate().setListener(null).cancel();
        animating = false;
    }
}
