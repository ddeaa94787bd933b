/*
 * Binds one playlist-set item into a row showing a cover, a type tag, a play count, a title with a
 * tag, a user name and an optional description. A click on the row runs the item's action JSON and
 * reports the click with the item's position in the section.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceMainCardTagView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceTagTitleView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistSetItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistSetReport;

/**
 * 歌单集合的小项
 */
public class CardSection15SmallItem extends ConstraintLayout {

    ImageView coverView;
    ImageView operateView;
    VoiceTagTitleView titleView;
    TextView userNameView;
    TextView playCountView;
    TextView descView;
    VoiceMainCardTagView tagView;

    public CardSection15SmallItem(Context context) {
        this(context, null);
    }

    public CardSection15SmallItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_main_playlist_collection_style_1_item, this);
        findViews();
    }

    private void findViews() {
        coverView = findViewById(R.id.iv_playlist_cover);
        operateView = findViewById(R.id.iv_playlist_operate);
        tagView = findViewById(R.id.tag_view);
        playCountView = findViewById(R.id.tv_play_count);
        titleView = findViewById(R.id.tv_playlist_collection_name);
        userNameView = findViewById(R.id.tv_user_name);
        descView = findViewById(R.id.tv_playlist_desc);
    }

    /**
     * position is the item's index in the section's full item list, and it is passed unchanged to
     * the click report.
     */
    public void setData(NavigableCardModel sectionHeaderModel, CardPlaylistSetItemExtendData item, int position) {
        if (item == null) {
            return;
        }
        tagView.setData(item.getLeftTopTypeTag());
        playCountView.setText(item.getSecondBottomText());
        titleView.setTitleWithTag(item.getTitle2(), item.getTitleTag());
        // A blank description hides its view, and a non-blank one is shown again, so the view
        // never keeps an earlier visibility.
        if (StringUtils2.isBlank(item.getDesc())) {
            descView.setVisibility(GONE);
        } else {
            descView.setText(item.getDesc());
            descView.setVisibility(VISIBLE);
        }
        // An empty user name or image URL leaves that view as it was, with no reset.
        if (!StringUtils2.isEmpty(item.getFirstBottomText())) {
            userNameView.setText(item.getFirstBottomText());
        }

        if (!StringUtils2.isEmpty(item.getImageUrl())) {
            VoiceImageLoader.newBuilder()
                    .setNoCache()
                    .setUrl(item.getImageUrl())
                    .setRoundCorners(DensityUtils2.dpToPx(4.0F))
                    .display(coverView);
        }

        // The listener captures this item, the section model and the position; a later setData
        // replaces it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.handleActionJson(getContext(), item.getAction());
                PlaylistSetReport.reportPlaylistSetPlaylistClick(sectionHeaderModel, item, position);
            }
        });
    }
}
