/*
 * Row view for one program still downloading. bindData sets the name and cover, then hands the
 * Download to an embedded DownloadBtn, and the row registers itself with that button as its render
 * callback. Through the callback methods it rewrites a status line and a size/speed line. While
 * downloading it shows speed and sizes in green; when paused or not started it shows sizes only,
 * in another colour. performDownloadClick lets the row's own tap act as a tap on the button.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.util.FileSizeFormatter;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicedownload.model.Download;

/**
 * 正在下载列表的一项
 */
public class DownloadingListItem extends RelativeLayout implements DownloadBtn.DownloadViewsRender {

  private ImageView coverImage;
  private TextView nameView;
  private TextView statusView;
  private TextView speedView;
  private DownloadBtn downloadButton;

  /**
   * Delegates with null attributes, so both constructors inflate and look up views the same way.
   */
  public DownloadingListItem(Context context) {
    this(context, null);
  }

  public DownloadingListItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.view_downloading_program_item, this);
    // Must follow inflate, since every lookup reads the freshly inflated children.
    initViews();
  }

  public void bindData(Download download) {
    // A null download changes nothing, so texts and cover from an earlier binding stay.
    if(download != null) {
      nameView.setText(download.name);
      bindCover(download);
      downloadButton.setDownload(download);
    }
  }

  /**
   * Same cover rule as the downloaded row: the download's imageUrl if not blank, else the author's
   * portrait thumbnail, else just the placeholder. The placeholder is set first so an older image
   * is not kept.
   */
  private void bindCover(Download download) {
    User user = UserStorage.getInstance().getUser(download.jockeyId);
    String coverUrl = null;
    if (StringUtils2.isBlankOrNull(download.imageUrl)) {
      if (user != null && user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
        coverUrl = user.portrait.thumb.file;
      }
    } else {
      coverUrl = download.imageUrl;
    }
    coverImage.setImageResource(R.drawable.ic_default_radio_corner_cover);
    if (!StringUtils2.isBlankOrNull(coverUrl)) {
      LZImageLoader.getInstance().displayImage(coverUrl, coverImage, ImageOptions.radioCornerCover);
    }
  }

  private void initViews() {
    coverImage = findViewById(R.id.collect_program_img_cover);
    nameView = findViewById(R.id.program_name);
    statusView = findViewById(R.id.txt_download_status);
    speedView = findViewById(R.id.txt_download_speed);
    downloadButton = findViewById(R.id.download_program_btn);
    // From here the button can drive this row's status and speed texts through the render methods
    // below.
    downloadButton.setDownloadViewsRender(this);
  }

  public void performDownloadClick() {
    if (downloadButton != null) {
      // performClick runs the button's own click listener, if it has one.
      downloadButton.performClick();
    }
  }


  @Override
  public void renderViewsWhenDownloading(int contentLength, int downloadSize, float speed) {
    LogUtils.debug("yks DownloadingListItem renderViewsWhenDownloading fileSize = %s currentSize = %s speed =%s name = %s", contentLength,
        downloadSize, speed, downloadButton.getDownload().name);
    statusView.setText(getResources().getString(R.string.downloading_list_click_pause));
    String formattedFileSize = FileSizeFormatter.formatFileSize(contentLength);
    String formattedCurrentSize = FileSizeFormatter.formatFileSize(downloadSize);
    // Speed is formatted with one decimal under the default locale, so 12.345 shows as "12.3", or
    // "12,3" where a comma is the decimal mark. Both sizes go through FileSizeFormatter first.
    speedView.setText(
        getResources().getString(R.string.downloading_start_speed,
            String.format("%.1f", speed),
            formattedCurrentSize, formattedFileSize));
    speedView.setTextColor(getResources().getColor(R.color.color_00c853));
  }

  @Override
  public void renderViewsWhenPaused(int fileSize, int currentSize) {
    LogUtils.debug("yks DownloadingListItem renderViewsWhenPaused fileSize = %s currentSize = %s name = %s ", fileSize, currentSize,
        downloadButton.getDownload().name);
    statusView.setText(getResources().getString(R.string.downloading_list_click_start));
    // Shares the paused rendering with the not-downloaded state below, so the two states render
    // identically.
    renderPausedSpeed(fileSize, currentSize);
  }

  @Override
  public void renderViewsWhenSuccess() {

  }

  @Override
  public void renderViewWhenNotDownload(int fileSize, int currentSize) {
    LogUtils.debug("yks DownloadingListItem renderViewWhenNotDownload fileSize = %s currentSize = %s name = %s ", fileSize, currentSize,
        downloadButton.getDownload().name);
    statusView.setText(getResources().getString(R.string.downloading_list_click_start));
    renderPausedSpeed(fileSize, currentSize);
  }

  private void renderPausedSpeed(int fileSize, int currentSize) {
    String formattedFileSize = FileSizeFormatter.formatFileSize(fileSize);
    String formattedCurrentSize = FileSizeFormatter.formatFileSize(currentSize);
    speedView.setText(getResources().getString(R.string.downloading_pause_speed, formattedCurrentSize, formattedFileSize));
    speedView.setTextColor(getResources().getColor(R.color.color_4c000000));
  }

}
