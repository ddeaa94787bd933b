/*
 * Shows a post's voice attachments, at most two, and picks each cell from the PostAudio media
 * type: types 0 and 1 use a PostVoiceItem and any other type a PostShortAudioItem. Each
 * PostVoiceItem holder registers activity lifecycle callbacks, so the cell refreshes its pause
 * icon on resume and stops playback when the activity is destroyed. Those callbacks are dropped
 * when the view detaches and registered again when it reattaches. Tapping a cell's remove icon
 * asks for confirmation. It then stops playback of that audio, deletes its file and empties the
 * list through setData, which tells OnDataSetChangedListener.
 */
package com.dorvinia.lizhifm.station.posts.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.ISimpleMediaPlayerService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.posts.models.PostAudio;
import com.dorvinia.lizhifm.station.posts.views.items.PostShortAudioItem;
import com.dorvinia.lizhifm.station.posts.views.items.PostVoiceItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PostVoiceGridAdapter extends RecyclerView.Adapter<PostVoiceGridAdapter.VoiceViewHolder> {

    /**
     * Must be a BaseActivity, because showDeleteDialog casts it.
     */
    private Context context;
    /**
     * Holds at most two entries, since setData is the only place that adds to it.
     */
    private List<PostAudio> voiceItems = new ArrayList<>();
    private OnDataSetChangedListener listener;

    public PostVoiceGridAdapter(Context context, OnDataSetChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The media type doubles as the view type, so it selects the cell built in
        // onCreateViewHolder.
        return voiceItems.get(position).getMediaType();
    }

    @Override
    public VoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VoiceViewHolder holder;
        if (viewType == 0) {
            PostVoiceItem itemView = new PostVoiceItem(parent.getContext());
            holder = new VoiceViewHolder(viewType, itemView);
            // Registering at creation leaves lifecycleCallbacks set, so onViewAttachedToWindow
            // does not register a second time.
            holder.registerLifecycle(itemView);
        } else if (viewType == 1) {
            PostVoiceItem itemView = new PostVoiceItem(parent.getContext());
            holder = new VoiceViewHolder(viewType, itemView);
            holder.registerLifecycle(itemView);
        } else {
            // Short-audio cells get no lifecycle callbacks.
            PostShortAudioItem itemView = new PostShortAudioItem(parent.getContext());
            holder = new VoiceViewHolder(viewType, itemView);
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(VoiceViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Registers again only after a detach has cleared lifecycleCallbacks.
        if (holder.lifecycleCallbacks == null && holder.itemView instanceof PostVoiceItem) {
            holder.registerLifecycle((PostVoiceItem) holder.itemView);
        }
    }

    /**
     * ViewHolder脱离窗口（item滚出屏幕或者item解除绑定）时注销生命周期回调
     */
    @Override
    public void onViewDetachedFromWindow(VoiceViewHolder holder) {
        releaseViewHolder(holder);
    }

    /**
     * Public so callers can release a holder directly; it runs the default detach handling and
     * then removes the holder's lifecycle callbacks.
     */
    public void releaseViewHolder(VoiceViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.unregisterLifecycle();
    }

    @Override
    public void onBindViewHolder(VoiceViewHolder holder, int position) {
        final PostAudio postAudio = voiceItems.get(position);
        // Every other type is cast to PostVoiceItem, matching the cells made in
        // onCreateViewHolder.
        if (postAudio.getMediaType() == 2) {
            final PostShortAudioItem itemView = (PostShortAudioItem) holder.itemView;
            itemView.setOnRemoveIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showDeleteDialog(new Runnable() {
                        @Override
                        public void run() {
                            ISimpleMediaPlayerService playerService = ServiceLocator.VoiceServices.simpleMediaPlayer;
                            // If the player service is absent, the confirmed delete does nothing
                            // at all.
                            if (playerService != null) {
                                ShortAudio shortAudio = playerService.getCurShortAudio();
                                // 正在播放的是这条语音时释放播放器
                                if (shortAudio != null && shortAudio.audioId == postAudio.shortAudio.audioId && playerService.isPlaying()) {
                                    playerService.release();
                                }
                                deleteAudioFile(postAudio);
                                // Passing true with null empties the list, so removing one entry
                                // drops every voice attachment; setData also refreshes and tells
                                // the listener.
                                setData(true, null);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            itemView.bindAudio(postAudio.shortAudio);
        } else {
            final PostVoiceItem itemView = (PostVoiceItem) holder.itemView;
            itemView.setOnRemoveIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showDeleteDialog(new Runnable() {
                        @Override
                        public void run() {
                            // Playback stops before the file is deleted and the list cleared.
                            itemView.stopPlaybackAndRemove();
                            deleteAudioFile(postAudio);
                            setData(true, null);
                            notifyDataSetChanged();
                        }
                    });
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            itemView.bindData(postAudio);
        }
    }

    /**
     * The cancel button runs an empty action and only closes the dialog; the confirm button runs
     * the given action.
     */
    private void showDeleteDialog(Runnable runnable) {
        CommonDialogBuilder builder = new CommonDialogBuilder((BaseActivity) context,
                CommonDialog.showTwoButtonDialogCancelable(context, AppResources.getString(R.string.post_delete_alert),
                        AppResources.getString(R.string.post_do_you_want_to_delete_the_voice),
                        AppResources.getString(R.string.post_cancel_to_delete_voice),
                        new Runnable() {
                            @Override
                            public void run() {
                            }
                        },
                        AppResources.getString(R.string.post_sure_to_delete_voice),
                        runnable,
                        true));
        builder.show();
    }

    /**
     * Deletes the file at shortAudio.audioUrl and skips entries without a short audio. Any failure
     * is printed and ignored, so the caller still clears the list.
     */
    private void deleteAudioFile(PostAudio postAudio) {
        if (postAudio != null && postAudio.shortAudio != null) {
            try {
                FileUtils.deleteFile(postAudio.shortAudio.audioUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return voiceItems.size();
    }

    public void setData(boolean isClear, List<PostAudio> audioList) {
        if (isClear) {
            voiceItems.clear();
        }
        if (audioList != null && audioList.size() > 0) {
            for (PostAudio m : audioList) {
                // An entry is added only while the list holds one item or fewer. Given three
                // entries on an empty list, the first two are added and the third is skipped.
                if (voiceItems.size() <= 1) {
                    voiceItems.add(m);
                }
            }
        }
        notifyDataSetChanged();
        // The listener is told after the refresh and receives the live list.
        if (listener != null) {
            listener.onVoiceListChanged(voiceItems);
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<PostAudio> getItems() {
        return voiceItems;
    }

    class VoiceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the view type passed in by onCreateViewHolder, not an adapter position.
         */
        public final int position;
        /**
         * Non-null while this holder is registered with its activity. It is reset to null on
         * unregister so that a later attach can register again.
         */
        private BaseActivity.ActivityLifecycleCallbacks lifecycleCallbacks;

        private VoiceViewHolder(int position, View itemView) {
            super(itemView);
            this.position = position;
        }

        void registerLifecycle(final PostVoiceItem voiceItem) {
            // Does nothing unless the view's context is a BaseActivity.
            if (itemView.getContext() instanceof BaseActivity) {
                lifecycleCallbacks = new BaseActivity.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated() {

                    }

                    @Override
                    public void onActivityStarted() {

                    }

                    @Override
                    public void onActivityResumed() {
                        // Brings the cell's pause icon back in line when the page resumes.
                        voiceItem.updatePauseIcon();
                    }

                    @Override
                    public void onActivityPaused() {

                    }

                    @Override
                    public void onActivityStopped() {

                    }

                    @Override
                    public void onActivitySaveInstanceState() {

                    }

                    @Override
                    public void onActivityDestroyed() {
                        // 页面结束释放MediaPlayer
                        voiceItem.stopPlaybackAndRemove();
                    }
                };
                ((BaseActivity) itemView.getContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }

        void unregisterLifecycle() {
            // A second call does nothing, because the first call sets the field to null.
            if (itemView.getContext() instanceof BaseActivity && lifecycleCallbacks != null) {
                ((BaseActivity) itemView.getContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                lifecycleCallbacks = null;
            }
        }
    }

    public interface OnDataSetChangedListener {
        void onVoiceListChanged(List<PostAudio> audioList);
    }
}
