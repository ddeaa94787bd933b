/*
 * Wraps a bubble seek bar with current-time and total-time labels, keeping the texts and the bar's
 * max and progress in step with times in seconds. setTotalTime should come first: it fixes the
 * hour-digit count that later time strings reuse and the total that setCurrentTime clamps to. The
 * layout is also the bar's time-text provider, so the drag bubble shows the bar's own progress in
 * the same format.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget.seekbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.Locale;

public class LzBubbleProgressBarLayout extends RelativeLayout
    implements LzBubbleProgressBarView.ICurrentTimeTextProvider {

  private TextView curProgressView;
  private TextView totalProgressView;
  private LzBubbleProgressBarView seekBar;

  private long totalTime;
  private long currentTime = -1;
  private int timeDigits;

  private String totalTimeText;
  private String currentTimeText = "";

  public LzBubbleProgressBarLayout(Context context) {
    this(context, null);
  }

  public LzBubbleProgressBarLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LzBubbleProgressBarLayout(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_lz_bubble_progress_bar_layout, this);
    // With child clipping off, the bubble that the bar draws above its top edge is not cut at the
    // bar's bounds; the posted task then raises this layout above its siblings once it has a
    // parent.
    setClipChildren(false);
    setBackgroundColor(Color.WHITE);
    curProgressView = findViewById(R.id.tv_cur_progress);
    totalProgressView = findViewById(R.id.tv_total_progress);
    seekBar = findViewById(R.id.seek_bar);

    seekBar.setCurrentTimeTextProvider(this);

    post(() -> {
      ViewGroup parent = (ViewGroup) getParent();
      if (parent != null) {
        parent.bringChildToFront(this);
      }
    });
  }

  public LzBubbleProgressBarView getSeekBar() {
    return seekBar;
  }

  public TextView getTvCurProgress() {
    return curProgressView;
  }

  public String getTotalTimeText() {
    return totalTimeText;
  }

  public long getTotalTime() {
    return totalTime;
  }

  /**
   * Ignores negatives and repeats; 5400 gives 2 hour digits, the label 01:30:00 and a bar max of
   * 5400.
   */
  public void setTotalTime(int totalTime) {
    if (this.totalTime != totalTime && totalTime >= 0) {
      this.totalTime = totalTime;
      timeDigits = getTimeDigits(totalTime);
      totalTimeText = formatTime(totalTime, timeDigits);
      totalProgressView.setText(totalTimeText);

      seekBar.setMax(totalTime);
    }
  }

  public long getCurrentTime() {
    return (long) seekBar.getProgress();
  }

  public void setCurrentTime(int currentTime) {
    if (this.currentTime != currentTime && currentTime >= 0) {
      // Clamped to the total, which is 0 until setTotalTime runs; the bar's setProgress then
      // notifies its listener as not from the user.
      this.currentTime = Math.min(currentTime, totalTime);
      currentTimeText = formatTime((int) this.currentTime, timeDigits);
      curProgressView.setText(currentTimeText);

      seekBar.setProgress((int) this.currentTime);
    }
  }

  public final String formatTime(int currentTime, int digits) {
    currentTime = Math.max(0, currentTime);

    String result;
    String format = "%%0%dd:%%02d:%%02d";
    format = String.format(Locale.CHINA, format, digits);

    int minutes, hours, seconds;
    int timeInMinutes = currentTime / 60;
    // With no hour digits and under an hour the result is mm:ss, e.g. 125 gives 02:05; with digits
    // set the hour field stays, e.g. 65 with 2 digits gives 00:01:05.
    if (timeInMinutes < 60 && digits <= 0) {
      minutes = timeInMinutes;
      seconds = currentTime % 60;
      result = String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    } else {
      hours = timeInMinutes / 60;
      minutes = timeInMinutes % 60;
      seconds = currentTime - hours * 3600 - minutes * 60;
      result = String.format(Locale.CHINA, format, hours, minutes, seconds);

      if (hours > 999) {
        result = "999:59:59";
      }
    }

    return result;
  }

  /**
   * 0 under an hour, 2 for 1 to 99 hours, 3 beyond: 7200 gives 2, 360000 gives 3.
   */
  public final int getTimeDigits(int time) {
    time = Math.max(0, time);
    int hours = time / 3600;
    int timeDigits = 0;
    if (hours >= 1) {
      timeDigits = hours <= 99 ? 2 : 3;
    }
    return timeDigits;
  }

  @Override
  public void updateCurrentTime() {

  }

  @Override
  public String getCurrentTimeText() {
    // Reads the bar's progress, not the stored time, so during a drag the bubble follows the
    // finger.
    long currentTime = getCurrentTime();
    currentTimeText = formatTime((int) currentTime, timeDigits);
    return currentTimeText;
  }

}
