/*
 * Reports profile-editing and friend-home analytics events without blocking the caller. Each
 * method hands an anonymous Runnable to ThreadExecutor.ASYNC. Most send only an event name through
 * AnalyticsReporter.reportEvent, while the follow-button event and the cancel-follow, report and
 * block result events build an EventParamsBuilder payload and send its JSON string. Exceptions
 * thrown while building or reporting are caught and logged inside the task. Calls are independent:
 * nothing is stored, and a result event does not require its click event to be sent first.
 */
package com.zentezo.lizhipai.analytics;

import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

public class ProfileEvents {

    //--- 编辑资料页相关事件 --

    /**
     * 点击编辑资料卡片
     */
    public static void reportEditInfoBoxClick() {
        // The event is only queued here; this method returns before the report runs on the
        // executor's thread.
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                // The try covers only the report call, so a reporter exception is logged rather
                // than escaping the executor's thread.
                try {
                    AnalyticsReporter.reportEvent("EVENT_MY_USERHOME_EDITINFOBOX_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 编辑资料页
     */
    public static void reportEditInfoExposure() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The exposure uses its own event name under the same EDITINFO prefix as the
                    // field clicks below, again with no payload.
                    AnalyticsReporter.reportEvent("EVENT_MY_USERHOME_EDITINFO_EXPOSURE");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 编辑资料-昵称
     */
    public static void reportEditNameClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each edit-field click in this group sends its own fixed name and no data, so
                    // the field that was tapped is carried only by the name.
                    AnalyticsReporter.reportEvent("EVENT_MY_USERHOME_EDITINFO_NAME_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 编辑资料-性别
     */
    public static void reportEditSexClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sex, age, area, signature and albums clicks repeat the same name-only
                    // shape; adding a field means adding a method with a new event name.
                    AnalyticsReporter.reportEvent("EVENT_MY_USERHOME_EDITINFO_SEX_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 编辑资料-年龄
     */
    public static void reportEditAgeClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_MY_USERHOME_EDITINFO_AGE_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 编辑资料-地区
     */
    public static void reportEditAreaClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_MY_USERHOME_EDITINFO_AREA_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 编辑资料-签名
     */
    public static void reportEditSignatureClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_MY_USERHOME_EDITINFO_SIGNATURE_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 编辑资料-相册
     */
    public static void reportEditAlbumsClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_MY_USERHOME_EDITINFO_ALBUMS_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    //--- 朋友主页相关事件 --

    /**
     * 朋友主页曝光
     */
    public static void reportFriendHomeExposure() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Friend-home events begin here and use the PUBLIC_FRIENDHOME prefix instead
                    // of MY_USERHOME; the exposure and message clicks carry no payload.
                    AnalyticsReporter.reportEvent("EVENT_PUBLIC_FRIENDHOME_EXPOSURE");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 朋友主页-发信息
     */
    public static void reportFriendHomeMessageClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_PUBLIC_FRIENDHOME_MESSAGE_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 关注按钮点击
     */
    public static void reportFollowButtonClick(final String type) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // type goes into the payload as passed; because putType does no null
                    // substitution, a null type gives the empty payload {}.
                    AnalyticsReporter.reportEventWithData("EVENT_PUBLIC_FRIENDHOME_FOLLOWBUTTON_CLICK", new EventParamsBuilder()
                            .putType(type)
                            .toJsonString()
                    );
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 取消关注结果
     */
    public static void reportCancelFollowResult(final int result) {
        // result is final so that the anonymous Runnable can capture its value at call time.
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The payload is just the integer result, so result 1 sends result 1; nothing
                    // here gives specific codes a meaning.
                    AnalyticsReporter.reportEventWithData("EVENT_PUBLIC_FRIENDHOME_CANCEL_FOLLOW_RESULT", new EventParamsBuilder()
                            .putResult(result)
                            .toJsonString()
                    );
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 朋友主页-举报
     */
    public static void reportFriendHomeReportClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The report click sends no data; its outcome is sent separately by
                    // reportReportResult.
                    AnalyticsReporter.reportEvent("EVENT_PUBLIC_FRIENDHOME_REPORT_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 举报结果
     */
    public static void reportReportResult(final int result) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is the same result-only payload as the cancel-follow result, under the
                    // report-result event name.
                    AnalyticsReporter.reportEventWithData("EVENT_PUBLIC_FRIENDHOME_REPORT_RESULT", new EventParamsBuilder()
                            .putResult(result)
                            .toJsonString()
                    );
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 朋友主页-拉黑
     */
    public static void reportFriendHomeBlockClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_PUBLIC_FRIENDHOME_BLOCK_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 拉黑结果
     */
    public static void reportBlockResult(final int result) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Block outcomes use the same pattern as reports: a name-only click event plus
                    // this result event carrying only result.
                    AnalyticsReporter.reportEventWithData("EVENT_PUBLIC_FRIENDHOME_BLOCK_RESULT", new EventParamsBuilder()
                            .putResult(result)
                            .toJsonString()
                    );
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }
}
