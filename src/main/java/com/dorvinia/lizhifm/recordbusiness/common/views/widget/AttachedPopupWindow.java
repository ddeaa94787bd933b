/*
 * Keeps an extra view in the activity's root content FrameLayout in step with the popup:
 * showAtLocation adds contentView there before showing, and dismiss removes it after the window
 * closes. A static song list and selected index are shared by every instance, and clearSongs
 * empties and drops that list.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.List;

public class AttachedPopupWindow extends PopupWindow {

    private static int selectedIndex = -1;
    public static List<SongInfo> songInfos;


    private View contentView;
    private BaseActivity activity;

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // The parent check stops a repeated show from adding the same view twice, which a
        // FrameLayout rejects because a view can have only one parent.
        if (null == contentView.getParent()) {
            content.addView(contentView);
        }
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        content.removeView(contentView);
    }


    public static void clearSongs() {
        if (AttachedPopupWindow.songInfos != null) {
            AttachedPopupWindow.songInfos.clear();
            AttachedPopupWindow.songInfos = null;
        }
    }
}
