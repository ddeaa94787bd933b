/*
 * Shows a bottom-anchored, full-screen dialog that lists the current user's playlists, so one
 * track can be added to a playlist or a new playlist can be created. showDialog stores the track
 * id and source, resets paging and shows the fragment. onCreateView then binds the views,
 * registers this object for two net scene ids and requests the first page. Pages arrive in end(),
 * which appends rows and advances loadOffset and timeStamp; scrolling to the last row asks for the
 * next page. A tap on a playlist goes through internalDelegate, which sends the add request and
 * closes the dialog, and that reply also lands in end(); the create button opens a playlist page
 * whose result is handled like a tap.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class AddToPlaylistViewDialogFragment extends DialogFragment implements AddToPlaylistAdapter.OnAdapterListener, ITNetSceneEnd {

    private OnAddPlaylistViewListener addPlaylistViewListener;

    @BindView(R2.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R2.id.list_footer_layout)
    FrameLayout loadingView;
    @BindView(R2.id.view_add_to_playlist_bg_card)
    RelativeLayout viewAddToPlaylistBgCard;
    @BindView(R2.id.btn_create_playlist)
    CreateNewPlaylistItemView btnCreatePlaylist;
    @BindView(R2.id.net_error)
    LzEmptyViewLayout netErrorView;

    private AddToPlaylistAdapter adapter;
    /**
     * Adapter taps and the create button call this; setupAndShow always sets it to
     * internalDelegate, which then forwards to outerDelegate, the delegate the caller passed to
     * showDialog.
     */
    private Delegate delegate;
    private Delegate outerDelegate;
    /**
     * Whether the host's bottom player view was visible on attach, so dismissDialog and onCancel
     * bring it back only when it was shown before.
     */
    private boolean wasPlayerViewShown;
    private long trackId;
    private String fromSource;

    /**
     * Playlist from the last tap, read in end() to name it in the success toast and to report its
     * id.
     */
    private PlayList selectedPlaylist;
    // ========== Pagination ==========
    private static final int PAGE_SIZE = 10;
    /**
     * Paging state: isLastPage stops further requests, loadOffset is the start index of the next
     * page, timeStamp echoes the last value the server sent, and isLoading keeps only one page
     * request in flight.
     */
    private boolean isLastPage;
    private int loadOffset;
    private int timeStamp;
    private boolean isLoading;
    private SessionDBHelper sessionDBHelper;
    /**
     * Kept so end() can match a callback to its request by reference; a newer send replaces the
     * field, so a late reply to an older scene is ignored.
     */
    private NetScene userPlaylistsScene;
    private NetScene managePlaylistScene;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!isLoading && !isLastPage) {
                LinearLayoutManager layoutManager =(LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Loads the next page when the last row is visible while scrolling down; with 10
                // rows, position 9 >= 10 - 1 and dy > 0 triggers it, while an upward scroll (dy <
                // 0) does not.
                if (lastVisibleItemPosition >= recyclerView.getLayoutManager().getItemCount() - 1 && dy > 0) {
                    loadMorePlaylists();
                }
            }
        }
    };

    Delegate internalDelegate = new Delegate() {
        @Override
        public void onListClick(PlayList playlist) {
            selectedPlaylist = playlist;
            List<Long> trackIds = new LinkedList<>();
            trackIds.add(trackId);
            managePlaylistScene = ServiceLocator.VoiceServices.voiceModule.getITManagePlaylistDataScene(playlist.id, trackIds, 1);
            NetworkState.getNetCore().send(managePlaylistScene);
            if (outerDelegate != null) {
                outerDelegate.onListClick(playlist);
            }
        }

        @Override
        public void onCreateClick() {
            AnalyticsReporter.reportSourceEvent(AppContext.getContext(), "EVENT_PLAYLIST_CREATE", fromSource, trackId);
            if (outerDelegate != null) {
                outerDelegate.onCreateClick();
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initViews and initData touch them, and initData's first load
        // needs the adapter from initViews for its loading-view checks.
        View view = inflater.inflate(R.layout.dialog_add_to_playlist, container);
        ButterKnife.bind(this, view);
        initViews();
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before super.onActivityCreated, which gives the dialog its
        // content view, because window features cannot be requested after content is set; the rest
        // makes the window transparent, full size and anchored to the bottom.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.dialog_theme_intro_style);
        super.onActivityCreated(savedInstanceState);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAttributes(layoutParams);
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initData() {
        // Supplies the uid used by every page request.
        sessionDBHelper = SessionDbHolder.getSessionDb();
        // Registers for both scene ids used here, and end() then filters by scene instance; the
        // registrations stay in place until removeNetListeners runs.
        NetworkState.getNetCore().addNetSceneEndListener(5635, this);
        NetworkState.getNetCore().addNetSceneEndListener(5637, this);
        loadMorePlaylists();
    }

    private void initViews() {
        adapter = new AddToPlaylistAdapter(getActivity(), null, this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // Puts the empty view in its network-error state up front, so updateNetErrorView later
        // only toggles its visibility; retry reuses loadMorePlaylists and is ignored while a
        // request runs or after the last page.
        netErrorView.showNetError();
        netErrorView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadMorePlaylists();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Undoes the two registrations made in initData.
     */
    public void removeNetListeners() {
        NetworkState.getNetCore().removeNetSceneEndListener(5635, this);
        NetworkState.getNetCore().removeNetSceneEndListener(5637, this);
    }

    public void showDialog(Delegate delegate, long audioId, String source, FragmentManager fragmentManager) {
        setupAndShow(internalDelegate, delegate, audioId, source, fragmentManager);
    }

    /**
     * Resets paging so that a reused instance starts again from the first page with a zero
     * timestamp.
     */
    private void setupAndShow(Delegate internalDelegate, Delegate outerDelegate, long audioId, String source, FragmentManager fragmentManager) {
        this.trackId = audioId;
        this.fromSource = source;
        delegate = internalDelegate;
        this.outerDelegate = outerDelegate;
        isLastPage = false;
        timeStamp = 0;
        loadOffset = 0;
        show(fragmentManager, "playlist");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity or the cast throws; the player view's visibility is
        // saved before the view is hidden.
        wasPlayerViewShown = ((BaseActivity)getActivity()).isShowPlayerView;
        ((BaseActivity)getActivity()).hideBottomPlayerView();
    }

    public void dismissDialog() {
        // dismiss() does not trigger onCancel, so the bottom player is restored here as well.
        dismiss();
        if (wasPlayerViewShown) {
            ((BaseActivity)getActivity()).showBottomPlayerView();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached by a back press or an outside touch; restores the player view only if it was
        // visible before.
        super.onCancel(dialog);
        if (wasPlayerViewShown) {
            ((BaseActivity)getActivity()).showBottomPlayerView();
        }
    }

    private void loadMorePlaylists() {
        // Blocks overlapping requests and requests past the last page; isLoading is set before the
        // views update so the loader shows and the error view hides while the request runs.
        if (!isLoading && !isLastPage) {
            isLoading = true;
            updateLoadingView();
            updateNetErrorView(false);
            // Requests PAGE_SIZE playlists of the current uid starting at loadOffset, passing the
            // last server timeStamp (0 for the first page).
            userPlaylistsScene = ServiceLocator.VoiceServices.voiceModule.getITUserPlaylistsScene(sessionDBHelper.getUid(), 0, loadOffset, PAGE_SIZE, timeStamp);
            NetworkState.getNetCore().send(userPlaylistsScene);
        }
    }

    private void updateLoadingView() {
        // The full loading view appears only while the list is empty, so later page loads with
        // rows already shown display no full-screen loader.
        if ((adapter == null || adapter.isDataEmpty()) && isLoading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    void updateNetErrorView(boolean hasError) {
        // The error view appears only when the list is empty, nothing is loading and the last
        // request failed; with rows present, a failed page leaves the list as it is.
        if ((adapter == null || adapter.isDataEmpty()) && !isLoading) {
            netErrorView.setVisibility(hasError ? View.VISIBLE : View.GONE);
        } else {
            netErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void end(int errType, int errCode, String message , NetScene scene) {
        // Reply to the current page request; isLoading is cleared first so the view updates at the
        // end reflect the finished state.
        if (scene == userPlaylistsScene) {
            isLoading = false;
            boolean responseFail = false;
            // errType 0 or 4 with errCode below 246 is read as carrying a response; anything else
            // marks the request failed for the error view.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZPodcastBusinessPtlbuf.ResponseUserPlaylists response = (LZPodcastBusinessPtlbuf.ResponseUserPlaylists) scene.reqResp
                        .buildResponse().response;
                // A reply with no rcode, or with an rcode not handled below, changes nothing
                // beyond clearing isLoading.
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:
                            if (response.hasIsLastPage()) {
                                // isLastPage is set when the server's flag equals 1.
                                isLastPage = response.getIsLastPage() == 1;
                            }
                            if (response.hasTimeStamp()) {
                                timeStamp = response.getTimeStamp();
                            }
                            // Offset grows by PAGE_SIZE only when rows came back: after a first
                            // page of 10, the next request starts at 10; an empty page leaves the
                            // offset unchanged, so the next scroll asks for the same offset again.
                            if (response.getPlaylistsCount() > 0) {
                                List<PlayList> playlists = new LinkedList<>();
                                for (LZModelsPtlbuf.playlist playlist : response.getPlaylistsList()) {
                                    playlists.add(new PlayList(playlist));
                                }
                                adapter.addUniqueItems(playlists);
                                adapter.setLoading(!isLastPage);
                                loadOffset += PAGE_SIZE;
                            } else {
                                adapter.setLoading(!isLastPage);
                            }
                            break;
                        // rcode 32 shows the server's message, if one is present, as a long toast.
                        case 32:
                            if (response.hasMsg()) {
                                ToastUtils.showLongToast(AppContext.getContext(), response.getMsg());
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                responseFail = true;
            }
            // Runs after success and after failure alike.
            updateLoadingView();
            updateNetErrorView(responseFail);
            return;
        }

        // Reply to the add request sent from internalDelegate; a failed request here shows
        // nothing.
        if (scene == managePlaylistScene) {
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZPodcastBusinessPtlbuf.ResponseManagePlaylistData managePlaylistDataResponse = (LZPodcastBusinessPtlbuf.ResponseManagePlaylistData) scene.reqResp
                        .buildResponse().response;
                if (managePlaylistDataResponse.hasRcode()) {
                    switch (managePlaylistDataResponse.getRcode()) {
                        case 0:
                            // selectedPlaylist was set before the request was sent, so its name
                            // fills the added_to_playlist string, and its id is then reported to
                            // the listener if one is set.
                            ToastUtils.showLongToast(AppContext.getContext(),String.format(AppContext.getContext().getString(R.string.added_to_playlist),selectedPlaylist.name));
                            if (addPlaylistViewListener != null) {
                                addPlaylistViewListener.onAddToListview(selectedPlaylist.id);
                            }
                            break;
                        case 32:
                            if (managePlaylistDataResponse.hasMsg()) {
                                ToastUtils.showLongToast(AppContext.getContext(), managePlaylistDataResponse.getMsg());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Runs the create hook first, then opens the playlist page with request code 800; its result
     * returns to onActivityResult under that code.
     */
    public void startCreatePlaylist() {
        if (delegate != null) {
            delegate.onCreateClick();
        }
        RouteLauncher.openPlaylistPageByInt(getActivity(), null, 800);
    }

    @Override
    public void onPlayListClick(PlayList playlist) {
        if (delegate != null) {
            delegate.onListClick(playlist);
        }
        dismissDialog();
    }

    @OnClick({R2.id.view_add_to_playlist_bg_card, R2.id.btn_create_playlist})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.view_add_to_playlist_bg_card) {
            dismissDialog();
        } else if (id == R.id.btn_create_playlist) {
            startCreatePlaylist();
        } else if (id == R.id.layout_list_empty) {
            loadMorePlaylists();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 800:
                // Only an OK result that carries the playlist as JSON counts; the parsed playlist
                // is handled as a tap, so the track is added to the new playlist and the dialog
                // closes.
                if (resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra("ACTIVITY_RESULT_KEY_PLAYLIST")) {
                    Gson gson = new Gson();
                    String playlistJson = intent.getStringExtra("ACTIVITY_RESULT_KEY_PLAYLIST");
                    // gson is a non-null Gson, so the instrumented fromJson branch is the one
                    // taken.
                    PlayList playlist = (!(gson instanceof Gson) ? gson.fromJson(playlistJson, PlayList.class)
                            : NBSGsonInstrumentation.fromJson(gson, playlistJson, PlayList.class));
                    onPlayListClick(playlist);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hooks for a playlist tap and for the create button; internalDelegate implements it and wraps
     * the caller's instance.
     */
    public interface Delegate {
        void onListClick(PlayList playlist);

        void onCreateClick();
    }

    public interface OnAddPlaylistViewListener{
        void onAddToListview(long playlistId);

    }

}
