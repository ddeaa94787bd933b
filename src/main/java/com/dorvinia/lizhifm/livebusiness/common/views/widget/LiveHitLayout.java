package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The combo button shown after a repeatable gift is sent. Each tap adds one more hit, up to the
 * number of hits the wallet allows; hits are handed on in loops of one second; when no tap comes
 * for three seconds the combo ends.
 */
public class LiveHitLayout extends FrameLayout {

    public interface OnHitListener {
        void onHitClick(int finalCount);

        void onHitLoop(int loopCount, int finalCount);

        void onHitEnd(int loopCount, int finalCount);

        /**
         * A tap past the hits the balance pays for.
         */
        void onNoEnoughMoney(long productId);
    }

    private static final long LOOP_DELAY = 1000;
    private static final long END_DELAY = 3000;

    private final TextView hitButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnHitListener listener;
    private long productId;
    private int base;
    private int step;
    private int maxHits;
    private int hitCount;
    private int sentCount;
    private int loopCount;
    private boolean clickable;
    private boolean running;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (running && hitCount > sentCount) {
                sentCount = hitCount;
                loopCount++;
                if (listener != null) {
                    listener.onHitLoop(loopCount, getFinalCount());
                }
            }
        }
    };

    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            endHit(0);
        }
    };

    public LiveHitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hitButton = new TextView(context);
        hitButton.setGravity(Gravity.CENTER);
        hitButton.setTextColor(Color.WHITE);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#fe5353"));
        hitButton.setBackground(circle);
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        addView(hitButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT));
        hitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHitPressed();
            }
        });
        setVisibility(GONE);
    }

    public void setOnHitListener(OnHitListener listener) {
        this.listener = listener;
    }

    public void setHitProductId(long productId) {
        this.productId = productId;
    }

    public long getHitProductId() {
        return productId;
    }

    /**
     * Starts a combo: the count runs from base by step, for at most maxHits taps.
     */
    public void startHit(int base, int step, int maxHits, boolean clickable) {
        this.base = base;
        this.step = step;
        this.maxHits = maxHits;
        this.clickable = clickable;
        hitCount = 0;
        sentCount = 0;
        loopCount = 0;
        running = true;
        handler.removeCallbacksAndMessages(null);
        setVisibility(VISIBLE);
        showCount();
        restartEnd();
    }

    /**
     * Shows a combo of a fixed number of hits that only ends by itself.
     */
    public void startSpecialHit(boolean clickable, int hits) {
        startHit(0, 1, hits, clickable);
        setHitCount(hits);
    }

    public void setHitCount(int hits) {
        hitCount = hits;
        sentCount = hits;
        showCount();
    }

    private int getFinalCount() {
        return base + hitCount * Math.max(step, 1);
    }

    private void onHitPressed() {
        if (!running || !clickable) {
            return;
        }
        if (hitCount < maxHits) {
            hitCount++;
            showCount();
            if (listener != null) {
                listener.onHitClick(getFinalCount());
            }
            handler.removeCallbacks(loopTask);
            handler.postDelayed(loopTask, LOOP_DELAY);
        } else if (listener != null) {
            listener.onNoEnoughMoney(productId);
        }
        restartEnd();
    }

    private void restartEnd() {
        handler.removeCallbacks(endTask);
        handler.postDelayed(endTask, END_DELAY);
    }

    private void showCount() {
        hitButton.setText("x" + getFinalCount());
    }

    /**
     * Hands on the hits not yet sent and ends the combo after delay milliseconds.
     */
    public void endHit(int delay) {
        if (!running) {
            return;
        }
        handler.removeCallbacks(endTask);
        handler.removeCallbacks(loopTask);
        loopTask.run();
        running = false;
        if (listener != null) {
            listener.onHitEnd(loopCount, getFinalCount());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, delay);
    }

    /**
     * Back ends a running combo instead of leaving the screen.
     */
    public boolean onBackPressed() {
        if (running) {
            endHit(0);
            return true;
        }
        return false;
    }
}
