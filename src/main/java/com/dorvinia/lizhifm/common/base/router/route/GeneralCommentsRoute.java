/*
 * Builds a route to the "voice" host's GeneralCommentsActivity. It has three chained constructors,
 * each filling in one more default, and the last one writes every argument into the inherited
 * params.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class GeneralCommentsRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "GeneralCommentsActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * Maps the scroll flag to a page type before delegating: true gives 1 and false gives 2.
     */
    public GeneralCommentsRoute(Context context, long programId, boolean requestCommentFlag,
                                boolean fromWhereKey, boolean scrollToBottom) {
        this(context, programId, requestCommentFlag, fromWhereKey, scrollToBottom ? 1 : 2);
    }

    /**
     * Delegates with startComment set to false.
     */
    public GeneralCommentsRoute(Context context, long programId, boolean requestCommentFlag,
                                boolean fromWhereKey, int pageType) {
        this(context, programId, requestCommentFlag, fromWhereKey, pageType, false);
    }

    public GeneralCommentsRoute(Context context, long programId, boolean requestCommentFlag,
                                boolean fromWhereKey, int pageType, boolean startComment) {
        super(context);
        // A zero or negative programId leaves "program_id" unset instead of storing it.
        if (programId > 0) {
            params.putLong("program_id", programId);
        }
        params.putBoolean("request_flag", requestCommentFlag)
                .putBoolean("from_where_key", fromWhereKey)
                .putInt("page_type", pageType)
                .putBoolean("start_comment", startComment);
    }

}
