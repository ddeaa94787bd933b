/*
 * Shows a reorderable list of Download entries in a RecyclerView, one row per download with its
 * name, and relies on the drag-sort base class for the dragging itself. The constructor installs a
 * DragSortCallback whose edge auto-scroll moves a fixed step, and the base class gets the backing
 * list through getItems. When a drag starts, the row swaps to a begin background and hides its
 * divider line. When the drag ends, the row gets the finish background and the line returns.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.views.widget.drag.DragSortCallback;
import com.dorvinia.lizhifm.voicebusiness.common.views.widget.drag.DragSortAdapter;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.List;

public class DownloadDragSortAdapter extends DragSortAdapter {
    private Context context;
    private List<Download> downloads;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createProgramViewHolder, so the cast to DownloadViewHolder holds
        // for all view types.
        bindProgramViewHolder((DownloadViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProgramViewHolder(parent, viewType);
    }

    public DownloadDragSortAdapter(Context context, List<Download> downloads) {
        this.context = context;
        this.downloads = downloads;
        setCallback(new DragSortCallback(this) {
            @Override
            public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
                // Scrolls a constant 18 per call in the drag direction, ignoring how far out the
                // row is and how long it has been scrolling. For example, viewSizeOutOfBounds of
                // -40 gives -18, 120 gives 18, and 0 gives 0.
                return (int) Math.signum(viewSizeOutOfBounds) * 18;
            }
        });
    }

    public DownloadViewHolder createProgramViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.voice_common_program_manual_order_item, parent, false);
        DownloadViewHolder holder = new DownloadViewHolder(view);
        return holder;
    }

    public void bindProgramViewHolder(DownloadViewHolder holder, int position) {
        Download download = downloads.get(position);
        holder.bind(download);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(downloads) ? 0 : downloads.size();
    }

    @Override
    public List getItems() {
        // Returns the adapter's own list reference, so any reordering done through it is what
        // later binds read.
        return downloads;
    }

    @Override
    public void onDragFinish(@Nullable RecyclerView.ViewHolder itemView) {
        // The instanceof check also rejects null, which the nullable parameter allows.
        if (null != itemView && itemView instanceof DownloadViewHolder) {
            ((DownloadViewHolder) itemView).setDragBackground(R.drawable.voice_program_drag_finish_bg_shape);
            ((DownloadViewHolder) itemView).setLineVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDragBegin(@Nullable RecyclerView.ViewHolder itemView) {
        if (null != itemView && itemView instanceof DownloadViewHolder) {
            ((DownloadViewHolder) itemView).setDragBackground(R.drawable.voice_program_drag_begin_bg_shape);
            ((DownloadViewHolder) itemView).setLineVisibility(View.GONE);
        }
    }

    static class DownloadViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private View lineView;
        public DownloadViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.program_name);
            lineView= view.findViewById(R.id.list_line);
        }

        public void bind(Download download) {
            // A null download leaves the name text untouched, so a recycled row keeps its previous
            // name.
            if (download != null) {
                nameText.setText(download.name);
            }
        }
        public void setDragBackground(int resid) {
            itemView.setBackgroundResource(resid);
        }
        public void setLineVisibility(int visibility) {
            lineView.setVisibility(visibility);
        }
    }
}
