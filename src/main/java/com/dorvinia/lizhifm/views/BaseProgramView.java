/*
 * Program row showing a voice's cover, its name, and the radio name with a formatted duration;
 * bind fills child views that initViews looks up during construction.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.Radio;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class BaseProgramView extends RelativeLayout {
    private ImageView coverImage;
    private TextView nameText;
    private TextView timeText;

    private Voice voice;

    public BaseProgramView(Context context) {
        this(context, null);
    }

    public BaseProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * Returns without touching the views if any argument is null. The cover is the voice image,
     * falling back to the radio's cover thumbnail. The placeholder is set first so a previous
     * cover is not left showing, then the image loads with 4 dp rounded corners.
     */
    public void bind(Radio radio, User user, Voice voice) {
        if (radio == null || user == null || voice == null) {
            return;
        }

        this.voice = voice;
        String imageUrl = null;

        if (!StringUtils2.isEmpty(voice.imageUrl)) {
            imageUrl = voice.imageUrl;
        } else if (radio.cover != null && radio.cover.thumb != null) {
            imageUrl = radio.cover.thumb.file;
        }

        coverImage.setImageResource(R.drawable.ic_default_radio_corner_cover);
        if (!StringUtils2.isBlankOrNull(imageUrl)) {
            ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .setCornerRadius(ScreenUtils.dpToPx(4.0F))
                .build();
            LZImageLoader.getInstance().displayImage(imageUrl, coverImage, options);
        }

        nameText.setText(voice.name);
        // Duration is split into minutes and seconds, two digits each; e.g. 125 gives the radio
        // name, two spaces, then 02'05''.
        timeText.setText(radio.name + "  " + String.format("%02d'%02d''", this.voice.duration / 60, this.voice.duration % 60));
    }


    /**
     * Child views are found by id in this layout; findViewById gives null for ids that are absent.
     */
    protected void initViews() {
        coverImage = (ImageView) findViewById(R.id.moment_program_img_cover);
        nameText = (TextView) findViewById(R.id.moment_program_name);
        timeText = (TextView) findViewById(R.id.moment_program_time_and_duration);
    }
}
