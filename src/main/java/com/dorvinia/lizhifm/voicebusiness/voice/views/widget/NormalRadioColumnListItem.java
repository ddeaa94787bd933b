/*
 * Builds a vertical list item for a radio entry from a layout and keeps references to its text,
 * cover and identity views. The setters mostly store identifiers such as radio id, group id,
 * position and page for callers to read back, and setDistance also writes the distance text. On
 * the item's first pre-draw the cover is resized to a square that matches the item's width.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NormalRadioColumnListItem extends LinearLayout {

    private static Executor sExecutor = Executors.newSingleThreadExecutor();

    /**
     * Field initializers run after the super constructor, so getContext is already set when these
     * dp values are converted to pixels.
     */
    private int radius = DensityUtils2.dpToPx(getContext(), 14.0F);
    private int spacing = DensityUtils2.dpToPx(getContext(), 4.0F);
    private TextView nameText;
    private TextView playCountText;
    private TextView wavebandText;
    private TextView tagText;
    private RoundedImageView coverImage;
    private LinearLayout identitiesLayout;
    private TextView locationHotTag;
    private TextView distanceText;

    private LZModelsPtlbuf.radio pbRadio;
    private long radioId;
    private long groupId;
    private int position;
    private int page;
    private boolean showNo;
    protected int itemType;
    protected int distance;

    public NormalRadioColumnListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the children first, so the lookups in initView can
        // find them.
        inflate(context, R.layout.view_radio_list_item, this);
        initView();
    }

    public NormalRadioColumnListItem(Context context) {
        this(context, null);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getRadioId() {
        return radioId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setShowNo(boolean showNo) {
        this.showNo = showNo;
    }

    public void setRadioId(long radioId) {
        this.radioId = radioId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setPbRadio(LZModelsPtlbuf.radio pbRadio) {
        // A null radio is ignored, keeping the previous radio and id; a non-null one overwrites
        // any id set earlier through setRadioId.
        if(pbRadio != null) {
            this.pbRadio = pbRadio;
            this.radioId = pbRadio.getId();
        }
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setDistance(String txt, int distance) {
        // distanceText exists once initView has run, which both constructors ensure; the shown
        // text and the stored number are set independently of each other.
        distanceText.setText(txt);
        this.distance = distance;
    }
    // ------- private -----------

    private void initView() {
        setBackgroundResource(R.drawable.shape_lizhi_2r_0c66625b);
        setOrientation(LinearLayout.VERTICAL);
        nameText = findViewById(R.id.radio_item_name);
        playCountText = findViewById(R.id.radio_item_play_count);
        wavebandText = findViewById(R.id.radio_item_waveband);
        tagText = findViewById(R.id.radio_item_tag);
        coverImage = findViewById(R.id.radio_item_cover);
        identitiesLayout = findViewById(R.id.radio_item_identies_layout);
        locationHotTag = findViewById(R.id.location_hot_tag);
        locationHotTag.setText(" " + getResources().getString(R.string.same_city_hot_radio_location));
        distanceText = findViewById(R.id.radio_distance);
        // make the cover square, as wide as this item
        coverImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so the resize happens once; later size changes
                // of the item do not make the cover square again.
                coverImage.getViewTreeObserver().removeOnPreDrawListener(this);
                // The cast requires the cover's parent in the layout to be a FrameLayout. The
                // item's width is read here because by pre-draw the item has been measured and
                // laid out.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
                if(layoutParams!=null){
                    layoutParams.width = NormalRadioColumnListItem.this.getWidth();
                    layoutParams.height = NormalRadioColumnListItem.this.getWidth();
                    coverImage.setLayoutParams(layoutParams);
                }
                // Returning false cancels this draw pass, so the next frame is drawn after the new
                // size has been laid out.
                return false;
            }
        });
    }

}
