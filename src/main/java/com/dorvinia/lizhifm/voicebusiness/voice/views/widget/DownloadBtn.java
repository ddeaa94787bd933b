/*
 * A click hands the button's download to DownloadVoiceManager's helper, or adds the voice as a new
 * download, then schedules a refresh in 500 ms. refresh re-reads the download from
 * DownloadDataManager and picks a render method by its status. While the status is 1 or 2, it
 * re-posts itself through poll. Every refresh cancels the queued poll first, and detaching from
 * the window cancels it too, so at most one poll is pending.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadVoiceManager;
import com.dorvinia.lizhifm.voicedownload.DownloadingData;
import com.dorvinia.lizhifm.voicedownload.model.Download;

/**
 * The download button of a voice row: a click starts, pauses or resumes the voice's download, and
 * the row (its DownloadViewsRender) is told the state, every half second while it downloads.
 */
public class DownloadBtn extends IconFontTextView implements View.OnClickListener {

    /** The row that shows a download's state. */
    public interface DownloadViewsRender {
        /**
         * Given the live size, progress and speed when downloading data exists; otherwise the
         * stored sizes and a speed of 0.
         */
        void renderViewsWhenDownloading(int fileSize, int currentSize, float speed);

        void renderViewsWhenPaused(int fileSize, int currentSize);

        void renderViewsWhenSuccess();

        void renderViewWhenNotDownload(int fileSize, int currentSize);
    }

    /**
     * The current download record, or null when none is known; refresh replaces it with the stored
     * copy found by voiceId.
     */
    private Download download;
    /**
     * Set only by setProgram; used to add a new download and to size the not-downloaded view.
     */
    private Voice voice;
    private DownloadViewsRender render;

    /**
     * Posted and removed by this view, so refresh runs on the UI thread.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public DownloadBtn(Context context) {
        this(context, null);
    }

    public DownloadBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setDownloadViewsRender(DownloadViewsRender render) {
        this.render = render;
    }

    public Download getDownload() {
        return download;
    }

    public void setDownload(Download download) {
        this.download = download;
        refresh();
    }

    public void setContribution(Contribution contribution) {
        // A contribution is looked up by its downloadId and a voice by its voiceId; null input
        // clears the download.
        download = contribution == null ? null : DownloadDataManager.getInstance().getDownload(contribution.downloadId);
        refresh();
    }

    public void setProgram(Voice voice) {
        this.voice = voice;
        download = voice == null ? null : DownloadDataManager.getInstance().findDownload(voice.voiceId);
        refresh();
    }

    /** Starts, pauses or resumes the download; a voice not queued yet is added. */
    public void toggleDownload(boolean updateView) {
        if (download != null) {
            DownloadVoiceManager.getInstance().downloadHelper.handleDownloadAction(getContext(), download, updateView);
        } else if (voice != null && getContext() instanceof BaseActivity) {
            DownloadVoiceManager.getInstance().downloadHelper.addDownloadWithDialog((BaseActivity) getContext(), voice, null);
        }
        postDelayed(poll, 500);
    }

    @Override
    public void onClick(View v) {
        toggleDownload(true);
    }

    private void refresh() {
        // Cancels any queued poll so repeated refreshes never stack up.
        removeCallbacks(poll);
        if (download != null) {
            Download stored = DownloadDataManager.getInstance().findDownload(download.voiceId);
            if (stored != null) {
                download = stored;
            }
        }
        // Without a render, only the download record is refreshed.
        if (render == null) {
            return;
        }
        if (download == null) {
            // With no download, the size comes from the voice's low-band track, or 0 when there is
            // no voice.
            render.renderViewWhenNotDownload(voice == null ? 0 : voice.playProperty.track.lowBand.size, 0);
            return;
        }
        switch (download.status) {
            case 8:
                render.renderViewsWhenSuccess();
                break;
            case 1:
            case 2: {
                // Live figures from the download manager are preferred; without them, the stored
                // sizes are shown with speed 0.
                DownloadingData data = DownloadVoiceManager.getInstance().getDownloadingData(download.voiceId);
                if (data != null) {
                    render.renderViewsWhenDownloading(data.size, data.currentSize, data.speed);
                } else {
                    render.renderViewsWhenDownloading(download.totalSize, download.downloadedSize, 0f);
                }
                // Only statuses 1 and 2 keep polling.
                postDelayed(poll, 500);
                break;
            }
            case 4:
            case 16:
                render.renderViewsWhenPaused(download.totalSize, download.downloadedSize);
                break;
            default:
                // Any other status is shown as not downloaded, using download.size rather than
                // totalSize.
                render.renderViewWhenNotDownload(download.size, download.downloadedSize);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(poll);
        super.onDetachedFromWindow();
    }
}
