/*
 * Shows a three-column grid of console actions for a fun-mode live room and routes each tap either
 * to a listener callback or to a clear-charm event. newInstance stores the live id and host flag
 * as arguments. initView captures the context that dpToPx needs, then initData reads the arguments
 * and calls setupRecycler, which builds the items, the adapter and the spacing decoration. Each
 * view holder sizes itself from the RecyclerView width and itemSpacing, so itemSpacing must be set
 * before the adapter creates holders. The click handler finds its item through the view tag that
 * bind sets.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.base.events.LiveFunClearCharmEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyLiveFunConsoleFragment extends BaseWrapperFragment {

    /**
     * Read from the arguments in initData; when true, buildConsoleItems leaves out the host-list
     * entry.
     */
    private boolean isHost;
    /**
     * Optional, set through setEventListener; a HOST_LIST tap does nothing while this is null.
     */
    private ConsoleFragmentEventListener listener;
    /**
     * Captured in initView and used by dpToPx, so dpToPx depends on initView having run first.
     */
    private Context context;


    @BindView(R.id.console_recycle_view)
    RecyclerView mConsoleRecycleView;
    private long liveId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_fun_console;
    }

    /**
     * The keys "live_id" and "is_host" must match the ones initData reads back.
     */
    public static MyLiveFunConsoleFragment newInstance(long liveId, boolean isHost) {
        MyLiveFunConsoleFragment fragment = new MyLiveFunConsoleFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putBoolean("is_host", isHost);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Defaults to a non-host, so the grid includes the host-list entry.
     */
    public static MyLiveFunConsoleFragment newInstance(long liveId) {
        return newInstance(liveId, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        context = view.getContext();
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to 0 when the argument is absent.
        liveId = getArguments().getLong("live_id", 0);
        isHost = getArguments().getBoolean("is_host", false);
        setupRecycler();
    }


    /**
     * itemSpacing is assigned before setAdapter, because ConsoleItemViewHolder reads it to size
     * each tile.
     */
    private void setupRecycler() {
        ConsoleAdapter adapter = new ConsoleAdapter(mConsoleRecycleView);
        adapter.setItems(buildConsoleItems());
        mConsoleRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // For example, at a density of 2.0, dpToPx(14) gives (int)(28 + 0.5) = 28 px.
        itemSpacing = dpToPx(14);
        // includeEdge is false, so spacing goes only between columns and rows, not around the
        // grid's outer edge.
        mConsoleRecycleView.addItemDecoration(new GridSpacingItemDecoration(3, itemSpacing, false));
        mConsoleRecycleView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Pixel gap shared by the decoration and the tile-width calculation in the view holder.
     */
    private int itemSpacing;

    public MyLiveFunConsoleFragment setEventListener(ConsoleFragmentEventListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * A non-host gets two items, HOST_LIST then CLEAR_CHARM. A host gets only CLEAR_CHARM.
     */
    private List<ConsoleModelBean> buildConsoleItems() {
        List<ConsoleModelBean> items = new ArrayList<>();
        ConsoleModelBean item;
        if (!isHost) { // 主持人没有主持人列表
            item = new ConsoleModelBean();
            item.iconRes = R.string.live_console_item_host_list_icon;
            item.title = getContext().getResources().getString(R.string.live_fun_host_list_title);
            item.type = ConsoleModelBean.Type.HOST_LIST;
            items.add(item);
        }

        item = new ConsoleModelBean();
        item.iconRes = R.string.live_console_item_clear_charm_icon;
        item.title = getContext().getResources().getString(R.string.live_fun_clear_charm);
        item.type = ConsoleModelBean.Type.CLEAR_CHARM;
        items.add(item);
        return items;
    }

    /**
     * iconRes holds a string resource id whose text is drawn as an icon-font glyph, not a drawable
     * id; bind resolves it to text.
     */
    static class ConsoleModelBean {
        enum Type {
            HOST_LIST, CLEAR_CHARM
        }

        int iconRes;
        String title;
        Type type;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; for example, 14 dp at a density
     * of 2.75 gives 38.5 + 0.5 = 39.
     */
    private int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    class ConsoleAdapter extends RecyclerView.Adapter<ConsoleAdapter.ConsoleItemViewHolder> {

        private RecyclerView recyclerView;
        List<ConsoleModelBean> items = new ArrayList<>();

        public ConsoleAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public ConsoleAdapter setItems(List<ConsoleModelBean> items) {
            this.items = items;
            return this;
        }

        public ConsoleItemViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.my_live_console_item_view, null);
            return new ConsoleItemViewHolder(recyclerView, view);
        }

        public void bindItemViewHolder(ConsoleItemViewHolder viewHolder, int position) {
            ConsoleModelBean item = items.get(position);
            viewHolder.bind(item);
        }

        class ConsoleItemViewHolder extends RecyclerView.ViewHolder {
            private RecyclerView recyclerView;
            View rootView;
            private final IconFontTextView iconView;
            private final TextView nameView;

            public ConsoleItemViewHolder(RecyclerView recyclerView, View itemView) {
                super(itemView);
                rootView = itemView;
                this.recyclerView = recyclerView;
                // Three columns have two gaps, so two spacings are subtracted before dividing; for
                // example, a width of 1080, no padding and a spacing of 28 give (1080 - 56) / 3 =
                // 341 px.
                int width = (this.recyclerView.getWidth() - this.recyclerView.getPaddingRight() - this.recyclerView.getPaddingLeft() - itemSpacing * 2) / 3;

                // Width is used for both dimensions, which makes every tile square.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
                iconView = rootView.findViewById(R.id.console_item_icon);
                nameView = rootView.findViewById(R.id.console_item_name);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The tag is the item stored by bind; if it is null, the tap is ignored.
                        ConsoleModelBean item = (ConsoleModelBean) v.getTag();
                        if (item == null) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        switch (item.type) {
                            case HOST_LIST:
                                if (listener != null) {
                                    listener.onHostListEvent();
                                }
                                break;

                            case CLEAR_CHARM:
                                // Clearing only goes ahead when FunModeManager reports no event
                                // tracking; otherwise a toast explains why nothing happened.
                                if (!FunModeManager.getInstance().isEventTracking()) {
                                    EventBus.getDefault().post(new LiveFunClearCharmEvent());
                                    // The event is posted first, then the hosting activity is
                                    // closed.
                                    getActivity().finish();
                                } else {
                                    ToastUtils.showShortToast(getContext(), R.string.team_war_charm);
                                }
                                break;
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }


            public void bind(ConsoleModelBean item) {
                rootView.setTag(item);
                iconView.setText(rootView.getContext().getResources().getString(item.iconRes));
                nameView.setText(item.title);
            }
        }

        @Override
        public ConsoleItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(ConsoleItemViewHolder viewHolder, int position) {
            bindItemViewHolder(viewHolder, position);
        }

        @Override
        public int getItemCount() {
            // Checks for null because setItems can store a null list.
            return items == null ? 0 : items.size();
        }
    }


    public interface ConsoleFragmentEventListener {
        void onHostListEvent();
    }

    /**
     * Splits spacing so that every column loses almost the same width while the gap between
     * neighbours stays equal to spacing.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With the edge included, column 0 of 3 at a spacing of 28 gets left 28 and right
                // 9, and column 1 gets left 19 and right 18.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // For a span of 3 and a spacing of 28, the columns get (left, right) of (0, 19),
                // (9, 10) and (18, 0). Each gap sums to 28, and the integer division shifts at
                // most a pixel between columns.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Only rows after the first get a top gap, so the first row sits flush with the
                // top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
