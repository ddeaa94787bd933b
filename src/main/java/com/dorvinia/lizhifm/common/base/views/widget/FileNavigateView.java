/*
 * Rebuilds its whole row on each setCurPath call: a back item, then one item per folder from the
 * file-system root down to the given path. Taps are passed to the listener, which decides what to
 * show; the view changes only when setCurPath is called again.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The path of the folder shown, as a row of folder names: a tap on a folder goes back to it; the
 * back key of the row goes one folder up.
 */
public class FileNavigateView extends HorizontalScrollView {

    private final LinearLayout mRow;
    private OnFileNavigateViewListener mListener;

    public FileNavigateView(Context context) {
        this(context, null);
    }

    public FileNavigateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRow);
    }

    public void setOnFileNavigateViewListener(OnFileNavigateViewListener listener) {
        mListener = listener;
    }

    /** Shows path, folder by folder from the root. */
    public void setCurPath(File path) {
        // Clears the row built for the previous path, so items do not pile up.
        mRow.removeAllViews();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        TextView back = new TextView(getContext());
        back.setText("<");
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNavigateBack();
                }
            }
        });
        mRow.addView(back);
        List<File> folders = new ArrayList<>();
        // Walks up through the parents until null and inserts each one at the front, so the root
        // comes first: /sdcard/Music gives /, sdcard, Music.
        for (File f = path; f != null; f = f.getParentFile()) {
            folders.add(0, f);
        }
        for (final File folder : folders) {
            TextView name = new TextView(getContext());
            // The root's name is empty, so it is shown as "/".
            name.setText((folder.getName().isEmpty() ? "/" : folder.getName()) + " >");
            name.setPadding(padding, padding, 0, padding);
            name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onNavigateTo(folder);
                    }
                }
            });
            mRow.addView(name);
        }
        // Posted so the scroll runs after the new items are laid out, which brings the deepest
        // folder into view.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }

    public interface OnFileNavigateViewListener {
        void onNavigateBack();

        void onNavigateTo(File file);
    }
}
