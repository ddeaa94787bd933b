package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomContentEditActivity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomSettingActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The room owner renames the room from its setting screen: the editor sends the new name (op
 * 4162) through the loopback peer and hands it back once the server takes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceRoomNameEditTest {

    @Test
    public void aNameEditedFromTheSettingScreenIsSentToTheRoom() throws Exception {
        new ITNetLoopbackTest().startNetwork();
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        NetworkManager.getInstance().init();
        ITNetClient.getInstance().setAuthenticated(true);
        LZGamePtlbuf.voiceChatRoom room = LZGamePtlbuf.voiceChatRoom.newBuilder().setId(701).setNumber("80701").setName("Den").build();
        ITNetLoopbackTest.peer.answers.put(4162, LZGamePtlbuf.ResponseUpdateVoiceChatRoom.newBuilder().setRcode(0)
                .setRoom(room.toBuilder().setName("Den Renamed")).build().toByteArray());

        VoiceRoomSettingActivity setting = Robolectric.buildActivity(VoiceRoomSettingActivity.class, VoiceRoomSettingActivity.intentFor(
                Robolectric.setupActivity(Activity.class), VoiceChatRoomData.copyFrom(
                        LZGamePtlbuf.voiceChatRoomData.newBuilder().setRoom(room).build()))).setup().get();
        // ButterKnife's click debounce is a static flag that an earlier test's click may leave off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        setting.findViewById(R.id.view_set_room_title).performClick();
        Intent editIntent = shadowOf(setting).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(VoiceRoomContentEditActivity.class, editIntent).setup().get();
        ((EditText) editor.findViewById(R.id.content_edit)).setText("Den Renamed");
        editor.findViewById(R.id.header_right_button).performClick();
        long deadline = System.currentTimeMillis() + 30000;
        while (!editor.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        LZGamePtlbuf.RequestUpdateVoiceChatRoom request = LZGamePtlbuf.RequestUpdateVoiceChatRoom.parseFrom(ITNetLoopbackTest.peer.requests.get(4162));
        assertEquals(701L, request.getRoomId());
        assertEquals("Den Renamed", request.getName());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Den Renamed", shadowOf(editor).getResultIntent().getStringExtra("content"));
    }
}
