/*
 * Shows the recording sound-console panel as a bottom popup over a dimming mask, and acts as the
 * console and ASMR listener for the activity's RecordSoundFragment. The constructor builds the
 * popup and mask and registers itself with the fragment. showPopup adds the mask and then shows
 * the window. Every dismissal removes the mask through the dismiss listener. Listener callbacks
 * apply monitor, sound type and effect strength through RecordManager and TeleprompterSettings,
 * and report analytics events.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.base.events.EventReporter;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.recordbusiness.common.managers.TeleprompterSettings;
import com.dorvinia.lizhifm.recordbusiness.common.views.activitys.RecordActivity;
import com.dorvinia.lizhifm.recordbusiness.common.views.fragments.RecordSoundASMRFragment;
import com.dorvinia.lizhifm.recordbusiness.common.views.fragments.RecordSoundConsoleFragment;
import com.dorvinia.lizhifm.recordbusiness.common.views.fragments.RecordSoundFragment;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.base.views.ShareMoreOptionsPopWindow;

import java.util.List;

public class RecordSoundConsolePopup implements View.OnKeyListener, RecordSoundASMRFragment.RecordASMRListener, RecordSoundConsoleFragment.RecordSoundConsoleListener {

    protected FragmentActivity activity;

    private PopupWindow popupWindow;

    protected View maskView;

    private boolean attached;

    RecordSoundFragment soundFragment;

    /**
     * The activity must already host a RecordSoundFragment under fragment_record_sound, because
     * the constructor casts that fragment and calls it without a null check.
     */
    public RecordSoundConsolePopup(FragmentActivity context, List<ShareMoreOptionsPopWindow.OptionItem> aList, RecordSoundConsoleFragment.RecordSoundConsoleListener listener) {

        this.activity = context;
        final View contentView = LayoutInflater.from(this.activity).inflate(R.layout.ppw_record_sound, null);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches that reach the root content view close the popup. Returning false leaves the
        // event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (contentView != null && contentView.isShown()) {
                    RecordSoundConsolePopup.this.dismissPopup();
                }
                return false;
            }
        });
        popupWindow.setAnimationStyle(R.style.PopWindowBottomFade);

        // Registering this object as both listeners sends the fragment's switch, sound-type and
        // seek-bar callbacks to the methods below.
        soundFragment = (RecordSoundFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_record_sound);
        soundFragment.setConsoleListener(this);
        soundFragment.setAsmrListener(this);

        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));

        contentView.setOnKeyListener(this);
        popupWindow.setContentView(contentView);

        // The mask dims the activity behind the popup. showPopup adds it to the content
        // FrameLayout and the dismiss listener removes it.
        maskView = new View(activity);
        maskView.setBackgroundColor(activity.getResources().getColor(R.color.color_4c66625b));
        maskView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Removing the mask here covers every way the window closes, including dismissPopup, the
        // back key and the touch handler.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
                content.removeView(maskView);
            }
        });
    }

    /**
     * After the window closes, the hosting RecordActivity is asked to refresh its hint. The
     * activity is taken from the fragment, so nothing is refreshed if the fragment is detached and
     * returns no activity.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            if (soundFragment != null) {
                FragmentActivity activity = soundFragment.getActivity();
                if (activity instanceof RecordActivity) {
                    ((RecordActivity) activity).updateNewHint();
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consuming the back key closes only the popup, so the key is not also handled as a back
        // press for the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dismissPopup();
            return true;
        }
        return false;
    }

    /**
     * The mask is added before the window is shown, so it sits under the popup. The parent check
     * keeps a second call from adding it twice.
     */
    public void showPopup(View parent, int gravity, int x, int y) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (null == maskView.getParent()) {
            content.addView(maskView);
        }
        attached = false;
        // If showing throws, the window never opens and onDismiss will not run, so the mask is
        // removed here instead.
        try {
            popupWindow.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            LogUtils.error(e);
            content.removeView(maskView);
        }

    }


    @Override
    public boolean getInitMonitorState() {
        return RecordManager.getInstance().isMonitorEnabled();
    }

    @Override
    public void onSwitchChanged(boolean isMonitorOpen) {
        // setMonitorState also records the matching "use" or "cancel" monitor analytics event.
        RecordManager.getInstance().setRecordSoundMonitorState(isMonitorOpen);
        setMonitorState(isMonitorOpen);
    }

    private void setMonitorState(boolean isMonitorOpen) {
        RecordManager.getInstance().setRecordSoundMonitorState(isMonitorOpen);
        UmsAgent.onEvent(activity, isMonitorOpen ? "EVENT_RECORD_SOUNDCONSOLE_USEMONITOR" : "EVENT_RECORD_SOUNDCONSOLE_CANCELMONITOR");
    }

    /**
     * The chosen type is saved through RecordPrefs and applied to RecordManager. It is logged only
     * when showDialog is true.
     */
    @Override
    public void onClickSoundTypeItem(String type, boolean showDialog) {
        RecordPrefs.setLastRecordSoundType(type);
        RecordManager.getInstance().setRecordSoundType(type);
        if (showDialog) {
            logSoundType(type);

        }
    }

    /**
     * Maps each known console type to its analytics event, for example "RECORD_SOUND_CONSOLE_KTV"
     * to "EVENT_RECORD_SOUNDCONSOLE_KTV". Unknown types log nothing. A null type throws
     * NullPointerException, as a switch on a null String does.
     */
    private void logSoundType(String type) {
        switch (type) {
            case "RECORD_SOUND_CONSOLE_DEFAULT":
                UmsAgent.onEvent(activity, "EVENT_RECORD_SOUNDCONSOLE_DEFAULT");
                break;
            case "RECORD_SOUND_CONSOLE_KTV":
                UmsAgent.onEvent(activity, "EVENT_RECORD_SOUNDCONSOLE_KTV");
                break;

            case "RECORD_SOUND_CONSOLE_CONCERT":
                UmsAgent.onEvent(activity, "EVENT_RECORD_SOUNDCONSOLE_CONCERT");
                break;

            case "RECORD_SOUND_CONSOLE_MINION":
                UmsAgent.onEvent(activity, "EVENT_RECORD_SOUNDCONSOLE_MINION");
                break;

            case "RECORD_SOUND_CONSOLE_WARM_FEMALE_VOICE":
                UmsAgent.onEvent(activity, "EVENT_RECORD_SOUNDCONSOLE_WARM_FEMALE_VOICE");
                break;

            case "RECORD_SOUND_CONSOLE_DEEP_MALE_VOICE":
                UmsAgent.onEvent(activity, "EVENT_RECORD_SOUNDCONSOLE_DEEP_MALE_VOICE");
                break;

            case "RECORD_SOUND_CONSOLE_MUSIC_MELODY":
                UmsAgent.onEvent(activity, "EVENT_RECORD_SOUNDCONSOLE_MUSIC_MELODY");
                break;
            case "RECORD_SOUND_CONSOLE_SHUIREN":
                UmsAgent.onEvent(activity, "EVENT_RECORD_SOUNDCONSOLE_SHUIREN");
                break;
            case "RECORD_SOUND_CONSOLE_HORSE":
                UmsAgent.onEvent(activity, "EVENT_RECORD_SOUNDCONSOLE_HORSE");
                break;
            case "RECORD_SOUND_CONSOLE_NAOHEIBAN":
                UmsAgent.onEvent(activity, "EVENT_RECORD_SOUNDCONSOLE_NAOHEIBAN");
                break;
        }
    }

    @Override
    public float getSoundEffectSeekXBySoundType(String type) {
        return TeleprompterSettings.getInstance().getStrength(type);
    }

    @Override
    public void onSeekBarStrengthChanged(String type, float strength) {
        RecordManager.getInstance().setVocoderPitch(strength);
        TeleprompterSettings.getInstance().setStrength(type, strength);
    }

    @Override
    public void onSeekBarStrengthChangedFinish(String type, float strength) {
        // The cast truncates the strength toward zero, so 3.7 is reported as 3 and 0.8 as 0.
        EventReporter.trackTypeStrength(activity, "EVENT_RECORD_SOUNDCONSOLE_CHANGE_STRENGTH", type, (int) strength);
    }

    @Override
    public void onASMRSwitchClicked(boolean isOpen) {
        // Only turning ASMR on acts here: it closes the popup and enables the console on the
        // fragment. Turning it off does nothing in this class.
        if (isOpen) {
            dismissPopup();
            soundFragment.setConsoleEnabled(isOpen);
        }
    }

}
