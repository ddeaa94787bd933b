/*
 * Starts MyLiveStudioActivity under Robolectric and checks its wiring: the push service and
 * console buttons with a cached live, the PK button's screen and its tab colours, the top panel
 * that a posted PkSession fills, and the PK screen closing on a status list. Singletons such as
 * AppContext, PathManager, the session database and ITNetClient live for the whole process, so
 * each test first sets up the state it needs.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.MyLiveCache;
import com.dorvinia.lizhifm.livebusiness.common.views.fragments.LiveMusicFragment;
import com.dorvinia.lizhifm.livebusiness.funmode.view.activity.MyLiveFunActivity;
import com.dorvinia.lizhifm.livebusiness.liveplayer.services.MyLiveService;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.LivePkManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfoList;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkSession;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.LivePkActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.PkPanel;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.PkPanelControlView;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.recordbusiness.common.service.RecordManagerServiceImpl;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ShareStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's room, opened as the live-info screen opens it after its open-live answer (whose
 * my-live MyLiveCache keeps): it binds the push service for the live's push address and opens the
 * fun console, the sound console and the background music.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyLiveStudioActivityTest {

    @Test
    public void startsThePushAndOpensTheConsoles() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The record manager is placed in ServiceLocator before the room is built, so it is in
        // place during setup.
        ServiceLocator.RecordServices.recordManager = new RecordManagerServiceImpl();
        HashMap<String, BuildTable> tables = new HashMap<>();
        BuildTable table = new ShareStorage.ShareTable();
        tables.put(table.getName(), table);
        // The share table is registered under its own name in a database file in the cache
        // directory; openDb must return true before the live is saved to MyLiveCache below.
        assertTrue(DatabaseManager.getInstance().openDb(new File(app.getCacheDir(), "my-live-studio-test.db").getPath(), "main", 1, tables));
        // The cached live has the same id, 7770001, as the intent below, plus a loopback push
        // address and a call channel, so the room finds the live it is opened for.
        MyLiveCache.getInstance().save(new MyLive(LZModelsPtlbuf.myLive.newBuilder()
                .setLive(LZModelsPtlbuf.live.newBuilder().setId(7770001L).setName("Friday night songs").setState(1))
                .setPushStreamUrl("rtmp://127.0.0.1/live/7770001?t=1")
                .setCallChannel(LZModelsPtlbuf.callChannel.newBuilder().setAppKey("k").setChannelId("live-7770001").setChannelKey("c"))
                .build()));

        MyLiveStudioActivity room = Robolectric.buildActivity(MyLiveStudioActivity.class,
                MyLiveStudioActivity.intentFor(app, 7770001L, true, false)).setup().get();
        // Runs the work the room posted to the main thread during setup before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7770001L, LiveStateManager.getInstance().getLiveId());
        // the network client that an earlier test of this process made may start its service too
        List<String> started = new ArrayList<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        // The list itself is the failure message, so a miss shows which services did start.
        assertTrue(started.toString(), started.contains(MyLiveService.class.getName()));
        // At least one service connection must be bound by this point.
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());

        room.findViewById(R.id.my_live_studio_fun).performClick();
        assertEquals(MyLiveFunActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        room.findViewById(R.id.my_live_studio_sound).performClick();
        // The sound console is a PopupWindow, which the application shadow records as the latest
        // one shown.
        PopupWindow console = shadowOf(app).getLatestPopupWindow();
        assertNotNull(console);
        assertTrue(console.isShowing());

        room.findViewById(R.id.my_live_studio_music).performClick();
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.my_live_studio_music_container) instanceof LiveMusicFragment);
        assertEquals(View.VISIBLE, room.findViewById(R.id.my_live_studio_music_container).getVisibility());
    }

    /**
     * The host starts a PK from the room's PK button (the PK screen); the invite it sends there
     * starts the PK, which the room's top panel shows with the host's PK controls.
     */
    @Test
    public void pkButtonOpensThePkScreenAndTheTopPanelShowsThePk() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        PathManager.getInstance().initPaths();
        // Account storage is set up and user 1001 logged in; 1001 is also the PK creator's uid
        // below, matching the room's host.
        new AccountStorageInitTask().runTask();
        SessionDbHolder.getSessionDb().login(1001L);
        ((Collection<?>) ReflectionHelpers.getField(ITNetClient.getInstance(), "taskQueue")).clear();
        // The controller is kept so the room can be destroyed at the end of the test.
        ActivityController<MyLiveStudioActivity> controller = Robolectric.buildActivity(MyLiveStudioActivity.class,
                MyLiveStudioActivity.intentFor(app, 7770001L, false, false)).setup();
        MyLiveStudioActivity room = controller.get();

        room.findViewById(R.id.my_live_studio_pk).performClick();
        Intent pk = shadowOf(room).getNextStartedActivity();
        assertEquals(LivePkActivity.class.getName(), pk.getComponent().getClassName());
        // The PK screen must get the room's live id as the liveId extra; the default 0 catches a
        // missing one.
        assertEquals(7770001L, pk.getLongExtra("liveId", 0));
        // the PK sheet's tabs read light on its dark ground, the chosen one white
        LivePkActivity sheet = Robolectric.buildActivity(LivePkActivity.class, pk).setup().get();
        android.support.design.widget.TabLayout tabs = sheet.findViewById(R.id.live_tab);
        assertEquals(Color.WHITE, tabs.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0));
        TextView receive = tabs.getTabAt(1).getCustomView().findViewById(android.R.id.text1);
        // The second tab's text is 0x99FFFFFF, white at alpha 0x99 (153 of 255), lighter than the
        // selected tab's opaque white.
        assertEquals(0x99FFFFFF, receive.getCurrentTextColor());

        // what the PK screen posts once the server takes the invite
        PkSession session = new PkSession();
        // The invite as the server would return it: PK 3301 created by user 1001 from live
        // 7770001, the room's own ids, with one receiver, user 61 in live 6660001.
        session.pkInfo = PkInfo.fromProto(LZModelsPtlbuf.pkInfo.newBuilder().setPkId(3301L).setFlag(1)
                .setCreator(LZModelsPtlbuf.pkUser.newBuilder().setUid(1001L).setLiveId(7770001L).setName("Me"))
                .addReceivers(LZModelsPtlbuf.pkUser.newBuilder().setUid(61L).setLiveId(6660001L).setName("Grace")).build());
        session.value = 1;
        session.host = session.pkInfo.creator;
        // The host is the creator and the guest the first receiver, the pairing the top panel is
        // expected to show.
        session.guest = session.pkInfo.getFirstReceiver();
        // no long link runs here: the client's queue (32 tasks) keeps what earlier tests and the room
        // sent, and a submit to a full queue waits 60 s before it fails
        ((Collection<?>) ReflectionHelpers.getField(ITNetClient.getInstance(), "taskQueue")).clear();
        // Posted on the default EventBus; idling the main looper lets main-thread handling of the
        // session run before the panel is read.
        EventBus.getDefault().post(session);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup topPanel = room.findViewById(R.id.my_live_studio_top_panel);
        // Child order is checked as well: the PK panel first, the host's control view second.
        assertTrue(topPanel.getChildAt(0) instanceof PkPanel);
        assertTrue(topPanel.getChildAt(1) instanceof PkPanelControlView);
        // the host's control reads on the room's ground
        TextView cancel = topPanel.getChildAt(1).findViewById(R.id.cancel_match_btn);
        // The ground is the window's decor background, which this cast requires to be a
        // ColorDrawable.
        int ground = ((ColorDrawable) room.getWindow().getDecorView().getBackground()).getColor();
        // 4.5:1 is the WCAG contrast minimum for normal-size text.
        assertTrue(ColorUtils.calculateContrast(cancel.getCurrentTextColor(), ground) >= 4.5);
        // Destroying the room runs its teardown, so it does not stay alive for the later tests of
        // this process.
        controller.destroy();
    }

    /**
     * A PK that the host ignored (cancelled its invite) stops while the PK screen is open: the
     * screen closes.
     */
    @Test
    public void pkScreenClosesWhenAnIgnoredPkStops() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        SessionDbHolder.getSessionDb().login(1001L);
        // The PK screen is opened first, for live 7770002, so it is on screen when the manager's
        // state changes.
        LivePkActivity sheet = Robolectric.buildActivity(LivePkActivity.class,
                LivePkActivity.intentFor(app, 7770002L, false, null)).setup().get();
        PkInfo pk = PkInfo.fromProto(LZModelsPtlbuf.pkInfo.newBuilder().setPkId(4401L).setPkState(3).build());
        LivePkManager.getInstance().setLiveId(7770002L);
        LivePkManager.getInstance().setCurrentPk(pk);
        // The manager is told the live, the PK current in it (id 4401, state 3), and that this PK
        // is ignored.
        LivePkManager.getInstance().ignorePk(pk.pkId);

        PkInfoList list = new PkInfoList();
        list.liveId = 7770002L;
        list.pkList = new ArrayList<>();
        list.pkList.add(PkInfo.fromProto(LZModelsPtlbuf.pkInfo.newBuilder().setPkId(4401L).setPkState(4).build()));
        // The status list for the same live reports PK 4401 again with state 4; handing it to the
        // manager is what must close the screen.
        LivePkManager.getInstance().putPkInfoList(list);
        // Idling lets the posted reaction reach the screen before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sheet.isFinishing());
    }
}
