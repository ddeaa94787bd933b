/*
 * A CursorAdapter that draws either download rows or collect rows, chosen by listType. newView
 * creates the item view for that type. bindView reads the current cursor row into a Download or a
 * ProgramIncrement and passes it to the item together with the edit mode, the listener's checked
 * and show-date flags for that id, and a row number. FragmentProgramListener is how the host
 * supplies the selection state.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.ProgramIncrement;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.CollectProgramDb;
import com.dorvinia.lizhifm.voicebusiness.voice.views.items.DownloadListItem;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.CollectListItem;
import com.dorvinia.lizhifm.voicedownload.model.Download;

/**
 * 下载管理，收藏页面
 *
 */

public class DownloadAndCollectListAdapter extends CursorAdapter {
  /**
   * List type codes compared with listType. Any other value makes newView return null and bindView
   * do nothing.
   */
  public static int TYPE_COLLECT = 1;
  public static int TYPE_DOWNLOAD = 2;
  private int listType;
  private int sourceType;
  private boolean editMode;
  private FragmentProgramListener listener;

  protected DownloadAndCollectListAdapter() {
    // Starts with no context and no cursor, so a cursor has to be supplied later before any rows
    // appear.
    super(null, null);
  }

  /**
   * 用户在装入list item之前需要实现此方法
   */
  @Override public void bindView(View view, Context context, Cursor cursor) {
    // The view is expected to have been created by newView for the same listType; otherwise the
    // cast fails.
    if (listType == TYPE_DOWNLOAD) {
      DownloadListItem downloadListItem = (DownloadListItem) view;
      Download download = new Download();
      DownloadDataManager.getInstance().updateDownloadFromCursor(download, cursor);
      if (downloadListItem == null) {
        downloadListItem = new DownloadListItem(context, listener, sourceType);
      }
      // Without a listener, rows are bound as unchecked and without a date.
      if (listener == null) {
        // The last argument counts down from the end. With 10 rows, cursor position 0 gives 10 and
        // position 9 gives 1.
        downloadListItem.bindData(download, editMode, false, false, getCount() - cursor.getPosition());
      } else {
        downloadListItem.bindData(download, editMode, listener.isItemChecked(download.voiceId),
            listener.isItemShowDate(download.voiceId), getCount() - cursor.getPosition());
      }
    } else if (listType == TYPE_COLLECT) {
      CollectListItem collectListItem = (CollectListItem) view;
      ProgramIncrement increment = new ProgramIncrement();
      CollectProgramDb.getInstance().readIncrement(increment, cursor);
      if (collectListItem == null) {
        collectListItem = new CollectListItem(context, listener);
      }
      if (listener == null) {
        collectListItem.bindData(increment, editMode, false, false, getCount() - cursor.getPosition());
      } else {
        collectListItem.bindData(increment, editMode, listener.isItemChecked(increment.programId),
            listener.isItemShowDate(increment.programId), getCount() - cursor.getPosition());
      }
    }
  }

  /**
   * 最开始执行getVieew的时候会首先调用此函数
   */
  @Override public View newView(Context context, Cursor cursor, ViewGroup parent) {
    View view = null;
    if (listType == TYPE_DOWNLOAD) {
      view = new DownloadListItem(context, listener, sourceType);
    } else if (listType == TYPE_COLLECT) {
      view = new CollectListItem(context, listener);
    }
    return view;
  }

  /**
   * FragmentProgramListener监听接口
   */
  public interface FragmentProgramListener {
    /**
     * Queried once per bound row, keyed by voiceId for downloads and by programId for collected
     * items.
     */
    boolean isItemChecked(long item);

    int getSelectedProgramCount();

    boolean isItemShowDate(long item);

    void onItemChecked(boolean isChecked, long id);
  }
}
