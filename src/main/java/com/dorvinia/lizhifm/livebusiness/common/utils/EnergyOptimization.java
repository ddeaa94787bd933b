/*
 * On devices below API 21, offers a one-time dialog to turn on a live-room optimization. The
 * choice is stored under "openOptimization", and "hadShowedDialog" marks the prompt as handled.
 * All three dialog callbacks mark the prompt handled. Only the confirm callback also enables the
 * optimization, posts LiveOptimizationEvent(true) on the default EventBus and logs an analytics
 * event. enableOptimization and disableOptimization set the same keys without any dialog, and
 * neither of them posts the EventBus event.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.os.Build;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveOptimizationEvent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播反馈优化的逻辑
 */
public class EnergyOptimization {
    /**
     * 改进优化的弹层
     */
    public static void showDemotionDialog(BaseActivity activity) {
        // On API 21 and above the method does nothing, and no preference is touched.
        if (isBelowAndroidLollipop()) {
            // Once any of the dialog callbacks has stored true here, later calls skip the dialog
            // entirely.
            if (!LivePreferences.getBoolean("hadShowedDialog")) {
                // Arguments in order: title, message, cancel label with its callback, confirm
                // label with its callback, a third callback, and a boolean flag.
                CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(activity, CommonDialog.showFullDialog(
                        activity,
                        activity.getString(R.string.dialog_demotion_title),
                        activity.getString(R.string.dialog_demotion_msg),
                        activity.getString(R.string.dialog_demotion_cancle),
                        new Runnable() {
                            @Override
                            public void run() {
                                LivePreferences.putBoolean("hadShowedDialog", true);
                            }
                        },
                        activity.getString(R.string.dialog_demotion_ok),
                        new Runnable() {
                            @Override
                            public void run() {
                                LivePreferences.putBoolean("hadShowedDialog", true);
                                LivePreferences.putBoolean("openOptimization", true);
                                // Lets listeners react to the switch at once. Code that calls
                                // enableOptimization instead gets no such event.
                                EventBus.getDefault().post(new LiveOptimizationEvent(true));
                                UmsAgent.onEvent(AppContext.getContext(), "EVENT_ENERGY_EFFICIENT_OPTIMIZATION");
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                LivePreferences.putBoolean("hadShowedDialog", true);
                            }
                        },
                        true));
                // Shows the dialog that was built; the callbacks run later, from user actions.
                commonDialogBuilder.show();
            }
        }
    }

    /**
     * 是否开启了改进优化
     */
    public static boolean isOptimizationEnabled() {
        // Reflects whatever the confirm callback, enableOptimization or disableOptimization last
        // stored.
        return LivePreferences.getBoolean("openOptimization");
    }

    /**
     * 打开改进优化
     */
    public static void enableOptimization() {
        // Also marks the prompt as handled, so the dialog will not appear after an explicit
        // choice.
        LivePreferences.putBoolean("hadShowedDialog", true);
        LivePreferences.putBoolean("openOptimization", true);
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_ENERGY_EFFICIENT_OPTIMIZATION");
    }

    /**
     * 关闭改进优化
     */
    public static void disableOptimization() {
        // Marks the prompt handled as well, so turning the optimization off also suppresses the
        // dialog.
        LivePreferences.putBoolean("hadShowedDialog", true);
        LivePreferences.putBoolean("openOptimization", false);
    }

    /**
     * 是否是低于21的安卓版本
     */
    public static boolean isBelowAndroidLollipop() {
        // For example, API 19 gives true and API 21 gives false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
