/*
 * Keeps the server-sent configuration in SharedPreferences and mirrors it in public fields. Each
 * setter writes one key and then reloads every field from the stored id, timestamp and extend
 * JSON. loadFromPrefs resets all parsed sections to defaults and rebuilds them from the extend
 * JSON, using org.json for the simple sections and Gson for the entity ones. One lazily created,
 * synchronized singleton serves callers, and getFanMedalConfig reads through it.
 */
package com.dorvinia.lizhifm.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dorvinia.lizhifm.common.base.models.bean.live.ABTestConfigEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.BusinessGroupEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.FanMedalConfig;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveSubscribeGuideEntity;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.model.netchecker.ITNetServerConfigEntry;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig {
    public long configId;
    public int timeStamp;

    /**
     * The same defaults are restored on every reload, so they apply whenever the stored JSON lacks
     * the matching specialId.
     */
    public long recommendPlaySpecialId = 27844264389537934L;
    public long recommendSubscribeSpecialId = 27799981129298702L;

    public PromoteEntry radioPromote;
    public RankConfig litchiRank;
    public OfferRankConfig litchiOfferRank;
    public LiveSubscribeGuideEntity liveSubscribeGuide;
    public ABTestConfigEntity abTestConfig;
    public ITNetServerConfigEntry itNetServerConfig;
    private BusinessGroupEntity businessGroup;

    public LiveSubscribeGuideEntity getLiveSubscribeGuide() {
        return liveSubscribeGuide;
    }

    public ABTestConfigEntity getAbTestConfig() {
        return abTestConfig;
    }

    public BusinessGroupEntity getBusinessGroup() {
        return businessGroup;
    }

    private static ServerConfig instance;

    private ServerConfig() {
        loadFromPrefs();
    }

    /**
     * synchronized stops concurrent first calls from building two instances, each of which would
     * read prefs in its constructor.
     */
    public static final synchronized ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }

        return instance;
    }

    /**
     * Returns null unless both the business group and its live section were parsed.
     */
    public FanMedalConfig getFanMedalConfig() {
        if (getInstance().businessGroup != null && getInstance().businessGroup.live != null) {
            return getInstance().businessGroup.live.fanMedal;
        }
        return null;
    }

    /**
     * 保存服务器配置表的ID
     */
    public void setConfigId(long configId) {
        // apply updates the in-memory preferences at once, so the reload that follows already sees
        // the new value even though the disk write is asynchronous.
        prefs.edit().putLong("config_id", configId).apply();
        loadFromPrefs();
    }

    /**
     * 保存服务器返回的时间戳
     */
    public void setTimeStamp(int timeStamp) {
        prefs.edit().putInt("time_stamp", timeStamp).apply();
        loadFromPrefs();
    }

    /**
     * 保存扩展json
     */
    public void setExtendJson(String json) {
        // Null or empty input is stored as an empty string. loadFromPrefs treats that as blank, so
        // every section stays at its default.
        prefs.edit().putString("extend_json", StringUtils2.isEmpty(json) ? "" : json).apply();
        loadFromPrefs();
    }

    public String getExtendJson() {
        return prefs.getString("extend_json", "");
    }

    private void loadFromPrefs() {
        configId = prefs.getLong("config_id", 0);
        timeStamp = prefs.getInt("time_stamp", 0);

        // All derived fields are reset first so that a section dropped from a new payload does not
        // keep its old value.
        recommendPlaySpecialId = 27844264389537934L;
        recommendSubscribeSpecialId = 27799981129298702L;
        radioPromote = null;
        litchiRank = null;
        litchiOfferRank = null;
        liveSubscribeGuide = null;
        abTestConfig = null;
        itNetServerConfig = null;
        businessGroup = null;

        String payload = prefs.getString("extend_json", "");
        if (!StringUtils2.isBlankOrNull(payload)) {
            LogUtils.debug("effectFromLocal extendJson=%s", payload);
            // Sections are parsed in order inside one try. A JSONException or JsonParseException
            // stops at the failing section, leaving earlier sections set and later ones at their
            // defaults. For example, a litchiRank value that is not an object keeps radioPromote
            // but leaves liveSubscribeGuide null.
            try {
                JSONObject root = new JSONObject(payload);

                if (root.has("recommondPlayList")) {
                    JSONObject jobj = root.getJSONObject("recommondPlayList");
                    if (jobj.has("specialId")) {
                        recommendPlaySpecialId = jobj.getLong("specialId");
                    }
                }

                if (root.has("recommondSubscribe")) {
                    JSONObject jobj = root.getJSONObject("recommondSubscribe");
                    if (jobj.has("specialId")) {
                        recommendSubscribeSpecialId = jobj.getLong("specialId");
                    }
                }

                if (root.has("radioPromote")) {
                    JSONObject jobj = root.getJSONObject("radioPromote");

                    // radioPromote is set only when its entry object exists; the outer object
                    // alone leaves it null.
                    if (jobj.has("entry")) {
                        JSONObject jobj2 = jobj.getJSONObject("entry");
                        radioPromote = new PromoteEntry(jobj2);
                    }
                }

                if (root.has("litchiRank")) {
                    JSONObject jobj = root.getJSONObject("litchiRank");
                    litchiRank = new RankConfig(jobj);
                }
                if (root.has("litchiOfferRank")) {
                    JSONObject jobj = root.getJSONObject("litchiOfferRank");
                    litchiOfferRank = new OfferRankConfig(jobj);
                }
                if (root.has("liveSubscribeGuide")) {
                    // Gson sections are turned back into a string and bound to their entity class.
                    // A present key with mismatched types surfaces as a JsonParseException.
                    Gson gson = new Gson();
                    JSONObject jobj = root.getJSONObject("liveSubscribeGuide");
                    String payloadCView = String.valueOf(jobj);
                    liveSubscribeGuide = gson.fromJson(payloadCView, LiveSubscribeGuideEntity.class);
                }
                if (root.has("ABTestConfig")) {
                    Gson gson = new Gson();
                    JSONObject jobj = root.getJSONObject("ABTestConfig");
                    String payloadCView = String.valueOf(jobj);
                    abTestConfig = gson.fromJson(payloadCView, ABTestConfigEntity.class);
                }
                if (root.has("businessGroup")) {
                    JSONObject jobj = root.getJSONObject("businessGroup");
                    // The business group JSON is written to the error log on every reload where it
                    // is present.
                    LogUtils.error(String.valueOf(jobj));
                    Gson gson = new Gson();
                    JSONObject jobjList = root.getJSONObject("businessGroup");
                    String payloadCview = String.valueOf(jobjList);
                    businessGroup = gson.fromJson(payloadCview, BusinessGroupEntity.class);
                }
                if (root.has("ITNetServerConfig")) {
                    Gson gson = new Gson();
                    JSONObject jobj = root.getJSONObject("ITNetServerConfig");
                    String payloadCView = String.valueOf(jobj);
                    itNetServerConfig = gson.fromJson(payloadCView, ITNetServerConfigEntry.class);
                }

            } catch (JSONException e) {
                LogUtils.error(e);
            } catch (JsonParseException e) {
                LogUtils.error(e);
            }
        }

    }


    /**
     * Instance field initializers run before the constructor body, so prefs is ready when the
     * constructor calls loadFromPrefs. The file name is prefixed with AppContext.getPrefsPrefix().
     */
    private SharedPreferences prefs = AppPrefs.prefs(AppContext.getPrefsPrefix() + "_ServerConfig", Context.MODE_PRIVATE);
}
