/*
 * Callback pair that receives the trend behind the delete or report choice made in the trend
 * "more" dialog.
 */
package com.dorvinia.lizhifm.activebusiness.trend.base.listeners;

import com.dorvinia.lizhifm.core.model.trend.Trend;

public interface OnTrendMoreDialogClickListener {
    void onDelete(Trend trend);

    void onReport(Trend trend);
}
