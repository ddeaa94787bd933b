/*
 * One row of the hit-station list: it inflates its layout into itself, binds the child views by
 * id, and setItem fills them from a recommendStationCard. The cover image, or a default drawable
 * when the card has none, gets its top corners rounded by 4 dp, and the avatar is circle-cropped.
 * Text fields fall back to empty when their has-method is false. The subtitle and punch count go
 * through formatted string resources rather than being shown raw.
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

import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.image.ImageLoaderHelper;

public class HitStationItemView extends LinearLayout {

    private final static int cornerRadiusSmall = DensityUtils2.dpToPx(4);
    private final static int cornerRadiusLarge = DensityUtils2.dpToPx(8);

    @BindView(R.id.hit_staion_item_view_owner)
    TextView          hitStaionItemViewOwner;
    @BindView(R.id.hit_staion_item_view_post_accout)
    TextView          hitStaionItemViewPostAccout;
    @BindView(R.id.hit_staion_item_view_punch_count)
    TextView          hitStaionItemViewPunchCount;
    @BindView(R.id.hit_staion_item_view_title)
    TextView          hitStaionItemViewTitle;
    @BindView(R.id.hit_station_item_top_bg)
    ImageView         hitStationItemTopBg;
    @BindView(R.id.hit_staion_item_view_img)
    ImageView         hitStationItemViewImg;
    @BindView(R.id.hit_station_tag_container)
    LinearLayout      hitStationTagContainer;
    @BindView(R.id.hit_station_item_bottom_bg)
    View              hitStationItemBottomBg;

    private long    stationId = 0;
    private Context context;

    public HitStationItemView(Context context) {
        // Every constructor ends in the three-argument one with null attributes and style -1, so
        // initView runs once per instance.
        this(context, null);
    }

    public HitStationItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HitStationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating into this attaches the layout as children, and bind below needs them present
        // to resolve each id.
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_venue_card_hitstation_item_view, this);
        // Made in code by its provider: the row takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Binding must come after the inflate, since a required view whose id is missing makes the
        // lookup throw.
        ButterKnife.bind(this);
    }

    public void setItem(LZModelsPtlbuf.recommendStationCard stationCard) {
        // A null card leaves the row untouched, so a reused row keeps showing its previous
        // station.
        if (stationCard != null) {
            if (stationCard.hasCover()) {
                ImageLoaderHelper.builder().url(stationCard.getCover()).roundedCorners(RoundedCornersTransformation.CornerType.TOP, DensityUtils2.dpToPx(4)).centerCrop().into(hitStationItemTopBg);
            } else {
                // The same top rounding as the cover branch, so rows with and without a cover have
                // matching corners.
                ImageLoaderHelper.builder().resource(R.mipmap.ic_station_default_bg).roundedCorners(RoundedCornersTransformation.CornerType.TOP, DensityUtils2.dpToPx(4)).centerCrop().into(hitStationItemTopBg);
            }
            hitStaionItemViewTitle.setText(stationCard.hasTitle() ? stationCard.getTitle() : "");
            ImageLoaderHelper.builder().url(stationCard.hasAvatar() ? stationCard.getAvatar() : "").circleCrop().into(hitStationItemViewImg);
            hitStaionItemViewOwner.setText(stationCard.hasUserName() ? stationCard.getUserName() : "");
            String tmps = stationCard.hasSubtitle() ? stationCard.getSubtitle() : "";
            // The subtitle only fills the format argument, so the resource's own text is always
            // shown around it.
            hitStaionItemViewPostAccout.setText(AppResources.getString(R.string.station_member_count, tmps));

            stationId = stationCard.getStationId();
            // Punch count text is set only when the field is present. Otherwise the text is
            // cleared.
            if (stationCard.hasPunchCount()) {
                hitStaionItemViewPunchCount.setText(AppResources.getString(R.string.station_punch_count, stationCard.getPunchCount()));
            } else {
                hitStaionItemViewPunchCount.setText("");
            }
        }
    }


}
