/*
 * Shows a cancelable dialog whose content is a PunchClockCardView that loads a web page. The
 * card's actions become two operations: saving the card's bitmap to the gallery, or sharing it
 * through the third-party platform manager. The constructor stores the URL and callback, then init
 * wires the share callback and builds and shows the card in one pass, so the dialog is on screen
 * as soon as it is constructed. Save and share outcomes both return to the caller through
 * PunchClockDialogCallBack, and every dismissal releases the card's web view.
 */
package com.dorvinia.lizhifm.station.posts.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Pair;

import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.posts.share.ImageShareData;
import com.dorvinia.lizhifm.station.posts.views.widgets.PunchClockCardView;

import java.io.File;

public class PunchShareDialog extends Dialog {
    private Activity activity;
    /**
     * Taken from ThirdPlatformHelper in init, which points its share callback at shareCallback, so
     * results of shares started here arrive in this dialog.
     */
    private IThirdPlatformManager shareManager;
    /**
     * Caller's listener; when it is null, save and share results are dropped without any other
     * signal.
     */
    private PunchClockDialogCallBack callback;
    private String webPageUrl;
    private PunchClockCardView cardView;

    public PunchShareDialog(@NonNull Activity context, String webPageUrl, PunchClockDialogCallBack callBack) {
        super(context, R.style.CommonDialogNoBackground);
        // The owner activity must be set before init, because showCardDialog builds the card from
        // getOwnerActivity().
        setOwnerActivity(context);
        this.webPageUrl = webPageUrl;
        callback = callBack;
        activity = context;
        // init ends by calling show(), so a caller never needs to show the dialog itself.
        init();
    }


    private void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        shareManager = ThirdPlatformHelper.getPlatformManager();
        // Registered before the card exists, so no share can start before its result has somewhere
        // to go.
        shareManager.setOnShareCallback(shareCallback);
        showCardDialog();
    }

    private void showCardDialog() {
        cardView = new PunchClockCardView(getOwnerActivity());
        setContentView(cardView);
        cardView.loadUrl(webPageUrl);
        cardView.setPunchCardViewListener(new PunchClockCardView.OnPunchClockSuccCardListener() {
            @Override
            public void onReloadWebPage() {
                // A reload reuses the same URL that was given to the constructor.
                cardView.loadUrl(webPageUrl);
            }

            @Override
            public void onDismissDialog() {
                dismiss();
            }

            @Override
            public void onSaveImageToLocal(Bitmap bitmap) {
                saveImageToLocal(bitmap);
            }

            @Override
            public void onShareImageToFriend(Bitmap bitmap) {
                shareImageToFriend(bitmap);
            }
        });

        // Runs on every dismissal, whether it comes from the card's own dismiss action, the back
        // key or a touch outside.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cardView != null) {
                    cardView.releaseWebView();
                }
            }
        });

        show();
    }


    private void saveImageToLocal(Bitmap bitmap) {
        // A null or zero-byte bitmap is ignored, and neither save callback is called.
        if (bitmap != null && bitmap.getByteCount() > 0) {
            String path = null;
            // The image is saved at quality 100; the returned file may be null, in which case path
            // stays null.
            Pair<Uri, File> pair = ImageUtils.saveImageToGallery(getContext().getContentResolver(), bitmap, 100);
            if (pair.second != null) {
                path = pair.second.getAbsolutePath();
            }
            // Success needs a non-blank path that also exists on disk; for example, when
            // pair.second is null, path is null and onSaveImageLocalFailed is called.
            boolean isFileExists = !StringUtils2.isBlankOrNull(path) && FileUtils.exists(path);
            if (callback != null) {
                if (isFileExists) {
                    // The media scanner broadcast is sent only after a confirmed save, so gallery
                    // apps can list the new file.
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                    callback.onSaveImageLocalSuccessed();
                } else {
                    callback.onSaveImageLocalFailed();
                }
            }
        }
    }

    private void shareImageToFriend(Bitmap bitmap) {
        if (bitmap != null && bitmap.getByteCount() > 0) {
            byte[] bytes = ImageUtils.bitmapToBytes(bitmap);
            // ImageShareData carries the image as Base64 text; Base64.DEFAULT also inserts line
            // breaks into long output.
            String bitmapString = Base64.encodeToString(bytes, Base64.DEFAULT);
            shareTo(shareManager.getPlatforms(23), new ImageShareData(bitmapString));
        }
    }

    /**
     * A share is only attempted while shareManager is set; otherwise the request is dropped
     * without a callback.
     */
    private void shareTo(ThirdPlatform[] platforms, ShareViewAndDataProvider shareViewAndDataProvider) {
        if (shareManager != null) {
            shareManager.share(activity, platforms, shareViewAndDataProvider, false, false);
        }
    }

    /**
     * Maps the manager's three outcomes onto the caller's share methods; typeId, parms and
     * errorMsg are ignored, so the caller cannot tell which platform reported.
     */
    private IThirdPlatformManager.OnShareCallback shareCallback = new IThirdPlatformManager.OnShareCallback() {

        @Override
        public void onShareSucceeded(int typeId, ShareViewAndDataProvider parms, String errorMsg) {
            if (callback != null) {
                callback.onShareImageWechatSuccessed();
            }
        }

        @Override
        public void onShareCanceled(int typeId, ShareViewAndDataProvider parms, String errorMsg) {
            if (callback != null) {
                callback.onShareImageWechatCanceled();
            }

        }

        @Override
        public void onShareFailed(int typeId, ShareViewAndDataProvider parms, String errorMsg) {
            if (callback != null) {
                callback.onShareImageWechatFailed();
            }

        }
    };

    /**
     * The two save methods are called only from saveImageToLocal; the three share methods are
     * called from shareCallback, whatever platform the share went to.
     */
    public interface PunchClockDialogCallBack {
        void onSaveImageLocalSuccessed();

        void onSaveImageLocalFailed();

        void onShareImageWechatSuccessed();

        void onShareImageWechatFailed();

        void onShareImageWechatCanceled();
    }
}
