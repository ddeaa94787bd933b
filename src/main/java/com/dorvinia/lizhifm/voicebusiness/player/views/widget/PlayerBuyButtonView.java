/*
 * Draws a rounded, filled background behind an inflated purchase button and plays a sequenced
 * animation over it. `startAnimation` runs one `AnimatorSet`: the rank views fade out and the
 * right icon is hidden, then four gradient passes run, then the line, rank and right icon grow
 * back with the "buy again" text. `paint` is the shared state: the gradient passes set a
 * `LinearGradient` on it, and `onDraw` fills the rounded rectangle with it. The `gradientColors`,
 * `gradientIndex` and `gradientRound` fields carry state between passes. `playing` is set by the
 * start and stop methods and cleared when the set ends.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.ArrayList;

public class PlayerBuyButtonView extends FrameLayout {

    @BindView(R.id.tv_coin)
    TextView tvCoin;

    @BindView(R.id.v_line)
    View vLine;

    @BindView(R.id.iv_rank)
    ImageView ivRank;

    @BindView(R.id.layout_right_icon)
    ViewGroup vRightIcon;

    private Paint paint;
    private RectF rect;

    /**
     * Colour stops for the gradient wipes. Index 0 and the last index are overwritten at the start
     * of each pass, so only the six middle entries stay fixed.
     */
    private int[] gradientColors = new int[]{
            Color.parseColor("#fecc00"),
            Color.parseColor("#f54323"),
            Color.parseColor("#f52388"),
            Color.parseColor("#f12df5"),
            Color.parseColor("#f52388"),
            Color.parseColor("#f53748"),
            Color.parseColor("#f53f2e"),
            Color.parseColor("#f5a623"),
    };
    /**
     * Position within the current pass. Each 500 ms repeat blends from
     * `gradientColors[gradientIndex]` to `gradientColors[gradientIndex + 1]`.
     */
    private int gradientIndex;
    private int startColor = Color.parseColor("#fecc00");
    private int endColor = Color.parseColor("#f54323");
    /**
     * Counts gradient passes from 1. It is reset to 1 by `startAnimation` and increments at the
     * start of each pass to pick that pass's end colours.
     */
    private int gradientRound = 1;
    private AnimatorSet animatorSet;

    private ViewGroup.LayoutParams rightIconParams;
    /**
     * Natural width of the right icon, captured when the set starts. The grow-back step and the
     * cancel path use it to restore the layout width.
     */
    private int rightIconWidth;
    private boolean playing;

    public PlayerBuyButtonView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerBuyButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // `FrameLayout` skips `onDraw` by default, and the rounded background is painted there.
        setWillNotDraw(false);
        initView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rounded background always spans the full current size.
        rect = new RectF(0, 0, w, h);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect == null) {
            rect = new RectF(0, 0, getWidth(), getHeight());
        }
        // Corner radius is `dpToPx(16)` on both axes. The paint is the solid `startColor` unless a
        // gradient pass has set a shader.
        canvas.drawRoundRect(rect, ScreenUtils.dpToPx(8 * 2), ScreenUtils.dpToPx(8 * 2), paint);
    }

    public void setCoin(int coin) {
        // Wraps the number in the `pay_dialog_coin` format string. The `String` overload sets the
        // text unchanged.
        tvCoin.setText(com.dorvinia.lizhifm.sdk.platformtools.AppResources.getString(R.string.pay_dialog_coin, String.valueOf(coin)));
    }

    public void setCoin(String coinStr) {
        tvCoin.setText(coinStr);
    }

    public String getCoin() {
        return tvCoin.getText().toString();
    }

    public void showRankViews() {
        vLine.setVisibility(VISIBLE);
        ivRank.setVisibility(VISIBLE);
    }

    private void initView() {
        inflate(getContext(), R.layout.voice_main_player_buy_button_view, this);
        // Default size of full width by 36 dp.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(36)));
        ButterKnife.bind(this);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(startColor);

        // Holds the icon's own `LayoutParams` object, so the grow-back step can change its width
        // in place on each frame.
        rightIconParams = vRightIcon.getLayoutParams();

        initAnimators();
    }

    private void initAnimators() {
        // Step 1, 300 ms: fades the line and rank icon from 1 to 0. When it ends, it hides those
        // two views and the right icon.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1, 0).setDuration(300);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                vLine.setAlpha((Float) animation.getAnimatedValue());
                ivRank.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                vLine.setVisibility(GONE);
                ivRank.setVisibility(GONE);
                vRightIcon.setVisibility(GONE);
                requestLayout();
            }
        });
        // Each run animates 0 to 2. The repeat count of `length - 2` gives 7 runs, so
        // `gradientIndex` goes 0 to 6 and `gradientIndex + 1` reaches the last array index.
        ValueAnimator gradientAnimator = ValueAnimator.ofFloat(2);
        gradientAnimator.setRepeatCount(gradientColors.length - 2);
        gradientAnimator.setDuration(500).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stops are [0, f] while f < 1, and [f - 1, 1] after that. With CLAMP, the next
                // colour fills everything left of the first stop. Tracing it: at f = 0.5 the blend
                // covers the left half; at f = 1.5 the next colour covers the left half solidly;
                // at f = 2 it covers the whole width. Each colour therefore wipes in from left to
                // right.
                float fraction = (float) animation.getAnimatedValue();
                LinearGradient shader = new LinearGradient(
                        0, getHeight() / 2f,
                        getWidth(), getHeight() / 2f,
                        new int[]{gradientColors[gradientIndex + 1], gradientColors[gradientIndex]},
                        new float[]{fraction < 1 ? 0 : fraction - 1, fraction < 1 ? fraction : 1},
                        Shader.TileMode.CLAMP);
                paint.setShader(shader);
                invalidate();
            }
        });
        gradientAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                gradientIndex++;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                gradientIndex = 0;
                // Clones share these listeners, so this runs once for each of the four passes.
                // Pass 1 starts at `startColor` and ends at `endColor`. Passes 2 and 3 start and
                // end at `endColor`. Pass 4 returns from `endColor` to `startColor`.
                if (gradientRound == 1) {
                    gradientColors[0] = startColor;
                    gradientColors[gradientColors.length - 1] = endColor;
                } else if (gradientRound == 4) {
                    gradientColors[0] = endColor;
                    gradientColors[gradientColors.length - 1] = startColor;
                } else {
                    gradientColors[0] = endColor;
                    gradientColors[gradientColors.length - 1] = endColor;
                }
                gradientRound++;
            }
        });
        // Final step, 300 ms, value 0 to 1: the line and rank fade back in while the right icon's
        // width grows from 0 to `rightIconWidth`. Its start handler removes the shader so the fill
        // returns to the solid paint colour.
        ValueAnimator collapseAnimator = ValueAnimator.ofFloat(1).setDuration(300);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float fraction = (Float) animation.getAnimatedValue();
                vLine.setAlpha(fraction);
                ivRank.setAlpha(fraction);
                rightIconParams.width = (int) (fraction * rightIconWidth);
                vRightIcon.setLayoutParams(rightIconParams);
                requestLayout();
            }
        });
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                vLine.setVisibility(VISIBLE);
                ivRank.setVisibility(VISIBLE);
                vRightIcon.setVisibility(VISIBLE);
                tvCoin.setText(com.dorvinia.lizhifm.sdk.platformtools.AppResources.getString(R.string.voice_buy_again));
                paint.setShader(null);
                requestLayout();
            }
        });
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playing = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Both fields are set at the start of the set, before the first step hides the
                // right icon, so `getWidth` still returns the laid-out width.
                tvCoin.setText(com.dorvinia.lizhifm.sdk.platformtools.AppResources.getString(R.string.voice_player_voice_gift, new Object[]{}));
                rightIconWidth = vRightIcon.getWidth();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Puts every view, width, alpha, text and paint back to the end state, so a
                // cancelled run looks the same as a finished one.
                super.onAnimationCancel(animation);
                vLine.setVisibility(VISIBLE);
                ivRank.setVisibility(VISIBLE);
                vRightIcon.setVisibility(VISIBLE);
                rightIconParams.width = rightIconWidth;
                vRightIcon.setLayoutParams(rightIconParams);
                vLine.setAlpha(1);
                ivRank.setAlpha(1);
                tvCoin.setText(com.dorvinia.lizhifm.sdk.platformtools.AppResources.getString(R.string.voice_buy_again));
                paint.setShader(null);
                requestLayout();
            }
        });
        ArrayList<Animator> animatorList = new ArrayList<>();
        animatorList.add(alphaAnimator);
        animatorList.add(gradientAnimator);
        // Order is fade, four gradient passes (the original plus three clones), then grow-back.
        // That is 300 + 4 × 7 × 500 + 300 ms in total.
        for (int i = 0; i < 3; i++) {
            animatorList.add(gradientAnimator.clone());
        }
        animatorList.add(collapseAnimator);
        animatorSet.playSequentially(animatorList);
    }

    public void startAnimation() {
        // Cancelling first fires the cancel and end listeners, which reset the views and clear
        // `playing`, before the restart.
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // Without this reset, a second run would start at round 5 and take the `else` branch for
        // every pass.
        gradientRound = 1;
        animatorSet.start();
        // Set after `start()` so it stays true even though the cancel above cleared it.
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopAnimation() {
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // The cancel listener has already cleared it when the set was running; this assignment
        // covers the case where it was not.
        playing = false;
    }
}
