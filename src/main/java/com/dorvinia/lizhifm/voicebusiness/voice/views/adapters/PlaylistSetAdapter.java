/*
 * Feeds a RecyclerView with an optional count header, one row per playlist and a trailing loading
 * footer. View type 0 is the header, 1 a playlist row and 2 the footer. getPlayList subtracts the
 * header slot so that adapter positions map back to list indexes. Playlist rows report clicks to
 * the listener, and updatePlaylists patches names and sizes in place, redrawing only rows whose
 * values changed.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.voice.PlaylistProperty;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PlaylistSetItemView;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.UserVoiceListSmallTextView;

import java.util.List;

public class PlaylistSetAdapter extends AbsBaseRVAdapter<PlayList> {
    private int playlistCount = 0;
    private boolean showHeader = false;
    private boolean showDetail = true;
    private OnAdapterListener listener;

    public PlaylistSetAdapter(Context context, List<PlayList> playLists, OnAdapterListener l) {
        super(context, playLists, null);
        this.listener = l;
    }

    @Override
    public int getItemViewType(int position) {
        // The header takes position 0 only when it is enabled; the footer test comes from the base
        // class's isFooterPosition.
        if (showHeader && position == 0) {
            return 0;
        } else if (isFooterPosition(position)) {
            return 2;
        } else {
            return 1;
        }
    }
    
    public int getHeaderCount() {
        return showHeader ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // For example, a shown header with 5 playlists gives 1 + 5 + 1 = 7; with no playlists only
        // the header slot remains and no footer is counted.
        int count = getHeaderCount();
        // one extra slot for the footer when there are items
        if (items != null && !items.isEmpty()) {
            count += items.size() + 1;
        }
        return count;
    }

    final public PlayList getPlayList(int pos){
        // Removes the header slot: with a header, position 1 reads items[0], while the header and
        // footer positions fall outside the list and give null.
        pos =  pos - getHeaderCount();
        if(items != null && pos >= 0 && pos < items.size()){
           return items.get(pos);
        }
        return null;
    }

    @Override
    public final RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVViewHolder.create(context, parent, createItemView(parent, viewType));
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new UserVoiceListSmallTextView(context);
        } else if (viewType == 1) {
            return new PlaylistSetItemView(context);
        } else {
            return loadingFooter;
        }
    }

    @Override
    final public void bindViewHolder(RVViewHolder holder, int position) {
        holder.bindPosition(position);
        // The header and footer positions receive a null playlist, which bindItem does not use for
        // those view types.
        bindItem(holder, getPlayList(position), position);
    }

    @Override
    public void bindItem(RVViewHolder holder, final PlayList item, int position) {
        View v = holder.getItemView();
        if (getItemViewType(position) == 0) {
            UserVoiceListSmallTextView header = (UserVoiceListSmallTextView) v;
            // The header shows the count set through setPlaylistCount, not the size of the loaded
            // list.
            header.setLeftText(String.format(context.getString(R.string.playlists_n_playlist), playlistCount));
            header.setRightText("");
        } else if (getItemViewType(position) == 1) {
            PlaylistSetItemView playlistView = (PlaylistSetItemView) v;
            playlistView.bindData(item, showDetail);
            playlistView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onPlayListClick(item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } 
    }

    public void setPlaylistCount(int playlistCount) {
        this.playlistCount = playlistCount;
    }

    /**
     * Changes the item count and every row's offset without notifying the adapter, so it only
     * shows once the adapter is next refreshed.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public void updatePlaylists(List<PlaylistProperty> playlistProperties) {
        // Compares every loaded playlist with every property, matching by id. Values are copied
        // even when equal, but a row is redrawn only when its name or size differed, at its index
        // shifted by the header slot.
        for (int i = 0; i < items.size(); i++) {
            PlayList playlist = items.get(i);
            for (PlaylistProperty property : playlistProperties) {
                if (playlist.id == property.id) {
                    boolean overrided = true;
                    if (playlist.name.equals(property.name) && playlist.size == property.size) {
                        overrided = false;
                    }
                    playlist.name = property.name;
                    playlist.size = property.size;
                    if (overrided) {
                        notifyItemChanged(i + getHeaderCount());
                    }
                }
            }
        }
    }

    public interface OnAdapterListener {
        void onPlayListClick(PlayList item);
    }
}
