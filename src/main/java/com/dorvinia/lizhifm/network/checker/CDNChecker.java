/*
 * Measures the download speed of candidate audio and photo CDN hosts and passes the fastest to the
 * saved profile, the media player and the downloader. startCheck either measures the hosts already
 * held at once, or registers for op 16 results, looks up the public IP on the IO executor and
 * sends the host-list request from the main thread. end() takes the reply, loads hosts, test URLs
 * and digests into fields, and schedules run() on the IO executor. run() calls checkCdnList once
 * per media type, which times testCdnSpeed for each host into a speed map.
 */
package com.dorvinia.lizhifm.network.checker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.cdn.CdnProfileUtils;
import com.dorvinia.lizhifm.network.report.CdnEventReporter;
import com.dorvinia.lizhifm.network.response.CdnHostListScene;
import com.dorvinia.lizhifm.network.scene.ITReqRespPageScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves both as the op 16 end listener and as the Runnable handed to the IO
 * executor, so the fields filled by end() are the ones run() reads.
 */
public class CDNChecker implements ITNetSceneEnd, Runnable {

    /**
     * Calls arrive in this order: onStartRequestCDNHostList, onRequestCDNHostList for the reply,
     * onChecking once per host, then the two onChecked calls; when run() returns early, neither
     * onChecked is ever called.
     */
    public interface CDNCheckerCallback {
        void onStartRequestCDNHostList();

        void onRequestCDNHostList(int errType, int errCode, NetScene scene, List<String> cdnList);

        void onChecking(int current, int total);

        void onChecked(boolean result);

        void onChecked(boolean photoCheck, boolean voiceCheck);
    }

    /**
     * 是否检测封面
     */
    private boolean photoCheckEnabled = true;
    /**
     * 是否检测音频http域名速度
     */
    private boolean audioCheckEnabled = true;
    /**
     * 声音cdn列表
     */
    private List<String> audioCdns = new ArrayList<String>();
    /**
     * 图片cdn列表
     */
    private List<String> photoCdns = new ArrayList<String>();
    /**
     * 各CDN的速度
     */
    private HashMap<String, Float> audioSpeeds = new HashMap<String, Float>();
    /**
     * Per-host photo speeds in bytes per millisecond, with 0.0 for failed hosts; neither speed map
     * is cleared between runs, so hosts from an earlier run stay and count in checkCdnList.
     */
    private HashMap<String, Float> photoSpeeds = new HashMap<String, Float>();
    private HashMap<String, Float> audioSpeedCache = new HashMap<String, Float>();
    private HashMap<String, Float> photoSpeedCache = new HashMap<String, Float>();

    /**
     * Set by stop() and read only when run() starts, so a check already inside its host loop runs
     * to the end.
     */
    private boolean stopped;

    /**
     * Whether startCheck first asks the server for the host lists (op 16); when false it checks the
     * hosts this checker already holds.
     */
    private boolean requestHostList = true;

    /**
     * Audio test file URL whose host testCdnSpeed swaps for each CDN; a reply with an empty URL
     * keeps the previous one.
     */
    private String testUrl;

    private String photoTestUrl;

    /**
     * Expected hex digest of the audio test file, compared ignoring case; when null, no host gets
     * a measured speed.
     */
    private String testMd5;

    private String photoTestMd5;

    /**
     * Kept so end() can tell its own request apart from other op 16 scenes by identity.
     */
    private ITReqRespPageScene cdnHostScene;

    private CDNCheckerCallback callback;

    public CDNChecker(CDNCheckerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void startCheck() {
        if (!requestHostList) {
            // Skips the server round trip; on a fresh instance both host lists are empty, so run()
            // returns at once.
            ThreadExecutor.IO.execute(this);
            return;
        }
        // Registered before the request is sent so the reply cannot arrive unheard; end() removes
        // it only for the matching scene.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(16, this);
        if (callback != null) {
            callback.onStartRequestCDNHostList();
        }

        LogUtils.debug("CDNChecker getNetIp prepare starting thread to getNetIp.");
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("CDNChecker getNetIp already start thread to getNetIp.");
                // The IP lookup does network I/O, so it runs on the IO executor; the request
                // itself is then posted to the main handler, and a null IP is sent as "".
                final String ip = PlatformHttpUtils.getIpInfo(false, AppConfig.getInstance().myIpUrl).ip;
                ThreadUtils.MainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        requestCdnHostList(ip == null ? "" : ip);
                    }
                });
            }
        });
    }

    private void requestCdnHostList(String ip) {
        cdnHostScene = new ITReqRespPageScene(ip);
        NetworkManager.getInstance().getNetworkClient().send(cdnHostScene);
    }

    /**
     * Test URLs are replaced only when the new value is non-empty, but host lists and digests are
     * always replaced, so a reply with an empty test URL keeps the old URL while the hosts change.
     */
    private void updateCdnTestConfig(String url, List<String> cdns, String md5, String photoUrl,
                                     List<String> photoCdns, String photoTestMd5) {
        if (!TextUtils.isEmpty(url)) {
            testUrl = url;
        }
        audioCdns.clear();
        audioCdns.addAll(cdns);
        testMd5 = md5;
        if (!TextUtils.isEmpty(photoUrl)) {
            this.photoTestUrl = photoUrl;
        }
        this.photoCdns.clear();
        this.photoCdns.addAll(photoCdns);
        this.photoTestMd5 = photoTestMd5;
    }

    /**
     * Affects only a run() that has not yet started.
     */
    public void stop() {
        stopped = true;
    }

    @Override
    public void end(int errType, final int errCode, final String errMsg, NetScene scene) {
        LogUtils.debug(" end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
        if (scene.getCmdId() == 16 && cdnHostScene == scene) {
            NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(16, this);
            LZUserCommonPtlbuf.ResponseCdnHostList resp = ((CdnHostListScene) ((ITReqRespPageScene) scene).request.getResponse()).responseCdnHostList;
            if (callback != null) {
                // When the response is null, the callback gets an empty list instead.
                callback.onRequestCDNHostList(errType, errCode, scene, resp != null ? resp.getCdnsList() : new ArrayList<String>());
            }

            // Only errType 0 or 4 with errCode below 246 go on; any other result is neither
            // reported nor checked.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                if (resp.getRcode() == 0) {
                   // Only the audio host count gates the measurement, so a reply with photo hosts
                   // but no audio hosts starts no check, though it is still reported below.
                   if (resp.getCdnsCount() > 0) {
                        updateCdnTestConfig(resp.getTestUrl(), resp.getCdnsList(), resp.getTestMd5(),
                                resp.getPTestUrl(), resp.getPCdnsList(), resp.getPTestMd5());
                        ThreadExecutor.IO.execute(this);
                    }

                    CdnEventReporter.getInstance().reportCdnListApi("", resp.getCdnsCount(), resp.getPCdnsCount(),
                            NetworkUtils.getNetworkGenerationName());
                } else {
                    // A non-zero rcode is reported with the error message and zero counts.
                    CdnEventReporter.getInstance().reportCdnListApi(errMsg, 0, 0, NetworkUtils.getNetworkGenerationName());
                }
            }
        }
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }

        // Returns without any callback, so a caller waiting for onChecked is not notified.
        if (this.audioCdns.size() <= 0 && this.photoCdns.size() <= 0) {
            return;
        }

        long syncTime = 0;
        boolean localCheck = false;
        boolean voiceResult = false;
        boolean photoResult = false;
        SharedPreferences sp = AppContext.getSharedPreferences(0);
        // Worked example: a last check 5 hours ago gives 18,000,000 ms, below 28,800,000, so the
        // audio step is skipped and voiceResult stays false.
        syncTime = sp.getLong("cdn_check_time", 0);
        // audio hosts are re-checked at most every 8 hours
        if (audioCheckEnabled &&
                System.currentTimeMillis() - syncTime >= 8 * 3600 * 1000) {
            localCheck = true;

            // The total counts both lists, while current restarts at 1 for each list: with 3 audio
            // and 2 photo hosts, progress reads 1/5 to 3/5 and then 1/5 to 2/5.
            voiceResult = checkCdnList("audio", audioCdns, testUrl, audioSpeeds, testMd5
                    , audioCdns.size() + photoCdns.size(), new OnCheckCdnListCallback() {

                        @Override
                        public void onCheckCdnList(String speedCdn, List<String> speedCdns) {
                            // The service-locator targets are updated only when they exist; the
                            // profile is always saved.
                            com.dorvinia.lizhifm.network.cdn.CdnProfileUtils.saveCdnHosts(speedCdn, speedCdns);
                            if (ServiceLocator.VoiceServices.mediaPlayer != null) {
                                ServiceLocator.VoiceServices.mediaPlayer.saveValidCdnHost(speedCdn, speedCdns);
                            }
                            if (ServiceLocator.VoiceServices.voiceDownloadHelper != null) {
                                ServiceLocator.VoiceServices.voiceDownloadHelper.saveValidCdnHostToDownloader(speedCdn, speedCdns);
                            }
                        }
                    });

            // The timestamp is written whatever the audio result, so a failed check also waits 8
            // hours; the broadcast carries the same time.
            long currentTime = System.currentTimeMillis();
            AppContext.getSharedPreferences(0).edit()
                    .putLong("cdn_check_time", currentTime)
                    .commit();

            Intent cdnIntent = new Intent("LIZHI_ACTION_OF_CDN_SPEED_HELPER");
            cdnIntent.putExtra("cdn_check_time", currentTime);
            AppContext.getContext().sendBroadcast(cdnIntent);
        }

        // Unlike the audio step, the photo check has no time gate and runs on every call while
        // enabled.
        if (photoCheckEnabled) {
            photoResult = checkCdnList("photo", photoCdns, photoTestUrl, photoSpeeds, photoTestMd5
                    , audioCdns.size() + photoCdns.size(), new OnCheckCdnListCallback() {

                        @Override
                        public void onCheckCdnList(String speedCdn, List<String> speedCdns) {
                            com.dorvinia.lizhifm.network.cdn.CdnProfileUtils.savePicCdnHosts(speedCdn, speedCdns);
                            if (ServiceLocator.VoiceServices.mediaPlayer != null) {
                                ServiceLocator.VoiceServices.mediaPlayer.savePValidCdnHost(speedCdn, speedCdns);
                            }
                            if (ServiceLocator.VoiceServices.voiceDownloadHelper != null) {
                                ServiceLocator.VoiceServices.voiceDownloadHelper.savePValidCdnHostToDownloader(speedCdn, speedCdns);
                            }

                            for (int i = 0; i < speedCdns.size(); i++) {
                                LogUtils.debug("CDNChecker Image Speed Test speedCdns  cdn%s:  %s", i + 1, speedCdns.get(i));
                            }
                        }
                    });
        }

        boolean result = false;
        if (localCheck) {
            result |= voiceResult;
        }

        result |= photoResult;

        if (callback != null) {
            // This overload is called directly on the IO thread, while the single-flag one is
            // posted to the main handler.
            callback.onChecked(photoResult, voiceResult);
            final boolean finalResult = result;
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onChecked(finalResult);
                }
            });
        }
    }

    interface OnCheckCdnListCallback {
        void onCheckCdnList(String speedCdn, List<String> speedCdns);
    }

    /**
     * Tests the hosts one after another on the calling thread, each bounded by testCdnSpeed's
     * timeouts, then picks and publishes the fastest.
     */
    private boolean checkCdnList(final String type, List<String> urls, final String testUrl, final HashMap<String, Float> speed,
                                 String testMd5, final int total, OnCheckCdnListCallback callback) {
        boolean result = false;
        for (int i = 0; i < urls.size(); i++) {
            final int current = i + 1;
            final String domain = urls.get(i);

            if (this.callback != null) {
                // Progress is posted before each host's test, so the UI shows the host being
                // measured.
                ThreadUtils.MainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        CDNChecker.this.callback.onChecking(current, total);
                    }
                });
            }

            testCdnSpeed(type, domain, testUrl, speed, testMd5);
        }

        // testCdnSpeed stores an entry for every tested host, 0.0 on failure, so this is true
        // whenever the list had a host or the map already held entries.
        if (speed.size() > 0) {
            result = true;
        }

        String speedCdn = com.dorvinia.lizhifm.network.cdn.CdnProfileUtils.getSpeedCdn(speed, 40.0F, null);
        int numberCount = CdnProfileUtils.countIpHosts(speed);
        // When CdnProfileUtils picks no host, nothing is reported or handed to the callback.
        if (!TextUtils.isEmpty(speedCdn)) {
            Float speedCdnValue = speed.get(speedCdn);
            CdnEventReporter.getInstance().reportListTest(type, speedCdn,
                    speedCdnValue, numberCount, speed.size() - numberCount,
                    NetworkUtils.getNetworkGenerationName());
            List<String> speedCdns = new ArrayList<String>();
            for (String key : speed.keySet()) {
                // Entries read like "host---->204.8", in HashMap key order.
                speedCdns.add(key + "---->" + String.valueOf(speed.get(key)));
            }
            if (callback != null) {
                callback.onCheckCdnList(speedCdn, speedCdns);
            }
        }
        return result;
    }

    private void testCdnSpeed(final String type, final String domain, String testUrl,
                              final HashMap<String, Float> speed, String testMd5) {
        // An empty domain leaves the test URL unchanged.
        String localtestUrl = !TextUtils.isEmpty(domain) ? com.dorvinia.lizhifm.network.cdn.CdnProfileUtils.replaceHost(testUrl, domain)
                : testUrl;
        String testLocalUrl = HttpRedirectUtils.applyUrlRedirects(localtestUrl);
        // Single-element arrays let the anonymous listener write values the enclosing method
        // declared.
        final int[] size = new int[]{0};
        final long start;

        try {
            final MessageDigest digester = MessageDigest.getInstance("");
            // The clock starts before the connection opens, so the elapsed time includes
            // connection setup and any redirects.
            start = System.currentTimeMillis();
            final HttpURLConnection[] conn = new HttpURLConnection[1];
            LogUtils.debug("CDNChecker check url = %s", testLocalUrl);
            PlatformHttpUtils.openUrlConnectionWithTimeouts(testLocalUrl, PlatformHttpUtils.getUserAgent(""), null, 10000, 10000,
                    new PlatformHttpUtils.OnUrlConnectionOpenListener() {

                        @Override
                        public void onUrlConnnectionOpen(HttpURLConnection connection) throws Exception {
                            conn[0] = connection;
                            followRedirects(conn, null);

                            // Only 200 or 206 are measured; any other status leaves no speed here,
                            // and 0.0 is filled in below.
                            if (null == conn[0]
                                    || !(conn[0].getResponseCode() == HttpURLConnection.HTTP_OK || conn[0]
                                    .getResponseCode() == HttpURLConnection.HTTP_PARTIAL)) {
                                return;
                            }

                            LogUtils.debug("CDNChecker check content length = %s", connection.getContentLength());
                            byte[] buffer = new byte[4096];
                            DataInputStream is = new DataInputStream(connection.getInputStream());
                            int count = 0;
                            while ((count = is.read(buffer, 0, buffer.length)) > 0) {
                                size[0] += count;
                                digester.update(buffer, 0, count);
                            }

                            long end = System.currentTimeMillis();
                            if (null != testMd5
                                    && testMd5.equalsIgnoreCase(DigestUtils.toHex(digester.digest()))) {
                                // Recorded only when the digest of the bytes read matches; e.g.
                                // 409600 bytes in 2000 ms gives 204.8 bytes per ms.
                                speed.put(domain, size[0] * 1.0f / (end - start));
                                try {
                                    Long timeDiff = end - start;
                                    Float speedCdnValue = size[0] * 1.0f / (end - start);
                                    CdnEventReporter.getInstance().reportSpeedTest(
                                            domain,
                                            type,
                                            testLocalUrl,
                                            speedCdnValue,
                                            size[0],
                                            timeDiff.intValue(),
                                            "",
                                            NetworkUtils.getNetworkGenerationName());
                                    LzLogger.log("", domain);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });

        } catch (Exception e) {
            // A failed attempt is reported with zero speed, size and time, plus the exception
            // message.
            CdnEventReporter.getInstance().reportSpeedTest(
                    domain,
                    type,
                    testLocalUrl,
                    0.0f,
                    0,
                    0,
                    e.getMessage(),
                    NetworkUtils.getNetworkGenerationName());
            LogUtils.error(e);
        }

        // Makes sure every tested host has an entry without overwriting a measured speed.
        if (!speed.containsKey(domain)) {
            speed.put(domain, 0.0f);
        }
    }

    /**
     * On a 3xx response with a location header, opens that URL, stores it in conn[0] and recurses
     * until the status is not 3xx or no location is given; exceptions are logged rather than
     * thrown, so the caller checks conn[0]'s status itself.
     */
    private void followRedirects(final HttpURLConnection[] conn, final Map<String, String> headers)
            throws Exception {
        try {
            HttpURLConnection connValue = conn[0];
            int rc = connValue.getResponseCode();
            if (rc >= 300 && rc < 400) {
                String location = connValue.getHeaderField("location");
                if (null != location) {
                    PlatformHttpUtils.openUrlConnection(location, PlatformHttpUtils.getUserAgent(""), headers,
                            new PlatformHttpUtils.OnUrlConnectionOpenListener() {

                                @Override
                                public void onUrlConnnectionOpen(HttpURLConnection urlConnection)
                                        throws Exception {
                                    conn[0] = urlConnection;
                                    followRedirects(conn, headers);
                                }
                            });
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Read by startCheck, so it must be set before that call.
     */
    public void setRequestHostList(boolean requestHostList) {
        this.requestHostList = requestHostList;
    }

    public void setAudioCheckEnabled(boolean enabled) {
        audioCheckEnabled = enabled;
    }

    public void setPhotoCheckEnabled(boolean enabled) {
        photoCheckEnabled = enabled;
    }

}
