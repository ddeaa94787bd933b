// Stand-in for the DDComponent component router (com.luojilab), which Maven Central does not serve.
// One component's routes: the paths under its host, each mapped to an activity, opened with an explicit intent.
package com.luojilab.component.componentlib.router.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCompRouter {
    protected Map<String, Class> routeMapper = new HashMap<>();
    private boolean hasInitMap;

    public abstract String getHost();

    public void initMap() {
        hasInitMap = true;
    }

    public boolean verifyUri(Uri uri) {
        if (uri == null || !getHost().equals(uri.getHost())) {
            return false;
        }
        if (!hasInitMap) {
            initMap();
        }
        return routeMapper.containsKey(uri.getPath());
    }

    public boolean openUri(Context context, Uri uri, Bundle bundle, Integer requestCode) {
        if (!verifyUri(uri)) {
            return false;
        }
        Intent intent = new Intent(context, routeMapper.get(uri.getPath()));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode != null && requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return true;
    }
}
