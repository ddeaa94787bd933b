/*
 * Keeps a platform's authorization fields in one JSONObject, which the getters read from and
 * removeAccount and importData replace. share tells the sharing listener before it calls the
 * subclass's doShare. exportData and importData move that object as text, and importing then calls
 * persistAuthData so the subclass can pass the fields to its SDK. setConfig must run before getId,
 * getName, getAppId or getShowText, since each of them reads platformInfo.
 */
package com.dorvinia.lizhifm.share.base.platforms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.utils.ShareContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

import java.util.HashMap;

/**
 * What every platform shares: its config entry, the account fields that authorizing stores
 * (token, expiresIn, expiresTime, weibo = the user id, nickname, icon, gender ...), the binding the
 * server reports, and the share listeners. Subclasses share (doShare) and push the stored account
 * into their SDK (persistAuthData).
 */
public abstract class BasePlatform implements ThirdPlatform {

    /**
     * Null until setConfig runs; the getters that read it throw NullPointerException before then.
     */
    protected PlatformConfig platformInfo;
    protected int authSaveType;
    protected OnSharingListener sharingListener;
    protected OnSharedListener sharedListener;
    /**
     * Replaced, not cleared, by removeAccount and importData.
     */
    private JSONObject authData = new JSONObject();
    private BindPlatform bindPlatform;

    protected abstract void persistAuthData();

    protected abstract void doShare(Activity activity, HashMap<String, String> data);

    public void setConfig(PlatformConfig config, int authSaveType) {
        this.platformInfo = config;
        this.authSaveType = authSaveType;
    }

    @Override
    public int getId() {
        return platformInfo.id;
    }

    @Override
    public String getName() {
        return platformInfo.name;
    }

    @Override
    public String getAppId() {
        return platformInfo.appId;
    }

    protected void putAuthField(String key, Object value) {
        try {
            authData.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * optString turns a stored number into text, so an expiresIn put as the long 7200 reads back
     * as "7200".
     */
    protected String getAuthField(String key, String defaultValue) {
        return authData.has(key) ? authData.optString(key, defaultValue) : defaultValue;
    }

    protected void saveRefreshToken(String refreshToken) {
        putAuthField("refreshToken", refreshToken);
    }

    protected String loadRefreshToken() {
        return getAuthField("refreshToken", "");
    }

    @Override
    public String getUsername() {
        return getAuthField("nickname", null);
    }

    @Override
    public String getUserId() {
        return getAuthField("weibo", null);
    }

    @Override
    public String getToken() {
        return getAuthField("token", null);
    }

    @Override
    public String getUserIcon() {
        return getAuthField("icon", null);
    }

    /**
     * Gender 0 is male: true for male, false for female, null when the platform gave none.
     */
    @Override
    public Boolean getUserGender() {
        // A gender stored as non-numeric text reads as 0 through optInt, so it counts as male.
        return authData.has("gender") ? authData.optInt("gender") == 0 : null;
    }

    /** Seconds the token lives, from when it was stored (0 when unknown). */
    public long getExpiresIn() {
        try {
            // Text that is not a whole number falls back to 0, which isValid treats as no known
            // expiry.
            return Long.parseLong(getAuthField("expiresIn", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** When the token runs out, in ms: the time it was stored plus its life. */
    public long getExpiresAt() {
        long storedAt;
        try {
            storedAt = Long.parseLong(getAuthField("expiresTime", "0"));
        } catch (NumberFormatException e) {
            storedAt = 0;
        }
        // Example: an expiresTime of 1,000,000 and an expiresIn of 7200 give 1,000,000 + 7,200,000
        // = 8,200,000 ms.
        return storedAt + getExpiresIn() * 1000;
    }

    /** A token is held and, where its life is known, has not run out. */
    @Override
    public boolean isValid() {
        // A token whose expiresIn is 0 or less never expires here; otherwise it is valid only
        // strictly before getExpiresAt.
        return !TextUtils.isEmpty(getToken()) && (getExpiresIn() <= 0 || System.currentTimeMillis() < getExpiresAt());
    }

    @Override
    public boolean isBinded() {
        return bindPlatform != null;
    }

    @Override
    public BindPlatform getBindPlatform() {
        return bindPlatform;
    }

    @Override
    public void putBindPlatform(BindPlatform bindPlatform) {
        this.bindPlatform = bindPlatform;
    }

    @Override
    public void share(Activity activity, HashMap<String, String> data) {
        // The listener runs first and gets the same map, so any change it makes is what doShare
        // sends.
        if (sharingListener != null) {
            sharingListener.onSharing(this, data);
        }
        doShare(activity, data);
    }

    @Override
    public void setOnSharingListener(OnSharingListener listener) {
        sharingListener = listener;
    }

    @Override
    public void setOnSharedListener(OnSharedListener listener) {
        sharedListener = listener;
    }

    @Override
    public OnSharedListener getOnSharedListener() {
        return sharedListener;
    }

    @Override
    public boolean canLogin() {
        return canAuthorize();
    }

    @Override
    public boolean canRefreshToken() {
        return false;
    }

    @Override
    public boolean refreshToken(Context context) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Forgets the account fields; shouldRemoveData also forgets the binding.
     */
    @Override
    public void removeAccount(Activity activity, boolean shouldRemoveData, boolean doCallback) {
        // A new object instead of removing keys; activity and doCallback are not read here.
        authData = new JSONObject();
        if (shouldRemoveData) {
            bindPlatform = null;
        }
    }

    @Override
    public String exportData() {
        return authData.toString();
    }

    @Override
    public void importData(String data) {
        try {
            // Parsing comes first: text that is not a JSON object throws, leaves the old fields in
            // place and skips persistAuthData.
            authData = new JSONObject(data);
            persistAuthData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isClientInstalled(Activity activity) {
        // The base answer is true without checking anything on the device.
        return true;
    }

    @Override
    public boolean isClientSupported() {
        return true;
    }

    @Override
    public String getClientName() {
        return getShowText();
    }

    @Override
    public String getShowText() {
        return platformInfo.name;
    }

    @Override
    public View getShareItemView() {
        // A plain text item showing the config name, built on ShareContext's context rather than
        // on an activity.
        TextView item = new TextView(ShareContext.getContext());
        item.setText(getShowText());
        return item;
    }

    @Override
    public void setShareActivityTitle(String title) {
    }

    @Override
    public int iconfontResId() {
        return 0;
    }

    @Override
    public int drawableResId() {
        return 0;
    }

    @Override
    public int icColorResId() {
        return 0;
    }

    /**
     * One "platform" element of the platforms config: id, name, enabled, appId, appKey, appSecret
     * and redirectUrl attributes.
     */
    public static class PlatformConfig {
        public int id;
        public String name;
        public boolean enabled;
        public String appId;
        public String appKey;
        public String appSecret;
        public String redirectUrl;

        public PlatformConfig(Element element) {
            // getAttribute gives an empty string for a missing attribute, so a missing or
            // non-numeric id throws NumberFormatException and the entry fails to build.
            id = Integer.parseInt(element.getAttribute("id"));
            name = element.getAttribute("name");
            // Only the exact text "false" disables a platform: a missing attribute, "False" or "0"
            // all leave it enabled.
            enabled = !"false".equals(element.getAttribute("enabled"));
            appId = element.getAttribute("appId");
            appKey = element.getAttribute("appKey");
            appSecret = element.getAttribute("appSecret");
            redirectUrl = element.getAttribute("redirectUrl");
        }
    }
}
