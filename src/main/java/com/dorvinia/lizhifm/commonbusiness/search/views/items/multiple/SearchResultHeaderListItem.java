/*
 * Shows the header banner image in a FrameLayout built in code. bindSearchResult keeps the
 * ComplexSearchHeader as the view's tag with the position and listener, and a click sends that tag
 * and position to onItemClick.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.ComplexSearchHeader;
import com.dorvinia.lizhifm.library.LZImageLoader;

/** The big header banner of the combined results; a click hands the ComplexSearchHeader on. */
public class SearchResultHeaderListItem extends FrameLayout implements View.OnClickListener {

    private final ImageView banner;
    private int position;
    private MultipleSearchAdapter.OnSearchItemClickListener listener;

    public SearchResultHeaderListItem(Context context) {
        this(context, null);
    }

    /**
     * The banner fills the width at a fixed height of dpToPx(120). Its margins are dpToPx(16) at
     * the sides and half that at top and bottom, and it is cropped to fit.
     */
    public SearchResultHeaderListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        banner = new ImageView(context);
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int margin = ScreenUtils.dpToPx(16.0F);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(120.0F));
        params.setMargins(margin, margin / 2, margin, margin / 2);
        addView(banner, params);
        setOnClickListener(this);
    }

    /**
     * The tag is the only record of the bound header; onClick hands it on together with the stored
     * position.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(getTag(), position);
        }
    }

    public void bindSearchResult(ComplexSearchHeader header, int position, MultipleSearchAdapter.OnSearchItemClickListener listener) {
        // A null header is ignored, so a reused view keeps its previous tag and image.
        if (header == null) {
            return;
        }
        setTag(header);
        this.position = position;
        this.listener = listener;
        LZImageLoader.getInstance().displayImage(header.imageUrl, banner);
    }
}
