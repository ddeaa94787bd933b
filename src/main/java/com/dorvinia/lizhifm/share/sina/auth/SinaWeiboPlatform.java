/*
 * Connects the share framework to Sina Weibo: it authorizes through the Weibo SDK's SSO flow,
 * keeps the token, uid and profile as auth fields, shares text or images, and refreshes tokens
 * over HTTP. authorize stores the activity and callback in fields and starts the flow.
 * authListener then stores the token, and fetchUserInfo adds nickname, icon and gender before it
 * reports success. authorizeCallback and onActivityResult pass activity results to the SsoHandler,
 * and authorizeCallback rebuilds the handler when none exists. doShare depends on a WbShareHandler
 * already placed in ShareHandlerHolder.
 */
package com.dorvinia.lizhifm.share.sina.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAppInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.share.base.utils.BitmapUtils;
import com.dorvinia.lizhifm.share.base.utils.ShareContext;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.sina.R;
import com.dorvinia.lizhifm.share.sina.api.ParamsEncoder;
import com.dorvinia.lizhifm.share.sina.api.UserInfoRequest;
import com.dorvinia.lizhifm.share.sina.api.WeiboShareRequest;
import com.dorvinia.lizhifm.share.sina.handler.ShareHandlerHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiboPlatform
  extends BasePlatform
{
  /**
   * Set true by authorize and cleared by every authListener branch and by authorizeCallback;
   * callers read it through canCallAuthorizeCallback to know whether a result is still expected.
   */
  private boolean authorizing;
  /**
   * activity and authorizeListener live only for one authorization; each authListener branch sets
   * both back to null.
   */
  private Activity activity;
  private SsoHandler ssoHandler;
  private IThirdPlatformManager.OnAuthorizeCallback authorizeListener;
  /**
   * Receives the SDK outcome. Each branch clears authorizing, activity and authorizeListener, so
   * the next authorize starts with no leftover state.
   */
  private WbAuthListener authListener = new WbAuthListener()
  {
    @Override
    public void onSuccess(Oauth2AccessToken token)
    {
      SinaWeiboPlatform.this.authorizing = false;
      // expiresIn keeps the raw expires_in string from the token bundle, expiresTime keeps the
      // SDK's expiry as a Long, and the uid is stored under the key weibo.
      SinaWeiboPlatform.this.putAuthField("token", token.getToken());
      SinaWeiboPlatform.this.putAuthField("expiresIn", token.getBundle().getString("expires_in"));
      SinaWeiboPlatform.this.putAuthField("expiresTime", Long.valueOf(token.getExpiresTime()));
      SinaWeiboPlatform.this.putAuthField("weibo", token.getUid());
      // The refresh token is stored only when it is non-empty, which is the condition
      // canRefreshToken checks later.
      String str = token.getRefreshToken();
      if (!TextUtils.isEmpty(str)) {
        SinaWeiboPlatform.this.putAuthField("refreshToken", str);
      }
      // The caller hears of success only once fetchUserInfo finishes; if either field is null the
      // token is still stored, but no callback fires at all.
      if ((SinaWeiboPlatform.this.activity != null) && (SinaWeiboPlatform.this.authorizeListener != null)) {
        SinaWeiboPlatform.this.fetchUserInfo(SinaWeiboPlatform.this.activity, SinaWeiboPlatform.this.authorizeListener);
      }
      // Clearing is safe here because fetchUserInfo already received both references as arguments.
      SinaWeiboPlatform.this.activity = null;
      SinaWeiboPlatform.this.authorizeListener = null;
    }
    
    @Override
    public void cancel()
    {
      SinaWeiboPlatform.this.authorizing = false;
      if (SinaWeiboPlatform.this.authorizeListener != null) {
        SinaWeiboPlatform.this.authorizeListener.onAuthorizeCanceled(SinaWeiboPlatform.this.getId());
      }
      SinaWeiboPlatform.this.activity = null;
      SinaWeiboPlatform.this.authorizeListener = null;
    }
    
    @Override
    public void onFailure(WbConnectErrorMessage message)
    {
      SinaWeiboPlatform.this.authorizing = false;
      if (SinaWeiboPlatform.this.authorizeListener != null) {
        // The numeric error code becomes a string by concatenation, so code 5 is passed as "5".
        SinaWeiboPlatform.this.authorizeListener.onAuthorizeFailed(SinaWeiboPlatform.this.getId(), new IThirdPlatformManager.AuthorizeError(null, message.getErrorMessage(), "" + message.getErrorCode()));
      }
      SinaWeiboPlatform.this.activity = null;
      SinaWeiboPlatform.this.authorizeListener = null;
    }
  };
  
  @Override
  public void setConfig(BasePlatform.PlatformConfig config, int index)
  {
    // index is ignored. platformInfo supplies appId, appKey and redirectUrl to authorization,
    // sharing and token refresh.
    this.platformInfo = config;
  }
  
  @Override
  public boolean isUseClientToShare()
  {
    return true;
  }
  
  @Override
  public boolean canAuthorize()
  {
    return true;
  }
  
  @Override
  public boolean authorize(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback)
  {
    this.activity = activity;
    this.authorizeListener = callback;
    // The SDK is registered with scope "all" before the SsoHandler is built; doShare and
    // authorizeCallback repeat this because they can run in an object where authorize never ran.
    WbSdk.install(activity, new AuthInfo(activity, this.platformInfo.appId, this.platformInfo.redirectUrl, "all"));
    this.ssoHandler = new SsoHandler(activity);
    this.authorizing = true;
    this.ssoHandler.authorize(this.authListener);
    return true;
  }
  
  @Override
  public boolean canCallAuthorizeCallback()
  {
    return this.authorizing;
  }
  
  @Override
  public void setCanCallAuthorizeCallback(boolean canCall)
  {
    this.authorizing = canCall;
  }
  
  @Override
  public void authorizeCallback(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback, int requestCode, int resultCode, Intent data)
  {
    // An existing handler gets the result directly; otherwise a new handler is built below and
    // rewired so the result still reaches authListener.
    if (this.ssoHandler != null)
    {
      this.authorizing = false;
      this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
    else
    {
      this.authorizing = false;
      WbSdk.install(activity, new AuthInfo(activity, this.platformInfo.appId, this.platformInfo.redirectUrl, "all"));
      this.ssoHandler = new SsoHandler(activity);
      // A fresh SsoHandler lacks the listener and request code, so set them by reflection before passing the result on
      try
      {
        Field authListenerField = SsoHandler.class.getDeclaredField("mAuthListener");
        Field requestCodeField = SsoHandler.class.getDeclaredField("mSSOAuthRequestCode");
        // getDeclaredField throws instead of returning null, so a missing field ends in the
        // NoSuchFieldException catch and the result is not passed on.
        if (authListenerField != null)
        {
          authListenerField.setAccessible(true);
          authListenerField.set(this.ssoHandler, this.authListener);
          requestCodeField.setAccessible(true);
          requestCodeField.set(this.ssoHandler, Integer.valueOf(32973));
          // activity and callback are restored so that onSuccess can hand them to fetchUserInfo.
          this.activity = activity;
          this.authorizeListener = callback;
          this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
      }
      catch (NoSuchFieldException e)
      {
        e.printStackTrace();
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  @Override
  protected void doShare(final Activity activity, final HashMap<String, String> paramHashMap)
  {
    // Picks one of three share paths by which keys are present: imageUrl first, then base64 image
    // data, then plain text.
    WbSdk.install(activity, new AuthInfo(activity, this.platformInfo.appId, this.platformInfo.redirectUrl, "all"));
    boolean registered = false;
    try
    {
      registered = ShareHandlerHolder.getShareHandler().registerApp();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // If registration returns false or throws, the method returns without calling sharedListener.
    if (!registered)
    {
      LogUtils.error("SinaWeibo SDK RegisterApp failed!", new Object[0]);
      return;
    }
    // The token comes from the stored auth fields, with expiresIn converted to a string.
    final WeiboShareRequest shareRequest = new WeiboShareRequest(activity, this.platformInfo.appId, new Oauth2AccessToken(getToken(), String.valueOf(getExpiresIn())));
    final String text;
    // For audio and web, text and url are joined with a space and a missing part becomes ""; text
    // "Listen" with no url gives "Listen ". For other types, text is used as given and may be
    // null.
    if (("audio".equals(paramHashMap.get("SHARE_TYPE"))) || ("web".equals(paramHashMap.get("SHARE_TYPE")))) {
      text = (paramHashMap.get("text") != null ? paramHashMap.get("text") : "") + " " + (paramHashMap.get("url") != null ? paramHashMap.get("url") : "");
    } else {
      text = paramHashMap.get("text");
    }
    // Both outcomes report the composed text, not the default caption used in the image path.
    RequestListener shareListener = new RequestListener()
    {
      @Override
      public void onWeiboException(WeiboException e)
      {
        e.printStackTrace();
        if (SinaWeiboPlatform.this.sharedListener != null) {
          SinaWeiboPlatform.this.sharedListener.onSharedFailed(SinaWeiboPlatform.this.getId(), text);
        }
      }
      
      @Override
      public void onComplete(String response)
      {
        if (SinaWeiboPlatform.this.sharedListener != null) {
          SinaWeiboPlatform.this.sharedListener.onSharedSuccess(SinaWeiboPlatform.this.getId(), text);
        }
      }
    };
    if (paramHashMap.containsKey("imageUrl"))
    {
      String imageUrl = paramHashMap.get("imageUrl");
      // Dropping the first five characters and prefixing "http" turns an https scheme into http
      // and keeps the rest of the address.
      if ((!TextUtils.isEmpty(imageUrl)) && (imageUrl.startsWith("https"))) {
        imageUrl = "http" + imageUrl.substring(5);
      }
      shareRequest.shareWithImageUrl(activity, text, imageUrl, null, null, null, shareListener);
    }
    else if ((paramHashMap.containsKey("imageRawData")) || (paramHashMap.containsKey("imageData")))
    {
      // Base64 and bitmap decoding run on a new thread, so the share request and its callbacks are
      // started from that thread.
      new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          byte[] nRawData = null;
          // imageRawData wins when both keys exist; flag 0 is Base64.DEFAULT.
          if (paramHashMap.containsKey("imageRawData")) {
            nRawData = Base64.decode(paramHashMap.get("imageRawData"), 0);
          } else if (paramHashMap.containsKey("imageData")) {
            nRawData = Base64.decode(paramHashMap.get("imageData"), 0);
          }
          String tStr = text;
          // An empty caption is replaced by a fixed default, but the failure callback below still
          // passes the original text.
          if (TextUtils.isEmpty(text)) {
            tStr = "分享图片";
          }
          if (nRawData != null)
          {
            // Sample options are sized from the byte length against a 5 * 1024 * 1024 = 5,242,880
            // byte limit. inJustDecodeBounds is forced false so the call decodes pixels rather
            // than only bounds.
            BitmapFactory.Options nOptions = BitmapUtils.calculateSampleOptions(nRawData.length, 5 * 1024 * 1024);
            nOptions.inJustDecodeBounds = false;
            Bitmap nBitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(nRawData, 0, nRawData.length, nOptions);
            // Data that cannot be decoded reports failure and stops; there is no fallback to a
            // text share.
            if (nBitmap == null)
            {
              if (SinaWeiboPlatform.this.sharedListener != null) {
                SinaWeiboPlatform.this.sharedListener.onSharedFailed(SinaWeiboPlatform.this.getId(), text);
              }
              return;
            }
            LogUtil.sIsLogEnable = true;
            LogUtils.debug(new StringBuilder().append("image size ").append(nBitmap.getByteCount()).toString(), new Object[0]);

            shareRequest.shareWithBitmap(activity, tStr, nBitmap, null, null, shareListener);
          }
          else
          {
            shareRequest.shareText(activity, tStr, null, null, shareListener);
          }
        }
      }).start();
    }
    else
    {
      shareRequest.shareText(activity, text, null, null, shareListener);
    }
  }
  
  /**
   * Requests the profile for the stored uid with the stored token, then calls callback once with
   * either success or failure. getUserId must hold a decimal number, because Long.parseLong throws
   * otherwise.
   */
  private void fetchUserInfo(Activity authActivity, IThirdPlatformManager.OnAuthorizeCallback callback)
  {
    UserInfoRequest userInfoRequest = new UserInfoRequest(authActivity, this.platformInfo.appId, new Oauth2AccessToken(getToken(), String.valueOf(getExpiresIn())));
    long uid = Long.parseLong(getUserId());
    userInfoRequest.getUserInfo(uid, new RequestListener()
    {
      @Override
      public void onWeiboException(WeiboException e)
      {
        e.printStackTrace();
        callback.onAuthorizeFailed(SinaWeiboPlatform.this.getId(), new IThirdPlatformManager.AuthorizeError(e, e.getMessage(), "0"));
      }
      
      @Override
      public void onComplete(String response)
      {
        try
        {
          JSONObject json = NBSJSONObjectInstrumentation.init(response);
          // get throws JSONException when name or avatar_large is missing, which sends control to
          // the catch path.
          SinaWeiboPlatform.this.putAuthField("nickname", json.get("name"));
          SinaWeiboPlatform.this.putAuthField("icon", json.get("avatar_large"));
          if (json.has("gender")) {
            // A gender of "m" maps to 0 and any other value to 1; if gender is absent the field is
            // left unset.
            SinaWeiboPlatform.this.putAuthField("gender", Integer.valueOf("m".equals(json.getString("gender")) ? 0 : 1));
          }
          callback.onAuthorizeSucceeded(SinaWeiboPlatform.this.getId());
        }
        catch (JSONException e)
        {
          e.printStackTrace();
          // The stored auth data is removed through removeAccount before the failure is reported.
          SinaWeiboPlatform.this.removeAccount(authActivity, true, false);
          callback.onAuthorizeFailed(SinaWeiboPlatform.this.getId(), new IThirdPlatformManager.AuthorizeError(e, "get User Info err!", "0"));
        }
      }
    });
  }
  
  @Override
  public boolean canRefreshToken()
  {
    // True only when a non-empty refresh token has been stored.
    String str = getAuthField("refreshToken", "");
    return !TextUtils.isEmpty(str);
  }
  
  @Override
  public boolean refreshToken(Context context)
  {
    // Blocks the caller. A worker thread sends the refresh_token grant, and this thread waits on
    // the object's monitor for up to 10 seconds. The one-element arrays let the inner classes
    // write results back.
    final boolean[] refreshTokenSuccess = { false };
    final String[] refreshToken = { getAuthField("refreshToken", "") };
    if (TextUtils.isEmpty(refreshToken[0])) {
      return refreshTokenSuccess[0];
    }
    final HashMap params = new HashMap();
    params.put("client_id", this.platformInfo.appId);
    params.put("client_secret", this.platformInfo.appKey);
    params.put("redirect_uri", this.platformInfo.redirectUrl);
    params.put("grant_type", "refresh_token");
    params.put("refresh_token", refreshToken[0]);
    
    // The same params go both into the query string and into openUrlConnectionWithParams.
    final String url = "https://api.weibo.com/oauth2/access_token" + "?" + ParamsEncoder.encode(params);
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          PlatformHttpUtils.openUrlConnectionWithParams(url, "", null, params, new PlatformHttpUtils.OnUrlConnectionOpenListener()
          {
            @Override
            public void onUrlConnnectionOpen(HttpURLConnection connection)
              throws Exception
            {
              LogUtils.error("jdoe onHttpResponse response.statusCode = %s", new Object[] { Integer.valueOf(connection.getResponseCode()) });
              InputStream str =connection.getInputStream();
              ByteArrayOutputStream baos = new ByteArrayOutputStream();
              byte[] buffer = new byte[4096];
              int bytesRead;
              while ((bytesRead = str.read(buffer)) != -1)
              {
                baos.write(buffer, 0, bytesRead);
              }
              byte nRawBytes[] =baos.toByteArray();
              String result = new String(nRawBytes);
              LogUtils.error("jdoe onHttpResponse result length = %s", new Object[] { Integer.valueOf(result.length()) });
              if (!TextUtils.isEmpty(result))
              {
                JSONObject json =NBSJSONObjectInstrumentation.init(result);
                // Fields are updated only when all four keys exist and the returned uid equals the
                // stored one; otherwise nothing is stored, yet the flag below is still set to
                // true.
                if ((json.has("uid")) && (json.has("access_token")) && (json.has("refresh_token")) && (json.has("expires_in")))
                {
                  String newUid = json.getString("uid");
                  String oldUid = SinaWeiboPlatform.this.getUserId();
                  if (oldUid.equals(newUid))
                  {
                    SinaWeiboPlatform.this.putAuthField("token", String.valueOf(json.get("access_token")));
                    SinaWeiboPlatform.this.putAuthField("expiresIn", json.getString("expires_in"));
                    // Here expiresTime holds the current time in milliseconds as a String, whereas
                    // onSuccess stores the token's expiry as a Long.
                    SinaWeiboPlatform.this.putAuthField("expiresTime", String.valueOf(System.currentTimeMillis()));
                    refreshToken[0] = String.valueOf(json.get("refresh_token"));
                    if (!TextUtils.isEmpty(refreshToken[0])) {
                      SinaWeiboPlatform.this.putAuthField("refreshToken", refreshToken[0]);
                    }
                  }
                }
              }
              // Any exception thrown earlier in this listener skips this line, so the waiter stays
              // blocked until the 10-second limit and returns false.
              refreshTokenSuccess[0] = true;
              synchronized (SinaWeiboPlatform.this)
              {
                SinaWeiboPlatform.this.notifyAll();
              }
            }
          });
        }
        catch (Exception e1)
        {
          e1.printStackTrace();
        }
      }
    }).start();
    // Wait up to 10 seconds for the refresh request to finish
    synchronized (this)
    {
      try
      {
        // Waits until the worker finishes or 10000 ms pass, whichever comes first. The result
        // stays false if the worker hasn't finished.
        long deadline = System.currentTimeMillis() + 10000L;
        long remaining = 10000L;
        while ((!refreshTokenSuccess[0]) && (remaining > 0L))
        {
          wait(remaining);
          remaining = deadline - System.currentTimeMillis();
        }
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
    // False when there is no refresh token, when the wait times out, or when the worker fails
    // before setting the flag.
    return refreshTokenSuccess[0];
  }
  
  /**
   * Left empty, so this class writes no auth data anywhere when the base class calls this hook.
   */
  @Override
  protected void persistAuthData() {}
  
  @Override
  public int iconfontResId()
  {
    return R.string.ic_dialog_sinaweibo;
  }
  
  @Override
  public int drawableResId()
  {
    return R.drawable.shape_fe5353_circle;
  }
  
  @Override
  public int icColorResId()
  {
    return R.color.color_ffffff;
  }
  
  @Override
  public String getShowText()
  {
    return ShareContext.getContext().getString(R.string.sinaweibo);
  }
  
  @Override
  public boolean isClientInstalled(Activity activity)
  {
    WbAppInfo appInfo = WeiboAppManager.getInstance(ShareContext.getContext()).getWbAppInfo();
    // Counts as installed only when the SDK finds Weibo app info and that info reports itself
    // legal.
    return (appInfo != null) && (appInfo.isLegal());
  }
  
  @Override
  public boolean isClientSupported()
  {
    WbAppInfo appInfo = WeiboAppManager.getInstance(ShareContext.getContext()).getWbAppInfo();
    boolean supported = appInfo != null;
    if (supported)
    {
      LogUtils.debug("getSupportVersion=%s", new Object[] { Integer.valueOf(appInfo.getSupportVersion()) });
      // Supported only when the reported support version is positive; null app info gives false.
      supported = appInfo.getSupportVersion() > 0;
    }
    return supported;
  }
  
  @Override
  public String getClientName()
  {
    return ShareContext.getContext().getString(R.string.sinaweibo);
  }
  
  @Override
  public boolean canLogin()
  {
    return true;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // With no handler the result is ignored, unlike authorizeCallback, which builds a new handler.
    if (this.ssoHandler != null) {
      this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
  }
}
