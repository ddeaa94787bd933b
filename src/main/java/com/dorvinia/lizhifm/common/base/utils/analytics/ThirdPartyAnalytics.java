/*
 * Forwards process-kill, activity pause/resume, page start/end and fragment visibility events to
 * several analytics agents: MobclickAgent, TCAgent, HMTAgent, UmsAgent and EguanMonitorAgent.
 * Every public method only queues a Runnable on ThreadExecutor.BACKGROUND and returns, so the
 * agent calls happen later on that executor, not on the caller's thread. Inside each task, every
 * agent call sits in its own try/catch, so an exception from one agent is logged through LogUtils
 * and the remaining agents are still called. The Eguan agent is called only when AppConfig reports
 * it enabled, and that flag is read when the task runs, not when it is queued.
 */
package com.dorvinia.lizhifm.common.base.utils.analytics;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.eguan.monitor.EguanMonitorAgent;
import com.umeng.analytics.MobclickAgent;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

//TODO 第三方统计相关统一到此类中
public class ThirdPartyAnalytics {
    //上报进程kill事件
    public static void reportProcessKill(final Context context) {
        // The context is captured by the Runnable and used only once the background task runs;
        // there is no null check, so a null context reaches both agents and anything they throw is
        // caught and logged.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                //use umeng kill
                try {
                    MobclickAgent.onKillProcess(context);
                } catch (Exception e) {
                    LogUtils.error(e);
                    //记录上报log
                }
                //use eguan kill
                try {
                    // When isEguanEnabled() is false, only MobclickAgent is told about the kill.
                    if (AppConfig.getInstance().isEguanEnabled()) {
                        EguanMonitorAgent.getInstance().onKillProcess(context);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                    //记录上报log
                }
            }
        });
    }

    //上报组建暂停统计事件
    public static void reportActivityPause(final Activity activity) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the task, so a null activity queues a task that
                // reports nothing instead of throwing on the caller's thread.
                if (activity != null) {
                    //use ums onPause
                    try {
                        UmsAgent.onPause(activity);
                    } catch (Exception e) {
                        LogUtils.error(e);
                        //记录上报log
                    }
                    //use umeng onPause
                    try {
                        MobclickAgent.onPause(activity);
                    } catch (Exception e) {
                        LogUtils.error(e);
                        //记录上报log
                    }
                    //use talkingdata onPause
                    try {
                        com.tendcloud.tenddata.TCAgent.onPause(activity);
                    } catch (Exception e) {
                        LogUtils.error(e);
                        //记录上报log
                    }
                    //use hmt onPause
                    try {
                        // Times the HMTAgent call alone in wall-clock milliseconds and logs the
                        // difference at debug level; for example, start 1000 and end 1012 logs 12.
                        final long hmt_pause_start = System.currentTimeMillis();
                        com.hmt.analytics.HMTAgent.onPause(activity);
                        final long hmt_pause_end = System.currentTimeMillis();
                        LogUtils.debug("ThirdAnalysis_Irmonitor_HMTAgent_onPause_count:" + (hmt_pause_end - hmt_pause_start));
                    } catch (Exception e) {
                        LogUtils.error(e);
                        //记录上报log
                    }
                    //use eguan onPause
                    try {
                        LogUtils.debug("eguan sdk onPause 1");
                        // The first debug line is logged on every pause and the second only when
                        // the Eguan flag is on, so the pair shows whether the flag blocked the
                        // call.
                        if (AppConfig.getInstance().isEguanEnabled()) {
                            LogUtils.debug("eguan sdk onPause 2");
                            EguanMonitorAgent.getInstance().onPause(activity);
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                        //记录上报log
                    }
                }
            }
        });
    }

    //上报组建返回统计事件
    public static void reportActivityResume(final Activity activity) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                // Mirrors reportActivityPause step for step with the onResume calls, including the
                // null guard, the HMTAgent timing log and the Eguan flag check.
                if (activity != null) {
                    //use ums onResume
                    try {
                        UmsAgent.onResume(activity);
                    } catch (Exception e) {
                        LogUtils.error(e);
                        //记录上报log
                    }
                    //use umeng onResume
                    try {
                        MobclickAgent.onResume(activity);
                    } catch (Exception e) {
                        LogUtils.error(e);
                        //记录上报log
                    }
                    //use talkingdata onResume
                    try {
                        com.tendcloud.tenddata.TCAgent.onResume(activity);
                    } catch (Exception e) {
                        LogUtils.error(e);
                        //记录上报log
                    }
                    //use hmt onResume
                    try {
                        final long hmt_resume_start = System.currentTimeMillis();
                        com.hmt.analytics.HMTAgent.onResume(activity);
                        final long hmt_resume_end = System.currentTimeMillis();
                        LogUtils.debug("ThirdAnalysis_Irmonitor_HMTAgent_onResume_count:" + (hmt_resume_end - hmt_resume_start));
                    } catch (Exception e) {
                        LogUtils.error(e);
                        //记录上报log
                    }
                    //use eguan onResume
                    try {
                        LogUtils.debug("eguan sdk onResume 1");
                        if (AppConfig.getInstance().isEguanEnabled()) {
                            LogUtils.debug("eguan sdk onResume 2");
                            EguanMonitorAgent.getInstance().onResume(activity);
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                        //记录上报log
                    }
                }
            }
        });
    }

    //上报页面页面start
    public static void reportPageStart(Activity activity, final String  pageName) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                // The activity is required even for the MobclickAgent call, which uses only
                // pageName, so with a null activity neither agent hears about the page.
                if (activity != null) {
                    //use umeng onPageStart
                    try {
                        MobclickAgent.onPageStart(pageName);
                    } catch (Exception e) {
                        LogUtils.error(e);
                        //记录上报log
                    }
                    //use talkingdata onTalkingDataPageStart
                    try {
                        com.tendcloud.tenddata.TCAgent.onPageStart(activity, pageName);
                    } catch (Exception e) {
                        LogUtils.error(e);
                        //记录上报log
                    }
                }
            }
        });
    }

    //上报页面页面end
    public static void reportPageEnd(Activity activity, final String  pageName) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                // Same guard as reportPageStart: a null activity skips both onPageEnd calls.
                if (activity != null) {
                    //use umeng onPageEnd
                    try {
                        MobclickAgent.onPageEnd(pageName);
                    } catch (Exception e) {
                        LogUtils.error(e);
                        //记录上报log
                    }
                    //use talkingdata onTalkingDataPageEnd
                    try {
                        com.tendcloud.tenddata.TCAgent.onPageEnd(activity, pageName);
                    } catch (Exception e) {
                        LogUtils.error(e);
                        //记录上报log
                    }
                }
            }
        });
    }

    //上报页面异步方式
    public static void reportFragmentVisible(final Fragment fragment, final boolean visible) {
        // The visible flag is captured when the method is called, while fragment.getActivity() is
        // read only when the task runs, so a fragment detached in between is treated as
        // unattached.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                System.currentTimeMillis();
                //use ums 页面异步方式调
                try {
                    // visible=true passes the fragment itself; otherwise the host activity is
                    // passed, and a fragment with no activity reports nothing. A null fragment
                    // throws inside the try and is only logged.
                    if (visible) {
                        UmsAgent.a(fragment);
                    } else if (fragment.getActivity() != null) {
                        UmsAgent.e(fragment.getActivity());
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                    //记录上报log
                }
            }
        });
    }
}
