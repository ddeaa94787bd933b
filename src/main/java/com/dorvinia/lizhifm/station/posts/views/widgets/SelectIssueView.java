/*
 * An overlay for picking one Voice from a list that can page in more items. show fades the overlay
 * in, slides the card up and picks the empty view from the adapter size. hide reverses the
 * animations, sets the overlay GONE when the fade ends and drops the paging listener. Callers
 * supply items through setVoice or updateVoices, and must set the paging listener through
 * setOnRefreshLoad before each show, because hide clears it. Tapping an item hides the overlay and
 * reports the Voice to the Delegate given to show.
 */
package com.dorvinia.lizhifm.station.posts.views.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.posts.views.adapters.SelectIssueListAdapter;

import java.util.List;

/**
 * 选择该电台下的某期Issue的界面控件
 */
public class SelectIssueView extends RelativeLayout implements SelectIssueListAdapter.OnAdapterListener {
    @BindView(R.id.rrl_issue_list)
    RefreshLoadRecyclerLayout rrlIssueListView;
    @BindView(R.id.view_add_to_playlist_bg_card)
    RelativeLayout viewAddToPlaylistBgCard;
    @BindView(R.id.draft_is_empty)
    View mEmptyView;

    /**
     * The inner list of rrlIssueListView, which receives the adapter and layout manager.
     */
    private SwipeRecyclerView swipeRecyclerView;
    private SelectIssueListAdapter issueAdapter;
    /**
     * Set by show and kept after hide. It is null before the first show, and an item tap then only
     * hides the overlay.
     */
    private Delegate delegate;

    public SelectIssueView(Context context) {
        this(context, null);
    }

    public SelectIssueView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectIssueView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_post_select_issue, this);
        ButterKnife.bind(this);
        swipeRecyclerView = rrlIssueListView.getSwipeRecyclerView();
        // Created with null as its item list and this view as its listener, so item taps come back
        // through onPlayListClick.
        issueAdapter = new SelectIssueListAdapter(getContext(), null, this);
        swipeRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        swipeRecyclerView.setLayoutManager(llm);
        swipeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRecyclerView.setAdapter(issueAdapter);
        // Pull-to-refresh is off, so only load-more, switched by setCanLoadingMore, can trigger
        // the paging listener.
        rrlIssueListView.setCanRefresh(false);
    }

    public void setOnRefreshLoad(RefreshLoadRecyclerLayout.OnRefreshLoadListener listener) {
        rrlIssueListView.setOnRefreshLoadListener(listener);
    }

    public void show(Delegate delegate) {
        this.delegate = delegate;
        setVisibility(View.VISIBLE);
        // The empty view reflects the adapter at show time. A list filled later hides it through
        // setVoice or updateVoices.
        if (issueAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(380);
        this.startAnimation(animationSet);

        AnimationSet cardSet = new AnimationSet(true);
        // Moves the card from one card height below into place over 380 ms; for example, a
        // 400-pixel card starts 400 pixels lower.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        cardSet.addAnimation(animation);
        cardSet.setDuration(380);
        viewAddToPlaylistBgCard.startAnimation(cardSet);
    }

    public void setCanLoadingMore(boolean canLoadingMore) {
        rrlIssueListView.setCanLoadMore(canLoadingMore);
    }

    public void hide() {
        mEmptyView.setVisibility(View.GONE);
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(380);
        // The overlay is set GONE only when the fade ends, so it stays on screen while fading out.
        // The card slides down by its own height alongside.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.startAnimation(animationSet);

        AnimationSet cardSet = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        cardSet.addAnimation(animation);
        cardSet.setDuration(380);
        viewAddToPlaylistBgCard.startAnimation(cardSet);

        // Clears the paging listener, so setOnRefreshLoad must be called again before the next
        // show to receive load-more events.
        rrlIssueListView.setOnRefreshLoadListener(null);
    }

    @Override
    public void onPlayListClick(Voice voice) {
        // A null Voice is ignored entirely. Otherwise the overlay starts hiding before the
        // delegate hears of the choice.
        if (voice != null) {
            hide();
            if (delegate != null) {
                delegate.onListClick(voice);
            }
        }
    }

    @OnClick(R.id.view_add_to_playlist_bg)
    public void onBackgroundClick() {
        hide();
    }

    /**
     * A tap on the card view itself also closes the overlay, just as the dimmed background does.
     */
    @OnClick(R.id.view_add_to_playlist_bg_card)
    public void onCardBackgroundClick() {
        hide();
    }

    /**
     * A null or empty list changes nothing, leaving both the items and the empty view as they
     * were. A non-empty list replaces all items.
     */
    public void setVoice(List<Voice> voiceList) {
        if (!ListUtils.isEmpty(voiceList)) {
            issueAdapter.setItems(voiceList);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * isRefresh true replaces the items and false appends a page; for example, 20 items plus a
     * page of 20 gives 40. An empty page is ignored and never reveals the empty view.
     */
    public void updateVoices(boolean isRefresh, List<Voice> voiceList) {
        if (!ListUtils.isEmpty(voiceList)) {
            if (isRefresh) {
                issueAdapter.setItems(voiceList);
            } else {
                issueAdapter.appendItems(voiceList);
            }

            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the Voice tapped in the list, after the overlay has started hiding.
     */
    public interface Delegate {
        void onListClick(Voice voice);
    }
}
