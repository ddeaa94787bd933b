/*
 * Shows the fun-mode mic controls: a mic on/off row with a two-ring wave animation, and a call
 * button whose look follows an integer call state. The host must inject the call presenter through
 * setCallPresenter before initData runs. Every request goes through that presenter's
 * requestCallOperation with a BaseCallback whose Boolean result either moves micState to a new
 * value or restores it. The button's request callbacks report back through trackLifecycle, which
 * redraws both the button and the mic row. The mic-icon callback redraws only the mic row through
 * updateMicState.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import android.app.Dialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.funmode.component.MyLiveFunCallListComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;

public class LiveFunMicFragment extends BaseWrapperFragment {

    ///////////////////
    // view
    ///////////////////
    @BindView(R2.id.view_wave_back)
    ImageView mWaveBack;
    @BindView(R2.id.view_wave_front)
    ImageView mWaveFront;
    @BindView(R2.id.call_micro_btn)
    TextView mCallBtn;
    @BindView(R2.id.icon_fun_mic)
    IconFontTextView mFunMicIcon;
    @BindView(R2.id.text_fun_mic)
    TextView mFunMicText;
    ///////////////////
    // mic_state
    ///////////////////
    private MyLiveFunCallListComponent.IPresenter presenter;
    private long liveId;
    /**
     * Shared by both click handlers and trackLifecycle. 0 and 4 let the button start a request, 1
     * is the only value drawn as an open mic, 2 shows the queue position, and 1, 2 and 3 make the
     * button open a confirmation dialog.
     */
    private int micState=0;
    private Animation waveBackAnimation=null;
    private Animation waveFrontAnimation=null;
    /**
     * Guards startWaveAnimation and stopWaveAnimation so repeated calls with the same mic state
     * neither reload nor cancel the animations twice.
     */
    private boolean waveAnimating=false;
    private boolean requestPending=false; // 请求进行中时阻塞点击操作

    /**
     * The id is stored under "LIVE_ID" and read back in initData.
     */
    public static LiveFunMicFragment newInstance(long liveId) {
        LiveFunMicFragment fragment = new LiveFunMicFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("LIVE_ID", liveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragemnt_live_fun_mic;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    @Override
    protected void initData() {
        super.initData();
        // Falls back to 0 when the key is absent.
        liveId = getArguments().getLong("LIVE_ID", 0);
        // Without an injected presenter the views keep their layout defaults until trackLifecycle
        // is called from outside.
        if(presenter!=null){
            trackLifecycle(presenter.getCallState());
        }
    }

    public void setCallPresenter(MyLiveFunCallListComponent.IPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     *  根据排麦状态刷新麦位和排麦按钮
     */
    public void trackLifecycle(int state) {
        // Both button request callbacks end here, so this closes the progress dialog they opened
        // before sending.
        dismissProgressDialog();
        this.micState=state;
        updateMicState(micState);
        // Button level 2 with white text for state 0, level 1 with dimmed text for 1, 2 and 3;
        // state 4 and unknown values leave the button as it was.
        switch (state) {
            case 0:
                mCallBtn.getBackground().setLevel(2);
                mCallBtn.setText(R.string.live_fun_call_request_on_line);
                mCallBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 2:
                mCallBtn.getBackground().setLevel(1);
                // The presenter's call index is zero-based, so index 0 is shown as position 1;
                // this branch needs a non-null presenter.
                mCallBtn.setText(getString(R.string.live_fun_call_waiting, presenter.getCallIndex() + 1));
                mCallBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_50_ffffff));
                break;
            case 1:
            case 3:
                mCallBtn.getBackground().setLevel(1);
                mCallBtn.setText(R.string.live_fun_call_request_off_line);
                mCallBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_50_ffffff));
                break;
            default:
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @OnClick({R2.id.icon_fun_mic, R2.id.text_fun_mic})
    void onMicIconClick() {
        // With the mic open (state 1) the icon sends operation 4, and from any other state it
        // sends operation 5.
        int operation = micState == 1 ? 4 : 5;
        boolean intercepts = requestPending;
        if (!intercepts) {
            requestPending = true;
            // Keeps the operation for the callback, which maps it to the resulting mic state.
            int requestType = operation;
            presenter.requestCallOperation(operation, new BaseCallback() {
                @Override
                public void onResponse(Object data) {
                    handleResponse((Boolean) data);
                }

                public void handleResponse(Boolean pass) {
                    int openState = 1;
                    // Cleared before the result is checked, so a failed request does not lock the
                    // icon.
                    requestPending = false;
                    if (pass) {
                        FunModeManager.getInstance().setHidden(true);
                        // Operation 4 leads to state 3 and operation 5 leads to state 1. For
                        // example, micState 1, then a tap, then a pass gives micState 3, a
                        // closed-mic icon and a stopped wave. The call button is not redrawn here.
                        micState = requestType == 4 ? 3 : openState;
                        updateMicState(micState);
                    }
                }
            });
        }
    }

    //更新麦打开or关闭
    public void updateMicState(int state) {

        // Only state 1 draws the open mic and starts the wave; every other value draws the closed
        // mic and stops it.
        if (state ==1){
            mFunMicIcon.setText(R.string.ic_entmode_open_mic);
            mFunMicIcon.setTextColor(getResources().getColor(R.color.color_ffffff));
            mFunMicText.setText(R.string.live_fun_to_close_mic);
            startWaveAnimation();
        }else {
            mFunMicIcon.setText(R.string.ic_entmode_close_mic);
            mFunMicIcon.setTextColor(getResources().getColor(R.color.color_30_ffffff));
            mFunMicText.setText(R.string.live_fun_to_open_mic);
            stopWaveAnimation();
        }
    }

    //*******************************  排麦按钮 ***************//

    @OnClick({R2.id.call_micro_btn})
    void onCallMicroClick() {
        // States 0 and 4 apply for a seat with operation 1. States 1, 2 and 3 ask for confirmation
        // before leaving.
        switch (micState) {
            case 0:
            case 4:
                showProgressDialog2("", true, null);
                UmsAgent.b(getContext(), "EVENT_LIVE_ENTERTAINMENT_ENTRANCE_APPLY");
                presenter.requestCallOperation(1, new BaseCallback() {
                    @Override
                    public void onResponse(Object data) {
                        handleResponse((Boolean) data);
                    }

                    public void handleResponse(Boolean pass) {
                        // A pass moves to waiting state 2, and a failure goes back to 0.
                        trackLifecycle(pass ? 2 : 0);
                        if (pass) {
                            UmsAgent.b(getContext(), "EVENT_LIVE_ENTERTAINMENT_GUEST");
                        }
                        // Polling of the waiting list is requested after either outcome.
                        if (presenter != null) {
                            presenter.requestLiveFunModeWaitingUsersPolling();
                        }
                    }
                });
                break;
            default:
                showCancelCallDialog(micState);
                break;
        }
    }

    private void showCancelCallDialog(final int state) {
        // The cancel-apply statistics event is sent only when leaving the waiting queue.
        if (state == 2) {
            UmsAgent.b(getContext(), "EVENT_LIVE_ENTERTAINMENT_ENTRANCE_APPLY_CANCEL");
        }
        Dialog dialog = CommonDialog.showCommonDialogWithOk(getContext(), getString(R.string.warm_tips),
                getString(state == 2 ? R.string.live_fun_call_waiting_cancel_confirm : R.string.live_fun_call_off_line_confirm),
                getContext().getResources().getString(R.string.confirm), new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog2("", true, null);
                        FunModeManager.getInstance().setNotified(true);
                        // Waiting state 2 sends operation 2, and states 1 and 3 send operation 3.
                        presenter.requestCallOperation(state != 2 ? 3 : 2, new BaseCallback() {
                            @Override
                            public void onResponse(Object data) {
                                handleResponse((Boolean) data);
                            }

                            public void handleResponse(Boolean pass) {
                                // On failure the current state is passed back in, so the dialog is
                                // still dismissed and the views are redrawn unchanged.
                                trackLifecycle(pass ? 0 : micState);
                            }
                        });
                    }
                });
        // The dialog built above is shown through the base activity.
        CommonDialogBuilder builder = new CommonDialogBuilder(getBaseActivity(), dialog);
        builder.show();
    }

    //开启声波动画
    public void startWaveAnimation() {
        if (!waveAnimating) {
            mWaveBack.setVisibility(View.VISIBLE);
            mWaveFront.setVisibility(View.VISIBLE);

            waveBackAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_out);
            waveFrontAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_zoom_out);

            mWaveBack.setAnimation(waveBackAnimation);
            mWaveFront.setAnimation(waveFrontAnimation);

            waveBackAnimation.startNow();
            // The front ring starts 300 ms after the back ring, so the two waves pulse out of
            // step.
            waveFrontAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 300);
            waveAnimating = true;
        }
    }

    //关闭声波动画
    public void stopWaveAnimation() {
        // Both animations are cancelled and cleared before the flag can be set again, so a later
        // start loads fresh animations.
        if (waveAnimating) {
            if (waveBackAnimation != null) {
                waveBackAnimation.cancel();
            }
            if (waveFrontAnimation != null) {
                waveFrontAnimation.cancel();
            }

            waveAnimating = false;
            mWaveBack.setVisibility(View.GONE);
            mWaveFront.setVisibility(View.GONE);
            mWaveBack.clearAnimation();
            mWaveFront.clearAnimation();
        }
    }

}
