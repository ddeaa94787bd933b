/*
 * Builds analytics labels as JSON objects with short key names and passes each label, with an
 * event name and sometimes one or two integer codes, to one of the UmsAgent.a overloads (three,
 * four or five arguments), to UmsAgent.b, or to EventTracker.reportEventWithCount. Three private
 * builders produce the widget, radio and position labels, and their public callers add only the
 * thread hop and the send. Work moved off the caller's thread goes to ThreadExecutor.BACKGROUND
 * for most UI events, ThreadExecutor.IO for push events and ThreadExecutor.ASYNC for the position
 * event, so the order in which events reach the tracker is left to those executors. The class has
 * no fields, so calls share no state and need no set order.
 */
package com.dorvinia.lizhifm;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.Product;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn event parameters into a JSON label string and hand it to UmsAgent or
 * EventTracker. Most methods build and send on a ThreadExecutor pool, so the caller returns before
 * anything is sent. The rest run on the caller's thread. Failures are logged and never rethrown,
 * except where noted below.
 */
@NBSInstrumented
public class StatsReporter {

    /**
     * Runs on the caller's thread and uses AppContext.getContext() rather than a caller Context.
     * The label passes through unchanged, so callers supply their own JSON or plain text. Nothing
     * here catches exceptions, so anything UmsAgent.a throws reaches the caller.
     */
    public static void reportEvent(String event, String label) {
        UmsAgent.a(AppContext.getContext(), event, label);
    }

    /**
     * Same as reportWidgetEvent with the action left null, so buildTabWidgetJson never adds an
     * action key for tab events. The build and send still happen on BACKGROUND.
     */
    public static void reportTabEvent(final Context context, final String event,
                                         final String tab, final String widget, final String lz, final int group, final int track,final int code, final int subCode) {
        reportWidgetEvent(context, event, tab, widget, lz, null, group, track,code, subCode);
    }

    /**
     * Builds and sends on the caller's thread. A null fromNavTab or bubbleType drops that key,
     * because JSONObject.put with a null value removes the name instead of storing null. For
     * example, fromNavTab "home" with bubbleType null gives {"fromNavTab":"home"}.
     */
    public static final void reportNavBubbleEvent(final Context context, final String event,
                                                  final String fromNavTab, final String bubbleType) {
        JSONObject jsonEntity = new JSONObject();
        try {
            jsonEntity.put("fromNavTab", fromNavTab);
            jsonEntity.put("bubbleType", bubbleType);
            UmsAgent.a(context, event, jsonEntity.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Produces the label for reportWidgetEvent and reportTabEvent. tab, widget and row are always
     * written, although a null tab or widget vanishes like any put of null. title and action are
     * written only when not blank, and position only when group is zero or more. Example: tab
     * "find", widget "card", lz "  ", action null, group -1 and track 3 yield
     * {"tab":"find","widget":"card","row":3}, and with group 0 the label also gains "position":0.
     */
    private  static String buildTabWidgetJson(final String tab, final String widget, final String lz, final String action
            , final int group, final int track) {
        JSONObject jsonEntity = new JSONObject();
        try {
            jsonEntity.put("tab", tab);
            jsonEntity.put("widget", widget);
            if (!StringUtils2.isBlankOrNull(lz)) {
                jsonEntity.put("title", lz);
            }
            if (!StringUtils2.isBlankOrNull(action)) {
                jsonEntity.put("action", action);
            }
            // The sign check lets callers pass -1, or any negative group, to mean no position,
            // while zero stays a valid first slot.
            if (group>=0){
                jsonEntity.put("position", group);
            }
            // track is written unconditionally, so a row of 0 or a negative row still appears in
            // the label.
            jsonEntity.put("row", track);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        // These lines run after the try, so if a put throws, the method still returns a label
        // holding the keys added before the failure, not an empty string.
        LogUtils.debug("yks :"+jsonEntity.toString());
        return jsonEntity.toString();
    }

    /**
     * Takes the label from buildTabWidgetJson and sends both codes through the five-argument
     * UmsAgent.a. The arguments are final and captured by the runnable, so this method returns at
     * once and the values are read later on the BACKGROUND pool. Any failure in the send is logged
     * and that event is dropped.
     */
    public static void reportWidgetEvent(final Context context, final String event,
                                         final String tab, final String widget, final String lz, final String action, final int group, final int track,final int code, final int subCode) {
        // execute only queues the work. Only strings, ints and the Context are captured, so the
        // label always reflects the values passed at call time.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String labelList = buildTabWidgetJson(tab,widget,lz,action,group,track);
                    UmsAgent.a(context, event, labelList,code,subCode);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Label builder for reportRadioEvent. title and row are always written, radioId only when
     * above zero, position when zero or more, and action only when StringUtils2.isEmpty returns
     * false. Example: title "Morning", radioId 0, position 2, action "" and track 1 give a label
     * with title "Morning", position 2 and row 1, and neither radioId nor action.
     */
    private static String buildRadioJson(final String tab, final String widget, final String title, final long radioId,
                                         final int position, final String action, final int track) {
        JSONObject jsonEntity = new JSONObject();
        try {
            jsonEntity.put("tab", tab);
            jsonEntity.put("widget", widget);
            jsonEntity.put("title", title);
            // radioId is a long, so ids beyond the int range are kept. Zero and negative ids count
            // as none and are left out.
            if (radioId > 0) {
                jsonEntity.put("radioId", radioId);
            }
            if (position >= 0) {
                jsonEntity.put("position", position);
            }
            // The action check uses StringUtils2.isEmpty here, whereas buildTabWidgetJson uses
            // isBlankOrNull for the same key.
            if (!StringUtils2.isEmpty(action)) {
                jsonEntity.put("action", action);
            }
            jsonEntity.put("row", track);
        } catch (Exception e) {
            LogUtils.error(e);
        }
         // The catch above takes Exception rather than only JSONException, so a failure in
         // StringUtils2.isEmpty also ends in a partial label instead of escaping to the caller.
         return jsonEntity.toString();
    }

    /**
     * Posts to BACKGROUND, builds the label with buildRadioJson and sends it with both codes. If
     * the send throws, the error is logged and the event is lost.
     */
    public static void reportRadioEvent(final Context context, final String event, final String tab,
                                        final String widget, final String title, final long radioId,
                                        final int position, final String action, final int track,final int code, final int subCode){
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String jsonStr = buildRadioJson(tab, widget, title, radioId, position, action, track);
                    UmsAgent.a(context, event, jsonStr,code,subCode);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * The event name is fixed to EVENT_FINDER_MODULE_CLICK, and only one code goes out, through
     * the four-argument UmsAgent.a. This event has no subCode.
     */
    public static void reportFinderModuleClick(final Context context, final String tab, final String widget, final int track,final int code) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("tab", tab);
                    jsonEntity.put("widget", widget);
                    jsonEntity.put("row", track);
                    // The label is always tab, widget and row. A null tab or widget leaves only
                    // the keys that remain.
                    UmsAgent.a(context, "EVENT_FINDER_MODULE_CLICK",jsonEntity.toString(),code);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * The label holds only tab and title, and the debug line prints the same string that is then
     * sent.
     */
    public static void reportFinderTagName(final Context context, final String event, final String tab,
                                           final String title,final int code, final int subCode) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                // Only JSONException is caught here. A runtime exception thrown by UmsAgent.a escapes
                // the runnable onto the executor thread, unlike the other helpers, which catch
                // Exception.
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("tab", tab);
                    jsonEntity.put("title", title);
                    LogUtils.debug("ykss getFinderTagNameJsonStr " + jsonEntity.toString());
                    UmsAgent.a(context, event, jsonEntity.toString(),code,subCode);
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * action is an int, so the label carries it as a JSON number, with actionName as text beside
     * it. No key here is conditional, but a null tab, widget or actionName still drops out.
     */
    public static void reportActionEvent(final Context context, final String event,
                                         final String tab, final String widget,
                                         final int action,
                                         final String actionName,final int code) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("tab", tab);
                    jsonEntity.put("widget", widget);
                    // The numeric action and its readable name are both sent, so a reader of the
                    // label does not need a lookup table.
                    jsonEntity.put("action", action);
                    jsonEntity.put("actionName", actionName);
                    UmsAgent.a(context, event, jsonEntity.toString(),code);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Produces a label with keys "1" to "15", each true or false, and sends it with one code
     * through the four-argument UmsAgent.a. The package lookup and the scan run on BACKGROUND. If
     * the lookup throws, the catch logs it and no event is sent.
     */
    public static void reportCompetitors(final Context context, final String event,final int code) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    // Each key from "1" to "15" is seeded as false first, so the label always
                    // carries the same fifteen names whether or not any package matches.
                    for (int i = 1; i < 16; i++)
                        jsonEntity.put(String.valueOf(i), false);
                    // Flag 0 asks for plain PackageInfo entries with no extra data, and only
                    // packageName is read. The result covers only the packages that the package
                    // manager returns to this app.
                    List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
                    for (int i = 0; i < packages.size(); i++) {
                        // Each installed name is compared, ignoring case, with a fixed list, and
                        // the first matching branch sets its key to true. A name that matches
                        // twice sets the same key to true again, and a name with no match leaves
                        // the label as it is.
                        if (packages.get(i).packageName.equalsIgnoreCase("com.douban.frodo")) {
                            jsonEntity.remove("1");
                            jsonEntity.put(String.valueOf(1), true);
                        } else if (packages.get(i).packageName.equalsIgnoreCase("com.duotin.fm")) {
                            jsonEntity.remove("2");
                            jsonEntity.put(String.valueOf(2), true);
                        } else if (packages.get(i).packageName.equalsIgnoreCase("com.kibey.echo")) {
                            jsonEntity.remove("3");
                            jsonEntity.put(String.valueOf(3), true);
                        } else if (packages.get(i).packageName.equalsIgnoreCase("com.ifeng.fhdt")) {
                            jsonEntity.remove("4");
                            jsonEntity.put(String.valueOf(4), true);
                        } else if (packages.get(i).packageName.equalsIgnoreCase("com.itings.myradio")) {
                            jsonEntity.remove("6");
                            jsonEntity.put(String.valueOf(6), true);
                        } else if (packages.get(i).packageName.equalsIgnoreCase("com.kugou.fm")) {
                            jsonEntity.remove("7");
                            jsonEntity.put(String.valueOf(7), true);
                        } else if (packages.get(i).packageName.equalsIgnoreCase("bubei.tingshu")) {
                            jsonEntity.remove("8");
                            jsonEntity.put(String.valueOf(8), true);
                        } else if (packages.get(i).packageName.equalsIgnoreCase("me.papa")) {
                            jsonEntity.remove("9");
                            jsonEntity.put(String.valueOf(9), true);
                        } else if (packages.get(i).packageName.equalsIgnoreCase("fm.qingting.qtradio")) {
                            jsonEntity.remove("10");
                            jsonEntity.put(String.valueOf(10), true);
                        } else if (packages.get(i).packageName.equalsIgnoreCase("com.netease.cloudmusic")) {
                            jsonEntity.remove("11");
                            jsonEntity.put(String.valueOf(11), true);
                        } else if (packages.get(i).packageName.equalsIgnoreCase("com.ximalaya.ting.android")) {
                            jsonEntity.remove("12");
                            jsonEntity.put(String.valueOf(12), true);
                        } else if (packages.get(i).packageName.equalsIgnoreCase("InternetRadio.all")) {
                            jsonEntity.remove("13");
                            jsonEntity.put(String.valueOf(13), true);
                        } else if (packages.get(i).packageName.equalsIgnoreCase("com.baidu.music.lebo")) {
                            jsonEntity.remove("14");
                            jsonEntity.put(String.valueOf(14), true);
                        } else if (packages.get(i).packageName.equalsIgnoreCase("com.tencent.radio")) {
                            jsonEntity.remove("15");
                            jsonEntity.put(String.valueOf(15), true);
                        }
                    }
                    // The finished label is logged at info level before it is sent, so the logged
                    // string and the sent string are the same.
                    LogUtils.info("zhangsan getCompetitors label=%s", jsonEntity.toString());
                    UmsAgent.a(context, event, jsonEntity.toString(),code);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Decoding happens on the caller's thread, and only the build and send move to IO through
     * reportPushNotificationExposureEvent. Whether the decode succeeds or fails, one exposure
     * event is posted, always with codes 1 and 1.
     */
    public static void reportPushNotificationExposure(final Context context, final String groupID, final String channel,
                                                      final String action,final int code, final int subCode) {
        try {
            // The action arrives URL-encoded and is decoded as UTF-8 before reporting, so
            // "a%20b+c" is sent as "a b c". A malformed escape such as "%zz" makes
            // URLDecoder.decode throw IllegalArgumentException, which is caught below like an
            // unsupported encoding.
            reportPushNotificationExposureEvent(context, "EVENT_PUSH_NOTIFICATION_EXPOSURE", groupID,
                                                channel, URLDecoder.decode(action, "utf-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // The fallback sends the raw, still-encoded action so the exposure is not lost. For
            // example, "%zz" goes out unchanged.
            LogUtils.error(e);
            reportPushNotificationExposureEvent(context, "EVENT_PUSH_NOTIFICATION_EXPOSURE", groupID,
                                                channel, action);
        }
    }

    /**
     * Sends the outcome of push setup on IO, with the codes fixed at 1 and 1. The two ints always
     * appear, while a null token, phoneMode or status removes that key.
     */
    public static void reportPushInitialResult(final Context context, final int appConfigAssign, final int initedChannel,
                                               final String token, final String phoneMode, final String status) {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("appConfigAssign", appConfigAssign);
                    jsonEntity.put("initedChannel", initedChannel);
                    jsonEntity.put("token", token);
                    jsonEntity.put("phoneMode", phoneMode);
                    jsonEntity.put("status", status);
                    // The event name and both codes are fixed here, so callers cannot route this
                    // event elsewhere.
                    UmsAgent.a(context, "EVENT_PUBLIC_PUSH_INITIAL_RESULT", jsonEntity.toString(),1,1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Same IO path and fixed codes as reportPushInitialResult. channel is an int here, so it is
     * sent as a number, while groupId is text.
     */
    public static void reportPushFactoryExposure(final Context context, final String token, final int channel,
                                                 final String groupId) {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("token", token);
                    jsonEntity.put("channel", channel);
                    jsonEntity.put("groupId", groupId);
                    UmsAgent.a(context, "EVENT_PUBLIC_PUSH_NOTIFICATION_FACTORY_EXPOSURE", jsonEntity.toString(),1,1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Posts one click event to IO with codes fixed at 1 and 1. finalReportTime is written as a
     * long, so it is not narrowed, and the two int and long fields always appear while null
     * strings drop out.
     */
    public static void reportPushNotificationClick(final Context context, final String channel, final String groupId, final String action,
                                    final String phoneModel, final int finalReportChannel,
                                    final String finalReportToken,final long finalReportTime) {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("channel", channel);
                    jsonEntity.put("groupId", groupId);
                    jsonEntity.put("action", action);
                    jsonEntity.put("phoneModel", phoneModel);
                    jsonEntity.put("finalReportChannel", finalReportChannel);
                    jsonEntity.put("finalReportToken", finalReportToken);
                    jsonEntity.put("finalReportTime", finalReportTime);
                    UmsAgent.a(context, "EVENT_PUSH_NOTIFICATION_CLICK", jsonEntity.toString(),1,1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Shared sender for both paths of reportPushNotificationExposure. It writes the key as
     * groupID, whereas reportPushFactoryExposure and reportPushNotificationClick write groupId.
     */
    private static void reportPushNotificationExposureEvent(final Context context, final String event, final String groupID, final String channel,
                                                        final String action) {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("groupID", groupID);
                    jsonEntity.put("channel", channel);
                    jsonEntity.put("action", action);
                    UmsAgent.a(context, event, jsonEntity.toString(),1,1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Single-key label holding the time value, sent on BACKGROUND with one code. No conversion is
     * applied, so the unit is whatever the caller passes.
     */
    public static void reportTime(final Context context, final String event,final int time, final int code) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("time", time);
                    UmsAgent.a(context, event, jsonEntity.toString(),code);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Writes linkTitle under the key link_title. A null title leaves the label as {}, which is
     * still sent.
     */
    public static void reportLinkTitle(final Context context, final String event, final String linkTitle,final int code) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("link_title", linkTitle);
                    UmsAgent.a(context, event, jsonEntity.toString(),code);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * The id is a String here, unlike the long ids of reportId and its variants, so it goes out as
     * a JSON string.
     */
    public static void reportIdEvent(final Context context, final String event,final String id, final int code) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("id", id);
                    UmsAgent.a(context, event, jsonEntity.toString(),code);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Label builder for reportPositionEvent. report_json is stored as a string value and not
     * parsed, so any JSON inside it arrives escaped as one text field. reportAd, by contrast,
     * builds an object from its report_json and copies one field out of it.
     */
    private static String buildPositionJson(final int position,final String tab, final int type, final long id, final String report_json) {
        JSONObject jsonEntity = new JSONObject();
        try {
            jsonEntity.put("position", position);
            jsonEntity.put("tab", tab);
            jsonEntity.put("type", type);
            jsonEntity.put("id", id);
            // A null report_json or tab removes that key, leaving the numeric position, type and
            // id, which are always present.
            jsonEntity.put("report_json", report_json);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return  jsonEntity.toString();
    }

    /**
     * The only method here that posts to ThreadExecutor.ASYNC. It sends with the three-argument
     * UmsAgent.a, so there is no code or subCode.
     */
    public static void reportPositionEvent(final Context context, final String event,final int position,
                                           final String tab, final int type, final long id
            , final String report_json) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String content = buildPositionJson(position,tab, type, id, report_json);
                    UmsAgent.a(context, event, content);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }


    /**
     * The four counts go out as separate numeric keys with no checks, so zeros and negative values
     * are reported exactly as given.
     */
    public static void reportLiveStatus(final Context context, final String event, final int live, final int pre, final int end, final int blocked) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("live", live);
                    jsonEntity.put("pre", pre);
                    jsonEntity.put("end", end);
                    jsonEntity.put("blocked", blocked);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }
    /**
     * angle and type go out as numbers through the three-argument UmsAgent.a on BACKGROUND.
     */
    public static void reportAngleType(final Context context, final String event, final int angle, final int type) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("angle", angle);
                    jsonEntity.put("type", type);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Same shape as reportAngleType, with source and count as the keys.
     */
    public static void reportSourceCount(final Context context, final String event, final int source, final int count) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("source", source);
                    jsonEntity.put("count", count);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Sends fixed codes 1 and 1, unlike the other id helpers, which use the three-argument UmsAgent.a.
     */
    public static void reportTypeId(final Context context, final String event, final int type, final long id) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("type", type);
                    jsonEntity.put("id", id);
                    UmsAgent.a(context, event, jsonEntity.toString(),1,1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * No JSON label is built. Only the event name goes to UmsAgent.b.
     */
    public static void reportSimple(final Context context, final String event) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UmsAgent.b(context, event);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }


    /**
     * Failures here are printed with printStackTrace instead of going through LogUtils.
     * reportTitleTabAlt builds and sends the same label in the same way.
     */
    public static void reportTitleTab(final Context context, final String event, final String title, final String tab) {

        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("title", title);
                    jsonEntity.put("tab", tab);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Label and send path are identical to reportTitleTab, and the event name the caller passes is
     * all that separates the two.
     */
    public static void reportTitleTabAlt(final Context context, final String event, final String title, final String tab) {

        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("title", title);
                    jsonEntity.put("tab", tab);
                    UmsAgent.a(context, event, jsonEntity.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Uses the chained form of put, which returns the same object, so the four keys are added in
     * one expression. If any put throws, the event is skipped.
     */
    public static void reportPositionTitle(final Context context, final String event, final int position, final String title, final String tab, final long id) {

        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    // id is a long and position an int, so both go out as numbers, while a null
                    // title or tab drops its key.
                    jsonEntity.put("position", position).put("title", title).put("tab", tab).put("id", id);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same label, thread and failure handling as reportPositionTitle.
     */
    public static void reportPositionTitleAlt(final Context context, final String event, final int position, final String title, final String tab, final long id) {

        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("position", position).put("title", title).put("tab", tab).put("id", id);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The tabsid argument is written under the key tabid, and title under title.
     */
    public static void reportTitleTabId(final Context context, final String event, final String title, final String tabsid) {

        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("title", title);
                    jsonEntity.put("tabid", tabsid);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Both ids are longs. The userId argument goes under userId, and voiceId under the key id.
     */
    public static void reportUserVoice(final Context context, final String event, final long userId, final long voiceId) {

        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("userId", userId);
                    jsonEntity.put("id", voiceId);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * tab is an int here, so it goes out as a number rather than the text tab used by the widget
     * and radio labels.
     */
    public static void reportIdTypeTab(final Context context, final String event, final long id, final int type, final int tab) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("id", id);
                    jsonEntity.put("type", type);
                    jsonEntity.put("tab", tab);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both values are plain ints with no range checks, and each is always present in the label.
     */
    public static void reportCountPhoto(final Context context, final String event,final  int photo, final int count) {

        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("count", count);
                    jsonEntity.put("photo", photo);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Four chained puts build the label in one statement. id is a long and the others are ints, so
     * every value is numeric and always present.
     */
    public static void reportIdRecommend(final Context context, final String event, final long id, final int recommend, final int tab, final int type) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("id", id).put("recommend", recommend).put("tab", tab).put("type", type);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends an id and tab label on BACKGROUND. reportIdTabAlt, reportIdTabB and reportIdTabC build
     * the same two-key label and differ at most in how a failure is logged.
     */
    public static void reportIdTab(final Context context, final String event, final long id, final int tab) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("id", id);
                    jsonEntity.put("tab", tab);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds a numeric status to the id and tab label, and all three values are always present.
     */
    public static void reportIdStatusTab(final Context context, final String event, final long id, final int status, final int tab) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("id", id);
                    jsonEntity.put("tab", tab);
                    jsonEntity.put("status", status);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Single id label. reportIdB and reportIdC build the same label but report failures through
     * LogUtils instead of printStackTrace.
     */
    public static void reportId(final Context context, final String event, final long id) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("id", id);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same label and failure handling as reportIdTab.
     */
    public static void reportIdTabAlt(final Context context, final String event, final long id, final int tab) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("id", id);
                    jsonEntity.put("tab", tab);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * id and tab go out under their own names, and the userId argument is written under the key
     * voiceId.
     */
    public static void reportVoiceTab(final Context context, final String event, final long id, final long userId, final int tab) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("id", id);
                    jsonEntity.put("voiceId", userId);
                    jsonEntity.put("tab", tab);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same label as reportIdTypeTab, with failures logged through LogUtils.error.
     */
    public static void reportIdTypeTabAlt(final Context context, final String event, final long id, final int type, final int tab) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("id", id);
                    jsonEntity.put("type", type);
                    jsonEntity.put("tab", tab);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Same two-key label as reportIdTab, with failures logged through LogUtils.
     */
    public static void reportIdTabB(final Context context, final String event, final long id, final int tab) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("id", id);
                    jsonEntity.put("tab", tab);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                     LogUtils.error(e);
                }
            }
        });
    }

    public static void reportIdTabC(final Context context, final String event, final long id, final int tab) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("id", id);
                    jsonEntity.put("tab", tab);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }


    /**
     * Single numeric tab key. reportType is the same with the key type.
     */
    public static void reportTab(final Context context, final String event, final int tab) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("tab", tab);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }
    public static void reportType(final Context context, final String event, final int type) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("type", type);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }



    public static void reportIdB(final Context context, final String event, final long id) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("id", id);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportIdC(final Context context, final String event, final long id) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonEntity = new JSONObject();
                    jsonEntity.put("id", id);
                    UmsAgent.a(context, event, jsonEntity.toString());
                } catch (Exception e) {
                        LogUtils.error(e);
                    }
            }
        });
    }

    /**
     * Runs on the caller's thread. report_json is handed to NBSJSONObjectInstrumentation.init, and
     * from the object returned only type is read; its value is copied with whatever JSON type it
     * has. If that step or any later one throws, the catch logs it and nothing is sent.
     */
    public static void reportAd(final Context context, final String event, long adId, int location, String businessId, String report_json) {
        try {
            JSONObject jsonEntity = new JSONObject();
            JSONObject reource = NBSJSONObjectInstrumentation.init(report_json);
            // The has check guards the copy, so a report_json without type still yields a label
            // with adId, position and businessId. The location argument is written under the key
            // position.
            if (reource.has("type")) {
                jsonEntity.put("type", reource.get("type"));
            }
            jsonEntity.put("adId", adId);
            jsonEntity.put("position", location);
            jsonEntity.put("businessId", businessId);
            UmsAgent.a(context, event, jsonEntity.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }

    }

    /**
     * Runs on the caller's thread. String.valueOf turns a null sp or sa into the text "null", so
     * both keys are always present, unlike the plain puts elsewhere, where a null value drops the
     * key.
     */
    public static void reportSchemeSource(Context context, String sp, String sa) {
        try {
            JSONObject jsonEntity = new JSONObject();
            jsonEntity.put("sp", String.valueOf(sp));
            jsonEntity.put("sa", String.valueOf(sa));
            UmsAgent.a(context, "EVENT_SCHEME_SOURCE", jsonEntity.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Runs on the caller's thread and goes through EventTracker.reportEventWithCount rather than
     * UmsAgent. Only JSONException is caught, so a runtime exception from EventTracker reaches the
     * caller. The five reportPersonal helpers that follow share this shape.
     */
    public static void reportPersonalExposure(Context context, String page, String isSkip) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("isSkip", isSkip);
            EventTracker.reportEventWithCount(context, "EVENT_PUBLIC_PERSONAL_EXPOSURE", jsonObject.toString());
        } catch (JSONException e) {
            LzLogger.error(e);
        }
    }

    /**
     * page and gender go out as text under a fixed event name.
     */
    public static void reportPersonalGender(Context context, String page, String gender) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("gender", gender);
            EventTracker.reportEventWithCount(context, "EVENT_PUBLIC_PERSONAL_GENDER_CLICK", jsonObject.toString());
        } catch (JSONException e) {
            LzLogger.error(e);
        }
    }

    /**
     * Three text keys, content, actionType and page, are sent under a fixed event name.
     */
    public static void reportPersonalContent(Context context, String content, String actionType, String page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("actionType", actionType);
            jsonObject.put("page", page);
            EventTracker.reportEventWithCount(context, "EVENT_PUBLIC_PERSONAL_CONTENT_CLICK", jsonObject.toString());
        } catch (JSONException e) {
            LzLogger.error(e);
        }
    }

    /**
     * classNameSet is sent as one string, so any joining of several names is left to the caller.
     */
    public static void reportPersonalFinish(Context context, String page, String classNameSet) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("classNameSet", classNameSet);
            EventTracker.reportEventWithCount(context, "EVENT_PUBLIC_PERSONAL_FINISH_CLICK", jsonObject.toString());
        } catch (JSONException e) {
            LzLogger.error(e);
        }
    }

    /**
     * Single page key under the skip-exposure event name.
     */
    public static void reportPersonalSkipExposure(Context context, String page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            EventTracker.reportEventWithCount(context, "EVENT_PUBLIC_PERSONAL_SKIP_EXPOSURE", jsonObject.toString());
        } catch (JSONException e) {
            LzLogger.error(e);
        }
    }

    /**
     * Single page key under the skip-click event name.
     */
    public static void reportPersonalSkipClick(Context context, String page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            EventTracker.reportEventWithCount(context, "EVENT_PUBLIC_PERSONAL_SKIP_CLICK", jsonObject.toString());
        } catch (JSONException e) {
            LzLogger.error(e);
        }
    }

    /**
     * Posts to BACKGROUND, then sends through reportEvent, so the event uses AppContext instead of
     * a caller Context. reportEvent sits outside the try, so if a put fails the label still goes
     * out with the keys added so far. An exception thrown by reportEvent itself is not caught
     * inside the runnable.
     */
    public static void reportRechargePay(final int rechargeType, final Product product, final int source) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("rechargeType", rechargeType);
                    // A null product just omits fee, and a source of zero or below is omitted as
                    // well. Example: rechargeType 2, a null product and source 0 send
                    // {"rechargeType":2}.
                    if (product != null) {
                        jsonObject.put("fee", product.fee);
                    }
                    if (source > 0) {
                        jsonObject.put("source", source);
                    }
                } catch (Exception e) {
                    LogUtils.warn(e);
                }
                // reportEvent runs on this BACKGROUND thread, so the UmsAgent.a call it makes also
                // runs here rather than on the caller's thread.
                reportEvent("EVENT_PUBLIC_RECHARGE_CENTER_PAY_CLICK", jsonObject.toString());
            }
        });
        }

    /**
     * Runs on the caller's thread. A source of zero or less gives an empty label {}, which is
     * still sent.
     */
    public static void reportRechargeExposure(int source) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (source > 0) {
                jsonObject.put("source", source);
            }
            reportEvent("EVENT_PUBLIC_RECHARGE_CENTER_EXPOSURE", jsonObject.toString());
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * Runs on the caller's thread and sends the same three keys as reportRechargePay under a
     * different event. Any exception, including one from reportEvent, is logged through LzLogger.
     */
    public static void reportRechargeCoinSuccess(Product product, int source,int rechargeType){
        try {
            JSONObject jsonObject = new JSONObject();
            if (source > 0) {
                jsonObject.put("source", source);
            }
            if (product != null){
                jsonObject.put("fee", product.fee);
            }
            jsonObject.put("rechargeType", rechargeType);
            reportEvent("EVENT_PUBLIC_RECHARGE_COIN_SUCCESS_RESULT", jsonObject.toString());
        } catch (Exception e) {
            LzLogger.error(e);
        }

    }

}
