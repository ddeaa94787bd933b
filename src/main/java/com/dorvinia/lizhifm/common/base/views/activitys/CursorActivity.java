package com.dorvinia.lizhifm.common.base.views.activitys;

import android.database.Cursor;
import android.widget.CursorAdapter;

/** A page that lists a database cursor: the cursor of its adapter is closed with the page. */
public abstract class CursorActivity extends BaseActivity {

    public abstract CursorAdapter getAdapter();

    @Override
    protected void onDestroy() {
        CursorAdapter adapter = getAdapter();
        Cursor cursor = adapter != null ? adapter.getCursor() : null;
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        super.onDestroy();
    }
}
