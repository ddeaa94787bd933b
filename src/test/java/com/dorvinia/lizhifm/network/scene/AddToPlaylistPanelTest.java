/*
 * Runs the add-to-playlist flow from the liked voices screen over a loopback network. It starts
 * the loopback peer, logs in user 7, marks the client authenticated and preloads answers for ops
 * 5635 and 5637. It opens the liked voices screen through its route, favours a voice, waits for
 * the panel's list to fill, then lays the screen out. It checks that the create button and the
 * first playlist's name are shown within 1920 px, and that tapping the name sends an op 5637
 * request with the picked playlist and voice.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.MyLikeVoicesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Add to playlist from a liked voice's ⋯ (its fav option): the panel lists the user's playlists
 * from op 5635's answer above "+ 新建歌单", and a finger on one adds the voice to it (op 5637).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddToPlaylistPanelTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aPickedPlaylistFromTheLikesPanelGetsTheVoice() throws Exception {
        // The static peer of ITNetLoopbackTest holds canned answers and records requests, both
        // keyed by op number.
        new ITNetLoopbackTest().startNetwork();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        // Answers op 5635 with one playlist on the last page: id 9101, three voices, owned by user
        // 7; this is the row the test taps.
        ITNetLoopbackTest.peer.answers.put(5635, LZPodcastBusinessPtlbuf.ResponseUserPlaylists.newBuilder().setRcode(0).setIsLastPage(1)
                .addPlaylists(LZModelsPtlbuf.playlist.newBuilder().setId(9101L).setName("Road Songs").setSize(3)
                        .setOwner(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(7L).setName("Me"))).build().toByteArray());
        ITNetLoopbackTest.peer.answers.put(5637, LZPodcastBusinessPtlbuf.ResponseManagePlaylistData.newBuilder().setRcode(0).build().toByteArray());

        Application app = RuntimeEnvironment.getApplication();
        // The route's started intent, as Robolectric recorded it, is passed to buildActivity, so
        // the screen gets the intent the route builds.
        RouteLauncher.openMyLikeVoices(app);
        MyLikeVoicesActivity screen = Robolectric.buildActivity(MyLikeVoicesActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        // The voice passed here, id 7601, is the one the op 5637 request must name.
        screen.onVoiceFavorite(new Voice(LZModelsPtlbuf.voice.newBuilder().setVoiceId(7601L).setName("Liked Lullaby").setJockeyId(5601L).build()));
        RecyclerView lists = screen.findViewById(R.id.view_add_to_playlist).findViewById(R.id.recyclerView);
        long deadline = System.currentTimeMillis() + 30000;
        // Polls until the panel's adapter has an item, idling the main looper between sleeps, and
        // gives up after 30 seconds.
        while (lists.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Lays the screen out after the list fills, so getChildAt(0) finds a row with real
        // positions.
        ScreenTestSetup.layOut(screen);

        View create = screen.findViewById(R.id.btn_create_playlist);
        TextView name = lists.getChildAt(0).findViewById(R.id.txv_playlist_name);
        assertTrue(create.isShown() && create.getHeight() > 0 && ScreenTestSetup.position(create)[1] + create.getHeight() <= 1920);
        assertEquals("Road Songs", name.getText().toString());
        assertTrue(name.isShown() && name.getHeight() > 0 && ScreenTestSetup.position(name)[1] + name.getHeight() <= 1920);

        // Clears any earlier 5637 request, so the wait below only sees the one this tap sends.
        ITNetLoopbackTest.peer.requests.remove(5637);
        ScreenTestSetup.tap(name);
        deadline = System.currentTimeMillis() + 30000;
        while (ITNetLoopbackTest.peer.requests.get(5637) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the wait timed out, the recorded bytes are null and parsing throws here.
        LZPodcastBusinessPtlbuf.RequestManagePlaylistData add = LZPodcastBusinessPtlbuf.RequestManagePlaylistData.parseFrom(ITNetLoopbackTest.peer.requests.get(5637));
        assertEquals(9101L, add.getPlaylistId());
        // The first voice id in the request must be the favoured voice, 7601.
        assertEquals(7601L, add.getVoiceId(0));
    }
}
