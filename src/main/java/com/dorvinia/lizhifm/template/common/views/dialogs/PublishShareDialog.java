/*
 * Shows a dialog after an opus is published, offering a grid of six share options on the front and
 * a poster page on the back. onCreate finds the views, fills the option grid, binds poster content
 * from the session, cover, text and duration, then wires listeners, and each step relies on the
 * views found first. The first grid option flips to the poster through Rotate3DViewBuilder; the
 * other five share the opus by voice to a platform group from the shared IThirdPlatformManager. On
 * the poster side, save renders the poster view to a bitmap and writes it to the gallery, while
 * share reuses or renders that bitmap and sends it as a Base64 image; one callback reports every
 * share result by toast.
 */
package com.dorvinia.lizhifm.template.common.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.views.widget.RatioImageView;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.managers.share.editor.ImageShareProvider;
import com.dorvinia.lizhifm.common.managers.share.editor.VoiceShareProvider;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.share.base.views.ShareMoreOptionsPopWindow;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.analytics.EventTracker;
import com.dorvinia.lizhifm.template.common.base.utils.QRCodesGenerator;
import com.dorvinia.lizhifm.template.common.base.utils.ViewBitmapUtils;
import com.dorvinia.lizhifm.template.common.views.adapters.ShareOptionAdapter;
import com.dorvinia.lizhifm.template.common.views.widget.Rotate3DViewBuilder;
import com.dorvinia.lizhifm.wxapi.WXEntryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishShareDialog extends Dialog implements View.OnClickListener {

    private View shareDialogLayout;

    private View publishSuccessContent;

    private TextView opusTitleView;

    private GridView shareOptionGrid;

    private View closeButton;

    private View posterContent;

    private View posterShotView;

    private RatioImageView coverImage;

    private TextView posterTextView;

    private TextView templateTitleView;

    private ImageView userHeadImage;

    private TextView userNameView;

    private ImageView qrCodeImage;

    private TextView durationView;

    private View backButton;

    private View saveButton;

    private View shareButton;

    private View posterShareButton;

    /**
     * Created again each time the poster side finishes opening; held in a field so
     * onDetachedFromWindow can cancel it while it is still running.
     */
    private AlphaAnimation alphaAnimation;

    /**
     * Set by the save button or the share button; once set, the share button reuses it instead of
     * rendering the poster view again.
     */
    private Bitmap posterBitmap;

    private String savedPosterPath;

    private Rotate3DViewBuilder rotateViewBuilder;

    private Activity activity;

    private long opusId;

    private boolean fromRecord;

    /**
     * List order is the grid position: onItemClick reads this list by position, then dispatches on
     * the option's id, not on the position.
     */
    private List<ShareMoreOptionsPopWindow.OptionItem> shareOptions = new ArrayList<>();

    private ShareOptionAdapter optionsAdapter;

    /**
     * Null until onCreate assigns it; shareToPlatforms checks for null before sharing.
     */
    private IThirdPlatformManager platformManager;

    private long programId;

    private String title;

    private String coverPath;

    private String posterText;

    /**
     * Formatted as minutes and seconds in bindContent.
     */
    private long durationSeconds;

    public PublishShareDialog(Activity activity, long opusId, boolean fromRecord, long programId, String opusTitle,
                              String cover, String posterText, long durationSeconds) {
        // All arguments are only stored here; views are not touched until onCreate, because
        // setContentView has not run yet.
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.opusId = opusId;
        this.fromRecord = fromRecord;
        this.programId = programId;
        this.title = opusTitle;
        this.coverPath = cover;
        this.posterText = posterText;
        this.durationSeconds = durationSeconds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_publish_share_dialog);

        // 设置dialog属性
        Window window = getWindow();
        // getWindow can return null, so the transparent background and the scale-alpha window
        // animation are applied only when a window exists.
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setWindowAnimations(R.style.Record_Scale_Alpha_Dialog_Anim);
        }
        setCanceledOnTouchOutside(true);
        // shareCallback is a field initializer, so it is already built before the constructor body
        // runs and is non-null here.
        platformManager = ThirdPlatformHelper.getPlatformManager();
        platformManager.setOnShareCallback(shareCallback);

        // The order matters: initShareOptions and bindContent write into views that initViews
        // finds, and bindListeners needs rotateViewBuilder from initViews.
        initViews();
        initShareOptions();
        bindContent();
        bindListeners();
    }

    private void initViews() {
        shareDialogLayout = findViewById(R.id.rl_share_dialog);
        publishSuccessContent = findViewById(R.id.rl_publish_success_content);
        opusTitleView = findViewById(R.id.tv_opus_title);
        shareOptionGrid = findViewById(R.id.gv_share_option);
        closeButton = findViewById(R.id.tv_dialog_close_btn);

        posterContent = findViewById(R.id.rl_poster_pic_content);
        posterShotView = findViewById(R.id.rl_poster_shot_view);
        coverImage = findViewById(R.id.iv_cover);
        posterTextView = findViewById(R.id.tv_poster_text);
        templateTitleView = findViewById(R.id.tv_template_title);
        userHeadImage = findViewById(R.id.iv_user_head);
        userNameView = findViewById(R.id.tv_user_name);
        qrCodeImage = findViewById(R.id.iv_qr_code);
        durationView = findViewById(R.id.tv_play_duration_time);
        backButton = findViewById(R.id.tv_back_btn);
        saveButton = findViewById(R.id.ll_save_btn);
        shareButton = findViewById(R.id.ll_share_btn);
        posterShareButton = findViewById(R.id.ll_poster_share_btn);

        // The publish-success content is the front face and the poster content is the back face,
        // both flipped inside the root layout over 100 ms.
        rotateViewBuilder = new Rotate3DViewBuilder.Builder(getContext())
                .setRootView(shareDialogLayout).setFrontView(publishSuccessContent)
                .setBackView(posterContent).setDuration(100).build();
    }

    private void initShareOptions() {
        // Clearing first keeps the grid at exactly six items if this method runs more than once.
        if (!ListUtils.isEmpty(shareOptions)) {
            shareOptions.clear();
        }
        // The first id is the value the grid click handler switches on (1 flips to the poster, 2
        // to 6 share by voice); each item also carries an icon string, a label, a white colour and
        // a circle background.
        ShareMoreOptionsPopWindow.OptionItem option = new ShareMoreOptionsPopWindow.OptionItem(1, 1, getContext().getString(R.string.ic_picture),
                getContext().getString(R.string.record_poster), getContext().getResources().getColor(R.color.color_ffffff),
                R.drawable.record_shape_ff6d89_circle);
        shareOptions.add(option);
        option = new ShareMoreOptionsPopWindow.OptionItem(2, 2, getContext().getString(R.string.ic_dialog_wechat),
                getContext().getString(R.string.record_weixin), getContext().getResources().getColor(R.color.color_ffffff),
                R.drawable.record_shape_1ec659_circle);
        shareOptions.add(option);
        option = new ShareMoreOptionsPopWindow.OptionItem(3, 3, getContext().getString(R.string.ic_dialog_wechat_moment),
                getContext().getString(R.string.record_wechatmoments), getContext().getResources().getColor(R.color.color_ffffff),
                R.drawable.record_shape_1ec659_circle);
        shareOptions.add(option);
        option = new ShareMoreOptionsPopWindow.OptionItem(4, 4, getContext().getString(R.string.ic_dialog_sinaweibo),
                getContext().getString(R.string.record_sinaweibo), getContext().getResources().getColor(R.color.color_ffffff),
                R.drawable.record_shape_fe5353_circle);
        shareOptions.add(option);
        option = new ShareMoreOptionsPopWindow.OptionItem(5, 5, getContext().getString(R.string.ic_dialog_qq),
                getContext().getString(R.string.record_qq_client), getContext().getResources().getColor(R.color.color_ffffff),
                R.drawable.record_shape_12b7f5_circle);
        shareOptions.add(option);
        option = new ShareMoreOptionsPopWindow.OptionItem(6, 6, getContext().getString(R.string.ic_dialog_qzone),
                getContext().getString(R.string.record_qzone), getContext().getResources().getColor(R.color.color_ffffff),
                R.drawable.record_shape_ffc341_circle);
        shareOptions.add(option);

        opusTitleView.setText(title);
        optionsAdapter = new ShareOptionAdapter(getContext(), shareOptions);
        shareOptionGrid.setAdapter(optionsAdapter);
    }

    private void bindContent() {
        // User details are bound only for a logged-in session; otherwise the head image, name and
        // QR code keep their layout defaults.
        SessionDBHelper sessionDB = SessionDbHolder.getSessionDb();
        if (sessionDB != null && sessionDB.isLoggedIn()) {
            // Three session values are read by key and cast to String; the display name, avatar
            // URL and user id come from these keys.
            String userName = (String) sessionDB.getValue2(2);
            String userHeadUrl = (String) sessionDB.getValue2(4);
            String userId = (String) sessionDB.getValue2(70);
            ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                    .setPlaceholderResId(R.drawable.default_user_cover)
                    .setErrorResId(R.drawable.default_user_cover)
                    .centerCrop()
                    .circleCrop()
                    .build();
            LZImageLoader.getInstance().displayImage(userHeadUrl, userHeadImage, imageLoaderOptions);
            userNameView.setText(userName);
            // The QR content is a URL built from the user id and the program id, so the same user
            // and program always give the same code.
            String qrCodeUrl = "https://www.podcast-host.example/" + userId + "/" + programId;
            // The code is drawn at 35 dp converted to pixels; the listener sets the image only
            // when a bitmap comes back, so a failed generation leaves the QR view empty.
            QRCodesGenerator.getInstance().generate(qrCodeUrl, DensityUtils2.dpToPx(35f), null, 0,
                    new QRCodesGenerator.OnQRCodesGeneratedListener() {
                        @Override
                        public void onQRCodesGenerated(String url, Bitmap bitmap) {
                            if (bitmap != null) {
                                qrCodeImage.setImageBitmap(bitmap);
                            }
                        }
                    });
        }
        // A non-blank cover path is parsed as a Uri and decoded through the content resolver; a
        // blank or null path shows the default image instead.
        if (!StringUtils2.isBlankOrNull(coverPath)) {
            Bitmap coverBitmap = ImageUtils.getBitmapFromUri(AppContext.getContext().getContentResolver(), Uri.parse(coverPath));
            coverImage.setImageBitmap(coverBitmap);
        } else {
            coverImage.setImageResource(R.drawable.default_image);
        }
        // A blank or null poster text falls back to the default poster text string.
        if (StringUtils2.isBlankOrNull(posterText)) {
            posterTextView.setText(getContext().getString(R.string.record_share_poster_default_text));
        } else {
            posterTextView.setText(posterText);
        }
        templateTitleView.setText(title);
        // Integer division gives minutes and the remainder gives seconds, e.g. 125 s gives
        // "02:05"; %02d only sets a minimum width, so 6000 s gives "100:00".
        String durationText = String.format("%02d:%02d", (durationSeconds / 60), (durationSeconds % 60));
        durationView.setText(durationText);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Save and share are visible only while the poster side is open: shown at the end of the
        // open flip and hidden at the end of the close flip.
        rotateViewBuilder.setAnimationTransformListener(new Rotate3DViewBuilder.AnimationTransformListener() {
            @Override
            public void onCloseAnimStart() {
            }

            @Override
            public void onOpenAnimEnd() {
                // Fades the poster share button in from fully transparent to opaque over 200 ms
                // each time the poster side opens.
                alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(200);
                // Clearing any earlier animation lets a repeated open restart the fade from zero.
                posterShareButton.clearAnimation();
                posterShareButton.startAnimation(alphaAnimation);
                saveButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCloseAnimEnd() {
                saveButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
            }
        });
        shareOptionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An item that is null is ignored.
                ShareMoreOptionsPopWindow.OptionItem option = shareOptions.get(position);
                if (option == null) {
                    return;
                }
                // The static byte array held by WXEntryActivity is cleared before every option,
                // including the poster flip.
                WXEntryActivity.sBigBitmapByteArr = null;
                switch (option.id) {
                    // The poster option only flips the card and records the poster-make event; it
                    // shares nothing.
                    case 1: {
                        if (rotateViewBuilder != null) {
                            rotateViewBuilder.toggle();
                            EventTracker.track(getContext(), "EVENT_RECORD_TEMPLATE_POSTMAKE");
                        }
                        break;
                    }
                    // Options 2 to 6 differ only in the platform group id passed to getPlatforms;
                    // each builds a new VoiceShareProvider from the opus id and the fromRecord
                    // flag.
                    case 2: {
                        shareToPlatforms(platformManager.getPlatforms(22),
                                new VoiceShareProvider(activity, opusId, fromRecord));
                        break;
                    }
                    case 3: {
                        shareToPlatforms(platformManager.getPlatforms(23),
                                new VoiceShareProvider(activity, opusId, fromRecord));
                        break;
                    }
                    case 4: {
                        shareToPlatforms(platformManager.getPlatforms(1),
                                new VoiceShareProvider(activity, opusId, fromRecord));
                        break;
                    }
                    case 5: {
                        shareToPlatforms(platformManager.getPlatforms(24),
                                new VoiceShareProvider(activity, opusId, fromRecord));
                        break;
                    }
                    case 6: {
                        shareToPlatforms(platformManager.getPlatforms(6),
                                new VoiceShareProvider(activity, opusId, fromRecord));
                        break;
                    }
                }
            }
        });
    }

    /**
     * Runs when the dialog leaves the window, whether through the close button or a touch outside.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateViewBuilder != null) {
            // Releases the flip helper so its animations stop with the dialog.
            rotateViewBuilder.release();
        }
        // Cancels the fade only while it is running; an animation that never started or already
        // ended is left alone.
        if (alphaAnimation != null && alphaAnimation.hasStarted() && !alphaAnimation.hasEnded()) {
            alphaAnimation.cancel();
        }
    }

    /**
     * One callback for every share started from this dialog; each outcome logs the platform id and
     * shows a long toast for success, cancel or failure.
     */
    private IThirdPlatformManager.OnShareCallback shareCallback = new IThirdPlatformManager.OnShareCallback() {
        @Override
        public void onShareSucceeded(int platform, ShareViewAndDataProvider provider, String shareExtra) {
            LogUtils.error("onShareSucceeded", platform);
            Toast.makeText(getContext(), getContext().getString(R.string.toast_share_succ), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onShareCanceled(int platform, ShareViewAndDataProvider provider, String shareExtra) {
            LogUtils.error("onShareCanceled", platform);
            Toast.makeText(getContext(), getContext().getString(R.string.toast_share_cancle), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onShareFailed(int platform, ShareViewAndDataProvider provider, String shareExtra) {
            LogUtils.error("onShareFailed", platform);
            Toast.makeText(getContext(), getContext().getString(R.string.toast_share_fail), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the grid items are handled by onItemClick instead.
        int id = view.getId();
        if (id == R.id.tv_dialog_close_btn) {
            dismiss();
        } else if (id == R.id.tv_back_btn) {
            if (rotateViewBuilder != null) {
                // Flips back from the poster to the publish-success side.
                rotateViewBuilder.toggle();
            }
        } else if (id == R.id.ll_save_btn) {
            // Renders the poster view at its current width and height into an RGB_565 bitmap,
            // which has no alpha channel; the view must already be laid out, and the bitmap is
            // kept for later shares.
            posterBitmap = ViewBitmapUtils.viewToBitmap(posterShotView, posterShotView.getWidth(), posterShotView.getHeight(), Bitmap.Config.RGB_565);
            // On success the Pair holds a non-null first value and the saved File as second; the
            // toast then shows that file's path.
            Pair result = ImageUtils.saveImageToGallery(getContext().getContentResolver(), posterBitmap);
            if (result.first != null && result.second != null) {
                File targetFile = (File) result.second;
                savedPosterPath = targetFile.getPath();
                Toast.makeText(getContext(), "保存图片成功, 保存路径" + savedPosterPath, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), "保存图片失败", Toast.LENGTH_LONG).show();
            }
            // The save event is recorded whether or not the save worked.
            EventTracker.track(getContext(), "EVENT_RECORD_TEMPLATE_POSTSAVE");
        } else if (id == R.id.ll_share_btn) {
            // Renders the poster only when neither save nor an earlier share has done so, so a
            // poster changed after that point is not rendered again.
            if (posterBitmap == null) {
                posterBitmap = ViewBitmapUtils.viewToBitmap(posterShotView, posterShotView.getWidth(), posterShotView.getHeight(), Bitmap.Config.RGB_565);
            }
            // The bitmap bytes are Base64-encoded with DEFAULT flags, which insert line breaks,
            // and handed to ImageShareProvider as a string.
            String posterCode = Base64.encodeToString(ImageUtils.bitmapToBytes(posterBitmap), Base64.DEFAULT);
            // The poster goes to the same platform group id as the third grid option.
            shareToPlatforms(platformManager.getPlatforms(23), new ImageShareProvider(posterCode));
            EventTracker.track(getContext(), "EVENT_RECORD_TEMPLATE_POSTSHARE");
        }
    }

    /**
     * Single entry point for every share in this dialog; nothing is sent if onCreate has not yet
     * set platformManager, and both trailing flags are passed as false.
     */
    private void shareToPlatforms(ThirdPlatform[] platforms, ShareViewAndDataProvider shareViewAndDataProvider) {
        if (platformManager != null) {
            platformManager.share(activity, platforms, shareViewAndDataProvider, false, false);
        }
    }
}
