/*
 * Shares content to QQ chats through the Tencent SDK, or hands a local video file to the QQ app
 * through a plain Android send intent. doShare picks a request type from SHARE_TYPE and fills a
 * Bundle. For images it may first download and shrink the picture with Glide before calling
 * sendToQQ. sendToQQ adds the audio and app-name fields, sets sdkResultEnabled and stores a new
 * uiListener; the listener's callbacks clear the flag and report to sharedListener. setConfig has
 * to create the Tencent client before any SDK share.
 */
package com.dorvinia.lizhifm.share.qq.auth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.base.utils.BitmapUtils;
import com.dorvinia.lizhifm.share.base.utils.ShareContext;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform.PlatformConfig;
import com.dorvinia.lizhifm.share.qq.R;
import com.dorvinia.lizhifm.share.qq.utils.QqImageEncoder;

import java.io.File;
import java.util.HashMap;

public class QqShareHandler extends QQPlatform
{

    @Override
    protected void doShare(Activity activity, HashMap<String, String> params)
    {
        // The intent path is taken only when a video also has videoLocalUrl. A video without it
        // falls through to the SDK branch, where "video" sets no req_type.
        if ("video".equals(params.get("SHARE_TYPE")) && params.containsKey("videoLocalUrl"))
        {
            shareFileViaIntent(activity, params.get("videoLocalUrl"));
        }
        else
        {
            final Activity curActivity = activity;
            final HashMap<String, String> p = params;
            final Bundle b = new Bundle();
            final String comment = String.valueOf(params.get("comment"));

            // Maps SHARE_TYPE to req_type: audio 2, image 5, text or web 1. Any other type leaves
            // req_type unset in the bundle.
            if ("audio".equals(params.get("SHARE_TYPE")))
            {
                b.putInt("req_type", 2);
            }
            else if ("image".equals(params.get("SHARE_TYPE")))
            {
                b.putInt("req_type", 5);
            }
            else if ("text".equals(params.get("SHARE_TYPE")) || "web".equals(params.get("SHARE_TYPE")))
            {
                b.putInt("req_type", 1);
            }
            // String.valueOf turns a missing title, comment or url into the text "null".
            b.putString("title", String.valueOf(params.get("title")));
            b.putString("summary", comment);
            b.putString("targetUrl", String.valueOf(params.get("url")));
            // The image sources below are tried in order, and only the first usable one is shared.
            if ("image".equals(params.get("SHARE_TYPE")))
            {
                // sendToQQ is called from Glide's callbacks: on success with the saved file as
                // imageLocalUrl, on failure without it.
                if (params.containsKey("imageUrl"))
                {
                    // Download and shrink the image, then share it from a local file
                    Glide.with(activity).load(params.get("imageUrl")).asBitmap().override(100, 100)
                            .into(new Target()
                            {
                                @Override public void onResourceReady(Object o, GlideAnimation glideAnimation)
                                {
                                    onBitmapReady((Bitmap) o, glideAnimation);
                                }

                                @Override public void onLoadStarted(Drawable placeholder)
                                {

                                }

                                // A failed download still shares the bundle, just without a local
                                // image.
                                @Override public void onLoadFailed(Exception e, Drawable errorDrawable)
                                {
                                    QqShareHandler.this.sendToQQ(curActivity, b, p, comment);
                                }

                                public void onBitmapReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation)
                                {
                                    // Compresses with the 32 * 1024 (32768) argument and 500, 500
                                    // bounds, Base64-encodes the bytes and lets saveToFile write
                                    // them. Its result becomes imageLocalUrl for the SDK.
                                    byte[] source = BitmapUtils.compressBitmapToBytes(bitmap, 32 * 1024, 500, 500);
                                    String encodedData = QqImageEncoder.saveToFile(new String(Base64.encode(source, Base64.DEFAULT)));
                                    b.putString("imageLocalUrl", encodedData);
                                    QqShareHandler.this.sendToQQ(curActivity, b, p, comment);
                                }

                                @Override public void onLoadCleared(Drawable placeholder)   {}

                                @Override public void getSize(SizeReadyCallback cb)   {}

                                @Override public void setRequest(Request request)   {}

                                @Override public Request getRequest()
                                {
                                    return null;
                                }

                                @Override public void onStart() { }

                                @Override public void onStop()   {}

                                @Override public void onDestroy()   {}
                            });
                }
                else if (params.containsKey("imageLocalUrl") && FileUtils.exists(params.get("imageLocalUrl")))
                {
                    // A local path is used as given, but only when the file exists; otherwise the
                    // chain moves on to imageRawData.
                    b.putString("imageLocalUrl", params.get("imageLocalUrl"));
                    sendToQQ(curActivity, b, params, comment);

                }
                else if (params.containsKey("imageRawData"))
                {
                    // Last option. If none of the three image sources applies, no share is started
                    // and no listener callback fires.
                    String encodedData = QqImageEncoder.saveToFile(params.get("imageRawData"));
                    b.putString("imageLocalUrl", encodedData);
                    sendToQQ(curActivity, b, params, comment);
                }
            }
            else
            {
                // Non-image shares pass imageUrl on as a remote link instead of downloading it.
                if (params.containsKey("imageUrl"))
                {
                    b.putString("imageUrl", params.get("imageUrl"));
                }
                sendToQQ(curActivity, b, p, comment);
            }
        }
    }

    /**
     * Keeps the config and creates the Tencent client from config.appId, ignoring appid. A failure
     * in createInstance is dropped, and tencent keeps its previous value.
     */
    @Override public void setConfig(PlatformConfig config, int appid)
    {
        platformInfo = config;
        try
        {
            tencent = Tencent.createInstance(config.appId, ShareContext.getContext());
        }
        catch (Exception e)
        {

        }
    }

    /**
     * musicUrl becomes audio_url only when present, while appName is copied from site even if that
     * key is missing. The listener is built per call and assigned to uiListener in the same
     * expression, so the field holds the listener of the most recent share. Each of its callbacks
     * clears sdkResultEnabled and reports with that share's comment.
     */
    private void sendToQQ(Activity activity, Bundle b, HashMap<String, String> params, final String comment)
    {
        if (params.containsKey("musicUrl"))
        {
            b.putString("audio_url", params.get("musicUrl"));
        }
        b.putString("appName", params.get("site"));
        // Marks a result as pending before the share is started.
        sdkResultEnabled = true;
        tencent.shareToQQ(activity, b, uiListener = new IUiListener()
        {
            @Override public void onError(UiError uiError)
            {
                sdkResultEnabled = false;
                if (sharedListener != null)
                {
                    sharedListener.onSharedFailed(getId(), comment);
                }
            }

            @Override public void onComplete(Object o)
            {
                sdkResultEnabled = false;
                if (sharedListener != null)
                {
                    sharedListener.onSharedSuccess(getId(), comment);
                }
            }

            @Override public void onCancel()
            {
                sdkResultEnabled = false;
                if (sharedListener != null)
                {
                    sharedListener.onSharedCancel(getId(), comment);
                }
            }
        });
    }

    @Override public String getShowText()
    {
        return ShareContext.getContext().getString(R.string.qq);
    }

    @Override public String getClientName()
    {
        return ShareContext.getContext().getString(R.string.qq_client);
    }

    @Override public boolean canLogin()
    {
        return true;
    }

    /**
     * These three resource ids give the glyph, circle background and glyph color of this
     * platform's icon.
     */
    @Override public int iconfontResId()
    {
        return R.string.ic_dialog_qq;
    }

    @Override public int drawableResId()
    {
        return R.drawable.shape_40c4db_circle;
    }

    @Override public int icColorResId()
    {
        return R.color.color_ffffff;
    }

    public void shareFileViaIntent(final Activity activity, final String path)
    {
        try
        {
            Intent qqIntent = new Intent(Intent.ACTION_SEND);
            qqIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
            File file = new File(path);
            qqIntent.setType("*/*");
            // Share the file through the app's FileProvider
            qqIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity.getApplicationContext(),
                    AppContext.getPackageName() + ".sharefileprovider", file));
            activity.startActivity(Intent.createChooser(qqIntent, "发送"));
        }
        catch (Exception e)
        {
            LogUtils.error(e);
        }

    }
}
