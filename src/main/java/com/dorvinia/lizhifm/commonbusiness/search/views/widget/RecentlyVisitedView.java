/*
 * A horizontal list of recently visited users, with click routing and exposure reporting.
 * setRecentlyVisitedList wraps each record in a RecentlyVisitedItem that carries the shared click
 * listener, refreshes the adapter, and reports exposure for the visible items 500 ms later. After
 * that, exposure is reported again whenever scrolling settles. exposedUserIds holds the user ids
 * already reported since the last list was set, so each user is reported at most once per list. A
 * click opens either the user's page or the live studio, and both paths report a click event.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.MediumTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.R2;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.event.CobubEventSearchRecentClick;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.event.CobubEventSearchRecentExposure;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.RecentlyVisited;
import com.dorvinia.lizhifm.commonbusiness.search.models.provider.RecentlyVisitedItemViewProvider;
import com.dorvinia.lizhifm.commonbusiness.search.models.scene.RecentlyVisitedItem;

import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

public class RecentlyVisitedView extends RelativeLayout {

  @BindView(R2.id.recyclerLayout)
  SwipeRecyclerView recyclerLayout;
  @BindView(R2.id.tv_title)
  MediumTextView tvTitle;

  private RecentlyVisitedItemViewProvider itemProvider;
  private ProviderAdapter adapter;
  private LinearLayoutManager layoutManager;
  /**
   * Backing list shared with the adapter by reference. It is changed in place and then announced
   * with notifyDataSetChanged.
   */
  private List<Item> items = new LinkedList<>();

  /**
   * User ids already reported for the current list. It is cleared whenever a new list is set.
   */
  private List<Long> exposedUserIds = new LinkedList<>();

  /**
   * One listener instance shared by every item wrapper. It routes a user click to the user page
   * and a live click to the live studio.
   */
  private RecentlyVisitedItemViewProvider.OnAdapterListener adapterListener =
      new RecentlyVisitedItemViewProvider.OnAdapterListener() {
        @Override
        public void onRecentlyUserClick(RecentlyVisited visited, SimpleUser user) {
          RouteLauncher.openPageByLong(getContext(), user.userId);
          CobubEventSearchRecentClick.searchRecentClickCobub(visited);
        }

        @Override
        public void onRecentlyLiveClick(RecentlyVisited visited, long liveId) {
          ServiceLocator.LiveServices.liveModule
              .startLivestudioActivity(getContext(), liveId);
          CobubEventSearchRecentClick.searchRecentClickCobub(visited);
        }
      };

  /**
   * Reports only when scrolling becomes idle, not during drags or flings, so only items where the
   * list comes to rest are counted.
   */
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        reportExposure();
      }
    }
  };

  public RecentlyVisitedView(Context context) {
    this(context, null);
  }

  public RecentlyVisitedView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecentlyVisitedView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    inflate(getContext(), R.layout.view_recently_visited, this);
    ButterKnife.bind(this);
    adapter = new ProviderAdapter(items);
    itemProvider = new RecentlyVisitedItemViewProvider();
    // Items must be RecentlyVisitedItem wrappers, because reportExposure casts each item to that
    // type.
    adapter.register(RecentlyVisitedItem.class, itemProvider);
    layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    recyclerLayout.setHasFixedSize(true);
    recyclerLayout.setLayoutManager(layoutManager);
    recyclerLayout.setItemAnimator(new DefaultItemAnimator());
    recyclerLayout.addItemDecoration(new SpacingDecoration());
    recyclerLayout.setAdapter(adapter);
    recyclerLayout.setOnScrollListener(scrollListener);
  }

  /**
   * Each record needs a non-null user, because reportExposure reads user.userId from every visible
   * item.
   */
  public void setRecentlyVisitedList(@NonNull List<RecentlyVisited> users) {
    exposedUserIds.clear();
    items.clear();
    for (RecentlyVisited user : users) {
      RecentlyVisitedItem user2 = new RecentlyVisitedItem();
      user2.recentlyVisited = user;
      user2.adapterListener = adapterListener;
      items.add(user2);
    }
    adapter.notifyDataSetChanged();
    // When the list is empty the title becomes INVISIBLE rather than GONE, so the header keeps its
    // height.
    tvTitle.setVisibility(items.isEmpty() ? INVISIBLE : VISIBLE);
    // The delay gives the list time to lay out its new children before the visible positions are
    // read.
    postDelayed(new Runnable() {
      @Override
      public void run() {
        reportExposure();
      }
    }, 500);
  }

  private void reportExposure() {
    int firstPosition = layoutManager.findFirstVisibleItemPosition();
    int lastPosition = layoutManager.findLastVisibleItemPosition();
    // The layout manager returns -1 when no child is laid out; in that case nothing is reported.
    if (firstPosition < 0 || lastPosition < 0) {
      return;
    }
    // Stops at whichever comes first, the list end or the last visible position. For example, with
    // first 2, last 5 and four items, only positions 2 and 3 are checked.
    for (int position = firstPosition; position < items.size() && position <= lastPosition;
        position++) {
      RecentlyVisitedItem visited = (RecentlyVisitedItem) items.get(position);
      // Deduplicates by user id, so two records for the same user produce one exposure.
      if (exposedUserIds.contains(visited.recentlyVisited.user.userId)) {
        continue;
      }
      exposedUserIds.add(visited.recentlyVisited.user.userId);
      //上报曝光
      CobubEventSearchRecentExposure.searchRecentExposureCobub(visited.recentlyVisited);
    }
  }

  /**
   * Adds 16 dp before the first item, 16 dp after the last item, and 26 dp after every other item.
   * For example, with three items the right offsets are 26, 26 and 16 dp.
   */
  private class SpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
        RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      if (position == 0) {
        outRect.left = ScreenUtils.dpToPx(16);
      }
      if (items != null && position == items.size() - 1) {
        outRect.right = ScreenUtils.dpToPx(16);
      } else {
        outRect.right = ScreenUtils.dpToPx(26);
      }
    }
  }
}
