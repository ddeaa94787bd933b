/*
 * VoiceCardSpaceItem is a grid item decoration that splits a horizontal gap of spaceDp between
 * columns and adds a bottom gap of spacingDp under each item. The nested ProgramListItem is a list
 * row for one program. setProgram moves its notification subscriptions from the old program id to
 * the new one, then fills the name, cover, duration, counts, number and flags. Of the
 * notifications it subscribes to, only the download-finish one refreshes it, and only its download
 * icon.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.Radio;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.Program;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;

public class VoiceCardSpaceItem extends RecyclerView.ItemDecoration {

  /**
   * When true, the outer edges get the full gap; when false, they get none. In both cases
   * neighbouring columns keep spacePx between them.
   */
  private boolean reverseOrder;

  /**
   * Horizontal gap in pixels, converted once in the constructor; spacingDp stays in dp and is
   * converted on every offset call.
   */
  private int spacePx;
  /**
   * Bottom gap in dp; the three-argument constructor keeps this default of 16.
   */
  private int spacingDp = 16;
  /**
   * Must be positive, because the modulo and divisions below throw ArithmeticException for zero.
   */
  private int spanCount;

  public VoiceCardSpaceItem(int spanCount, int spaceDp, boolean reverseOrder) {
    this.spanCount = spanCount;
    this.spacePx = DensityUtils2.dpToPx(spaceDp);
    this.reverseOrder = reverseOrder;
  }

  public VoiceCardSpaceItem(int spanCount, int spaceDp, int spacingDp, boolean reverseOrder) {
    this.spanCount = spanCount;
    this.spacePx = DensityUtils2.dpToPx(spaceDp);
    this.spacingDp = spacingDp;
    this.reverseOrder = reverseOrder;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // Column is the position modulo spanCount, so every item counts as one span wide; position 7
    // in a 3-column grid is column 1.
    int column = parent.getChildAdapterPosition(view) % spanCount;
    if (reverseOrder) {
      // With spanCount 3 and spacePx 30, columns 0, 1 and 2 get left/right 30/10, 20/20 and 10/30.
      // Neighbours sum to 30, and both outer edges get 30.
      outRect.left = spacePx - column * spacePx / spanCount;
      outRect.right = (column + 1) * spacePx / spanCount;
    } else {
      // With the same numbers, left/right are 0/20, 10/10 and 20/0, so neighbours still sum to 30
      // and the outer edges get 0. Integer division can leave a pixel uneven.
      outRect.left = column * spacePx / spanCount;
      outRect.right = spacePx - (column + 1) * spacePx / spanCount;
    }
    // Only the bottom carries vertical spacing, so there is no gap above the first row.
    outRect.top = 0;
    outRect.bottom = DensityUtils2.dpToPx(spacingDp);
  }

  /**
   * 节目单单条item.
   */
  public static class ProgramListItem extends RelativeLayout implements NotificationObserver {

    /**
     * 选项回调接口，用来回调单条节目前要处的响应.
     */
    public interface ProgramOptions {
      /**
       * 触发播放一个节目.
       *
       * @param programId 程序ID.
       */
      public void selectPlayProgram(long programId);

      /**
       * 获取专辑id.
       */
      long getAlbumId();

      /**
       * 获取 专辑 或者 电台 id.
       *
       * @return 根据 电台和 专辑 的 类型，来区分。
       */
      String getProgramSource();

      /**
       * 获取专题ID.
       */
      long getSpecialId();

      /**
       * 单条节目表中点击单条节目菜单按钮，显示更多操作.
       *
       * @param targetProgram 目标节目
       */
      void showMoreOptions(Program targetProgram);

      /**
       * 用户点击分享时执行的操作.
       *
       * @param shareProgram 分享的节目.
       */
      void shareProgram(Program shareProgram);
    }

    // UI Object
    private View contentView;
    private TextView numberText;
    private TextView nameText;
    private TextView infoText;
    private TextView durationText;
    private TextView commentsText;
    private ImageView coverView;
    private TextView playCountText;
    private ImageView downloadStatusImg;
    private TextView hqFlag;
    // Resource
    private static int iconSize = 0;
    // Data
    private Program program;
    /**
     * Supplies the fallback cover and the FM info line. It is read only when updateViews runs, so
     * set it before setProgram.
     */
    private Radio radio;
    private ProgramOptions options;
    private User jockey;
    private boolean showNumber = true;
    /**
     * Zero-based index used for the No. label and returned by getPosition.
     */
    private int position;
    /**
     * Above zero, the No. label counts down from it; at zero or less, it counts up from 1.
     */
    private int totalCount;
    private int viewType;

    public void setProgramOptions(ProgramOptions options) {
      this.options = options;
    }

    /**
     * 构造函数.
     *
     * @param context 上下文.
     * @param attrs 属性集
     */
    public ProgramListItem(Context context, AttributeSet attrs) {
      super(context, attrs);
      initView(context);
    }

    /**
     * 初始化View.
     */
    private void initView(Context context) {
      inflate(context, R.layout.view_program_list_item, this);

      // iconSize is static, so the dp conversion runs for the first item and later items reuse it,
      // as long as the result is nonzero.
      if (iconSize == 0) {
        iconSize = DensityUtils2.dpToPx(getContext(), 24.f);
      }
      bindViews();
    }

    /**
     * 绑定视图.
     */
    private void bindViews() {
      contentView = findViewById(R.id.program_list_item);
      numberText = (TextView) findViewById(R.id.program_list_item_no_txt);
      // 不显示序号的视图类型
      if (viewType == 8) {
        numberText.setVisibility(View.GONE);
      }
      nameText = (TextView) findViewById(R.id.program_item_text_name);
      durationText = (TextView) findViewById(R.id.program_item_duration_txt);
      commentsText = (TextView) findViewById(R.id.program_item_comments_txt);
      downloadStatusImg = (ImageView) findViewById(R.id.program_list_item_download_status_img);
      hqFlag = (TextView) findViewById(R.id.img_hq_flag);
      playCountText = (TextView) findViewById(R.id.program_item_play_count_txt);
      coverView = (ImageView) findViewById(R.id.program_list_item_img_cover);
      infoText = (TextView) findViewById(R.id.program_item_text_info);
    }

    /**
     * 隐藏numberText.
     */
    public void setHideNo() {
      this.showNumber = false;
    }

    public void setItemPaddingLeftAndRight(int left, int righPx) {
      // Both horizontal values are pixels; top and bottom are reset to 12 dp on each call,
      // replacing the layout's padding.
      int vertical = DensityUtils2.dpToPx(getContext(), 12);
      contentView.setPadding(left, vertical, righPx, vertical);
    }

    public void setProgram(Program program, int position, int totalCount) {
      // Stored before the delegate call because updateViews reads them for the No. label.
      this.position = position;
      this.totalCount = totalCount;
      setProgram(program);
    }

    /**
     * 设置当前节目.
     *
     * @param program 程序主体.
     */
    public void setProgram(Program program) {
      // Unregistering must come before the assignment, since the keys are built from the old
      // program's id. A null program drops all subscriptions and leaves the views showing their
      // previous content.
      unregisterObservers();
      this.program = program;
      registerObservers();
      updateViews();
    }

    public int getPosition() {
      return position;
    }

    /**
     * 设置关联电台.
     *
     * @param radio 电台数据.
     */
    public void setRadio(Radio radio) {
      // Does not redraw; the cover fallback and the info text pick it up on the next setProgram.
      this.radio = radio;
    }

    public long getRadioId() {
      return radio != null ? radio.id : 0;
    }

    public long getProgramId() {
      return program != null ? program.id : 0;
    }

    /**
     * 设置主播.
     *
     * @param user 用户.
     */
    public void setJockey(User user) {
      this.jockey = user;
    }

    /**
     * 注册，监听事件观察者.
     */
    private void registerObservers() {
      if (program != null) {
        // Three keys are built from this program's id. The fourth is one shared key, so every
        // registered row hears of every finished download and filters by id in onNotify.
        NotificationCenter.getInstance().addObserver(Voice.notificationKey(program.id), this);
        NotificationCenter.getInstance().addObserver(Voice.laudNotificationKey(program.id), this);
        NotificationCenter.getInstance()
            .addObserver(Voice.propertyNotificationKey(program.id), this);
        NotificationCenter.getInstance().addObserver("program_download_finish", this);
      }
    }

    /**
     * 移除事件观察者.
     */
    private void unregisterObservers() {
      if (program != null) {
        NotificationCenter.getInstance().removeObserver(Voice.notificationKey(program.id), this);
        NotificationCenter.getInstance()
            .removeObserver(Voice.laudNotificationKey(program.id), this);
        NotificationCenter.getInstance()
            .removeObserver(Voice.propertyNotificationKey(program.id), this);
        NotificationCenter.getInstance()
            .removeObserver("program_download_finish", this);
      }
    }


    /**
     * 更新 所有 视图.
     */
    private void updateViews() {
      if (program != null) {
        String epImg = null;
        // A blank or null program image falls back to the radio's thumb file only when the radio
        // and each link down to file are non-null; otherwise displayImage gets null.
        if (StringUtils2.isBlankOrNull(program.imageUrl)) {
          if (radio != null && radio.cover != null && radio.cover.thumb != null
              && radio.cover.thumb.file != null) {
            epImg = radio.cover.thumb.file;
          }
        } else if (program.imageUrl != null) {
          epImg = program.imageUrl;
        }
        LZImageLoader.getInstance().displayImage(epImg, coverView);
        LogUtils.debug("ProgramListItem imageUrl=%s", epImg);
        nameText.setText(StringUtils2.emptyIfNull(program.name));
        // Shown as two-digit minutes and seconds: duration 125 gives 02'05'', and 6000 gives
        // 100'00'' because %02d only pads.
        durationText.setText(
            String.format("%02d'%02d''", program.duration / 60, program.duration % 60));
        commentsText.setText(StringUtils2.formatChineseCount(program.comments));
        if (radio != null && infoText != null) {
          infoText.setText("FM" + radio.waveband + "  " + radio.name);
        }

        // With totalCount 20, position 0 reads No.20 and position 19 reads No.1; with totalCount
        // 0, position 0 reads No.1.
        if (totalCount > 0) {
          // 由大到小
          numberText.setText("No." + (totalCount - position));
        } else {
          // 由小到大排序
          numberText.setText("No." + (position + 1));
        }

        if (program.isHasSuperBand()) {
          // 是高清
          hqFlag.setVisibility(View.VISIBLE);
        } else {
          hqFlag.setVisibility(View.GONE);
        }
        // Each helper rechecks program, so each can also be called on its own, as onNotify does
        // for the download status.
        updatePlayCount();
        updateDownloadStatus();
        updateNumberColor();
      }
    }

    @Override
    public Context getObserverContext() {
      return getContext();
    }

    @Override
    public void onNotify(String key, Object value) {
      // Keys built from this program's id fall through with no update; only the shared
      // download-finish key, with a non-null program, leads to a refresh.
      if (program == null || (!Voice.notificationKey(program.id).equals(key)
          && !Voice.laudNotificationKey(program.id).equals(key)
          && !Voice.propertyNotificationKey(program.id).equals(key))) {
        if ("program_download_finish".equals(key)) {
          if (program == null) {
            return;
          }
          // value must print as a decimal program id, or parseLong throws; a null value throws
          // before that.
          long programid = Long.parseLong(value.toString());
          // The key is shared by all rows, so only the row whose program matches updates its icon.
          if (program.id == programid) {
            updateDownloadStatus();
          }
        }
        return;
      }
    }

    /**
     * 更新下载状态，小箭头.
     */
    private void updateDownloadStatus() {
      if (program != null) {
        // The icon shows when DownloadDataManager.hasDownload returns true for this id and is
        // hidden otherwise.
        if (DownloadDataManager.getInstance().hasDownload(program.id)) {
          downloadStatusImg.setVisibility(View.VISIBLE);
        } else {
          downloadStatusImg.setVisibility(View.GONE);
        }
      }
    }

    /**
     * 更新播放数.
     */
    private void updatePlayCount() {
      if (program != null) {
        playCountText.setText(StringUtils2.formatChineseCount(program.replayCount));
      }
    }

    /**
     * 更新序号颜色.
     */
    private void updateNumberColor() {
      if (program != null) {
        // Programs that pass PlaylistStorage's history check get color_ccc7c0 and all others get
        // color_423c35, so the number color marks history entries.
        if (PlaylistStorage.getInstance().isProgrmaInHistory(program.id)) {
          numberText.setTextColor(getResources().getColor(R.color.color_ccc7c0));
        } else {
          numberText.setTextColor(getResources().getColor(R.color.color_423c35));
        }
      }
    }
  }
}
