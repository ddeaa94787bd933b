/*
 * Shows the session user's stored profile, read from the app database on construction and again
 * whenever refreshUserInfo is called. When there is no session, no stored user or no portrait
 * file, it falls back to the hint text or the default avatar.
 */
package com.dorvinia.lizhifm.mine.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

/**
 * The head of the "my" page: the signed-in user's portrait and name, or the sign-in hint when no
 * one is signed in.
 */
public class MyInfoHeaderView extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nameView;

    public MyInfoHeaderView(Context context) {
        this(context, null);
    }

    public MyInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_my_info_header, this);
        avatarView = (ImageView) findViewById(R.id.my_info_avatar);
        nameView = (TextView) findViewById(R.id.my_info_name);
        // The layout preview has no app database, so the data is loaded only at run time.
        if (!isInEditMode()) {
            refreshUserInfo();
        }
    }

    public void refreshUserInfo() {
        SessionDBHelper session = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        // user is null both when no one is signed in and when the signed-in uid has no stored
        // record; both cases show the sign-in hint.
        User user = session.isLoggedIn() ? AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(session.getUid()) : null;
        if (user == null) {
            nameView.setText(R.string.my_info_login_hint);
            avatarView.setImageResource(R.drawable.my_info_default_avatar);
            return;
        }
        nameView.setText(user.name);
        // Each link of the portrait chain is checked, and the default avatar replaces any earlier
        // image when one is missing.
        if (user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null) {
            LZImageLoader.getInstance().displayImage(user.portrait.thumb.file, avatarView);
        } else {
            avatarView.setImageResource(R.drawable.my_info_default_avatar);
        }
    }
}
