package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.EditDownloadListItem;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter for choosing downloads in edit mode. It keeps the downloads it shows, plus a
 * separate list of selected voiceIds. Each EditDownloadListItem it creates calls back into
 * checkIsSelected and setSelectStatus, and the adapter reports whether anything is selected
 * through OnEditDownloadListAdapterListener. selectAll replaces the whole selection at once.
 */
public class EditDownloadListAdapter extends BaseAdapter implements EditDownloadListItem.OnCheckSelectStatusInterface {
  private List<Download> downloads;
  /**
   * Selected voiceIds, without duplicates. It is not pruned when setDownloads replaces the list.
   */
  private List<Long> selectedIds;
  private OnEditDownloadListAdapterListener listener;
  private Context context;

  public EditDownloadListAdapter(Context context) {
    downloads = new ArrayList<Download>();
    selectedIds = new ArrayList<Long>();
    this.context = context;
  }

  public void setDownloads(List<Download> downloads) {
    // A null list is ignored, leaving the current items and the view unchanged.
    if (downloads != null) {
      this.downloads.clear();
      this.downloads.addAll(downloads);
      notifyDataSetChanged();
    }
  }

  public void setListener(OnEditDownloadListAdapterListener listener) {
    this.listener = listener;
  }

  public void selectAll(boolean isAll) {
    // Clearing first means selectAll(false) empties the selection, and selectAll(true) selects
    // exactly the current downloads.
    selectedIds.clear();
    if (isAll) {
      for (Download download : downloads) {
        selectedIds.add(download.voiceId);
      }
    }
    if (listener != null) {
      listener.onSelectItemsChange(hasSelection());
    }
    notifyDataSetChanged();
  }

  /**
   * Returns a copy, so callers cannot change the adapter's selection through it.
   */
  public List<Long> getSelectedIds() {
    List<Long> ids = new ArrayList<Long>();
    ids.addAll(selectedIds);
    return ids;
  }

  @Override public int getCount() {
    return downloads.size();
  }

  @Override public Object getItem(int position) {
    // An out-of-range position gives null, which getView then passes to bindDownload.
    return (position >= 0 && position < getCount()) ? downloads.get(position) : null;
  }

  @Override public long getItemId(int position) {
    return (position >= 0 && position < getCount()) ? downloads.get(position).id : 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    EditDownloadListItem editDownloadListItem = null;
    // Recycled views are reused only if they are EditDownloadListItem; new ones are given this
    // adapter as their selection callback.
    if (convertView == null || !(convertView instanceof EditDownloadListItem)) {
      editDownloadListItem = new EditDownloadListItem(context);
      editDownloadListItem.setOnCheckSelectStatusInterface(this);
    } else {
      editDownloadListItem = (EditDownloadListItem) convertView;
    }
    editDownloadListItem.bindDownload((Download) getItem(position));
    return editDownloadListItem;
  }

  @Override
  public boolean checkIsSelected(long id) {
    return selectedIds.contains(id);
  }

  @Override
  public void setSelectStatus(boolean isSelect, long id) {
    if (isSelect) {
      // The contains check keeps an id from being added twice.
      if (!selectedIds.contains(id)) {
        selectedIds.add(id);
      }
    } else {
      // A long cannot narrow to int here, so this boxes to Long and removes by value, not by
      // index.
      selectedIds.remove(id);
    }

    // Only the listener is told; the adapter does not redraw here.
    if (listener != null) {
      listener.onSelectItemsChange(hasSelection());
    }
  }

  private boolean hasSelection() {
    return selectedIds.size() > 0;
  }

  public interface OnEditDownloadListAdapterListener {
    void onSelectItemsChange(boolean hasSelection);
  }
}
