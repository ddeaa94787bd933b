/*
 * A ListView that shows the current play list's voices, with a loading view as header and another
 * as footer for fetching more items at either end. The private adapter rebuilds its rows from the
 * play list's voice ids in reloadVoiceList and adds rows at the head or tail in appendVoices. When
 * scrolling stops at an end that is not locked, the scroll listener calls
 * PlayListManager.expandVoiceList and shows or hides that end's loading view from the result.
 * setLoadingState locks one end and appends data, and updateFooterState reloads the rows and
 * unlocks both ends. Item clicks report an event and may start playback of the clicked voice.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器 的 播放列表
 */
@NBSInstrumented
public class LzPlayerListView extends ListView implements AdapterView.OnItemClickListener {

    /**
     * Loading view added as the list header; it is hidden by a negative top padding equal to its
     * own height rather than by visibility, so it stays in the list at position 0.
     */
    private View headerView;
    /**
     * Measured once in initHeaderView; -headerHeight as top padding hides the header and 0 reveals
     * it.
     */
    private int headerHeight;
    private View footerView;
    /**
     * Starts at -1 and changes only through setPlayingIndex.
     */
    private int selectedPosition = -1;
    private VoiceListAdapter voiceAdapter;
    /**
     * Both visible positions are kept by onScroll as adapter indexes, with the header row already
     * subtracted.
     */
    private int lastVisiblePosition = 0;
    private int firstVisiblePosition = 0;
    /**
     * Set by setLoadingState while that end is loading and cleared by updateFooterState; while
     * set, stopping at that end does not call expandVoiceList.
     */
    boolean headerLocked = false;
    boolean footerLocked = false;

    public LzPlayerListView(Context context) {
        this(context, null);
    }

    public LzPlayerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A zero-height transparent divider means rows sit flush with no separator.
        setDividerHeight(0);
        Drawable dv = new ColorDrawable(Color.TRANSPARENT);
        setDivider(dv);

        initHeaderView(context);
        // The footer is inflated from the same layout as the header.
        footerView = View.inflate(context, R.layout.view_list_footer_loading_player_red, null);
        addFooterView(footerView);

        // The footer starts hidden until updateFooterState or an idle scroll shows it.
        footerView.setVisibility(GONE);

        // The adapter stays empty until reloadVoiceList runs through updateFooterState.
        voiceAdapter = new VoiceListAdapter();
        setAdapter(voiceAdapter);
        setOnItemClickListener(this);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                    totalItemCount) {
                // the header view takes the first list position
                firstVisiblePosition = firstVisibleItem - 1;
                // When the header row is first on screen firstVisibleItem is 0, so the subtraction
                // gives -1 and is clamped to 0.
                if (firstVisiblePosition < 0) {
                    firstVisiblePosition = 0;
                }
                // Subtracts 1 for the header and 1 to turn a count into an index. Example: header,
                // 10 voices, footer; rows 5..11 visible gives 5 + 7 - 2 = 10, which matches
                // indexOfLastItem only because row 11 (the footer) is visible.
                lastVisiblePosition = firstVisibleItem + visibleItemCount - 2;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int voiceCount = voiceAdapter.getCount();
                // The last voice's index plus one for the footer row, which works out to the voice
                // count.
                int indexOfLastItem = voiceCount - 1 + 1;
                // Expansion is only requested once scrolling has stopped, not on every scroll
                // step.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The tail is checked first, so when both ends are on screen at once only the
                    // tail is expanded.
                    if (lastVisiblePosition == indexOfLastItem && !footerLocked) {
                        // The second argument is false for the tail here and true for the head
                        // below; the footer is shown only when the call returns true.
                        if (PlayListManager.expandVoiceList(false, false)) {
                            footerView.setVisibility(VISIBLE);
                        } else {
                            footerView.setVisibility(GONE);
                        }
                    } else if (firstVisiblePosition == 0 && !headerLocked) {
                        if (PlayListManager.expandVoiceList(false, true)) {
                            headerView.setPadding(0, 0, 0, 0);
                        } else {
                            headerView.setPadding(0, -headerHeight, 0, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the header and records its height before it is added to the list.
     */
    private void initHeaderView(Context context) {
        headerView = View.inflate(context, R.layout.view_list_footer_loading_player_red, null);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the view reports its natural height
        // without a parent.
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);
        addHeaderView(headerView);

    }

    /**
     * 更新Footer的状态（显示更多/显示无更多）
     */
    public void updateFooterState() {
        // The returned count is the number of ids in the play list, so a single fallback played
        // voice still counts as 0.
        int count = voiceAdapter.reloadVoiceList();
        // Both loading views are hidden when isVoiceCountAtMost(count) holds and both are shown
        // otherwise.
        if (PlayListManager.isVoiceCountAtMost(count)) {
            footerView.setVisibility(GONE);
            headerView.setPadding(0, -headerHeight, 0, 0);
        } else {
            footerView.setVisibility(VISIBLE);
            headerView.setPadding(0, 0, 0, 0);
        }
        // Unlocks both ends so the next idle scroll can request expansion again.
        headerLocked = footerLocked = false;
    }

    public void setPlayingIndex(int playingIndex) {
        // The adapter is refreshed only when the index actually changes.
        if (selectedPosition != playingIndex) {
            selectedPosition = playingIndex;
            if (voiceAdapter != null) {
                voiceAdapter.notifyDataSetChanged();
            }
        }
    }

    public int getVoiceCount() {
        return voiceAdapter.getCount();
    }

    /**
     * Rows follow play-list order, and each row's item id is its voice id.
     */
    private class VoiceListAdapter extends BaseAdapter {

        private List<VoiceItem> voiceItems = new ArrayList<>();
        /**
         * One flag per row, resized on every reload.
         */
        private boolean[] checkedStates;

        @Override
        public int getCount() {
            return voiceItems.size();
        }

        @Override
        public Object getItem(int i) {
            return voiceItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return voiceItems.get(i).voiceId;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LzPlayerListItem item;
            // Recycled views are reused by casting them to LzPlayerListItem; header and footer
            // rows are served by the list's wrapping adapter, not by this method.
            if (view == null) {
                item = new LzPlayerListItem(viewGroup.getContext());
            } else {
                item = (LzPlayerListItem) view;
            }
            item.bindItem(voiceItems.get(i));
            return item;
        }

        public int reloadVoiceList() {
            voiceItems.clear();
            List<Long> heads = PlayListManager.getPlayList().getVoiceIdList();
            int length = heads.size();
            for (int i = 0; i < length; ++i) {
                voiceItems.add(new VoiceItem(heads.get(i)));
            }
            // An empty play list still shows one row for the voice being played, when there is
            // one.
            addPlayedVoiceIfEmpty();
            notifyDataSetChanged();

            // Old flags are copied by index up to the shorter length: old 5 and new 3 copies 3
            // flags; old 5 and new 8 copies 5 and leaves 3 false.
            boolean[] newStates = new boolean[voiceItems.size()];
            if (checkedStates != null) {
                for (int i = 0; i < checkedStates.length && i < newStates.length; ++i) {
                    newStates[i] = checkedStates[i];
                }
            }
            checkedStates = newStates;
            return length;
        }

        private void addPlayedVoiceIfEmpty() {
            if (voiceItems.isEmpty()) {
                Voice voice = PlayListManager.getPlayList().getPlayedVoice();
                if (voice != null) {
                    voiceItems.add(new VoiceItem(voice));
                }
            }
        }

        public List<VoiceItem> getVoiceItems() {
            return voiceItems;
        }

        /**
         * 加载扩展项（上拉 下拉）
         */
        public void appendVoices(boolean headOrTail, boolean fake) {
            List<Long> appendHeads = null;
            if (!ListUtils.isEmpty(voiceItems)) {
                long markId = headOrTail ? voiceItems.get(0).voiceId : voiceItems.get(voiceItems.size()
                        - 1).voiceId;
                appendHeads = PlayListManager.getPlayList().getAppendDataWithVoiceId(markId, headOrTail, fake);
            } else {
                appendHeads = PlayListManager.getPlayList().getAppendData(headOrTail, fake);
            }
            List<VoiceItem> extraItems = new ArrayList<>();
            for (long extra : appendHeads) {
                extraItems.add(new VoiceItem(extra));
            }
            if (headOrTail) {
                // Inserting at index 0 keeps the fetched ids in their own order ahead of the
                // existing rows.
                voiceItems.addAll(0, extraItems);
                notifyDataSetChanged();
            } else {
                voiceItems.addAll(extraItems);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The instrumentation enter and exit calls bracket the whole handler.
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        reportVoiceClick(id);
        // Position counts the header row, so the wrapping adapter is queried; header and footer
        // rows were added without data and yield null, which the type check below skips.
        Object item = parent.getAdapter().getItem(position);
        if (item != null && item instanceof VoiceItem) {
            VoiceItem clickItem = (VoiceItem) item;
            Voice oldVoice = PlayListManager.getPlayList().getPlayedVoice();
            // Playback starts only for a row that carries a Voice, and only when no voice is being
            // played or the played voice has a different id; rows built from an id alone have
            // voice null and start nothing.
            if ((oldVoice == null || clickItem.voice == null || oldVoice.voiceId != clickItem
                    .voice.voiceId) && clickItem.voice != null) {
                SelectPlayExtra selectPlayExtra = new SelectPlayExtra();
                // The request copies type, group, order, name and source from the current play
                // list and swaps in the clicked voice id.
                selectPlayExtra
                        .type(PlayListManager.getPlayList().getType())
                        .groupId(PlayListManager.getPlayList().getGroupId())
                        .voiceId(clickItem.voice.voiceId)
                        .reverse(PlayListManager.getPlayList().isReverse())
                        .playSource(3)
                        .title(PlayListManager.getPlayList().getPlayListName())
                        .playListType(PlayListManager.getPlayList().getPlayListType())
                        .voiceSourceType(PlayListManager.getPlayVoiceSource().getType())
                        .voiceSourceData(PlayListManager.getPlayVoiceSource().getRawData());
                PlayListManager.selectPlayWithExtra(selectPlayExtra);
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    private void reportVoiceClick(long id) {
        // The event payload holds the clicked voice id and the play list id as JSON.
        List<EventParam> eventParams=new ArrayList<>(2);
        EventParam voiceId = new EventParam("voiceId", id);
        EventParam playList = new EventParam("playListId", PlayListManager.getPlaylistIdForType());
        eventParams.add(voiceId);
        eventParams.add(playList);
        String json = EventTracker.toJsonString(eventParams);
        EventTracker.reportEvent(getContext(), "EVENT_VOICE_PLAYER_VOICE_CLICK", json);
    }

    /**
     * Does nothing when no voice is being played.
     */
    public void scrollToPlayedVoice() {
        final Voice playedVoice = PlayListManager.getPlayList().getPlayedVoice();
        if (playedVoice == null) {
            return;
        }
        // Posting runs the search after pending adapter and layout work, so rows added just before
        // this call are found.
        post(new Runnable() {
            @Override
            public void run() {
                List<VoiceItem> voiceItems = voiceAdapter.getVoiceItems();
                int position = -1;
                // The loop does not stop at a match, so when an id appears twice the last index is
                // used.
                for (int i = 0; i < voiceItems.size(); i++) {
                    if (voiceItems.get(i).voiceId == playedVoice.voiceId) {
                        position = i;
                    }
                }
                if (position != -1) {
                    scrollToPosition(position);
                }
            }
        });
    }

    /**
     * Hides the loading view for the chosen end, locks or unlocks it to match loading, then
     * appends data for that end; the lock holds until updateFooterState.
     */
    public void setLoadingState(boolean head, boolean loading) {
        if (head) {
            headerView.setPadding(0, -headerHeight, 0, 0);
            headerLocked = loading;
        } else {
            footerView.setVisibility(GONE);
            footerLocked = loading;
        }
        voiceAdapter.appendVoices(head, loading);
    }

    /**
     * A row is built either from an id alone, leaving voice null, or from a full Voice.
     */
    public static class VoiceItem {
        public long voiceId;
        public Voice voice;

        public VoiceItem(long voiceId) {
            this.voiceId = voiceId;
        }

        public VoiceItem(Voice voice) {
            this.voiceId = voice.voiceId;
            this.voice = voice;
        }
    }

    private void scrollToPosition(int position) {
        int vpc = (firstVisiblePosition + lastVisiblePosition) / 2;
        // Adds the header count because list positions include the header row: voice index 4
        // becomes position 5.
        setSelection(position + getHeaderViewsCount());
    }

}
