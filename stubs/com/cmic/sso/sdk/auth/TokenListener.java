// Stand-in for the China Mobile one-tap login SDK (com.cmic.sso), which no registry serves; it never signs in by itself.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
