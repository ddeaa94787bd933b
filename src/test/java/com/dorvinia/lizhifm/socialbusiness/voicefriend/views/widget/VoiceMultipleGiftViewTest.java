package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.models.bean.social.chatRoomGiftGroup;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.socialbusiness.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceMultipleGiftViewTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theGiftListsGroupOpensThePanelForASeatUnderItsTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceMultipleGiftView panel = new VoiceMultipleGiftView(activity, null);
        panel.setVisibility(View.GONE);
        activity.setContentView(panel);
        LZGamePtlbuf.chatRoomGiftGroup group = LZGamePtlbuf.chatRoomGiftGroup.newBuilder().setSelectedIndex(0)
                .setTab(LZGamePtlbuf.chatRoomGiftTab.newBuilder().setTitle("Hot"))
                .addGifts(LZGamePtlbuf.voiceChatRoomGift.newBuilder().setId(11).setName("Rose").setGoldCoins(10)).build();

        panel.setVoiceRoomGiftGroup(Collections.singletonList(chatRoomGiftGroup.copyFrom(group)));
        VoiceChatSeat everyone = new VoiceChatSeat();
        everyone.type = 5;
        panel.setSelectedSeat(everyone).show();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, panel.getVisibility());
        View tab = ((TabLayout) panel.findViewById(R.id.tab)).getTabAt(0).getCustomView();
        assertEquals("Hot", ((TextView) tab.findViewById(R.id.tv_groupName)).getText().toString());
    }
}
