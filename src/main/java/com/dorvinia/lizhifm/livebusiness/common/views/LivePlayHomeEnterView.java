/*
 * Provides a round entrance button on the home screen that starts the open-live flow and slides in
 * or out as the page scrolls. A tap routes to login when no session is logged in. Otherwise it
 * runs the JSON action of a configured OpenLiveButton, or falls back to the click listener. Show
 * requests are delayed 500 ms on the main handler and can be cancelled by a later hide request or
 * by detaching. isAnimating and isVisibleTarget work together so that show and hide animations
 * alternate.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.live.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.page.models.bean.OpenLiveButton;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页直播入口
 */

@NBSInstrumented
public class LivePlayHomeEnterView extends ConstraintLayout implements Animator.AnimatorListener {

    private ImageView iconView;
    /**
     * Posted with a delay by postDelayedShow, and removed by cancelDelayedShow and by a repeated
     * hide request.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.error("do animation");
            showWithAnimation();
        }
    };
    private OnOpenLiveViewClickListener clickListener;
    private BaseActivity activity;
    /**
     * Used as both the width and the height of the layout params.
     */
    private int width = ScreenUtils.dpToPx(56.0F);
    /**
     * Equal to the width, so the hide animation moves the view one full width to the left.
     */
    private int translationDistance = ScreenUtils.dpToPx(56.0F);
    /**
     * Starts true, so an initial show request is ignored and the first effective request is a
     * hide.
     */
    private boolean isVisibleTarget = true;
    private OpenLiveButton button;
    private OpenLivePermissionComponent.IView permissionView;
    /**
     * Set true when a hide animation ends and false when a show animation starts. Show is allowed
     * only while it is true and hide only while it is false.
     */
    private boolean isAnimating;

    public LivePlayHomeEnterView(@NonNull Context context) {
        super(context);
        // Only the two-argument constructor calls initListeners, which captures the activity and
        // installs the click handler.
        initView(context);
    }

    public LivePlayHomeEnterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initListeners();
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_home_enter_live_play, this);
        setLayoutParams(new ConstraintLayout.LayoutParams(width, width));
        iconView = findViewById(R.id.open_input_imgage);
    }


    public void setOnOpenLiveViewClickListener(OnOpenLiveViewClickListener listener) {
        this.clickListener = listener;
    }

    private void cancelDelayedShow() {
        ThreadUtils.MainHandler.removeCallbacks(showRunnable);
    }


    private void initListeners() {
        if (getContext() instanceof BaseActivity) {
            activity = (BaseActivity) getContext();
        }

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onEnterClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void onEnterClick() {
        // Nothing happens unless the context was a BaseActivity when initListeners ran.
        if (activity != null) {
            com.wbtech.ums.UmsAgent.b(getContext(), "EVENT_FINDER_LIVE_CAST_BUTTON_CLICK");
            com.wbtech.ums.UmsAgent.b(getContext(), "EVENT_MY_LIVE");
            if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                // 100 is the request code passed to the login flow. Recording this class as the
                // login source lets the login module know where the request came from.
                ServiceLocator.LoginServices.loginModule.loginForResult(getContext(), 100);
                ServiceLocator.LoginServices.loginModule.setLoginFrom(LivePlayHomeEnterView.class);
            } else {
                // A configured button takes priority. Its action string is parsed as JSON and
                // dispatched together with permissionView, and an empty action does nothing.
                if (button != null) {
                    if (!StringUtils2.isEmpty(button.action)) {
                        try {
                            JSONObject json = NBSJSONObjectInstrumentation.init(button.action);
                            ServiceLocator.HostServices.actionService.action(
                                    Action.parseJson(json, ""), getContext(), permissionView);
                        } catch (JSONException e) {
                            // A malformed action is only printed, and the tap has no other effect.
                            e.printStackTrace();
                        }
                    }
                } else {
                    // When no button is configured, a listener must have been set through
                    // setOnOpenLiveViewClickListener.
                    clickListener.onOpenLiveViewClick(this);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.error("onDetachedFromWindow");
        // Drops any pending delayed show so it cannot run after the view leaves the window.
        cancelDelayedShow();
    }

    public void setButton(OpenLiveButton button, OpenLivePermissionComponent.IView permissionView) {
        // A button without an image is treated like no button: the icon is hidden and taps fall
        // back to the click listener.
        if (button != null && !StringUtils2.isEmpty(button.image)) {
            this.button = button;
            this.permissionView = permissionView;
            iconView.setVisibility(VISIBLE);
            ImageLoaderHelper.builder()
                    .load(button.image)
                    .into(iconView);
        } else {
            this.button = null;
            iconView.setVisibility(GONE);
            this.permissionView = null;
        }
    }

    public interface OnOpenLiveViewClickListener {
        void onOpenLiveViewClick(LivePlayHomeEnterView v);
    }

    public void onScrollVisibilityChanged(boolean isShow, boolean isTriggerByScroll) {
        LogUtils.debug("LivePlayHomeEnterView isShow：%s , isTriggerByScroll ： %s", isShow, isTriggerByScroll);
        animateVisibility(isShow);
    }

    private void animateVisibility(boolean visibility) {
        // Acts only when the requested state differs from the last target. Shows wait 500 ms,
        // while hides start at once.
        if (isVisibleTarget != visibility) {
            if (visibility) {
                boolean result = postDelayedShow(500);
                LogUtils.debug("LivePlayHomeEnterView showOrHideThis result: %s", result);
            } else {
                boolean result = hideWithAnimation();
                LogUtils.debug("LivePlayHomeEnterView showOrHideThis result: %s", result);
            }
        } else {
            // If the target is already hidden, a show may still be pending from an earlier
            // request; removing it keeps a quick show-then-hide sequence from reappearing.
            if (!visibility) {
                ThreadUtils.MainHandler.removeCallbacks(showRunnable);
            }
        }

    }


    private boolean postDelayedShow(int delay) {
        // postDelayed's result is ignored, and the method always reports true.
        ThreadUtils.MainHandler.postDelayed(showRunnable, delay);
        return true;
    }


    public boolean showWithAnimation() {
        boolean result;
        // Runs only after a hide has finished, which sets isAnimating. It slides in from -56 dp to
        // 0 while fading from 0 to 1 over 300 ms.
        if (isAnimating) {
            LogUtils.debug("LivePlayHomeEnterView showing");
            // Set before start so that onAnimationStart sees a show and clears isAnimating.
            isVisibleTarget = true;
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "translationX", new float[]{-translationDistance, 0f});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "alpha", new float[]{0f, 1.0f});
            animatorSet.play(animator1).with(animator2);
            animatorSet.setDuration(300);
            animatorSet.addListener(this);
            animatorSet.start();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public boolean hideWithAnimation() {
        boolean result;
        // Runs only when no hide has finished since the last show started. It slides to -56 dp
        // while fading out over 300 ms.
        if (!isAnimating) {
            LogUtils.debug("LivePlayHomeEnterView hideing");
            isVisibleTarget = false;
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "translationX", new float[]{0f, -translationDistance});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0f, 0f});
            animatorSet.play(animator1).with(animator2);
            animatorSet.setDuration(300);
            animatorSet.addListener(this);
            animatorSet.start();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // A show start clears the flag, which blocks another show and allows the next hide.
        if (isVisibleTarget) {
            isAnimating = false;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A hide end sets the flag, which allows a show and blocks another hide.
        if (!isVisibleTarget) {
            isAnimating = true;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
