/*
 * Fetches the remote app configuration at startup and spreads its sections into local stores. The
 * constructor registers one resolver lambda with the AppConfig singleton, and that lambda passes
 * each JSON object it receives, together with the shared bhPointer array, through a fixed list of
 * section resolvers. Each resolver writes persistent values through AppPreferences, integer-keyed
 * entries in bhPointer, or settings on singletons such as NetCheckTaskManager and TitleManager.
 * Every resolver catches its own exceptions, so a malformed section is logged and the resolvers
 * after it still run. run and the static fetchAppConfig only trigger AppConfig.reloadConfig.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import android.app.ActivityManager;
import android.content.Context;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.mine.TitleManager;
import com.dorvinia.lizhifm.mine.models.bean.TitleAction;
import com.dorvinia.lizhifm.network.checker.netchecktask.NetCheckTaskManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

/**
 * 启动时拉取 AppConfig，并解析下发的各项配置
 */
@NBSInstrumented
public class AppConfigTask extends Task {
    /**
     * The task name passed to the superclass identifies this task to the startup task framework.
     * The resolver is registered here rather than in run, so it is installed as soon as a task
     * object is built, whether or not the framework later runs it.
     */
    public AppConfigTask() {
        super("InitAppConfigTask");
        // The resolvers run in the order listed, and all of them share the same bhPointer array.
        // When two of them write the same integer key, the later call wins. Because each one wraps
        // its body in its own try/catch, an exception in one section never stops the sections
        // after it.
        AppConfig.getInstance().setParamResolver((json, bhPointer) -> {
            resolveBusinessGroup(json, bhPointer);
            resolveNetwork(json);
            resolveMyLevel(json, bhPointer);
            resolveAnalysis(json, bhPointer);
            //推送
            resolvePushSdk(json, bhPointer);
            resolveComponent(json, bhPointer);
            resolveHomePageTab(json, bhPointer);
            resolveNjCenter(json, bhPointer);
            resolveChangePhoneSwitch(json, bhPointer);
            resolvePlaceholder(json, bhPointer);//占位方法 什么都没做
            resolveFeedback(json, bhPointer);
            resolveOnlineService(json, bhPointer);
            resolvePodcastConfig(json, bhPointer);
        });
    }

    /**
     * run adds nothing beyond fetchAppConfig, so the framework's run and a direct static call do
     * the same work.
     */
    @Override
    public void run() {
        fetchAppConfig();
    }

    /**
     * Public and static, so other code can force a reload without building a task. Any exception
     * from the reload is logged and swallowed, which means callers never see a failure and startup
     * goes on.
     */
    public static void fetchAppConfig() {
        try {
            AppConfig.getInstance().reloadConfig();
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * Reads thirdParty.component and persists component switches as ints in AppPreferences, then
     * hands the same component object to the logz, adhoc and telecom-login resolvers.
     * getJSONObject and getInt throw when a value has the wrong type, for example "daemon": "on".
     * That exception jumps to the catch below and skips every later step in this method, including
     * the three sub-resolvers.
     */
    private static void resolveComponent(JSONObject config, SparseArray<Object> bhPointer) {
        try {
            // has() followed by optJSONObject separates a missing key from a key whose value is
            // not an object; in both cases the method quietly does nothing.
            if (config.has("thirdParty")) {
                JSONObject thirdParty = config.optJSONObject("thirdParty");
                if (thirdParty != null) {
                    if (thirdParty.has("component")) {
                        JSONObject component = thirdParty.optJSONObject("component");
                        //前台服务保活（daemon）
                        if (component != null && component.has("daemon")) {
                            // The enable value is stored exactly as received, so a payload of
                            // {"daemon":{"enable":1}} saves 1 under DAEMON_ENABLE_SP_KEY and
                            // leaves any other number unchanged.
                            JSONObject daemon = component.getJSONObject("daemon");
                            if (daemon.has("enable")) {
                                int enable = daemon.getInt("enable");
                                LzLogger.info("resolverComponent daemon enable = %s", enable);
                                AppPreferences.saveInt("DAEMON_ENABLE_SP_KEY", enable);
                            }
                        }
                        if (component != null && component.has("tinker")) {
                            JSONObject tinker = component.getJSONObject("tinker");
                            LzLogger.log("resolverComponent tinker=%s", tinker);
                            // The switch sits under the string key "1" inside this block; any
                            // other key is ignored.
                            if (tinker.has("1")) {
                                JSONObject tinkerOne = tinker.getJSONObject("1");
                                if (tinkerOne.has("enable")) {
                                    int enable = tinkerOne.getInt("enable");
                                    LzLogger.info("resolverComponent tinker enable = %s", enable);
                                    AppPreferences.saveInt("BUGLY_ENABLE_SP_KEY", enable);
                                }
                            }
                        }
                        // These three calls receive the component object even when it is null,
                        // because each of them checks for null itself. Each one has its own
                        // try/catch, so a failure in logz parsing does not stop the adhoc or
                        // telecom parsing.
                        resolverLogz(component);
                        resolveAdhocSdk(component);
                        resolverTelecomLogin(component, bhPointer);
                    }
                }
            }
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * Stores the whole thirdParty.push value as a string. optString turns a nested JSON object
     * into its JSON text, so the consumer of PUSH_APPCONFIG_JSON_KEY gets serialized JSON to
     * parse. bhPointer is not used. Failures are logged with their message only.
     */
    private static void resolvePushSdk(JSONObject config, SparseArray<Object> bhPointer) {
        try {
            if (config.has("thirdParty")) {
                JSONObject thirdParty = config.optJSONObject("thirdParty");
                if (thirdParty != null) {
                    if (thirdParty.has("push")) {
                        String push = thirdParty.optString("push");
                        AppPreferences.saveString("PUSH_APPCONFIG_JSON_KEY", push);
                    }
                }
            }
        } catch (Exception e) {
            LzLogger.log("resolverPushSdk exception = %s", e.getMessage());
        }
    }

    /**
     * Persists an enable flag and a launchInMainThread flag for each analytics block under
     * thirdParty.analysis, using one pair of preference keys per block. It also writes the plugin
     * switch from thirdParty.component into bhPointer. The blocks are read in a fixed order with
     * getJSONObject and getInt, so the first value of the wrong type aborts every block and the
     * plugin switch that follow it.
     */
    private static void resolveAnalysis(JSONObject config, SparseArray<Object> bhPointer) {
        try {
            if (config.has("thirdParty")) {
                JSONObject thirdParty = config.optJSONObject("thirdParty");
                if (thirdParty != null) {
                    if (thirdParty.has("analysis")) {
                        JSONObject analysis = thirdParty.optJSONObject("analysis");
                        if (analysis != null) {
                            if (analysis.has("eguan")) {
                                JSONObject eguan = analysis.getJSONObject("eguan");
                                if (eguan.has("enable")) {
                                    int enable = eguan.getInt("enable");
                                    LzLogger.info("resolverAnalysis eguan enable = %s", enable);
                                    AppPreferences.saveInt("EGUAN_ENABLE_SP_KEY", enable);
                                }
                                if (eguan.has("launchInMainThread")) {
                                    int launchInMainThread = eguan.getInt("launchInMainThread");
                                    LzLogger.info("resolverAnalysis eguan launchInMainThread = %s", launchInMainThread);
                                    AppPreferences.saveInt("EGUAN_LAUNCH_IN_MAINTHREAD_SP_KEY", launchInMainThread);
                                }

                            }
                        }
                        if (analysis.has("talkingData")) {
                            JSONObject talkingData = analysis.getJSONObject("talkingData");
                            if (talkingData.has("enable")) {
                                int enable = talkingData.getInt("enable");
                                LzLogger.info("resolverAnalysis talkingData enable = %s", enable);
                                AppPreferences.saveInt("TALKING_DATA_ENABLE_SP_KEY", enable);
                            }
                            if (talkingData.has("launchInMainThread")) {
                                int launchInMainThread = talkingData.getInt("launchInMainThread");
                                LzLogger.info("resolverAnalysis talkingData launchInMainThread = %s", launchInMainThread);
                                AppPreferences.saveInt("TALKING_DATA_LAUNCH_IN_MAINTHREAD_SP_KEY", launchInMainThread);
                            }
                        }
                        if (analysis.has("tingyun")) {
                            JSONObject tingyun = analysis.getJSONObject("tingyun");
                            if (tingyun.has("enable")) {
                                int enable = tingyun.getInt("enable");
                                LzLogger.info("resolverAnalysis tingyun enable = %s", enable);
                                AppPreferences.saveInt("TINGYUN_ENABLE_SP_KEY", enable);
                            }
                            if (tingyun.has("launchInMainThread")) {
                                int launchInMainThread = tingyun.getInt("launchInMainThread");
                                LzLogger.info("resolverAnalysis tingyun launchInMainThread = %s", launchInMainThread);
                                AppPreferences.saveInt("TINGYUN_LAUNCH_IN_MAINTHREAD_SP_KEY", launchInMainThread);
                            }
                        }
                        if (analysis.has("umeng")) {
                            JSONObject umeng = analysis.getJSONObject("umeng");
                            if (umeng.has("enable")) {
                                int enable = umeng.getInt("enable");
                                LzLogger.info("resolverAnalysis umeng enable = %s", enable);
                                AppPreferences.saveInt("UMENT_ENABLE_SP_KEY", enable);
                            }
                            if (umeng.has("launchInMainThread")) {
                                int launchInMainThread = umeng.getInt("launchInMainThread");
                                LzLogger.info("resolverAnalysis umeng launchInMainThread = %s", launchInMainThread);
                                AppPreferences.saveInt("UMENT_LAUNCH_IN_MAINTHREAD_SP_KEY", launchInMainThread);
                            }
                        }
                        if (analysis.has("irmonitor")) {
                            JSONObject irmonitor = analysis.getJSONObject("irmonitor");
                            if (irmonitor.has("enable")) {
                                int enable = irmonitor.getInt("enable");
                                LzLogger.info("resolverAnalysis irmonitor enable = %s", enable);
                                AppPreferences.saveInt("IRMONITOR_ENABLE_SP_KEY", enable);
                            }
                            if (irmonitor.has("launchInMainThread")) {
                                int launchInMainThread = irmonitor.getInt("launchInMainThread");
                                LzLogger.info("resolverAnalysis irmonitor launchInMainThread = %s", launchInMainThread);
                                AppPreferences.saveInt("IRMONITOR_LAUNCH_IN_MAINTHREAD_SP_KEY", launchInMainThread);
                            }
                        }
                        if (analysis.has("cobub")) {
                            JSONObject cobub = analysis.getJSONObject("cobub");
                            if (cobub.has("enable")) {
                                int enable = cobub.getInt("enable");
                                LzLogger.info("resolverAnalysis cobub enable = %s", enable);
                                AppPreferences.saveInt("COBUB_ENABLE_SP_KEY", enable);
                            }
                            if (cobub.has("launchInMainThread")) {
                                int launchInMainThread = cobub.getInt("launchInMainThread");
                                LzLogger.info("resolverAnalysis cobub launchInMainThread = %s", launchInMainThread);
                                AppPreferences.saveInt("COBUB_LAUNCH_IN_MAINTHREAD_SP_KEY", launchInMainThread);
                            }
                        }
                        // Unlike the blocks above, gInsight is read with optJSONObject and optInt.
                        // A non-object value is skipped and a non-numeric flag is stored as 0, so
                        // a bad value here does not throw.
                        if (analysis != null) {
                            if (analysis.has("gInsight")) {
                                JSONObject gInsightJSONObject = analysis.optJSONObject("gInsight");
                                if (gInsightJSONObject != null) {
                                    LzLogger.info("resolverAnalysis json = %s", gInsightJSONObject);
                                    if (gInsightJSONObject.has("enable")) {
                                        int enable = gInsightJSONObject.optInt("enable");
                                        LzLogger.info("resolverAnalysis gInsight enable = %s", enable);
                                        AppPreferences.saveInt("GINSIGHT_ENABLE_SP_KEY", enable);
                                    }
                                    if (gInsightJSONObject.has("launchInMainThread")) {
                                        int launchInMainThread = gInsightJSONObject.optInt("launchInMainThread");
                                        LzLogger.info("resolverAnalysis gInsight launchInMainThread = %s", launchInMainThread);
                                        AppPreferences.saveInt("GINSIGHT_LAUNCH_IN_MAINTHREAD_SP_KEY", launchInMainThread);
                                    }
                                }
                            }
                        }
                    }
                    // This second walk over thirdParty.component is separate from
                    // resolveComponent. It only feeds the plugin switch into bhPointer, which is
                    // in-memory state rather than a persisted preference.
                    if (thirdParty != null) {
                        if (thirdParty.has("component")) {
                            JSONObject component = thirdParty.optJSONObject("component");
                            if (component.has("plugin")) {
                                JSONObject plugin = component.getJSONObject("plugin");
                                if (plugin.has("enable")) {
                                    int enable = plugin.getInt("enable");
                                    // Only the exact value 1 turns the switch on. 0, 2 or -1 all
                                    // give false, and the value is stored as a Boolean, not an
                                    // int.
                                    boolean pluginEnable = (enable == 1);
                                    bhPointer.put(4000, pluginEnable);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * Copies fields from the businessGroup section into bhPointer under fixed integer keys. The
     * values keep their JSON types (Integer, String, JSONObject, JSONArray), so readers must cast
     * each key to the type written here. Outside the nested myPackage block, any type mismatch
     * ends the whole method at the outer catch, so the record and growthConfig parsing after it is
     * skipped as well.
     */
    private static void resolveBusinessGroup(JSONObject config, SparseArray<Object> bhPointer) {
        try {
            if (config.has("businessGroup")) {
                JSONObject businessGroup = config.getJSONObject("businessGroup");
                if (businessGroup.has("live")) {
                    JSONObject live = businessGroup.getJSONObject("live");
                    if (live.has("funMode")) {
                        // getInt accepts numeric strings too, so "funMode": "1" and "funMode": 1
                        // both store the Integer 1.
                        bhPointer.put(1000, live.getInt("funMode"));
                    }
                    if (live.has("treasureBox")) {
                        JSONObject treasureBox = live.getJSONObject("treasureBox");
                        LzLogger.verbose("BoxGift： treasureBox = " + treasureBox);
                        if (treasureBox.has("alert")) {
                            bhPointer.put(1001, treasureBox.getInt("alert"));
                        }
                        if (treasureBox.has("action")) {//跳转链接
                            bhPointer.put(1002, treasureBox.getString("action"));
                        }
                    }

                    if (live.has("LiveTermEnable")) {
                        bhPointer.put(1004, live.getInt("LiveTermEnable"));
                    }
                    // This inner try means a malformed myPackage block is logged on its own, and
                    // parsing continues with record and growthConfig.
                    try {
                        if (live.has("myPackage")) {
                            JSONObject myPackage = live.getJSONObject("myPackage");
                            if (myPackage.has("title")) {
                                bhPointer.put(1004, myPackage.getString("title"));
                            }
                            if (myPackage.has("action")) {
                                bhPointer.put(1005, myPackage.getJSONObject("action"));
                            }
                        }
                    } catch (Exception e) {
                        LzLogger.error(e);
                    }
                }
                // humanVoice entries "1" to "4" go to keys 5001 to 5004 as whole JSONObjects, and
                // the upload list goes to 5005 as a JSONArray. Any entry that is missing leaves
                // its key unset.
                if (businessGroup.has("record")) {
                    JSONObject record = businessGroup.getJSONObject("record");
                    if (record.has("recordPlayer")) {
                        bhPointer.put(5000, record.getInt("recordPlayer"));
                    }
                    if (record.has("humanVoice")) {
                        JSONObject humanVoice = record.getJSONObject("humanVoice");
                        if (humanVoice.has("1")) {
                            bhPointer.put(5001, humanVoice.getJSONObject("1"));
                        }
                        if (humanVoice.has("2")) {
                            bhPointer.put(5002, humanVoice.getJSONObject("2"));
                        }
                        if (humanVoice.has("3")) {
                            bhPointer.put(5003, humanVoice.getJSONObject("3"));
                        }
                        if (humanVoice.has("4")) {
                            bhPointer.put(5004, humanVoice.getJSONObject("4"));
                        }
                        if (humanVoice.has("upload")) {
                            bhPointer.put(5005, humanVoice.getJSONArray("upload"));
                        }
                    }
                }
                // Four optional sub-blocks feed keys in the 3000 range, and each field is written
                // only when present. The local name integral is reused for the homeTaskGuide and
                // pushConfig objects.
                if (businessGroup.has("growthConfig")) {
                    JSONObject growthConfig = businessGroup.getJSONObject("growthConfig");
                    if (growthConfig.has("integral")) {
                        JSONObject integral = growthConfig.getJSONObject("integral");
                        if (integral.has("type")) {
                            bhPointer.put(3005, integral.getInt("type"));
                        }
                        if (integral.has("url")) {
                            bhPointer.put(3006, integral.getString("url"));
                        }
                        if (integral.has("action")) {
                            bhPointer.put(3009, integral.getString("action"));
                        }
                        if (integral.has("bubbleTitle")) {
                            bhPointer.put(3010, integral.getString("bubbleTitle"));
                        }
                        if (integral.has("btnTitle")) {
                            bhPointer.put(3011, integral.getString("btnTitle"));
                        }

                    }

                    if (growthConfig.has("homeTaskGuide")) {
                        JSONObject integral = growthConfig.getJSONObject("homeTaskGuide");
                        if (integral.has("enableGuide")) {
                            bhPointer.put(3007, integral.getInt("enableGuide"));
                        }
                        if (integral.has("guideTitle")) {
                            bhPointer.put(3008, integral.getString("guideTitle"));
                        }
                    }
                    if (growthConfig.has("pushConfig")) {
                        JSONObject integral = growthConfig.getJSONObject("pushConfig");
                        if (integral.has("pushSetOperate")) {
                            bhPointer.put(3013, integral.getInt("pushSetOperate"));
                        }
                    }
                    // The login ratios and the 3G switch are stored as raw ints. Any scaling or
                    // comparison is left to the code that reads keys 3019, 3020 and 3022.
                    if (growthConfig.has("loginModule")) {
                        JSONObject loginModule = growthConfig.getJSONObject("loginModule");
                        if (loginModule.has("pwdFreeLoginRatio")) {
                            bhPointer.put(3019, loginModule.getInt("pwdFreeLoginRatio"));
                        }

                        if (loginModule.has("support3gSwitch")) {
                            bhPointer.put(3020, loginModule.getInt("support3gSwitch"));
                        }

                        if (loginModule.has("ctPwdFreeLoginRatio")) {
                            bhPointer.put(3022, loginModule.getInt("ctPwdFreeLoginRatio"));
                        }
                    }


                }

            }
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * This is the only resolver that does not receive bhPointer. It pushes the server-lost time
     * straight into the NetCheckTaskManager singleton, and a null config is skipped without
     * logging.
     */
    private static void resolveNetwork(JSONObject config) {
        try {
            if (config != null) {
                if (config.has("network")) {
                    JSONObject network = config.optJSONObject("network");
                    if (network != null && network.has("serverLostTime")) {
                        // The fallback of 60 applies only when the key is present but cannot be
                        // read as a number, because has() has already ruled out a missing key. For
                        // example, "abc" gives 60 and "30" gives 30.
                        int serverLostTime = network.optInt("serverLostTime", 60); // 这里默认为60
                        LzLogger.log("NetCheckTaskManager  serverLostTime = %s  ", serverLostTime);
                        NetCheckTaskManager.getInstance().setServerLostTime(serverLostTime);
                    }
                }
            }
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * Public, unlike the other resolvers. It stores the title string under 2000 and the action
     * object under 2001, and either one is skipped when absent.
     */
    public static void resolveMyLevel(JSONObject config, SparseArray<Object> bhPointer) {
        try {
            if (config.has("myLevel")) {
                JSONObject myLevelStr = config.getJSONObject("myLevel");
                if (myLevelStr.has("title")) {
                    bhPointer.put(2000, myLevelStr.getString("title"));
                }
                if (myLevelStr.has("action")) {
                    bhPointer.put(2001, myLevelStr.getJSONObject("action"));
                }
            }
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * Values are stored as strings even when the payload sends numbers, so readers of keys 3001,
     * 3002 and 3004 must parse them. The local name myLevelStr holds the homePageTab object.
     */
    private static void resolveHomePageTab(JSONObject config, SparseArray<Object> bhPointer) {
        LzLogger.log("resolverHomePageTab");
        try {
            if (config.has("homePageTab")) {
                JSONObject myLevelStr = config.getJSONObject("homePageTab");
                if (myLevelStr.has("defaultIndex")) {
                    // getString converts a numeric value to text, so "defaultIndex": 2 stores "2".
                    String defaultIndex = myLevelStr.getString("defaultIndex");
                    LzLogger.log("resolverHomePageTab defaultIndex " + defaultIndex);
                    bhPointer.put(3001, defaultIndex);
                }
                if (myLevelStr.has("logOutDefaultIndex")) {
                    bhPointer.put(3002, myLevelStr.getString("logOutDefaultIndex"));
                }
                if (myLevelStr.has("isForce")) {
                    String isForce = myLevelStr.getString("isForce");
                    bhPointer.put(3004, isForce);
                }
            }
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * Maps the njCenter value onto TitleAction with Gson and replaces the action held by the
     * TitleManager singleton. If the JSON cannot be parsed, Gson throws, the error is logged, and
     * TitleManager keeps its previous action.
     */
    private static void resolveNjCenter(JSONObject config, SparseArray<Object> bhPointer) {
        try {
            String njcenterStr = config.optString("njCenter");
            Gson gson = new Gson();
            TitleAction action = gson.fromJson(njcenterStr, TitleAction.class);
            TitleManager.getInstance().setTitleAction(action);
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * The switch is stored as text under 3003. getString converts a boolean or a number to its
     * string form, so true becomes "true".
     */
    private static void resolveChangePhoneSwitch(JSONObject config, SparseArray<Object> bhPointer) {
        try {
            if (config.has("changePhoneSwitch")) {
                bhPointer.put(3003, config.getString("changePhoneSwitch"));
            }
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    private static void resolvePlaceholder(JSONObject config, SparseArray<Object> bhPointer) {

    }

    /**
     * Reads businessGroup.onlineService. The entrance flag goes to 1006 as an int, and the target
     * id list goes to 1007 as one comma-joined string. Only the exception message is logged, at
     * warn level.
     */
    private static void resolveOnlineService(JSONObject config, SparseArray<Object> bhPointer) {
        try {

            JSONObject businessGroup = config.optJSONObject("businessGroup");
            if (businessGroup != null) {
                JSONObject onlineService = businessGroup.optJSONObject("onlineService");
                if (onlineService != null) {
                    boolean enableEntrance = onlineService.has("enableEntrance");
                    if (enableEntrance) {
                        bhPointer.put(1006, onlineService.optInt("enableEntrance"));
                    }

                    boolean targetIds = onlineService.has("targetIds");
                    if (targetIds) {
                        // getJSONArray throws if targetIds is not an array. The exception skips
                        // the 1007 write but keeps the 1006 value already written.
                        JSONArray array = onlineService.getJSONArray("targetIds");
                        int length = array.length();
                        StringBuilder stringBuilder = new StringBuilder();
                        // Every id is followed by a comma, so ["a","b"] becomes "a,b," with a
                        // trailing comma, and an empty array produces an empty string. Readers
                        // have to split on commas and drop the empty last element.
                        for (int j = 0; j < length; j++) {
                            String str = array.getString(j);
                            stringBuilder.append(str).append(",");
                        }
                        onlineService.getString("targetIds");
                        bhPointer.put(1007, stringBuilder.toString());
                    }
                }
            }
        } catch (Exception e) {
            LzLogger.warn(e.getMessage());
        }
    }

    /**
     * Persists the feedback version, url and md5 whenever commonBusiness.feedBack is an object.
     * Missing fields are saved as the opt defaults rather than skipped, so they overwrite earlier
     * values. The version check and download then start only in the main process.
     */
    private static void resolveFeedback(JSONObject config, SparseArray<Object> bhPointer) {
        try {
            LzLogger.log("feedback resolver appconfiger");
            JSONObject commonBusiness = config.optJSONObject("commonBusiness");
            if (commonBusiness != null) {
                final JSONObject feedBack = commonBusiness.optJSONObject("feedBack");
                if (feedBack != null) {
                    int version = feedBack.optInt("version");
                    AppPreferences.saveInt("feedback_vesion", version);
                    String url = feedBack.optString("url");
                    AppPreferences.saveString("feedback_url", url);
                    String md5 = feedBack.optString("md5");
                    AppPreferences.saveString("feedback_md5", md5);
                    int pid = android.os.Process.myPid();
                    LzLogger.warn("feedback resolver configer pid:" + pid);
                    String processName = getCurrentProcessName();
                    // The version checker runs only when the current process name equals the
                    // package name, which is the default name of the main process. Other
                    // processes, which also receive the config, therefore do not start a second
                    // download.
                    if (AppContext.getContext().getPackageName().equals(processName)) {//屏蔽其他进程
                        LzLogger.warn("feedback new FeedbackTask pid:" + pid);
                        new FeedbackVersionChecker().checkAndDownload();
                    }
                }
            }
        } catch (Exception e) {
            LzLogger.warn(e.getMessage());
        }
    }

    /**
     * Finds this process's name by matching its pid against the ActivityManager list of running
     * app processes.
     */
    private static String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) AppContext.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // A pid identifies at most one running process, so at most one entry matches. If none
        // matches, the initial value is returned, and the package-name comparison in
        // resolveFeedback then fails.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * Reads two parts of businessGroup. The station switch goes to 3012 as an int, defaulting to 0
     * when enableCreateStation is absent. The two rank-list tips go to 3014 and 3015 as serialized
     * JSON text. A tip that is missing or not an object leaves its key unset.
     */
    private static void resolvePodcastConfig(JSONObject config, SparseArray<Object> bhPointer) {
        try {
            if (config.has("businessGroup")) {
                JSONObject businessGroup = config.getJSONObject("businessGroup");
                if (businessGroup.has("podcastConfig")) {
                    JSONObject podcastConfig = businessGroup.getJSONObject("podcastConfig");
                    if (podcastConfig.has("lizhiStation")) {
                        // getJSONObject throws if lizhiStation is not an object. That exception
                        // also skips the lizhiStarList parsing below.
                        bhPointer.put(3012, podcastConfig.getJSONObject("lizhiStation").optInt("enableCreateStation"));
                    }
                }
                if (businessGroup.has("lizhiStarList")) {
                    JSONObject lizhiStarList = businessGroup.getJSONObject("lizhiStarList");
                    JSONObject listTipJokcyJson = lizhiStarList.optJSONObject("jockeyRankListTip");
                    JSONObject listTipVoiceJson = lizhiStarList.optJSONObject("voiceRankListTip");
                    if (listTipJokcyJson != null) {
                        bhPointer.put(3014, listTipJokcyJson.toString());
                    }

                    if (listTipVoiceJson != null) {
                        bhPointer.put(3015, listTipVoiceJson.toString());
                    }

                }
            }
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * Copies the optional log settings from component.logz into AppPreferences. level is stored as
     * a string and every other field as an int, and fields that are absent keep their previously
     * saved values.
     */
    private static void resolverLogz(JSONObject component) {
        try {
            if (component != null) {
                if (component.has("logz")) {
                    JSONObject logz = component.getJSONObject("logz");
                    LzLogger.log("resolverComponent logz=%s", logz);
                    if (logz.has("level")) {
                        String level = logz.getString("level");
                        AppPreferences.saveString("key_level", level);
                    }
                    if (logz.has("save")) {
                        int save = logz.getInt("save");
                        AppPreferences.saveInt("key_save", save);
                    }
                    if (logz.has("upload")) {
                        int upload = logz.getInt("upload");
                        AppPreferences.saveInt("key_upload", upload);
                    }
                    if (logz.has("fileSize")) {
                        int fileSize = logz.getInt("fileSize");
                        AppPreferences.saveInt("key_file_size", fileSize);
                    }
                    if (logz.has("fileNum")) {
                        int fileNum = logz.getInt("fileNum");
                        AppPreferences.saveInt("key_file_num", fileNum);
                    }
                    if (logz.has("third")) {
                        int third = logz.getInt("third");
                        AppPreferences.saveInt("key_sdk_upload", third);
                    }
                    if (logz.has("crashUpload")) {
                        AppPreferences.saveInt("key_crash_upload", logz.getInt("crashUpload"));
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, so a runtime exception from this method
            // propagates to the try in resolveComponent.
            LzLogger.warn(e.toString());
        }
    }

    /**
     * Saves the adhoc switches under preference keys taken from AdhocABTestTask's own constants,
     * so this writer and that task always agree on the key names.
     */
    private static void resolveAdhocSdk(JSONObject component) {
        try {
            if (component != null) {
                if (component.has("adhocSDK")) {
                    JSONObject adhocSDK = component.getJSONObject("adhocSDK");
                    if (adhocSDK.has("enable")) {
                        int enable = adhocSDK.getInt("enable");
                        AppPreferences.saveInt(AdhocABTestTask.sdkEnableKey, enable);
                    }
                    if (adhocSDK.has("launchInMainThread")) {
                        int launchInMainThread = adhocSDK.getInt("launchInMainThread");
                        AppPreferences.saveInt(AdhocABTestTask.launchInMainThreadKey, launchInMainThread);
                    }
                }
            }
        } catch (Exception e) {
            LzLogger.warn(e.toString());
        }
    }

    /**
     * Puts the telecom login enable value into bhPointer under 3021 as a raw int, next to the
     * login-module keys that resolveBusinessGroup writes.
     */
    private static void resolverTelecomLogin(JSONObject component, SparseArray<Object> bhPointer) {
        try {
            if (component != null) {
                if (component.has("telecomLoginSdk")) {
                    JSONObject telecomLoginSdk = component.getJSONObject("telecomLoginSdk");
                    LzLogger.log("resolverCTLogin telecomLoginSdk=%s", telecomLoginSdk);
                    if (telecomLoginSdk.has("enable")) {
                        int enable = telecomLoginSdk.getInt("enable");
                        bhPointer.put(3021, enable);
                    }
                }
            }
        } catch (Exception e) {
            LzLogger.warn(e.toString());
        }
    }

    /**
     * The framework reads this fixed mode value when it schedules the task.
     */
    @Override
    public int getRunMode() {
        return 2;
    }

    /**
     * The task runs in every process except the one whose name ends in ":GuardService", so that
     * process never reloads or resolves the config.
     */
    @Override
    public boolean shouldRun() {
        return !AppContext.isCurrentProcess("com.zentezo.lizhipai:GuardService");
    }
}
