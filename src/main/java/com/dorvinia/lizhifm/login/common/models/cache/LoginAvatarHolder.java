/*
 * Holds the avatar, avatar URL, user name and login type for the login screen in one shared,
 * lazily created instance. Callers store all four values at once with setLoginInfo, and clear
 * resets them.
 */
package com.dorvinia.lizhifm.login.common.models.cache;

import android.graphics.Bitmap;

/**
 * 登录时头像管理
 */
public class LoginAvatarHolder {

    /**
     * Volatile is needed for the double-checked locking in getInstance. Without it, another thread
     * could see a partly built instance.
     */
    private static volatile LoginAvatarHolder instance;
    private String userName;
    private String avatarUrl;
    private Bitmap avatarBitmap;
    /**
     * -1 means that no login type is stored. Both the initial value and clear use it.
     */
    private int loginType = -1;

    public static LoginAvatarHolder getInstance() {
        if (instance == null) {
            synchronized (LoginAvatarHolder.class) {
                if (instance == null) {
                    instance = new LoginAvatarHolder();
                }
            }
        }
        return instance;
    }

    public void setLoginInfo(String userName, Bitmap avatarBitmap, String avatarUrl, int loginType) {
        this.userName = userName;
        this.avatarBitmap = avatarBitmap;
        this.avatarUrl = avatarUrl;
        this.loginType = loginType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getLoginType() {
        return loginType;
    }

    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }

    public void clear() {
        this.userName = null;
        this.avatarBitmap = null;
        this.avatarUrl = null;
        this.loginType = -1;
    }
}
