/*
 * Checks that cutSong on the room song board calls the play-end callback only when a user's song
 * has been set, and that it passes that same object.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.Song;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserWithSong;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomSongBoardViewTest {

    @Test
    public void cutSongEndsTheSongOnTheBoardOnlyWhenOneIsThere() {
        AppContext.init(RuntimeEnvironment.getApplication());
        RoomSongBoardView board = new RoomSongBoardView(RuntimeEnvironment.getApplication());
        // Records each object given to onPlayEnd, so the calls can be counted and compared by
        // identity.
        final List<UserWithSong> ended = new ArrayList<>();
        board.setOnSongPlayEndListener(new VoiceRoomCallback.OnRoomSongPlayCallback() {
            @Override
            public void onPlayEnd(UserWithSong userWithSong) {
                ended.add(userWithSong);
            }
        });

        // With no song set, cutting must not reach the listener, so the count stays at 0.
        board.cutSong();
        assertEquals(0, ended.size());

        UserWithSong song = new UserWithSong();
        song.user = new SimpleUser();
        song.user.userId = 7L;
        song.song = new Song();
        song.song.id = "s1";
        // Once a song with user 7 and song id s1 is set, one cut gives one call, and assertSame
        // requires the very instance that was set, not an equal copy.
        board.setUserWithSong(song);
        board.cutSong();
        assertEquals(1, ended.size());
        assertSame(song, ended.get(0));
    }
}
