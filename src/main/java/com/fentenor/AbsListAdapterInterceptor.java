/*
 * Wraps a ListAdapter and forwards every ListAdapter call to it, so that a generated adapter
 * subclass can delegate its getView here. Before the wrapped adapter builds a row, revertItems
 * undoes earlier edits on the recycled convertView, using revert data kept for the current
 * activity. After the row is built, the ViewChange and StatEvent entries whose parsed row equals
 * the position are applied to it. Both render passes read the ViewBeans passed to setAbsListBean;
 * until that is set, rows pass through unchanged. Once the wrapped adapter has been collected,
 * each forwarding method returns a neutral value: 0, null, false, or true for isEmpty.
 */
package com.fentenor;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class AbsListAdapterInterceptor implements ListAdapter {

    /**
     * Held weakly so the interceptor does not keep the adapter reachable; getAdapter turns a
     * cleared reference into null.
     */
    private WeakReference<ListAdapter> adapterRef;
    private ViewBeans absListBean;

    AbsListAdapterInterceptor(ListAdapter adapter) {
        // adapter.getClass() is dereferenced here, so a null adapter throws NullPointerException
        // at construction.
        AdhocLog.error("AbsListInterceptor", "AbsListAdapterInterceptor -------- init " + " adapter name = " + adapter.getClass().getName());
        adapterRef = new WeakReference<>(adapter);
    }


    // 复原不属于这个位置的 view
    public static void revertItems(View convertView) {
        // Revert data is looked up per activity and per row view, so nothing can be reverted
        // without a current activity.
        if (convertView == null) return;
        Activity activity = RenderEngine.getInstance().getCurrentActivity();
        if (activity == null) return;
        List revertList = AdhocManager.getInstance().getViewRevertManager().getListRevertData(activity, convertView);
        if (revertList == null) {
            AdhocLog.error("AbsListInterceptor", "revertItems -------- " + "revert list is empty.");
        } else {
            AdhocLog.error("AbsListInterceptor", "revertItems -------- " + "revert list size = " + revertList.size());
        }
        // The list goes to renderList whether or not it is null; only the log line differs between
        // the two cases.
        new ListViewRenderer().renderList(revertList);
    }


    /**
     * Each ViewChange path is parsed into a SortIndexInfo, and only entries whose row matches are
     * applied. For example, a change whose path resolves to row 3 touches the view only when
     * getView runs for position 3. Every call scans the whole list, so the cost grows with the
     * number of changes.
     */
    private void renderItems(final View v, final int position) {
        if (v == null || absListBean == null) return;
        List<ViewChange> beans = absListBean.getViewChanges();
        if (beans != null && !beans.isEmpty()) {
            AdhocLog.error("AbsListInterceptor", "renderItems -------- " + "resettag start");
            AdhocLog.error("AbsListInterceptor", "renderItems -------- " + "resettag end");
            for (int i = 0; i < beans.size(); i++) {
                ViewChange bean = beans.get(i);
                SortIndexInfo indexInfo = SortIndexInfo.fromPath(bean);
                if (indexInfo.getRow() == position) {
                    ViewRenderUtils.renderListView(v, bean, indexInfo);
                }
            }
        }
    }

    /**
     * Same row matching as renderItems, but over StatEvents, and it binds click tracking instead
     * of changing appearance. The parent list view is passed along as well.
     */
    private void renderItemsWithGroup(final View v, final int position, final ViewGroup parent) {
        if (v == null || absListBean == null) return;
        List<StatEvent> beans = absListBean.getStatEvents();
        if (beans == null) return;
        for (int i = 0; i < beans.size(); i++) {
            StatEvent bean = beans.get(i);
            SortIndexInfo indexInfo = SortIndexInfo.fromPath(bean);
            if (indexInfo.getRow() == position) {
                ViewRenderUtils.bindClickInGroup(v, bean, indexInfo, parent);
            }
        }
    }

    public ListAdapter getAdapter() {
        return adapterRef == null || adapterRef.get() == null ? null : adapterRef.get();
    }

    public void setAbsListBean(ViewBeans absListBean) {
        this.absListBean = absListBean;
        if (absListBean != null && absListBean.getViewChanges() != null) {
            AdhocLog.error("AbsListInterceptor", "setAbsListBean -------- " + "change size = " + absListBean.getViewChanges().size());
        }
    }

    /**
     * Each forwarding method falls back to a fixed value when the wrapped adapter is gone. Here
     * that value is false.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return getAdapter() == null ? false : adapterRef.get().areAllItemsEnabled();
    }


    @Override
    public int getCount() {
        return getAdapter() == null ? 0 : adapterRef.get().getCount();
    }

    @Override
    public Object getItem(final int position) {
        return getAdapter() == null ? null : adapterRef.get().getItem(position);
    }

    @Override
    public long getItemId(final int position) {
        return getAdapter() == null ? 0 : adapterRef.get().getItemId(position);
    }

    @Override
    public int getItemViewType(final int position) {
        return getAdapter() == null ? 0 : adapterRef.get().getItemViewType(position);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Revert must run before the wrapped adapter reuses convertView, and rendering must run
        // after it binds data. Otherwise a recycled row would carry changes meant for a different
        // position.
        try {
            AdhocLog.error("AbsListInterceptor0", "getView -------- " + position);
            AdhocLog.error("AbsListInterceptor0", "view count -------- " + getCount());
            revertItems(convertView);
            View v = getAdapter() == null ? null : adapterRef.get().getView(position, convertView, parent);
            renderItems(v, position);
            renderItemsWithGroup(v, position, parent);
            return v;
        } catch (Throwable throwable) {
            // Any failure yields a blank View in the current activity, or null if there is none,
            // so the list still gets a row object.
            AdhocLog.logError(throwable);
            return RenderEngine.getInstance().getCurrentActivity() == null ? null : new View(RenderEngine.getInstance().getCurrentActivity());
        }
    }


    @Override
    public int getViewTypeCount() {
        return getAdapter() == null ? 0 : adapterRef.get().getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return getAdapter() == null ? false : adapterRef.get().hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return getAdapter() == null ? true : adapterRef.get().isEmpty();
    }

    @Override
    public boolean isEnabled(final int position) {
        return getAdapter() == null ? false : adapterRef.get().isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        // Observers are registered on the wrapped adapter itself, so its notifyDataSetChanged
        // calls reach the list view directly.
        if (getAdapter() == null) return;
        adapterRef.get().registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver obs) {
        if (getAdapter() == null) return;
        adapterRef.get().unregisterDataSetObserver(obs);
    }
}
