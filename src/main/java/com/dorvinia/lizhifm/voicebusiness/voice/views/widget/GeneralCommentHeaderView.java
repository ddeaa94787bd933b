/*
 * Header row for a comment list that shows either a voice with its host, or a special's title. The
 * constructor only styles the container. Each setter inflates its own layout on first use,
 * detected by whether that layout's view field is still null, and later calls reuse those views.
 * The setters keep the passed object so the getters can return it.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.Special;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 声音专辑评论列表头部View
 */

public class GeneralCommentHeaderView extends LinearLayout {
    private ImageView podcastImageView;
    private TextView podcastNameView;
    private TextView programNameView;
    private TextView specialTitleView;
    private Voice voice;
    private Special special;

    public GeneralCommentHeaderView(Context context) {
        this(context, null);
    }

    public GeneralCommentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Horizontal padding comes from the shared margin dimensions, vertical padding is zero, and
     * children are centred.
     */
    private void initViews() {
        setBackgroundResource(R.drawable.lizhi_dialog_list_item_selector);
        setPadding(getResources().getDimensionPixelOffset(R.dimen.general_margin_left),
                0, getResources().getDimensionPixelOffset(R.dimen.general_margin_right),
                0);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
    }

    /**
     * The first call inflates the program layout and sets AbsListView layout params 84dp tall, so
     * this view expects to sit inside an AbsListView as a header. A null voice is stored, but the
     * views keep whatever they showed before.
     */
    public void setProgram(Voice voice) {
        if (podcastImageView == null) {
            inflate(getContext(), R.layout.list_header_program_comment, this);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(getContext(), 84.0F)));
            podcastImageView = (ImageView) findViewById(R.id.comment_podcast_img);
            podcastNameView = (TextView) findViewById(R.id.comment_podcast_name);
            programNameView = (TextView) findViewById(R.id.comment_program_name);
        }
        this.voice = voice;
        if (this.voice != null) {
            String imageUrl = this.voice.getImageUrl(false);
            ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                    .setCornerRadius(ScreenUtils.dpToPx(2.0F))
                    .build();
            LZImageLoader.getInstance().displayImage(imageUrl, podcastImageView, options);
            programNameView.setText(this.voice.name);
            // The host is looked up by jockeyId in local storage. When there is no record or no
            // user in it, the line is cleared rather than left stale.
            UserPlus userPlus = UserPlusStorage.getInstance().getByUserId(this.voice.jockeyId);
            if (userPlus != null && userPlus.user != null) {
                podcastNameView.setText(String.format(getContext().getString(R.string.program_comment_head_voice_info),
                        userPlus.waveband, userPlus.user.name));
            } else {
                podcastNameView.setText("");
            }
        }
    }

    /**
     * Inflates the special layout once, keyed on specialTitleView. A null special is stored but
     * leaves the title unchanged.
     */
    public void setSpecial(Special special) {
        if (specialTitleView == null) {
            inflate(getContext(), R.layout.list_header_special_comment, this);
            specialTitleView = (TextView) findViewById(R.id.special_comment_title_tv);
        }
        this.special = special;
        if (this.special != null) {
            specialTitleView.setText(this.special.title);
        }
    }

    public Voice getVoice() {
        return voice;
    }

    public Special getSpecial() {
        return special;
    }

}
