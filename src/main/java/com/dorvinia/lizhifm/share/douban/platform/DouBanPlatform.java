/*
 * Connects the Douban service as a share platform: it authorizes through a web login, exchanges
 * the returned code for an access token, and posts statuses with that token. authorize starts
 * DouBanAuthorize for a result and raises the authorizing flag; the activity result then reaches
 * authorizeCallback, which exchanges the code on a background thread and stores the token fields.
 * The activity and callback fields are shared by these steps and by the share thread, and
 * notifyAuthorizeFailed clears both.
 */
package com.dorvinia.lizhifm.share.douban.platform;

import android.app.Activity;
import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.share.base.utils.ShareContext;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform.PlatformConfig;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.douban.R;
import com.dorvinia.lizhifm.share.douban.activities.DouBanAuthorize;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

public class DouBanPlatform extends BasePlatform {

    /**
     * True from authorize until the matching result arrives; canCallAuthorizeCallback returns it
     * so the dispatcher knows whether to call in.
     */
    private boolean authorizing = false;
    /**
     * Set by authorize and authorizeCallback; doShare reports through this field rather than its
     * parameter, so after notifyAuthorizeFailed clears it share results go unreported until it is
     * set again.
     */
    private Activity activity;
    /**
     * Set to null after a success or failure report, so each stored callback fires at most once.
     */
    private IThirdPlatformManager.OnAuthorizeCallback authorizeCallback;

    @Override
    public boolean isUseClientToShare() {
        return false;
    }

    @Override
    public boolean canAuthorize() {
        return true;
    }

    /**
     * Builds the authorization URL from the configured app id and redirect URL, appended without
     * encoding; DouBanAuthorize reads redirect_uri back from this query to spot the callback.
     */
    @Override
    public boolean authorize(Activity activity, IThirdPlatformManager.OnAuthorizeCallback authorizeCallback) {
        StringBuilder retUrl = new StringBuilder();
        retUrl.append("https://www.douban.com/service/auth2/auth?");
        retUrl.append("client_id=").append(platformInfo.appId);
        retUrl.append("&redirect_uri=").append(platformInfo.redirectUrl);
        retUrl.append("&response_type=code");
        retUrl.append("&scope=shuo_basic_r,shuo_basic_w,douban_basic_common");

        this.authorizing = true;
        this.activity = activity;
        this.authorizeCallback = authorizeCallback;

        // The request code here must equal the one authorizeCallback checks, or the result is
        // ignored.
        activity.startActivityForResult(DouBanAuthorize.intentFor(activity, retUrl.toString()), 61443);
        return true;
    }

    @Override
    public boolean canCallAuthorizeCallback() {
        return authorizing;
    }

    @Override
    public void setCanCallAuthorizeCallback(boolean authorizing) {
        this.authorizing = authorizing;
    }

    @Override
    public void authorizeCallback(Activity activity, IThirdPlatformManager.OnAuthorizeCallback authorizeCallback,
                                  int requestCode, int resultCode, Intent data) {
        // Results with any other request code leave this platform's state untouched.
        if (61443 == requestCode) {
            this.activity = activity;
            this.authorizeCallback = authorizeCallback;
            // Lowered before any outcome, so the dispatcher stops calling in after this result
            // whether it succeeds or fails.
            this.authorizing = false;

            // Back press and a redirect without code both arrive as a non-OK code; the error
            // carries it as text, e.g. "0" for RESULT_CANCELED.
            if (Activity.RESULT_OK != resultCode) {
                notifyAuthorizeFailed(new IThirdPlatformManager.AuthorizeError(null, "authorizeCallback result code = "
                    + resultCode + ", not result code is OK.", "" + resultCode));
                return;
            }

            final String authorizeCode = data.getStringExtra("authorize_code");
            if (null == authorizeCode) {
                notifyAuthorizeFailed(new IThirdPlatformManager.AuthorizeError(null, "authorizeCallback get AUTHORIZE_CODE err!", "0"));
                return;
            }

            // The token request runs on a new thread, sending the code with the app id, secret and
            // redirect URL as parameters.
            new Thread() {
                @Override
                public void run() {
                    HashMap<String, String> auth = new HashMap<>();
                    auth.put("client_id", platformInfo.appId);
                    auth.put("client_secret", platformInfo.appKey);
                    auth.put("redirect_uri", platformInfo.redirectUrl);
                    auth.put("grant_type", "authorization_code");
                    auth.put("code", authorizeCode);

                    try {
                        PlatformHttpUtils.openUrlConnectionWithParams("https://www.douban.com/service/auth2/token", "", null, auth,
                                new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                                    @Override
                                    public void onUrlConnnectionOpen(HttpURLConnection urlConnection) throws Exception {
                                        // Reads the whole response into memory in 4096-byte chunks
                                        // until read returns -1.
                                        InputStream is = urlConnection.getInputStream();
                                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                                        byte[] buff = new byte[4096];
                                        for (;;) {
                                            int count = is.read(buff);
                                            if (count == -1)
                                                break;
                                            os.write(buff, 0, count);
                                        }
                                        byte[] retBuffs = os.toByteArray();

                                        // The bytes are decoded with the platform default charset.
                                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(new String(retBuffs));
                                        // Each value becomes text by concatenation, so a JSON null
                                        // is stored as "null", while get throws on an absent key
                                        // and ends this listener before the callback runs.
                                        putAuthField("token", jsonObject.get("access_token") + "");
                                        putAuthField("expiresIn", jsonObject.getString("expires_in") + "");
                                        // Records the local arrival time in milliseconds, to be
                                        // read together with expiresIn.
                                        putAuthField("expiresTime", System.currentTimeMillis() + "");
                                        putAuthField("weibo", jsonObject.get("douban_user_id") + "");
                                        putAuthField("nickname", jsonObject.get("douban_user_name") + "");
                                        if (null != DouBanPlatform.this.authorizeCallback) {
                                            DouBanPlatform.this.authorizeCallback.onAuthorizeSucceeded(DouBanPlatform.this.getId());
                                            DouBanPlatform.this.authorizeCallback = null;
                                        }

                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Exceptions reaching here are reported as one generic failure with code
                        // "0".
                        notifyAuthorizeFailed(new IThirdPlatformManager.AuthorizeError(e, "use authorization_code get access_token err!",
                                "0"));
                    }
                }
            }.start();
        }
    }

    @Override
    protected void doShare(final Activity activity, final HashMap<String, String> params) {
        new Thread() {
            @Override
            public void run() {
                HashMap<String, String> data = new HashMap<>();
                // A missing key is left out. For example, text "Hi" and url "u" give "Hi u".
                final String s = (params.get("text") != null ? params.get("text") : "") + " " + (params.get("url") != null ? params.get("url") : "");
                data.put("source", platformInfo.appId);
                data.put("text", s);
                data.put("rec_title", params.get("title"));
                data.put("rec_url", params.get("url"));
                data.put("rec_desc", params.get("radioIntro"));
                data.put("rec_image", params.get("imageUrl"));

                HashMap<String, String> head = new HashMap<>();
                head.put("Authorization", "Bearer " + getToken());

                try {
                    PlatformHttpUtils.openUrlConnectionWithParams("https://api.douban.com/shuo/v2/statuses/", "",
                            head, data, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                                @Override
                                public void onUrlConnnectionOpen(HttpURLConnection urlConnection) throws Exception {
                                    // Any HTTP status of 300 or above counts as failure; listeners
                                    // run on the UI thread and are skipped when the activity field
                                    // or sharedListener is null.
                                    if (urlConnection.getResponseCode() >= 300) {
                                        if (null != DouBanPlatform.this.activity && null != sharedListener) {
                                            DouBanPlatform.this.activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    sharedListener.onSharedFailed(DouBanPlatform.this.getId(), s);
                                                }
                                            });
                                        }
                                    } else {
                                        if (null != DouBanPlatform.this.activity && null != sharedListener) {
                                            DouBanPlatform.this.activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    sharedListener.onSharedSuccess(DouBanPlatform.this.getId(), s);
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                    // An exception thrown while connecting is reported as the same share failure,
                    // with the composed text.
                    if (null != DouBanPlatform.this.activity && null != sharedListener) {
                        DouBanPlatform.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sharedListener.onSharedFailed(DouBanPlatform.this.getId(), s);
                            }
                        });
                    }
                }
            }
        }.start();
    }

    @Override
    public void setConfig(PlatformConfig config, int versionCode) {
        this.platformInfo = config;
    }

    @Override
    public String getShowText() {
        return ShareContext.getContext().getString(R.string.douban);
    }

    @Override
    public boolean isClientSupported() {
        return false;
    }

    @Override
    public boolean isClientInstalled(Activity activity) {
        return false;
    }

    @Override
    public String getClientName() {
        return ShareContext.getContext().getString(R.string.douban);
    }

    @Override
    protected void persistAuthData() {

    }

    @Override
    public int iconfontResId() {
        return R.string.ic_dialog_douban;
    }

    @Override
    public int drawableResId() {
        return R.drawable.shape_419c5d_circle;
    }

    @Override
    public int icColorResId() {
        return R.color.color_ffffff;
    }

    private void notifyAuthorizeFailed(IThirdPlatformManager.AuthorizeError error) {
        // Callback and activity are cleared whether or not a callback was set.
        if (null != authorizeCallback) {
            authorizeCallback.onAuthorizeFailed(getId(), error);
        }
        authorizeCallback = null;
        activity = null;
    }
}
