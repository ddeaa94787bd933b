/*
 * Shows a titled card with a horizontally scrolling list of playlists fed by a
 * CardSectionSetAdapter, and hands exposure reporting to a listener supplied by the host.
 * Construction finds the list and title views and sets up a horizontal layout manager, an 8dp
 * right gap per item and, when one is given, a shared recycled-view pool. setData stores the
 * model, fills the title and binds the adapter. The registered listener's report runs both when
 * this list's own scrolling settles and when the host calls the scroll-idle hook; without a
 * listener, both paths do nothing.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.CardSectionSetAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;

public class CardSection18Item extends LinearLayout implements IMainTagFragmentScrollIdleObserver {

    private RecyclerView recyclerView;
    private NavigableCardModel cardData;
    private CardSectionSetAdapter adapter;
    private OnExposureReportListener exposureListener;
    private CardTitleView titleView;
    private LinearLayoutManager layoutManager;

    public CardSection18Item(Context context) {
        this(context, null);
    }

    public CardSection18Item(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, null);
    }

    /**
     * The pool argument is optional; passing one lets several cards recycle item views from the
     * same pool.
     */
    public CardSection18Item(Context context, @Nullable AttributeSet attrs, RecyclerView.RecycledViewPool recycledViewPool) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.voice_main_horizontal_playlist_card_item, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        initRecyclerView(recycledViewPool);
    }

    private void initRecyclerView(RecyclerView.RecycledViewPool recycledViewPool) {
        recyclerView = findViewById(R.id.grv_playlists);
        titleView = findViewById(R.id.ctv_title);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                                                                      false);
        // Asks the layout manager to prefetch 4 items when this horizontal list is nested inside
        // another scrolling list.
        layoutManager.setInitialPrefetchItemCount(4);
        recyclerView.setLayoutManager(layoutManager);
        // The check keeps the list to a single spacing decoration. Every item, including the last,
        // gets an 8dp right offset.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                           RecyclerView.State state) {
                    outRect.right = DensityUtils2.dpToPx(8.0F);
                }
            });
        }
        if (recycledViewPool != null) {
            recyclerView.setRecycledViewPool(recycledViewPool);
            // Sets the pool's limit for view type 102 to 10 recycled views. Because the pool is
            // shared, the limit applies to every list that uses it.
            recycledViewPool.setMaxRecycledViews(102, 10);
        }
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * A null listener is ignored and any earlier listener is kept. Each non-null call adds another
     * scroll listener, so after repeated calls the latest listener's report runs once per added
     * scroll listener when scrolling stops.
     */
    public void setOnExposureReportListener(OnExposureReportListener listener) {
        if (listener != null) {
            exposureListener = listener;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        reportExposure();
                    }
                }
            });
        }
    }


    public void setData(NavigableCardModel data) {
        if (data == null || data.dataBean == null) {
            return;
        }
        cardData = data;
        titleView.setData(data.dataBean.getSectionId(), data.dataBean.getHeader(), data.row);
        bindAdapter(data);
    }

    private void bindAdapter(NavigableCardModel data) {
        // The adapter is created and attached on the first bind only; later binds reuse it and
        // refresh all items.
        if (adapter == null) {
            adapter = new CardSectionSetAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    private void reportExposure() {
        if (exposureListener != null) {
            exposureListener.report();
        }
    }

    public interface OnExposureReportListener {

        void report();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void reportCobubWhenScrollIdle() {
        reportExposure();
    }
}
