/*
 * Binds a SearchResultVoiceListItem from a UserVoice built out of a user-voice protobuf, then
 * reads the row's text views. When a user is set, the name view shows that user's name and the
 * duration view shows the seconds as mm:ss. With no user and an empty image URL, binding still
 * completes and the duration is formatted the same way.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A voice row of the tag page, bound from the server's user voice: it shows the voice's length and
 * the podcaster who made it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultVoiceListItemTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void tagPageRowShowsThePodcasterOfTheVoice() {
        LZModelsPtlbuf.userVoice proto = LZModelsPtlbuf.userVoice.newBuilder()
                .setVoice(LZModelsPtlbuf.voice.newBuilder().setVoiceId(7811L).setName("Tagged Voice One").setJockeyId(5900L).setDuration(125).setImageUrl(""))
                .setUser(LZModelsPtlbuf.userPlus.newBuilder().setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(5900L).setName("Channel Host")))
                .build();
        SearchResultVoiceListItem row = new SearchResultVoiceListItem(RuntimeEnvironment.getApplication(), true);
        row.setUserVoice(new UserVoice(proto), "");

        assertEquals("Channel Host", ((TextView) row.findViewById(R.id.voice_item_name)).getText().toString());
        // 125 seconds is 2 minutes 5 seconds, shown as 02:05 with both fields padded to two
        // digits.
        assertEquals("02:05", ((TextView) row.findViewById(R.id.voice_item_duration_txt)).getText().toString());
    }

    @Test
    public void voiceWithNoCoverAndNoPodcasterStillBinds() {
        // Only the voice is set, with no jockey id and no user payload.
        LZModelsPtlbuf.userVoice proto = LZModelsPtlbuf.userVoice.newBuilder()
                .setVoice(LZModelsPtlbuf.voice.newBuilder().setVoiceId(7812L).setName("Tagged Voice Two").setDuration(65).setImageUrl(""))
                .build();
        SearchResultVoiceListItem row = new SearchResultVoiceListItem(RuntimeEnvironment.getApplication(), true);
        row.setUserVoice(new UserVoice(proto), "");

        // 65 seconds gives 01:05, and binding reaches this point without a user payload.
        assertEquals("01:05", ((TextView) row.findViewById(R.id.voice_item_duration_txt)).getText().toString());
    }
}
