/*
 * Builds a list row that shows a draft's duration in minutes and seconds, its name and a cover
 * image, filled from either a VoiceUpload or a Voice. Both bind methods choose the cover the same
 * way: the item's own image URI if it is not blank, else the jockey's stored portrait thumbnail,
 * else a default drawable. When the portrait is used, its URI is written back onto the bound
 * object, so a later bind of the same object takes the first branch. ButterKnife binds the child
 * views during construction, so either bind method works right after any constructor.
 */
package com.dorvinia.lizhifm.station.posts.views.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.R2;

public class PostDraftlistItem extends RelativeLayout {

    @BindView(R2.id.tv_sound_duration)
    TextView soundDurationTextView;
    @BindView(R2.id.tv_sound_name)
    TextView soundNameTextView;
    @BindView(R2.id.iv_draft_cover)
    ImageView icCover;

    ImageLoaderOptions imageOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
            .centerCrop()
            .dontCrossFade()
            .setCornerRadius(DensityUtils2.dpToPx(4f))
            .setFallbackResId(R.drawable.shape_default_radio_corner_cover_ca)
            .setErrorResId(R.drawable.shape_default_radio_corner_cover_ca)
            .build();

    /**
     * The shorter constructors delegate to the three-argument one, so every path inflates the
     * layout and binds views.
     */
    public PostDraftlistItem(Context context) {
        this(context, null);
    }

    public PostDraftlistItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostDraftlistItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_post_select_draftlist_item, this);
        // Must follow the inflate call, since the bound ids only exist once the layout's children
        // are added to this view.
        ButterKnife.bind(this);
    }

    /**
     * 绑定数据
     */
    public void bindVoiceUpload(VoiceUpload upload) {
        if (upload != null) {
            // The duration in seconds is split into minutes and seconds, each padded to two
            // digits; for example, 125 gives 02'05''. Minutes above 99 print with more digits.
            soundDurationTextView.setText(String.format("%02d'%02d''", upload.duration / 60, upload.duration % 60));
            soundNameTextView.setText(upload.name);

            String imageUri = upload.imageUri;
            if (!StringUtils2.isBlankOrNull(imageUri)) {
                loadCover(icCover, imageUri);
            } else {
                // The fallback looks up the jockey in local UserStorage and needs every link of
                // portrait.thumb.file to be non-null.
                User user = UserStorage.getInstance().getUser(upload.jockey);
                if (user != null && user.portrait != null && user.portrait.thumb != null
                        && user.portrait.thumb.file != null) {

                    loadCover(icCover, user.portrait.thumb.file);

                    // The portrait URI is stored on the upload before the upload is passed to
                    // VoiceUploadStorage.removeUploadRecord.
                    upload.imageUri = user.portrait.thumb.file;
                    VoiceUploadStorage.getInstance().removeUploadRecord(upload);
                } else {
                    icCover.setImageResource(R.drawable.ic_default_radio_corner_cover);
                }
            }
        }
    }

    /**
     * 绑定数据
     */
    public void bindVoice(Voice voice) {
        if (voice != null) {
            soundDurationTextView.setText(String.format("%02d'%02d''", voice.duration / 60, voice.duration % 60));
            soundNameTextView.setText(voice.name);

            String imageUri = voice.imageUrl;
            if (!StringUtils2.isBlankOrNull(imageUri)) {
                loadCover(icCover, imageUri);
            } else {
                User user = UserStorage.getInstance().getUser(voice.jockeyId);
                if (user != null && user.portrait != null && user.portrait.thumb != null
                        && user.portrait.thumb.file != null) {
                    loadCover(icCover, user.portrait.thumb.file);
                    // Unlike bindVoiceUpload, the portrait URI is only set on the Voice object
                    // here, and no storage call is made.
                    voice.imageUrl = user.portrait.thumb.file;
                } else {
                    icCover.setImageResource(R.drawable.ic_default_radio_corner_cover);
                }
            }
        }
    }

    /**
     * First tries to decode the URI directly through the content resolver, which covers local
     * content or file URIs. If no bitmap comes back, a non-empty string is handed to LZImageLoader
     * to fetch with radioCornerCover options, and an empty string gets the default drawable.
     */
    private void loadCover(ImageView imageView, String targetUrl) {
        Bitmap b = ImageUtils.decodeBitmap(getContext().getContentResolver(), Uri.parse(targetUrl));
        if (b != null) {
            imageView.setImageBitmap(b);
        } else if (!StringUtils2.isEmpty(targetUrl)) {
            LZImageLoader.getInstance().displayImage(targetUrl, imageView, ImageOptions.radioCornerCover);
        } else {
            imageView.setImageResource(R.drawable.ic_default_radio_corner_cover);
        }
    }
}
