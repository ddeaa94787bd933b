/*
 * Shows content items as playlist rows in a RecyclerView with a single row type and forwards
 * clicks to the listener. Each bind also schedules a check one second later. If the row is visible
 * at that point and its action parses with type 26, an exposure event is reported carrying the
 * voice id from setVoiceId and the action's id. The voice id is read when the check runs, not when
 * the row was bound.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.ContentItem;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PodcastPlaylistItemView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PodcastPlaylistAdapter extends AbsBaseRVAdapter<ContentItem> {
    private long voiceId;
    private OnAdapterListener listener;


    public PodcastPlaylistAdapter(Context context, List<ContentItem> items, OnAdapterListener l) {
        super(context, items, null);
        this.listener = l;
    }

    public void setVoiceId(long voiceId) {
        this.voiceId = voiceId;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 0 is produced, so onCreateViewHolder always builds a PodcastPlaylistItemView.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private final ContentItem getContentItem(int pos) {
        if (items != null) {
            // Positions come from getItemCount, which is the list size, so the index stays in
            // range.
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
            return new PodcastPlaylistItemView(context);
        } else {
            return loadingFooter;
        }
    }

    @Override
    final public void bindViewHolder(RVViewHolder holder, int position) {
        holder.bindPosition(position);
        bindItem(holder, getContentItem(position), position);
    }

    @Override
    public void bindItem(RVViewHolder holder, final ContentItem item, int position) {
        final View v = holder.getItemView();
        if (getItemViewType(position) == 0) {
            final PodcastPlaylistItemView itemView = (PodcastPlaylistItemView) v;
            itemView.bindData(item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onPlayListClick(item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // report exposure once the item has had time to settle on screen
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportExposure(item, itemView);
                }
            }, 1000);
        }
    }

    private void reportExposure(ContentItem item, PodcastPlaylistItemView itemView) {
        boolean visible = DensityUtils2.isViewVisible(itemView);
        try {
            if (visible) {
                // The item's action is parsed as a JSON object; a JSONException here or while
                // building the payload is caught below and only printed, so no event is sent.
                Action playlistAction = Action.parseJson(NBSJSONObjectInstrumentation.init(item.action), null);
                if (playlistAction.type == 26) {
                    long packetId = playlistAction.id;
                    // The payload is a JSON object with keys voiceId and playListId, sent as a
                    // string along with the event name.
                    JSONObject info = new JSONObject();
                    info.put("voiceId", voiceId);
                    info.put("playListId", packetId);
                    EventTracker.reportEventWithCount(context, "EVENT_RELATIVE_PLAYLIST_EXPOSURE", NBSJSONObjectInstrumentation.toString(info));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface OnAdapterListener {
        void onPlayListClick(ContentItem item);
    }
}
