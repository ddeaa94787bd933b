/*
 * Opens qun 9301's chat for logged-in user 7 against the shared loopback peer. The peer answers op
 * 1537 with one qun activity whose keyword is "happy new year" and whose raw payload is an encoded
 * image dialog. Setup creates the message module's tables by running each table's create SQL,
 * connects the IM client as user 7 and marks the link authenticated. The test pumps the main
 * looper until the activities view has a child and the editor exists. It then sends the keyword,
 * advances the clock 2 s and expects the latest popup to be a showing RedPacketDialog.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.RouterTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.RedPacketDialog;
import com.dorvinia.lizhifm.messagebusiness.common.service.MessageModuleDBServiceImpl;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.QunChatActivity;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.rong.imlib.RongIMClient;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A qun's activities come with its info (op 1537): a message that is one of an activity's
 * keywords opens the activity's red packet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QunRedPacketKeywordTest {

    @Test
    public void aKeywordSentInTheQunChatOpensTheActivitysRedPacket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ITNetLoopbackTest().startNetwork();
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        // The message module's tables are created by hand: initBuildTable fills the map, then each
        // table's onCreate statements run on the shared database.
        HashMap<String, BuildTable> tables = new HashMap<>();
        new MessageModuleDBServiceImpl().initBuildTable(tables);
        for (BuildTable table : tables.values()) {
            for (String sql : table.onCreate()) {
                DatabaseManager.getInstance().execSQL(sql);
            }
        }
        SessionDbHolder.getSessionDb().login(7L);
        ScreenTestSetup.initNetwork();
        // the player service is no part of the chat (a bind would get the network service's binder)
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        new RouterTask().runTask();
        ITNetClient.getInstance().setAuthenticated(true);
        // Connects the IM client as "7", the same uid logged in above.
        RongIMClient.connect("7", null);
        // rRawType 1 goes with an rRaw that holds the serialized imageDialog built here, with id
        // 6601.
        ITNetLoopbackTest.peer.answers.put(1537, LZSNSBusinessPtlbuf.ResponseGetQunInfo.newBuilder().setRcode(0)
                .addQunActivies(LZSNSModelsPtlbuf.qunActivity.newBuilder().addKeywords("happy new year").setRRawType(1)
                        .setRRaw(LZModelsPtlbuf.imageDialog.newBuilder().setId(6601L).setAspect(1.2f)
                                .setImage("https://cdn.example/redpack/6601.png")
                                .setAction("{\"type\":7,\"url\":\"https://m.example/redpack?id=6601\"}").build().toByteString()))
                .build().toByteArray());

        // Opens the chat for qun 9301; visible() attaches the activity's window as well as running
        // setup.
        QunChatActivity chat = Robolectric.buildActivity(QunChatActivity.class, QunChatActivity.intentFor(app, 9301L))
                .setup().visible().get();
        ViewGroup activities = chat.findViewById(R.id.qun_activities_view);
        // the activities arrive from the peer; the editor is inflated from its stub on a timer after resume
        long deadline = System.currentTimeMillis() + 30000;
        // Loops until both hold, because the activities come from the network answer and the
        // editor view is null until it is inflated. Gives up after 30 s.
        while ((activities.getChildCount() == 0 || chat.findViewById(R.id.editor_content) == null)
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        ((EditText) chat.findViewById(R.id.editor_content)).setText("happy new year");
        // Sends text that equals the activity's keyword exactly as set in the op 1537 answer.
        chat.findViewById(R.id.editor_send_btn).performClick();
        // the red packet shows after its dialog's delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // If no popup showed, this is null, and the instanceof check fails without throwing.
        PopupWindow redPacket = shadowOf(app).getLatestPopupWindow();
        assertTrue(redPacket instanceof RedPacketDialog && redPacket.isShowing());
    }
}
