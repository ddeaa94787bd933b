/*
 * Shows a list of PlayList entries in a RecyclerView, followed by one trailing footer row whenever
 * the list is non-empty. Rows use view type 0 and get an AddToPlaylistItemView bound to their
 * playlist, while positions that isFooterPosition reports as the footer use type 1 and reuse the
 * inherited loadingFooter view. A click on a playlist row is handed to the OnAdapterListener given
 * at construction.
 */
package com.dorvinia.lizhifm.common.base.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.common.base.views.widget.AddToPlaylistItemView;

import java.util.List;

public class AddToPlaylistAdapter extends AbsBaseRVAdapter<PlayList> {

    public interface OnAdapterListener {
        void onPlayListClick(PlayList playList);
    }

    /**
     * May be null, in which case clicks on playlist rows do nothing.
     */
    private OnAdapterListener listener;

    public AddToPlaylistAdapter(Context context, List<PlayList> list, OnAdapterListener listener) {
        super(context, list, null);
        this.listener = listener;
    }

    public int getExtraCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * With 3 playlists the count is 4: three rows plus the footer. An empty or null list gives 0
     * plus getExtraCount(), which is 0 here.
     */
    @Override
    public int getItemCount() {
        // 列表非空时额外加一个底部加载项
        return (items != null && !items.isEmpty() ? items.size() + 1 : 0) + getExtraCount();
    }

    /**
     * Returns null for any position outside the list, which includes the footer position, so
     * callers must expect null there.
     */
    private final PlayList getPlayList(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public final RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent, viewType);
        return RVViewHolder.create(context, parent, view);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new AddToPlaylistItemView(context);
        }
        return loadingFooter;
    }

    /**
     * Passes the playlist for the position, or null at the footer, into bindItem.
     */
    @Override
    public final void bindViewHolder(RVViewHolder holder, int position) {
        holder.setPosition(position);
        bindItem(holder, getPlayList(position), position);
    }

    @Override
    public void bindItem(RVViewHolder holder, final PlayList playList, int position) {
        View itemView = holder.getItemView();
        // Only playlist rows are bound; the footer view is left as it is.
        if (getItemViewType(position) == 0) {
            final AddToPlaylistItemView rvItemView = (AddToPlaylistItemView) itemView;
            rvItemView.bindPlaylist(getPlayList(position));
            // The listener captures the playList argument passed in by bindViewHolder, so a click
            // reports the playlist that was bound to this row at bind time.
            rvItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit instrumentation calls bracket the body of the click
                    // handler.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onPlayListClick(playList);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
