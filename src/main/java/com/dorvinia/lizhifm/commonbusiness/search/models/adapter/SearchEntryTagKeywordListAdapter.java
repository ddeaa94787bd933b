/*
 * Builds a search-entry grid from up to three lists: an optional history row at position 0 when
 * history is non-empty, then one cell per top keyword, then one full-width row per group keyword.
 * getItemViewType, getItemCount and getKeywordAt all skip the history row by one before indexing
 * the combined top-then-group list. The spanSizeLookup and itemDecoration read the same view types
 * to lay out top keywords three per line with spacing by column and line. updateKeywords replaces
 * all three lists and refreshes.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.TagKeywordGroupItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.TagKeywordHistoryItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.TagKeywordTopItemView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.util.LinkedList;
import java.util.List;

public class SearchEntryTagKeywordListAdapter extends AbsBaseRVAdapter {
    private List<RecommendKeyword> topKeywords;
    private List<RecommendKeyword> groupKeywords;
    private List<RecommendKeyword> historyKeywords;

    /**
     * Adds spacing only to top-keyword cells (type 1); history and group rows keep their own
     * layout.
     */
    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (getItemViewType(position) == 1) {

                applyVerticalOffset(outRect, position);
                applyHorizontalOffset(outRect, position);
            }
        }

        private void applyVerticalOffset(Rect outRect, int position) {
            // indexOf uses equals and returns the first match, so two equal top keywords share the
            // first one's spacing.
            int index = topKeywords.indexOf(getKeywordAt(position));
            // Number of three-cell lines; example: 7 top keywords give ceil(7/3) = 3 lines, and
            // index 6 is on the last line.
            int lineCount = (int) Math.ceil(topKeywords.size() / 3d);

            if (index / 3 == 0) { // first

                // The first line gets 24dp above it when a history row precedes it and 16dp when
                // it is at the top of the list.
                int top = historyKeywords.isEmpty() ? 16 : 24;
                outRect.top = DensityUtils2.dpToPx(top);
            } else {
                outRect.top = DensityUtils2.dpToPx(10);
            }

            // Only the last line gets 24dp below it, separating the top cells from the group rows.
            if (index / 3 == lineCount - 1) // end
                outRect.bottom = DensityUtils2.dpToPx(24);
        }

        private void applyHorizontalOffset(Rect outRect, int position) {

            int index = topKeywords.indexOf(getKeywordAt(position));
            // Column 0 gets 8/4dp, column 1 gets 6/6dp, column 2 gets 4/8dp; each totals 12dp, so
            // the three cells stay equal in width.
            switch (index % 3) {
                case 0:
                    outRect.left = DensityUtils2.dpToPx(8);
                    outRect.right = DensityUtils2.dpToPx(4);
                    break;
                case 1:
                    outRect.left = DensityUtils2.dpToPx(6);
                    outRect.right = DensityUtils2.dpToPx(6);
                    break;
                case 2:
                    outRect.left = DensityUtils2.dpToPx(4);
                    outRect.right = DensityUtils2.dpToPx(8);
                    break;
            }
        }
    };
    /**
     * Top keywords take one span and history or group rows take three, which assumes a
     * GridLayoutManager with a span count of 3.
     */
    public GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            int type = getItemViewType(position);
            int spanCount = 1;
            if (type == 1) {

                spanCount = 1;
            } else if (type == 2) {

                spanCount = 3;
            } else if (type == 0) {

                spanCount = 3;
            }

            return spanCount;
        }
    };
    private OnAdapterListener listener;

    public interface OnAdapterListener {

        /**
         * 标签点击事件
         * @param keyword 关键词
         * @param type 点击来源类型
         */
        void onTagClick(RecommendKeyword keyword, int type);
    }


    /**
     * No click listener is passed to the base adapter; clicks go through the OnAdapterListener
     * given to the created views instead.
     */
    public SearchEntryTagKeywordListAdapter(Context context, List<RecommendKeyword> data, OnAdapterListener listener) {
        super(context, data, null);

        this.topKeywords = new LinkedList<>();
        this.groupKeywords = new LinkedList<>();
        this.historyKeywords = new LinkedList<>();

        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With history present, position 0 is the history row and every later position moves back
        // by one before the top/group ranges are checked.
        boolean hasHistory = !historyKeywords.isEmpty();
        if (hasHistory) {
            if (position == 0)
                return 0;
            else
                position -= 1;
        }

        if (position < topKeywords.size()) {
            return 1; // 置顶的关键词
        } else if (position < topKeywords.size() + groupKeywords.size()) {

            return 2; // 分组
        }

        // Positions past the top and group ranges also return 0, the history type.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Example: 4 top, 2 group and non-empty history give 4 + 2 + 1 = 7 rows.
        int size = topKeywords.size() + groupKeywords.size(); // 置顶和分组
        if (!historyKeywords.isEmpty()) size++; // 历史记录

        return size;
    }

    /**
     * Returns null for the history row and past the end; builds a new combined list on each call,
     * so its cost grows with the keyword count.
     */
    private RecommendKeyword getKeywordAt(int position) {
        boolean hasHistory = !historyKeywords.isEmpty();
        if (hasHistory) // 历史不为空
            position--;

        if (position < 0)
            return null;

        List<RecommendKeyword> list = new LinkedList<>();
        list.addAll(topKeywords);
        list.addAll(groupKeywords);
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public final RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent, viewType);
        return RVViewHolder.create(context, parent, view);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        View view;
        // Only the history and group views receive the listener; top cells get theirs when bound.
        if (viewType == 0) { // 历史记录

            view = new TagKeywordHistoryItemView(context);
            ((TagKeywordHistoryItemView) view).setOnAdapterListener(listener);
        } else if (viewType == 1) { // 置顶

            view = new TagKeywordTopItemView(context);
        } else {  // 分组

            view = new TagKeywordGroupItemView(context);
            ((TagKeywordGroupItemView) view).setOnAdapterListener(listener);
        }

        return view;
    }

    @Override
    public final void bindViewHolder(RVViewHolder holder, int position) {
        holder.setPosition(position);
        // The keyword comes from this adapter's own lists, not from the data list given to the
        // base adapter.
        bindKeywordView(holder, getKeywordAt(position), position);
    }

    @Override
    public void bindItem(RVViewHolder holder, Object data, int position) {
        bindKeywordView(holder, (RecommendKeyword) data, position);
    }

    public void bindKeywordView(RVViewHolder holder, RecommendKeyword keyword, int position) {
        View view = holder.getItemView();
        // The top cell is bound from getKeywordAt(position), not from the keyword argument.
        if (getItemViewType(position) == 1) { // 置顶

            TagKeywordTopItemView topView = (TagKeywordTopItemView) view;
            topView.bindKeyword(getKeywordAt(position));
            topView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A top-cell click reports the cell's own keyword with type 2.
                    if (listener != null)
                        listener.onTagClick(topView.getRecommendKeyword(), 2);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (getItemViewType(position) == 0) { // 历史记录

            TagKeywordHistoryItemView historyItemView = (TagKeywordHistoryItemView) view;
            // The history view receives this adapter's own history list, whose contents
            // updateKeywords replaces in place.
            historyItemView.setKeywords(historyKeywords);
        } else if (getItemViewType(position) == 2) { // 分组

            TagKeywordGroupItemView groupView = (TagKeywordGroupItemView) view;
            RecommendKeyword groupKeyword = getKeywordAt(position);
            // Guards against a null from getKeywordAt when the position falls outside the lists.
            if (groupKeyword != null) {
                groupView.bindKeyword(groupKeyword);
            }
        }
    }

    /**
     * Copies each argument into the adapter's own lists, treating null as empty, so later changes
     * to the caller's lists do not reach the adapter.
     */
    public void updateKeywords(List<RecommendKeyword> topKeywords, List<RecommendKeyword> groupKeywords, List<RecommendKeyword> historyKeywords) {
        // Empties the base adapter's data before the keyword lists are replaced.
        clearItems();
        this.historyKeywords.clear();
        if (historyKeywords != null) {
            this.historyKeywords.addAll(historyKeywords);
        }
        this.topKeywords.clear();
        if (topKeywords != null) {
            this.topKeywords.addAll(topKeywords);
        }
        this.groupKeywords.clear();
        if (groupKeywords != null) {
            this.groupKeywords.addAll(groupKeywords);
        }
        notifyDataSetChanged();
    }
}
