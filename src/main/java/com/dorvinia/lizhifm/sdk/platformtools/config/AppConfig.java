/*
 * Holds the process-wide remote configuration as a lazily created singleton whose values come from
 * one SharedPreferences file per process. Each save method commits one value to that file and then
 * calls reloadConfig. reloadConfig reads the scalar id, time stamp and flag at once, then parses
 * the stored extended JSON on a computation thread into public fields, lists and the JSBridge rule
 * map. Callers read those fields directly or through the bit and enable helpers, the page-id
 * replacement table and checkUrlAllowed, which matches a bridge call name and URL against the
 * parsed rules. JSON-derived values therefore change asynchronously, some time after a save has
 * returned.
 */
package com.dorvinia.lizhifm.sdk.platformtools.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.AppConfigPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.jsbridge.UrlChecker;
import com.dorvinia.lizhifm.sdk.platformtools.http.UrlReplace;
import com.dorvinia.lizhifm.sdk.platformtools.utils.PrefsUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class AppConfig {
    /**
     * Evaluated once when the class loads, so the application context from AppContext must already
     * be available by then; the value is the app's private files directory followed by "/app.cfg".
     */
    public static final String configFilePath = AppContext.getContext().getFilesDir()
            + "/app.cfg";
    /**
     * Assigned once in the constructor. Every save method writes here and reloadConfig reads from
     * here, so all persisted values live in this per-process file.
     */
    private SharedPreferences prefs;
    /**
     * Only checkUrlAllowed reads this. Its early "allow" return happens when ThreadUtils.isDebug
     * is true and this flag is false, so with the default of true the rule checks always run.
     */
    public static boolean bypassUrlCheck = true;
    private List<String> appdnsUrls; //appdns http列表
    public static long pollIntervalSec = 3L;

    /**
     * Loaded from the "config_id" key on each reload, 0 when the key has never been saved.
     */
    public long configId;
    /**
     * Loaded from the "time_stamp" key on each reload, 0 when absent.
     */
    public int timeStamp;

    //具体含义请参照协议的flag字段
    public long flag = 512L;

    //具体含义请参照协议的exFlag字段
    public long exFlag;

    /**
     * Filled by applyConfigJson from the "authentication.ver.1" array, where the keys "0", "1" and
     * "2" set authLevel0, authLevel1 and authLevel2; a field keeps its old value when its key is
     * absent.
     */
    private int authLevel0;
    private int authLevel1;
    private int authLevel2;
    private int authLevel3;

    /**
     * Overwritten by the top-level "imageSizeSection" integer of the extended JSON; 40 stays in
     * effect until such a value arrives.
     */
    public int imageSizeSection = 40;

    /**
     * Per-network values read from "webp.minWidth" under the keys "2G", "3G", "4G" and "wifi".
     * Each key is optional, so a JSON naming only "wifi" changes just webpMinWidthWifi and leaves
     * the other three at their current values.
     */
    public int webpMinWidth2G = 160;
    public int webpMinWidth3G = 640;
    public int webpMinWidth4G = 640;
    public int webpMinWidthWifi = 640;

    /**
     * Set from the top-level "myIpUrl" string; stays null until a JSON containing that key has
     * been parsed.
     */
    public String myIpUrl;

    /**
     * Set from "authentication.checkPoint". Unlike most fields it falls back to 0 whenever that
     * key or the whole authentication object is missing, which turns both hasCheckPoint helpers
     * false again.
     */
    public long checkPoint;

    /**
     * Maps a JSBridge call name to its rule. parseJsBridge clears and refills it, and the
     * concurrent map lets checkUrlAllowed read it while a parse runs on the computation thread.
     * When the map is empty, checkUrlAllowed parses the stored or built-in bridge config again.
     */
    public Map<String, UrlRule> urlRules = new ConcurrentHashMap<>();

    /**
     * Enable switches for optional components, each read as an int from an "enable" key somewhere
     * under the thirdParty section. The is...Enabled helpers treat only the exact value 1 as on,
     * so 0, 2 or -1 all count as off. A switch whose key never appears keeps its default of 1.
     */
    public int eguanEnable = 1;
    public int bugsnagEnable = 1;
    public int admasterEnable = 1;
    public int talkingDataEnable = 1;
    public int tingyunEnable = 1;
    public int cobubEnable = 1;
    public int umengEnable = 1;
    public int irmonitorEnable = 1;
    public int netWatchDogEnable = 1;
    public int rdsEnable = 1;
    /**
     * Read from "thirdParty.analysis.rds" together with the rds enable switch: maxCacheSize, host
     * and enableDiagnosis are each optional and are only overwritten when present.
     */
    public long rdsMaxCacheSize = 0L;
    public String rdsHost = "";
    public int rdsEnableDiagnosis = 0;//是否启动网络诊断功能
    public int rongCloudEnable = 1;
    public int x5Enable = 1;
    public int xiaomiEnable = 1;
    public int huaweiEnable = 1;
    public int bqmmEnable = 1;
    public int iFlyEnable = 1;
    public int werewolfEnable = 1;
    /**
     * Set from the top-level "barrageTimeArea" long; 3000 stays in effect until overwritten.
     */
    public long barrageTimeArea = 3000L;//弹幕时间区
    /******负责JSBridge逻辑 start*******/
    private UrlRule globalRule = null;
    /**
     * The raw "JSBridge" object from the extended JSON. While no such object has been parsed,
     * checkUrlAllowed fills it with a built-in default on first use.
     */
    private JSONObject jsBridgeConfig;
    /******负责JSBridge逻辑 End*******/

    /******负责url替换规则逻辑 start*******/
    private volatile List<UrlReplace> urlReplaces = new LinkedList<UrlReplace>();
    /******负责url替换规则逻辑 End*******/
    /******负责pageId替换规则逻辑 begin*****/
    private PageIdReplace[] replacePageIds = {new PageIdReplace(3011, 3012)};//老版本的pageId替换为新版本的pageId
    /******负责pageId替换规则逻辑 end*****/
    public int defaultHomeTabIndex = 4; // 首页默认进入Tab index
    /**
     * Launch-thread switches read from the "launchInMainThread" keys of the same thirdParty
     * entries as the enable switches; so, jni and emoji come from "thirdParty.local" and admaster
     * from "thirdParty.ad". Missing keys keep these defaults, which differ from component to
     * component.
     */
    public int eguanLaunchInMainThread = 1;
    public int bugsnagLaunchInMainThread = 1;
    public int rdsLaunchInMainThread = 0;
    public int tingyunLaunchInMainThread = 1;
    public int umengLaunchInMainThread = 0;
    public int cobubLaunchInMainThread = 1;
    public int irmonitorLaunchInMainThread = 0;
    public int x5LaunchInMainThread = 0;
    public int rongCloudLaunchInMainThread = 0;
    public int talkingDataLaunchInMainThread = 0;
    public int bqmmLaunchInMainThread = 0;
    public int admasterLaunchInMainThread = 1;
    public int soLaunchInMainThread = 1;
    public int jniLaunchInMainThread = 0;
    public int emojiLaunchInMainThread = 0;
    /**
     * Extension values keyed by int. The AppConfigParamResolver fills them at the end of each
     * parse, and getExtra reads them back.
     */
    public SparseArray<Object> extras = new SparseArray();
    /**
     * Optional hook. When set, it receives the whole parsed JSON and extras after all built-in
     * sections have been handled.
     */
    private AppConfigParamResolver paramResolver;//扩展app_config的参数
    private IConfigParseComplete parseListener;
    /**
     * Moves from 0 to 1 only once per instance. As a result, the parse listener is called after
     * the first finished parse and never for later reloads.
     */
    private AtomicInteger parseDoneFlag = new AtomicInteger();
    /**
     * Taken from "webView.appScheme.android"; stays null until that path appears in the JSON.
     */
    public String webViewAppScheme;

    @NBSInstrumented
    public static class PageIdReplace {
        public int oldId;
        public int newId;

        public PageIdReplace(int oldId, int newId) {
            this.oldId = oldId;
            this.newId = newId;
        }

        /**
         * Reads both ids with getInt, so a missing "oldId" or "newId" throws JSONException;
         * parseReplacePageIds catches that for each element separately.
         */
        public static PageIdReplace fromJson(JSONObject jsonObject) throws JSONException {
            PageIdReplace result = new PageIdReplace(jsonObject.getInt("oldId"), jsonObject.getInt("newId"));
            return result;
        }

        /**
         * Writes the same {"oldId","newId"} shape that fromJson reads. A put failure is logged,
         * and whatever was added before it is returned.
         */
        @Override
        public String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("oldId", oldId);
                jsonObject.put("newId", newId);
            } catch (JSONException e) {
                LogUtils.error(e);
            }
            return jsonObject.toString();
        }
    }

    //log custom attribute
    public String logLevel = "I";//默认打印级别
    /**
     * Logging settings overwritten from "thirdParty.component.logz", whose keys are level, save,
     * upload, fileSize, fileNum, third and crashUpload. Each key is optional; logFileSize starts
     * at 2 * 1024 = 2048.
     */
    public int logSave = 1;//默认写入文件
    public int logUpload = 1;
    public int logFileSize = 2 * 1024;
    public int logFileNum = 10;//默认保存10个日志文件
    public int logThird = 1;
    public int logCrashUpload = 0;

    /**
     * The listener is only stored here. The subscriber in reloadConfig calls it once, after the
     * first parse, so a listener set after that first parse has finished is never called.
     */
    public void setParseListener(IConfigParseComplete parseListener) {
        this.parseListener = parseListener;
    }

    public int getAuthLevel1() {
        return authLevel1;
    }

    public int getAuthLevel2() {
        return authLevel2;
    }

    public int getAuthLevel3() {
        return authLevel3;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public int getLogSave() {
        return logSave;
    }

    public int getLogUpload() {
        return logUpload;
    }

    public int getLogFileSize() {
        return logFileSize;
    }

    public int getLogFileNum() {
        return logFileNum;
    }

    public int getLogThird() {
        return logThird;
    }

    public int getLogCrashUpload() {
        return logCrashUpload;
    }

    public void setParamResolver(AppConfigParamResolver paramResolver) {
        this.paramResolver = paramResolver;
    }

    /**
     * Returns the stored object under the caller's type. Because the cast is unchecked, a wrong
     * type surfaces as ClassCastException where the result is assigned, not inside this method. A
     * key with no entry gives null.
     */
    public <T> T getExtra(int key) {
        try {
            Object obj = extras.get(key);
            return obj == null ? null : (T) obj;
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return null;
    }

    private static boolean debuggable = AppConfigPrefs.isDebuggable();

    private static AppConfig instance;
    /**
     * Synchronized lazy creation. The first caller runs the constructor, which opens the prefs
     * file and starts the first reload; every later caller gets the same object.
     */
    public static final synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private AppConfig() {
        String processName = AppContext.getProcessName();
        // The main process, and any process other than ":push", ":tp" and ":player", uses prefix +
        // "_AppConfig" unchanged. Those three processes get their own file, with every "."
        // replaced by "_". For example, with a prefix "a.b" the ":push" process uses
        // "a_b_push_AppConfig", while the main process uses "a.b_AppConfig".
        String SPName = AppContext.getPrefsPrefix()+"_AppConfig";
        try {
            // 不同进程使用各自的配置文件
            if ((AppContext.getPackageName() + ":push").equals(processName))
            {
                SPName=AppContext.getPrefsPrefix()+"_push_AppConfig";
                SPName=SPName.replace(".","_");
            } else if ((AppContext.getPackageName() + ":tp").equals(processName)) {
                SPName=AppContext.getPrefsPrefix()+"_tp_AppConfig";
                SPName=SPName.replace(".","_");
            } else if ((AppContext.getPackageName() + ":player").equals(processName)) {
                SPName=AppContext.getPrefsPrefix()+"_player_AppConfig";
                SPName=SPName.replace(".","_");
            }
        } catch (Exception e) {
            // If reading the package or process name throws, the error is logged and the default
            // main-process name is kept.
            LogUtils.error(e);
        }

        LogUtils.debug("spname=%s", SPName);

        this.prefs = PrefsUtil.getSharedPreferences(SPName,
                Context.MODE_PRIVATE);
        // Loads the stored values immediately, so configId, timeStamp and flag are set before
        // getInstance returns. The JSON-derived fields still arrive later, from the computation
        // thread.
        reloadConfig();
    }

    /**
     * Each save uses commit, which writes synchronously, so the following reloadConfig sees the
     * new value. configId, timeStamp and flag are current on return; JSON-derived fields are not
     * yet.
     */
    public void saveConfigId(long configId) {
        LogUtils.debug("method:saveAndEffectConfigId configId=%d", configId);
        prefs.edit().putLong("config_id", configId).commit();
        reloadConfig();
    }

    public void saveTimeStamp(int timeStamp) {
        LogUtils.debug("method:saveAndEffectTimeStamp timeStamp=%d", timeStamp);
        prefs.edit().putInt("time_stamp", timeStamp).commit();
        reloadConfig();
    }

    public void saveFlag(long flag) {
        LogUtils.debug("method:saveAndEffectFlag flag=%d", flag);
        prefs.edit().putLong("flag", flag).commit();
        reloadConfig();
    }

    /**
     * A null or empty argument is stored as "". reloadConfig treats that as no JSON: the parse
     * step changes nothing, and earlier values stay in place.
     */
    public void saveExtendJson(String extendJson) {
        LogUtils.debug("method:saveAndEffectExtendJson extendJson=%s", extendJson);
        prefs.edit().putString("extend_json", StringUtils2.isEmpty(extendJson) ? "" : extendJson).commit();
        reloadConfig();
    }

    /**
     * Synchronized so that concurrent saves do not interleave the scalar reads. The flag default
     * 0x200 equals the field's initial 512, so hasFlag0x200 is true until a stored flag says
     * otherwise.
     */
    @SuppressLint("CheckResult")
    public synchronized void reloadConfig() {
        configId = prefs.getLong("config_id", 0L);
        timeStamp = prefs.getInt("time_stamp", 0);
        flag = prefs.getLong("flag", 0x200L);

        // The emitted string only triggers the work; effect re-reads "extend_json" from prefs
        // itself. Subscription happens on the main thread and the map step runs on the computation
        // scheduler. applyConfigJson therefore writes fields one at a time off the main thread,
        // not as a single snapshot.
        Observable.just("extend_json")
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return effect((String) o);
                    }
                    public Boolean effect(String extendJson) throws Exception {
                        extendJson=prefs.getString("extend_json", "");
                        LogUtils.debug("method:effectFromLocal extendJson=%s", extendJson);
                        return applyConfigJson(extendJson);

                    }
                })
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((Boolean) o);
                    }
                    public void handleResult(Boolean isSuccess) throws Exception {
                        // Runs after every reload, but only the first completion flips the flag,
                        // so the listener fires once. The Boolean result is not checked, so even a
                        // false result for unparseable JSON triggers it.
                        if (parseDoneFlag.compareAndSet(0, 1)) {
                            parseListener.onAppConfigParse();
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }
                    // Errors from the map step end here and are dropped. A reload that throws
                    // leaves the remaining fields as they were and does not reach the listener.
                    public void handleError(Throwable error) throws Exception {
                        // nonthing to do
                    }
                });
    }

    /**
     * Returns true for blank input without touching any field, false only when the text is not a
     * JSON object, and true otherwise. Every section sits in its own try, so a malformed section
     * is logged and skipped while later sections still apply. Absent keys leave previous values in
     * place, except checkPoint and appdnsUrls, which are reset.
     */
    private boolean applyConfigJson(String extendJson) {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = null;

        if (!StringUtils2.isBlankOrNull(extendJson)) {
            try {
                // The instrumentation helper builds the JSONObject. A parse failure is logged,
                // leaves jsonObject null and leads to the false return below.
                jsonObject = NBSJSONObjectInstrumentation.init(extendJson);
            } catch (JSONException e) {
                LogUtils.error(e);
            }

            if (jsonObject == null) {
                return false;
            }

            try {
                if (jsonObject.has("imageSizeSection")) {
                    imageSizeSection = jsonObject.getInt("imageSizeSection");
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }

            try {
                if (jsonObject.has("replacePageIds")) {
                    // Only a non-empty array replaces the table; an empty array keeps the current
                    // mappings.
                    JSONArray replacePageIdsJson = jsonObject.getJSONArray("replacePageIds");
                    parseReplacePageIds(replacePageIdsJson);
                }

            } catch (Exception e) {
                LogUtils.error(e);
            }


            try {
                // exFlag is assigned only here, so it stays 0 until a JSON with "exFlag" has been
                // parsed; hasExFlagBit2 reads bit 0x02 of it.
                if (jsonObject.has("exFlag")) {
                    exFlag = jsonObject.getLong("exFlag");
                }

            } catch (Exception e) {
                LogUtils.error(e);
            }

            try {
                if (jsonObject.has("barrageTimeArea")) {
                    barrageTimeArea = jsonObject.getLong("barrageTimeArea");
                }

            } catch (Exception e) {
                LogUtils.error(e);
            }

            try {
                if (jsonObject.has("webp")) {
                    JSONObject webpJson = jsonObject.getJSONObject("webp");
                    if (webpJson.has("minWidth")) {
                        JSONObject minWidthJson = webpJson.getJSONObject("minWidth");
                        if (minWidthJson.has("2G")) {
                            webpMinWidth2G = minWidthJson.getInt("2G");
                        }

                        if (minWidthJson.has("3G")) {
                            webpMinWidth3G = minWidthJson.getInt("3G");
                        }

                        if (minWidthJson.has("4G")) {
                            webpMinWidth4G = minWidthJson.getInt("4G");
                        }

                        if (minWidthJson.has("wifi")) {
                            webpMinWidthWifi = minWidthJson.getInt("wifi");
                        }
                    }
                }

            } catch (Exception e) {
                LogUtils.error(e);
            }

            try {
                if (jsonObject.has("myIpUrl")) {
                    myIpUrl = jsonObject.getString("myIpUrl");
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }

            try {
                if (jsonObject.has("authentication")) {
                    LogUtils.error("authentication=="+jsonObject.toString());
                    JSONObject authenticationJsonObject = jsonObject
                            .getJSONObject("authentication");
                    if (authenticationJsonObject.has("ver")) {
                        JSONObject verJsonObject = authenticationJsonObject
                                .getJSONObject("ver");
                        if (verJsonObject.has("1")) {
                            JSONArray versionJsonArray = verJsonObject
                                    .getJSONArray("1");
                            if (versionJsonArray != null
                                    && versionJsonArray.length() > 0) {
                                // Every element of the array is checked for the keys "0", "1" and
                                // "2", so when several elements carry the same key, the last one
                                // wins. Example: [{"0":1},{"0":2,"1":3}] leaves authLevel0 = 2 and
                                // authLevel1 = 3, with authLevel2 unchanged.
                                for (int i = 0; i < versionJsonArray.length(); i++) {
                                    if(versionJsonArray.getJSONObject(i)!=null&&versionJsonArray.getJSONObject(i).has("0")){
                                        authLevel0 = versionJsonArray.getJSONObject(i).getInt("0");
                                        LogUtils.error("mAuthConfigLevel_0=="+authLevel0);
                                    }
                                    if(versionJsonArray.getJSONObject(i)!=null&&versionJsonArray.getJSONObject(i).has("1")){
                                        authLevel1 = versionJsonArray.getJSONObject(i).getInt("1");
                                        LogUtils.error("mAuthConfigLevel_1=="+authLevel1);
                                    }
                                    if(versionJsonArray.getJSONObject(i)!=null&&versionJsonArray.getJSONObject(i).has("2")){
                                        authLevel2 = versionJsonArray.getJSONObject(i).getInt("2");
                                        LogUtils.error("mAuthConfigLevel_2=="+authLevel2);
                                    }

                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }

            try {
                // Reads the authentication object a second time so that checkPoint can be reset
                // when either the object or its checkPoint key is missing. For example, a JSON
                // with no "authentication" sets checkPoint to 0.
                boolean hasCheckPoint = false;
                if (jsonObject.has("authentication")) {
                    JSONObject authenticationJsonObject = jsonObject
                            .getJSONObject("authentication");
                    if (authenticationJsonObject.has("checkPoint")){
                        checkPoint = authenticationJsonObject.getLong("checkPoint");
                        hasCheckPoint = true;
                    }
                }

                if (!hasCheckPoint) {
                    checkPoint = 0;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }

            try {
                // The thirdParty block uses nested tries. One try covers ad, local and analysis
                // together, while separate tries cover the push entries, component and game, so a
                // bad value stops only the rest of its own group. Inside analysis, netWatchDog and
                // rds have tries of their own. A failure in any earlier analysis entry skips the
                // entries after it in that group.
                if (jsonObject.has("thirdParty")) {
                    JSONObject thirdPartyJsonObject = jsonObject
                            .getJSONObject("thirdParty");

                    try {
                        if (thirdPartyJsonObject.has("ad")) {
                            JSONObject thirdPartyAdJsonObject = thirdPartyJsonObject
                                    .getJSONObject("ad");
                            if (thirdPartyAdJsonObject.has("admaster")) {
                                JSONObject thirdPartyAdAdmasterJsonObject = thirdPartyAdJsonObject
                                        .getJSONObject("admaster");
                                if (thirdPartyAdAdmasterJsonObject
                                        .has("launchInMainThread")) {
                                    admasterLaunchInMainThread = thirdPartyAdAdmasterJsonObject
                                            .getInt("launchInMainThread");
                                }
                                if (thirdPartyAdAdmasterJsonObject
                                        .has("enable")) {
                                    admasterEnable = thirdPartyAdAdmasterJsonObject
                                            .getInt("enable");
                                }
                            }
                        }

                        if (thirdPartyJsonObject.has("local")) {
                            JSONObject thirdPartyLocalJsonObject = thirdPartyJsonObject
                                    .getJSONObject("local");
                            if (thirdPartyLocalJsonObject.has("so")) {
                                JSONObject soJsonObject = thirdPartyLocalJsonObject
                                        .getJSONObject("so");
                                if (soJsonObject.has("launchInMainThread")) {
                                    soLaunchInMainThread = soJsonObject
                                            .getInt("launchInMainThread");
                                }
                            }
                            if (thirdPartyLocalJsonObject.has("jni")) {
                                JSONObject jniJsonObject = thirdPartyLocalJsonObject
                                        .getJSONObject("jni");
                                if (jniJsonObject.has("launchInMainThread")) {
                                    jniLaunchInMainThread = jniJsonObject
                                            .getInt("launchInMainThread");
                                }
                            }
                            if (thirdPartyLocalJsonObject.has("emoji")) {
                                JSONObject emojiJsonObject = thirdPartyLocalJsonObject
                                        .getJSONObject("emoji");
                                if (emojiJsonObject.has("launchInMainThread")) {
                                    emojiLaunchInMainThread = emojiJsonObject
                                            .getInt("launchInMainThread");
                                }
                            }
                        }

                        if (thirdPartyJsonObject.has("analysis")) {
                            JSONObject thirdPartyAnalysisJsonObject = thirdPartyJsonObject.getJSONObject("analysis");
                            try {
                                if (thirdPartyAnalysisJsonObject.has("eguan")) {
                                    JSONObject thirdPartyAnalysisEguanJsonObject = thirdPartyAnalysisJsonObject.getJSONObject("eguan");
                                    if (thirdPartyAnalysisEguanJsonObject.has("enable")) {
                                        eguanEnable = thirdPartyAnalysisEguanJsonObject.getInt("enable");
                                    }
                                    if (thirdPartyAnalysisEguanJsonObject.has("launchInMainThread")) {
                                        eguanLaunchInMainThread = thirdPartyAnalysisEguanJsonObject.getInt("launchInMainThread");
                                    }
                                }

                                if (thirdPartyAnalysisJsonObject.has("bugsnag")) {
                                    JSONObject thirdPartyAnalysisBugsnagJsonObject = thirdPartyAnalysisJsonObject.getJSONObject("bugsnag");
                                    if (thirdPartyAnalysisBugsnagJsonObject.has("enable")) {
                                        bugsnagEnable = thirdPartyAnalysisBugsnagJsonObject.getInt("enable");
                                    }
                                    if (thirdPartyAnalysisBugsnagJsonObject.has("launchInMainThread")) {
                                        bugsnagLaunchInMainThread = thirdPartyAnalysisBugsnagJsonObject.getInt("launchInMainThread");
                                    }
                                }
                                if (thirdPartyAnalysisJsonObject.has("talkingData")) {
                                    JSONObject talkingDataJsonObject = thirdPartyAnalysisJsonObject.getJSONObject("talkingData");
                                    if (talkingDataJsonObject.has("launchInMainThread")) {
                                        talkingDataLaunchInMainThread = talkingDataJsonObject.getInt("launchInMainThread");
                                    }
                                    if (talkingDataJsonObject.has("enable")) {
                                        talkingDataEnable = talkingDataJsonObject.getInt("enable");
                                    }
                                }

                                if (thirdPartyAnalysisJsonObject.has("tingyun")) {
                                    JSONObject NBSAgentJsonObject = thirdPartyAnalysisJsonObject.getJSONObject("tingyun");

                                    if (NBSAgentJsonObject.has("launchInMainThread")) {
                                        tingyunLaunchInMainThread = NBSAgentJsonObject.getInt("launchInMainThread");
                                    }
                                    if (NBSAgentJsonObject.has("enable")) {
                                        tingyunEnable = NBSAgentJsonObject.getInt("enable");
                                    }
                                }

                                if (thirdPartyAnalysisJsonObject.has("umeng")) {
                                    JSONObject umengJsonObject = thirdPartyAnalysisJsonObject.getJSONObject("umeng");

                                    if (umengJsonObject.has("launchInMainThread")) {
                                        umengLaunchInMainThread = umengJsonObject.getInt("launchInMainThread");
                                    }

                                    if (umengJsonObject.has("enable")) {
                                        umengEnable = umengJsonObject.getInt("enable");
                                    }
                                }

                                if (thirdPartyAnalysisJsonObject.has("cobub")) {
                                    JSONObject cobubJsonObject = thirdPartyAnalysisJsonObject.getJSONObject("cobub");

                                    if (cobubJsonObject.has("launchInMainThread")) {
                                        cobubLaunchInMainThread = cobubJsonObject.getInt("launchInMainThread");
                                    }

                                    if (cobubJsonObject.has("enable")) {
                                        cobubEnable = cobubJsonObject.getInt("enable");
                                    }
                                }

                                if (thirdPartyAnalysisJsonObject.has("irmonitor")) {
                                    JSONObject irmonitorJsonObject = thirdPartyAnalysisJsonObject.getJSONObject("irmonitor");

                                    if (irmonitorJsonObject.has("launchInMainThread")) {
                                        irmonitorLaunchInMainThread = irmonitorJsonObject.getInt("launchInMainThread");
                                    }

                                    if (irmonitorJsonObject.has("enable")) {
                                        irmonitorEnable = irmonitorJsonObject.getInt("enable");
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.error(e);
                            }

                            try {
                                if (thirdPartyAnalysisJsonObject.has("netWatchDog")) {
                                    JSONObject netWatchDogJsonObject = thirdPartyAnalysisJsonObject.getJSONObject("netWatchDog");

                                    if (netWatchDogJsonObject.has("enable")) {
                                        netWatchDogEnable = netWatchDogJsonObject.getInt("enable");
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.error(e);
                            }
                            try {
                                if (thirdPartyAnalysisJsonObject.has("rds")) {
                                    JSONObject rdsJsonObject = thirdPartyAnalysisJsonObject.getJSONObject("rds");

                                    if (rdsJsonObject.has("enable")) {
                                        rdsEnable = rdsJsonObject.getInt("enable");
                                    }

                                    if (rdsJsonObject.has("maxCacheSize")) {
                                        rdsMaxCacheSize = rdsJsonObject.getLong("maxCacheSize");
                                    }

                                    if (rdsJsonObject.has("host")) {
                                        rdsHost = rdsJsonObject.getString("host");
                                    }

                                    if (rdsJsonObject.has("enableDiagnosis")) {
                                        rdsEnableDiagnosis = rdsJsonObject.getInt("enableDiagnosis");
                                    }

                                    if (rdsJsonObject.has("launchInMainThread")) {
                                        rdsLaunchInMainThread = rdsJsonObject.getInt("launchInMainThread");
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.error(e);
                            }

                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }

                    // Each push entry is parsed in its own try, so a malformed entry for one
                    // provider leaves the other provider's switch intact.
                    if (thirdPartyJsonObject.has("push")) {
                        JSONObject thirdPartyPushJsonObject = thirdPartyJsonObject
                                .getJSONObject("push");
                        try {
                            if (thirdPartyPushJsonObject.has("xiaomi")) {
                                JSONObject thirdPartyPushXiaomiJsonObject = thirdPartyPushJsonObject
                                        .getJSONObject("xiaomi");

                                if (thirdPartyPushXiaomiJsonObject
                                        .has("enable")) {
                                    xiaomiEnable = thirdPartyPushXiaomiJsonObject
                                            .getInt("enable");
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }

                        try {
                            if (thirdPartyPushJsonObject.has("huawei")) {
                                JSONObject thirdPartyPushHuaweiJsonObject = thirdPartyPushJsonObject
                                        .getJSONObject("huawei");

                                if (thirdPartyPushHuaweiJsonObject
                                        .has("enable")) {
                                    huaweiEnable = thirdPartyPushHuaweiJsonObject
                                            .getInt("enable");
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }

                    try {
                        if (thirdPartyJsonObject.has("component")) {
                            JSONObject thirdPartyComponentJsonObject = thirdPartyJsonObject
                                    .getJSONObject("component");
                            try {

                                // Each component entry (rongCloud, x5, bqmm, iFly, logz) has its
                                // own try, so one malformed entry does not block the rest.
                                if (thirdPartyComponentJsonObject.has("rongCloud")) {
                                    JSONObject rongCloudJsonObject = thirdPartyComponentJsonObject
                                            .getJSONObject("rongCloud");
                                    if (rongCloudJsonObject.has("enable")) {
                                        rongCloudEnable = rongCloudJsonObject.getInt("enable");
                                    }
                                    if (rongCloudJsonObject.has("launchInMainThread")) {
                                        rongCloudLaunchInMainThread = rongCloudJsonObject.getInt("launchInMainThread");
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.error(e);
                            }
                            try {
                                if (thirdPartyComponentJsonObject.has("x5")) {
                                    JSONObject x5JsonObject = thirdPartyComponentJsonObject
                                            .getJSONObject("x5");;
                                    if (x5JsonObject != null) {
                                        if (x5JsonObject.has("enable")) {
                                            x5Enable = x5JsonObject.getInt("enable");
                                        }
                                        if (x5JsonObject.has("launchInMainThread")) {
                                            x5LaunchInMainThread = x5JsonObject.getInt("launchInMainThread");;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.error(e);
                            }
                            try {
                                if (thirdPartyComponentJsonObject.has("bqmm")) {
                                    JSONObject bqmmJsonObject = thirdPartyComponentJsonObject
                                            .getJSONObject("bqmm");;
                                    if (bqmmJsonObject != null) {
                                        if (bqmmJsonObject.has("enable")) {
                                            bqmmEnable = bqmmJsonObject.getInt("enable");
                                        }
                                        if (bqmmJsonObject.has("launchInMainThread")) {
                                            bqmmLaunchInMainThread = bqmmJsonObject.getInt("launchInMainThread");;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.error(e);
                            }
                            try {
                                if (thirdPartyComponentJsonObject.has("iFly")) {
                                    JSONObject iFlyJsonObject = thirdPartyComponentJsonObject
                                            .getJSONObject("iFly");
                                    if (iFlyJsonObject != null) {
                                        if (iFlyJsonObject.has("enable")) {
                                            iFlyEnable = iFlyJsonObject.getInt("enable");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.error(e);
                            }
                            try {
                                // These values feed the getLog... getters above. "level" is a
                                // string; the other keys are ints.
                                if (thirdPartyComponentJsonObject.has("logz")) {
                                    JSONObject logzJsonObject = thirdPartyComponentJsonObject
                                            .getJSONObject("logz");
                                    if (logzJsonObject != null) {
                                        if (logzJsonObject.has("level")) {
                                            logLevel = logzJsonObject.getString("level");
                                        }
                                        if (logzJsonObject.has("save")) {
                                            logSave = logzJsonObject.getInt("save");
                                        }
                                        if (logzJsonObject.has("upload")) {
                                            logUpload = logzJsonObject.getInt("upload");
                                        }
                                        if (logzJsonObject.has("fileSize")) {
                                            logFileSize = logzJsonObject.getInt("fileSize");
                                        }
                                        if (logzJsonObject.has("fileNum")) {
                                            logFileNum = logzJsonObject.getInt("fileNum");
                                        }
                                        if (logzJsonObject.has("third")) {
                                            logThird = logzJsonObject.getInt("third");
                                        }
                                        if (logzJsonObject.has("crashUpload")) {
                                            logCrashUpload = logzJsonObject.getInt("crashUpload");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.error(e);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    try {
                        // Only "game.werewolf.enable" is read from this section; it sets
                        // werewolfEnable.
                        if (thirdPartyJsonObject.has("game")) {
                            JSONObject gameJsonObject = thirdPartyJsonObject
                                    .getJSONObject("game");
                            if (gameJsonObject != null) {
                                if (gameJsonObject.has("werewolf")) {
                                    JSONObject werewolfJsonObject = gameJsonObject.getJSONObject("werewolf");
                                    if (werewolfJsonObject != null) {
                                        if (werewolfJsonObject.has("enable")) {
                                            werewolfEnable = werewolfJsonObject.getInt("enable");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }

                }
            } catch (Exception e) {
                LogUtils.error(e);
            }


            try {
                if (jsonObject.has("urlReplace")) {
                    // The array is turned back into JSON text and read by Gson into UrlReplace
                    // objects. The finished list is then swapped in as a whole through the
                    // volatile field, so getUrlReplaces callers see either the old list or the new
                    // one. A parse failure keeps the previous list.
                    Gson gson = new Gson();
                    JSONArray array = jsonObject.getJSONArray("urlReplace");
                    List<UrlReplace> parsedReplaces = gson.fromJson(
                            !(array instanceof JSONArray) ? array.toString() : NBSJSONArrayInstrumentation.toString(
                                    array), new TypeToken<List<UrlReplace>>() {
                            }.getType()
                    );
                    urlReplaces = parsedReplaces;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }

            try {
                if (jsonObject.has("JSBridge")) {
                    // Stores the object first, then rebuilds urlRules and possibly globalRule from
                    // it. If parsing throws midway, jsBridgeConfig already refers to the new
                    // object, and urlRules holds only the rules read before the failure.
                    jsBridgeConfig = jsonObject.getJSONObject("JSBridge");
                    parseJsBridge(jsBridgeConfig);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }

            try {
                if (jsonObject.has("webView")) {
                    JSONObject webViewJson = jsonObject.getJSONObject("webView");
                    if (webViewJson.has("appScheme")) {
                        JSONObject webViewAppSchemeJson = webViewJson.getJSONObject("appScheme");
                        if (webViewAppSchemeJson.has("android")) {
                            // Only the "android" entry under webView.appScheme is used.
                            webViewAppScheme = webViewAppSchemeJson.getString("android");
                            LogUtils.debug("webviewAppSchemeJson=%s", webViewAppScheme);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }

            try {
                // appdnsUrls becomes null when "appdnsHttp" or its "urls" array is missing, so
                // getAppdnsUrls returns null rather than an empty list in that case. A Gson
                // failure keeps the previous list.
                if (jsonObject.has("appdnsHttp")) {
                    JSONObject appdnsHttpJson = jsonObject.getJSONObject("appdnsHttp");
                    if (appdnsHttpJson.has("urls")) {
                        JSONArray urlsArray = appdnsHttpJson.getJSONArray("urls");
                        Gson gson = new Gson();
                        appdnsUrls = gson.fromJson(
                                !(urlsArray instanceof JSONArray) ? urlsArray.toString() : NBSJSONArrayInstrumentation.toString(urlsArray),
                                new TypeToken<List<String>>() {
                                }.getType()
                        );
                    } else {
                        appdnsUrls = null;
                    }
                } else {
                    appdnsUrls = null;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }

            //处理首页选中Tab
            try {
                if (jsonObject.has("homePageTab")) {
                    JSONObject homePageTabJson = jsonObject.getJSONObject("homePageTab");
                    if (homePageTabJson.has("defaultIndex")) {
                        // defaultHomeTabIndex stays at its default of 4 until
                        // "homePageTab.defaultIndex" is present.
                        defaultHomeTabIndex = homePageTabJson.getInt("defaultIndex");
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }

            try {
                // Runs after all built-in sections, so the resolver sees the same object and can
                // add entries to extras. Its exceptions are caught and logged, and the method
                // still returns true.
                if (paramResolver != null) {
                    paramResolver.execute(jsonObject, extras);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }

        }

        // Logs how many milliseconds the parse took, including the blank-input case.
        LogUtils.debug("effectFromLocal time=%s", System.currentTimeMillis() - startTime);

        return true;

    }


    public List<UrlReplace> getUrlReplaces() {
        return urlReplaces;
    }

    /**
     * Tests bit 4, whose value is 16. Example: flag 0x210 (528) has 0x10 set, so the result is
     * true; the default 0x200 gives false.
     */
    public boolean isFlag16Set() {
        return (flag & (1L << 4)) > 0;
    }

    public List<String> getAppdnsUrls() {
        return appdnsUrls;
    }

    /**
     * checkPoint bits. With checkPoint 3, both helpers return true; after a reset to 0, both
     * return false.
     */
    public boolean hasCheckPointBit1() {
        return (checkPoint & 0x01L) > 0;
    }

    public boolean hasCheckPointBit2() {
        return (checkPoint & 0x02L) > 0;
    }

    public boolean hasExFlagBit2() {
        return (exFlag & 0x02L) > 0;
    }

    /**
     * Both flag helpers read the value loaded from prefs by reloadConfig, not anything from the
     * JSON. With the default 0x200 (512), hasFlag0x200 is true and hasFlag0x800 is false.
     */
    public boolean hasFlag0x800() {
        return (flag & 0x800L) > 0;
    }

    public boolean hasFlag0x200() {
        return (flag & 0x200L) > 0;
    }

    public boolean isEguanEnabled() {
        return this.eguanEnable == 1;
    }

    public boolean isAdmasterEnabled() {
        return this.admasterEnable == 1;
    }

    public boolean isRdsEnabled() {
        return this.rdsEnable == 1;
    }

    public boolean isRongCloudEnabled() {
        return this.rongCloudEnable == 1;
    }

    public boolean isBqmmEnabled() {
        return this.bqmmEnable == 1;
    }

    public boolean isX5Enabled() {
        return this.x5Enable == 1;
    }

    /**
     * Each of these getters passes one power of two to AuthUtils.getAuthLevel and returns its
     * result unchanged; no value is cached on this object.
     */
    public int getAuthValue1() {
        return AuthUtils.getAuthLevel(1);
    }

    public int getAuthValue2() {
        return AuthUtils.getAuthLevel(2);
    }

    public int getAuthValue4() {
        return AuthUtils.getAuthLevel(4);
    }

    public int getAuthValue8() {
        return AuthUtils.getAuthLevel(8);
    }

    public int getAuthValue32() {
        return AuthUtils.getAuthLevel(32);
    }

    public int getAuthValue64() {
        return AuthUtils.getAuthLevel(64);
    }

    public int getAuthValue128() {
        return AuthUtils.getAuthLevel(128);
    }

    public int getAuthValue256() {
        return AuthUtils.getAuthLevel(256);
    }

    public int getAuthValue512(){
        return AuthUtils.getAuthLevel(512);
    }

    public boolean isCobubEnabled() {
        return this.cobubEnable == 1;
    }

    /**
     * Builds a new array the same length as the JSON array. An element whose fromJson throws
     * leaves a null slot, which getReplacePageId skips. Example:
     * [{"oldId":1,"newId":2},{"oldId":5}] yields [1→2, null]. The new array replaces the default
     * 3011→3012 entry outright, so that mapping survives only if the JSON repeats it.
     */
    private void parseReplacePageIds(JSONArray replacePageIdsJson) {
        if (replacePageIdsJson != null && replacePageIdsJson.length() > 0) {
            PageIdReplace[] pageIdReplaces = new PageIdReplace[replacePageIdsJson.length()];
            for (int i = 0; i < replacePageIdsJson.length(); i++) {
                try {
                    PageIdReplace item = PageIdReplace.fromJson(replacePageIdsJson.getJSONObject(i));
                    pageIdReplaces[i] = item;
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
            }
            replacePageIds = pageIdReplaces;
        }
    }

    /**
     * 替换有异常的pageId
     */
    public int getReplacePageId(int originPageId) {
        // Scans in array order and returns the newId of the first entry whose oldId matches. The
        // result is not looked up again, so chains do not resolve. Example: with [3011→3012,
        // 3012→3013], 3011 gives 3012; an id with no entry comes back unchanged.
        int newState = originPageId;
        if (replacePageIds != null && replacePageIds.length > 0) {
            for (PageIdReplace item : replacePageIds) {
                if (item != null && newState == item.oldId) {
                    LogUtils.debug("AppConfig getReplacePageId oldId = %s, newId = %s", originPageId, item.newId);
                    newState = item.newId;
                    break;
                }
            }
        }
        return newState;
    }

    /**
     * Decides whether a page at url may use the bridge call named urlNameForReplace. It makes sure
     * a bridge config and its rules exist, then returns false for a blank name. Otherwise it
     * defers to matchRule with the rule stored under that name, which may be null.
     */
    public boolean checkUrlAllowed(UrlChecker checker, String url, String urlNameForReplace) {
        if (ThreadUtils.isDebug && !bypassUrlCheck) {
            return true;
        }
        if (jsBridgeConfig == null) {
            try {
                // Built-in fallback used while no "JSBridge" object has been parsed. It holds a
                // global urlPattern rule plus special rules that mark some calls as "sign", some
                // as "pass", and some as "urlPattern" rules that also accept file URLs. A JSON
                // error is only printed and leaves jsBridgeConfig null.
                jsBridgeConfig = NBSJSONObjectInstrumentation.init("{\n" +
                        "    \"global\": {\n" +
                        "        \"type\": \"urlPattern\",\n" +
                        "        \"urlPattern\": \"^https?://([a-zA-Z0-9\\\\._\\\\-]+\\\\.)?(audio\\\\.example|audioweb\\\\.example)([?#/].*)?$\"\n" +
                        "    },\n" +
                        "    \"special\": [\n" +
                        "        {\n" +
                        "            \"name\": \"showGivePresent\",\n" +
                        "            \"type\": \"sign\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"requestBuyProduct\",\n" +
                        "            \"type\": \"sign\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"requestTradeProduct\",\n" +
                        "            \"type\": \"sign\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"getSupportedPaymentTypeList\",\n" +
                        "            \"type\": \"sign\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"saveImage\",\n" +
                        "            \"type\": \"sign\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"configShareUrl\",\n" +
                        "            \"type\": \"sign\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"requestPKOperation\",\n" +
                        "            \"type\": \"sign\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"getUdid\",\n" +
                        "            \"type\": \"pass\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"requestVerifySign\",\n" +
                        "            \"type\": \"pass\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"getSessionUser\",\n" +
                        "            \"type\": \"urlPattern\",\n" +
                        "            \"urlPattern\": \"(^https?://([a-zA-Z0-9\\\\._\\\\-]+\\\\.)?(audio\\\\.example|audioweb\\\\.example)([?#/].*)?$)|(^file://.+$)\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"playSoundEffect\",\n" +
                        "            \"type\": \"urlPattern\",\n" +
                        "            \"urlPattern\": \"(^https?://([a-zA-Z0-9\\\\._\\\\-]+\\\\.)?(audio\\\\.example|audioweb\\\\.example)([?#/].*)?$)|(^file://.+$)\"\n" +
                        "        },\n" +
                        "        {\n" +
                        "            \"name\": \"closeWebView\",\n" +
                        "            \"type\": \"urlPattern\",\n" +
                        "            \"urlPattern\": \"(^https?://([a-zA-Z0-9\\\\._\\\\-]+\\\\.)?(audio\\\\.example|audioweb\\\\.example)([?#/].*)?$)|(^file://.+$)\"\n" +
                        "        }\n" +
                        "    ]\n" +
                        "}");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Parses lazily while urlRules is still empty. This covers the built-in default and any
        // stored config whose reload has not filled the map yet. Once a parse has added rules,
        // this step is skipped.
        if (urlRules.isEmpty() && jsBridgeConfig != null) {
            try {
                parseJsBridge(jsBridgeConfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (StringUtils2.isBlankOrNull(urlNameForReplace)) {
            return false;
        }
        // A name without a rule of its own falls back to the global rule inside matchRule.
        return matchRule(checker, url, urlRules.get(urlNameForReplace));
    }

    private boolean matchRule(UrlChecker checker, String url, UrlRule rule) {
        if (StringUtils2.isBlankOrNull(url)) {
            return false;
        }
        String type = null;
        String urlPattern = null;
        if (rule != null) {
            type = rule.type;
            urlPattern = rule.urlPattern;
        } else if (globalRule != null) {
            type = globalRule.type;
            urlPattern = globalRule.urlPattern;
        } else {
            return false;
        }
        boolean matchResult = false;
        if ("pass".equals(type)) {
            matchResult = true;
        } else if ("sign".equals(type)) {
            matchResult = checker.checkSign(url);
        } else if ("urlPattern".equals(type)) {
            if (urlPattern != null) {
                matchResult = url.matches(urlPattern);
            } else {
                matchResult = false;
            }
        }
        return matchResult;
    }

    private void parseJsBridge(JSONObject jsBridgeConfig) throws JSONException {
        // Clears urlRules before refilling it, so rules dropped from the config disappear.
        // globalRule is replaced only when the new "global" object has a non-blank type; otherwise
        // the previous global rule stays in force.
        if (jsBridgeConfig == null) {
            return;
        }
        urlRules.clear();
        if (jsBridgeConfig.has("global")) {
            JSONObject globalJsonObject = jsBridgeConfig.getJSONObject("global");
            if (globalJsonObject != null) {
                String type = null;
                String urlPattern = null;
                if (globalJsonObject.has("type")) {
                    type = globalJsonObject.getString("type");
                }
                if (globalJsonObject.has("urlPattern")) {
                    urlPattern = globalJsonObject.getString("urlPattern");
                }
                if (!StringUtils2.isBlankOrNull(type)) {
                    globalRule = new UrlRule(type, urlPattern);
                }
            }
        }

        if (jsBridgeConfig.has("special")) {
            JSONArray specialJsonObject = jsBridgeConfig.getJSONArray("special");
            if (specialJsonObject != null && specialJsonObject.length() > 0) {
                int length = specialJsonObject.length();
                // A special entry needs both a non-blank name and a non-blank type, and a later
                // entry with the same name overwrites an earlier one. urlPattern may be null, in
                // which case a "urlPattern" rule always fails in matchRule.
                for (int i = 0; i < length; i++) {
                    JSONObject ruleObject = specialJsonObject.getJSONObject(i);
                    if (ruleObject != null) {
                        String name = null;
                        String type = null;
                        String urlPattern = null;
                        if (ruleObject.has("name")) {
                            name = ruleObject.getString("name");
                        }
                        if (ruleObject.has("type")) {
                            type = ruleObject.getString("type");
                        }
                        if (ruleObject.has("urlPattern")) {
                            urlPattern = ruleObject.getString("urlPattern");
                        }
                        if (!StringUtils2.isBlankOrNull(name) && !StringUtils2.isBlankOrNull(type)) {
                            UrlRule rule = new UrlRule(type, urlPattern);
                            urlRules.put(name, rule);
                        }
                    }
                }
            }
        }
    }


    /**
     * matchRule understands the type values "pass", "sign" and "urlPattern"; urlPattern is used
     * only by the last of these.
     */
    private static class UrlRule {
        public String type;
        public String urlPattern;

        public UrlRule(String type, String urlPattern) {
            this.type = type;
            this.urlPattern = urlPattern;
        }
    }

    /**
     * Called on the computation thread during each parse, with the same SparseArray instance that
     * getExtra reads.
     */
    public interface AppConfigParamResolver {
        void execute(JSONObject appConfigJson, SparseArray<Object> extras);
    }

    /**
     * getLogDir returns whatever setLogDir last stored through AppConfigPrefs; nothing is cached
     * on this class.
     */
    public static String getLogDir() {
        return AppConfigPrefs.getNetIpJson();
    }
    public static void setLogDir(String logDir) {
        AppConfigPrefs.setNetIpJson(logDir);
    }

    /**
     * Returns the raw stored extended JSON, or "" when none has been saved. It reflects the latest
     * save even before the asynchronous parse has applied it.
     */
    public String getExtendJson() {
        return prefs.getString("extend_json", "");
    }

}
