/*
 * Database version listener that empties the ad info file in app-private storage on an upgrade
 * from version 67 or lower. After the check, it sets SessionDbHolder's version listener to null,
 * whether or not the file was cleared.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.db;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.VersionListener;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 数据库版本监听
 */

public class AdVersionListener implements VersionListener {


    @Override
    public void onVersion(int curVersion, int newVersion) {

        LogUtils.info("bqta  版本升级 curVersion=" + curVersion + ",  newVersion=" + newVersion);

        /**
         * 从 67 及以下版本升级时清除广告信息文件
         */
        if (curVersion < newVersion && curVersion <= 67) {

            clearAdInfoFile();
        }

        SessionDbHolder.setVersionListener(null);
    }


    /**
     * 清除广告信息文件（写入空内容）
     */
    private void clearAdInfoFile() {

        OutputStream outputStream = null;

        try {

            // MODE_PRIVATE replaces any existing file, so writing zero bytes leaves ad_info.json
            // empty. Any failure is only logged.
            outputStream = AppContext.getContext().openFileOutput("ad_info.json", Context.MODE_PRIVATE);

            outputStream.write("".getBytes());

        } catch (Exception e) {

            LogUtils.error(e);

        } finally {

            // The stream is closed even after a failed write; a close error is logged, not thrown.
            try {

                if (outputStream != null) {

                    outputStream.close();
                }
            } catch (IOException e) {

                LogUtils.error(e);
            }
        }
    }

}
