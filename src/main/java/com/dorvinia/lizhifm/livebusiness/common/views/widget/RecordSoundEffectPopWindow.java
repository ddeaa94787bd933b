/*
 * Shows a bottom popup holding the live sound console fragment taken from the host activity, and
 * acts as that fragment's listener so its monitor switch, effect type choice and strength slider
 * reach the push controller and preferences. showAtLocation adds a dimming mask view to the
 * activity's content frame before showing the popup, and the popup's dismiss listener removes it
 * again, so the mask is attached only while the window is up. Touching the content, pulling the
 * close layout up and pressing back all go through dismiss. Slider positions chosen per effect
 * type are kept in a map for the life of this object and become the starting position the next
 * time that type is shown.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.PullUpCloseFLayout;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.common.views.fragments.LiveSoundConsoleFragment;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LivePushController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.base.views.ShareMoreOptionsPopWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordSoundEffectPopWindow implements View.OnKeyListener, LiveSoundConsoleFragment.RecordSoundConsoleListener {

    /**
     * Optional callback called from the popup's dismiss listener with the current dismissed flag;
     * when it is null the notification is skipped.
     */
    private ShareMoreOptionsPopWindow.OnMoreOptionsPopWindowDismissListener dismissListener;

    /**
     * Looked up by id in the activity's fragment manager, so the activity's layout must already
     * contain that fragment, or the constructor fails when it calls into the null result.
     */
    LiveSoundConsoleFragment soundConsoleFragment;

    /**
     * Full-screen dimming overlay that sits in android.R.id.content while the popup is visible.
     */
    protected View maskView;

    /**
     * 记录消失的时候是否相应响应了取消
     */
    private boolean dismissed;
    protected BaseActivity activity;
    private PopupWindow popupWindow;
    // 语音强度，记录下用户此次拖动的距离
    private Map<String, Float> soundEffectStrengths = new HashMap<>();

    public RecordSoundEffectPopWindow(BaseActivity activity, List<ShareMoreOptionsPopWindow.OptionItem> items,
                                      ShareMoreOptionsPopWindow.OnMoreOptionItemClickListener listener) {
        super();
        // 布局文件
        View popView = LayoutInflater.from(activity).inflate(R.layout.view_record_sound_effect_popwindow, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        soundConsoleFragment = (LiveSoundConsoleFragment) activity.getSupportFragmentManager().
                findFragmentById(R.id.fragment_live_sound);

        // Registers this object so the fragment's switch, type and slider callbacks land in the
        // listener methods below.
        soundConsoleFragment.setRecordSoundConsoleListener(this);

        // The fragment's monitor switch starts from the stored preference, the same value
        // getInitMonitorState returns.
        boolean isListenEffect = LivePreferences.isSoundConsoleListenEffect();
        soundConsoleFragment.setMonitorState(isListenEffect);

        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that reaches the popup's root dismisses it once it is shown; returning
                // false lets the view's own touch handling continue.
                if (popView != null && popView.isShown()) {
                    dismiss();
                }
                return false;
            }
        });

        // 显示隐藏动画
        popupWindow.setAnimationStyle(R.style.PopWindowBottomFade);
        this.activity = activity;
        // 设置背景drawable，border的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
        // The back key pressed on the content view is handled by onKey below.
        popView.setOnKeyListener(this);
        popupWindow.setContentView(popView);
        PullUpCloseFLayout closeFLayout = (PullUpCloseFLayout) popView.findViewById(R.id.close_layout);
        closeFLayout.setOnCloseListener(new PullUpCloseFLayout.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });

        // The mask is built once and reused across shows; showAtLocation attaches it and the
        // dismiss listener detaches it.
        maskView = new View(activity);
        maskView.setBackgroundColor(activity.getResources().getColor(R.color.color_000000_70));
        maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every way the popup closes, including dismiss(), back, pull-up close and
                // the popup's own outside-touch handling, so the mask cleanup lives here rather
                // than in dismiss().
                if (null != dismissListener) {
                    dismissListener.onMoreOptionsPopWindowDissmiss(dismissed);
                }
                ((FrameLayout) RecordSoundEffectPopWindow.this.activity.findViewById(android.R.id.content))
                        .removeView(maskView);
            }
        });
    }

    public void resetSoundConsole() {
        if (soundConsoleFragment != null) {
            soundConsoleFragment.reset();
        }
    }

    /**
     * Shared exit for touch, back key and pull-up close; the listener notification and mask
     * removal happen in the dismiss listener, not here.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consuming the back key keeps it from reaching the activity, so back closes only the
        // popup.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        // The parent check stops a repeated call from adding the mask twice, which would throw
        // because a view can have only one parent.
        if (maskView.getParent() == null) {
            frameLayout.addView(maskView);
        }
        // Reset on each show so the dismiss callback reports the state of this showing.
        dismissed = false;
        // A failed show is logged and swallowed, and the mask added above is taken off again.
        try {
            popupWindow.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            LogUtils.error(e);
            frameLayout.removeView(maskView);
        }
    }

    /**
     * Lets the fragment read the stored monitor preference when it initialises.
     */
    @Override
    public boolean getInitMonitorState() {
        return LivePreferences.isSoundConsoleListenEffect();
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        // Applies the monitor setting to the live push first, then saves it so the next popup and
        // the next getInitMonitorState start from it.
        LivePushController.getInstance().setMonitor(isChecked);
        LivePreferences.setSoundConsoleListenEffect(isChecked);
    }

    @Override
    public void onClickSoundTypeItem(String type) {
        // Only the effect type is sent; no strength is set here, unlike the two slider callbacks.
        LivePushController.getInstance().setSoundConsoleType(type);
    }

    @Override
    public float getSoundEffectSeekXBySoundType(String type) {
        // Returns the last slider position stored for this type, else a per-type default: 0.27 for
        // the first case, 0.482 for the three grouped cases, 0.5 otherwise. For example, a first
        // request for RECORD_SOUND_CONSOLE_HORSE gives 0.482; after the slider reports 0.8 for it,
        // the map returns 0.8.
        Float initX = soundEffectStrengths.get(type);
        if (initX == null) {
            switch (type) {
                case "RECORD_SOUND_CONSOLE_SHUIREN":
                    initX = 0.27f;
                    break;
                case "RECORD_SOUND_CONSOLE_MUSIC_MELODY":
                case "RECORD_SOUND_CONSOLE_NAOHEIBAN":
                case "RECORD_SOUND_CONSOLE_HORSE":
                    initX = 0.482f;
                    break;
                default:
                    initX = 0.5f;
            }
        }
        return initX;
    }

    @Override
    public void onSeekBarStrengthChanged(String type, float progress) {
        // The type is sent again with each strength change so the strength goes to the effect the
        // slider belongs to, and the value is kept for getSoundEffectSeekXBySoundType.
        LivePushController.getInstance().setSoundConsoleType(type);
        LivePushController.getInstance().setVoiceStrength(progress);
        soundEffectStrengths.put(type, progress);
    }

    @Override
    public void onSeekBarStrengthChangedFinish(String type, float progress) {
        // Repeats the drag-time steps with the final position, so the stored value matches where
        // the slider stopped.
        LivePushController.getInstance().setSoundConsoleType(type);
        LivePushController.getInstance().setVoiceStrength(progress);
        soundEffectStrengths.put(type, progress);
    }
}
