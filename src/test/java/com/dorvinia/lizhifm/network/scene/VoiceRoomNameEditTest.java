/*
 * Drives VoiceRoomSettingActivity with its network calls served by the loopback peer. openSettings
 * sets up paths, account storage, member 7's session and the network. It registers an op 4162
 * answer built from the given room and opens the settings screen for ROOM. One test taps the lock
 * switch and waits for a dialog, then checks the request and the password line. Another follows
 * the title row into VoiceRoomContentEditActivity and waits for the editor to finish with the
 * name. The third opens the screen with no room, feeds a picked cover and taps the type row after
 * op 4184 is answered.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.ImagePickerInitTask;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomContentEditActivity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomSettingActivity;

import butterknife.internal.DebouncingOnClickListener;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The room owner renames the room from its setting screen: the editor sends the new name (op
 * 4162) through the loopback peer and hands it back once the server takes it; a finger on the
 * lock switch sends the room's new password the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceRoomNameEditTest {

    /**
     * Room 701, named "Den". It is both the room the screen opens with and, through toBuilder, the
     * base of each test's server answer.
     */
    private static final LZGamePtlbuf.voiceChatRoom ROOM = LZGamePtlbuf.voiceChatRoom.newBuilder().setId(701).setNumber("80701").setName("Den").build();

    /** The room's setting screen, opened as the room's head menu opens it, with the server answering op 4162 with the given room. */
    private static VoiceRoomSettingActivity openSettings(LZGamePtlbuf.voiceChatRoom.Builder answered) throws Exception {
        // Each call sets the whole environment up again, so it works as the first step of any
        // test. The activity is built with setup() but is not made visible.
        new ITNetLoopbackTest().startNetwork();
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        ITNetLoopbackTest.peer.answers.put(4162, LZGamePtlbuf.ResponseUpdateVoiceChatRoom.newBuilder().setRcode(0)
                .setRoom(answered).build().toByteArray());
        // A throwaway activity launches the screen, and the room travels in a VoiceChatRoomData
        // copied from a voiceChatRoomData that wraps ROOM.
        return Robolectric.buildActivity(VoiceRoomSettingActivity.class, VoiceRoomSettingActivity.intentFor(
                Robolectric.setupActivity(Activity.class), VoiceChatRoomData.copyFrom(
                        LZGamePtlbuf.voiceChatRoomData.newBuilder().setRoom(ROOM).build()))).setup().get();
    }

    @Test
    public void aFingerOnTheLockSwitchLocksTheRoomAndShowsItsPassword() throws Exception {
        // The server's answer gives the room the password "4821", which the lock row must show
        // below.
        VoiceRoomSettingActivity setting = openSettings(ROOM.toBuilder().setPassword("4821"));
        // The old request is cleared and the dialog record reset, so the wait stops on a dialog
        // shown after the tap and the parsed request is this tap's.
        ITNetLoopbackTest.peer.requests.remove(4162);
        ShadowDialog.reset();
        View lock = setting.findViewById(R.id.view_room_lock);
        ScreenTestSetup.tap(lock.findViewById(R.id.room_setting_switch_btn));
        long deadline = System.currentTimeMillis() + 30000;
        // Polls until any dialog is shown.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        LZGamePtlbuf.RequestUpdateVoiceChatRoom request = LZGamePtlbuf.RequestUpdateVoiceChatRoom.parseFrom(ITNetLoopbackTest.peer.requests.get(4162));
        assertEquals(701L, request.getRoomId());
        // Only the length of the request's introduction is checked, four characters, not its
        // content.
        assertEquals(4, request.getIntroduction().length());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The lock row's description must be the room_password string formatted with the answered
        // password.
        assertEquals(setting.getString(R.string.room_password, "4821"), ((TextView) lock.findViewById(R.id.txt_desc)).getText().toString());
    }

    @Test
    public void aNameEditedFromTheSettingScreenIsSentToTheRoom() throws Exception {
        // The answer carries the new name, so the editor's result can be matched with what the
        // server returned.
        VoiceRoomSettingActivity setting = openSettings(ROOM.toBuilder().setName("Den Renamed"));
        // ButterKnife's click debounce is a static flag that an earlier test's click may leave off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The title row starts the editor for a result, and its intent is taken from the shadow
        // rather than started for real.
        setting.findViewById(R.id.view_set_room_title).performClick();
        Intent editIntent = shadowOf(setting).getNextStartedActivityForResult().intent;
        // The editor is built from that same intent with setup() only.
        Activity editor = Robolectric.buildActivity(VoiceRoomContentEditActivity.class, editIntent).setup().get();
        ((EditText) editor.findViewById(R.id.content_edit)).setText("Den Renamed");
        // The header's right button submits the text.
        editor.findViewById(R.id.header_right_button).performClick();
        long deadline = System.currentTimeMillis() + 30000;
        // Polls until the editor finishes after the answer.
        while (!editor.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        LZGamePtlbuf.RequestUpdateVoiceChatRoom request = LZGamePtlbuf.RequestUpdateVoiceChatRoom.parseFrom(ITNetLoopbackTest.peer.requests.get(4162));
        assertEquals(701L, request.getRoomId());
        // The request carries the typed name, and the editor returns it as the "content" extra
        // with RESULT_OK.
        assertEquals("Den Renamed", request.getName());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Den Renamed", shadowOf(editor).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void theSettingScreenOpenedWithoutItsRoomShowsAPickedCoverAndStaysOnATypeTap() throws Exception {
        // Called here only for its environment setup. Its activity is dropped, and the screen
        // under test is opened below with a null room.
        openSettings(ROOM.toBuilder());
        new ImagePickerInitTask().run();
        // One room type, "Sing" with id 1, for the type row to load.
        ITNetLoopbackTest.peer.answers.put(4184, LZGamePtlbuf.ResponseGetChatRoomType.newBuilder().setRcode(0)
                .addVoiceChatRoomTypes(LZGamePtlbuf.voiceChatRoomType.newBuilder().setText("Sing").setTypeId(1)).build().toByteArray());
        VoiceRoomSettingActivity setting = Robolectric.buildActivity(VoiceRoomSettingActivity.class,
                VoiceRoomSettingActivity.intentFor(RuntimeEnvironment.getApplication(), null)).setup().get();
        // The debounce flag is turned back on before each click, because a click can leave it off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        setting.findViewById(R.id.room_create_cover_rl).performClick();
        // the picker hands back the image the user took
        BaseMedia picked = new BaseMedia();
        picked.originPath = "/sdcard/DCIM/cover.jpg";
        // Calls the picker's static selectListener directly, the same way the picker would hand
        // back the chosen image.
        ImagePicker.selectListener.onImageSelected(Collections.singletonList(picked));

        // After a pick, the cover image shows and the tips layout is hidden.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.room_create_cover_img).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.room_create_cover_tips_layout).getVisibility());

        // once the room types are in (the loading dialog goes), a tap on the type row
        Dialog loading = ShadowDialog.getLatestDialog();
        // Polls until the loading dialog shown while the room types load has gone.
        long deadline = System.currentTimeMillis() + 30000;
        while (loading.isShowing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Set again because the cover click above may have left the debounce flag off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        setting.findViewById(R.id.view_set_room_type).performClick();
        // A tap on the type row must not close the screen.
        assertFalse(setting.isFinishing());
    }
}
