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
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.ServerConfig;
import com.dorvinia.lizhifm.common.base.holder.events.LiveSubscribeSuccessEvent;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGiftGroup;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.UsersRelation;
import com.dorvinia.lizhifm.common.base.models.storage.AnimEffectStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.widget.LiveAnimWebView;
import com.dorvinia.lizhifm.common.base.views.widget.LivePopupBase;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetChangeListener;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatContainerView;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveAnimEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.managers.TarotManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveUserInfoRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveUserInfoScene;
import com.dorvinia.lizhifm.livebusiness.common.popup.LivePopupLizhiRank;
import com.dorvinia.lizhifm.livebusiness.common.utils.BeginnerGuide;
import com.dorvinia.lizhifm.livebusiness.common.views.activity.LiveWebAnimActivity;
import com.dorvinia.lizhifm.livebusiness.common.views.activity.TarotActivity;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.UserCardDialog;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunModeChangeEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftEffectItem;
import com.dorvinia.lizhifm.livebusiness.gift.storage.LiveGiftGroupDao;
import com.dorvinia.lizhifm.livebusiness.gift.storage.LiveGiftProductDao;
import com.dorvinia.lizhifm.livebusiness.live.views.LiveStudioHeadView;
import com.dorvinia.lizhifm.livebusiness.live.views.fragments.LiveStudioFragment;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.liveplayer.services.LivePlayerService;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.SetManagerScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.LiveSetManagerScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkSession;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.PkPanel;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveFansMedalListActivity;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.SequenceInfo;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.activity.ChannelSequenceActivity;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.fragment.ChannelSequenceFragment;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The listener's room and what it opens, in the app as it starts (AppShell): the room shows its
 * live and its gift button opens the gift panel for the live's anchor; the user card offers follow;
 * a red packet shows its image, which opens its page; a web-effect action plays in its activity;
 * tarot shows each level's price; the mic queue asks its users' info with op 4614; the official
 * channel lists its host slots. In the room, its player gets the main data's stream, the fan-medal
 * entrance opens the anchor's medals, a PK shows in the top panel, fun mode's seats show with their Bonus,
 * a gift's web effect plays and the rank count opens the rank popup. The app's start-up stays in this JVM (a surefire execution of its own).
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

    private static ActivityController<LiveStudioActivity> roomController;

    /** The room for a live and its anchor, the live cached as the room's main data gives it. */
    private static LiveStudioActivity openRoom(Application app) {
        serve(app, LivePlayerService.class);
        LiveCache.getInstance().save(LZModelsPtlbuf.live.newBuilder().setId(5550001L).setName("Night Radio with Ann").setState(1).build());
        roomController = Robolectric.buildActivity(LiveStudioActivity.class,
                LiveStudioActivity.intentFor(app, 5550001L, 2002L)).setup();
        // the room reads its data on an io thread before it sets up its pager and room fragment
        for (int i = 0; i < 500 && roomFragment(roomController.get()) == null; i++) {
            LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return roomController.get();
    }

    /** A room left open would still take the room events (gift effects, PK) of the next test's room. */
    @After
    public void closeRoom() {
        if (roomController != null) {
            roomController.pause().stop().destroy();
            roomController = null;
        }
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
        // a gift group as an earlier answer to op 4690 left it stored
        LiveGiftGroup hot = new LiveGiftGroup();
        hot.groupId = 77L;
        hot.title = "Hot";
        LiveGiftProduct rose = new LiveGiftProduct();
        rose.productId = 801L;
        rose.name = "Rose";
        rose.price = 1;
        LiveGiftGroupDao.getInstance().saveGroups(0L, Arrays.asList(hot), 0);
        LiveGiftProductDao.getInstance().saveProducts(801L, 77L, Arrays.asList(rose), 0);

        fragment.getView().findViewById(R.id.live_editor_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        assertNotNull(panel);
        assertTrue(panel.isShowing());
        assertEquals(2002L, com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper.getInstance().getPauseTime());
        // its tabs and cells read light on the panel's dark ground, the chosen tab brighter
        ViewGroup tabs = panel.getContentView().findViewById(R.id.live_gift_popup_groups);
        android.widget.GridView grid = panel.getContentView().findViewById(R.id.live_gift_popup_grid);
        for (int i = 0; i < 250 && grid.getChildCount() == 0; i++) {
            LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
            grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1000, 600);
        }
        assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        assertEquals(0x80, Color.alpha(((TextView) tabs.getChildAt(1)).getCurrentTextColor()));
        assertEquals(Color.WHITE, ((TextView) grid.getChildAt(0)).getCurrentTextColor());
    }

    private static LiveStudioFragment roomFragment(LiveStudioActivity room) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveStudioFragment) {
                return (LiveStudioFragment) f;
            }
        }
        return null;
    }

    /** The room's main data gives the live's pull address: the room's player plays it. */
    @Test
    public void roomPlaysTheStreamOfItsMainData() {
        Application app = RuntimeEnvironment.getApplication();
        LiveStudioActivity room = openRoom(app);

        LiveCache.getInstance().updateLiveState(5550001L, 1, "rtmp://127.0.0.1/live/5550001");
        room.onUpdateLive(LiveCache.getInstance().getLive(5550001L));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("rtmp://127.0.0.1/live/5550001", LivePlayerHelper.getInstance().getLiveUrl());
    }

    /**
     * The server's config enables the fan-medal entrance: the room shows it once it has its live,
     * and the live the server gives names its anchor: the entrance opens that anchor's medal list.
     */
    @Test
    public void fanMedalEntranceOpensTheAnchorsMedalList() {
        Application app = RuntimeEnvironment.getApplication();
        LiveStudioActivity room = openRoom(app);
        ServerConfig.getInstance().setExtendJson("{\"businessGroup\":{\"live\":{\"fanMedal\":{\"entrance1\":{\"enable\":true}}}}}");
        LiveCache.getInstance().save(LZModelsPtlbuf.live.newBuilder().setId(5550001L).setState(1).setJockey(2002L).build());
        SessionDbHolder.getSessionDb().login(1001L);
        try {
            room.onUpdateLive(LiveCache.getInstance().getLive(5550001L));
            View entrance = roomFragment(room).getView().findViewById(R.id.live_fans_medal_button);
            assertTrue(entrance.isShown());
            entrance.performClick();

            Intent medals = shadowOf(room).getNextStartedActivity();
            assertEquals(MyLiveFansMedalListActivity.class.getName(), medals.getComponent().getClassName());
            assertEquals(2002L, medals.getLongExtra(MyLiveFansMedalListActivity.KEY_JOCKEY_ID, 0));
        } finally {
            SessionDbHolder.getSessionDb().logout();
            ServerConfig.getInstance().setExtendJson("{\"businessGroup\":{}}");
        }
    }

    /** A PK that starts in the room shows its panel in the room's top panel. */
    @Test
    public void aPkShowsInTheRoomsTopPanel() {
        Application app = RuntimeEnvironment.getApplication();
        LiveStudioActivity room = openRoom(app);
        PkSession session = new PkSession();
        session.pkInfo = PkInfo.fromProto(LZModelsPtlbuf.pkInfo.newBuilder().setPkId(3301L).setFlag(1)
                .setCreator(LZModelsPtlbuf.pkUser.newBuilder().setUid(2002L).setLiveId(5550001L).setName("Ann"))
                .addReceivers(LZModelsPtlbuf.pkUser.newBuilder().setUid(61L).setLiveId(6660001L).setName("Grace")).build());
        session.value = 1;
        session.host = session.pkInfo.creator;
        session.guest = session.pkInfo.getFirstReceiver();

        EventBus.getDefault().post(session);
        shadowOf(Looper.getMainLooper()).idle();

        android.view.ViewGroup topPanel = roomFragment(room).getView().findViewById(R.id.live_top_panel_container);
        assertTrue(topPanel.getChildCount() > 0);
        assertTrue(topPanel.getChildAt(0) instanceof PkPanel);
    }

    /** The assist poll's fun switch (type 1) puts the fun mode's seats into the room; a finger on their Bonus opens its dialog. */
    @Test
    public void funModeSeatsStandInTheRoomAndBonusOpensItsDialog() {
        LiveStudioActivity room = openRoom(RuntimeEnvironment.getApplication());
        LiveFunSwitch funSwitch = LiveFunSwitch.from(LZModelsPtlbuf.liveFunSwitch.newBuilder().setIsFunMode(true).setFunModeType(1).build());
        funSwitch.liveId = 5550001L;
        funSwitch.isFirstAssistRequest = true;
        EventBus.getDefault().post(new FunModeChangeEvent(funSwitch));
        shadowOf(Looper.getMainLooper()).idle();

        ScreenTestSetup.layOut(room);
        View bonus = roomFragment(room).getView().findViewById(R.id.fun_seat_top_right_icon);
        assertTrue(bonus.isShown() && bonus.getHeight() > 0);
        ScreenTestSetup.tap(bonus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.okButton));
    }

    /** A gift whose effect package is on the device plays the package's page in the room's effect view. */
    @Test
    public void aGiftsWebEffectPlaysInTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveStudioActivity room = openRoom(app);
        AnimEffectStorage.getInstance().saveEffect(LZModelsPtlbuf.animEffectPak.newBuilder().setId(9401L)
                .setUrl("https://cdn.example/effects/9401.zip").build(), 4);
        File page = new File(PathUtils.animResBasePath + "9401", "index.html");
        page.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write("<html><body>Rocket!</body></html>".getBytes("UTF-8"));
        }

        EventBus.getDefault().post(new GiftEffectItem(0, 1, LiveGiftEffect.from(LZModelsPtlbuf.liveGiftEffect.newBuilder()
                .setLiveId(5550001L).setSenderId(1001L).setReceiverId(2002L).setTransactionId(61L).setType(2)
                .setLiveGiftEffectResource(LZModelsPtlbuf.liveGiftEffectResource.newBuilder().setWebPackageId(9401L).setType(2).setGiftName("Rocket"))
                .build())));
        shadowOf(Looper.getMainLooper()).idle();

        LiveAnimWebView web = room.findViewById(R.id.live_web_anim);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("file://" + page.getAbsolutePath(), web.getUrl());
    }

    /** A package already on the device is not fetched again when the next effect sync lists it. */
    @Test
    public void anEffectOnTheDeviceIsNotFetchedAgainByTheNextSync() {
        LZModelsPtlbuf.animEffectPak pak = LZModelsPtlbuf.animEffectPak.newBuilder().setId(9402L)
                .setUrl("https://cdn.example/effects/9402.zip").setMd5("9402md5").build();
        AnimEffectStorage.getInstance().saveEffect(pak, 4);

        AnimEffectStorage.getInstance().syncEffects(Arrays.asList(pak), null);

        for (AnimEffect pending : AnimEffectStorage.getInstance().getPendingEffects()) {
            assertTrue(pending.effectId != 9402L);
        }
    }

    /** The rank count in the room's head opens the rank popup. */
    @Test
    public void rankCountOpensTheRankPopup() {
        Application app = RuntimeEnvironment.getApplication();
        LiveStudioActivity room = openRoom(app);
        LivePlayerHelper.getInstance().setRadioId(3003L);

        // the head's rank bar reads as one row: the count, then the top fans beside it
        View count = roomFragment(room).getView().findViewById(R.id.live_lizhi_num_tv);
        View fans = roomFragment(room).getView().findViewById(R.id.live_fans_layout);
        assertTrue(fans.getX() >= count.getX() + count.getWidth());
        assertEquals(count.getParent(), fans.getParent());

        roomFragment(room).getView().findViewById(R.id.live_lizhi_num_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        boolean shown = false;
        for (LivePopupBase popup : popups(room.getWindow().getDecorView())) {
            shown |= popup instanceof LivePopupLizhiRank && popup.isShowing;
        }
        assertTrue(shown);
    }

    /** A notice pushed to the room whose highlight is an amount with a dollar sign shows in the head's rank bar as written. */
    @Test
    public void aNoticeWithADollarAmountShowsInTheRankBar() {
        LiveStudioActivity room = openRoom(RuntimeEnvironment.getApplication());
        // the main data's rank shows the bar
        roomFragment(room).updatePropRank(LZModelsPtlbuf.propRankIntro.newBuilder().setPropCount(10).build());

        com.dorvinia.lizhifm.livebusiness.common.utils.LiveSyncPushHandler.onPushNotice(
                com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf.pushLiveNotice.newBuilder().setLiveId(5550001L)
                        .setTextFormat("[$] sent gifts worth [$]").addHighLightTexts("Ann").addHighLightTexts("$5")
                        .build().toByteArray());
        shadowOf(Looper.getMainLooper()).idle();

        TextView notice = roomFragment(room).getView().findViewById(R.id.live_lizhi_rank_notice);
        assertEquals("Ann sent gifts worth $5", notice.getText().toString());
    }

    private static java.util.List<LivePopupBase> popups(View view) {
        java.util.List<LivePopupBase> found = new ArrayList<>();
        if (view instanceof LivePopupBase) {
            found.add((LivePopupBase) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(popups(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** A finger on the open topic popup's title row reaches the row: the first finger asks to report the room, and OK reports it. */
    @Test
    public void aFingerOnTheTopicPopupsRowReportsTheRoom() {
        LiveStudioActivity room = openRoom(RuntimeEnvironment.getApplication());
        com.dorvinia.lizhifm.ScreenTestSetup.layOut(room);
        com.dorvinia.lizhifm.ScreenTestSetup.tap(room.findViewById(R.id.live_talk_this_topic_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        com.dorvinia.lizhifm.ScreenTestSetup.layOut(room);
        Dialog before = ShadowDialog.getLatestDialog();

        com.dorvinia.lizhifm.ScreenTestSetup.tap(room.findViewById(R.id.live_popup_title_layout));

        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report != before && report.isShowing());
        report.findViewById(R.id.dialog_ok).performClick();
        assertTrue(com.dorvinia.lizhifm.livebusiness.common.models.bean.UserFlagCache.isFlagged(5550001L));
    }

    /** A finger outside the open topic popup only closes it: the gift button under that finger opens no panel. */
    @Test
    public void aFingerOutsideTheTopicPopupOnlyClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        LiveStudioActivity room = openRoom(app);
        com.dorvinia.lizhifm.ScreenTestSetup.layOut(room);
        com.dorvinia.lizhifm.ScreenTestSetup.tap(room.findViewById(R.id.live_talk_this_topic_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        com.dorvinia.lizhifm.ScreenTestSetup.layOut(room);
        assertTrue(popups(room.getWindow().getDecorView()).get(0).isShowing);

        com.dorvinia.lizhifm.ScreenTestSetup.tap(room.findViewById(R.id.live_editor_gift));

        for (LivePopupBase popup : popups(room.getWindow().getDecorView())) {
            assertTrue(!popup.isShowing);
        }
        assertTrue(shadowOf(app).getLatestPopupWindow() == null);
    }

    /** The room's Share, the process's first (its share manager made then), opens the share sheet and leaves the room open, the user logged in. */
    @Test
    public void shareLeavesTheRoomOpen() {
        SessionDbHolder.getSessionDb().login(1001L);
        try {
            LiveStudioActivity room = openRoom(RuntimeEnvironment.getApplication());
            org.robolectric.util.ReflectionHelpers.setStaticField(com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper.class, "platformManager", null);

            room.findViewById(R.id.live_share).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(!room.isFinishing() && SessionDbHolder.getSessionDb().isLoggedIn());
            assertEquals(5550001L, LivePlayerHelper.getInstance().getLiveId());
        } finally {
            SessionDbHolder.getSessionDb().logout();
        }
    }

    /** On mobile data the room tells so in a bar at the screen's top, above the room's head rather than over it. */
    @Test
    public void mobileDataTipStandsAboveTheRoomsHead() {
        NetChangeListener.broadcastEnabled = true;
        LiveStudioActivity room = openRoom(RuntimeEnvironment.getApplication());
        // the tip comes 3 s after a live room's data, on the host's mobile network
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View tip = room.findViewById(R.id.screen_top_message_view);
        View head = room.findViewById(R.id.live_lizhi_studio_head);
        assertTrue(tip.isShown());
        int[] tipAt = new int[2];
        int[] headAt = new int[2];
        tip.getLocationInWindow(tipAt);
        head.getLocationInWindow(headAt);
        assertTrue(headAt[1] >= tipAt[1] + tip.getHeight());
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

    /** A line the user sends shows in the room's chat: its sender's name over its text in its bubble, light on the room. */
    @Test
    public void aChatLineShowsItsSendersNameAndTextLightOnTheRoom() {
        LiveStudioActivity room = openRoom(RuntimeEnvironment.getApplication());
        SessionDbHolder.getSessionDb().login(1001L);
        // the user as the room's user info answer (op 4614) leaves them in its cache
        LiveUser me = new LiveUser(1001L);
        me.name = "Bea";
        LiveUserCache.getInstance().putUser(me);
        try {
            View fragment = roomFragment(room).getView();
            ((EditText) fragment.findViewById(R.id.live_editor_edit)).setText("hello from the test");
            fragment.findViewById(R.id.live_editor_right).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            LiveChatListItem line = chatLine(fragment);
            TextView name = line.findViewById(R.id.live_chat_item_user_name);
            TextView text = line.findViewById(R.id.live_chat_item_content);
            assertEquals("Bea", String.valueOf(name.getText()));
            assertEquals(room.getResources().getColor(R.color.color_ccffffff), name.getCurrentTextColor());
            assertEquals("hello from the test", String.valueOf(text.getText()));
            assertEquals(R.id.inner_message_container, ((View) text.getParent()).getId());
            // the sender's avatar beside the line, at its size
            View icon = line.findViewById(R.id.live_chat_item_user_icon);
            int size = Math.round(36 * room.getResources().getDisplayMetrics().density);
            assertEquals(size, icon.getWidth());
            assertEquals(size, icon.getHeight());
            assertEquals(room.getResources().getColor(R.color.color_ccffffff),
                    ((TextView) fragment.findViewById(R.id.live_lizhi_num_tv)).getCurrentTextColor());
        } finally {
            SessionDbHolder.getSessionDb().logout();
        }
    }

    /** An emotion line from the server (type 4, as the emotion send gives it) shows as an emotion: its key is not shown as text. */
    @Test
    public void anEmotionLineShowsNoKeyAsText() {
        LiveStudioActivity room = openRoom(RuntimeEnvironment.getApplication());
        View fragment = roomFragment(room).getView();
        LiveChatContainerView chat = fragment.findViewById(R.id.live_studio_main_chat_container);

        chat.addItemAndAutoRemoveAtFull(new LiveComment(LZModelsPtlbuf.liveComment.newBuilder().setId(7101L).setType(4)
                .setContent("emotion_smile").setEmotionMsg(LZModelsPtlbuf.liveEmotionMsg.newBuilder().setEmotionId(31L)).build()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TextView text = chatLine(fragment).findViewById(R.id.live_chat_item_content);
        assertEquals(View.GONE, text.getVisibility());
    }

    /** A gift sent in the room with neither a web nor an svga effect passes the room's effect presenter, which plays nothing. */
    @Test
    public void aPlainGiftSentInTheRoomPlaysNoEffect() {
        LiveStudioActivity room = openRoom(RuntimeEnvironment.getApplication());
        LiveAnimEffectPresenter effects = ReflectionHelpers.getField(roomFragment(room), "commentPresenter");

        effects.onLiveLocalGiftEffectEvent(new GiftEffectItem(1, 1, LiveGiftEffect.from(LZModelsPtlbuf.liveGiftEffect.newBuilder()
                .setLiveId(5550001L).setSenderId(1001L).setReceiverId(2002L).setTransactionId(62L)
                .setLiveGiftEffectResource(LZModelsPtlbuf.liveGiftEffectResource.newBuilder().setGiftName("Rose")).build())));

        View web = room.findViewById(R.id.live_web_anim);
        assertTrue(web == null || web.getVisibility() != View.VISIBLE);
    }

    private static LiveChatListItem chatLine(View view) {
        if (view instanceof LiveChatListItem) {
            return (LiveChatListItem) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LiveChatListItem line = chatLine(((ViewGroup) view).getChildAt(i));
            if (line != null) {
                return line;
            }
        }
        return null;
    }

    /** After a follow the room's first-time guard guide shows beside the medals; the head, share and exit keep their widths. */
    @Test
    public void theGuardGuideAfterAFollowLeavesTheHeadShareAndExitTheirWidths() {
        SessionDbHolder.getSessionDb().login(1001L);
        try {
            LiveStudioActivity room = openRoom(RuntimeEnvironment.getApplication());
            // the follow's answer (op 5133) as the app stores and announces it
            UsersRelationStorage.getInstance().saveRelation(UsersRelation.mergeFlag(1001L, 2002L, 1L, 1L));
            EventBus.getDefault().post(new LiveSubscribeSuccessEvent(2002L, 1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View root = room.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);

            assertTrue(BeginnerGuide.isGuardGuideShown());
            assertTrue(room.findViewById(R.id.live_lizhi_studio_head).getWidth() > 540);
            assertTrue(room.findViewById(R.id.live_share).getWidth() > 0 && room.findViewById(R.id.live_head_exit).getWidth() > 0);
        } finally {
            SessionDbHolder.getSessionDb().logout();
        }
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
        // "never remind" reads white in its dark pill, "close" white on the dimmed room
        assertEquals(Color.WHITE, ((TextView) popup.getContentView().findViewById(R.id.never_show_tv)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) popup.getContentView().findViewById(R.id.close_tv)).getCurrentTextColor());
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
    public void settingAManagerNamesTheRoom() throws Exception {
        LiveSetManagerScene scene = new LiveSetManagerScene(5550001L, 41L, 1);

        NetworkState.getNetCore().send(scene);
        shadowOf(Looper.getMainLooper()).idle();

        LZLiveBusinessPtlbuf.RequestLiveSetManager request = LZLiveBusinessPtlbuf.RequestLiveSetManager.parseFrom(
                ((SetManagerScene) scene.request.buildRequest()).write());
        assertEquals(5550001L, request.getLiveId());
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
        // the tabs and the notice page write white on the panel's dark ground
        android.support.design.widget.TabLayout tabs = channel.findViewById(R.id.live_entmode_tablayout);
        assertEquals(android.graphics.Color.WHITE, tabs.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0));
        assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) channel.findViewById(R.id.tv_textReport)).getCurrentTextColor());
        // so do the slot rows
        assertEquals(android.graphics.Color.WHITE, ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getCurrentTextColor());
        assertEquals(0x99FFFFFF, ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getCurrentTextColor());

        // the schedule status says a slot can be applied for: the apply button shows its word at the
        // page's foot, and a finger at its centre asks for the status (the progress shows)
        ((android.support.v4.view.ViewPager) channel.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        slots.showApplyButton(true);
        shadowOf(Looper.getMainLooper()).idle();
        com.dorvinia.lizhifm.ScreenTestSetup.layOut(channel);
        TextView apply = slots.getView().findViewById(R.id.tv_apply);
        assertEquals(channel.getString(R.string.channel_live_apply_onlive), String.valueOf(apply.getText()));
        int[] at = com.dorvinia.lizhifm.ScreenTestSetup.position(apply);
        float x = at[0] + apply.getWidth() / 2f;
        float y = at[1] + apply.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        channel.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        channel.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slots.isProgressDialogShowing());

        // a manager's schedule (role 7 marks each slot selected, as ChannelSequencePresenter does):
        // Go on air, Leave the air and Update stand inside the row's end, and a finger at Update's
        // centre opens the update dialog; the waiting pill's teal word reads on its ground
        SequenceInfo managed = new SequenceInfo(LZModelsPtlbuf.sequenceInfo.newBuilder().setSequenceId(3L).setSequenceStatus(2)
                .addOperationList(1).addOperationList(2).addOperationList(3)
                .setHostInfo(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(53L).setName("Host Gail")).build());
        managed.selected = true;
        slots.onResponseHostsSequenceList(new ArrayList<>(Arrays.asList(managed)));
        shadowOf(Looper.getMainLooper()).idle();
        com.dorvinia.lizhifm.ScreenTestSetup.layOut(channel);
        View row = list.getChildAt(0);
        int rowTop = com.dorvinia.lizhifm.ScreenTestSetup.position(row)[1];
        for (int id : new int[]{R.id.tv_operation_holdonlive, R.id.tv_operation_outonlive, R.id.tv_operation_update}) {
            TextView op = row.findViewById(id);
            int top = com.dorvinia.lizhifm.ScreenTestSetup.position(op)[1];
            assertTrue(op.getText() + " shows in its row", op.isShown() && top >= rowTop && top + op.getHeight() <= rowTop + row.getHeight());
            assertTrue(op.getHeight() >= row.getResources().getDisplayMetrics().density * 40);
        }
        Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.dorvinia.lizhifm.ScreenTestSetup.tap(row.findViewById(R.id.tv_operation_update));
        Dialog update = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(update != before && update.isShowing() && update.findViewById(R.id.edit_wand) != null);
        TextView pill = row.findViewById(R.id.tv_status);
        int ground = ((android.graphics.drawable.GradientDrawable) pill.getBackground()).getColor().getDefaultColor();
        int sheet = 0xFF3A3A40; // live_blur_background, the sheet's ground
        assertTrue(ColorUtils.calculateContrast(pill.getCurrentTextColor(), ColorUtils.compositeColors(ground, sheet)) >= 3);
    }

    /** An effect package stored without an address is passed over: the next one is fetched. */
    @Test
    public void anEffectWithoutAnAddressDoesNotHoldUpTheNext() {
        AnimEffectStorage storage = AnimEffectStorage.getInstance();
        storage.saveEffect(LZModelsPtlbuf.animEffectPak.newBuilder().setId(9501L).build(), 0);
        storage.saveEffect(LZModelsPtlbuf.animEffectPak.newBuilder().setId(9502L).setUrl("http://127.0.0.1:9/9502.zip").build(), 0);

        ServiceLocator.LiveServices.liveModule.downloadAnimEffectList(storage.getPendingEffects());
        for (int i = 0; i < 250 && storage.getAnimEffect(9502L).state == 0; i++) {
            LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(storage.getAnimEffect(9502L).state != 0);
    }
}
