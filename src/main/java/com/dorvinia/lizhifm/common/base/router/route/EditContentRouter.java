/*
 * Routes to EditContentActivity under host "host" with request code zero. It passes the text to
 * edit, an optional title, two length limits and three boolean flags for the editor.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class EditContentRouter extends ActivityRouteBuilder{

    public EditContentRouter(Context context,String title, String content, int maxBytes, int maxLength,boolean allowEmpty,boolean isOnlyOneLine,boolean isMaxBytes) {
        super(context);
        // Title and content are put only when not blank or null, so for those inputs the keys are
        // absent, not empty strings.
        if (!StringUtils2.isBlankOrNull(title)){
            params.putString("title",title);
        }
        if (!StringUtils2.isBlankOrNull(content)){
            params.putString("content",content);
        }
        // Both limits are stored as given, including zero or negative values. Which of them
        // applies is carried by is_max_bytes.
        params.putInt("max_bytes",maxBytes);
        params.putInt("max_length",maxLength);
        // The three booleans are autoboxed and stored through putSerializable.
        params.putSerializable("allow_empty", allowEmpty);
        params.putSerializable("is_single_line", isOnlyOneLine);
        params.putSerializable("is_max_bytes", isMaxBytes);
    }

    @Override
    protected String getHost() {
        return "host";
    }

    @Override
    protected String getActivityName() {
        return "EditContentActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

}
