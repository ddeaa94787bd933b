/*
 * Shows a subscribed user's update card with a cover, title, description and a count badge. The
 * constructor inflates the layout chosen by getLayoutResource, which subclasses override, and
 * binds its children. bindCard then fills the views from a card: the badge is hidden when the card
 * was clicked or its count is "0", and counts above 99 are capped at "99+".
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.voice.SubscribeUseUpdaterCard;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

public class SubscribeUserUpdateCardItemView extends RelativeLayout {

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.txv_sub_title)
    TextView txvSubTitle;
    @BindView(R.id.txv_title)
    TextView txvTitle;
    @BindView(R.id.txv_operator_text)
    TextView txvOperatorText;

    public SubscribeUserUpdateCardItemView(Context context) {
        this(context, null);
    }

    public SubscribeUserUpdateCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeUserUpdateCardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // getLayoutResource is overridable, so a subclass's layout is inflated here; that layout
        // must contain the same four ids, because ButterKnife.bind requires all of them.
        LayoutInflater.from(getContext()).inflate(getLayoutResource(), this);
        ButterKnife.bind(this);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    protected int getLayoutResource() {
        return R.layout.view_subcribe_user_card;
    }

    public void bindCard(SubscribeUseUpdaterCard card) {
        if (card != null) {
            String updateCount;
            if (!TextUtils.isEmpty(card.coverUrl)) {
                // The cover loads only when a URL is present; otherwise ivCover keeps its previous
                // image. Corners are rounded by 4 dp, and the default corner cover is shown for a
                // null or failed load.
                ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().centerCrop().dontCrossFade().setCornerRadius(DensityUtils2.dpToPx(4f)).setFallbackResId
                        (R.drawable.ic_default_radio_corner_cover).setErrorResId(R.drawable.ic_default_radio_corner_cover).build();
                LZImageLoader.getInstance().displayImage(card.coverUrl, ivCover, imageLoaderOptions);
            }
            txvSubTitle.setText(card.description);
            txvTitle.setText(card.title);
            // Hidden first so a reused view does not keep a badge left over from an earlier card.
            txvOperatorText.setVisibility(GONE);
            updateCount = card.updateCount;
            // For example, count "150" shows "99+", "5" shows "5", and a null or empty count shows
            // a visible but empty badge. A count that Integer.valueOf cannot parse throws
            // NumberFormatException.
            if (!card.isClicked && !"0".equals(updateCount)) {
                txvOperatorText.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(updateCount)) {
                    if (Integer.valueOf(updateCount) > 99) {
                        txvOperatorText.setText("99+");
                    } else {
                        txvOperatorText.setText(updateCount);
                    }
                } else {
                    txvOperatorText.setText("");
                }

            }
        }
    }
}
