/*
 * Shows one card row: a title plus a horizontal list of voice items backed by
 * HorizontalVoiceRecycleViewAdapter. setData passes the card's section id, header and row to the
 * title and hands the whole card to the adapter. Exposure is reported through a single
 * OnExposureReportListener at three points: one second after each bind, whenever the list comes to
 * rest after a scroll, and when reportCobubWhenScrollIdle is called.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.HorizontalVoiceRecycleViewAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlainCardItem;

public class HorizontalVoicesCardItem extends LinearLayout implements IMainTagFragmentScrollIdleObserver {

  private HorizontalVoiceRecycleViewAdapter voiceAdapter;
  private RecyclerView voicesRecyclerView;
  private CardTitleView titleView;
  private LinearLayoutManager layoutManager;
  private OnExposureReportListener exposureListener;

  public HorizontalVoicesCardItem(Context context) {
    this(context, null);
  }

  public HorizontalVoicesCardItem(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, null);
  }

  /**
   * When pool is given, several rows can share recycled item views.
   */
  public HorizontalVoicesCardItem(Context context, @Nullable AttributeSet attrs,
      RecyclerView.RecycledViewPool pool) {
    super(context, attrs, 0);
    LayoutInflater.from(context).inflate(R.layout.voice_main_horizontal_voices_card_item, this);
    setOrientation(LinearLayout.VERTICAL);
    initRecyclerView(pool);
  }

  private void initRecyclerView(RecyclerView.RecycledViewPool pool) {
    voicesRecyclerView = findViewById(R.id.rv_voices);
    titleView = findViewById(R.id.ctv_title);
    layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    // Four items are prefetched when this nested list is about to scroll into view.
    layoutManager.setInitialPrefetchItemCount(4);
    voicesRecyclerView.setLayoutManager(layoutManager);
    if (pool != null) {
      voicesRecyclerView.setRecycledViewPool(pool);
      // On the shared pool, up to 30 views of view type 104 are kept; this limit is set again each
      // time a row is built with that pool.
      pool.setMaxRecycledViews(104, 30);
    }
    // 设置 ItemDecoration
    if (voicesRecyclerView.getItemDecorationCount() == 0) {
      // The count check keeps the list at no more than one decoration, so the 16 dp right gap is
      // never doubled.
      voicesRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
          // 设置右侧间距
          outRect.right = DensityUtils2.dpToPx(16);
        }
      });
    }
    voiceAdapter = new HorizontalVoiceRecycleViewAdapter();
    voicesRecyclerView.setAdapter(voiceAdapter);
  }

  /**
   * A null listener is ignored and the previous one is kept. Each non-null call registers one more
   * scroll listener, and each of them triggers a report when scrolling goes idle.
   */
  public void setOnExposureReportListener(OnExposureReportListener exposureListener) {
    if (exposureListener != null) {
      this.exposureListener = exposureListener;
      voicesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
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

  /**
   * 绑定一行卡片信息
   */
  public void setData(PlainCardItem cardItem) {
    // A null card or a null dataBean returns early and leaves the row showing its previous
    // content.
    if (null == cardItem || cardItem.dataBean == null) {
      return;
    }
    titleView.setData(cardItem.dataBean.getSectionId(),
        cardItem.dataBean.getHeader(), cardItem.row);
    // 绑定数据
    bindCard(cardItem);
  }

  /**
   * Rebinds the adapter, queues a report and resets the scroll position to the start. The delayed
   * report is never cancelled, so binding twice within a second queues two reports; each one reads
   * exposureListener when it runs.
   */
  private void bindCard(PlainCardItem cardItem) {
    voiceAdapter.setData(cardItem);
    voiceAdapter.notifyDataSetChanged();
    // 延迟 1 秒上报曝光
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        reportExposure();
      }
    }, 1000);
    // RecyclerView 滚动到起始位置
    voicesRecyclerView.scrollToPosition(0);
  }

  private void reportExposure() {
    if (exposureListener != null) {
      exposureListener.report();
    }
  }

  public LinearLayoutManager getLayoutManager() {
    return layoutManager;
  }

  /**
   * Reports through the same listener when the enclosing fragment's scroll goes idle; without a
   * listener nothing happens.
   */
  @Override
  public void reportCobubWhenScrollIdle() {
    reportExposure();
  }

  /**
   * Takes no arguments, so the implementer must work out itself which items are on screen.
   */
  public interface OnExposureReportListener {

    void report();
  }
}
