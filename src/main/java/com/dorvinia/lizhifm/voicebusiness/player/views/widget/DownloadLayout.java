/*
 * Shows one voice's download state as an icon plus a DrawHookView progress ring. setDownload is
 * the entry point: it copies the Download into a DownloadingData snapshot. Depending on the
 * status, it either shows a fixed percent or starts DownloadProgressTask, which polls the download
 * manager's downloading data every 500 ms through this view's handler. When the ring reaches 100
 * it draws a check mark and calls playSuccessAnimation, which shrinks and fades the ring and fades
 * in the success icon. setVoice and refreshDownloadState tie the view to one voiceId, and
 * stopUpdating ends polling.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadVoiceManager;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicedownload.DownloadingData;
import com.dorvinia.lizhifm.voicedownload.model.Download;

/**
 * 音频下载界面
 */
public class DownloadLayout extends FrameLayout {
  private IconFontTextView statusIcon;
  private DrawHookView progressView;

  /**
   * Last bound record; the polling task rewrites its status and downloadedSize in place.
   */
  private Download download;
  private Voice voice;
  /**
   * tempData keeps the previous snapshot so progress can still be shown after the manager stops
   * returning data; data becomes null whenever a poll finds nothing.
   */
  private DownloadingData tempData = new DownloadingData();
  private DownloadingData data = new DownloadingData();
  /**
   * One reusable runnable, so removeCallbacks with it cancels any pending poll.
   */
  private DownloadProgressTask progressTask = new DownloadProgressTask();

  /**
   * The running success animation; animationFinished turns false when it starts and true when it
   * ends or when setVoice cancels it.
   */
  private AnimationSet as;
  private boolean animationFinished;
  private int progress;

  public DownloadLayout(Context context) {
    this(context, null);
  }

  public DownloadLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.view_download_layout, this);
    initViews();
  }

  private void initViews() {
    statusIcon = findViewById(R.id.icon_download);
    progressView = findViewById(R.id.progress);
    // The ring calls back once its check mark is fully drawn, which starts the success animation.
    progressView.setOnAnimationFinishListener(DownloadLayout.this::playSuccessAnimation);
  }

  /**
   * 播放下载后动画
   */
  private void playSuccessAnimation() {
    // Runs only if no animation set exists yet or the last one ended, so a repeat finish callback
    // during the 800 ms run is ignored.
    if (as == null || animationFinished) {
      ScaleAnimation sa = new ScaleAnimation(1.0f, 0.45f, 1.0f, 0.45f);
      // The ring shrinks to 45%, shifts by half of this layout's width and height, and fades to
      // half opacity, all over 800 ms.
      TranslateAnimation ta = new TranslateAnimation(0, getWidth() >> 1, 0, getHeight() >> 1);
      AlphaAnimation aa = new AlphaAnimation(1, 0.5f);
      as = new AnimationSet(true);
      as.addAnimation(sa);
      as.addAnimation(ta);
      as.addAnimation(aa);
      as.setDuration(800);
      progressView.startAnimation(as);
      as.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          animationFinished = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          // Without fillAfter the ring would snap back when the animation ends, so alpha 0 keeps
          // it hidden afterwards.
          progressView.setAlpha(0f);
          animationFinished = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      });
      statusIcon.setText(R.string.lz_ic_download_success);
      AlphaAnimation aa1 = new AlphaAnimation(0, 1);
      aa1.setDuration(1000);
      statusIcon.startAnimation(aa1);
    }
  }

  public void showDownloading() {
    // Restores the alpha that the success animation or updateDownloadState set to zero, then fades
    // the ring in over 120 ms.
    progressView.setAlpha(1f);
    AlphaAnimation aa1 = new AlphaAnimation(0, 1);
    aa1.setDuration(120);
    progressView.startAnimation(aa1);
    statusIcon.setText(R.string.lz_ic_downloading);
  }

  public void setProgress(int percent) {
    // Skips redraws when the percent is unchanged; setDownloadStatusAndProgress writes to the ring
    // directly and does not update this cached value.
    if (percent != progress) {
      progress = percent;
      progressView.setProgress(percent);
    }
  }

  public void updateDownloadState(boolean isDownload) {
    // Hides the ring and shows only the finished or not-downloaded icon, with no animation.
    progressView.setAlpha(0);
    if (isDownload) {
      statusIcon.setText(R.string.lz_ic_download_success);
    } else {
      statusIcon.setText(R.string.lz_ic_download);
    }
  }

  /**
   * 设置下载状态及进度
   * @param status 下载状态
   * @param percent 进度
   */
  public void setDownloadStatusAndProgress(int status, int percent){
    // Statuses 1, 2 and 4 reveal the ring if it is transparent or gone and set the percent. Status
    // 8 clears the icon text and sets the percent, and 100 there makes the ring draw its check
    // mark. Any other status changes nothing.
    switch (status){
      case 1:
      case 2:
      case 4:
        if (progressView.getAlpha() == 0 || progressView.getVisibility() == GONE){
          showDownloading();
        }
        progressView.setProgress(percent);
        break;
      case 8: {
        statusIcon.setText("");
        progressView.setProgress(percent);
        break;
      }
      default:
        break;
    }
  }

  public void setVoice(Voice voice) {
    //如果之前已经绑定了音频信息，但结束状态没有被更新，则手动更新成 finish
    if (this.voice != null && voice != null && this.voice.voiceId != voice.voiceId) {
      if (as != null && !animationFinished) {
        as.cancel();
        animationFinished = true;
      }
    }
    this.voice = voice;
  }

  /**
   * 刷新指定音频的下载状态
   */
  public void refreshDownloadState(long programId) {
    // Ignores refreshes for any other voice, or when no voice is bound.
    if (voice == null || voice.voiceId != programId) {
      return;
    }
    Download download = DownloadDataManager.getInstance().findDownload(voice.voiceId);
    if (download != null) {
      setDownload(download);
    } else {
      // No record found: clear the binding, stop polling and show the not-downloaded icon.
      this.download = null;
      removeCallbacks(progressTask);
      updateDownloadState(false);
    }
  }

  /**
   * 停止刷新进度
   */
  public void stopUpdating() {
    removeCallbacks(progressTask);
  }

  /**
   * 根据下载状态切换相应按钮
   */
  public void setDownload(Download download) {
    if (download != null) {
      this.download = download;
      // Any earlier poll is cancelled first so only one task chain runs.
      removeCallbacks(progressTask);
      // The polling task assigns data from the manager, which can be null, so a fresh snapshot is
      // made before use.
      if (data == null) {
        LogUtils.error("[bind download] mData == null and need to new one");
        data = new DownloadingData();
      }
      data.updateFrom(download);
      LzLogger.log("[bind download] " + data);
      // Resetting count lets the first poll after binding update the ring even when the manager's
      // programId differs.
      progressTask.count = 0;
      LzLogger.log("[bind download] name = %s, status = %s", download.name, download.status);
      switch (download.status) {
        case 1:
          // Status 1 is shown through the status-2 branch. The percent is computed in long
          // arithmetic before dividing, e.g. 3500000 of 10000000 gives 350000000 / 10000000 = 35,
          // and a zero size gives 0.
          setDownloadStatusAndProgress(2,
              data != null && data.size != 0 ? (int) (data.currentSize * 100L / data.size) : 0);
          break;
        case 2:
          // Status 2 runs the first poll at once; the task then reposts itself while downloading
          // continues.
          progressTask.run();
          break;
        case 4:
          setDownloadStatusAndProgress(4,
              download.totalSize != 0 ? (int) (download.downloadedSize * 100L / download.totalSize) : 0);
          break;
        case 8:
          setDownloadStatusAndProgress(8, 100);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Each run fetches fresh downloading data for the bound program and updates the ring. While that
   * data has canNext set and a positive programId, it posts itself again after 500 ms.
   */
  private class DownloadProgressTask implements Runnable {
    public int count = 0;

    @Override
    public void run() {
      long programId;
      // Program id comes from the bound voice first, then the download, otherwise 0.
      if (voice != null) {
        programId = voice.voiceId;
      } else if (download != null) {
        programId = download.voiceId;
      } else {
        programId = 0;
      }
      if (null != download) {
        download.status = 2;
      }
      // The previous snapshot is marked canNext false and kept as tempData before data is
      // replaced.
      if (data != null) {
        data.canNext = false;
        LzLogger.log(data);
        tempData = data;
      }
      data = DownloadVoiceManager.getInstance().voiceDownloadRemover.getDownloadingData(programId);
      if (data != null) {
        LzLogger.log(data);
        LzLogger.log("count = " + count + ", mData.programId = " + data.programId + ", programId = " + programId);
        // count++ == 0 lets the first run always update; later runs update only when the data
        // belongs to this program.
        if (count++ == 0 || data.programId == programId) {
          int percent = 0;
          if (data.size != 0) {
            percent = (int) (data.currentSize * 100L / data.size);
            // The bound record's downloadedSize is kept in step only when it is for the same
            // program.
            if (download != null && download.voiceId == programId) {
              download.downloadedSize = data.currentSize;
            }
          }
          setDownloadStatusAndProgress(2, percent);
        }
        if (data.canNext && data.programId > 0) {
          postDelayed(this, 500);
        }
      } else if (tempData != null) {  //数据已移除时，用上一次的数据更新进度
        LzLogger.log("count = " + count + ", mTempData.programId = " + tempData.programId + ", programId = " + programId);
        // Here the last snapshot is shown under status 4 when it is the first run or the same
        // program and its size is non-zero. No further poll is posted, so polling stops.
        if (count++ == 0 || tempData.programId == programId) {
          if (null != download) {
            download.status = 4;
          }
          if (tempData.size != 0) {
            int percent = (int) (tempData.currentSize * 100L / tempData.size);
            setDownloadStatusAndProgress(4, percent);
          }
        }
      }
    }
  }
}
