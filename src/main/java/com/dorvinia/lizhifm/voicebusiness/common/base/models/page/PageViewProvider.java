/*
 * Adapter provider that wraps each list row in a new PageView and binds a PageItem to it by
 * calling loadPage with the item's fields. The provider keeps the most recently created PageView
 * so that refreshPage can ask that view's fragment to request its page again.
 */
package com.dorvinia.lizhifm.voicebusiness.common.base.models.page;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PageViewProvider
        extends LayoutProvider<PageItem, PageViewProvider.PageViewHolder> {

    /**
     * Overwritten each time a view holder is created, so only the latest view is reachable from
     * refreshPage.
     */
    PageView pageView;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        pageView = new PageView(parent.getContext());
        return new PageViewHolder(pageView);
    }

    @Override
    protected void bindItem(@NonNull PageViewHolder holder, @NonNull PageItem item, int
            position) {
        LogUtils.debug(PageViewProvider.class.getName() + " onBindViewHolder");
        holder.setPosition(position);
        holder.onBind(item);
    }

    /**
     * Does nothing until a view has been created and loaded at least once, because the fragment is
     * made by the first loadPage.
     */
    public void refreshPage() {
        if (pageView != null) {
            PageFragment pageFragment = pageView.getPageFragment();
            if (pageFragment != null) {
                pageFragment.requestPage();
            }
        }
    }

    public class PageViewHolder extends LayoutProvider.ViewHolder {
        PageView pageView;

        public PageViewHolder(PageView view) {
            super(view);
            pageView = view;
        }

        void onBind(@NonNull PageItem item) {
            bindPage(item);
        }

        public void bindPage(@NonNull PageItem item) {
            pageView.loadPage(item.pageType, item.showHeader, item.showFooter, item.showBackButton, item.showTitle, item.pageKey, item.backgroundColor);
        }
    }
}
