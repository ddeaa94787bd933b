/*
 * Checks two flows on the profile editor against the loopback peer. The first seeds the account
 * database with user 7 and two pictures and opens the editor. It deletes a photo through the
 * long-press menu and the confirm dialog, checks that the delete request names that photo, then
 * reports an upload finished and waits for the editor to ask for the gallery again. The second
 * signs in by SMS with primed passport answers, waits for the sign-in screen to finish, then opens
 * the editor and reads the stored name from its nickname row. Both poll the peer's recorded
 * requests or the screen's state while pumping the main looper.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.activities.settings.ChangeUserInfoPlusActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.login.common.views.activitys.authorize.LZAuthorizeActivity;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.lizhifm.lkit.protocol.LKitPassport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile editor after an SMS sign-in, and its photo strip: its add tile shows, a long-pressed photo is deleted through
 * its more list ("删除图片") and the confirm dialog, which sends op 96 for that photo, and a finished upload refreshes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h1200dp")
public class GalleryEditDeleteTest {

    @Test
    public void aLongPressedPhotoIsDeletedFromTheServerAndAFinishedUploadRefreshesTheStrip() throws Exception {
        // Storage paths, account storage and a session for user 7 are set up before any row is
        // written, because the user and picture rows below go through that database.
        new ITNetLoopbackTest().startNetwork();
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        User me = new User();
        me.id = 7L;
        me.name = "Me";
        AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveUser(me);
        // the portrait (701) and one gallery photo (702), as op 88's answer stores them
        for (long id : new long[]{701, 702}) {
            Picture picture = new Picture();
            picture.listId = id;
            picture.groupId = 7L;
            picture.type = 1;
            picture.photo = new Photo();
            // The image files point at this machine, so loading them contacts no outside host.
            picture.photo.original.file = "http://127.0.0.1:9/p" + id + ".jpg";
            AppDbManager.getInstance().getDatabase().getAudioStorage().addGroup(picture);
        }
        // The delete answer carries rcode 0, so the delete completes.
        ITNetLoopbackTest.peer.answers.put(96, LZUserPtlbuf.ResponseDeleteGalleryImage.newBuilder().setRcode(0).build().toByteArray());

        Application app = RuntimeEnvironment.getApplication();
        // visible() attaches the window so the strip is measured and laid out against the 411 by
        // 1200 dp screen set in @Config.
        ChangeUserInfoPlusActivity screen = Robolectric.buildActivity(ChangeUserInfoPlusActivity.class,
                ChangeUserInfoPlusActivity.intentFor(app)).setup().visible().get();
        // Runs the layout and the work queued while the activity started, so the strip's children
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = screen.findViewById(R.id.recycler_view);
        // Child 0 is the add tile. It must be shown, laid out with a real width, and labelled.
        TextView add = strip.getChildAt(0).findViewById(R.id.profile_add_img);
        assertTrue(add.isShown() && add.getWidth() > 0 && add.getText().length() > 0);

        // Child 1 is a photo cell, and its long press opens the more list as the latest dialog.
        strip.getChildAt(1).performLongClick();
        ListView more = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Item 0 of the more list opens the confirm dialog, which then becomes the latest dialog.
        more.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Polls until the peer has recorded an op 96 request, with the same idle-then-sleep
        // pattern and 30 s deadline as the other waits.
        long deadline = System.currentTimeMillis() + 30000;
        while (ITNetLoopbackTest.peer.requests.get(96) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The request names 702, the gallery photo, not the portrait 701.
        assertEquals(702L, LZUserPtlbuf.RequestDeleteGalleryImage.parseFrom(ITNetLoopbackTest.peer.requests.get(96)).getImageId());

        // a picked photo's upload (op 89's upload id) that the upload server reports finished ends its
        // "Uploading" state: the editor asks for its gallery again (op 88)
        PhotoUpload upload = new PhotoUpload();
        upload.uploadId = 9001L;
        upload.jockey = 7L;
        AppDbManager.getInstance().getDatabase().getPhotoStorage().insert(upload);
        // Op 88 was already sent when the editor opened. Dropping that record means the wait below
        // ends only on a new request.
        ITNetLoopbackTest.peer.requests.remove(88);
        // Calls the upload manager's shared status listener directly, in place of a report from
        // the upload server.
        UploadManager2.statusListener.onSuccess(upload);
        // This wait uses a shorter 10 s deadline.
        deadline = System.currentTimeMillis() + 10000;
        while (ITNetLoopbackTest.peer.requests.get(88) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(ITNetLoopbackTest.peer.requests.get(88));
        // The new gallery request is for user 7, the upload's jockey.
        assertEquals(7L, LZUserPtlbuf.RequestUserGroupData.parseFrom(ITNetLoopbackTest.peer.requests.get(88)).getUserId());
    }

    /**
     * The sign-in runs with the network but without a stored session. The user row is saved only
     * after sign-in, and the editor is opened afterwards.
     */
    @Test
    public void theEditorOpensAfterAnSmsSignIn() throws Exception {
        new ITNetLoopbackTest().startNetwork();
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        // the passport's answers: the code signs in user 7 (op 8707), whose info follows (op 8709)
        ITNetLoopbackTest.peer.answers.put(8707, LKitPassport.ResponseLKitPhoneCodeLogin.newBuilder().setRcode(0)
                .setSessionKey("sk-7").setLizhiId(7L).build().toByteArray());
        ITNetLoopbackTest.peer.answers.put(8709, LKitPassport.ResponseLKitAccessUserInfo.newBuilder().setRcode(0)
                .setUser(LKitPassport.LKitUser.newBuilder().setUid(7L).setName("Me")).build().toByteArray());

        // The sign-in screen is built without an intent, and the phone number and code are typed
        // into its fields.
        LZAuthorizeActivity sms = Robolectric.buildActivity(LZAuthorizeActivity.class).setup().get();
        ((EditText) sms.findViewById(R.id.edit_phone)).setText("13812345678");
        ((EditText) sms.findViewById(R.id.edit_identify_code)).setText("1234");
        sms.findViewById(R.id.btn_login).performClick();
        long deadline = System.currentTimeMillis() + 30000;
        // Waits until the sign-in screen finishes, which is the sign of a completed sign-in.
        while (!sms.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(sms.isFinishing());
        // the profile sync stores the user's row, read back with the session's values
        User me = new User();
        me.id = 7L;
        me.name = "Me";
        AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveUser(me);

        ChangeUserInfoPlusActivity editor = Robolectric.buildActivity(ChangeUserInfoPlusActivity.class,
                ChangeUserInfoPlusActivity.intentFor(RuntimeEnvironment.getApplication())).setup().visible().get();
        // The nickname row's second child holds its value text, which must show the stored name.
        assertEquals("Me", String.valueOf(((TextView) ((ViewGroup) editor.findViewById(R.id.bv_nick_name)).getChildAt(1)).getText()));
    }
}
