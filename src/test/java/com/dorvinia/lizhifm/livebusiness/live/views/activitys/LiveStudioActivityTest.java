package com.dorvinia.lizhifm.livebusiness.live.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.widget.LiveAnimWebView;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.managers.TarotManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveUserInfoRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveUserInfoScene;
import com.dorvinia.lizhifm.livebusiness.common.views.activity.LiveWebAnimActivity;
import com.dorvinia.lizhifm.livebusiness.common.views.activity.TarotActivity;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.UserCardDialog;
import com.dorvinia.lizhifm.livebusiness.live.views.LiveStudioHeadView;
import com.dorvinia.lizhifm.livebusiness.live.views.fragments.LiveStudioFragment;
import com.dorvinia.lizhifm.livebusiness.liveplayer.services.LivePlayerService;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.SequenceInfo;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.activity.ChannelSequenceActivity;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.fragment.ChannelSequenceFragment;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The listener's room and what it opens, in the app as it starts (AppShell): the room shows its
 * live and its gift button opens the gift panel for the live's anchor; the user card offers follow;
 * a red packet shows its image, which opens its page; a web-effect action plays in its activity;
 * tarot shows each level's price; the mic queue asks its users' info with op 4614; the official
 * channel lists its host slots. The app's start-up stays in this JVM (a surefire execution of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStudioActivityTest {

    private static void serve(Application app, Class<? extends android.app.Service> service) {
        Intent bind = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                Robolectric.buildService(service, bind).create().get().onBind(bind));
    }

    /** As the start command's host: the network service is served, the player service's native engine is not. */
    @Before
    public void serveTheNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        serve(app, ITNetSvcNative.class);
    }

    /** The room for a live and its anchor, the live cached as the room's main data gives it. */
    private static LiveStudioActivity openRoom(Application app) {
        serve(app, LivePlayerService.class);
        LiveCache.getInstance().save(LZModelsPtlbuf.live.newBuilder().setId(5550001L).setName("Night Radio with Ann").setState(1).build());
        LiveStudioActivity room = Robolectric.buildActivity(LiveStudioActivity.class,
                LiveStudioActivity.intentFor(app, 5550001L, 2002L)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return room;
    }

    @Test
    public void roomShowsItsLiveAndOpensTheGiftPanel() {
        Application app = RuntimeEnvironment.getApplication();
        LiveStudioActivity room = openRoom(app);

        LiveStudioFragment fragment = null;
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveStudioFragment) {
                fragment = (LiveStudioFragment) f;
            }
        }
        assertNotNull(fragment);
        assertNotNull(fragment.getView().findViewById(R.id.live_general_comment));

        fragment.getView().findViewById(R.id.live_editor_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        assertNotNull(panel);
        assertTrue(panel.isShowing());
        assertEquals(2002L, com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper.getInstance().getPauseTime());
    }

    @Test
    public void roomsStateLineIsLightOnTheRoomsDarkBackground() {
        LiveStudioActivity room = openRoom(RuntimeEnvironment.getApplication());
        ViewGroup head = room.findViewById(R.id.live_lizhi_studio_head);

        // the heat and time since the start, as the room's main data gives them
        ((LiveStudioHeadView) head).updateLiveInfo(1, 4, 0L, 0L);

        TextView state = (TextView) head.getChildAt(2);
        assertEquals("Heat 4 · 00:00:00", String.valueOf(state.getText()));
        assertEquals(room.getResources().getColor(R.color.color_ccffffff), state.getCurrentTextColor());
    }

    @Test
    public void userCardOffersToFollow() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new UserCardDialog(host).show(31L, 5550001L, 0L);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        View follow = card.findViewById(R.id.follow_btn);
        assertTrue(follow.isShown() && follow.hasOnClickListeners());
    }

    @Test
    public void redPacketShowsItsImageWhichOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        LiveStudioActivity host = openRoom(app);
        LZModelsPtlbuf.imageDialog dialog = LZModelsPtlbuf.imageDialog.newBuilder().setId(6601L).setAspect(1.2f)
                .setImage("https://cdn.example/redpack/6601.png")
                .setAction("{\"type\":7,\"url\":\"https://m.example/redpack?id=6601\",\"urlShareable\":false}").build();

        ServiceLocator.LiveServices.redPack.show(host, new EditText(host), 0, "live", new Handler(Looper.getMainLooper()), dialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.image).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals("https://m.example/redpack?id=6601", page.getStringExtra("url"));
    }

    @Test
    public void webEffectActionPlaysInItsActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Action action = Action.parseJson(new JSONObject().put("type", 21).put("extraData",
                new JSONObject().put("id", 9301L).put("url", "https://m.example/effects/rocket.html")), "");

        ActionEngine.getInstance().action(action, host, "");

        Intent started = shadowOf(host).getNextStartedActivity();
        LiveWebAnimActivity effects = Robolectric.buildActivity(LiveWebAnimActivity.class, started).setup().get();
        LiveAnimWebView web = effects.findViewById(R.id.live_web_anim);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("https://m.example/effects/rocket.html", web.getUrl());
    }

    @Test
    public void tarotShowsThePriceOfEachLevel() {
        Application app = RuntimeEnvironment.getApplication();
        TarotManager.unitPriceOne = 3f;
        TarotManager.unitPriceTwo = 30f;
        TarotManager.unitPriceThree = 300f;

        Activity tarot = Robolectric.buildActivity(TarotActivity.class, new Intent(app, TarotActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String junior = ((TextView) tarot.findViewById(R.id.junior_text_detail)).getText().toString();
        String top = ((TextView) tarot.findViewById(R.id.top_text_detail)).getText().toString();
        assertTrue(junior, junior.contains("3 ") && junior.contains("100"));
        assertTrue(top, top.contains("300 ") && top.contains("10000"));
    }

    @Test
    public void queuedUsersInfoIsAskedWithItsOwnOp() throws Exception {
        LiveUserInfoScene scene = new LiveUserInfoScene(5550001L, 0L, Arrays.asList(41L, 42L));

        NetworkState.getNetCore().send(scene);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4614, scene.getCmdId());
        LZLiveBusinessPtlbuf.RequestLiveUserInfo request = LZLiveBusinessPtlbuf.RequestLiveUserInfo.parseFrom(
                ((LiveUserInfoRequest) scene.packet.buildRequest()).write());
        assertEquals(Arrays.asList(41L, 42L), request.getUserIdsList());
    }

    @Test
    public void officialChannelListsItsHostSlots() {
        Application app = RuntimeEnvironment.getApplication();
        ChannelSequenceActivity channel = Robolectric.buildActivity(ChannelSequenceActivity.class,
                ChannelSequenceActivity.intentFor(app, 5550001L)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChannelSequenceFragment slots = null;
        for (Fragment f : channel.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChannelSequenceFragment) {
                slots = (ChannelSequenceFragment) f;
            }
        }

        slots.onResponseHostsSequenceList(new ArrayList<>(Arrays.asList(
                new SequenceInfo(LZModelsPtlbuf.sequenceInfo.newBuilder().setSequenceId(1L).setSequenceStatus(1)
                        .setHostInfo(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(51L).setName("Host Erin")).build()),
                new SequenceInfo(LZModelsPtlbuf.sequenceInfo.newBuilder().setSequenceId(2L).setSequenceStatus(0)
                        .setHostInfo(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(52L).setName("Host Frank")).build()))));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = slots.getView().findViewById(R.id.live_entmode_refresh_recycler_layout);
        assertEquals(2, list.getChildCount());
    }
}
