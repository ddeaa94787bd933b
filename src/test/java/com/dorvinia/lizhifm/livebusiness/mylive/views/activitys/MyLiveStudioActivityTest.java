package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.MyLiveCache;
import com.dorvinia.lizhifm.livebusiness.common.views.fragments.LiveMusicFragment;
import com.dorvinia.lizhifm.livebusiness.funmode.view.activity.MyLiveFunActivity;
import com.dorvinia.lizhifm.livebusiness.liveplayer.services.MyLiveService;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.recordbusiness.common.service.RecordManagerServiceImpl;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ShareStorage;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        ServiceLocator.RecordServices.recordManager = new RecordManagerServiceImpl();
        HashMap<String, BuildTable> tables = new HashMap<>();
        BuildTable table = new ShareStorage.ShareTable();
        tables.put(table.getName(), table);
        assertTrue(DatabaseManager.getInstance().openDb(new File(app.getCacheDir(), "my-live-studio-test.db").getPath(), "main", 1, tables));
        MyLiveCache.getInstance().save(new MyLive(LZModelsPtlbuf.myLive.newBuilder()
                .setLive(LZModelsPtlbuf.live.newBuilder().setId(7770001L).setName("Friday night songs").setState(1))
                .setPushStreamUrl("rtmp://127.0.0.1/live/7770001?t=1")
                .setCallChannel(LZModelsPtlbuf.callChannel.newBuilder().setAppKey("k").setChannelId("live-7770001").setChannelKey("c"))
                .build()));

        MyLiveStudioActivity room = Robolectric.buildActivity(MyLiveStudioActivity.class,
                MyLiveStudioActivity.intentFor(app, 7770001L, true, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7770001L, LiveStateManager.getInstance().getLiveId());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyLiveService.class.getName(), service.getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        room.findViewById(R.id.my_live_studio_fun).performClick();
        assertEquals(MyLiveFunActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        room.findViewById(R.id.my_live_studio_sound).performClick();
        PopupWindow console = shadowOf(app).getLatestPopupWindow();
        assertNotNull(console);
        assertTrue(console.isShowing());

        room.findViewById(R.id.my_live_studio_music).performClick();
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.my_live_studio_music_container) instanceof LiveMusicFragment);
        assertEquals(View.VISIBLE, room.findViewById(R.id.my_live_studio_music_container).getVisibility());
    }
}
