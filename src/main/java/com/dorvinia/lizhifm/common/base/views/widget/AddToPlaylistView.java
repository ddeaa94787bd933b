/*
 * Slide-up panel that lists the current user's playlists in pages of ten and lets the user pick
 * one, by default to add a program to it. show resets paging, animates the panel in, hides the
 * activity's bottom player and requests the first page. Scrolling to the end, or tapping the error
 * view, requests the next page. Network replies arrive through end, which tells a list reply from
 * an add reply by comparing the finished scene with the pending ones. The constructor registers
 * for two scene codes, and only unregisterListeners removes those registrations.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.R2;
import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.AddToPlaylistAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.LinkedList;
import java.util.List;

@Deprecated
public class AddToPlaylistView extends RelativeLayout implements AddToPlaylistAdapter.OnAdapterListener, ITNetSceneEnd {

    @BindView(R2.id.view_add_to_playlist_bg_card)
    RelativeLayout viewAddToPlaylistBgCard;
    @BindView(R2.id.recyclerview)
    SwipeRecyclerView recyclerView;
    @BindView(R2.id.network_error_view)
    LzEmptyViewLayout netErrorView;
    @BindView(R2.id.loading_view)
    FrameLayout loadingView;
    @BindView(R2.id.view_add_to_playlist_bg)
    RelativeLayout viewAddToPlaylistBg;
    @BindView(R2.id.btn_create_playlist)
    CreateNewPlaylistItemView btnCreatePlaylist;

    private AddToPlaylistAdapter adapter;
    /**
     * Taken from the server's last-page flag; once it is true, loadPlaylists sends nothing until
     * show resets it.
     */
    private boolean lastPage;
    /**
     * True while a list request is in flight; it keeps scrolling from sending duplicate page
     * requests.
     */
    private boolean loading;
    /**
     * Receives row and create clicks: either internalDelegate or a delegate passed to show.
     */
    private Delegate callback;
    /**
     * Set only through show(Delegate, long, String); internalDelegate forwards to it after doing
     * its own work.
     */
    private Delegate externalDelegate;
    private long programId;
    /**
     * Sent back to the server with each page request, updated from every reply that carries it,
     * and reset to 0 by show.
     */
    private int timeStamp;
    /**
     * Start index of the next page; it grows by 10 only when a page returns at least one playlist.
     */
    private int offset;
    private String sourceTag;
    /**
     * Latest list request; end compares scenes to it by identity.
     */
    private NetScene userPlaylistsScene;
    /**
     * Records whether the bottom player was visible before show hid it, so hide brings it back
     * only in that case.
     */
    private boolean wasPlayerViewShown;

    /**
     * The playlist chosen for the add request, read again when its reply arrives.
     */
    private PlayList targetPlaylist;
    private NetScene managePlaylistScene;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Skips the check while a page is loading or after the last page has arrived.
            if (!loading && !lastPage) {
                // The cast depends on the LinearLayoutManager set in initViews. The dy > 0 test
                // below limits loading to downward scrolls; for example, with 10 items a last
                // visible index of 9 triggers a load.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                //滑到最后一个item时加载下一页
                if (lastVisibleItemPosition >= recyclerView.getLayoutManager().getItemCount() - 1 && dy > 0) {
                    loadPlaylists();
                }
            }
        }
    };

    // 默认回调：上报创建事件，或把节目加入所选播单
    Delegate internalDelegate = new Delegate() {
        @Override
        public void onCreateClick() {
            // Reports the create event with the current source tag and program id before
            // forwarding the click.
            AnalyticsReporter.reportSourceEvent(getContext(), "EVENT_PLAYLIST_CREATE", sourceTag, programId);
            if (externalDelegate != null) {
                externalDelegate.onCreateClick();
            }
        }

        @Override
        public void onListClick(PlayList playlist) {
            // Saved so that end can name this playlist in the toast and pass its id to the
            // listener.
            targetPlaylist = playlist;
            List<Long> programIds = new LinkedList<>();
            programIds.add(programId);
            // Builds an add request for the chosen playlist that carries a one-element list
            // holding the current program id.
            managePlaylistScene = ServiceLocator.VoiceServices.voiceModule.getITManagePlaylistDataScene(playlist.id, programIds, 1);
            NetworkState.getNetCore().send(managePlaylistScene);
            // The external delegate hears about the pick at once, before the add request has any
            // result.
            if (externalDelegate != null) {
                externalDelegate.onListClick(playlist);
            }
        }
    };

    public AddToPlaylistView(Context context) {
        this(context, null);
    }

    public AddToPlaylistView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddToPlaylistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers this view for both scene codes before inflating; the registrations stay until
        // unregisterListeners runs.
        NetworkState.getNetCore().addNetSceneEndListener(5635, this);
        NetworkState.getNetCore().addNetSceneEndListener(5637, this);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_add_to_playlist, this);
        ButterKnife.bind(this);

        // Starts with no items; rows arrive later through addUniqueItems in end.
        adapter = new AddToPlaylistAdapter(getContext(), null, this);


        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);

        // Sets the error view's network-error content here; its visibility is handled separately
        // by updateErrorView.
        netErrorView.showNetError();
        netErrorView.setOnErrorBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPlaylists();
            }
        });
    }

    public void unregisterListeners() {
        NetworkState.getNetCore().removeNetSceneEndListener(5635, this);
        NetworkState.getNetCore().removeNetSceneEndListener(5637, this);
    }

    public void show(Delegate callback, String sourceTag) {
        // The caller's delegate gets the clicks directly with program id 0, so no add request is
        // sent unless that delegate does it.
        showInternal(callback, null, 0, sourceTag);
    }

    public void show(long programId, String sourceTag) {
        // internalDelegate handles a pick by adding this program to the chosen playlist.
        showInternal(internalDelegate, null, programId, sourceTag);
    }

    public void show(Delegate externalDelegate, long programId, String sourceTag) {
        // Like the variant above, but the caller's delegate is also told of each create click or
        // pick.
        showInternal(internalDelegate, externalDelegate, programId, sourceTag);
    }

    private void showInternal(Delegate callback, Delegate externalDelegate, long programId, String sourceTag) {
        this.programId = programId;
        this.sourceTag = sourceTag;
        this.callback = callback;
        this.externalDelegate = externalDelegate;

        // Resets paging so the list restarts from its first page for the new program.
        lastPage = false;
        timeStamp = 0;
        offset = 0;
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        updateLoadingView();

        setVisibility(VISIBLE);
        {
            AnimationSet animationSet = new AnimationSet(true);
            // Fades the whole panel in over 380 ms.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(380);
            startAnimation(animationSet);
        }
        {
            AnimationSet animationSetCard = new AnimationSet(true);
            // Slides the card up from one card height below its place to its final position.
            TranslateAnimation translateAnimationCard = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            animationSetCard.addAnimation(translateAnimationCard);
            animationSetCard.setDuration(380);
            viewAddToPlaylistBgCard.startAnimation(animationSetCard);
        }

        // The cast requires the context to be a BaseActivity. The player's visibility is saved
        // before it is hidden so that hide can restore it.
        wasPlayerViewShown = ((BaseActivity) getContext()).isShowPlayerView;
        ((BaseActivity) getContext()).hideBottomPlayerView();
        loadPlaylists();


    }

    public void hide() {
        setVisibility(GONE);
        {
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(380);
            startAnimation(animationSet);
        }
        {
            AnimationSet animationSetCard = new AnimationSet(true);
            // Slides the card down by its own height while the panel fades out.
            TranslateAnimation translateAnimationCard = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            animationSetCard.addAnimation(translateAnimationCard);
            animationSetCard.setDuration(380);
            viewAddToPlaylistBgCard.startAnimation(animationSetCard);
        }
        if (wasPlayerViewShown) {
            ((BaseActivity) getContext()).showBottomPlayerView();
        }
    }

    private void loadPlaylists() {
        // Shared guard for every caller: at most one list request at a time, and none after the
        // last page.
        if (!loading && !lastPage) {
            loading = true;
            updateLoadingView();
            updateErrorView(false);
            // Asks for 10 playlists from offset for the session user; for example, the third page
            // uses offset 20 after two non-empty pages.
            userPlaylistsScene = ServiceLocator.VoiceServices.voiceModule.getITUserPlaylistsScene(
                    sessionDBHelper.getUid(), 0, offset, 10, timeStamp);
            NetworkState.getNetCore().send(userPlaylistsScene);
        }
    }

    private void updateLoadingView() {
        // The spinner shows only while loading with an empty list; once rows exist, later pages
        // load without hiding them.
        if ((adapter != null && !adapter.isDataEmpty()) || !loading) {
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    void updateErrorView(boolean error) {
        // The error view shows only when error is true, no request is pending and the list is
        // empty.
        if ((adapter != null && !adapter.isDataEmpty()) || loading) {
            netErrorView.setVisibility(View.GONE);
        } else {
            netErrorView.setVisibility(error ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene == userPlaylistsScene) {
            // Clears the loading flag before any branch, so a failed reply also allows a retry.
            loading = false;
            boolean error = true;
            // A reply is usable when errType is 0 or 4 and errCode is below 246, the same test the
            // add reply uses. error ends up false on an unusable reply and true otherwise, and
            // updateErrorView receives its negation, so a failed first load shows the error view.
            if (!((errType == 0 || errType == 4) && errCode < 246)) {
                error = false;
            } else {
                LZPodcastBusinessPtlbuf.ResponseUserPlaylists response = (LZPodcastBusinessPtlbuf.ResponseUserPlaylists) scene.reqResp.buildResponse().response;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0: {
                            // lastPage and timeStamp change only when the reply carries them.
                            if (response.hasIsLastPage()) {
                                lastPage = response.getIsLastPage() == 1;
                            }
                            if (response.hasTimeStamp()) {
                                timeStamp = response.getTimeStamp();
                            }
                            // An empty page leaves offset unchanged, and lastPage alone then
                            // decides whether another request goes out.
                            if (response.getPlaylistsCount() > 0) {
                                List<PlayList> playLists = new LinkedList<>();
                                for (final LZModelsPtlbuf.playlist item : response.getPlaylistsList()) {
                                    playLists.add(new PlayList(item));
                                }
                                adapter.addUniqueItems(playLists);
                                // The adapter's loading flag stays on while more pages remain.
                                adapter.setLoading(!lastPage);
                                // Offset moves by the requested page size, not by the number
                                // returned; for example, 7 playlists still move it from 0 to 10.
                                offset += 10;
                            }
                            break;
                        }
                        case 32:
                            // Code 32 shows the server's message when one is present; other codes
                            // are ignored.
                            if (response.hasMsg()) {
                                ToastUtils.showLongToast(getContext(), response.getMsg());
                            }
                            break;
                    }
                }
            }
            // Refreshes both views for every outcome, after loading has been cleared.
            updateLoadingView();
            updateErrorView(!error);
        } else if (scene == managePlaylistScene) {
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZPodcastBusinessPtlbuf.ResponseManagePlaylistData response = (LZPodcastBusinessPtlbuf.ResponseManagePlaylistData) scene.reqResp.buildResponse().response;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:
                            // Names targetPlaylist, which onListClick set before sending the
                            // request.
                            ToastUtils.showLongToast(getContext(), String.format(getContext().getString(R.string.added_to_playlist), targetPlaylist.name));
                            if (listener != null) {
                                listener.onAddToListview(targetPlaylist.id);
                            }
                            break;
                        case 32:
                            if (response.hasMsg()) {
                                ToastUtils.showLongToast(getContext(), response.getMsg());
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onPlayListClick(PlayList playlist) {
        if (callback != null) {
            callback.onListClick(playlist);
        }
        hide();
    }

    @OnClick({R2.id.view_add_to_playlist_bg_card, R2.id.view_add_to_playlist_bg, R2.id.btn_create_playlist})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.view_add_to_playlist_bg_card) {
            hide();
        } else if (view.getId() == R.id.view_add_to_playlist_bg) {
            hide();
        } else if (view.getId() == R.id.btn_create_playlist) {
            openCreatePlaylist();
        } else if (view.getId() == R.id.layout_list_empty) {
            loadPlaylists();
        }
        if (view.getId() == R.id.view_add_to_playlist_bg_card) {
            hide();
        } else if (view.getId() == R.id.view_add_to_playlist_bg) {
            hide();
        } else if (view.getId() == R.id.layout_list_empty) {
            loadPlaylists();
        }
    }

    public void openCreatePlaylist() {
        // Notifies the delegate, then opens the playlist page with no playlist and request code
        // 800; its result comes back through onActivityResult.
        if (callback != null) {
            callback.onCreateClick();
        }
        RouteLauncher.openPlaylistPageByInt(getContext(), (PlayList) null, 800);
    }

    public interface Delegate {

        void onCreateClick();

        void onListClick(PlayList playlist);
    }

    public void setOnAddPlaylistViewListener(OnAddPlaylistViewListener listener) {
        // The listener receives the playlist id after an add succeeds.
        this.listener = listener;
    }

    private OnAddPlaylistViewListener listener;

    public interface OnAddPlaylistViewListener {
        void onAddToListview(long playlistId);
    }

    /**
     * Set in the instance initializer below, which runs before the constructor body, so it is
     * ready whenever loadPlaylists reads the uid.
     */
    private SessionDBHelper sessionDBHelper;

    {
        sessionDBHelper = SessionDbHolder.getSessionDb();
    }

    /**
     * Nothing in this view calls this method; results reach it only when a caller passes them in.
     * For request 800 with RESULT_OK, the returned playlist JSON is parsed with Gson and treated
     * as a row click, so the delegate handles it and the panel hides.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 800:
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("ACTIVITY_RESULT_KEY_PLAYLIST")) {
                    Gson gson = new Gson();

                    PlayList playlist = gson.fromJson(data.getStringExtra("ACTIVITY_RESULT_KEY_PLAYLIST"), PlayList.class);
                    onPlayListClick(playlist);
                }
                break;
            default:
        }
    }
}
