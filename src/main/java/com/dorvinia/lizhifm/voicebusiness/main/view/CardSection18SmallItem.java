/*
 * Renders one playlist tile of a horizontal list: a rounded cover and a name, with a 16dp left
 * margin on the first tile only. On tap it runs the playlist's action and sends a click report.
 * Every constructor inflates the layout, looks up the child views, sets wrap-content layout params
 * and makes the tile clickable. setData then sets the margin, fills the views through bindData and
 * installs the click listener. The item passed to setData is kept in a field that the click
 * handler reads.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistSetItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistSetReport;

public class CardSection18SmallItem extends RelativeLayout {

    protected ImageView coverImage;
    protected View shadowView;
    protected TextView nameView;
    private CardPlaylistSetItemExtendData playlistData;
    protected View coverContainer;

    public CardSection18SmallItem(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CardSection18SmallItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardSection18SmallItem(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void applyLayoutParams() {
        // -2 is the platform's WRAP_CONTENT, so the tile sizes to its content until setData
        // replaces these params.
        RelativeLayout.LayoutParams params = new LayoutParams(-2, -2);
        setLayoutParams(params);
    }

    private void init(Context context) {
        inflate(context, R.layout.voice_main_horizontal_playlist_item, this);
        bindViews();
        applyLayoutParams();
        setClickable(true);
    }

    private void bindViews() {
        coverImage = findViewById(R.id.iv_playlist_cover);
        shadowView = findViewById(R.id.view_shadow);
        coverContainer = findViewById(R.id.fl_playlist_cover);
        nameView = findViewById(R.id.tv_playlist_name);
    }

    public void setData(NavigableCardModel cardData, CardPlaylistSetItemExtendData itemData, int index) {
        // A null card or item leaves the tile showing whatever it showed before, with its previous
        // click listener.
        if (cardData == null || itemData == null) {
            return;
        }
        this.playlistData = itemData;
        // Fresh MarginLayoutParams are set on every bind, so a reused tile that moves from
        // position 0 to a later position loses the 16dp margin. For index 0 the left margin is
        // 16dp; for index 3 it is 0.
        ViewGroup.MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        if (index == 0) {
            params.leftMargin = DensityUtils2.dpToPx(16.0F);
        } else {
            params.leftMargin = DensityUtils2.dpToPx(0.0F);
        }
        setLayoutParams(params);
        bindData(itemData);
        // The listener is replaced on each bind. It reads the action from the stored playlistData
        // but reports with this call's item and index. Since each later bind sets both the field
        // and a new listener, the two always refer to the same item.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playlistData == null) {
                    return;
                }
                SystemUtils.handleActionJson(getContext(), playlistData.getAction());
                PlaylistSetReport.reportPlaylistSetPlaylistClick(cardData, itemData, index);
            }
        });

    }

    private void bindData(CardPlaylistSetItemExtendData data) {
        // An empty image URL shows the default cover, and an empty title clears the name.
        if (!StringUtils2.isEmpty(data.getImageUrl())) {
            VoiceImageLoader.newBuilder().setUrl(data.getImageUrl())
                    .setLoadingResId(R.drawable.voice_main_default_voice_bg)
                    .setNoCache()
                    .setRoundCorners(DensityUtils2.dpToPx(getContext(), 8.0F))
                    .display(coverImage);
        } else {
            coverImage.setImageResource(R.drawable.voice_main_default_voice_bg);
        }
        if (!StringUtils2.isEmpty(data.getTitle2())) {
            nameView.setText(data.getTitle2());
        } else {
            nameView.setText("");
        }
    }
}
