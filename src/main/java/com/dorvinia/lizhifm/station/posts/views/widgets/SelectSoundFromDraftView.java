/*
 * An overlay for picking one VoiceUpload from a list of local drafts. show stores the Delegate,
 * fades the overlay in, slides the card up and always reveals the empty view. setVoiceUploads
 * fills the adapter and hides the empty view when the list has items. hide runs the reverse
 * animations and sets the overlay GONE when the fade ends. A tapped draft hides the overlay and is
 * passed to the Delegate.
 */
package com.dorvinia.lizhifm.station.posts.views.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.posts.views.adapters.SelectSoundFromDraftListAdapter;

import java.util.List;

/**
 * 选择本地草稿列表
 */
public class SelectSoundFromDraftView extends RelativeLayout implements SelectSoundFromDraftListAdapter.OnAdapterListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.view_add_to_playlist_bg_card)
    RelativeLayout viewAddToPlaylistBgCard;
    @BindView(R.id.draft_is_empty)
    View mEmptyView;

    private SelectSoundFromDraftListAdapter draftAdapter;
    /**
     * Given to show and kept afterwards. It is null before the first show, and a tap then only
     * hides the overlay.
     */
    private Delegate delegate;

    public SelectSoundFromDraftView(Context context) {
        this(context, null);
    }

    public SelectSoundFromDraftView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectSoundFromDraftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_post_select_sound_from_draft, this);
        ButterKnife.bind(this);
        // Created with null as its item list and this view as its listener, so taps return through
        // onPlayListClick.
        draftAdapter = new SelectSoundFromDraftListAdapter(getContext(), null, this);
        // There is no paging here; the whole list comes from a single setVoiceUploads call.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(draftAdapter);
    }

    public void show(Delegate delegate) {
        this.delegate = delegate;
        setVisibility(View.VISIBLE);
        // The empty view is shown unconditionally. A non-empty setVoiceUploads call made after
        // show hides it again, while one made before show is overridden here.
        mEmptyView.setVisibility(View.VISIBLE);

        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(380);
        this.startAnimation(animationSet);

        AnimationSet cardSet = new AnimationSet(true);
        // Slides the card from one card height below into place over 380 ms while the overlay
        // fades in; for example, a 500-pixel card starts 500 pixels lower.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        cardSet.addAnimation(animation);
        cardSet.setDuration(380);
        viewAddToPlaylistBgCard.startAnimation(cardSet);
    }

    public void hide() {
        mEmptyView.setVisibility(View.GONE);
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(380);
        // GONE is set only when the fade ends, so the fade stays visible. The card slides down by
        // its own height in parallel.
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
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
        cardSet.addAnimation(animation);
        cardSet.setDuration(380);
        viewAddToPlaylistBgCard.startAnimation(cardSet);
    }

    @Override
    public void onPlayListClick(VoiceUpload upload) {
        // A null upload is ignored. Otherwise hide starts before the delegate is told of the
        // choice.
        if (upload != null) {
            hide();
            if (delegate != null) {
                delegate.onListClick(upload);
            }
        }
    }

    @OnClick(R.id.view_add_to_playlist_bg)
    public void onBackgroundClick() {
        hide();
    }

    /**
     * A tap on the card view itself also hides the overlay, the same as the background.
     */
    @OnClick(R.id.view_add_to_playlist_bg_card)
    public void onCardBackgroundClick() {
        hide();
    }

    /**
     * A null or empty list leaves the items and the empty view as they were. A non-empty list
     * replaces all items.
     */
    public void setVoiceUploads(List<VoiceUpload> voiceList) {
        if (!ListUtils.isEmpty(voiceList)) {
            draftAdapter.setItems(voiceList);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the draft tapped in the list, after the overlay has started hiding.
     */
    public interface Delegate {
        void onListClick(VoiceUpload upload);
    }
}
