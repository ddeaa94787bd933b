/*
 * Keeps each third-party platform's exported authorization data in a Properties file keyed by
 * platform id, one file per account, and keeps that file in step with which platforms are bound.
 * Every read or write goes through updateProperties. It loads the file, lets a HandleProp callback
 * edit the Properties, and stores them back only when the callback returns true. On a login
 * notification, cached data is imported into unbound platforms and bindings with no cache are
 * dropped, except for the login platform, whose data is saved. On logout every bound platform is
 * unbound. A separate file holds one-shot boolean callback flags per platform id.
 */
package com.dorvinia.lizhifm.common.managers;

import android.content.Context;

import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 持久化第三方平台的授权数据，并在登录/退出登录时同步各平台的授权状态
 */
public class AuthorizationPersister implements NotificationObserver {
    /**
     * Obtained once in the constructor and shared by loadPlatformData and clearAll.
     */
    private IThirdPlatformManager platformManager = null;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AuthorizationPersister instance = null;

    public static AuthorizationPersister getInstance() {
        if (instance == null) {
            synchronized (AuthorizationPersister.class) {
                if (instance == null) {
                    instance = new AuthorizationPersister();
                }
            }
        }
        return instance;
    }

    private AuthorizationPersister() {
        platformManager = ThirdPlatformHelper.getPlatformManager();
    }

    /**
     * thirdPlatformId is the platform used to log in, or 0 when logged out. For example, with only
     * id 1 cached, an unbound platform 1 imports that data, and a bound platform 6 with no entry
     * is unbound unless 6 is thirdPlatformId.
     */
    public void loadPlatformData(final int thirdPlatformId) {
        // load ShareSDK
        final ThirdPlatform[] allPlatforms = platformManager.getPlatforms();
        updateProperties(new HandleProp() {
            @Override
            public boolean handleProp(Properties prop) {
                // Logs the entry count at error level even though nothing has failed.
                LogUtils.error("[loadDataToShareSDK] prop size = %d", prop.size());

                ThirdPlatform cachePlatform = null;
                for (ThirdPlatform platform : allPlatforms) {
                    String value = (String) prop.get(String.valueOf(platform.getId()));
                    if (value != null) {// has cached, load into ShareSDK
                        if (!platform.isBinded()) {
                            platform.importData(value);
                        }
                    } else {// no cached, if ShareSDK binded, remove it
                        if (platform.isBinded()) {
                            if (platform.getId() == thirdPlatformId) {
                                cachePlatform = platform;
                            } else {
                                platform.removeAccount(null, false, false);
                            }
                        }
                    }
                }
                // update prop
                boolean bChanged = false;
                if (cachePlatform != null) {
                    String target = cachePlatform.exportData();
                    // Properties.put returns the previous value, or null when there was none. The
                    // file is rewritten only when the new export differs, and a first entry always
                    // counts as changed.
                    String origin = (String) prop.put(String.valueOf(thirdPlatformId), target);
                    bChanged = !target.equals(origin);
                }
                return bChanged;
            }
        }, null);
    }

    /**
     * Acts only on a platform that is no longer bound, dropping its cached entry. A bound target
     * is left in the file.
     */
    public void removePlatformData(final ThirdPlatform target) {
        if (target == null || target.isBinded()) {
            return;
        }

        updateProperties(new HandleProp() {
            @Override
            public boolean handleProp(Properties prop) {
                // if prop contain 'target', remove it
                boolean bChanged = false;
                if (prop.containsKey(String.valueOf(target.getId()))) {
                    prop.remove(String.valueOf(target.getId()));
                    bChanged = true;
                }
                return bChanged;
            }
        }, null);
    }

    /**
     * Unbinds the authorizable platforms, then empties the current account's file. Returning true
     * always rewrites it, even if it was already empty.
     */
    public void clearAll() {
        ThirdPlatform[] platforms = platformManager.getAuthorizablePlatforms();
        for (ThirdPlatform platform : platforms) {
            if (platform.isBinded()) {
                platform.removeAccount(null, false, false);
            }
        }

        updateProperties(new HandleProp() {
            @Override
            public boolean handleProp(Properties prop) {
                prop.clear();
                return true;
            }
        }, null);
    }

    public void savePlatformData(final ThirdPlatform target) {
        // Only a bound platform has data worth exporting.
        if (target == null || !target.isBinded()) {
            return;
        }

        File file = null;
        // When logged out and the platform id is 1, 6 or 24, the data goes to a file named after
        // that platform's own user id instead of the logged-out default file,
        // authorization_0.prop.
        if (!SessionDbHolder.getSessionDb().isLoggedIn() && (target.getId() == 1 || target.getId() == 6 || target.getId() == 24)) {// save to anonymous
            file = getAuthFile(String.valueOf(target.getUserId()));
        }

        updateProperties(new HandleProp() {
            @Override
            public boolean handleProp(Properties prop) {
                String data = target.exportData();
                return !data.equals(prop.put(String.valueOf(target.getId()), data));
            }
        }, file);
    }

    /**
     * A null file means the current session's default file. Any exception, including a failed
     * load, is logged and swallowed, so callers get no failure signal. Both streams are closed in
     * finally, and close errors are ignored.
     */
    public static void updateProperties(HandleProp proc, File file) {
        Properties pro = new Properties();
        FileInputStream input = null;
        FileOutputStream out = null;
        try {
            if (file == null) {
                file = getDefaultFile();
            }
            input = new FileInputStream(file);
            pro.load(input);
            if (proc.handleProp(pro)) {
                // FileOutputStream truncates the file, so store rewrites the whole set; this
                // happens only after a complete load.
                out = new FileOutputStream(file);
                pro.store(out, "");
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static File getDefaultFile() {
        SessionDBHelper session = SessionDbHolder.getSessionDb();
        // When logged in, stored value 22 (default 0) decides the prefix: 0 selects the uid,
        // anything else the string under 12 (default "0"). When logged out the prefix is 0.
        int loginPlatformId = session.isLoggedIn() ? session.getValueOrDefault(22, 0) : 0;
        // create if not exists
        File file = getAuthFile(String.valueOf(session.isLoggedIn() ? (loginPlatformId == 0 ? session.getUid() : session.getValueOrDefault(12, "0")) : 0));
        return file;
    }

    private static File getAuthFile(String prefix) {
        File dir = new File(AppContext.getContext().getFilesDir(), "LizhiPai/authorization");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // For example, prefix 12345 gives authorization_12345.prop. It is created empty if
        // missing, so the first load simply reads no entries.
        File file = new File(dir, "authorization_" + prefix + ".prop");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.error(e);
            }
        }

        return file;
    }

    /**
     * Stores "true" or "false" under the platform id in the callback file and always rewrites the
     * file.
     */
    public static void saveCallbackFlag(final int thirdPlatformId, final boolean callback) {
        updateProperties(new HandleProp() {
            @Override
            public boolean handleProp(Properties prop) {
                prop.setProperty(String.valueOf(thirdPlatformId), String.valueOf(callback));
                return true;
            }
        }, getCallbackFile());
    }

    /**
     * Reads and deletes the flag in one update. It returns false when the flag is absent, or when
     * updateProperties fails before the callback runs, because the one-element array starts false
     * and carries the value out of the anonymous class.
     */
    public static boolean consumeCallbackFlag(final int thirdPlatformId) {
        final boolean[] value = new boolean[1];
        updateProperties(new HandleProp() {

            @Override
            public boolean handleProp(Properties prop) {
                value[0] = Boolean.parseBoolean(prop.getProperty(String.valueOf(thirdPlatformId), "false"));
                // remove flag
                prop.remove(String.valueOf(thirdPlatformId));
                return true;
            }
        }, getCallbackFile());
        return value[0];
    }

    private static File getCallbackFile() {
        File dir = new File(AppContext.getContext().getFilesDir(), "LizhiPai/authorization");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, "authorization_can_callback.prop");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.error(e);
            }
        }

        return file;
    }

    @Override
    public void onNotify(String fromName, Object params) {
        if ("notifiLoginOk".equals(fromName)) {// 用户登录后，将第三方平台登录信息缓存起来，方便登录后直接使用
            SessionDBHelper session = SessionDbHolder.getSessionDb();
            int loginPlatformId = session.isLoggedIn() ? session.getValueOrDefault(22, 0) : 0;
            // The login platform id lets loadPlatformData keep and save that platform's binding
            // instead of unbinding it.
            loadPlatformData(loginPlatformId);
        } else if ("notifiLogOutOk".equals(fromName)) {// 用户退出登录后，清理前一个用户的第三方登录信息
            clearPlatformAccounts();
        }
    }

    /**
     * Only unbinds platforms; the stored authorization files are not touched.
     */
    private void clearPlatformAccounts() {
        ThirdPlatform[] thirdPlatforms = ThirdPlatformHelper.getPlatformManager().getPlatforms();
        if (null != thirdPlatforms && thirdPlatforms.length > 0) {
            for (ThirdPlatform platform : thirdPlatforms) {
                if (platform.isBinded()) {
                    platform.removeAccount(null, false, false);
                }
            }
        }
    }

    @Override
    public Context getObserverContext() {
        return null;
    }

    /**
     * Return true to have the edited Properties written back to the file.
     */
    public interface HandleProp {
        public boolean handleProp(Properties pro);
    }
}
