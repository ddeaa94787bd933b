/*
 * A ListView that shows the current play list as PlayerListEntry rows, with a loading row above
 * and below for loading more voices in either direction. Its inner adapter rebuilds the entries
 * from the play list's voice ids in reloadVoices and adds ids at the front or the end in
 * appendVoices. Each row is a PlayerListItem that looks up its Voice on bind. When scrolling comes
 * to rest at an edge, the list asks PlayListManager to expand and shows that edge's loading row.
 * setLoadingFinished hides the row, records whether that edge is finished and merges the new ids.
 * Tapping a row that is not the playing voice plays it, and scrollToPlayingVoice centres the
 * played voice.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented public class PlayerListView extends ListView
    implements AdapterView.OnItemClickListener {

  private PlayerListAdapter adapter;
  private int selectedPosition = -1;
  /**
   * The visible range in adapter positions, with the header row subtracted. onScroll keeps it
   * current; the edge checks and smoothScrollToCenter read it.
   */
  private int lastVisiblePosition = 0;
  private int firstVisiblePosition = 0;
  /**
   * Set through setLoadingFinished. While true for an edge, resting there no longer asks for more
   * data, until updateLoadingViews clears both flags.
   */
  boolean headerLoadingFinished = false;
  boolean footerLoadingFinished = false;
  private ListView listView = this;

  private View headerLoadingView;
  private View footerLoadingView;

  public PlayerListView(Context context) {
    this(context, null);
  }

  public PlayerListView(Context context, AttributeSet attrs) {
    super(context, attrs);

    listView.setDividerHeight(0);
    listView.setDivider(new ColorDrawable(0));

    // Both edges use the same loading layout. Each starts GONE and is shown only while a load in
    // its direction is expected.
    headerLoadingView = inflate(context, R.layout.view_list_footer_loading_player, null);
    footerLoadingView = inflate(context, R.layout.view_list_footer_loading_player, null);

    listView.addHeaderView(headerLoadingView);
    listView.addFooterView(footerLoadingView);

    headerLoadingView.setVisibility(View.GONE);
    footerLoadingView.setVisibility(View.GONE);

    adapter = new PlayerListAdapter();
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(this);
    listView.setOnScrollListener(new OnScrollListener() {

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        // The header sits at list position 0, so one is subtracted to get adapter positions. For
        // example, first item 3 with 5 visible gives first 2 and last 6 (3 + 5 - 2). The clamp
        // covers the case where the header itself is at the top.
        firstVisiblePosition = firstVisibleItem - 1;
        if (firstVisiblePosition < 0) {
          firstVisiblePosition = 0;
        }
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 2;
      }

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Equals the adapter's entry count. With 10 entries the footer sits at list position 11,
        // and lastVisiblePosition equals 10 exactly when the footer is the last visible row.
        int size = adapter.getCount() - 1 + 1;

        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
          // The footer edge is checked first, and the header edge only when the list did not rest
          // on the footer. The second argument of expandVoiceList is true for the header edge, and
          // its result decides whether that edge's loading row is shown.
          if (lastVisiblePosition == size && !footerLoadingFinished) {
            boolean moreData =
                PlayListManager.getInstance().expandVoiceList(false, false);
            if (moreData) {
              footerLoadingView.setVisibility(VISIBLE);
            } else {
              footerLoadingView.setVisibility(GONE);
            }
          } else if (firstVisiblePosition == 0 && !headerLoadingFinished) {
            boolean moreData =
                PlayListManager.getInstance().expandVoiceList(false, true);
            if (moreData) {
              headerLoadingView.setVisibility(VISIBLE);
            } else {
              headerLoadingView.setVisibility(GONE);
            }
          }
        }
      }
    });
  }

  /**
   * 刷新加载更多（头尾）的 loading 显示状态
   */
  public void updateLoadingViews() {
    // Rebuilds the rows from the play list. Both loading rows are hidden when PlayListManager
    // reports at most that many voices, and shown otherwise. Loading at both edges is then
    // re-enabled.
    int playListSize = adapter.reloadVoices();

    if (PlayListManager.getInstance().isVoiceCountAtMost(playListSize)) {
      footerLoadingView.setVisibility(View.GONE);
      headerLoadingView.setVisibility(View.GONE);
    } else {
      footerLoadingView.setVisibility(View.VISIBLE);
      headerLoadingView.setVisibility(View.VISIBLE);
    }

    footerLoadingFinished = false;
    headerLoadingFinished = false;
  }

  public void setSelectedPosition(int position) {
    if (selectedPosition != position) {
      selectedPosition = position;
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    NBSActionInstrumentation.onItemClickEnter(view, position, this);
    UmsAgent.onEvent(getContext(), "EVENT_FM_PLAYER_LIST_PLAY");
    Object object = parent.getAdapter().getItem(position);
    // Taps are resolved through the parent's adapter, which includes the header and footer. Those
    // rows were added without data, so the null and instanceof checks skip them.
    if (object != null && object instanceof PlayerListEntry) {
      PlayerListEntry entry = (PlayerListEntry) object;
      // entry.voice is null if the row was never bound, and such a tap does nothing.
      Voice voice = entry.voice;
      Voice playingVoice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
      boolean isPlayingVoice =
          playingVoice != null && voice != null && playingVoice.voiceId == voice.voiceId;
      if (!isPlayingVoice && voice != null) {
        // Plays the tapped voice, reusing the current play list's type, group id, order, name and
        // list type.
        PlayListManager.getInstance()
            .selectPlayWithSource(PlayListManager.getInstance().getPlayList().getType(),
                PlayListManager.getInstance().getPlayList().getGroupId(), voice.voiceId,
                PlayListManager.getInstance().getPlayList().isReverse(), 3,
                0, "", PlayListManager.getInstance().getPlayList().getPlayListName(),
                PlayListManager.getInstance().getPlayList().getPlayListType());
      }
    }
    NBSActionInstrumentation.onItemClickExit();
  }

  public void scrollToPlayingVoice() {
    Voice voice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
    if (voice == null) {
      return;
    }

    final Voice playingVoice = voice;
    // Posted, so the search and scroll run after work already queued on the UI thread, such as a
    // pending layout after a reload.
    post(new Runnable() {
      @Override public void run() {
        List<PlayerListEntry> items = adapter.getItems();
        int position = -1;
        // There is no break, so if the id appears more than once the last match is used.
        for (int i = 0; i < items.size(); i++) {
          PlayerListEntry item = items.get(i);
          if (item.voiceId == playingVoice.voiceId) {
            position = i;
          }
        }
        if (position != -1) {
          smoothScrollToCenter(position);
        }
      }
    });
  }

  /**
   * first selects the header edge. finished is stored for that edge and also passed to the play
   * list when fetching the ids to merge.
   */
  public void setLoadingFinished(boolean first, boolean finished) {
    if (first) {
      headerLoadingView.setVisibility(View.GONE);
      headerLoadingFinished = finished;
    } else {
      footerLoadingView.setVisibility(View.GONE);
      footerLoadingFinished = finished;
    }

    adapter.appendVoices(first, finished);
  }

  /**
   * 滚到屏幕中间位置
   *
   * @param position 要滚动到的位置
   */
  private void smoothScrollToCenter(int position) {
    // Midpoint of the visible adapter positions. For example, visible 2 to 6 gives 4, so target 10
    // scrolls by an offset of 6 items.
    int visibleCount = (firstVisiblePosition + lastVisiblePosition) / 2; // 获取当前显示在列表中间的位置
    int offset = position - visibleCount; // 计算偏移量
    smoothScrollByOffset(offset);
  }

  /**
   * Entries are keyed by voice id. The Voice object is filled in later, when PlayerListItem binds
   * the row.
   */
  private class PlayerListAdapter extends BaseAdapter {
    private List<PlayerListEntry> items = new ArrayList<PlayerListEntry>();

    /**
     * Resized to the entry count on every reload. Existing values are kept by index, and new slots
     * start as false.
     */
    private boolean[] itemFlags;

    @Override public int getCount() {
      return items.size();
    }

    @Override public Object getItem(int position) {
      return items.get(position);
    }

    @Override public long getItemId(int position) {
      return items.get(position).voiceId;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      PlayerListItem itemView;
      if (convertView == null) {
        itemView = new PlayerListItem(parent.getContext());
      } else {
        // All recycled views are PlayerListItem, because this adapter creates only that view type.
        itemView = (PlayerListItem) convertView;
      }
      PlayerListEntry list = items.get(position);
      itemView.bindVoice(list);
      return itemView;
    }

    /**
     * Returns the number of ids in the play list, not the entry count. With an empty play list and
     * a voice playing, one entry is shown but 0 is returned.
     */
    public int reloadVoices() {
      items.clear();

      List<Long> list = PlayListManager.getInstance().getPlayList().getVoiceIdList();
      int size = list.size();
      for (int i = 0; i < size; i++) {
        items.add(new PlayerListEntry(list.get(i)));
      }
      appendPlayingVoiceIfEmpty();
      notifyDataSetChanged();

      boolean[] flags = new boolean[items.size()];
      if (itemFlags != null) {
        for (int i = 0; i < itemFlags.length && i < flags.length; i++) flags[i] = itemFlags[i];
      }
      itemFlags = flags;
      return size;
    }

    /**
     * 如果播放列表为空，添加当前正在播放的节目
     */
    private void appendPlayingVoiceIfEmpty() {
      if (items.isEmpty()) {
        Voice voice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
        if (voice != null) {
          items.add(new PlayerListEntry(voice));
        }
      }
    }

    public List<PlayerListEntry> getItems() {
      return items;
    }

    /**
     * Wraps each id from getAppendData in an entry. The entries go at the front for the header
     * edge and at the end otherwise.
     */
    public void appendVoices(boolean first, boolean finished) {
      List<PlayerListEntry> list = new ArrayList<PlayerListEntry>();
      List<Long> newItems =
          PlayListManager.getInstance().getPlayList().getAppendData(first, finished);
      for (Long newItem : newItems) {
        list.add(new PlayerListEntry(newItem));
      }

      if (first) {
        items.addAll(0, list);
        notifyDataSetChanged();
      } else {
        items.addAll(list);
        notifyDataSetChanged();
      }
    }
  }

  /**
   * voice stays null until PlayerListItem.bindVoice looks it up. The Voice constructor reads
   * voiceId, so it needs a non-null voice.
   */
  public static class PlayerListEntry {

    public PlayerListEntry(long voiceId) {
      this.voiceId = voiceId;
    }

    public PlayerListEntry(Voice voice) {
      this.voiceId = voice.voiceId;
      this.voice = voice;
    }

    public long voiceId;
    public Voice voice;
  }
}
