/*
 * Shows recommended keywords as a grid of centred text cells and passes a tapped keyword to an
 * OnAdapterListener. Its count and bindings come from its own keywords list, which replaceKeywords
 * fills. Every position has view type 0 and span size 1. The public itemDecoration and
 * spanSizeLookup are for the caller to attach, and both the decoration and the background rule
 * treat the grid as rows of five.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.util.LinkedList;
import java.util.List;

public class TagKeywordGroupAdapter extends AbsBaseRVAdapter {

    private OnAdapterListener listener;
    private List<RecommendKeyword> keywords = new LinkedList<>();

    // Top spacing for every item, extra bottom spacing for the last row of five
    public RecyclerView.ItemDecoration itemDecoration =  new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int i = parent.getChildAdapterPosition(view);
            outRect.top = DensityUtils2.dpToPx(8);
            // This is the row count when five keywords share a row. With 12 keywords, row is 3, so
            // only positions 10 and 11 (i/5 == 2) receive the 16dp bottom offset.
            int row = (int) Math.ceil(keywords.size()/5.0);
            if(i/5 == row - 1){
                outRect.bottom = DensityUtils2.dpToPx(16);
            }

        }
    };
    public GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Each keyword takes one span, so how many fit per row depends on the span count of
            // the GridLayoutManager this lookup is attached to.
            return 1;
        }
    };

    public TagKeywordGroupAdapter(Context context,List<RecommendKeyword> items, OnAdapterListener listener) {
        super(context, items, null);
        this.listener = listener;
    }

    @Override
    public void bindItem(RVViewHolder holder, Object item, int position) {
        bindKeyword(holder, (RecommendKeyword)item, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes the base adapter callback through bindViewHolder so the holder's position is
        // recorded before binding.
        bindViewHolder((RVViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public int getItemCount() {
        return keywords.size();
    }

    /**
     * Returns null for positions at or past the end of the list instead of throwing, and callers
     * skip null keywords.
     */
    private RecommendKeyword getKeyword(int position) {
        RecommendKeyword tagKeyword = null;
        if (position < keywords.size()) {
            tagKeyword = keywords.get(position);
        }
        return tagKeyword;
    }

    @Override
    public final RVViewHolder createHolder(ViewGroup parent, int viewType) {
        // Wraps the view from createItemView. The method is final, so subclasses can change the
        // cell only through createItemView.
        return RVViewHolder.create(this.context, parent, this.createItemView(parent, viewType));
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        View itemView = null;
        // Only type 0 builds a view, and any other type returns null; getItemViewType reports 0
        // for every position, so this branch is always taken.
        if (viewType == 0) {
            TextView text = new TextView(context);
            // Each cell has a fixed 32dp height and the full width of its grid cell.
            text.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils2.dpToPx(32)
            ));
            text.setTextColor(context.getResources().getColor(R.color.color_cc000000));
            text.setTextSize(14);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0,DensityUtils2.dpToPx(4),0,DensityUtils2.dpToPx(4));
            itemView = text;
        }
        return itemView;
    }

    @Override
    public final void bindViewHolder(RVViewHolder holder, int position) {
        holder.setPosition(position);
        RecommendKeyword tagKeyword = getKeyword(position);
        bindKeyword(holder, tagKeyword, position);
    }

    public void bindKeyword(RVViewHolder holder, RecommendKeyword keyword, int position){
        View itemView = holder.getView();
        int type = getItemViewType(position);
        switch (type){
            case 0:
                RecommendKeyword tagKeyword =  getKeyword(position);
                if (tagKeyword != null) {
                    TextView text = (TextView) itemView;
                    // Columns one to four of each row of five get the item background and the
                    // fifth gets none. For example, position 9 gives 9%5 = 4 and no background,
                    // while position 7 gives 2 and keeps it. Setting null explicitly matters
                    // because a recycled view may still carry the drawable from an earlier
                    // position.
                    text.setBackground(position%5 < 4 ? context.getResources().getDrawable(R.drawable.bg_tag_keyword_group_item) : null);
                    text.setText(tagKeyword.keyword);
                    // A new listener is set on every bind, replacing the one from the view's
                    // previous position. With no adapter listener, the tap is ignored.
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (listener != null) {
                                listener.onTagClick(tagKeyword);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                break;
        }

    }

    public void replaceKeywords(List<RecommendKeyword> tagKeywords) {
        // Clears the base adapter's items and the local list together. A null argument leaves the
        // grid empty, and notifyDataSetChanged redraws every cell.
        clearItems();
        keywords.clear();
        if (tagKeywords != null) {
            keywords.addAll(tagKeywords);
        }
        notifyDataSetChanged();
    }

    public interface OnAdapterListener {
        void onTagClick(RecommendKeyword keyword);
    }
}
