/*
 * Lists songs for material download and lets each row start, pause or follow a download. The
 * adapter reuses SongItemListAdapter's data and only swaps in DownloadSongItem rows. On bind, each
 * row reads the song's DownloadSongInfo status to choose between the plain selectable look from
 * the superclass and the download controls. A row whose status is 1 starts a DownloadProgressTask
 * that polls the host download manager every 500 ms, writes the size back into the song and
 * redraws the progress button until the download completes, data stops coming or the network
 * drops. Tapping a row that has a nonzero status pauses or resumes the download where the status
 * allows it, instead of toggling selection.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.DownloadSongInfo;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IMaterialDownloadManagerService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.AnimProgressButton;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.views.fragments.SimpleSongItem;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.voicedownload.DownloadingData;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadSongListAdapter extends SongItemListAdapter {
    /**
     * Read once when the class loads, while the bind and progress code below reads
     * ServiceLocator.HostServices.materialDownloadManager again at each call.
     */
    private static IMaterialDownloadManagerService materialDownloadService = ServiceLocator.HostServices.materialDownloadManager;
    /**
     * Kept here as well because the superclass keeps its own listener private, and each row needs
     * the listener for taps.
     */
    private SimpleSongItem.OnItemSelectListener itemSelectListener;

    public DownloadSongListAdapter(Context context, SimpleSongItem.OnItemSelectListener selectListener) {
        super(context, selectListener);
        this.itemSelectListener = selectListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadSongItem item;
        if (convertView == null) {
            // A null attribute set gives the default look; recycled views come only from this
            // adapter, so the cast below holds.
            item = new DownloadSongItem(parent.getContext(), null);
        } else {
            item = (DownloadSongItem) convertView;
        }
        // getItem gives null past the end of the list; within range it is the SelectableSong
        // wrapper that setSongs built.
        item.setRSongInfo((SimpleSongItem.SelectableSong) getItem(position), itemSelectListener);
        return item;
    }

    /**
     * Row view that adds a download button and an animated progress button to the plain song row.
     * Its single DownloadProgressTask reads itemData on every run, so when a recycled row is bound
     * to another song, a poll that is still running moves on to that song.
     */
    public static class DownloadSongItem extends SimpleSongItem {
        private static Executor downloadExecutor = Executors.newSingleThreadExecutor();
        private IconFontTextView unCheckIcon2;
        private IconFontTextView checkIcon2;
        private IconFontTextView downloadButton;
        private AnimProgressButton progressButton;
        private SelectableSong itemData;
        private String materialId;
        /**
         * One task per row, so that post and removeCallbacks on the same instance start and cancel
         * this row's polling without touching other rows.
         */
        private DownloadProgressTask progressTask = new DownloadProgressTask();
        private OnItemSelectListener selectListener2;
        private TextView titleView;
        private TextView timeView;

        public DownloadSongItem(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public DownloadSongItem(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            titleView = (TextView) findViewById(R.id.music_title);
            timeView = (TextView) findViewById(R.id.music_time);
            unCheckIcon2 = (IconFontTextView) findViewById(R.id.unCheck_item);
            checkIcon2 = (IconFontTextView) findViewById(R.id.isCheck_item);
            downloadButton = (IconFontTextView) findViewById(R.id.download_btn);
            progressButton = (AnimProgressButton) findViewById(R.id.download_item_progress);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_download_material_song_list;
        }

        @Override
        public void setRSongInfo(SelectableSong info, OnItemSelectListener listener) {
            itemData = info;
            selectListener2 = listener;
            // Fallback percent for cases where the sizes give no usable ratio; the status-2 branch
            // sets 0 instead when the manager has no record.
            float progressPercent = 10.0f;

            if (info.songInfo instanceof DownloadSongInfo) {
                DownloadSongInfo downloadInfo = (DownloadSongInfo) info.songInfo;
                materialId = downloadInfo.mMaterialInfo.materialId;
                titleView.setText(itemData.songInfo.name);

                // Any nonzero status hides both check icons and shows the download controls; for
                // unlisted statuses, the lines after the switch hide the controls again.
                if (downloadInfo.downloadStatus != 0) {
                    unCheckIcon2.setVisibility(GONE);
                    checkIcon2.setVisibility(GONE);
                    downloadButton.setVisibility(VISIBLE);
                    progressButton.setVisibility(VISIBLE);
                } else {
                    downloadButton.setVisibility(GONE);
                    progressButton.setVisibility(GONE);
                }

                switch (downloadInfo.downloadStatus) {
                    case 0:
                        // Cancels any poll left over from an earlier bind of this recycled row
                        // before the plain bind.
                        stopProgressUpdates();
                        break;
                    case 1:
                        // The first poll is posted now, and each run reposts itself while the
                        // download is incomplete.
                        progressButton.setState(2);
                        refreshView();
                        return;
                    case 2:
                        stopProgressUpdates();
                        timeView.setText(getContext().getString(R.string.audio_download_waiting_subtitle));

                        Download download = ServiceLocator.HostServices.materialDownloadManager.getDownload(downloadInfo.mMaterialInfo.materialId);
                        long totalSize = 0;
                        int currentSize = 0;
                        if (download != null) {
                            // A nonpositive total from the manager falls back to the song's stored
                            // size, which queryDownloadProgress keeps up to date. Only the
                            // subtitle uses that fallback, because the ratio below needs the
                            // manager's own total.
                            totalSize = download.totalSize <= 0 ? downloadInfo.size : download.totalSize;
                            currentSize = download.downloadedSize;
                            if (download.totalSize > 0 && download.totalSize > download.downloadedSize) {
                                // Example: 3,145,728 of 12,582,912 bytes gives 25.0; a count that
                                // has reached or passed the total keeps 10.0.
                                progressPercent = currentSize * 100.0f / totalSize;
                            }
                            // Bytes become MiB by two divisions, so 5,242,880 bytes shows as 5.0
                            // in the subtitle.
                            timeView.setText(getContext().getString(R.string.audio_download_pause_subtitle, (totalSize / 1024.0f) / 1024.0f));
                        } else {
                            // With no record from the manager the bar shows empty and the waiting
                            // subtitle stays.
                            progressPercent = 0.0f;
                        }
                        progressButton.setState(1);
                        progressButton.setProgress(progressPercent);
                        progressButton.invalidate();
                        return;
                    case 3:
                        // Leaves the row as set above: check icons hidden, download controls
                        // shown, and no change to the progress button's state.
                        return;
                    case 4:
                        stopProgressUpdates();
                        titleView.setText(downloadInfo.name);
                        Download pauseDownload = ServiceLocator.HostServices.materialDownloadManager.getDownload(downloadInfo.mMaterialInfo.materialId);
                        long pauseTotalSize = 0;
                        int pauseCurrentSize = 0;
                        if (pauseDownload != null) {
                            pauseTotalSize = pauseDownload.totalSize <= 0 ? downloadInfo.size : pauseDownload.totalSize;
                            pauseCurrentSize = pauseDownload.downloadedSize;
                            timeView.setText(getContext().getString(R.string.audio_download_pause_subtitle, (pauseTotalSize / 1024.0f) / 1024.0f));

                            // State, subtitle and progress change only when the manager has a
                            // record; without one the button keeps whatever it showed before.
                            progressButton.setState(4);
                            if (pauseDownload.totalSize > 0 && pauseDownload.totalSize > pauseDownload.downloadedSize) {
                                progressPercent = pauseCurrentSize * 100.0f / pauseTotalSize;
                            }
                            progressButton.setProgress(progressPercent);
                            progressButton.invalidate();
                        }
                        return;
                }
            }

            // Reached for status 0, for unlisted statuses and for songs that aren't
            // DownloadSongInfo; the superclass then draws the plain row.
            downloadButton.setVisibility(GONE);
            progressButton.setVisibility(GONE);
            super.setRSongInfo(info, listener);
        }

        @Override
        protected void toggleSelection() {
            if (itemData != null && itemData.songInfo instanceof DownloadSongInfo) {
                DownloadSongInfo downloadInfo = (DownloadSongInfo) itemData.songInfo;
                if (downloadInfo.downloadStatus != 0) {
                    switch (downloadInfo.downloadStatus) {
                        case 4:
                            if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                                // The status and the row are updated before the service call so
                                // the row shows the new state at once; the resume call itself is
                                // made only when the view's context is a BaseActivity.
                                downloadInfo.downloadStatus = 2;
                                setRSongInfo(itemData, selectListener2);
                                if (getContext() instanceof BaseActivity) {
                                    materialDownloadService.resume((BaseActivity) getContext(), downloadInfo.mMaterialInfo);
                                }
                            } else {
                                // Without a network the status stays unchanged and only a toast is
                                // shown.
                                PayMessageUtils.showLongToast(getContext(), getContext().getString(R.string.network_fail));
                            }
                            break;
                        case 2:
                        case 1:
                            // Rebinding with status 4 also calls stopProgressUpdates, so marking
                            // the row before the pause call ends its polling.
                            downloadInfo.downloadStatus = 4;
                            setRSongInfo(itemData, selectListener2);
                            materialDownloadService.pause(downloadInfo.mMaterialInfo);
                            break;
                    }
                    // Other nonzero statuses, such as 3, match no case and only report the tap.
                    if (selectListener2 != null) {
                        selectListener2.onItemSelect(false, itemData.songInfo);
                    }
                    return;
                }
            }
            super.toggleSelection();
        }

        private void refreshView() {
            // View.post runs the task on the UI thread through this view's queue, so the task can
            // touch the row's views directly.
            post(progressTask);
        }

        private void stopProgressUpdates() {
            // Removes only pending runs of this row's own task instance.
            removeCallbacks(progressTask);
        }

        /**
         * Holds the latest reading between queryDownloadProgress and updateProgressView; sizes are
         * in MiB and speed is the manager's value truncated to an int.
         */
        private class DownloadProgressTask implements Runnable {
            private float downloadedMb;
            private float totalMb;
            private int speed;
            private float progressPercent;

            @Override
            public void run() {
                // Without a network the loop stops and the download is paused through the service,
                // while the song's downloadStatus is left as it was.
                if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                    queryDownloadProgress();
                } else {
                    stopProgressUpdates();
                    if (itemData.songInfo instanceof DownloadSongInfo) {
                        DownloadSongInfo downloadInfo = (DownloadSongInfo) itemData.songInfo;
                        materialDownloadService.pause(downloadInfo.mMaterialInfo);
                    }
                }
            }

            private void queryDownloadProgress() {
                DownloadingData data = null;
                if (itemData.songInfo instanceof DownloadSongInfo) {
                    data = ServiceLocator.HostServices.materialDownloadManager.getDownloadingData(((DownloadSongInfo) itemData.songInfo).mMaterialInfo);
                }
                if (data != null && itemData.songInfo instanceof DownloadSongInfo) {
                    ((DownloadSongInfo) itemData.songInfo).size = data.size;
                    totalMb = (data.size / 1024.0f) / 1024.0f;
                    downloadedMb = (data.currentSize / 1024.0f) / 1024.0f;
                    speed = (int) data.speed;
                    // Same ratio as in the bind: 1,048,576 of 4,194,304 bytes gives 25.0, while an
                    // unknown size or a full count gives 10.0.
                    progressPercent = data.size > 0 && data.size > data.currentSize
                            ? data.currentSize * 100.0f / data.size
                            : 10.0f;
                    updateProgressView();
                } else {
                    // With no data the loop ends and the bar keeps the progress it last drew.
                    stopProgressUpdates();
                }
            }

            private void updateProgressView() {
                // The subtitle shows the total in MiB and the speed read on this poll.
                timeView.setText(getContext().getString(R.string.audio_downloading_subtitle, totalMb, speed));
                // Polling continues while the total is unknown or the downloaded MiB are below
                // it. On completion the bar is hidden and the loop ends.
                if (totalMb <= 0.0f || totalMb - downloadedMb > 0.0f) {
                    progressButton.setVisibility(VISIBLE);
                    progressButton.setState(2);
                    progressButton.setProgress(progressPercent);
                    progressButton.invalidate();
                    // 500 ms between polls, so the row refreshes about twice a second until the
                    // loop is stopped.
                    postDelayed(progressTask, 500);
                } else {
                    progressButton.setVisibility(GONE);
                    stopProgressUpdates();
                }
            }
        }
    }
}
