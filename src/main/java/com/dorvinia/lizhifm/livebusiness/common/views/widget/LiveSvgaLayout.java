package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveAnimEffectPresenter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;

/**
 * Plays the SVGA animation of a big gift over the room. Hits of the same gift combo that arrive
 * while it plays are added to it (the hit count shown grows) instead of queueing another
 * animation. When the animation ends the presenter is told, so it can show the next one.
 */
public class LiveSvgaLayout extends FrameLayout implements SVGACallback {

    private final SVGAImageView svgaView;
    private final TextView hitView;
    private LiveAnimEffectPresenter presenter;
    private LiveWebAnimEffect current;
    private boolean showState;
    private int hitCount;

    public LiveSvgaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        svgaView = new SVGAImageView(context);
        svgaView.setLoops(1);
        svgaView.setClearsAfterStop(true);
        svgaView.setCallback(this);
        addView(svgaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hitView = new TextView(context);
        addView(hitView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setPresenter(LiveAnimEffectPresenter presenter) {
        this.presenter = presenter;
    }

    public boolean isShowState() {
        return showState;
    }

    /**
     * Hiding stops the animation on screen.
     */
    public void setShowState(boolean show) {
        showState = show;
        if (!show) {
            svgaView.stopAnimation(true);
            current = null;
        }
        setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Starts the animation of this effect; its url is the unpacked SVGA file.
     */
    public void loadAnim(final LiveWebAnimEffect effect) {
        hitCount = 1;
        hitView.setText("");
        setShowState(true);
        current = effect;
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (current == effect && showState) {
                    svgaView.setVideoItem(videoItem);
                    svgaView.startAnimation();
                }
            }

            @Override
            public void onError() {
                LogUtils.error("LiveSvgaLayout cannot parse %s", effect.url);
                if (current == effect) {
                    onFinished();
                }
            }
        };
        try {
            new SVGAParser(getContext()).a(new FileInputStream(new File(effect.url)), effect.url, completion, true);
        } catch (Exception e) {
            LogUtils.error(e);
            completion.onError();
        }
    }

    /**
     * True when the effect belongs to the combo on screen, which then takes it as one more hit.
     */
    public boolean isAppendAnimEffect(LiveWebAnimEffect effect) {
        return showState && current != null && effect != null && current.transactionId == effect.transactionId
                && current.id == effect.id;
    }

    public void triggerDoubleHit() {
        hitCount++;
        hitView.setText("x" + hitCount);
    }

    /**
     * Stops and hides the layout; with release the presenter is let go too.
     */
    public void closeView(boolean release) {
        setShowState(false);
        if (release) {
            presenter = null;
        }
    }

    @Override
    public void onFinished() {
        if (presenter != null) {
            presenter.liveAnimSvgaFinish(false);
        } else {
            setShowState(false);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }
}
