/*
 * Lists play-history rows straight from a database Cursor that the caller supplies and the adapter
 * shares across all calls. getView moves that single cursor to the requested row, and the view
 * holder then reads columns by name to fill the program name, duration, listen date, jockey name
 * and cover. Every lookup moves the same cursor, so each read must follow its own moveToPosition.
 * notifyDataSetChanged re-runs the cursor's query before telling the list to redraw.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

public class PlayHistoryCursorAdapter extends BaseAdapter {
    private Context context;
    private Cursor cursor;

    private class PlayHistoryViewHolder {
        private ImageView coverImage;
        private TextView nameText;
        private TextView radioNameText;
        private TextView listenTimeText;
        private TextView durationText;
        private long radioId;
        private long programId;

        /**
         * Values come from the cursor's current row, so the cursor has to be moved first. The
         * radio and program ids are kept on the holder.
         */
        public void bind(Cursor cursor) {
            radioId = cursor.getLong(cursor.getColumnIndex("radio_id"));
            programId = cursor.getLong(cursor.getColumnIndex("program_id"));
            updateViews(cursor);
        }

        private void updateViews(Cursor cursor) {
            nameText.setText(cursor.getString(cursor.getColumnIndex("name")));
            String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
            int duration = cursor.getInt(cursor.getColumnIndex("duration"));
            durationText.setText(TimerUtil.formatMinSec(duration));
            long longDate = cursor.getLong(cursor.getColumnIndex("date"));
            String date = AppResources.getString(R.string.voice_voice_play_time, DateFormatter.formatDate(longDate));
            listenTimeText.setText(date);
            // The default cover is set first, so a recycled row does not show the previous image
            // while the new one loads or when there is no image at all.
            coverImage.setImageResource(R.drawable.voice_main_default_voice_bg);
            // The jockey is looked up in local user storage by the id in the jockey column. When
            // no user is found, a no-jockey string is shown.
            User jockey = UserStorage.getInstance().getUser(cursor.getLong(cursor.getColumnIndex("jockey")));
            if (jockey != null) {
                radioNameText.setText(jockey.name);
            } else {
                radioNameText.setText(context.getResources().getString(R.string.fmradio_no_jockey));
            }
            // When the row has no image URL, the jockey's thumbnail portrait is used instead. If
            // neither exists, the default cover stays.
            if (StringUtils2.isBlankOrNull(imageUrl)) {
                if (jockey != null && jockey.portrait != null && jockey.portrait.thumb != null) {
                    imageUrl = jockey.portrait.thumb.file;
                }
            }
            if (!StringUtils2.isBlankOrNull(imageUrl)) {
                LZImageLoader.getInstance().displayImage(
                        imageUrl,
                        coverImage,
                        ImageOptions.voiceMainBgRounded);
            }
        }

    }

    public PlayHistoryCursorAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return this.cursor;
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Moves the shared cursor and returns whether that worked, as a Boolean rather than row
        // data.
        return cursor.moveToPosition(position);
    }

    @Override
    public long getItemId(int position) {
        // Reads column 1 of the row as a long, and the cursor stays on this row afterwards.
        cursor.moveToPosition(position);
        return cursor.getLong(1);
    }

    /**
     * 通知数据刷新方法，会重新计算查询数据库
     */
    @Override
    public void notifyDataSetChanged() {
        // A null cursor or a failed requery leaves the list without a redraw.
        if (this.cursor != null) {
            if (cursor.requery()) {
                super.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayHistoryViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.playhistory_list_item, null);
            holder = new PlayHistoryViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.history_program_img_cover);
            holder.nameText = (TextView) convertView.findViewById(R.id.history_program_name);
            holder.radioNameText = (TextView) convertView.findViewById(R.id.history_radio_name);
            holder.durationText = (TextView) convertView.findViewById(R.id.tv_voice_duration);
            holder.listenTimeText = (TextView) convertView.findViewById(R.id.tv_listen_time);
            convertView.setTag(holder);
        } else {
            holder = (PlayHistoryViewHolder) convertView.getTag();
        }
        // The move must come right before bind because other calls may have moved the shared
        // cursor in between.
        cursor.moveToPosition(position);
        holder.bind(cursor);
        return convertView;
    }

}
