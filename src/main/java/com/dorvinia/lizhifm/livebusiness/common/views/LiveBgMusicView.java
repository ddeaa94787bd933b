/*
 * Shows the host's background song list above a music console and turns row taps, console buttons
 * and song-end events into calls on two singletons: BackgroundMusicManager, which holds the list
 * and play order and saves them, and LivePushController, which decides what plays. The adapter
 * keeps no copy and reads the manager's list on every draw, so each change to that list must be
 * followed by notifyDataChanged for the rows to match. loadFromFile rebuilds the manager's list
 * and order from a JSON record in ShareStorage. A LiveMusicListListener set by the owner is asked
 * to add or sort songs and is told when a song with a missing file leaves the list; release
 * detaches both listener links.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.BackgroundMusicManager;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LivePushController;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ImageDialogRecord;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ShareStorage;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The host's background music: the list of BackgroundMusicManager's songs (a tap plays or pauses
 * one through LivePushController) above LiveMusicConsole (add, play/pause, play order, volume).
 * The list is the one BackgroundMusicManager.saveLiveBgList keeps under "live_bg_music".
 */
public class LiveBgMusicView extends LinearLayout implements LiveMusicConsole.BgMusicControlListener {

    /**
     * Key of the ShareStorage record read by loadFromFile; its value is a JSON object with a
     * "list" array of songs and an int "order".
     */
    private static final String KEY_BG_MUSIC = "live_bg_music";
    /** The play order dialog's last entry, after the three orders: edit (sort) the list. */
    private static final int ORDER_ITEM_SORT = 3;

    private final ListView listView;
    private final LiveMusicConsole console;
    /**
     * Every adapter method goes back to bgMusicManager.getMusicList(), so count, rows and click
     * positions all follow the manager's current list.
     */
    private final MusicAdapter adapter = new MusicAdapter();
    /**
     * A process-wide instance, so the list and order outlive this view and are shared with any
     * other code that uses the manager.
     */
    private final BackgroundMusicManager bgMusicManager = BackgroundMusicManager.getInstance();
    /**
     * May be null; every use is null-checked, and release clears it.
     */
    private LiveMusicListListener listListener;

    public LiveBgMusicView(Context context) {
        this(context, null);
    }

    public LiveBgMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_live_bg_music, this);
        listView = (ListView) findViewById(R.id.live_bg_music_list);
        console = (LiveMusicConsole) findViewById(R.id.live_bg_music_console);
        listView.setAdapter(adapter);
        console.setBgMusicControlListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used as an index into the manager's current list, which
                // lines up with the rows only while the adapter has been notified of every list
                // change.
                onSongClicked(bgMusicManager.getMusicList().get(position));
            }
        });
    }

    /**
     * A song whose file is gone leaves the list (and the saved list); another one plays or pauses.
     */
    void onSongClicked(SongInfo song) {
        // A missing file is found only when its row is tapped; the song is then dropped and saved,
        // so the next loadFromFile no longer brings it back.
        if (!FileUtils.exists(song.getPath())) {
            ToastUtils.showShortToast(getContext(), R.string.live_file_not_found);
            bgMusicManager.getMusicList().remove(song);
            bgMusicManager.saveLiveBgList();
            notifyDataChanged();
            // This is the only place the owner hears onListChange; addSong and setSongList do not
            // call it.
            if (listListener != null) {
                listListener.onListChange();
            }
            return;
        }
        LivePushController.getInstance().playMusicIfChanged(song, true);
        // The console button and the row highlight both read LivePushController's state, so both
        // are refreshed after the play call.
        console.updatePlayControl();
        notifyDataChanged();
    }

    public void setLiveMusicListListener(LiveMusicListListener listener) {
        listListener = listener;
    }

    public void release() {
        listListener = null;
        // Music keeps playing; only the callbacks from the console and to the owner are cut.
        console.setBgMusicControlListener(null);
    }

    /**
     * Reads the saved list and play order into BackgroundMusicManager.
     *
     * @return true when the saved list holds songs
     */
    public boolean loadFromFile() {
        try {
            ImageDialogRecord record = ShareStorage.getInstance().findByKey(KEY_BG_MUSIC);
            if (record != null && !StringUtils2.isEmpty(record.value)) {
                JSONObject object = new JSONObject(record.value);
                JSONArray songs = object.optJSONArray("list");
                List<SongInfo> list = new ArrayList<>();
                // The songs != null test sits in the loop condition, so a record without "list"
                // yields an empty list instead of an exception; entries that
                // SongInfo.parseJsonObject returns as null are skipped.
                for (int i = 0; songs != null && i < songs.length(); i++) {
                    SongInfo song = SongInfo.parseJsonObject(songs.optJSONObject(i));
                    if (song != null) {
                        list.add(song);
                    }
                }
                // A record without "order" falls back to sequential play.
                bgMusicManager.setOrder(object.optInt("order", BackgroundMusicManager.ORDER_SEQUENTIAL));
                bgMusicManager.refreshAllData(list);
                console.updateOrderControl();
            }
        } catch (Exception e) {
            // On any read or parse error the manager keeps what it already held, and the code
            // below still refreshes and counts from it.
            LogUtils.error(e);
        }
        notifyDataChanged();
        // The count comes from the manager, not from the file: with an empty or broken record but
        // three songs already in the manager, this still returns true.
        return getDataCount() > 0;
    }

    public int getDataCount() {
        return adapter.getCount();
    }

    public void updateVolume(float volume) {
        console.syncVolumeProgress(volume);
    }

    /**
     * @return false when the song's file is in the list already
     */
    public boolean addSong(SongInfo songInfo) {
        // Duplicates are refused. Nothing is saved or redrawn here, so the caller has to call
        // notifyDataChanged (and scrollToBottom) for the new row to show.
        if (bgMusicManager.containsMusic(songInfo)) {
            return false;
        }
        bgMusicManager.addMusic(songInfo);
        return true;
    }

    public void setSongList(ArrayList<SongInfo> list) {
        // A null list is ignored, and the adapter is not notified here either.
        if (list != null) {
            bgMusicManager.refreshAllData(list);
        }
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        // With an empty list this asks for position -1.
        listView.smoothScrollToPosition(adapter.getCount() - 1);
    }

    /**
     * The song ended: the play order picks the next one (the same one, the next in the list, or
     * any one by chance).
     */
    public void onMusicPlayFinished() {
        List<SongInfo> list = bgMusicManager.getMusicList();
        SongInfo next = null;
        int order = bgMusicManager.getOrder();
        if (order == BackgroundMusicManager.ORDER_SINGLE) {
            // Single order replays whatever LivePushController holds as the current song; with
            // none, next stays null and nothing starts.
            next = LivePushController.getInstance().getLiveMusicData();
        } else if (order == BackgroundMusicManager.ORDER_SEQUENTIAL) {
            next = bgMusicManager.getNextMusic();
        } else if (order == BackgroundMusicManager.ORDER_SHUFFLE && !list.isEmpty()) {
            next = list.get(new Random().nextInt(list.size()));
        }
        // Any other order value, or no song found, leaves playback stopped, yet the console and
        // rows are still refreshed below.
        if (next != null) {
            LivePushController.getInstance().playLiveMusic(next);
        }
        console.updatePlayControl();
        notifyDataChanged();
    }

    @Override
    public void onAddMusicClicked() {
        if (listListener != null) {
            listListener.onConsoleSelectMaterial();
        }
    }

    /**
     * Plays or pauses the current song; with none yet, the first of the list starts.
     */
    @Override
    public void onPlayControlClicked() {
        SongInfo current = LivePushController.getInstance().getLiveMusicData();
        // The adapter count is the manager's list size, so this check makes get(0) valid.
        if (current == null && adapter.getCount() > 0) {
            current = bgMusicManager.getMusicList().get(0);
        }
        if (current != null) {
            LivePushController.getInstance().playMusicIfChanged(current, false);
        }
        notifyDataChanged();
    }

    @Override
    public void onOrderControlClicked() {
        // The current order is passed as the checked index, so order values double as positions in
        // the live_bg_music_play_order array.
        Dialog dialog = CommonDialog.showSingleChoiceDialog(getContext(), getContext().getString(R.string.live_bg_music_order_title),
                getResources().getStringArray(R.array.live_bg_music_play_order), bgMusicManager.getOrder(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        setPlayOrder(which);
                    }
                });
        // The view must live in a BaseActivity context; any other context makes this cast throw
        // ClassCastException.
        new CommonDialogBuilder((BaseActivity) getContext(), dialog).show();
    }

    void setPlayOrder(int which) {
        // The sort entry only hands the list to the owner; the play order stays as it was and
        // nothing is saved.
        if (which == ORDER_ITEM_SORT) {
            if (listListener != null) {
                listListener.onConsoleSortMusic(bgMusicManager.getMusicList());
            }
            return;
        }
        // Any other index (0 to 2) goes to setOrder unchanged, and saving it lets the next
        // loadFromFile restore it.
        bgMusicManager.setOrder(which);
        bgMusicManager.saveLiveBgList();
        console.updateOrderControl();
    }

    /**
     * Implemented by the view's owner: the first call asks it to pick songs to add, the second to
     * sort the given list, the third reports a song removed for a missing file.
     */
    public interface LiveMusicListListener {
        void onConsoleSelectMaterial();

        void onConsoleSortMusic(List<SongInfo> songInfos);

        void onListChange();
    }

    /**
     * One row a song: its name, marked while it is the one playing.
     */
    private class MusicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return bgMusicManager.getMusicList().size();
        }

        @Override
        public SongInfo getItem(int position) {
            return bgMusicManager.getMusicList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is reordered or shrinks.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // android.R.layout.simple_list_item_1 has a TextView as its root, which is what makes
            // the cast hold for both new and recycled rows.
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
            SongInfo song = getItem(position);
            view.setText(song.getName());
            // A paused song is not marked, even when it is the current one.
            view.setSelected(LivePushController.getInstance().isPlayingMusic()
                    && LivePushController.getInstance().isCurrentMusicPath(song.getPath()));
            // The text color follows the selected state set above, red for the playing song.
            view.setTextColor(getResources().getColor(view.isSelected() ? R.color.color_fe5353 : R.color.color_66625b));
            return view;
        }
    }
}
