/*
 * Builds the "more" list dialog for a trend and sends a tap on the report or delete entry to the
 * listener. showMoreDialog picks the option array with getMoreOptions, and createMoreDialog builds
 * the dialog over that same array, so the click handler indexes the labels that were actually
 * shown. The class holds no state apart from its lazily created singleton.
 */
package com.dorvinia.lizhifm.activebusiness.trend.base.cache;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.listeners.OnTrendMoreDialogClickListener;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.core.model.trend.Trend;

/**
 * 动态更多弹窗辅助类
 */

public class TrendMoreDialogHelper {
    public static TrendMoreDialogHelper sInstance = null;

    /**
     * Lazily creates the shared instance, checking sInstance a second time inside the class lock
     * so that two threads racing past the first null check still create only one object.
     */
    public static TrendMoreDialogHelper getInstance() {
        if (sInstance == null) {
            synchronized (TrendMoreDialogHelper.class) {
                if (sInstance == null) {
                    sInstance = new TrendMoreDialogHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Picks the option list from the trend's ownership, then builds it under the "more" title.
     * Returns the dialog that CommonDialog.showListDialog returns, unshown: the caller shows it.
     */
    public Dialog showMoreDialog(Context context, final Trend trend, final OnTrendMoreDialogClickListener listener) {
        final String[] options = getMoreOptions(context, trend);
        return createMoreDialog(context, trend, options, listener);
    }

    /**
     * Static helper that shows the list under the localized "more" title; the anonymous listener
     * captures options, trend and listener, so a later tap acts on the trend given at build time.
     */
    private static Dialog createMoreDialog(final Context context, final Trend trend, final String[] options,
                                           final OnTrendMoreDialogClickListener listener) {
        return CommonDialog.showListDialog(context, context.getResources().getString(R.string.radio_list_item_more),
                options, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Matches the tapped entry by its label, not by its position, so the
                        // general and own-trend arrays may order their entries differently. A
                        // label that equals neither the report string nor the delete string does
                        // nothing, and a null listener turns both actions into no-ops.
                        if (options[which].equals(context.getResources().getString(R.string.trend_info_more_options_report))) {
                            if (listener != null) {
                                listener.onReport(trend);
                            }
                        } else if (options[which].equals(context.getResources()
                                .getString(R.string.trend_info_more_options_delete))) {
                            if (listener != null) {
                                listener.onDelete(trend);
                            }
                        }
                    }
                });
    }

    /**
     * Starts from the general option array and switches to the own-trend array only when the trend
     * is non-null and isOwnTrend() is true, so a null trend gets the general options.
     */
    private static String[] getMoreOptions(Context context, Trend trend) {
        String[] options = context.getResources().getStringArray(R.array.trend_info_more_options);
        if (trend != null && trend.isOwnTrend()) {
            options = context.getResources().getStringArray(R.array.my_trend_info_more_options);
        }
        return options;
    }

}
