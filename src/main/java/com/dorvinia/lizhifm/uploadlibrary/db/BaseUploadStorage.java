/*
 * Concrete storage for plain BaseUpload rows. It creates one BaseUpload per row, fills it through
 * the shared fillFromCursor, and closes every cursor it is handed.
 */
package com.dorvinia.lizhifm.uploadlibrary.db;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.ArrayList;
import java.util.List;

public class BaseUploadStorage extends AbsUploadStorage<BaseUpload> {

    public BaseUploadStorage(DatabaseManager database) {
        super(database);
        this.tableName = "lz_uploads";
    }

    @Nullable
    @Override
    public BaseUpload parseOne(Cursor c) {
        // A null cursor or an empty result gives null; a read error is logged and also gives null,
        // and a non-null cursor is closed in the finally block.
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    BaseUpload upload = new BaseUpload();
                    fillFromCursor(upload, c);
                    return upload;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                c.close();
            }
        }
        return null;
    }

    @Override
    public List<BaseUpload> parseList(Cursor c) {
        // A null cursor gives null rather than an empty list; an error partway through returns the
        // rows read before it.
        List<BaseUpload> uploads = null;
        if (c != null) {
            uploads = new ArrayList<BaseUpload>();
            try {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    BaseUpload u = new BaseUpload();
                    fillFromCursor(u, c);
                    uploads.add(u);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                c.close();
            }
        }
        return uploads;
    }

}
