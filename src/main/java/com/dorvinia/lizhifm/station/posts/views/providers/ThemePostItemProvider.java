/*
 * Supplies list rows for ThemePost items. Every row is a StationThemePostItem built in code, and
 * the provider's constructor fixes each row's width, height and click listener. bindItem passes
 * each ThemePost to its row through the holder.
 */
package com.dorvinia.lizhifm.station.posts.views.providers;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.ThemePost;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.posts.views.items.StationThemePostItem;

public class ThemePostItemProvider extends LayoutProvider<ThemePost, ThemePostItemProvider.ThemePostItemHolder> {

    /**
     * These values are final and used only when a row is created, so recycled rows keep these
     * sizes; other sizes need a new provider.
     */
    private final int itemWidth;
    private final int itemHeight;
    private final StationThemePostItem.OnThemeListPostClickListener clickListener;

    public ThemePostItemProvider(int width, int height, StationThemePostItem.OnThemeListPostClickListener clickListener) {
        this.itemWidth = width;
        this.itemHeight = height;
        this.clickListener = clickListener;
    }

    @Override
    protected void bindItem(@NonNull ThemePostItemHolder holder, @NonNull ThemePost data, int position) {
        holder.bind(data);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        StationThemePostItem view = new StationThemePostItem(parent.getContext(), itemWidth, itemHeight);
        // The listener is attached once per created view, not on each bind, so all rows share it
        // for as long as they live.
        view.setOnThemeListPostClickListener(clickListener);
        return new ThemePostItemHolder(view);
    }

    public class ThemePostItemHolder extends BaseViewHolder {
        private final StationThemePostItem postItemView;

        public ThemePostItemHolder(View itemView) {
            super(itemView);
            // The cast assumes the view came from onCreateViewHolder above.
            postItemView = (StationThemePostItem) itemView;
        }

        public void bind(ThemePost data) {
            postItemView.setData(data);
        }
    }
}
