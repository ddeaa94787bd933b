/*
 * Opens an app screen or runs an action from a clicked web URL whose query holds comma-separated
 * fields. The first field has the form key=type and the later fields carry ids for that type.
 * handleWebUrlClick parses the raw encoded query and hands the type to a handlePageJump overload,
 * which calls one launcher per type. Each launcher returns 1 when it launches, 2 when fields are
 * missing, and handlePageJump returns 3 for an unknown type. If any exception escapes the first
 * attempt, the decoded "clientparams" value is split again and dispatched once more.
 */
package com.dorvinia.lizhifm.page.json.utils;

import android.content.Context;
import android.net.Uri;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.commonbusiness.page.PageActivity;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.UnsupportedEncodingException;

/**
 *
 * 通用页面webview工具类
 *
 * */
@NBSInstrumented
public class WebUrlUtils {
    /**
     * Query parameter name that the fallback path reads and percent-decodes when the raw query
     * cannot be handled.
     */
    private static final String KEY_PARAM = "clientparams";

    private static final int TYPE_PROGRAM_INFO_ACTIVITY = 1;
    private static final int TYPE_USER_INFO_ACTIVITY = 6;
    private static final int TYPE_PAGE_ACTIVITY = 9;
    private static final int TYPE_PROGRAM_COMMENTS_ACTIVITY = 10;
    private static final int TYPE_RECORD_ACTIVITY = 11;
    private static final int TYPE_DRAFT_LIST_ACTIVITY = 12;
    private static final int TYPE_GENERAL_COMMENTS_ACTIVITY = 13;
    private static final int TYPE_PROPS_LIST_ACTIVITY = 15;
    private static final int TYPE_LIVE_ACTIVITY = 17;
    private static final int TYPE_ACTION = 18;


    /**
     * 处理跳转的通用页面webview
     * 格式 ?clientparams=类型,类型对应的id数据等等
     * */
    public static int handleWebUrlClick(Context context, String url) {
        // Stays 2 when context is null, when there is no query, or when the first field has no
        // value after '='.
        int result = 2;
        if (context != null) {
            Uri uri = Uri.parse(url);
            String encodeQuery = uri.getEncodedQuery();
            if (encodeQuery == null)
                return result;
            // Splits on raw commas only, so an encoded comma (%2C) stays inside its field on this
            // path.
            String[] encodeParams = encodeQuery.split(",");
            if (encodeParams == null || encodeParams.length == 0) {
                return result;
            }
            try {
                // Index 0 keeps the whole "key=type" text, so ids start at index 1 on both paths.
                // For example, "clientparams=6,123" gives ["clientparams=6", "123"], and the type
                // is 6 with user id 123.
                String action = encodeParams[0];
                if (StringUtils2.isEmpty(action) || !action.contains("=")) {
                    return result;
                }
                // A field like "clientparams=" splits to a single element, which leaves result at
                // 2.
                String[] type = action.split("=");
                if (type != null && type.length > 1) {    // 提交数据分类型
                    // A parse failure here, or one thrown inside a launcher (for example a
                    // non-numeric id), lands in the catch below.
                    result = handlePageJump(context, Integer.parseInt(type[1]), encodeParams);
                }
            } catch (Exception e) {
                // getQueryParameter percent-decodes the value. For example, "clientparams=6%2C123"
                // fails parseInt above, but here it decodes to "6,123".
                String clientparams = uri.getQueryParameter(KEY_PARAM);
                LogUtils.debug("yks getQueryParameter = %s", clientparams);
                if (StringUtils2.isEmpty(clientparams)) {
                    return result;
                }
                String[] params = clientparams.split(",");
                try {
                    // In this overload params[0] is the bare type and is parsed inside it, so a
                    // launcher may run a second time if it failed the first time.
                    result = handlePageJump(context, params);
                } catch (Exception e2) {
                    LogUtils.error("yks handlePageJump " + e2);
                }
                // Logs the first failure after the fallback attempt, whether or not that attempt
                // succeeded.
                LogUtils.error("yks handlePageJump " + e);
            }

        }
        return result;
    }

    /**
     * Fallback dispatcher, which reads the type from params[0]. Types with no case, including 15,
     * return 3.
     */
    private static int handlePageJump(Context context, String[] params) throws UnsupportedEncodingException {
        if (params == null || params.length == 0) {
            return 2;
        }
        int result;
        result = 3;
        switch (Integer.parseInt(params[0])) {
            case TYPE_DRAFT_LIST_ACTIVITY:
                result = goToDraftListActivity(context);
                break;
            case TYPE_GENERAL_COMMENTS_ACTIVITY:
                result = goToGeneralCommentsActivity(context, params);
                break;
            case TYPE_PROGRAM_COMMENTS_ACTIVITY:
                result = goToProgramCommentsActivity(context, params);
                break;
            case TYPE_PROGRAM_INFO_ACTIVITY:
                result = goToProgramInfoActivity(context, params);
                break;
            case TYPE_PAGE_ACTIVITY:
                result = goToPageActivity(context, params);
                break;
            case TYPE_RECORD_ACTIVITY:
                result = goToRecordActivity(context);
                break;
            case TYPE_USER_INFO_ACTIVITY:
                result = goToUserProfileActivity(context, params);
                break;
            case TYPE_LIVE_ACTIVITY:
                result = goLiveStudioActivity(context, params);
                break;
            case TYPE_ACTION:
                result = goActionActivity(context, params);
                break;
        }
        return result;
    }

    /**
     * Primary dispatcher, with the type already parsed by the caller. Type 15 and any unknown type
     * leave result at 3.
     */
    private static int handlePageJump(Context context, int type, String[] params) throws UnsupportedEncodingException {
        if (params == null || params.length == 0) {
            return 2;
        }
        int result = 3;
        switch (type) {
            case TYPE_DRAFT_LIST_ACTIVITY:
                result = goToDraftListActivity(context);
                break;
            case TYPE_GENERAL_COMMENTS_ACTIVITY:
                result = goToGeneralCommentsActivity(context, params);
                break;
            case TYPE_PROGRAM_COMMENTS_ACTIVITY:
                result = goToProgramCommentsActivity(context, params);
                break;
            case TYPE_PROGRAM_INFO_ACTIVITY:
                result = goToProgramInfoActivity(context, params);
                break;
            case TYPE_PAGE_ACTIVITY:
                result = goToPageActivity(context, params);
                break;
            case TYPE_RECORD_ACTIVITY:
                result = goToRecordActivity(context);
                break;
            case TYPE_USER_INFO_ACTIVITY:
                result = goToUserProfileActivity(context, params);
                break;
            case TYPE_PROPS_LIST_ACTIVITY:
                break;
            case TYPE_LIVE_ACTIVITY:
                result = goLiveStudioActivity(context, params);
                break;
            case TYPE_ACTION:
                result = goActionActivity(context, params);
                break;
            default:
                result = 3;
                break;
        }
        return result;
    }

    /**
     * Percent-decodes params[1], turns escaped \" back into ", parses it as a JSON Action and runs
     * it through ActionEngine. Only the text up to the next raw comma reaches here.
     */
    private static int goActionActivity(Context context, String[] params) {
        int result;
        if (params.length < 2) {
            result = 2;
            LogUtils.error("TYPE_ACTION paramError");
        } else {
            try {
                Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(Uri.decode(params[1]).replace("\\\"", "\"")), "");
                ActionEngine.getInstance().action(action, context, "");
            } catch (Exception e) {
                LogUtils.error(e);
            }
            // Set to 1 even when parsing or running the action failed, because that exception is
            // caught and only logged above.
            result = 1;
        }
        return result;
    }

    /**
     * Reads params[1] as the jockey id and params[2] as the program id. A non-numeric value throws
     * NumberFormatException back to handleWebUrlClick.
     */
    private static int goToProgramInfoActivity(Context context, String[] params) {
        int result;
        if (params.length < 3) {
            result = 2;
            LogUtils.error("yks TYPE_PROGRAM_INFO_ACTIVITY paramError");
        } else {
            long jockey = Long.parseLong(params[1]);
            long programId = Long.parseLong(params[2]);
            RouteLauncher.openPlayerWithDetails(context,0, jockey, programId, "","", false, 9, 0, "");
            result = 1;
        }
        return result;
    }

    private static int goToUserProfileActivity(Context context, String[] params) {
        int result;
        if (params.length < 2) {
            result = 2;
        } else {
            // params[1] must parse as a long user id.
            context.startActivity(UserPlusActivity.intentFor(context, Long.parseLong(params[1])));
            result = 1;
        }
        return result;
    }


    private static int goToPageActivity(Context context, String[] params) {
        int result;
        if (params.length >= 2) {
            // params[1] is parsed as an int page id.
            context.startActivity(PageActivity.intentFor(context, Integer.parseInt(params[1]), "", true));
            result = 1;
        } else {
            result = 2;
        }
        return result;

    }

    private static int goToProgramCommentsActivity(Context context, String[] params) {
        int result;
        if (params.length < 2) {
            result = 2;
        } else {
            // Opens with params[1] as a long id and all three flags set to true.
            RouteLauncher.openPageByLongFlags3(context,Long.parseLong(params[1]), true, true,true);
            result = 1;
        }
        return result;
    }

    private static int goToGeneralCommentsActivity(Context context, String[] params) {
        int result;
        if (params.length < 3) {
            result = 2;
        } else {
            // Records a statistics event before the page opens, so it is logged even if the id
            // parse below throws.
            UmsAgent.b(context, "EVENT_TOPIC_COMMENT_MORE");
            int type = Integer.parseInt(params[1]);
            // params[1] is a numeric type and params[2] is the id. The last flag is true only when
            // the type is 0.
            RouteLauncher.openPageByLongFlags3(context,Long.parseLong(params[2]), true, true, type == 0);
            result = 1;
        }
        return result;
    }

    private static int goToRecordActivity(Context context) {
        RouteLauncher.openPlayerByFlagsNoResult(context,1, false, true);
        return 1;
    }

    private static int goToDraftListActivity(Context context) {
        RouteLauncher.openDraftList(context);
        return 1;
    }

    private static int goLiveStudioActivity(Context context, String[] params) {
        int result;
        // Needs at least three fields, but only params[1], the live id, is read.
        if (params.length < 3) {
            result = 2;
        } else {
            long liveId = Long.parseLong(params[1]);
            ServiceLocator.LiveServices.liveModule.startLivestudioActivity(context, liveId);
            result = 1;
        }
        return result;
    }
}
