/*
 * Base for the manager dialog's paged lists. It binds a root view, gives its container a rounded
 * blurred background, wires a load-more RecyclerView layout to subclass hooks and shows a lazily
 * inflated empty state. bindViews is the entry point: it calls createAdapter and then
 * loadFirstPage, so subclasses must be constructed, with any state restored, before it runs.
 * Subclasses answer the layout's paging questions through isLoading2 and isLastPage3 and fetch
 * further pages in loadNextPage.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.dialogs.livemanager;

import android.content.Context;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.live.views.adapters.LiveManagerAdapter;

@NBSInstrumented
public abstract class LiveManagerListBase {

    private View rootView;
    private Context context;
    private RefreshLoadRecyclerLayout listLayout;
    private TextView titleView;
    private LinearLayout containerLayout;
    private View emptyView;
    private IconFontTextView emptyIconView;
    private TextView emptyDescriptionView;

    public LiveManagerListBase(Context context) {
        this.context = context;
    }

    /**
     * rootView must contain the title, list and container ids used below. showEmptyState also
     * reads rootView, so it depends on this method having run.
     */
    public void bindViews(View rootView) {
        this.rootView = rootView;
        titleView = rootView.findViewById(R.id.live_manager_list_title);
        listLayout = rootView.findViewById(R.id.live_manager_list);
        containerLayout = rootView.findViewById(R.id.live_manager_layout);
        titleView.setText(getTitle());

        //设置毛玻璃
        RoundedDrawable roundedDrawable =
                RoundedDrawable.fromBitmap(
                        NBSBitmapFactoryInstrumentation.decodeResource(
                                getContext().getResources(), R.drawable.live_blur_background));
        // An alpha of 250 out of 255 leaves the blurred bitmap almost opaque. Horizontal clamping
        // and center-crop fit it to the container.
        roundedDrawable.setAlpha(250);
        roundedDrawable.setTileModeX(Shader.TileMode.CLAMP);
        roundedDrawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
        containerLayout.setBackground(roundedDrawable);
        int radius = ScreenUtils.dpToPx(12.0F);
        // Only the two top corners are rounded, by 12 dp converted to pixels. The drawable is
        // already the container's background, so the change applies to that same instance.
        roundedDrawable.setCornerRadius(radius, radius, 0, 0);

        listLayout.getSwipeRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created before the first page is requested, so result handlers can notify
        // it.
        final LiveManagerAdapter adapter = createAdapter();
        listLayout.setAdapter(adapter);
        // Page size is 20, load-more is on and pull-to-refresh is off, so paging runs only through
        // the listener below.
        listLayout.setPageSize(20);
        listLayout.setCanLoadMore(true);
        listLayout.setCanRefresh(false);
        // Only the load-more callbacks are forwarded to subclass hooks. showResult and onRefresh
        // are left empty, and refresh is disabled above.
        listLayout.setOnRefreshLoadListener(
                new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
                    @Override
                    public void showResult() {}

                    @Override
                    public void onRefresh(boolean showLoading) {}

                    @Override
                    public boolean isLoading() {
                        return isLoading2();
                    }

                    @Override
                    public boolean isLastPage() {
                        return isLastPage3();
                    }

                    @Override
                    public void onLoadMore() {
                        loadNextPage();
                    }
                });

        // Started last, after the adapter and listener are in place.
        loadFirstPage();
    }

    protected void showEmptyState() {

        // On first use the ViewStub is inflated, which makes the view visible, and the subclass's
        // icon and text are filled in. Later calls only set the view visible again.
        if (emptyView == null) {
            emptyView =
                    ((ViewStub) rootView.findViewById(R.id.v_live_manage_empty)).inflate();
            emptyIconView = emptyView.findViewById(R.id.itv_list_empty_icon);
            emptyDescriptionView = emptyView.findViewById(R.id.tv_list_empty_description);
            setEmptyText(emptyIconView, emptyDescriptionView);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the list's layout space.
        listLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Hooks that each list view supplies: empty-state text, the list type handed to the adapter,
     * title, adapter, page loading, paging state, saved-state restore and listener cleanup.
     */
    abstract void setEmptyText(IconFontTextView iconView, TextView descriptionView);

    abstract int getListType();

    abstract String getTitle();

    abstract LiveManagerAdapter createAdapter();

    abstract void loadFirstPage();

    abstract void loadNextPage();

    abstract boolean isLastPage3();

    abstract boolean isLoading2();

    abstract void restoreState(Bundle savedInstanceState);

    abstract void unregisterListeners();

    public Context getContext() {
        return context;
    }
}
