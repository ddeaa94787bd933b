/*
 * Turns GiftRepeatEvents into on-screen gift effects for the current room while fun mode is on.
 * init registers on the EventBus, but events do nothing until initEffectView has built the
 * EffectLayer and the GiftEffectPresenter that queues effects and drives that layer. The layer
 * plays one effect and, when its animation ends, asks the GiftEffectPresenter for the next, so the
 * two call each other in a loop. Changing room, leaving fun mode and onDestroy all go through
 * clear, which empties the queue and stops the running animation.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunModeReceiveComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.GiftEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftRepeatEvent;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The room's gift receive effects in fun mode: the combo gifts the dispatcher collects while fun
 * mode is on (GiftRepeatEvent) go through GiftEffectPresenter's queue (merged per transaction,
 * highest weight first) and play one at a time on a full-screen effect layer. Leaving fun mode or
 * the room drops what waits.
 */
public class LiveEffectPresenter extends BaseMvpPresenter {

    /**
     * Null until init runs; initEffectView then falls back to the root view's context.
     */
    private Context context;
    private EffectLayer effectLayer;
    /**
     * Null before initEffectView and after onDestroy; every use checks it, so events and timer
     * calls in those windows are dropped.
     */
    private GiftEffectPresenter giftEffectPresenter;
    private long liveId;
    private boolean funMode;

    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;
        // The guard lets init run twice without registering the same subscriber again, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds the effect layer and hands it to the callback, which places it in the room.
     */
    public void initEffectView(ViewGroup rootView, BaseCallback callback) {
        effectLayer = new EffectLayer(context != null ? context : rootView.getContext());
        // The presenter is bound to this layer, so a second initEffectView call replaces both and
        // leaves the earlier layer wherever the callback put it.
        giftEffectPresenter = new GiftEffectPresenter(effectLayer);
        if (callback != null) {
            callback.onResponse(effectLayer);
        }
    }

    public void updateLiveId(long liveId) {
        setLiveId(liveId);
    }

    public void setLiveId(long liveId) {
        // Only a real change of room clears; setting the same id again keeps the queue and the
        // playing effect.
        if (this.liveId != liveId) {
            clear();
        }
        this.liveId = liveId;
    }

    public void setFunMode(boolean funMode) {
        this.funMode = funMode;
        // Turning fun mode on only sets the flag; turning it off drops queued and playing effects.
        if (!funMode) {
            clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftRepeatEvent(GiftRepeatEvent event) {
        if (!funMode || giftEffectPresenter == null || event.value == null) {
            return;
        }
        // Protos from other rooms are skipped and those that LiveGiftEffect.from turns into null
        // are dropped; the filtered list, possibly empty, is handed over in one call.
        List<LiveGiftEffect> effects = new ArrayList<>();
        for (LZModelsPtlbuf.liveGiftEffect proto : event.value) {
            if (proto.getLiveId() == liveId) {
                LiveGiftEffect effect = LiveGiftEffect.from(proto);
                if (effect != null) {
                    effects.add(effect);
                }
            }
        }
        giftEffectPresenter.addEffectList(effects);
    }

    /**
     * Starting and stopping follow the screen's lifecycle; both are no-ops before initEffectView.
     */
    public void onStartLogic() {
        if (giftEffectPresenter != null) {
            giftEffectPresenter.startTimer();
        }
    }

    public void onStopLogic() {
        if (giftEffectPresenter != null) {
            giftEffectPresenter.stopTimer();
        }
    }

    private void clear() {
        if (giftEffectPresenter != null) {
            giftEffectPresenter.clearDatas();
        }
        if (effectLayer != null) {
            effectLayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        clear();
        // Removes the layer from whatever parent the initEffectView callback gave it, then drops
        // both references so a late animation end finds no presenter.
        if (effectLayer != null && effectLayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) effectLayer.getParent()).removeView(effectLayer);
        }
        effectLayer = null;
        giftEffectPresenter = null;
    }

    /**
     * Shows one received gift: its image, the sender and the hits of this round grow in, stay and
     * fade; then the next queued effect plays. Touches pass through to the room.
     */
    private class EffectLayer extends FrameLayout implements FunModeReceiveComponent.IView {

        private final LinearLayout content;
        private final ImageView giftView;
        private final TextView textView;
        private AnimatorSet animator;

        EffectLayer(Context context) {
            super(context);
            setClickable(false);
            float dp = getResources().getDisplayMetrics().density;
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            giftView = new ImageView(context);
            // The image is 120dp square in pixels for the screen density; at density 3.0 that is
            // 360 by 360.
            content.addView(giftView, new LinearLayout.LayoutParams((int) (120 * dp), (int) (120 * dp)));
            textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.CENTER);
            content.addView(textView);
            content.setVisibility(GONE);
            addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        @Override
        public boolean isVisable() {
            return content.getVisibility() == VISIBLE;
        }

        @Override
        public void startAnim(LiveGiftEffect effect) {
            LZModelsPtlbuf.liveGiftEffectResource resource = effect.getLiveGiftEffectResource();
            String sender = resource != null ? resource.getSenderName() : "";
            // A missing repeat effect counts as 1 and Math.max lifts 0 or negative counts to 1, so
            // a count of 0 shows "x1"; a missing resource leaves the sender empty, as in " x3".
            int count = effect.getLiveGiftRepeatEffect() != null ? effect.getLiveGiftRepeatEffect().getCount() : 1;
            textView.setText(sender + " x" + Math.max(count, 1));
            ImageLoaderHelper.builder().load(effect.getImageUrl()).into(giftView);
            content.setVisibility(VISIBLE);
            animator = new AnimatorSet();
            // Grow from 30% to full size in 300 ms, hold opaque for 1500 ms (alpha 1 to 1 only
            // fills time), then fade out in 300 ms: 2100 ms in all.
            animator.playSequentially(
                    ObjectAnimator.ofPropertyValuesHolder(content,
                            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.3f, 1f),
                            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.3f, 1f)).setDuration(300),
                    ObjectAnimator.ofFloat(content, View.ALPHA, 1f, 1f).setDuration(1500),
                    ObjectAnimator.ofFloat(content, View.ALPHA, 1f, 0f).setDuration(300));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding and restoring alpha makes the next effect start hidden and opaque
                    // before the next queued effect is asked for.
                    content.setVisibility(GONE);
                    content.setAlpha(1f);
                    if (giftEffectPresenter != null) {
                        giftEffectPresenter.showNextGiftEffect();
                    }
                }
            });
            animator.start();
        }

        void stop() {
            if (animator != null) {
                // Listeners go first because cancel also ends the set and would otherwise run
                // onAnimationEnd, starting the next effect from a queue that clear just emptied.
                animator.removeAllListeners();
                animator.cancel();
                animator = null;
            }
            content.setVisibility(GONE);
            content.setAlpha(1f);
        }
    }
}
