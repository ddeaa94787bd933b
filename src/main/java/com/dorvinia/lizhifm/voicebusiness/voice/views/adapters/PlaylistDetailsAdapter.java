/*
 * A RecyclerView adapter for a playlist page. Position 0 is a head item and position 1 is a
 * divider with a play-all action. The voices follow, and the base class's loading footer comes
 * last. getItemViewType maps positions to these rows, createItemView builds the views, and
 * bindItem fills each row with the current playList and routes clicks and more-options actions to
 * OnAdapterListener. updatePlaylist and removeVoice change the data and redraw.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PlaylistDetailsHeadItem;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PlaylistDetailsListDivideItemView;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PlaylistVoiceItemView;

public class PlaylistDetailsAdapter extends AbsBaseRVAdapter<Voice> {

    private OnAdapterListener listener;
    private PlaylistDetailsHeadItem.OnHeadItemClick headItemClickListener;
    private PlayList playList;
    private boolean showEditOptions;

    public PlaylistDetailsAdapter(Context context, OnAdapterListener listener, PlaylistDetailsHeadItem.OnHeadItemClick headItem) {
        super(context, null, null);
        this.listener = listener;
        this.headItemClickListener = headItem;
    }

    @Override
    public int getItemViewType(int position) {
        // Types: 0 head, 2 divider, 1 voice, 3 footer. The footer test is only reached from
        // position 2 onward.
        int type = 1;
        if (position == 0) {
            type = 0;
        } else if (position == 1) {
            type = 2;
        } else {
            if (isFooterPosition(position)) {
                type = 3;
            }
        }
        return type;
    }

    private int getHeaderCount() {
        return 2;
    }

    @Override
    public int getItemCount() {
        // head item, divider, the voices and the footer
        return items == null || items.isEmpty() ? 1 : 1 + (items.size() + 1 + 1);
    }

    private Voice getVoiceAt(int position) {
        // Turns an adapter position into a voice index. The head, divider and footer give null. At
        // position 0 the index is -2, so the check stops before items.size(), which matters when
        // items is null and the head is the only row.
        int discount = position - getHeaderCount();
        return discount >= 0 && discount < items.size() ? items.get(discount) : null;
    }

    @Override
    public final RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RVViewHolder.create(context, parent, createItemView(parent, viewType));
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            view = new PlaylistDetailsHeadItem(context);
            ((PlaylistDetailsHeadItem) view).setOnHeadItemClick(headItemClickListener);
        } else if (viewType == 2) {
            view = new PlaylistDetailsListDivideItemView(context);
        } else if (viewType == 1) {
            view = new PlaylistVoiceItemView(context);
        } else {
            // Type 3, and any other unknown type, uses the base class's loadingFooter view.
            view = loadingFooter;
        }
        return view;
    }

    @Override
    public final void bindViewHolder(RVViewHolder holder, int position) {
        holder.setPosition(position);
        final Voice voice = getVoiceAt(position);
        bindItem(holder, voice, position);
    }

    @Override
    public void bindItem(RVViewHolder holder, final Voice voice, final int position) {
        View view = holder.getItemView();
        if (getItemViewType(position) == 0) {
            ((PlaylistDetailsHeadItem) view).setPlayList(playList, showEditOptions);
        } else if (getItemViewType(position) == 2) {
            ((PlaylistDetailsListDivideItemView) view).setPlayList(playList);
            ((PlaylistDetailsListDivideItemView) view).setOnPlayAllVoicesListener(new PlaylistDetailsListDivideItemView.OnPlayAllVoicesListener() {

                @Override
                public void onPlayAllVoices() {
                    if (listener != null) {
                        listener.onPlayAllVoiceClick();
                    }
                }
            });
        } else if (getItemViewType(position) == 1) {
            // The divider is shown only when not loading and when position - 2 is the last voice
            // index.
            boolean showDivider = isLoading() || !isLastItem(position - 2) ? false : true;
            ((PlaylistVoiceItemView) view).setVoice(getVoiceAt(position), playList, showDivider);
            ((PlaylistVoiceItemView) view).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The click looks the voice up again in VoiceDao by voiceId, while the
                        // long click passes on the voice that was bound.
                        final Voice vo = VoiceDao.getInstance().getVoice(voice.voiceId);
                        listener.onVoiceClick(vo);
                    }
                }
            });
            ((PlaylistVoiceItemView) view).setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onVoiceLongClick(voice);
                        // The long click is consumed only when a listener exists.
                        return true;
                    }
                    return false;
                }
            });
            ((PlaylistVoiceItemView) view).setOnItemMoreOptionListener(new PlaylistVoiceItemView.OnItemMoreOptionListener() {
                @Override
                public void onVoiceGotoAnchor(final Voice v) {
                    if (listener != null) {

                        listener.onVoiceItemGotoAnchor(v);
                    }
                }

                @Override
                public void onVoiceFav(final Voice v) {
                    if (listener != null) {
                        listener.onVoiceItemFav(v);
                    }
                }

                @Override
                public void onVoiceShare(final Voice v) {
                    if (listener != null) {
                        listener.onVoiceItemShare(v);
                    }
                }

                @Override
                public void onVoiceDownload(Voice v, boolean isDownloaded) {
                    if (listener != null) {
                        listener.onVoiceItemDownload(v, isDownloaded);
                    }
                }

                @Override
                public void onVoiceReport(final Voice v) {
                    if (listener != null) {
                        listener.onVoiceItemReport(v);
                    }
                }
            });
        }
    }

    /**
     * Removes the first voice with a matching voiceId and redraws; an unknown id changes nothing.
     */
    public void removeVoice(final long id) {
        Voice voice = null;
        for (Voice v : items) {
            if (v.voiceId == id) {
                voice = v;
                break;
            }
        }
        if (voice != null) {
            items.remove(voice);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the playlist shown by the head and divider, plus whether the head shows edit options,
     * then redraws every row.
     */
    public void updatePlaylist(PlayList playList,boolean showEditOptions) {
        this.playList = playList;
        this.showEditOptions = showEditOptions;
        notifyDataSetChanged();
    }

    public interface OnAdapterListener {
        public void onVoiceClick(final Voice voice);
        public void onVoiceLongClick(final Voice voice);
        public void onVoiceItemDownload(final Voice voice, boolean isDownloaded);
        public void onVoiceItemGotoAnchor(final Voice voice);
        public void onPlayAllVoiceClick();
        public void onVoiceIconClick(final Voice voice);
        public void onVoiceItemFav(final Voice voice);
        public void onVoiceItemShare(final Voice voice);
        public void onVoiceItemReport(final Voice voice);


    }
}
