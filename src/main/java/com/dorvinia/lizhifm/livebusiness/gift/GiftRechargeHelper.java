/*
 * Static helpers for the gift-sending flow, with no shared state: each reads resources or the
 * session when called. The recharge prompt logs an analytics event when shown and again when
 * confirmed. Its confirm button opens the charge screen for a logged-in user and the login
 * entrance otherwise. The other helpers compute the balance left after a gift, read the gift count
 * typed into a TextView, and format the recharge tip text.
 */
package com.dorvinia.lizhifm.livebusiness.gift;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.json.JSONObject;

public class GiftRechargeHelper {
    /**
     * show recharge dialog
     */
    public static void showRechargeDialog(@NonNull final BaseActivity context, final long targetId, final int source) {
        // Passes an empty id, which the confirm action later hands to the charge screen unchanged.
        showRechargeDialog(context, targetId, "", source);
    }

    /**
     * 充值弹窗
     */
    public static void showRechargeDialog(@NonNull final BaseActivity context, final long targetId, final String id, final int source) {
        // Analytics failures are caught and only printed, so the dialog is still built and shown.
        try {
            JSONObject object = new JSONObject();
            object.put("source", source);
            UmsAgent.a(context, "EVENT_RANK_PRESENT_LIZHI_RECHARGE_SHOW",
                    object.toString(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Resources resources = context.getResources();
        String title = resources.getString(R.string.recharge_pay_title);
        String content = resources.getString(R.string.recharge_pay_content);
        String cancleString = resources.getString(R.string.cancel);
        String confirmString = resources.getString(R.string.recharge_pay_confirm);
        // The dialog text comes from string resources, and the confirm Runnable runs only when the
        // user taps the confirm button.
        new CommonDialogBuilder(context, CommonDialog.showFullDialog(context,
                title,
                content,
                cancleString,
                null,
                confirmString,
                new Runnable() {
                    @Override
                    public void run() {
                        // Login state is checked when the button is tapped, not when the dialog is
                        // built, so logging in while the dialog is open is taken into account.
                        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                            ServiceLocator.HostServices.hostModule.startChargeActivity(context, targetId, 10000, 1,
                                    id);
                        } else {
                            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(context);
                        }
                        // The click event is logged after navigation has been started, and any
                        // failure here is swallowed.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("source", source);
                            UmsAgent.a(context, "EVENT_RANK_PRESENT_LIZHI_RECHARGE_BUTTON",
                                    object.toString(), 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                null,
                true
        )).show();
    }

    /**
     * 获取送礼后的荔枝数
     *
     * @param amount 荔枝
     * @param count  礼物数
     */
    public static int remainingBalance(int amount, int count) {
        // Stays 0 if reading the session fails, so callers see a zero balance rather than an
        // exception.
        int remaining = 0;
        try {
            SessionDBHelper helper = SessionDbHolder.getSessionDb();
            // Stored balance minus the total cost, for example 100 - 10 * 3 = 70; the result is
            // negative when the balance does not cover the gift.
            remaining = helper.getSetting60() - amount * count;
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return remaining;
    }

    /**
     * 获取礼物总数
     */
    public static int parseGiftCount(TextView textView) {
        String num = textView.getText().toString().trim();
        // Falls back to 1 for empty or unparsable text: "" and "abc" give 1, and " 12 " gives 12
        // after the trim.
        int giftCount = 1;
        if (num != null) {
            try {
                if (!num.isEmpty()) {
                    giftCount = Integer.parseInt(num);
                }
            } catch (Exception e) {
                LzLogger.error(e);
            }
        }
        return giftCount;
    }

    /**
     * Fills the tip string in the order remaining, unit name, price, using the absolute price so
     * that -50 and 50 both show as 50.
     */
    public static String formatRechargeTip(Context context, int remaining, String unitName, int price) {
        Resources resources = context.getResources();
        return String.format(resources.getString(R.string.lizhi_popu_lizhi_recharge_tip_text),
                remaining, unitName, Math.abs(price));
    }
}
