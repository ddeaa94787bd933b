/*
 * Renders one playlist row: a user line, a play-count line, a title and a rounded cover image. On
 * tap it runs the item's action and sends a click report carrying the card, the item and its
 * position. The row is filled by a single setData call, after construction has looked up its child
 * views.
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
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistSetItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistSetReport;

public class CardSection16SmallItem extends ConstraintLayout {
    TextView userNameView;
    TextView playCountView;
    VoiceMainCardTagView operateTagView;
    TextView voiceNameView;
    ImageView coverImage;

    public CardSection16SmallItem(Context context) {
        this(context, null);
    }

    public CardSection16SmallItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_main_playlist_collection_style_2_item, this);
        bindViews();
    }

    private void bindViews() {
        coverImage = findViewById(R.id.program_list_item_img_cover);
        operateTagView = findViewById(R.id.iv_playlist_operate_tag);
        userNameView = findViewById(R.id.tv_user_name);
        playCountView = findViewById(R.id.tv_play_count);
        voiceNameView = findViewById(R.id.tv_voice_name);
    }

    public void setData(NavigableCardModel cardData, CardPlaylistSetItemExtendData itemData, int index) {
        // When the card or its data bean is missing, nothing is bound: the inflated layout stays
        // as it is and no click listener is set.
        if (cardData == null || cardData.dataBean == null) {
            return;
        }
        // Empty bottom texts leave whatever text the view already holds instead of clearing it,
        // while the title in the next step is set every time.
        if (!StringUtils2.isEmpty(itemData.getFirstBottomText())) {
            userNameView.setText(itemData.getFirstBottomText());
        }
        if (!StringUtils2.isEmpty(itemData.getSecondBottomText())) {
            playCountView.setText(itemData.getSecondBottomText());
        }
        voiceNameView.setText(itemData.getTitle2());
        if (!StringUtils2.isEmpty(itemData.getImageUrl())) {
            // Cover loads skip the cache, show the default voice background while loading and
            // round the corners by 4dp. With an empty URL, no load is started.
            VoiceImageLoader.newBuilder()
                    .setNoCache()
                    .setLoadingResId(R.drawable.voice_main_default_voice_bg)
                    .setUrl(itemData.getImageUrl())
                    .setRoundCorners(DensityUtils2.dpToPx(4.0F))
                    .display(coverImage);
        }
        // Each setData installs a new listener that replaces any earlier one. It captures this
        // call's card, item and index, runs the action first and then reports the click.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.handleActionJson(getContext(), itemData.getAction());
                PlaylistSetReport.reportPlaylistSetPlaylistClick(cardData, itemData, index);
            }
        });
    }
}
