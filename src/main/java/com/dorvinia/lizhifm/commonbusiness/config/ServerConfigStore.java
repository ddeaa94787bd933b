/*
 * Persists server settings under a "server" folder in the app's files directory. Three public
 * paths are meant for files that hold one int each, read and written by readIntFromFile and
 * writeIntToFile. A separate properties file holds a "host" key through saveHost and loadHost.
 * Errors are logged and absorbed rather than thrown: readIntFromFile falls back to 0 and loadHost
 * to "".
 */
package com.dorvinia.lizhifm.commonbusiness.config;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ServerConfigStore {

    public static final String serverMainPath;
    public static final String serverPushPath;
    public static final String serverPlayerPath;

    private static final String serverConfigPath;

    static {
        // The paths are built once, at class load, from AppContext's context, so that context must
        // exist before this class is first touched.
        serverMainPath = AppContext.getContext().getFilesDir() + "/server/server_main.txt";
        serverPushPath = AppContext.getContext().getFilesDir() + "/server/server_push.txt";
        serverPlayerPath = AppContext.getContext().getFilesDir() + "/server/server_player.txt";

        serverConfigPath = AppContext.getContext().getFilesDir() + "/server/server.cfg";
    }

    /**
     * Reads the first four bytes as a big-endian int. A missing or shorter file is logged and
     * gives 0, which looks the same as a stored 0.
     */
    public static int readIntFromFile(String path) {
        DataInputStream in = null;
        int host = 0;
        try {
            in = new DataInputStream(new FileInputStream(path));
            host = in.readInt();
        } catch (Exception e) {
            LzLogger.error(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LzLogger.error(e);
                }
            }
        }
        return host;
    }

    public static void writeIntToFile(int ip, String path) {
        DataOutputStream out = null;
        try {
            File file = new File(path);
            // Creates the server folder on the first write, so FileOutputStream can open the file.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Opening truncates the file, so after a good write it holds exactly four bytes; for
            // example 0x0A000001 is written as 0A 00 00 01.
            out = new DataOutputStream(new FileOutputStream(path));
            out.writeInt(ip);
        } catch (Exception e) {
            LzLogger.error(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LzLogger.error(e);
                }
            }
        }
    }

    /**
     * save host to file
     */
    @SuppressWarnings("resouce")
    public static boolean saveHost(String host) {
        final String serverConfig = serverConfigPath;
        File file = new File(serverConfig);
        // A failure here is only printed; the FileOutputStream below then decides whether the save
        // fails.
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        OutputStream ops = null;
        try {
            // Opening truncates any earlier content, so the old host is dropped even when the new
            // one is blank.
            ops = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            LogUtils.error(e);
            return false;
        }
        Properties properties = new Properties();
        // A blank or null host stores a properties file with no host key, which loadHost then
        // returns as "".
        if (!StringUtils2.isBlankOrNull(host)) {
            properties.put("host", host);
        }
        try {
            // Properties.store writes a comment line with the time, then host=value with special
            // characters escaped.
            properties.store(ops, null);
        } catch (IOException e) {
            LogUtils.error(e);
            try {
                ops.close();
            } catch (IOException ce) {
                LogUtils.error(ce);
            }
            return false;
        }
        try {
            ops.close();
        } catch (IOException e) {
            LogUtils.error(e);
        }
        // Returns true once store succeeds, even if close then fails.
        return true;
    }

    /***
     * 从配置文件中读取host
     */
    @SuppressWarnings("resource")
    public static String loadHost() {
        String host = "";
        File file = new File(serverConfigPath);
        // No config file yet means no saved host, so "" is returned.
        if (!file.exists()) {
            return host;
        }
        InputStream ips = null;
        try {
            ips = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogUtils.error(e);
            return host;
        }
        Properties properties = new Properties();
        try {
            properties.load(ips);
        } catch (IOException e) {
            LogUtils.error(e);
            try {
                ips.close();
            } catch (IOException ce) {
                LogUtils.error(ce);
            }
            return host;
        }
        try {
            ips.close();
        } catch (IOException e) {
            LogUtils.error(e);
        }
        // A file without a host key, as saveHost writes for a blank host, also gives "".
        if (properties.containsKey("host")) {
            host = properties.getProperty("host");
        }
        return host;
    }


}
