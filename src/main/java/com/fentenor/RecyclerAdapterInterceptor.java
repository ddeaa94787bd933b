/*
 * Receives onBindViewHolder calls delegated from a generated subclass of a RecyclerView adapter,
 * and binds each item through the original adapter, which it holds weakly. Each bind first reverts
 * the item view through AbsListAdapterInterceptor.revertItems. At the first and last positions it
 * then copies the proxy's fields back into the original. It binds through the original and finally
 * applies the ViewChange and StatEvent entries whose row equals the position. The ViewBeans from
 * setAbsListBean is the shared state for rendering. The other overrides forward to the original
 * and fall back to neutral values once it is collected.
 */
package com.fentenor;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

public class RecyclerAdapterInterceptor extends RecyclerView.Adapter {

    private WeakReference<RecyclerView.Adapter> newAdapterRef;
    private WeakReference<RecyclerView.Adapter> originalAdapterRef;

    private ViewBeans absListBean;
    private ObjectCopier copier;

    public RecyclerAdapterInterceptor(RecyclerView.Adapter existingAdapter, final RecyclerView recyclerView) {
        originalAdapterRef = new WeakReference<>(existingAdapter);
        // One copier is reused for every copy made during binding.
        copier = new ObjectCopier();
    }


    /**
     * Same row matching as the list interceptor: an entry whose path resolves to row 2 is applied
     * only when position 2 is bound.
     */
    private void renderItems(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.itemView == null || absListBean == null) return;
        List<ViewChange> beans = absListBean.getViewChanges();
        if (beans == null) return;
        for (int i = 0; i < beans.size(); i++) {
            ViewChange bean = beans.get(i);
            SortIndexInfo indexInfo = SortIndexInfo.fromPath(bean);
            if (indexInfo.getRow() == position) {
                ViewRenderUtils.renderListView(holder.itemView, bean, indexInfo);
            }
        }
    }

    /**
     * Binds click tracking for matching StatEvents; unlike the list version, no parent view is
     * passed.
     */
    private void renderRecyclerItems(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.itemView == null ||absListBean == null) return;
        List<StatEvent> beans = absListBean.getStatEvents();
        if (beans == null) return;
        for (int i = 0; i < beans.size(); i++) {
            StatEvent bean = beans.get(i);
            SortIndexInfo indexInfo = SortIndexInfo.fromPath(bean);
            if (indexInfo.getRow() == position) {
                ViewRenderUtils.bindClick(holder.itemView, bean, indexInfo);
            }
        }
    }


    public RecyclerView.Adapter getAdapter() {
        return originalAdapterRef == null || originalAdapterRef.get() == null ? null : originalAdapterRef.get();
    }

    /**
     * Must be called before any bind reaches the copy step, because onBindViewHolder dereferences
     * newAdapterRef there. The superclass logged is the adapter class the proxy was generated
     * from.
     */
    public void setNewProxyAdapter(RecyclerView.Adapter newAdapter) {
        newAdapterRef = new WeakReference<>(newAdapter);
        if (newAdapter != null) {
            Class<?> superclass = newAdapter.getClass().getSuperclass();
            AdhocLog.error("AdapterInterceptor", "setNewProxyAdapter -------- super class = " + superclass.getName());
        }
    }

    public void setAbsListBean(ViewBeans absListBean) {
        this.absListBean = absListBean;
        AdhocLog.error("AdapterInterceptor", "setAbsListBean: ");

    }

    @Override
    public int getItemCount() {
        AdhocLog.error("AdapterInterceptor", "getItemCount: ");
        return getAdapter() == null ? 0 : originalAdapterRef.get().getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        AdhocLog.error("AdapterInterceptor", "getItemViewType -------- " + position);
        // Without the original, the base Adapter implementation is used, which returns 0.
        return getAdapter() == null ? super.getItemViewType(position) : originalAdapterRef.get().getItemViewType(position);
    }

    // 它的作用是从List（存你所有的Item的地方）中取出数据，然后获取每个Item的布局，再交给RecyclerView进行显示
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdhocLog.error("AdapterInterceptor", "Intercepted onBindViewHolder." + position);
        try {
            AbsListAdapterInterceptor.revertItems(holder.itemView);
            if (getAdapter() != null) {
                AdhocLog.error("AdapterInterceptor", "onBindViewHolder -------- newProxyAdapter");
                // getItemCount is the original's count, so with 10 items the copy runs when
                // binding positions 0 and 9. The direction is proxy into original, the reverse of
                // the switcher's observer.
                if (position == 0 || position == getItemCount() - 1) {
                    AdhocLog.error("AdapterInterceptor", "onBindViewHolder -------- newProxyAdapter start");
                    copier.copyFields(newAdapterRef.get(), originalAdapterRef.get());
                    AdhocLog.error("AdapterInterceptor", "onBindViewHolder -------- newProxyAdapter end");
                }
                originalAdapterRef.get().onBindViewHolder(holder, position);
            }
            renderItems(holder, position);
            renderRecyclerItems(holder, position);
        } catch (Throwable throwable) {
            AdhocLog.logError(throwable);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdhocLog.error("AdapterInterceptor", "onCreateViewHolder: viewType = " + viewType);
        Log.e("AdapterInterceptor", "1111onCreateViewHolder: viewType = " + viewType);
        // Returns null when the original adapter has been collected.
        return getAdapter() == null ? null : originalAdapterRef.get().onCreateViewHolder(parent, viewType);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        AdhocLog.error("AdapterInterceptor", "registerAdapterDataObserver -------- ");
        if (getAdapter() == null) return;
        // Observers go on the original, so its notify calls reach the RecyclerView directly.
        originalAdapterRef.get().registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        AdhocLog.error("AdapterInterceptor", "unregisterAdapterDataObserver -------- ");
        if (getAdapter() == null) return;
        originalAdapterRef.get().unregisterAdapterDataObserver(observer);
    }
}
