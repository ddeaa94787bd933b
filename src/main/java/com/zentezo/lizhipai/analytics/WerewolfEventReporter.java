/*
 * Sends werewolf game-room analytics events, with one static method per event and no state shared
 * between calls or required call order. Each method queues an anonymous Runnable on
 * ThreadExecutor.ASYNC and returns at once, so the event is sent later, off the caller's thread.
 * The task either calls AnalyticsReporter.reportEvent with only an event name, or calls
 * reportEventWithData with the name plus a JSON string built by chaining EventParamsBuilder puts.
 * Any Exception raised while building or sending is caught inside the task and handed to
 * LogUtils.error, so it never reaches the caller.
 */
package com.zentezo.lizhipai.analytics;

import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

/**
 * Event 形式的埋点上报工具
 */
public class WerewolfEventReporter {

    /**
     * Reports the help-click event with no payload; the method returns before the event is
     * actually sent, so callers cannot learn whether it succeeded.
     */
    public static void reportHelpClick() {
        // Queuing the work keeps the reporting call, and any time it takes, out of the caller's
        // code path; every method below repeats this pattern.
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                // The try covers only the reporting call, so an Exception from it stays inside the
                // task instead of escaping into the executor thread.
                try {
                    AnalyticsReporter.reportEvent("EVENT_WEREWOLF_GAMEROOM_HELP_CLICK");
                } catch (Exception e) {
                    // A failed report is only logged and then dropped; nothing is retried or
                    // queued again.
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Same no-payload pattern as reportHelpClick, under the create-click event name.
     */
    public static void reportCreateClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_WEREWOLF_GAMEROOM_CREATE_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * type is final so the anonymous Runnable can capture it; because the payload is built inside
     * run, JSON serialization also happens off the caller's thread.
     */
    public static void reportChooseTypeClick(final String type) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The payload is the JSON string from EventParamsBuilder.toJsonString; with
                    // only putType chained, it carries just the type value.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_CREATE_CHOOSETYPE_CLICK",
                            new EventParamsBuilder().putType(type).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Reports the room-creation outcome; result and errorType are passed through exactly as the
     * caller gives them, and no code meanings are checked here.
     */
    public static void reportCreateResult(final long roomId, final int result, final String errorType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fields are added in the order roomId, result, errorType;
                    // reportCreateResult(1001, 0, "x") sends one event whose payload holds those
                    // three values.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_CREATE_RESULT",
                            new EventParamsBuilder().putRoomId(roomId).putResult(result).putErrorType(errorType).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * No-payload event, following the same pattern as reportHelpClick.
     */
    public static void reportJoinClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_WEREWOLF_GAMEROOM_JOIN_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Unlike reportCreateResult, the join result carries no roomId, only result and errorType.
     */
    public static void reportJoinResult(final int result, final String errorType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_JOIN_RESULT",
                            new EventParamsBuilder().putResult(result).putErrorType(errorType).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Uses the same result and errorType payload as reportJoinResult; the two are told apart only
     * by the event name string.
     */
    public static void reportSixBeginnerResult(final int result, final String errorType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_SIX_BEGINNER_RESULT",
                            new EventParamsBuilder().putResult(result).putErrorType(errorType).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * A third event with the result and errorType payload shape; only the event name differs from
     * reportJoinResult.
     */
    public static void reportTenFunResult(final int result, final String errorType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_TEN_FUN_RESULT",
                            new EventParamsBuilder().putResult(result).putErrorType(errorType).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Pairs roomId with count; count is sent as given, with no range or sign check here.
     */
    public static void reportExposure(final long roomId, final int count) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_EXPOSURE",
                            new EventParamsBuilder().putRoomId(roomId).putCount(count).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * No-payload setting-click event.
     */
    public static void reportSettingClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_WEREWOLF_GAMEROOM_SETTING_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * No-payload lock-click event; its outcome is reported separately through reportLockResult.
     */
    public static void reportLockClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_WEREWOLF_GAMEROOM_LOCK_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Sends only the result code; no roomId or errorType is attached, unlike the other result
     * events.
     */
    public static void reportLockResult(final int result) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_LOCK_RESULT",
                            new EventParamsBuilder().putResult(result).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * The four values are captured when the task is created, so reportSeatClick(5, 9, 2, 7) always
     * sends roomId 5, hostId 9, position 2 and toUserId 7, even if the caller's variables change
     * later.
     */
    public static void reportSeatClick(final long roomId, final long hostId,
                                        final int position, final long toUserId) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // toJsonString is called last, so the string that is sent contains every field
                    // put before it in the chain.
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_SEAT_CLICK",
                            new EventParamsBuilder()
                                    .putRoomId(roomId)
                                    .putHostId(hostId)
                                    .putPosition(position)
                                    .putToUserId(toUserId)
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * User-info events send only toUserId; the same one-field payload is used by this method and
     * the next three.
     */
    public static void reportUserInfoExposure(final long toUserId) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_USERINFO_EXPOSURE",
                            new EventParamsBuilder().putToUserId(toUserId).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Same toUserId-only payload as reportUserInfoExposure, under the report-click event name.
     */
    public static void reportUserInfoReportClick(final long toUserId) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_USERINFO_REPORT_CLICK",
                            new EventParamsBuilder().putToUserId(toUserId).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Same toUserId-only payload, under the follow-click event name.
     */
    public static void reportUserInfoFollowClick(final long toUserId) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_USERINFO_FOLLOW_CLICK",
                            new EventParamsBuilder().putToUserId(toUserId).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Same toUserId-only payload, under the kickout-click event name.
     */
    public static void reportUserInfoKickoutClick(final long toUserId) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_USERINFO_KICKOUT_CLICK",
                            new EventParamsBuilder().putToUserId(toUserId).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Sends roomId, hostId and count; reportStartResult adds result and errorType on top of these
     * same three fields.
     */
    public static void reportStartClick(final long roomId, final long hostId, final int count) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_START_CLICK",
                            new EventParamsBuilder()
                                    .putRoomId(roomId)
                                    .putHostId(hostId)
                                    .putCount(count)
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Carries the widest payload in this class: reportStartResult(1, 2, 6, 0, "e") sends roomId 1,
     * hostId 2, count 6, result 0 and errorType "e".
     */
    public static void reportStartResult(final long roomId, final long hostId,
                                          final int count, final int result, final String errorType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_START_RESULT",
                            new EventParamsBuilder()
                                    .putRoomId(roomId)
                                    .putHostId(hostId)
                                    .putCount(count)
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
     * clickType is a free-form String passed straight to putClickType, so any value the caller
     * chooses is reported.
     */
    public static void reportReadyClick(final long roomId, final long hostId, final String clickType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_READY_CLICK",
                            new EventParamsBuilder()
                                    .putRoomId(roomId)
                                    .putHostId(hostId)
                                    .putClickType(clickType)
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * No-payload input-box click event.
     */
    public static void reportInputBoxClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_WEREWOLF_GAMEROOM_INPUTBOX_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * No-payload emoji click event.
     */
    public static void reportEmojiClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_WEREWOLF_GAMEROOM_EMOJI_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * No-payload record click event; reportRecordResult reports the later outcome with a duration.
     */
    public static void reportRecordClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_WEREWOLF_GAMEROOM_RECORD_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * duration is passed through as a raw long; its unit is set by the caller and is not converted
     * here.
     */
    public static void reportRecordResult(final long roomId, final long duration) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_RECORD_RESULT",
                            new EventParamsBuilder().putRoomId(roomId).putDuration(duration).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Despite being named a result, this event carries no payload, only its name.
     */
    public static void reportBystanderListResult() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_WEREWOLF_GAMEROOM_BYSTANDER_LIST_RESULT");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * No-payload exposure event for the ready reminder; the user's response is sent by
     * reportReadyReminderClick.
     */
    public static void reportReadyReminderExposure() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_WEREWOLF_GAMEROOM_READY_REMINDER_EXPOSURE");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * actionType goes through putActionType, a different key from the clickType used by the other
     * reminder click.
     */
    public static void reportReadyReminderClick(final String actionType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_READY_REMINDER_CLICK",
                            new EventParamsBuilder().putActionType(actionType).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * No-payload quit-click event.
     */
    public static void reportQuitClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_WEREWOLF_GAMEROOM_QUIT_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * No-payload exposure event for the quit reminder.
     */
    public static void reportQuitReminderExposure() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_WEREWOLF_GAMEROOM_QUIT_REMINDER_EXPOSURE");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Reuses putClickType as reportReadyClick does, with only the clickType field and no room or
     * host ids.
     */
    public static void reportQuitReminderClick(final String clickType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_QUIT_REMINDER_CLICK",
                            new EventParamsBuilder().putClickType(clickType).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Same roomId and duration payload as reportRecordResult; only the event name separates the
     * two.
     */
    public static void reportDurationResult(final long roomId, final long duration) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData(
                            "EVENT_WEREWOLF_GAMEROOM_DURATION_RESULT",
                            new EventParamsBuilder().putRoomId(roomId).putDuration(duration).toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }
}
