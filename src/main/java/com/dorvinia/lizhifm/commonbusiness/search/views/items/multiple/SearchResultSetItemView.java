/*
 * Base class for a titled, horizontally scrolling row of child tiles, each an image over a
 * one-line name. Subclasses provide each child's image, name, exposure id and exposure type.
 * bindSet rebuilds the tiles in list order and stores the items, report data, keyword and search
 * id. reportExposure reads that stored state later, matching tile i in the row to item i. It
 * reports each visible tile only once between one bindSet call and the next.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.SearchReport;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A titled row of recommended children (live rooms, playlists or users) of the combined results. A
 * click on a child hands the set, its position, the child and its index to onSetItemClick;
 * reportExposure reports each child once per bind when it is mostly on screen.
 */
abstract class SearchResultSetItemView<S, C> extends LinearLayout {

    private final TextView title;
    private final LinearLayout children;
    /**
     * Indices of the children already reported since the last bindSet; bindSet clears it.
     */
    private final Set<Integer> exposed = new HashSet<>();

    /**
     * These start empty so that reportExposure before any bind does nothing; bindSet replaces them
     * with the caller's lists without copying.
     */
    private List<C> items = new ArrayList<>();
    private List<String> reportDataSet = new ArrayList<>();
    private String keyword;
    private String searchId;

    SearchResultSetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = ScreenUtils.dpToPx(16.0F);
        // There is no horizontal padding on the root, so the scrolling row can reach both screen
        // edges; only the title is inset by 16dp.
        setPadding(0, padding / 2, 0, padding / 2);
        title = new TextView(context);
        title.setTextSize(14);
        title.setTextColor(0x99000000);
        title.setPadding(padding, 0, padding, padding / 2);
        addView(title);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        children = new LinearLayout(context);
        children.setOrientation(HORIZONTAL);
        // Each tile also pads itself by 8dp, so the first image starts 8 + 8 = 16dp from the edge,
        // in line with the title's 16dp inset.
        children.setPadding(padding / 2, 0, padding / 2, 0);
        scrollView.addView(children);
        addView(scrollView);
    }

    /** The child's picture. */
    abstract String imageOf(C child);

    /**
     * The text shown under the child's picture.
     */
    abstract String nameOf(C child);

    /** The id its exposure is reported with. */
    abstract long idOf(C child);

    /** The exposure report's type: "liveId", "playListsId" or "userId". */
    abstract String exposureType();

    /**
     * The set is used as the view's tag and is passed back in every child click, together with the
     * adapter position.
     */
    void bindSet(final S set, String setTitle, List<C> setItems, List<String> setReportData, String keyword,
                 String searchId, final int position, final MultipleSearchAdapter.OnSearchItemClickListener listener) {
        setTag(set);
        this.items = setItems;
        this.reportDataSet = setReportData;
        this.keyword = keyword;
        this.searchId = searchId;
        // Clearing this lets every child be reported again for the new data, even when the view is
        // recycled at the same indices.
        exposed.clear();
        title.setText(StringUtils2.emptyIfNull(setTitle));
        title.setVisibility(StringUtils2.isEmpty(setTitle) ? GONE : VISIBLE);
        children.removeAllViews();
        // Tiles are added in list order so that child i in the row always matches items.get(i),
        // which reportExposure relies on.
        for (int i = 0; i < setItems.size(); i++) {
            final C item = setItems.get(i);
            final int index = i;
            View child = createChild(imageOf(item), nameOf(item));
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSetItemClick(set, position, item, index);
                    }
                }
            });
            children.addView(child);
        }
    }

    /**
     * Makes a tile with a 72dp square center-cropped image and a name of at most one line that is
     * no wider than the image.
     */
    private View createChild(String imageUrl, String name) {
        int size = ScreenUtils.dpToPx(72.0F);
        LinearLayout child = new LinearLayout(getContext());
        child.setOrientation(VERTICAL);
        child.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = ScreenUtils.dpToPx(8.0F);
        child.setPadding(padding, 0, padding, 0);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        child.addView(image, new LayoutParams(size, size));
        TextView text = new TextView(getContext());
        text.setTextSize(12);
        text.setTextColor(0xcc000000);
        text.setMaxLines(1);
        text.setMaxWidth(size);
        text.setText(StringUtils2.emptyIfNull(name));
        child.addView(text);
        LZImageLoader.getInstance().displayImage(imageUrl, image);
        return child;
    }

    /** Reports the children on screen that are not reported yet for this bind, with their report data. */
    public void reportExposure() {
        // Both bounds are checked, so a row and an item list of different lengths never index past
        // either one.
        for (int i = 0; i < children.getChildCount() && i < items.size(); i++) {
            if (!exposed.contains(i) && ScreenUtils.isViewMostlyVisible(children.getChildAt(i))) {
                exposed.add(i);
                // Missing report data for an index is sent as an empty string rather than skipping
                // the report.
                String reportData = i < reportDataSet.size() ? reportDataSet.get(i) : "";
                SearchReport.reportBroadwiseExposure(getContext(), idOf(items.get(i)), 0, "multiple", exposureType(),
                        keyword, searchId, 0, reportData);
            }
        }
    }
}
