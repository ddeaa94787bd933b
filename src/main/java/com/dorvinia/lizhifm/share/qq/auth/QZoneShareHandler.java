/*
 * Shares content to QZone through the Tencent SDK when the installed QQ client supports it, and
 * through a web share page otherwise. setConfig has to run first, since it creates the Tencent
 * client that the SDK calls here use. shareViaSdk stores a new listener in uiListener and sets
 * sdkResultEnabled once a request is started. onActivityResult forwards activity results to that
 * listener only while the flag is set, and each listener callback clears the flag before reporting
 * failure, success or cancel to sharedListener. The web path builds a query URL and opens it in
 * QZoneShareActivity, with no SDK listener involved.
 */
package com.dorvinia.lizhifm.share.qq.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.share.base.utils.BitmapUtils;
import com.dorvinia.lizhifm.share.base.utils.ShareContext;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform.PlatformConfig;
import com.dorvinia.lizhifm.share.qq.R;
import com.dorvinia.lizhifm.share.qq.activities.QZoneShareActivity;
import com.dorvinia.lizhifm.share.qq.utils.QqImageEncoder;

import java.util.ArrayList;
import java.util.HashMap;

public class QZoneShareHandler extends QQPlatform
{
    /**
     * Keeps the config and builds the Tencent client from config.appId; the appid argument is not
     * read. If createInstance throws, the exception is dropped and tencent keeps its previous
     * value.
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
     * Reports that this handler is not limited to the web page; doShare still makes the SDK-or-web
     * choice for each share.
     */
    protected boolean isWebShareOnly()
    {
        return false;
    }

    // Uses the QQ SDK when the installed client supports it, otherwise the web share page
    @Override protected void doShare(Activity activity, HashMap<String, String> params)
    {
        if (isQQVersionSupported(activity))
        {
            shareViaSdk(activity, params);
        }
        else
        {
            shareViaWebPage(activity, params);
        }
    }

    /**
     * Image shares (SHARE_TYPE "image") publish a local file with req_type 3, or share an image
     * link with req_type 1 when imageUrlText is given. Any other type becomes a req_type 1 link
     * share. If an image share has none of the four image keys, nothing is sent and no listener
     * callback fires.
     */
    protected void shareViaSdk(final Activity activity, final HashMap<String, String> params)
    {
        final Bundle b = new Bundle();
        // String.valueOf turns a missing comment into the text "null", which then goes into the
        // bundle and into each sharedListener report.
        final String comment = String.valueOf(params.get("comment"));
        // Created before any request is sent, so onActivityResult can route the SDK result here.
        uiListener = new IUiListener()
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
        };
        if ("image".equals(params.get("SHARE_TYPE")))
        {
            // These checks are not exclusive. imageLocalUrl and imageRawData are each tested, then
            // imageUrlText or imageUrl, so a map with several keys posts one request per match,
            // all writing into the shared imgBundle.
            if (params.containsKey("imageLocalUrl") || params.containsKey("imageRawData") || params.containsKey("imageUrl")
                    || params.containsKey("imageUrlText"))
            {
                final Bundle imgBundle = new Bundle();
                if (params.containsKey("imageLocalUrl"))
                {
                    // Only an existing file is published; for a missing path this branch posts
                    // nothing.
                    if (FileUtils.exists(params.get("imageLocalUrl")))
                    {
                        final ArrayList<String> imageList = new ArrayList<>();
                        String encodedData = params.get("imageLocalUrl");
                        imageList.add(encodedData);
                        imgBundle.putStringArrayList("imageUrl", imageList);
                        imgBundle.putInt("req_type", 3);
                        imgBundle.putString("summary", comment);
                        // The call goes through the SDK's main handler instead of being made here,
                        // and the runnable reads imgBundle when it runs, not when it is posted.
                        ThreadManager.getMainHandler().post(new Runnable()
                        {
                            @Override public void run()
                            {
                                tencent.publishToQzone(activity, imgBundle, uiListener);
                            }
                        });
                    }
                    sdkResultEnabled = true;
                }
                if (params.containsKey("imageRawData"))
                {
                    // saveToFile takes Base64 text (as the Glide branch below passes it). Its
                    // result is used as the single entry of the imageUrl list that publishToQzone
                    // receives.
                    String encodedData = QqImageEncoder.saveToFile(params.get("imageRawData"));
                    ArrayList<String> imageList = new ArrayList<>();
                    imageList.add(encodedData);
                    imgBundle.putStringArrayList("imageUrl", imageList);
                    imgBundle.putInt("req_type", 3);
                    imgBundle.putString("summary", comment);
                    ThreadManager.getMainHandler().post(new Runnable()
                    {
                        @Override public void run()
                        {
                            tencent.publishToQzone(activity, imgBundle, uiListener);
                        }
                    });

                    sdkResultEnabled = true;
                }
                if (params.containsKey("imageUrlText"))
                {
                    // With imageUrlText the post is a link share through shareToQzone. Title and
                    // summary both carry comment, targetUrl comes from siteUrl, and the image is
                    // the given URL text.
                    imgBundle.putInt("req_type", 1);
                    imgBundle.putString("title", comment);
                    imgBundle.putString("summary", comment);
                    imgBundle.putString("targetUrl", params.get("siteUrl"));
                    ArrayList<String> list = new ArrayList<>();
                    list.add(params.get("imageUrlText"));
                    imgBundle.putStringArrayList("imageUrl", list);
                    ThreadManager.getMainHandler().post(new Runnable()
                    {
                        @Override public void run()
                        {
                            tencent.shareToQzone(activity, imgBundle, uiListener);
                        }
                    });
                    sdkResultEnabled = true;
                }
                else if (params.containsKey("imageUrl"))
                {
                    // Download and shrink the image, then publish it from a local file
                    Glide.with(activity).load(params.get("imageUrl")).asBitmap().override(100, 100)
                            .into(new Target()
                            {
                                @Override public void onResourceReady(Object o, GlideAnimation glideAnimation)
                                {
                                    // The request was built with asBitmap(), so the untyped
                                    // resource of this raw Target is cast to Bitmap.
                                    onBitmapReady((Bitmap) o, glideAnimation);
                                }

                                @Override public void onLoadStarted(Drawable placeholder)    {}

                                // A failed download still publishes a req_type 3 post, carrying
                                // only the summary text.
                                @Override public void onLoadFailed(Exception e, Drawable errorDrawable)
                                {
                                    imgBundle.putInt("req_type", 3);
                                    imgBundle.putString("summary", comment);
                                    ThreadManager.getMainHandler().post(new Runnable()
                                    {
                                        @Override public void run()
                                        {
                                            tencent.publishToQzone(activity, imgBundle, uiListener);
                                        }
                                    });

                                    sdkResultEnabled = true;
                                }

                                public void onBitmapReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation)
                                {
                                    // Passes the 100x100 bitmap to BitmapUtils with the 32 * 1024
                                    // (32768) argument and 500, 500 bounds. The bytes are then
                                    // Base64-encoded for saveToFile, whose result is the image
                                    // entry published below.
                                    byte[] source = BitmapUtils.compressBitmapToBytes(bitmap, 32 * 1024, 500, 500);
                                    String encodedData = QqImageEncoder.saveToFile(new String(Base64.encode(source, Base64.DEFAULT)));
                                    ArrayList<String> imagepaths = new ArrayList<>();
                                    imagepaths.add(encodedData);
                                    imgBundle.putStringArrayList("imageUrl", imagepaths);
                                    imgBundle.putInt("req_type", 3);
                                    imgBundle.putString("summary", comment);
                                    ThreadManager.getMainHandler().post(new Runnable()
                                    {
                                        @Override public void run()
                                        {
                                            tencent.publishToQzone(activity, imgBundle, uiListener);
                                        }
                                    });
                                    sdkResultEnabled = true;
                                }

                                @Override public void onLoadCleared(Drawable placeholder)   {}

                                // Left empty because override(100, 100) already fixes the size, so
                                // Glide does not wait on this target to report one.
                                @Override public void getSize(SizeReadyCallback cb) {}

                                @Override public void setRequest(Request request) {}

                                @Override public Request getRequest()
                                {
                                    return null;
                                }

                                @Override public void onStart()    {}

                                @Override public void onStop()   {}

                                @Override public void onDestroy()   {}
                            });
                }
            }
        }
        else
        {
            // Non-image types become a link share: req_type 1, with title, summary and targetUrl
            // taken from title, comment and url.
            b.putInt("req_type", 1);
            b.putString("title", String.valueOf(params.get("title")));
            b.putString("summary", comment);
            b.putString("targetUrl", String.valueOf(params.get("url")));
            if (params.containsKey("imageUrl"))
            {
                ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add(String.valueOf(params.get("imageUrl")));
                b.putStringArrayList("imageUrl", imageUrls);
            }
            // Marks a result as pending before the share is started.
            sdkResultEnabled = true;
            // Called directly on the current thread, unlike the image branches, which post to the
            // SDK's main handler.
            tencent.shareToQzone(activity, b, uiListener);
        }
    }

    /**
     * Hands the activity result to the Tencent SDK with uiListener as the callback. This is
     * skipped when no SDK share is pending, or when setConfig never produced a client. After any
     * callback clears the flag, later results are ignored.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (sdkResultEnabled && tencent != null)
        {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    /**
     * Appends the params to a fixed query prefix and opens the resulting URL in
     * QZoneShareActivity. A missing key is appended as the text "null" by StringBuilder.
     * Build.MODEL and the OS codename are added as status fields. sdkResultEnabled is left
     * untouched and no listener is set, so this path reports no share result.
     */
    private void shareViaWebPage(Activity activity, HashMap<String, String> params)
    {
        StringBuilder content = new StringBuilder("http://openmobile.qq.com/oauth2.0/m_jump?");
        content.append("appId=").append(platformInfo.appId);
        content.append("&appName=").append(params.get("site"));
        content.append("&targetUrl=").append(params.get("url"));
        content.append("&title=").append(params.get("title"));
        content.append("&summary=").append(params.get("comment"));
        content.append("&desc=").append(params.get("text"));
        content.append("&site=").append(params.get("siteUrl"));
        content.append("&loginpage=loginindex.html&logintype=qzone&page=qzshare.html&referer=(null)&sdkp=a&sdkv=2.2.1&sid=&status_machine="
                + Build.MODEL + "&status_os=" + Build.VERSION.CODENAME);

        // imageUrl is optional and appended only when present.
        if (params.containsKey("imageUrl"))
        {
            content.append("&imageUrl=").append(params.get("imageUrl"));
        }

        activity.startActivity(QZoneShareActivity.intentFor(activity, content.toString()));
    }

    @Override public String getShowText()
    {
        return ShareContext.getContext().getString(R.string.qzone);
    }

    @Override public String getClientName()
    {
        return ShareContext.getContext().getString(R.string.qq_client);
    }

    /**
     * These three resource ids give the glyph, circle background and glyph color of this
     * platform's icon.
     */
    @Override public int iconfontResId()
    {
        return R.string.ic_dialog_qzone;
    }

    @Override public int drawableResId()
    {
        return R.drawable.shape_ffc341_circle;
    }

    @Override public int icColorResId()
    {
        return R.color.color_ffffff;
    }
}
