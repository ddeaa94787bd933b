/*
 * Shows one card of a live room's "more" panel as a vertical item with a cover image and a title,
 * and reports taps on it. bindItem stores the card and, for type 0 or type 1, fills in the title
 * and loads the cover, from the card's stat info or its live info respectively. onClick hands the
 * stored card to the registered OnItemClickListener, so a tap before any accepted bindItem call
 * reaches no one.
 */
package com.dorvinia.lizhifm.livebusiness.live.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.LiveCardInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.views.widget.IconTextView;

@NBSInstrumented
public class LiveControlMoreItem extends LinearLayout implements View.OnClickListener {
    /**
     * Set through setOnItemClickListener; while it is null, taps are dropped.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Last card accepted by bindItem; null until then, and left unchanged when bindItem gets null
     * or a type 6 card.
     */
    private LiveCardInfo item;
    @BindView(R.id.control_more_icon_view)
    public IconTextView mControlMoreIconView;
    @BindView(R.id.imgCover)
    public ImageView mControlMoreImg;
    @BindView(R.id.live_control_more_ll)
    LinearLayout mLiveControlMoreLL;
    @BindView(R.id.live_control_more_name)
    public TextView mControlMoreName;

    public LiveControlMoreItem(@NonNull Context context) {
        this(context, null);
    }

    public LiveControlMoreItem(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view must come before the ButterKnife binding, or the bound fields
        // would find no child views.
        inflate(context, R.layout.view_live_control_more_item, this);
        setOrientation(1);
        ButterKnife.bind(this);
        // The whole item takes the tap, not just the image or the title.
        setOnClickListener(this);
    }

    public void bindItem(LiveCardInfo item) {
        // Types other than 0, 1 and 6 are still stored and passed on by onClick, but the views
        // keep whatever they showed before.
        if (item != null && item.type != 6) {
            this.item = item;
            switch (item.type) {
                case 0:
                    this.mLiveControlMoreLL.setVisibility(View.VISIBLE);
                    this.mControlMoreIconView.setVisibility(View.GONE);
                    this.mControlMoreName.setText(item.title);
                    // Type 0 takes its cover from statInfo.iconUrl; the fallback drawable shows if
                    // loading fails, and the image is center-cropped with no cross-fade.
                    LZImageLoader.getInstance().displayImage(item.statInfo.iconUrl, this.mControlMoreImg, new ImageLoaderOptions.ImageLoaderOptionsBuilder().setFallbackResId(R.drawable.ic_default_radio_cover_shape).centerCrop().dontCrossFade().build());
                    return;
                case 1:
                    this.mLiveControlMoreLL.setVisibility(View.VISIBLE);
                    this.mControlMoreIconView.setVisibility(View.GONE);
                    this.mControlMoreName.setText(item.title);
                    // Type 1 differs from type 0 only in reading the cover from liveInfo.image.
                    LZImageLoader.getInstance().displayImage(item.liveInfo.image, this.mControlMoreImg, new ImageLoaderOptions.ImageLoaderOptionsBuilder().setFallbackResId(R.drawable.ic_default_radio_cover_shape).centerCrop().dontCrossFade().build());
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Forwards the tap only when both a listener and a bound card exist.
        if (!(this.itemClickListener == null || this.item == null)) {
            this.itemClickListener.onItemClick(v, this.item);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, LiveCardInfo liveCardInfo);
    }
}
