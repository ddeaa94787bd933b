/*
 * Reports live-room analytics events, mostly bare click events, through AnalyticsReporter on the
 * ThreadExecutor.ASYNC executor. The one event with data, the item-panel balance click, parses the
 * balance text into an int before building a payload of liveId and money. Each task catches and
 * logs its own exceptions, so the caller is never interrupted.
 */
package com.zentezo.lizhipai.analytics;

import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

public class LiveHomeEvents {

    /**
     * 用户信息-主页点击
     */
    public static void reportHomepageClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Like the other no-data events here, only the event name is sent; no user or
                    // live id is attached.
                    AnalyticsReporter.reportEvent("EVENT_LIVE_LIVEHOME_USERINFO_HOMEPAGE_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 秘宝
     */
    public static void reportExtendTreasureClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_LIVE_LIVEHOME_EXTEND_TREASURE_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 座驾商店
     */
    public static void reportCarStoreClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_LIVE_LIVEHOME_EXTEND_CARSTORE_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 我的气泡
     */
    public static void reportMyBubbleClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_LIVE_LIVEHOME_EXTEND_MYBUBBLE_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 魔法匣
     */
    public static void reportMagicBoxClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_LIVE_LIVEHOME_EXTEND_MAGICBOX_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 骰子
     */
    public static void reportDiceClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dice and finger-guess clicks, like the other extension items, are told
                    // apart only by event name.
                    AnalyticsReporter.reportEvent("EVENT_LIVE_LIVEHOME_EXTEND_DICE_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 猜拳
     */
    public static void reportFingerGuessClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_LIVE_LIVEHOME_EXTEND_FINGERGUESS_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 道具面板-账户余额点击, 余额无法解析时记为0
     */
    public static void reportAccountBalanceClick(final long liveId, final String balanceText) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Defaults to 0, so a failed parse still sends the event with money 0 rather
                    // than dropping it.
                    int balance = 0;
                    try {
                        // Integer.valueOf takes only a plain decimal int: 120 gives 120, while
                        // 1.5, text with separators, a value outside the int range, or null each
                        // throw NumberFormatException and leave balance at 0.
                        balance = Integer.valueOf(balanceText);
                    } catch (NumberFormatException e) {
                        // This inner catch handles only parse errors, so the report still goes
                        // out; any other exception skips the report and reaches the outer catch.
                        e.printStackTrace();
                    }
                    // Example: liveId 42 with balanceText 120 sends liveId 42 and money 120.
                    AnalyticsReporter.reportEventWithData("EVENT_LIVE_ITEMPANEL_ACCOUNT_BALANCE_CLICK", new EventParamsBuilder().
                            putLiveId(liveId).putMoney(balance).
                            toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }
}
