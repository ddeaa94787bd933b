/*
 * Renders one joined-station row from a mineStationCard. setItem fills the cover, title and
 * subtitle, and the role chooses the layout. Role 0 shows the remind title with a voice icon when
 * it has one, else the subtitle. Role 1 shows the subtitle with the owner label. updateSubtitle
 * records a click keyed by station id and time, and reverts the row to the plain subtitle; it
 * reads the card stored by setItem, so setItem must run with a non-null card first.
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
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.R2;
import com.dorvinia.lizhifm.station.common.image.ImageLoaderHelper;
import com.dorvinia.lizhifm.station.mainvenue.storage.MainvenueStorage;

public class MyStationItemView extends LinearLayout {
    /**
     * The last card passed to setItem, kept for updateSubtitle.
     */
    private LZModelsPtlbuf.mineStationCard station;
    @BindView(R2.id.my_staion_item_view_img)
    ImageView myStaionItemViewImg;

    @BindView(R2.id.my_staion_item_view_title)
    TextView myStaionItemViewTitle;

    @BindView(R2.id.my_station_item_voice_icon)
    IconFontTextView myStationItemVoiceIcon;

    @BindView(R2.id.my_staion_item_view_sub_title)
    TextView myStaionItemViewSubTitle;

    @BindView(R2.id.my_staion_item_view_right_arrow)
    IconFontTextView myStaionItemViewRightArrow;

    @BindView(R2.id.my_staion_item_view_owner_label)
    View mStationOwnerLabel;

    private Context context;
    /**
     * Stays 0 until setItem runs.
     */
    private long stationId = 0;

    public MyStationItemView(Context context) {
        this(context, null);
    }

    public MyStationItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MyStationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_main_venue_card_mystation_item_view, this);
        // Made in code by its provider: the row takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
    }

    public void setItem(LZModelsPtlbuf.mineStationCard item) {
        if (item == null) return;

        station = item;

        // A card without a cover loads an empty URL; the corner radius is 4dp converted to pixels.
        ImageLoaderHelper.builder()
                .url(item.hasCover() ? item.getCover() : "")
                .cornerRadius(DensityUtils2.dpToPx(4.0F))
                .into(myStaionItemViewImg);

        myStationItemVoiceIcon.setVisibility(View.GONE);//默认隐藏,必须调用

        myStaionItemViewTitle.setText(item.hasTitle() ? item.getTitle() : "");
        // For role 0 a non-empty remind title replaces the subtitle and shows the voice icon;
        // otherwise the subtitle is shown and the icon stays hidden.
        if (item.hasRole() && item.getRole() == 0) {
            String subTitle = (item.hasSubtitle() ? item.getSubtitle() : "");
            String remindTitle = (item.hasRemindTitle() ? item.getRemindTitle() : "");
            if (!remindTitle.equals("")) {
                myStationItemVoiceIcon.setVisibility(View.VISIBLE);
                myStaionItemViewSubTitle.setText(remindTitle);
            } else {
                myStaionItemViewSubTitle.setText(subTitle);
            }
            mStationOwnerLabel.setVisibility(GONE);
        } else if (item.hasRole() && item.getRole() == 1) {//台长
            String remindTitle = (item.hasSubtitle() ? item.getSubtitle() : "");
            myStaionItemViewSubTitle.setText(remindTitle);
            mStationOwnerLabel.setVisibility(VISIBLE);
        }
        // Read without a has-check, so a card with no id gives the protobuf default.
        stationId = item.getStationId();
    }

    public void updateSubtitle() {
        // Whole seconds since the epoch.
        long lastEnterTime = System.currentTimeMillis() / 1000;
        // The id and the seconds are joined with no separator. For example, id 42 at second 1000
        // gives "421000".
        String key = stationId + "" + lastEnterTime;

        MainvenueStorage.addClickRecord(key);
        myStationItemVoiceIcon.setVisibility(View.GONE);
        // Throws NullPointerException if setItem never stored a card.
        myStaionItemViewSubTitle.setText(station.hasSubtitle() ? station.getSubtitle() : "");
    }
}
