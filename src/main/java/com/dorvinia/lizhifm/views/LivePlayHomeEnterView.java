/*
 * Home-screen button for starting a live broadcast. It is sized to a 56dp square and can slide and
 * fade in. On click it runs the JSON action of a configured OpenLiveButton if one is set, and
 * otherwise asks the presenter for permission to go live. It also listens to the network client
 * for command 378 and handles only the result whose scene is the one held in netScene. That
 * handling hides the progress dialog, then either opens the live-info screen or shows a dialog
 * chosen by the response code. The network listener is added in initView and removed on detach,
 * together with any pending animation post.
 */
package com.dorvinia.lizhifm.views;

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
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.live.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.netwoker.responses.OpenLiveRoomResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.OpenLiveRoomScene;
import com.dorvinia.lizhifm.commonbusiness.page.models.bean.OpenLiveButton;
import com.dorvinia.lizhifm.mine.minorauth.presenter.OpenLivePermissionPresenter;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页直播开播入口 View
 */
@NBSInstrumented
public class LivePlayHomeEnterView extends ConstraintLayout implements Animator.AnimatorListener, OpenLivePermissionComponent.IView, ITNetSceneEnd {

    private OpenLivePermissionComponent.IPresenter presenter;
    private BaseActivity activity;

    private ImageView inputImage;
    /**
     * Converted to pixels once; initView uses it as both width and height, so the view starts as a
     * square.
     */
    private int buttonSize = ScreenUtils.dpToPx(56F);
    private OpenLiveButton openLiveButton;
    /**
     * Gate for playEnterAnimation: it animates only while this is true, and onAnimationStart
     * clears it when animating in.
     */
    private boolean showing;
    /**
     * Starting translationX offset, so the enter animation slides the view in from 56dp to the
     * left of its resting place.
     */
    private int slideDistance = ScreenUtils.dpToPx(56F);
    private OpenLiveRoomScene netScene;
    /**
     * Direction flag read by the animator callbacks: when true the start callback clears showing,
     * when false the end callback sets it.
     */
    private boolean animateIn = true;

    /**
     * Meant to be posted on ThreadUtils.MainHandler; unregisterListener removes any pending post
     * so it cannot animate a detached view.
     */
    private Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.error("do animation");
            playEnterAnimation();
        }
    };

    public LivePlayHomeEnterView(@NonNull Context context) {
        super(context);
        initView(context);
    }


    /**
     * Only this constructor creates the presenter and the click handler; the one-argument
     * constructor builds the layout and listener alone.
     */
    public LivePlayHomeEnterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        createPresenter();
        initClickListener();
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_home_enter_live_play, this);

        // Fixed size params; a parent that assigns its own params later replaces these.
        setLayoutParams(new LayoutParams(buttonSize, buttonSize));
        registerListener();

        inputImage = findViewById(R.id.open_input_imgage);

    }

    private void registerListener() {
        // 378 is the command id that end() switches on; the same id must be used in
        // removeNetSceneEndListener.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(378, this);
    }

    private void unregisterListener()
    {
        // Cancels a queued enter animation before dropping the network listener.
        ThreadUtils.MainHandler.removeCallbacks(animationTask);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(378, this);
    }

    private void createPresenter() {
        presenter = new OpenLivePermissionPresenter(this);
    }

    private void initClickListener() {
        // activity stays null for non-BaseActivity contexts, which makes onEnterClick a no-op; the
        // progress and dialog methods dereference it without a check.
        if (getContext() instanceof BaseActivity) {
            activity = (BaseActivity) getContext();
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onEnterClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void onEnterClick() {
        if (activity != null) {
            UmsAgent.b(getContext(), "EVENT_FINDER_LIVE_CAST_BUTTON_CLICK");
            UmsAgent.b(getContext(), "EVENT_MY_LIVE");
            // A configured button takes precedence: its action string is parsed as JSON and run
            // through ActionEngine. If that string is empty, nothing happens and no permission
            // request is made.
            if (openLiveButton != null) {
                if (!StringUtils2.isEmpty(openLiveButton.action)) {
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(openLiveButton.action);
                        ActionEngine.getInstance().action(Action.parseJson(jsonObject, ""), getContext());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            } else {
                // No configured button, so the presenter runs the permission flow and calls back
                // through showProgress, dissmissProgress and getBaseActivity.
                presenter.requestOpenLivePermission();
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.error("onDetachedFromWindow");
        // Without this the network client would keep calling end() on a detached view and keep a
        // reference to it.
        unregisterListener();
    }

    public void setButton(OpenLiveButton button) {
        // The stored button decides what onEnterClick does.
        openLiveButton = button;
        ImageLoaderHelper.builder().centerCrop().dontAnimate().into(inputImage);
    }

    /**
     * Returns false and does nothing unless showing is true. Otherwise it runs translationX -56dp
     * to 0 together with alpha 0 to 1 over 300 ms. Because onAnimationStart then clears showing, a
     * second call during or after the run returns false until showing is set again.
     */
    public boolean playEnterAnimation() {
        boolean ret = true;
        if (showing) {
            LogUtils.debug("LivePlayHomeEnterView showing");
            animateIn = true;
            ObjectAnimator moveIn = ObjectAnimator.ofFloat(this, "translationX", -slideDistance, 0);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0F, 1F);

            AnimatorSet set = new AnimatorSet();
            set.play(moveIn).with(fadeIn);
            set.setDuration(300);
            set.addListener(this);
            set.start();
        } else
        {
            ret = false;
        }
        return ret;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Clearing showing on start makes the enter animation one-shot.
        if (animateIn) {
            showing = false;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!animateIn) {
            showing = true;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void showProgress() {
        // Assumes activity was set in initClickListener.
        activity.showProgressDialog("", true, null);
    }

    @Override
    public void dissmissProgress() {
        activity.dismissProgressDialog();
    }

    @Override
    public BaseActivity getBaseActivity() {
        return activity;
    }

    /**
     * Network callback for every scene that finishes with command 378; other command ids fall
     * through to default.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 378:
                    // Ignores 378 results started by other callers, so only this view's own
                    // request opens a screen or a dialog.
                    if (netScene == scene) {
                        activity.dismissProgressDialog();
                        // Only errType 0 or 4 with errCode below 246 is treated as a usable reply;
                        // any other result just hides the progress dialog.
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            LZLivePtlbuf.ResponseOpenLiveRoom responseOpenLiveRoom = ((OpenLiveRoomResponse) netScene.openLiveRequest.getResponse()).response;
                            // A reply with no rcode shows nothing.
                            if (responseOpenLiveRoom != null && responseOpenLiveRoom.hasRcode()) {
                                switch (responseOpenLiveRoom.getRcode()) {
                                    case 0:
                                        // Stores the returned state in session key 64 before
                                        // opening the live-info screen, so that screen can read
                                        // it.
                                        AppDbManager.getInstance()
                                                .getDatabase()
                                                .getSessionDBHelper()
                                                .setValue2(64, Integer.valueOf(responseOpenLiveRoom.getState()));
                                        if (getContext() != null) {
                                            ServiceLocator.LiveServices.myLiveModule.startReadOrWriteLiveInfoActivity(getContext());
                                        }
                                        break;
                                    case 1:
                                        // rcode 1 and rcode 2 each show a fixed local message
                                        // under the tips title.
                                        activity.showDialog(getResources().getString(com.dorvinia.lizhifm.R.string.tips), getResources().getString(com.dorvinia.lizhifm.R.string.open_live_room_public_radio_not_request), null);
                                        break;
                                    case 2:
                                        activity.showDialog(getResources().getString(com.dorvinia.lizhifm.R.string.tips), getResources().getString(com.dorvinia.lizhifm.R.string.open_live_room_identity_failed), null);
                                        break;
                                    default:
                                        // Any other rcode shows the server-supplied text.
                                        activity.showDialog(getResources().getString(com.dorvinia.lizhifm.R.string.tips), responseOpenLiveRoom.getText(), null);
                                        break;
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
