/*
 * Applies indeterminate mode, progress and maximum attributes to ProgressBar views. Each value is
 * applied only when it parses as the expected boolean or integer.
 */
package com.fentenor;

import android.view.View;
import android.widget.ProgressBar;

/**
 * 进度条渲染
 */
public class ProgressBarRenderer extends ViewRender
{
    @Override
    void renderExtra(View view, PropertyItem item, ViewChange viewChange)
    {
        ProgressBar progressBar = (ProgressBar) view;

        switch (ViewAttributeIds.getAttributeId(item.getName())) {
            case 1026:
                applyIndeterminate(progressBar, item);
                break;
            case 1027:
                applyProgress(progressBar, item);
                break;
            case 1028:
                applyMaxProgress(progressBar, item);
                break;
        }
    }

    @Override
    public boolean accepts(View view)
    {
        return view instanceof ProgressBar;
    }

    /**
     * ProgressBar clamps progress to its current range, so item order matters. With max 100,
     * progress 150 becomes 100 and stays 100 after max is later raised to 200.
     */
    public void applyProgress(ProgressBar progressBar, PropertyItem item)
    {
        final String progressStr = item.getValue();
        if (AdhocUtils.isInteger(progressStr)) {
            int progress = Integer.parseInt(progressStr);
            progressBar.setProgress(progress);
        }
    }

    public void applyIndeterminate(ProgressBar progressBar, PropertyItem item)
    {
        final String indeterminateStr = item.getValue();
        if (AdhocUtils.isBoolean(indeterminateStr)) {
            final boolean indeterminate = Boolean.parseBoolean(indeterminateStr);
            progressBar.setIndeterminate(indeterminate);
        }
    }

    public void applyMaxProgress(ProgressBar progressBar, PropertyItem item)
    {
        final String maxStr = item.getValue();
        if (AdhocUtils.isInteger(maxStr)) {
            int maxProgress = Integer.parseInt(maxStr);
            progressBar.setMax(maxProgress);
        }
    }
}
