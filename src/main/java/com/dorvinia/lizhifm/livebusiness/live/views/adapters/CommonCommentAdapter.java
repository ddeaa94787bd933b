/*
 * Shows comments one at a time in a RecyclerView: setComments fills a pending queue, and
 * CommentHandler moves the head of that queue into the displayed list every 330 ms until the queue
 * is empty. Each move inserts one row at the end and schedules the next message, so calling
 * setComments again cancels the pending message and restarts the sequence with the new list. The
 * load listener gets onStart when a list begins and onDone when a tick finds the queue empty with
 * at least one row shown. Rows show the comment text, show a guide image on the first row only,
 * and pass clicks on the text to the click listener.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.CommentItem;
import com.dorvinia.lizhifm.livebusiness.live.views.widget.LiveGeneralCommentView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommonCommentAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Comments not yet shown, taken from the front one per tick.
     */
    private List<CommentItem> comments = new ArrayList<>();
    /**
     * Rows currently in the list; it grows by one per tick and only shrinks through clearComments.
     */
    private List<CommentItem> displayedComments;
    private CommentHandler handler;
    private LiveCommonCommentLoadListenter loadListener;
    private LiveGeneralCommentView.OnCommentClickListenter clickListener;

    public CommonCommentAdapter(Context context) {
        this.context = context;
        displayedComments = new ArrayList<>();
        handler = new CommentHandler(this);
    }

    public void setLoadListener(LiveCommonCommentLoadListenter listener) {
        loadListener = listener;
    }

    public void setOnCommentClickListener(LiveGeneralCommentView.OnCommentClickListenter clickListener) {
        this.clickListener = clickListener;
    }

    public void setComments(List<CommentItem> comments) {
        // Null or empty input is ignored, so the current queue and its pending tick carry on
        // unchanged.
        if (comments == null || comments.size() <= 0) {
            return;
        }
        // Removing the pending message first keeps a single message chain alive, so rows are never
        // added at twice the rate.
        handler.cancelPending();
        this.comments.clear();
        this.comments.addAll(comments);
        handler.scheduleNext();
        if (loadListener != null) {
            loadListener.onStart();
        }
    }

    public void showNextComment() {
        if (comments.size() > 0) {
            // Each tick moves one comment; e.g. three queued comments become rows 0, 1 and 2 about
            // 330 ms apart, and the fourth tick reports onDone.
            CommentItem commentItem = comments.remove(0);
            displayedComments.add(commentItem);
            notifyItemInserted(displayedComments.size() - 1);

            handler.scheduleNext();
        } else {
            // No further message is scheduled from here, so the chain of ticks stops until
            // setComments starts a new one.
            if (loadListener != null && displayedComments.size() > 0) {
                loadListener.onDone();
            }
        }
    }

    /**
     * Clears the shown rows only; comments still in the queue keep appearing on later ticks.
     */
    public void clearComments() {
        displayedComments.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return displayedComments == null ? 0 : displayedComments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommentViewHolder((CommonCommentAdapter.CommentViewHolder) holder, position);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView guide;

        public CommentViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_live_general_comment);
            guide = (ImageView) itemView.findViewById(R.id.iv_live_general_comment_guide);
        }
    }

    public CommonCommentAdapter.CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        return new CommonCommentAdapter.CommentViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.live_item_general_comment, parent, false));
    }

    public void bindCommentViewHolder(final CommonCommentAdapter.CommentViewHolder holder, int position) {
        final CommentItem item = displayedComments.get(position);
        holder.text.setText(item.content);
        // Only the first row shows the guide; INVISIBLE on the other rows keeps the image's space
        // in the layout.
        if (position == 0) {
            holder.guide.setVisibility(View.VISIBLE);
        } else {
            holder.guide.setVisibility(View.INVISIBLE);
        }
        // The listener is set again on every bind because holders are recycled, and each new
        // listener captures this row's item.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onClick(item);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    // Posts delayed messages so queued comments are shown one at a time.
    private static class CommentHandler extends Handler {

        /**
         * Milliseconds between two shown comments.
         */
        private final int delay = 330;
        /**
         * The weak reference lets the adapter be collected while a message is still queued; a
         * cleared reference turns the message into a no-op.
         */
        private WeakReference<CommonCommentAdapter> adapterRef;

        public CommentHandler(CommonCommentAdapter adapter) {
            super();
            adapterRef = new WeakReference<>(adapter);
        }

        private void cancelPending() {
            // Removes every queued message with code 102, which is the only code this handler
            // sends.
            removeMessages(102);
        }

        public void scheduleNext() {
            Message msg = Message.obtain();
            msg.what = 102;
            sendMessageDelayed(msg, delay);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other code are ignored.
            if (msg.what != 102) {
                return;
            }
            CommonCommentAdapter adapter = adapterRef.get();
            if (adapter != null) {
                adapter.showNextComment();
            }
        }
    }

    public interface LiveCommonCommentLoadListenter {
        void onStart();

        void onDone();
    }
}
