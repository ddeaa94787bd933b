/*
 * Shows a titled card with a horizontal list of items from a CardSection12Adapter and requests
 * exposure reports through a listener. setData fills the title with the "more" text hidden, loads
 * the adapter, scrolls to the start and asks for an exposure report one second later. Reports are
 * also asked for whenever the list stops scrolling, once a listener is set, and when the host
 * fragment's scroll goes idle.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.CardSection12Adapter;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistHeaderCard;

public class CardSection12Item extends LinearLayout implements IMainTagFragmentScrollIdleObserver {
    private RecyclerView recyclerView;

    private CardTitleView titleView;
    private LinearLayoutManager layoutManager;
    private CardSection12Adapter adapter;
    private OnExposureReportListener exposureListener;

    public CardSection12Item(Context context) {
        this(context, null);
    }

    public CardSection12Item(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, null);
    }

    public CardSection12Item(Context context, @Nullable AttributeSet attrs, RecyclerView.RecycledViewPool recycledViewPool) {
        super(context, attrs, 0);
        inflate(context, R.layout.voice_main_horizontal_voices_card_item, this);
        setOrientation(VERTICAL);

        initViews(recycledViewPool);
    }

    private void initViews(RecyclerView.RecycledViewPool pool) {
        recyclerView = (RecyclerView) findViewById(R.id.rv_voices);
        titleView = (CardTitleView) findViewById(R.id.ctv_title);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        // Prefetches 4 items. A shared pool, when given, keeps up to 30 recycled views of view
        // type 104.
        layoutManager.setInitialPrefetchItemCount(4);
        recyclerView.setLayoutManager(layoutManager);
        if (pool != null) {
            recyclerView.setRecycledViewPool(pool);
            pool.setMaxRecycledViews(104, 30);
        }
        // The check prevents stacking decorations; each item gets a 16dp gap on its right.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.right = DensityUtils2.dpToPx(16.0f);
                }
            });
        }

        adapter = new CardSection12Adapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null listener is ignored and the previous one is kept. Each non-null call adds one more
     * scroll listener, and every one of them calls whichever listener is current.
     */
    public void setOnExposureReportListener(OnExposureReportListener listener) {
        if (listener != null) {
            this.exposureListener = listener;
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


    public void setData(final PlaylistHeaderCard data) {
        if (data != null) {
            titleView.setData(data.dataBean.getSectionId(), data.dataBean.getHeader(), data.row);
            titleView.hideMoreText();
            updateData(data);
        }
    }

    /**
     * Nothing is updated when the header is null. The delayed report is posted to the main looper
     * and is not cancelled, so it runs one second later even if new data arrives.
     */
    private void updateData(PlaylistHeaderCard data) {
        if (data.dataBean.getHeader() != null) {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportExposure();
                }
            }, 1000);
            recyclerView.scrollToPosition(0);
        }
    }


    private void reportExposure() {
        if (null != exposureListener) {
            exposureListener.report();
        }
    }


    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Called by the host fragment when its own scroll goes idle. It does nothing until a listener
     * is set.
     */
    @Override
    public void reportCobubWhenScrollIdle() {
        reportExposure();
    }

    public interface OnExposureReportListener {
        void report();
    }
}
