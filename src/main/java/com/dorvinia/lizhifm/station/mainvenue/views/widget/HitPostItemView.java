/*
 * One row of the hit-post list: it inflates its layout into itself, binds eleven child views by
 * id, and setItem copies a recommendPostCard's text and images into them. Each optional protobuf
 * field is checked with its has-method first, and an empty string is used when the field is
 * absent. The card's type value then picks between two looks. One shows the two note icons and the
 * headset glyph. The other hides the note icons and sets cover and photo-count visibility by type
 * 2 or 1.
 */
package com.dorvinia.lizhifm.station.mainvenue.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.image.ImageLoaderHelper;

public class HitPostItemView extends LinearLayout {

    @BindView(R.id.hit_post_item_header_img_view)
    ImageView       hitPostItemHeaderImgView;
    @BindView(R.id.hit_post_item_header_title)
    TextView        hitPostItemHeaderTitle;
    @BindView(R.id.red_musicl_note_icon_yellow)
    IconFontTextView redMusiclNoteIconYellow;
    @BindView(R.id.red_musicl_note_icon_red)
    IconFontTextView redMusiclNoteIconRed;
    @BindView(R.id.hit_post_item_title)
    TextView        hitPostItemTitle;
    @BindView(R.id.hit_post_item_tag_text)
    TextView        hitPostItemTagText;
    @BindView(R.id.hit_post_item_view_account)
    TextView        hitPostItemViewAccount;
    @BindView(R.id.hit_post_item_img_view)
    ImageView hitPostItemImgView;
    @BindView(R.id.hit_post_item_img_view_play_tag)
    IconFontTextView        hitPostItemImgViewPlayTag;
    @BindView(R.id.hit_post_item_img_view_num_tag)
    IconFontTextView        hitPostItemImgViewNumTag;
    @BindView(R.id.hit_post_item_view_account_icon)
    IconFontTextView        hitPostItemViewAccountIcon;

    private long postId = 0;
    private long cachedId = 0;
    private Context context;

    public HitPostItemView(Context context) {
        // All constructors funnel into the three-argument one, passing null attributes and a
        // default style of -1.
        this(context, null);
    }

    public HitPostItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HitPostItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly, and bind needs them
        // present to find them by id.
        LayoutInflater.from(context).inflate(R.layout.view_main_venue_card_hitpost_item_view, this);
        // Made in code by its provider: the row takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Must follow the inflate: every bound view is required, and a missing id makes the lookup
        // throw.
        ButterKnife.bind(this);
    }

    public void setItem(LZModelsPtlbuf.recommendPostCard recommendPostCard) {
        // A null card changes nothing, so a reused row keeps its previous contents.
        if (recommendPostCard != null) {
            postId = recommendPostCard.getPostId();
            //用户名
            hitPostItemHeaderTitle.setText(recommendPostCard.hasUserName()?recommendPostCard.getUserName():"");
            //标题
            hitPostItemTitle.setText(recommendPostCard.hasTitle()?recommendPostCard.getTitle():"");
            //副标题
            String tag = context.getString(R.string.station_main_venue_hit_post_user_name_pre);
            // The prefix string is added only when a subtitle exists; otherwise the label is
            // empty.
            hitPostItemTagText.setText(recommendPostCard.hasSubtitle()?tag + recommendPostCard.getSubtitle():"");
            //内容
            hitPostItemViewAccount.setText(recommendPostCard.hasDesc()?recommendPostCard.getDesc():"");
            hitPostItemImgViewNumTag.setText(recommendPostCard.hasPhotoCount()?recommendPostCard.getPhotoCount():"");
            ImageLoaderHelper.builder()
                    .url(recommendPostCard.hasAvatar()?recommendPostCard.getAvatar():"")
                    .circleCrop()
                    .placeholder(R.drawable.station_post_default_bg)
                    .into(hitPostItemHeaderImgView);
            // The cover is requested at 60 by 60 dp, with all four corners rounded by 4 dp.
            ImageLoaderHelper.builder()
                    .size(DensityUtils2.dpToPx(context,60), DensityUtils2.dpToPx(context,60))
                    .url(recommendPostCard.hasCover()?recommendPostCard.getCover():"")
                    .roundedCorners(RoundedCornersTransformation.CornerType.ALL, DensityUtils2.dpToPx(context,4))
                    .centerCrop()
                    .placeholder(R.drawable.station_post_default_bg)
                    .into(hitPostItemImgView);
            // The play tag is hidden for every card, whatever its type.
            hitPostItemImgViewPlayTag.setVisibility(View.GONE);
            // Type is tested as bit flags, and bit 0x4 or 0x8 selects the note-icon look: 12 & 0x4
            // is 4 and 6 & 0x4 is 4, while 2 and 1 have neither bit and fall to the else branch.
            if(recommendPostCard.hasType() && ((recommendPostCard.getType() & 0x4) == 0x4 || (recommendPostCard.getType() & 0x8) == 0x8)) {
                redMusiclNoteIconYellow.setVisibility(VISIBLE);
                redMusiclNoteIconRed.setVisibility(VISIBLE);
                hitPostItemImgViewNumTag.setVisibility(View.GONE);
                hitPostItemViewAccountIcon.setText(context.getString(R.string.ic_voice_main_venue_headset));
            } else {
                redMusiclNoteIconYellow.setVisibility(View.GONE);
                redMusiclNoteIconRed.setVisibility(View.GONE);
                hitPostItemViewAccountIcon.setText(context.getString(R.string.ic_display_password));
                // Exact comparisons: type 2 shows the cover and photo count, and type 1 hides the
                // count. Any other value, including a missing type, leaves both visibilities as
                // they were.
                if(recommendPostCard.hasType() && recommendPostCard.getType() ==2) {
                    hitPostItemImgView.setVisibility(VISIBLE);
                    hitPostItemImgViewNumTag.setVisibility(VISIBLE);
                } else if(recommendPostCard.hasType() && recommendPostCard.getType() ==1) {
                    hitPostItemImgViewNumTag.setVisibility(View.GONE);
                }
            }
        }
    }

}
