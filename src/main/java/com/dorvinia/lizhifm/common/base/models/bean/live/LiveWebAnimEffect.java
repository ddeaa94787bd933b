/*
 * Builds LiveWebAnimEffect records that describe a gift animation, either a web page package or an
 * svga package, from protocol data, from JSON or from a LiveGiftEffect. Every builder resolves the
 * playable address through createUrl. A caller-given url is kept as it is. A blank url is looked
 * up by package id under PathUtils.animResBasePath. When the package is not ready, the lookup asks
 * the host module to download it, reports the package once per session and returns "". from()
 * drops any gift whose address resolves to empty. The two service fields are read from
 * ServiceLocator once, when the class is initialised.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.utils.live.PackageStat;
import com.dorvinia.lizhifm.common.base.utils.live.RdsReporter;
import com.dorvinia.lizhifm.common.base.utils.live.SessionStats;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveWebAnimEffect {
    static IHostModuleService moduleService = ServiceLocator.HostServices.hostModule;
    static IHostModuleDBService moduleDBService = ServiceLocator.HostServices.hostModuleDB;

    public long id;//表示（web的packageId, svga的packageId）
    public String giftName; //表示（web的giftName, svga的giftName）
    public String image;//表示（web的image, svga的image）
    public String senderCover; //表示（web的senderCover, svga的senderCover）
    public String url; //表示（web的url，svga的url解压后的绝对文件路径）
    public String configUrl; // 存本地 config 文件路径
    public String query; //web（svga的）拉起html时候需要拼装的query 参数
    public long senderId; //表示（web的senderId, svga的senderId）
    public long receiverId; // web（svga的）接收者Id
    public long transactionId; // web（svga的）transactionId
    public int weight;// web（svga的）权重值
    public String senderName; //表示（web的senderName, svga的senderName）
    public String receiverName; //表示（web的receiverName, svga的receiverName）
    /**
     * When true, from() replaces the gift's own weight with Integer.MAX_VALUE.
     */
    public boolean fromServer = false;

    /**
     * Filled by from() from the repeat effect's base, step, sum and count.
     * createSelfLiveWebAnimEffect sets propCount and currCount both to its count argument.
     */
    public int propBase;
    public int propStep;
    public int propCount;
    public int currCount;

    public boolean isLocalSend;
    public String mountBadge;
    public String mountContent;
    public int specialHitCount;
    public int reason;
    public boolean isSpecialGift;
    public int giftResourceType;
    /**
     * Keyed by each resource's key, so a later resource with a duplicate key replaces the earlier
     * one.
     */
    public HashMap<String, LiveAnimEffectRes> mLiveAnimEffectResList;
    public int userType;
    public HashMap<String, String> svgaKeyImages = null;
    /**
     * 基于协议中的 webAnimEffect 直接合成
     */
    public static LiveWebAnimEffect createSelfLiveWebAnimEffect(LZModelsPtlbuf.webAnimEffect webAnimEffect, int step, int count, long transactionId) {
        // A null protocol object gives null. The step, count and transaction id come from the
        // caller rather than the protocol. userType is fixed at 1.
        if (webAnimEffect == null) return null;
        LiveWebAnimEffect effect = new LiveWebAnimEffect();
        effect.propCount = count;
        effect.propStep = step;
        effect.transactionId = transactionId;
        effect.currCount  = count;

        effect.id = webAnimEffect.getId();
        String url = webAnimEffect.getUrl();
        // A non-blank protocol url is kept unchanged. A blank one falls back to the local package
        // found by id, which may start a download and give "".
        effect.url = LiveWebAnimEffect.createUrl(effect.id, url);
        effect.query = webAnimEffect.getQuery();

        effect.userType = 1;
        effect.mLiveAnimEffectResList = new HashMap<>();
        List<LZModelsPtlbuf.animEffectRes> list = webAnimEffect.getResList();
        if (list != null && list.size() > 0) {
            for (LZModelsPtlbuf.animEffectRes s : list) {
                LiveAnimEffectRes animEffectRes = new LiveAnimEffectRes(s.getKey(), s.getType(), s.getUrl(), s.getData());
                effect.mLiveAnimEffectResList.put(animEffectRes.key, animEffectRes);
            }
        }
        return effect;
    }

    /**
     * Any key that is missing leaves the field at its default. Any JSON error, such as a
     * non-numeric "id", makes the whole result null instead of a partly filled effect.
     */
    public static LiveWebAnimEffect createLiveWebAnimEffect(JSONObject json) {
        if (json == null) return null;
        try {
            LiveWebAnimEffect effect = new LiveWebAnimEffect();
            if (json.has("id")) {
                effect.id = json.getLong("id");
            }
            if (json.has("weight")) {
                effect.weight = json.getInt("weight");
            }
            // "id" is read before "url" so that createUrl can fall back to the id lookup when the
            // url is blank.
            if (json.has("url")) {
                String url = json.getString("url");
                effect.url = LiveWebAnimEffect.createUrl(effect.id, url);
            }
            if (json.has("query")) {
                effect.query = json.getString("query");
            }
            effect.mLiveAnimEffectResList = new HashMap<>();
            JSONObject obj = null;
            if (json.has("res")) {
                JSONArray jsonArray = json.getJSONArray("res");
                if (jsonArray != null && jsonArray.length() > 0) {
                    //只使用第一个Res小包
                    obj = jsonArray.getJSONObject(0);
                }
            }
            // obj stays null when "res" is missing or empty. Only a non-null result is stored in
            // the map.
            LiveAnimEffectRes animEffectRes = LiveAnimEffectRes.createLiveAnimEffectRes(obj);
            if (animEffectRes != null)
                effect.mLiveAnimEffectResList.put(animEffectRes.key, animEffectRes);


            return effect;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when createUrl can resolve a local file for the id. If the package record exists but is
     * not ready, this check also starts a download and reports it.
     */
    public static boolean isDownloaded(long effectId) {
        String url = createUrl(effectId, null);
        if (StringUtils2.isBlankOrNull(url)) {
            return false;
        } else
            return true;
    }

    public static String createUrl(long effectId, String specUrl) {
        if (StringUtils2.isBlankOrNull(specUrl)) {
            if (effectId <= 0) {
                return "";
            } else {
                AnimEffect animEffect = null;
                if (moduleService != null) {
                    animEffect = moduleService.sendAnimEffectPaksScene(effectId);
                }
                // With no package record, "" is returned without any download request.
                if (animEffect == null) return "";
                else if (animEffect != null && animEffect.state == 4) {
                    File resPak = new File(PathUtils.animResBasePath + String.valueOf(animEffect.effectId));
                    if (resPak.exists() && resPak.isDirectory()) {
                        File file = new File(resPak.getAbsolutePath(), "index.html");
                        File svgaFile = new File(resPak.getAbsolutePath(), "index.svga");
                        if (file.isFile() && file.exists()) {
                            return "file://" + file.getAbsolutePath();
                        } else if (svgaFile.isFile() && svgaFile.exists()) {
                            // 直接返回解压后的svga 绝对文件路径
                            return svgaFile.getAbsolutePath();
                        }
                    }
                }
                // Reached when the record's state is not 4, or when the folder or both index files
                // are missing.
                moduleService.downloadAnimEffect(animEffect);
                // Only the first request for a package id in a session posts a report. See
                // reportPkgRDSEventStart.
                reportPkgRDSEventStart(animEffect.effectId);
                return "";
            }
        }
        return specUrl;
    }

    @Nullable
    public static LiveWebAnimEffect from(LiveGiftEffect protoGiftEffect) {
        // Only resource type 2 (the web background) and type 3 (svga) produce an effect. A null
        // input or any other type returns null.
        boolean isLiveWebBackground = protoGiftEffect != null && protoGiftEffect.getGiftResourceType() == 2;
        boolean isLiveSvgaGift = protoGiftEffect != null && protoGiftEffect.getGiftResourceType() == 3;

        LiveWebAnimEffect effect = null;
        if (isLiveWebBackground) {
            LZModelsPtlbuf.liveGiftEffectResource resource = protoGiftEffect.getLiveGiftEffectResource();
            // The url is passed as "" on purpose, so the address always comes from the local
            // package lookup. A package that is not ready yields no effect.
            String url = LiveWebAnimEffect.createUrl(resource.getWebPackageId(), "");
            if (!StringUtils2.isBlankOrNull(url)) {
                effect = new LiveWebAnimEffect();
                effect.giftResourceType = 2;
                effect.id = resource.getWebPackageId();
                effect.url = url;
                effect.query = resource.getQuery();
                effect.giftName = resource.getGiftName();
                effect.image = resource.getImage();
                effect.senderCover = resource.getSenderCover();
                effect.receiverId = protoGiftEffect.getReceiverId();
                effect.senderId = protoGiftEffect.getSenderId();
                // Effects from the server take the largest int weight. Local ones keep their own
                // weight, which is cast from long and wraps around outside the int range.
                if (protoGiftEffect.isFromServer()) {
                    effect.weight = Integer.MAX_VALUE;
                } else {
                    effect.weight = (int) protoGiftEffect.getWeight();
                }
                effect.transactionId = protoGiftEffect.getTransactionId();
                effect.senderName = resource.getSenderName();
                effect.receiverName = resource.getReceiverName();
                effect.fromServer = protoGiftEffect.isFromServer();
                // The repeat data's base, step, sum and count go to propBase, propStep, propCount
                // and currCount.
                if(protoGiftEffect.getLiveGiftRepeatEffect() != null){
                    LiveGiftRepeatEffect repeatEffect = protoGiftEffect.getLiveGiftRepeatEffect();
                    effect.propBase = repeatEffect.getBase();
                    effect.propStep = repeatEffect.getStep();
                    effect.propCount = repeatEffect.getSum();
                    effect.currCount = repeatEffect.getCount();
                    LogUtils.warn("LiveHitLayout - repeatEffect = " + repeatEffect.toString());
                }

            }
        } else if (isLiveSvgaGift) {
            LZModelsPtlbuf.liveGiftEffectResource resource = protoGiftEffect.getLiveGiftEffectResource();
            String url = LiveWebAnimEffect.createUrl(resource.getSvgaPackageId(), "");
            // Worked out before the url check and independently of it. configUrl may be "" even
            // when url is found.
            String localPath = getConfigPath(resource.getSvgaPackageId());
            // Same field mapping as the web branch, plus configUrl and resource type 3.
            if (!StringUtils2.isBlankOrNull(url)) {
                effect = new LiveWebAnimEffect();
                effect.id = resource.getSvgaPackageId();
                effect.giftResourceType = 3;
                effect.url = url;
                effect.giftName = resource.getGiftName();
                effect.image = resource.getImage();
                effect.senderCover = resource.getSenderCover();
                effect.receiverId = protoGiftEffect.getReceiverId();
                effect.configUrl = localPath;
                effect.query = resource.getQuery();
                effect.senderId = protoGiftEffect.getSenderId();
                if (protoGiftEffect.isFromServer()) {
                    effect.weight = Integer.MAX_VALUE;
                } else {
                    effect.weight = (int) protoGiftEffect.getWeight();
                }
                effect.transactionId = protoGiftEffect.getTransactionId();
                effect.senderName = resource.getSenderName();
                effect.receiverName = resource.getReceiverName();
                effect.fromServer = protoGiftEffect.isFromServer();
                if(protoGiftEffect.getLiveGiftRepeatEffect() != null){
                    LiveGiftRepeatEffect repeatEffect = protoGiftEffect.getLiveGiftRepeatEffect();
                    effect.propBase = repeatEffect.getBase();
                    effect.propStep = repeatEffect.getStep();
                    effect.propCount = repeatEffect.getSum();
                    effect.currCount = repeatEffect.getCount();
                    LogUtils.warn("LiveHitLayout - repeatEffect = " + repeatEffect.toString());
                }

            }
        }
        return effect;
    }

    /**
     * Returns the absolute path of config.txt in the package's unpacked folder. The record must
     * exist in DB storage with state 4. Unlike createUrl, this never starts a download and returns
     * "" in every other case.
     */
    public static String getConfigPath(long svgaPakId) {
        if (svgaPakId <= 0) return "";
        else {
            AnimEffect animEffect = null;
            if (moduleService != null) {
                animEffect = moduleDBService.getAnimEffectStorage().getAnimEffect(svgaPakId);
            }
            if (animEffect == null) return "";
            else if (animEffect != null && animEffect.state == 4) {
                File resPak = new File(PathUtils.animResBasePath + String.valueOf(animEffect.effectId));
                if (resPak.exists() && resPak.isDirectory()) {
                    File file = new File(resPak.getAbsolutePath(), "config.txt");
                    if (file.isFile() && file.exists()) {
                        return file.getAbsolutePath();
                    }
                }
                return "";
            } else {
                return "";
            }
        }
    }

    /**
     * Creates and stores a PackageStat with the current network generation and success set to
     * true, then posts it. If SessionStats already holds a stat for the id, nothing is posted, so
     * repeated download requests in a session report only once.
     */
    public static void reportPkgRDSEventStart(long packageId) {
        PackageStat pkgStat = SessionStats.instance().getPackageStat(packageId);
        if (pkgStat == null) {
            pkgStat = new PackageStat();
            pkgStat.packageId = packageId;
            pkgStat.networkType = NetworkUtils.getNetworkGenerationName();
            pkgStat.success = true;
            SessionStats.instance().putPackageStat(packageId, pkgStat);
            RdsReporter.postPackageInfo("EVENT_LIVE_PAK_USE_FAIL", pkgStat);
        }
    }
}
