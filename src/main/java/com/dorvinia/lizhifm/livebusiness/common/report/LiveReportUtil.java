/*
 * Tracks how long live audio has played, saving progress to ShareStorage so the duration survives
 * an abrupt end, and reports it as EVENT_PLAY_DURATION; it also reports CDN connection statistics.
 * reportLivePlayDurationTask is called repeatedly during playback and updates four static fields
 * plus two stored keys. reportLivePlayEvent later computes the total, either from those fields or,
 * after termination, from the stored value, and clears everything once it reports. The static
 * state is shared across the process and is left untouched unless a report is sent.
 */
package com.dorvinia.lizhifm.livebusiness.common.report;

import android.os.Bundle;

import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.httpdns.HttpDnsManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveConstants;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.network.cdn.CdnRequestRecord;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ImageDialogRecord;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ShareStorage;

public class LiveReportUtil {

  private static long livePlayStartTime;//直播开始播放的时间
  private static long livePlayEndTime;//最近一次按批次保存时长的时间
  /**
   * Play time in ms from livePlayStartTime to the first batch boundary; later boundaries are added
   * as whole batchSize steps instead of measured time.
   */
  private static long accumulatedPlayTime;
  /**
   * Number of batch boundaries reached since the last reset; zero selects the start-time formula
   * in both duration calculations.
   */
  private static long playIntervalCount = 0;

  /**
   * 上报直播数据
   */
  public static void reportLivePlayEvent(boolean isTerminated) {
    LogUtils.debug("LiveReportUtil reportLivePlayEvent crash=%s", isTerminated);
    long livePlayDuration = 0;//直播播放的时间
    // After termination the in-memory fields are gone, so the value last saved by
    // saveLivePlayDuration is used; it misses any play time after the last boundary.
    if (isTerminated) {//崩溃后读取本地保存的播放时长
      ImageDialogRecord livePlayDurationRecord =
          ShareStorage.getInstance().findByKey("live_play_duration");
      if (livePlayDurationRecord != null) {
        livePlayDuration = Long.valueOf(livePlayDurationRecord.value);
      }
    } else {
      if (playIntervalCount == 0 && livePlayStartTime > 0 ) {
         livePlayDuration = accumulatedPlayTime +(System.currentTimeMillis() - livePlayStartTime);
      } else if (livePlayEndTime > 0){
        livePlayDuration =
            accumulatedPlayTime + ((playIntervalCount - 1) * LiveConstants.batchSize * 1000) +
                (System.currentTimeMillis() - livePlayEndTime);
      }
    }
    if (livePlayDuration > 0) {
      LogUtils.debug(
          "LiveReportUtil reportLivePlayEvent livePlayDuration=%s,crash=%s,mLivePlayStartTime=%s,mLivePlayEndTime=%s",
          livePlayDuration,
          isTerminated,
          livePlayStartTime,
          livePlayEndTime);
      long liveId = 0;
      ImageDialogRecord livePlayDurationRecord1 =
          ShareStorage.getInstance().findByKey("live_play_duration_liveid");
      if (livePlayDurationRecord1 != null) {
        liveId = Long.valueOf(livePlayDurationRecord1.value);
      }
      // Without a stored live id nothing is reported, and the fields and stored keys are left as
      // they are.
      if (livePlayDuration > 0 && liveId > 0) {
        LiveEventReporter.reportAudioPlayEnd(AppContext.getContext(),
            "EVENT_PLAY_DURATION", 0, liveId, 0, 0, 0,
            livePlayDuration,2,1,1);//只会传直播时长
        // Clearing both the fields and the stored keys keeps the same duration from being read and
        // reported again after a later termination.
        resetReportLivePlayData();
      }
    }
  }

  /**
   * Called periodically with the session's play time in ms. A boundary is hit whenever the
   * whole-second count is a multiple of LiveConstants.batchSize, zero included, so a first call at
   * 0 ms already counts as one boundary.
   */
  public static void reportLivePlayDurationTask(long liveId, long onceLivePlayDuration) {

    LogUtils.debug("LiveReportUtil reportLivePlayDurationTask liveId=%s,liveDuration=%s",
        liveId, onceLivePlayDuration);

    //livePlayStartTime 只需要记录第一次开始播放的时间
    if (livePlayStartTime == 0) {
      livePlayStartTime = System.currentTimeMillis();
    }

    //每次batchSize 之后保存一次本地
    if ((onceLivePlayDuration / 1000) % LiveConstants.batchSize == 0) {
      if (playIntervalCount == 0) {
        //第一次进行播放时，将此次播放的时长保存起来，第二次开始做累加
        accumulatedPlayTime = System.currentTimeMillis() - livePlayStartTime;
      }
      playIntervalCount++;//播放间隔次数
      livePlayEndTime = System.currentTimeMillis();
      saveLivePlayDuration(accumulatedPlayTime);
    }

    //保存播放的liveId
    ImageDialogRecord livePlayDurationLiveIdRecord =
        new ImageDialogRecord();
    livePlayDurationLiveIdRecord.key = "live_play_duration_liveid";
    livePlayDurationLiveIdRecord.value = String.valueOf(liveId);
    // The id is rewritten on every call, so reportLivePlayEvent credits the whole duration to the
    // id from the most recent call.
    ShareStorage.getInstance().save(livePlayDurationLiveIdRecord);
  }

  /**
   * Uses the same formula as reportLivePlayEvent. Right after a boundary the time since
   * livePlayEndTime is near zero, so the stored value is roughly accumulatedPlayTime plus
   * (playIntervalCount - 1) batches. The last branch falls back to the argument when no timestamps
   * are set.
   */
  private static void saveLivePlayDuration(long accumulatedPlayTime) {
    ImageDialogRecord livePlayDurationRecord =
        new ImageDialogRecord();
    livePlayDurationRecord.key = "live_play_duration";
    long livePlayDuration;
    if (playIntervalCount == 0 && livePlayStartTime > 0) {
      livePlayDuration = accumulatedPlayTime + (System.currentTimeMillis() - livePlayStartTime);
    } else if (livePlayEndTime > 0) {
       livePlayDuration = accumulatedPlayTime + ((playIntervalCount - 1) * LiveConstants.batchSize * 1000) +
              (System.currentTimeMillis() - livePlayEndTime);
    } else {
      livePlayDuration = accumulatedPlayTime;
    }
    LogUtils.debug("LiveReportUtil saveLivePlayDuration livePlayDuration=%s", livePlayDuration);
    livePlayDurationRecord.value = String.valueOf(livePlayDuration);
    ShareStorage.getInstance().save(livePlayDurationRecord);
  }

  public static void reportCdnConnection(String cause) {
    Bundle statsBundle =
        LivePlayerHelper.getInstance().getEngine().getStatsBundle();
    if (null != statsBundle) {
      CdnRequestRecord cdnRequestRecord =
          HttpDnsManager.getInstance().getCdnConfig();
      // Timing fields are filled only while still zero, so the first values seen for a connection
      // are kept. Bundle.getLong returns 0 for a missing key, which leaves a field open for a
      // later call to fill.
      if (cdnRequestRecord.reqTime == 0) {
        cdnRequestRecord.reqTime = statsBundle.getLong("reqTime");
        LogUtils.debug("CdnDNS hoopa reqTime=%s", cdnRequestRecord.reqTime);
      }
      if (cdnRequestRecord.respTime == 0) {
        cdnRequestRecord.respTime = statsBundle.getLong("respTime");
        LogUtils.debug("CdnDNS hoopa respTime=%s", cdnRequestRecord.respTime);
      }
      if (cdnRequestRecord.actTime == 0) {
        cdnRequestRecord.actTime = statsBundle.getLong("actTime");
      }
      // Buffer count, buffer time and size add up across calls until the record is reset.
      cdnRequestRecord.bufferCount += statsBundle.getInt("bufferCount");
      cdnRequestRecord.bufferTime += statsBundle.getLong("bufferTime");
      cdnRequestRecord.size += statsBundle.getLong("size");
    }
    // cause and dissTime are set even when the engine has no stats bundle, so a report is posted
    // either way.
    HttpDnsManager.getInstance().getCdnConfig().cause = cause;
    HttpDnsManager.getInstance().getCdnConfig().dissTime = System.currentTimeMillis();
    String jsonStr = HttpDnsManager.getInstance().getCdnConfig().toJson();
    LogUtils.debug("CdnDNS EVENT_VOICE_CDN_CONNECTION_DATA jsonStr=%s", jsonStr);
    RDSAgent.postEvent(AppContext.getContext(),
        "EVENT_VOICE_CDN_CONNECTION_DATA", jsonStr);
    LogUtils.debug("CdnDNS req time=%s",HttpDnsManager.getInstance().getCdnConfig().respTime - HttpDnsManager.getInstance().getCdnConfig().reqTime);
    // The reset comes after the post, so the posted JSON already holds this connection's data.
    HttpDnsManager.getInstance().resetCdnConfig();
  }

  static private void resetReportLivePlayData() {
    LogUtils.debug("LiveReportUtil resetReportLivePlayData");
    livePlayStartTime = 0;
    livePlayEndTime = 0;
    accumulatedPlayTime = 0;
    playIntervalCount = 0;
    ShareStorage.getInstance().removeByKey("live_play_duration");
    ShareStorage.getInstance().removeByKey("live_play_duration_liveid");
  }
}
