/*
 * Shows one third-party ad wrapper in an inflated vertical layout and handles taps on the whole
 * card. setData fills in the title, info and badge and loads the image, hiding the badge or the
 * image when its text or URL is empty. onClick runs the ad's action first and only then tells the
 * listener, which is optional.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdWrapper;
import com.dorvinia.lizhifm.common.base.utils.SystemUtils;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * Ad card of the trend list: the ad's image, title, info and badge. A tap runs the ad's action and
 * tells the listener.
 */
public class TrendCardAdView extends LinearLayout implements View.OnClickListener {

    public interface TrendCardAdViewListener {
        void onItemClick(ThirdAdWrapper adWrapper);
    }

    private ImageView mImage;
    private TextView mTitle;
    private TextView mInfo;
    private TextView mBadge;

    private ThirdAdWrapper adWrapper;
    private int cobubTab;
    private TrendCardAdViewListener listener;

    public TrendCardAdView(Context context) {
        this(context, null);
    }

    public TrendCardAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_trend_card_ad, this);
        mImage = (ImageView) findViewById(R.id.trend_card_ad_image);
        mTitle = (TextView) findViewById(R.id.trend_card_ad_title);
        mInfo = (TextView) findViewById(R.id.trend_card_ad_info);
        mBadge = (TextView) findViewById(R.id.trend_card_ad_badge);
        setOnClickListener(this);
    }

    public void setData(int position, ThirdAdWrapper adWrapper) {
        this.adWrapper = adWrapper;
        // A null wrapper is stored before returning, so the views keep the previous ad's content
        // while taps on the card are ignored.
        if (adWrapper == null) {
            return;
        }
        mTitle.setText(adWrapper.title);
        mInfo.setText(adWrapper.info);
        mBadge.setText(adWrapper.badgeText);
        // The badge text is set even when it is empty, but the view is then hidden; likewise, an
        // empty image URL hides the image instead of loading it.
        mBadge.setVisibility(StringUtils2.isEmpty(adWrapper.badgeText) ? GONE : VISIBLE);
        if (StringUtils2.isEmpty(adWrapper.imageUrl)) {
            mImage.setVisibility(GONE);
        } else {
            mImage.setVisibility(VISIBLE);
            LZImageLoader.getInstance().displayImage(adWrapper.imageUrl, mImage);
        }
    }

    public void setCobubTab(int cobubTab) {
        this.cobubTab = cobubTab;
    }

    public void setTrendCardAdViewListener(TrendCardAdViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no wrapper there is nothing to run, so neither the action nor the listener is
        // called.
        if (adWrapper == null) {
            return;
        }
        SystemUtils.parseAction(getContext(), adWrapper.action);
        if (listener != null) {
            listener.onItemClick(adWrapper);
        }
    }
}
