/*
 * Turns user actions in the vocal room feature into analytics events, with one static method per
 * event name. Each method wraps a single AnalyticsReporter call in a Runnable and hands it to
 * ThreadExecutor.ASYNC. Methods without arguments call reportEvent with a fixed event name.
 * Methods with arguments call reportEventWithData instead, passing a JSON string that a fresh
 * EventParamsBuilder assembles from those arguments inside the Runnable. The class holds no state,
 * so the calls do not depend on each other or on any call order. Every report body catches
 * Exception and sends it to LogUtils.error, so the failure does not reach the executor.
 */
package com.zentezo.lizhipai.analytics;

import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

/** 神曲包厢数据上报 */
public class VocalAnalytics {
    /** 神曲包厢tab, 点击按钮创建包厢 */
    public static void trackVocalCreateClick() {
        // Submits the report to ThreadExecutor.ASYNC instead of calling the reporter directly. The
        // event is then sent from whichever thread that executor runs the task on, not from the
        // caller's frame. Every method below repeats this pattern, changing only the event name
        // and payload.
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                // The try covers the whole report call. A failure inside the reporter is therefore
                // logged here and not thrown out of run() on the executor's thread.
                try {
                    // A plain event carries only its name. The methods below that also need to
                    // attach parameters call reportEventWithData instead.
                    AnalyticsReporter.reportEvent("EVENT_VOCAL_VOCALROOM_CREATE_CLICK");
                } catch (Exception e) {
                    // Only Exception and its subclasses are caught. An Error thrown by the
                    // reporter still leaves run() uncaught.
                    LogUtils.error(e);
                }
            }
        });
    }

    /** 创建包厢tab进入页面曝光 */
    public static void trackVocalCreateHomeExposure() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Page exposure event with no payload. It has the same fire-and-forget shape
                    // as the click event above and differs only in the event name string.
                    AnalyticsReporter.reportEvent("EVENT_VOCAL_CREATE_HOME_EXPOSURE");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /** 创建页面，点击封面 */
    public static void trackVocalCreateCoverClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // No cover or image data is attached. The event name alone records the click.
                    AnalyticsReporter.reportEvent("EVENT_VOCAL_CREATE_COVER_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /** 创建页面，点击包厢名称 */
    public static void trackVocalCreateNameClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_VOCAL_CREATE_NAME_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /** 创建页面，点击立即创建 */
    public static void trackVocalCreateNowClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This only records the click. The outcome of the creation is reported
                    // separately by trackCreateNowResult, which carries the result and error type.
                    AnalyticsReporter.reportEvent("EVENT_VOCAL_CREATE_CREATENOW_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 创建包厢结果
     *
     * @param result 结果， 0:失败；1:成功
     * @param errorType 失败的错误码
     */
    public static void trackCreateNowResult(int result, String errorType) {
        // result and errorType are read inside the anonymous Runnable. Java allows this because
        // neither parameter is reassigned in the method. The values captured at call time are the
        // ones reported, even if the task runs later.
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The builder is created inside run(), so each report gets its own instance
                    // and no builder is shared between tasks. For example, trackCreateNowResult(0,
                    // code) puts result 0 and then that code, and toJsonString() produces the
                    // string passed as the event data.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_CREATE_CREATENOW_RESULT",
                            new EventParamsBuilder().putResult(result).putErrorType(errorType).toJsonString());
                } catch (Exception e) {
                    // Exceptions from building the JSON are caught here as well, because
                    // toJsonString() runs inside the same try as the report call.
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab，点击我的包厢的次数，进入我创建的包厢（与创建包厢的入口一致）
     *
     * @param roomId 包厢id
     */
    public static void trackMyRoomClick(long roomId) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // roomId is a primitive long copied into the Runnable when the method is
                    // called. Later changes to whatever room the caller is showing do not affect
                    // this report.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_VOCALROOM_MYROOM_CLICK",
                            new EventParamsBuilder().putRoomId(roomId).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间曝光次数（无论作为观众或房主）
     *
     * @param roomId 房间ID
     */
    public static void trackVocalRoomExposure(long roomId) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the same room-only payload as trackMyRoomClick. Only the event name
                    // tells the two events apart.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_VOCALROOM_EXPOSURE",
                            new EventParamsBuilder().putRoomId(roomId).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /** 神曲包厢tab 进入包厢房间后，点击头像，进入用户信息弹层的次数的曝光 */
    public static void trackUserInfoExposure() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exposure of the user info layer is reported without any user or room id. The
                    // send and report clicks on the same layer, by contrast, attach the target
                    // user id.
                    AnalyticsReporter.reportEvent(
                            "EVENT_VOCAL_VOCALROOM_USERINFO_EXPOSURE");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /** 神曲包厢tab 进入包厢房间，点击用户信息弹层@TA按钮 的次数 */
    public static void trackMentionOtherClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The mention click also carries no payload, so the target user is not
                    // recorded for this event.
                    AnalyticsReporter.reportEvent(
                            "EVENT_VOCAL_VOCALROOM_USERINFO_MENTIONOTHER_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间，用户信息弹层，点击送礼的次数
     *
     * @param toUserId 被赠送的用户ID
     */
    public static void trackUserInfoSendClick(long toUserId) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The payload carries only the target user id. No room id is attached to this
                    // event.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_VOCALROOM_USERINFO_SEND_CLICK",
                            new EventParamsBuilder().putToUserId(toUserId).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /** 神曲包厢tab 进入包厢房间，用户信息弹层，点击更多的次数 */
    public static void trackUserInfoMoreClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Like the other no-argument events on the user info layer, this sends only
                    // the event name.
                    AnalyticsReporter.reportEvent(
                            "EVENT_VOCAL_VOCALROOM_USERINFO_MORE_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /** 神曲包厢tab 进入包厢房间，用户信息弹层，点击他的主页 */
    public static void trackUserInfoFriendHomeClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent(
                            "EVENT_VOCAL_VOCALROOM_USERINFO_FRIENDHOME_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间，用户信息弹层，点击举报的次数
     *
     * @param toUserId 被举报的用户ID
     */
    public static void trackUserInfoReportClick(long toUserId) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_VOCALROOM_USERINFO_REPORT_CLICK",
                            new EventParamsBuilder().putToUserId(toUserId).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间，用户信息弹层，一级举报项点击结果的次数
     *
     * @param toUserId 被举报的用户ID
     * @param result 成功和失败的结果，0:失败；1:成功
     * @param errorType 失败的错误码
     */
    public static void trackUserInfoReportSuccessResult(
            long toUserId, int result, String errorType) {
        // Three parameters are captured by the Runnable. None of them may be reassigned in this
        // method, or the anonymous class would no longer compile.
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Chains user id, result and error type onto one builder. For example, with
                    // toUserId 42, result 1 and a null errorType, the builder still receives all
                    // three put calls, and the null is handed to putErrorType unchanged.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_VOCALROOM_USERINFO_REPORT_SUCCESS_RESULT",
                            new EventParamsBuilder()
                                    .putToUserId(toUserId)
                                    .putResult(result)
                                    .putErrorType(errorType)
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间，更多 --> 进入举报列表（一级列表）点击次数
     *
     * @param roomId 包厢id
     */
    public static void trackMoreReportClick(long roomId) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reports entry into the room's report list, keyed by room. It is the
                    // room-level counterpart of the user-level report click above.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_VOCALROOM_MORE_REPORT_CLICK",
                            new EventParamsBuilder().putRoomId(roomId).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /** 神曲包厢tab 进入包厢房间，更多 --> 进入举报，弹层toast曝光次数 */
    public static void trackMoreReportToastExposure() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Toast exposure is sent without a room id, unlike the toast click event that
                    // follows.
                    AnalyticsReporter.reportEvent(
                            "EVENT_VOCAL_VOCALROOM_MORE_REPORT_TOAST_EXPOSURE");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间，更多 --> 进入举报，弹层toast，查看不再提醒次数
     *
     * @param roomId 包厢id
     * @param actionType 操作类型,0:取消，1:查看
     */
    public static void trackMoreReportToastClick(long roomId, String actionType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // actionType is passed as a String, not an int. Callers supply the action code
                    // as text, and the builder receives it unchanged.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_VOCALROOM_MORE_REPORT_TOAST_CLICK",
                            new EventParamsBuilder()
                                    .putRoomId(roomId)
                                    .putActionType(actionType)
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间，更多 --> 进入举报，对房间一级举报项的点击结果
     *
     * @param roomId 包厢id
     * @param result 成功和失败的结果，0:失败；1:成功
     * @param errorType 失败的错误码
     */
    public static void trackMoreReportSuccessResult(long roomId, int result, String errorType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the same result and error type pair as the user report result, but
                    // keyed by roomId instead of toUserId.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_VOCALROOM_MORE_REPORT_SUCCESS_RESULT",
                            new EventParamsBuilder()
                                    .putRoomId(roomId)
                                    .putResult(result)
                                    .putErrorType(errorType)
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /** 神曲包厢tab 进入包厢房间，点击顶部排行的次数 */
    public static void trackRankClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // No room id is attached, so rank clicks cannot be split by room from this
                    // payload.
                    AnalyticsReporter.reportEvent(
                            "EVENT_VOCAL_VOCALROOM_RANK_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /** 神曲包厢tab 进入包厢房间，点击点歌列表icon进入点歌列表弹层的曝光（无论点歌列表有没有歌） */
    public static void trackSongListExposure() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sent whether or not the list has songs. Nothing about the list contents is
                    // attached.
                    AnalyticsReporter.reportEvent(
                            "EVENT_VOCAL_VOCALROOM_SONGLIST_EXPOSURE");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间，进入点歌列表弹层的曝光，点击删除所有的次数
     *
     * @param voiceId 语音id
     */
    public static void trackSongListDeleteClick(String voiceId) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // voiceId is a String, so a null id reaches putVoiceId unchanged. How the
                    // builder treats it is decided inside that method.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_VOCALROOM_SONGLIST_DELETE_CLICK",
                            new EventParamsBuilder().putVoiceId(voiceId).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间，进入点歌列表弹层的曝光，点击删除所有的结果
     *
     * @param voiceId 语音id
     * @param result 结果，0:失败；1:成功
     * @param errorType 失败的错误码
     */
    public static void trackSongListDeleteSuccessResult(
            String voiceId, int result, String errorType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Keyed by voice id rather than room id, so this result cannot be grouped by
                    // room from its payload alone.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_VOCALROOM_SONGLIST_DELETE_SUCCESS_RESULT",
                            new EventParamsBuilder()
                                    .putVoiceId(voiceId)
                                    .putResult(result)
                                    .putErrorType(errorType)
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间，礼物面板的曝光次数
     *
     * @param roomId 包厢id
     * @param tab 礼物面板tab
     */
    public static void trackItemPanelExposure(long roomId, String tab) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The three panel events share one payload shape, room id plus tab, and differ
                    // only in event name. A change to one payload is likely needed in all three to
                    // keep them comparable.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_ITEMPANEL_PANEL_EXPOSURE",
                            new EventParamsBuilder().putRoomId(roomId).putTab(tab).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间，礼物面板点击头像的次数
     *
     * @param roomId 包厢id
     * @param tab 礼物面板tab
     */
    public static void trackItemPanelClick(long roomId, String tab) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same room and tab pair as the panel exposure. The tab string is put as
                    // given, without any check.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_ITEMPANEL_PANEL_CLICK",
                            new EventParamsBuilder().putRoomId(roomId).putTab(tab).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间，礼物面板左右滑动的次数
     *
     * @param roomId 包厢id
     * @param tab 礼物面板tab
     */
    public static void trackItemPanelSlide(long roomId, String tab) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Slide events carry the tab that was showing, via the same builder chain as
                    // the exposure and click events.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_ITEMPANEL_PANEL_SLIDE",
                            new EventParamsBuilder().putRoomId(roomId).putTab(tab).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间，礼物面板中,点击账户充值（余额）按钮的个数
     *
     * @param roomId 包厢id
     */
    public static void trackAccountBalanceClick(long roomId) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only roomId is attached, so balance clicks are counted per room without the
                    // tab.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_ITEMPANEL_ACCOUNT_BALANCE_CLICK",
                            new EventParamsBuilder().putRoomId(roomId).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /** 神曲包厢tab 进入包厢房间，礼物面板上数量的曝光次数 */
    public static void trackQuantityExposure() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Quantity exposure has no payload. The chosen quantity is only sent by the
                    // click event below.
                    AnalyticsReporter.reportEvent(
                            "EVENT_VOCAL_ITEMPANEL_QUANTITY_EXPOSURE");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间，礼物面板上数量的点击
     *
     * @param quantity 数量
     */
    public static void trackQuantityClick(int quantity) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // quantity is the only field. No room or item id is sent with this click.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_ITEMPANEL_QUANTITY_CLICK",
                            new EventParamsBuilder().putQuantity(quantity).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 礼物面板中发送礼物的点击
     *
     * @param roomId 包厢id
     * @param itemId 道具Id
     * @param quantity 数量
     * @param money 礼物价值
     * @param receiverId 收礼人ID
     */
    public static void trackPanelSendClick(
            long roomId, long itemId, int quantity, int money, long receiverId) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Five fields are put in the order room, item, quantity, money, receiver.
                    // money and quantity are ints while the ids are longs, matching the parameter
                    // types.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_ITEMPANEL_PANEL_SEND_CLICK",
                            new EventParamsBuilder()
                                    .putRoomId(roomId)
                                    .putItemId(itemId)
                                    .putQuantity(quantity)
                                    .putMoney(money)
                                    .putReceiverId(receiverId)
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 礼物面板中发送礼物的点击发生的结果
     *
     * @param roomId 包厢id
     * @param itemId 道具Id
     * @param quantity 数量
     * @param money 礼物价值
     * @param receiverId 收礼人ID
     * @param result 结果, 0:失败；1:成功
     * @param errorType 失败的错误码
     */
    public static void trackPanelSendResult(
            long roomId,
            long itemId,
            int quantity,
            int money,
            long receiverId,
            int result,
            String errorType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Repeats the send-click payload and appends result and error type. A click
                    // and its outcome therefore share the same five leading fields, which lets the
                    // two events be matched.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_ITEMPANEL_PANEL_SEND_RESULT",
                            new EventParamsBuilder()
                                    .putRoomId(roomId)
                                    .putItemId(itemId)
                                    .putQuantity(quantity)
                                    .putMoney(money)
                                    .putReceiverId(receiverId)
                                    .putResult(result)
                                    .putErrorType(errorType)
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /** 神曲包厢tab 进入包厢房间,在发送礼物时,点击余额不足按钮曝光 */
    public static void trackInsufficientTipsExposure() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exposure of the insufficient balance tip is reported with only its name.
                    AnalyticsReporter.reportEvent(
                            "EVENT_VOCAL_ITEMPANEL_INSUFFICIENT_TIPS_EXPOSURE");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 神曲包厢tab 进入包厢房间,余额不足按钮点击
     *
     * @param actionType 操作类型,0: 充值, 1:否, 2:取消
     */
    public static void trackInsufficientTipsClick(String actionType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Like trackMoreReportToastClick, the action code goes in as a String, but
                    // here no room id is attached.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_VOCAL_ITEMPANEL_INSUFFICIENT_TIPS_CLICK",
                            new EventParamsBuilder().putActionType(actionType).toJsonString());
                } catch (Exception e) {
                    // As in every method above, a failure while reporting ends in the log and is
                    // not passed back to the caller.
                    LogUtils.error(e);
                }
            }
        });
    }
}
