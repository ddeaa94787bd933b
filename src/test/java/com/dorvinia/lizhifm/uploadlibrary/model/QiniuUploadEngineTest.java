/*
 * Checks the upload SDK's completion handler that the engine builds for one transfer, when the
 * user pauses before the SDK reports back. A running upload record is stored in a real SQLite
 * table and set as the engine's current upload, then paused through UploadManager2. Only after
 * that is the handler called with a cancelled ResponseInfo, and the stored record must read back
 * paused. The engine and the handler come from private members reached by reflection: the static
 * upload queue's "qiniuEngine" field and its "createCompletionHandler" method.
 */
package com.dorvinia.lizhifm.uploadlibrary.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.HashMap;

/** A transfer through the Qiniu SDK, paused by the user: the SDK ends it as cancelled, and its record stays, paused, to resume. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QiniuUploadEngineTest {

    @Test
    public void aPausedTransferKeepsItsRecordPaused() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        HashMap<String, BuildTable> tables = new HashMap<>();
        // The uploads table is registered under the name "lz_uploads", and the session table goes
        // into the same file.
        tables.put("lz_uploads", new AbsUploadStorage.UploadTable());
        tables.put(SessionDbHolder.getBuildTable().getName(), SessionDbHolder.getBuildTable());
        assertTrue(DatabaseManager.getInstance().openDb(new File(app.getCacheDir(), "upload-test.db").getPath(), "main", 1, tables));
        // Points the session holder at the manager that has just opened the file.
        SessionDbHolder.setAppDatabase(DatabaseManager.getInstance());
        BaseUpload running = new BaseUpload();
        running.uploadId = 5L;
        running.platform = 2L;
        // The record starts as running, so a paused status afterwards can only come from the pause
        // and the handler.
        running.uploadStatus = BaseUpload.STATUS_RUNNING;
        // insert returns the local id, which is kept on the record and used later to read it back.
        running.localId = UploadManager2.getInstance().getUploadStorage().insert(running);
        // A static field, set directly so the engine sees this record as the transfer in progress.
        MultiPlatformUploadEngine.currentUpload = running;
        // the handler the engine gives the SDK for this transfer
        QiniuUploadEngine engine = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(UploadManager2.class, "uploadQueue"), "qiniuEngine");
        // callInstanceMethod reaches the private method and passes it the record as its one
        // BaseUpload argument.
        UpCompletionHandler sdk = ReflectionHelpers.callInstanceMethod(engine, "createCompletionHandler", ClassParameter.from(BaseUpload.class, running));

        // The pause comes first, and the SDK's cancelled report follows it, in the order the
        // engine would see them.
        UploadManager2.getInstance().pauseUpload(running);
        sdk.complete("k", ResponseInfo.cancelled(null), null);

        BaseUpload stored = UploadManager2.getInstance().getUploadStorage().queryByLocalId(running.localId);
        // A cancel that follows a user's pause must leave the record paused, ready to resume.
        assertEquals(BaseUpload.STATUS_PAUSED, stored.uploadStatus);
    }
}
