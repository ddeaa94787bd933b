package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.SearchReport;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultForcePlaylist;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A row of playlists the keyword recommends. A click on one of them hands the set, its position, the
 * clicked PlayList and its index to onSetItemClick; reportExposure reports each child once per bind
 * when it is mostly on screen.
 */
public class SearchResultForcePlayListSetItemView extends LinearLayout {

    private final TextView title;
    private final LinearLayout children;
    private final Set<Integer> exposed = new HashSet<>();

    private SearchResultForcePlaylist set;
    private String keyword;
    private String searchId;

    public SearchResultForcePlayListSetItemView(Context context) {
        this(context, null);
    }

    public SearchResultForcePlayListSetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = ScreenUtils.dpToPx(16.0F);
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
        children.setPadding(padding / 2, 0, padding / 2, 0);
        scrollView.addView(children);
        addView(scrollView);
    }

    public void bindSearchResult(final SearchResultForcePlaylist set, String keyword, String searchId, final int position,
                                 final MultipleSearchAdapter.OnSearchItemClickListener listener) {
        if (set == null) {
            return;
        }
        setTag(set);
        this.set = set;
        this.keyword = keyword;
        this.searchId = searchId;
        exposed.clear();
        title.setText(StringUtils2.emptyIfNull(set.title));
        title.setVisibility(StringUtils2.isEmpty(set.title) ? GONE : VISIBLE);
        children.removeAllViews();
        List<PlayList> items = set.playlists;
        for (int i = 0; i < items.size(); i++) {
            final PlayList item = items.get(i);
            final int index = i;
            View child = createChild(item.cover, item.name);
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
        if (set == null) {
            return;
        }
        for (int i = 0; i < children.getChildCount() && i < set.playlists.size(); i++) {
            if (!exposed.contains(i) && ScreenUtils.isViewMostlyVisible(children.getChildAt(i))) {
                exposed.add(i);
                String reportData = i < set.reportDataSet.size() ? set.reportDataSet.get(i) : "";
                SearchReport.reportBroadwiseExposure(getContext(), set.playlists.get(i).id, 0, "multiple", "playListsId", keyword, searchId, 0, reportData);
            }
        }
    }
}
