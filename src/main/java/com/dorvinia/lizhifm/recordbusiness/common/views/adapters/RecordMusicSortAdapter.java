/*
 * Shows a reorderable list that mixes header strings with SongInfo songs and uses a separate row
 * layout for each kind. removeItem and insertItem change the list the caller passed in, which
 * getItems returns as the same object, and neither method asks the view to redraw. Each song row
 * shows its title, a length such as 02'05'', and a remove button that is hidden for the song the
 * live player is playing or, when nothing is playing, for the song RecordManager holds as
 * background music data.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;

/**
 * 伴奏排序列表适配器
 */
public class RecordMusicSortAdapter extends BaseAdapter {
    /**
     * Holds both SongInfo entries and header strings; getItemViewType tells them apart, and
     * getView casts every non-song item to String.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;

    public RecordMusicSortAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void removeItem(Object item) {
        // Removes the first entry equal to the argument and leaves the list unchanged if there is
        // none. The adapter must be notified afterwards for the rows to change.
        items.remove(item);

        //录播音乐清单list--删除音乐
        UmsAgent.b(this.context, "EVENT_RECORD_MUSIC_LIST_DELETE_MUSIC");
    }

    public void insertItem(Object item, int pos) {
        // pos must lie between 0 and the current size, or ArrayList throws
        // IndexOutOfBoundsException; removing an item and inserting it at another index moves it.
        items.add(pos, item);

        //录播音乐清单list--调整顺序
        UmsAgent.b(this.context, "EVENT_RECORD_MUSIC_LIST_ADJUST_ORDER");
    }

    public ArrayList getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the list keeps separate recycle
        // pools and never hands a header view to a song row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Type 0 for a SongInfo, 1 for anything else.
        return item instanceof SongInfo == false ? 1 : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Object item = items.get(position);
        switch (type) {
            case 0:
                SongHolder holder;
                // Views are recycled per type, so a reused convertView already carries the holder
                // class that this branch expects.
                if (convertView == null) {
                    holder = new SongHolder();
                    convertView = inflater.inflate(R.layout.view_record_bgmusic_sort_list_item, null);
                    holder.dragHandle = (IconFontTextView) convertView.findViewById(R.id.drag_handle);
                    holder.titleView = (TextView) convertView.findViewById(R.id.titleId);
                    holder.subTitleView = (TextView) convertView.findViewById(R.id.subTitleId);
                    holder.removeButton = (IconFontTextView) convertView.findViewById(R.id.click_remove);
                    convertView.setTag(holder);
                } else {
                    holder = (SongHolder) convertView.getTag();
                }
                bindSongView(holder, position);
                break;
            case 1:
                HeaderHolder headerHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.view_record_bgmusic_sort_list_header_item, null);
                    headerHolder = new HeaderHolder();
                    headerHolder.headerText = (TextView) convertView.findViewById(R.id.headerId);
                    convertView.setTag(headerHolder);
                } else {
                    headerHolder = (HeaderHolder) convertView.getTag();
                }
                headerHolder.headerText.setText((String) item);
                break;
        }
        return convertView;
    }

    private void bindSongView(SongHolder holder, int position) {
        SongInfo info = (SongInfo) items.get(position);
        holder.titleView.setText(info.name);
        boolean removable;
        // While the live player is playing music, the playing song is found by path; otherwise the
        // tag is compared with the cached background music. With no cached music, every song is
        // removable.
        if (ServiceLocator.LiveServices.livePlayer.isPlayingMusic()) {
            removable = !ServiceLocator.LiveServices.livePlayer.isTheSameMusic(info.path);
        } else {
            SongInfo cachedInfo = RecordManager.getInstance().getBgMusicData();
            removable = cachedInfo != null ? info.tag != cachedInfo.tag : true;
        }
        // INVISIBLE keeps the button's space in the row, unlike GONE, and disabling it also blocks
        // clicks on the hidden button.
        holder.removeButton.setVisibility(removable ? View.VISIBLE : View.INVISIBLE);
        holder.removeButton.setEnabled(removable);
        // A zero duration falls back to the stored time text; otherwise milliseconds become
        // minutes and seconds, so 125000 gives 2 and 5, shown as 02'05''.
        String duration = info.getDuration() == 0 ? info.getTime()
                : String.format("%02d\'%02d\'\'", info.getDuration() / (60 * 1000), (info.getDuration() / 1000) % 60);
        holder.subTitleView.setText("时长" + duration);
    }

    public final class SongHolder {
        public IconFontTextView dragHandle;
        public TextView titleView;
        public TextView subTitleView;
        public IconFontTextView removeButton;
    }

    public final class HeaderHolder {
        public TextView headerText;
    }
}
