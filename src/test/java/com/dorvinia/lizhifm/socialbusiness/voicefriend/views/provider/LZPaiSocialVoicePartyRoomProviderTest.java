/*
 * Checks, under Robolectric, that the party-room card provider creates a holder, binds a room item
 * to it, and reports a click on the card root to the listener it was given. The test builds a room
 * from a protocol message and gives it an empty dynamic-data object and tab 0. It binds the item
 * at position 0 and clicks the title's parent. It then checks the title text, the one reported
 * item, the card's fill colour, the white title and the cover's background.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomDynamicData;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomTab;
import com.dorvinia.lizhifm.common.base.models.bean.social.SimpleVoiceChatRoom;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.VoiceChatRoomItem;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LZPaiSocialVoicePartyRoomProviderTest {

    @Test
    public void aTapOnTheRoomCardReportsItsRoomAndTheCardShowsItsColourAndCover() {
        // Collects each item the listener receives, so the test can count the taps; the one click
        // must add exactly one entry.
        final List<VoiceChatRoomItem> tapped = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // The app context is initialised before the provider is built, the same order the other
        // tests here use.
        AppContext.init(app);
        LZPaiSocialVoicePartyRoomProvider provider = new LZPaiSocialVoicePartyRoomProvider(app,
                new BaseVoiceChatRoomProvider.OnVoiceChatRoomClickListener() {
                    @Override
                    public void onVoiceChatRoomClick(VoiceChatRoomItem item) {
                        tapped.add(item);
                    }
                });
        SimpleVoiceChatRoom room = SimpleVoiceChatRoom.copyFrom(LZGamePtlbuf.simpleVoiceChatRoom.newBuilder()
                .setId(502).setNumber("80502").setName("Night Owls").build());
        // Set after copyFrom, so the bound room carries a non-null, empty dynamic-data object.
        room.dynamicData = new ChatRoomDynamicData();
        VoiceChatRoomItem item = new VoiceChatRoomItem(room, new ChatRoomTab(0));

        // A bare FrameLayout is the parent passed to onCreateViewHolder; the returned holder is
        // cast to the provider's own ViewHolder type so bindItem accepts it.
        RecyclerView.ViewHolder holder = provider.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        provider.bindItem((LZPaiSocialVoicePartyRoomProvider.ViewHolder) holder, item, 0);
        // The title's parent is taken as the card root, and both the click and the background
        // check go through it.
        TextView title = holder.itemView.findViewById(R.id.emoji_tv_room_item_title);
        ((android.view.View) title.getParent()).performClick();

        assertEquals("Night Owls", title.getText().toString());
        assertEquals(1, tapped.size());
        // The reported item carries the id 502 given to the builder, read back as a long.
        assertEquals(502L, tapped.get(0).room.id);
        // the card stands on its shape, in the first room colour, with its white title and the cover's placeholder
        GradientDrawable card = (GradientDrawable) ((android.view.View) title.getParent()).getBackground();
        // The card background must be a GradientDrawable whose fill is the color_bf7ff0 resource,
        // the colour expected at position 0.
        assertEquals(app.getResources().getColor(R.color.color_bf7ff0), card.getColor().getDefaultColor());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        // The cover view must have a background drawable even though no image has been loaded into
        // it.
        assertNotNull(holder.itemView.findViewById(R.id.riv_user_avatar).getBackground());
    }
}
