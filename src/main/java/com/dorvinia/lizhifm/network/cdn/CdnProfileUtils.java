/*
 * Keeps the best audio and picture CDN hosts and their full host lists in static memory and in
 * per-process text files, and picks the fastest host from speed-test results. Save methods update
 * memory and then rewrite the file; getters return the in-memory best host or fall back to reading
 * the file, which also refills the matching list. All cache methods are static synchronized, so
 * they share one class-level lock.
 */
package com.dorvinia.lizhifm.network.cdn;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CdnProfileUtils {

    /**
     * Best hosts held in memory; they stay empty until a save call succeeds, after which the
     * getters return them without touching the file.
     */
    private static String cdnHost;
    private static String picCdnHost;
    // 缓存的cdn host文件
    private static String cdnHostFileName;
    // 缓存的图片cdn host文件
    private static String picCdnHostFileName;
    // cdn cache 配置文件存放目录
    private static String cacheDir = AppContext.getContext().getFilesDir() + "/cdn_cfg";
    // 当前进程名
    private static String processName;

    static {
        // Each process gets its own pair of file names; in any process other than main, :push or
        // :player both names stay null, so every save returns early and every getter returns null.
        processName = AppContext.getProcessName();
        LogUtils.debug("CdnProfileUtils mProcessName = %s", processName);
        String packageName = AppContext.getPackageName();
        if (packageName.equals(processName)) {
            cdnHostFileName = "cdn_host_main.cfg";
            picCdnHostFileName = "pic_cdn_host_main.cfg";
        } else if ((packageName + ":push").equals(processName)) {
            cdnHostFileName = "cdn_host_push.cfg";
            picCdnHostFileName = "pic_cdn_host_push.cfg";
        } else if ((packageName + ":player").equals(processName)) {
            cdnHostFileName = "cdn_host_player.cfg";
            picCdnHostFileName = "pic_cdn_host_player.cfg";
        }
    }

    /**
     * The save methods replace the contents of these lists, and the getters refill them from file
     * while the best host is not yet in memory.
     */
    public static List<String> cdnHosts = new ArrayList<String>();
    public static List<String> picCdnHosts = new ArrayList<String>();

    /**
     * 持久化到文件中
     *
     * @param file  存储的文件
     * @param key   首行key，这里是最优的Host
     * @param cdns  其余为cdn列表
     */
    private static synchronized void writeCacheFile(File file, String key, List<String> cdns) {
        // File layout is the key on the first line, then one host per line, which readCacheFile
        // parses back. Creating the PrintWriter truncates earlier content, and if the parent
        // directory cannot be created nothing is written.
        PrintWriter write = null;
        try {
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    return;
                }
            }

            write = new PrintWriter(file);
            write.println(key);

            if (cdns != null && cdns.size() > 0) {
                for (String cdn : cdns) {
                    write.println(cdn);
                }
            }

        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (write != null) {
                write.close();
            }
        }
    }

    /**
     * 保存音频cdn列表
     */
    public static synchronized void saveCdnHosts(String key, List<String> cdns) {
        // An empty key is rejected, so a saved file's first line is never blank; a null or empty
        // cdns still clears the list and writes a key-only file.
        if (StringUtils2.isEmpty(cdnHostFileName) || StringUtils2.isEmpty(key)) {
            return;
        }
        cdnHost = key;
        cdnHosts.clear();
        if (cdns != null && cdns.size() > 0) {
            cdnHosts.addAll(cdns);
        }
        writeCacheFile(new File(cacheDir, cdnHostFileName), key, cdns);
    }

    /**
     * 保存图片cdn列表到文件
     */
    public static synchronized void savePicCdnHosts(String key, List<String> cdns) {
        if (StringUtils2.isEmpty(picCdnHostFileName) || StringUtils2.isEmpty(key)) {
            return;
        }
        picCdnHost = key;

        picCdnHosts.clear();
        if (cdns != null && cdns.size() > 0) {
            picCdnHosts.addAll(cdns);
        }

        writeCacheFile(new File(cacheDir, picCdnHostFileName), key, cdns);
    }

    /**
     * Returns the first line as the best host and replaces cdns with the remaining lines. A
     * missing file returns null and leaves cdns untouched, while an empty file returns null with
     * cdns cleared. The key is not stored in cdnHost, so every getter call re-reads the file until
     * a save sets the field.
     */
    private static synchronized String readCacheFile(File file, List<String> cdns) {
        BufferedReader read = null;
        String key = null;
        try {
            if (!file.exists()) {
                return key;
            }
            read = new BufferedReader(new FileReader(file));
            key = read.readLine();
            cdns.clear();
            String hostLine;
            while ((hostLine = read.readLine()) != null) {
                cdns.add(hostLine);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (read != null) {
                try {
                    read.close();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
            }
        }
        return key;
    }

    /**
     * 获取最优音频cdn
     */
    public static synchronized String getCdnHost() {
        if (!StringUtils2.isEmpty(cdnHost)) {
            return cdnHost;
        }
        if (StringUtils2.isEmpty(cdnHostFileName)) {
            return null;
        }
        return readCacheFile(new File(cacheDir, cdnHostFileName), cdnHosts);
    }

    /**
     * 获取最优图片cdn
     */
    public static synchronized String getPicCdnHost() {
        if (!StringUtils2.isEmpty(picCdnHost)) {
            return picCdnHost;
        }
        if (StringUtils2.isEmpty(picCdnHostFileName)) {
            return null;
        }
        return readCacheFile(new File(cacheDir, picCdnHostFileName), picCdnHosts);
    }

    /**
     * 替换文件的Host
     *
     * @param originalUrl 原始URL
     * @param newHost     最优host
     * @return 最终URL
     */
    public static String replaceHost(String originalUrl, String newHost) {
        if (StringUtils2.isEmpty(originalUrl)) {
            return null;
        }
        if (newHost != null && !newHost.startsWith("http://")) {
            newHost = "http://" + newHost;
        }
        if (newHost != null && !newHost.endsWith("/")) {
            newHost = newHost + "/";
        }

        URI uri = URI.create(originalUrl);

        // 替换host，这里补全http://是为了避免文件名中出现host的情况下把文件名也替换掉
        return originalUrl.replaceFirst("http://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "") + "/",
                newHost);
    }

    /**
     * Check if is ip host such as http://&lt;ip&gt;[:port]/
     *
     * @param host CDN Host
     * @return true if is ip.
     */
    public static boolean isIpHost(String host) {
        return host != null
                && host.matches("http://(\\d{1,3}\\.){3}(\\d{1,3})(:\\d{1,5})?/");
    }

    /**
     * 获取速度最快的Host
     * 1. 先在非ip host中取速度最快的host
     * 2. 若该host速度低于指定速度且存在ip host，则在ip host中取比它更快的速度最快的host
     * 3. 过滤后测速结果为空时返回空字符串
     *
     * @param speedMap     测速结果，cdn host速度表
     * @param speed        指定结果
     * @param filterDomain 过滤的CDN
     * @return 最优的CDN结果
     */
    public static String getSpeedCdn(Map<String, Float> speedMap, float speed, List<String> filterDomain) {
        LogUtils.debug("CdnProfileUtils getSpeedCdn speedMap = %s", speedMap);
        LogUtils.debug("CdnProfileUtils getSpeedCdn ignoreCdns = %s", filterDomain);

        List<String> ipHosts;
        String speedCdn = null;

        // Filtered entries are removed from the caller's own map, so the caller sees them gone
        // after the call.
        if (filterDomain != null && filterDomain.size() > 0) {
            for (String domain : filterDomain) {
                speedMap.remove(domain);
            }
        }
        LogUtils.debug("CdnProfileUtils getSpeedCdn remove ignoreCdns speedMap = %s", speedMap);

        int size = speedMap.size();
        if (size > 0) {
            ipHosts = new ArrayList<String>();
            for (String key : speedMap.keySet()) {
                if (isIpHost(key)) {
                    LogUtils.debug("CdnProfileUtils getSpeedCdn key match ip key = %s", key);
                    ipHosts.add(key);
                } else {
                    // 获取最快CDN
                    if (speedCdn == null) {
                        speedCdn = key;
                    } else {
                        float keyValue = speedMap.get(key);
                        float cdnValue = speedMap.get(speedCdn);
                        LogUtils.debug("CdnProfileUtils getSpeedCdn keySpeed = [%s = %s], cdnSpeed = [%s = %s]",
                                key, keyValue, speedCdn, cdnValue);
                        // Strict comparison keeps the first-seen host on ties, so among equal
                        // speeds the result follows the map's iteration order.
                        if (keyValue > cdnValue) {
                            speedCdn = key;
                        }
                    }
                }
            }
            // With no non-IP host the baseline is 0, so any IP with positive speed can win. If
            // speed is 0 or below, or no IP beats 0, the method returns null rather than an empty
            // string.
            float cdnValue = StringUtils2.isEmpty(speedCdn) ? 0 : speedMap.get(speedCdn);

            // 最优CDN主子域名速度小于指定速度
            if (cdnValue < speed && ipHosts.size() > 0) {
                // 遍历ip中速度大于CDN主Host的IP
                for (String key : ipHosts) {
                    // 每次与当前最优结果的速度比较，无结果时按0计
                    cdnValue = StringUtils2.isEmpty(speedCdn) ? 0 : speedMap.get(speedCdn);
                    float ipSpeed = speedMap.get(key);
                    if (ipSpeed > cdnValue) {
                        speedCdn = key;
                    }
                }
            }

            LogUtils.debug("CdnProfileUtils getSpeedCdn speedCdn = %s, speed = %s",
                    speedCdn, speedMap.get(speedCdn));
        } else {
            speedCdn = "";
        }
        return speedCdn;
    }

    /**
     * Counts keys that isIpHost accepts; an empty map gives 0.
     */
    public static int countIpHosts(HashMap<String, Float> speedMap) {

        int total = 0;
        for (String key : speedMap.keySet()) {
            if (isIpHost(key)) {
                total++;
            }
        }

        return total;
    }

}
