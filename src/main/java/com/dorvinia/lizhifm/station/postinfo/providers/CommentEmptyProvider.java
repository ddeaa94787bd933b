/*
 * Supplies the row shown when a post has no comments. A caller may pass its own view; otherwise
 * each holder gets a centered text view built in code from the empty-comment tip string. Binding
 * does nothing, since the row has no per-item content.
 */
package com.dorvinia.lizhifm.station.postinfo.providers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;

import me.drakeet.multitype.Item;

/**
 * 评论列表空视图
 */

public class CommentEmptyProvider extends LayoutProvider<Item, CommentEmptyProvider.CommentEmptyViewHolder> {

    /**
     * Caller-supplied view; stays null when the no-argument constructor is used, which selects the
     * built-in text view.
     */
    private View emptyView;

    public CommentEmptyProvider(View emptyView) {
        this.emptyView = emptyView;
    }

    public CommentEmptyProvider() {

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        // The supplied view is reused as is; only when it is null is a new text view built for the
        // parent's context.
        return new CommentEmptyViewHolder(emptyView == null ? createEmptyView(parent.getContext()) : emptyView);
    }

    @Override
    protected void bindItem(@NonNull CommentEmptyViewHolder viewHolder, @NonNull Item item, int position) {

    }

    /**
     * Sizes are given in dp and sp and converted for the context, so the row keeps the same
     * physical size on any screen. Width fills the parent, and height wraps the text but never
     * drops below 48dp.
     */
    private View createEmptyView(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(R.string.trend_info_comment_empty_tips);
        int padding = DensityUtils2.dpToPx(context, 8);
        textView.setPadding(padding, padding, padding, padding);
        textView.setMinHeight(DensityUtils2.dpToPx(context, 48));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(AppResources.getColor(R.color.color_8066615b));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }


    public static class CommentEmptyViewHolder extends RecyclerView.ViewHolder {

        public CommentEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
