/*
 * Shows home card sets one at a time in a vertical slider inside a pull-to-refresh layout, with a
 * presenter that loads pages: loadCardList(true) for a fresh list and loadCardList(false) for the
 * next page. Results come back through setCards, addCards, setIsLastPage and stopRefresh. The
 * flags refreshing and lastPage are shared between the refresh listener, swipe handling and these
 * callbacks. A drag checks which card is active, which reports the swipe direction, preloads near
 * the end and freezes the list on the final card until addCards unfreezes it.
 */
package com.dorvinia.lizhifm.voicebusiness.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.VoiceMainCardAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.base.listeners.OnRetryClickListener;
import com.dorvinia.lizhifm.voicebusiness.main.component.IVoiceMainCardComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeCardDataList;
import com.dorvinia.lizhifm.voicebusiness.main.presenter.VoiceMainCardPresenter;
import com.dorvinia.lizhifm.voicebusiness.main.view.VoiceMainCardTitleView;
import com.dorvinia.lizhifm.voicebusiness.main.view.cardslider.CardSliderLayoutManager;
import com.dorvinia.lizhifm.voicebusiness.main.view.cardslider.CardSnapHelper;

import java.util.List;

public class VoiceMainCardFragment extends BaseFragment implements IVoiceMainCardComponent.View {

    /**
     * Bound by ButterKnife in onViewCreated and released in onDestroyView.
     */
    @BindView(R2.id.title_view)
    VoiceMainCardTitleView mTitleView;
    @BindView(R2.id.refresh_layout)
    RefreshLoadRecyclerLayout mRefreshLoadRecyclerLayout;

    private SwipeRecyclerView recyclerView;
    private CardSliderLayoutManager layoutManager;
    private VoiceMainCardAdapter adapter;
    private IVoiceMainCardComponent.Presenter presenter;
    private boolean loading;
    private boolean lastPage;
    /**
     * Set before each loadCardList call and cleared by stopRefresh or showResult; onRefresh
     * ignores pulls while it is true.
     */
    private boolean refreshing;
    Unbinder unbinder;
    /**
     * Index of the last active card seen, starting at 0; compared with the new index to tell swipe
     * direction.
     */
    private int currentCardPosition;


    public static VoiceMainCardFragment newInstance() {
        VoiceMainCardFragment fragment = new VoiceMainCardFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.voice_main_card_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because the setup steps use the bound views, and the adapter
        // must exist before the recycler view is given it.
        unbinder = ButterKnife.bind(this, view);
        initPresenterAndAdapter();
        setupRecyclerView();
        setupListeners();
        loadInitialCards();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initPresenterAndAdapter() {
        presenter = new VoiceMainCardPresenter(this);
        adapter = new VoiceMainCardAdapter(new OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry requests the next page rather than a fresh list.
                refreshing = true;
                presenter.loadCardList(false);
            }
        });
    }

    private void setupRecyclerView() {
        mTitleView.setFragmentManager(getFragmentManager());

        mRefreshLoadRecyclerLayout.setCanLoadMore(false);
        mRefreshLoadRecyclerLayout.setCanRefresh(true);

        recyclerView = mRefreshLoadRecyclerLayout.getSwipeRecyclerView();
        // 关闭列表item的change动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // The layout manager is expected to be set by the layout file; any other type fails this
        // cast.
        layoutManager = (CardSliderLayoutManager) recyclerView.getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        // Snaps a fling to a single card.
        new CardSnapHelper().attachToRecyclerView(recyclerView);
    }

    private void setupListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The active card is checked only when a drag begins, not when scrolling settles.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 用户手滑切换
                    onActiveCardChanged();
                }
            }
        });

        mRefreshLoadRecyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public void onRefresh(boolean autoRefresh) {
                LogUtils.debug("onRefresh auto=%s", autoRefresh);
                // A pull is dropped while a load is already in flight.
                if (refreshing || loading) return;

                refreshing = true;
                if (presenter != null) {
                    presenter.loadCardList(true);
                }
            }

            @Override
            public void showResult() {
                LzLogger.log("showResult");
                refreshing = false;
            }

            @Override
            public void onLoadMore() {
                // Load-more is disabled above, so paging is driven by onActiveCardChanged instead.
                LzLogger.log("onLoadMore");
            }
        });
    }

    private void loadInitialCards() {
        // The first load is a full refresh, with refreshing set so stopRefresh will finish it.
        refreshing = true;
        presenter.loadCardList(true);
    }

    private void onActiveCardChanged() {
        int position = layoutManager.getActiveCardPosition();

        if (position != currentCardPosition) {
            // A higher index counts as an upward slide and a lower one as downward.
            if (position > currentCardPosition) {
                VoiceCobubUtils.postEvent("EVENT_VOICE_CARDSET_UPSLIDE_CLICK");
            } else {
                VoiceCobubUtils.postEvent("EVENT_VOICE_CARDSET_DOWNSLIDE_CLICK");
            }
            LzLogger.log("onActiveCardChange  position=%s itemCount=%s ", position, adapter.getItemCount());
            currentCardPosition = position;

            // Preloads from the second-to-last card, e.g. with 10 items positions 8 and 9 request
            // the next page, unless the last page is known.
            if (position >= adapter.getItemCount() - 2 && !lastPage) {
                refreshing = true;
                presenter.loadCardList(false);
            }

            // On position 9 of 10, the list is frozen until addCards appends more cards.
            if (position == adapter.getItemCount() - 1 && !lastPage) {
                // 加载中最后一张卡片，禁止滑动
                recyclerView.setLayoutFrozen(true);
            }

            // Pull-to-refresh is allowed only on the first card, so a pull on any other card does
            // not reload the list.
            if (position == 0) {
                mRefreshLoadRecyclerLayout.setCanRefresh(true);
            } else {
                mRefreshLoadRecyclerLayout.setCanRefresh(false);
            }
        }
    }

    @Override
    public void setCards(List<HomeCardDataList> cards) {
        LzLogger.log("setCards item size=%s", cards == null ? 0 : cards.size());
        // Replaces all items, used for refresh results.
        adapter.setItems(cards);
    }

    @Override
    public void addCards(List<HomeCardDataList> cards) {
        LzLogger.log("addCards item size=%s", cards == null ? 0 : cards.size());
        adapter.appendItems(cards);
        // 取消滑动限制
        recyclerView.setLayoutFrozen(false);
        // A null or one-card page triggers an immediate request for the next page, so a single new
        // card is not the only one ahead.
        boolean needPreload = (cards == null || cards.size() == 1);
        if (needPreload) {
            refreshing = true;
            presenter.loadCardList(false);
        }
    }

    @Override
    public void setIsLastPage(boolean lastPage) {
        LzLogger.log("setIsLastPage isLastPage=%s", lastPage);
        this.lastPage = lastPage;
    }

    @Override
    public void showToast(String message) {
        // Uses the application context, so the toast is not tied to this fragment's context.
        ToastUtil.showShortToast(getContext().getApplicationContext(), message);
    }

    @Override
    public Context getContent() {
        return getContext();
    }

    @Override
    public void stopRefresh() {
        // finishRefresh runs only when a refresh was marked in progress; the flag is cleared
        // either way.
        if (mRefreshLoadRecyclerLayout != null && refreshing) {
            mRefreshLoadRecyclerLayout.finishRefresh();
        }
        refreshing = false;
    }
}
