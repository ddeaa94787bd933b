/*
 * Shows one post on a screen that lists, top to bottom, optional tip and station rows, the post
 * itself, a placeholder row, an optional bar of users who liked it, and then the comment sections.
 * All of these rows live in one item list behind a multi-type adapter. The activity is the view of
 * a presenter: it passes refresh, load-more, like, join, comment and reply actions to it. The
 * presenter calls back the show, append and remove methods, which edit the list in place and
 * notify the adapter by position. Row positions are found by scanning for marker items rather than
 * stored, so every edit relies on that order being kept. A shared helper singleton holds the reply
 * target that the comment editor reads when sending.
 */
package com.dorvinia.lizhifm.station.postinfo.views.activities;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleItem;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.common.holder.ValueHolder;
import com.dorvinia.lizhifm.station.common.utils.ShareUtils;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextImagePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextImageVoicePostItem;
import com.dorvinia.lizhifm.station.detail.data.TextPostItem;
import com.dorvinia.lizhifm.station.detail.data.TextVoicePostItem;
import com.dorvinia.lizhifm.station.detail.provider.PostFrameProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostTextImageViewProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostTextImageVoiceViewProvider;
import com.dorvinia.lizhifm.station.detail.provider.PostTextVoiceProvider;
import com.dorvinia.lizhifm.station.detail.provider.TextPostProvider;
import com.dorvinia.lizhifm.station.postinfo.presenter.PostInfoPresenter;
import com.dorvinia.lizhifm.station.postinfo.component.IPostInfoComponent;
import com.dorvinia.lizhifm.station.postinfo.listeners.OnCommentMoreDialogClickListener;
import com.dorvinia.lizhifm.station.postinfo.utils.CommentMoreDialogHelper;
import com.dorvinia.lizhifm.station.postinfo.models.bean.CheckingTip;
import com.dorvinia.lizhifm.station.postinfo.models.bean.DeletedOrBannedItem;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PlaceholderItem;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostComment;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostLikeUsers;
import com.dorvinia.lizhifm.station.postinfo.providers.CheckingTipProvider;
import com.dorvinia.lizhifm.station.postinfo.providers.CommentEmptyProvider;
import com.dorvinia.lizhifm.station.postinfo.providers.DeletedOrBannedProvider;
import com.dorvinia.lizhifm.station.postinfo.providers.LikeUserProvider;
import com.dorvinia.lizhifm.station.postinfo.providers.PlaceHolderProvider;
import com.dorvinia.lizhifm.station.postinfo.providers.PostCommentProvider;
import com.dorvinia.lizhifm.station.postinfo.providers.PostInfoCommentHeaderProvider;
import com.dorvinia.lizhifm.station.postinfo.providers.StationBriefInfoProvider;
import com.dorvinia.lizhifm.station.postinfo.views.adapter.PostInfoLikeUserBarAdapter;
import com.dorvinia.lizhifm.station.postinfo.views.widgets.PostInfoCommentView;
import com.dorvinia.lizhifm.station.postinfo.views.widgets.StationEmojiMsgEditor;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.StationItemWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under a route path so other modules can open it by path; the caller passes the post
 * id and whether to load station info as intent extras.
 */
@NBSInstrumented
@RouteNode(path = "/PostInfoActivity")
public class PostInfoActivity extends BaseActivity implements NotificationObserver, IThirdPlatformManager
        .OnShareCallback, PostFrameProvider.StationDetailItemListener, IPostInfoComponent.IView, PostInfoCommentView
        .OnCommentItemListener {
    public static final String TAG = "PostInfoActivity";
    private static final String EVENT_NOTIFY_LOGIN_SUCCESS = "notifiLoginOk";
    /**
     * Request code for the only login launch whose result this activity handles; see
     * onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN = 0x1002;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.header)
    Header mHeader;
    /**
     * Not bound by the view binder; initViews takes it from the swipe layout, so it is null until
     * then.
     */
    SwipeRecyclerView commentRecyclerView;
    @BindView(R.id.rlrl_swipe_layout_post_info)
    RefreshLoadRecyclerLayout mSwipeRefreshLoadRecyclerLayout;
    @BindView(R.id.emb_msg_editor_post_info)
    StationEmojiMsgEditor mPostEmojiMsgEditor;
    @BindView(R.id.vs_net_error_layout)
    ViewStub vsNetError;
    /**
     * Set in onRefresh and cleared by showResult or stopRefresh; together with isLoadingMore it
     * keeps a detail reload and a comment page load from running at the same time.
     */
    private boolean isRefreshing = false;
    /**
     * Backing list shared with the adapter: every edit below changes it first and then notifies
     * the adapter of the exact positions, so the two must stay in step.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * Mirrored into the layout by setIsLastPage and reported back to the layout through the
     * refresh listener.
     */
    private boolean isLastPage = false;
    private boolean isLoadingMore = false;
    private PostCommentProvider commentProvider;
    private long postId;
    /**
     * Kept as a reference, like tipsItem, so getHeaderItemCount can tell how many rows sit above
     * the post; removeAllItems clears it.
     */
    private Station station;
    private CheckingTip tipsItem;
    /**
     * Null until the first showPostInfo; that null check decides between inserting and replacing
     * the post row, and the more button does nothing while it is null.
     */
    private BasePostItem postItem;
    private ProviderAdapter multiTypeAdapter;
    private View netErrorView;
    /**
     * Read from the intent and true when the extra is missing; each manual refresh passes it to
     * the presenter.
     */
    private boolean loadStationInfo;
    private IPostInfoComponent.IPresenter presenter;
    /**
     * Checked by onCommentItemClick; the presenter switches it through enableCommentClickListener,
     * and each manual refresh turns it back on.
     */
    private boolean commentClickEnabled = true;
    /**
     * Tracks whether the join dialog is up; the dialog's dismiss listener clears it.
     */
    private boolean joinDialogShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in this order because register, inside initViews, hands postId to a
        // provider, and the presenter is built with postId. initListeners also needs the recycler
        // view that initViews takes out, and the first refresh needs the presenter. The shared
        // simple player is released here on entry and again on destroy.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_info, false);
        ButterKnife.bind(this);
        loadIntentExtras();
        initViews(savedInstanceState);
        initListeners(savedInstanceState);
        initPresenter();
        refreshRecyclerLayout(true);
        ServiceLocator.VoiceServices.simpleMediaPlayer.release();
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod();
    }

    private void loadIntentExtras() {
        if (getIntent() != null) {
            // Missing extras fall back to post id 0 and to loading station info.
            postId = getIntent().getLongExtra("post_id", 0L);
            loadStationInfo = getIntent().getBooleanExtra("load_station_info", true);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        StationEvents.trackPostInfoExposure(postId);
    }

    private void initPresenter() {
        // CommentMoreDialogHelper is a shared singleton. Clearing the reply target here keeps a reply
        // left over from an earlier screen from being sent as a reply on this post.
        CommentMoreDialogHelper.getInstance().setReplyId(0);
        CommentMoreDialogHelper.getInstance().setCommentId(0);
        // The presenter receives this view and the post id read from the intent, so
        // loadIntentExtras must run before this.
        presenter = new PostInfoPresenter(this, postId);
    }


    @Override
    protected void onDestroy() {
        // The editor is reset and the presenter reference dropped here; onActivityResult checks
        // for that null before using it. Unregistering is guarded by isRegistered, so it runs only
        // for a registered subscriber.
        super.onDestroy();
        if (mPostEmojiMsgEditor != null) {
            mPostEmojiMsgEditor.reset();
        }
        this.presenter = null;
        ServiceLocator.VoiceServices.simpleMediaPlayer.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化view
     *
     */
    protected void initViews(Bundle savedInstanceState) {
        commentRecyclerView = mSwipeRefreshLoadRecyclerLayout.getSwipeRecyclerView();
        // Turning off change animations keeps notifyItemChanged, which this class uses for the
        // post row, the like bar and the station row, from cross-fading the row.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) commentRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // The adapter wraps this same list object, so later edits to items are what it shows.
        multiTypeAdapter = new ProviderAdapter(items);
        register();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        commentRecyclerView.setLayoutManager(layoutManager);
        commentRecyclerView.setHasFixedSize(true);
        mSwipeRefreshLoadRecyclerLayout.setAdapter(multiTypeAdapter);
        mSwipeRefreshLoadRecyclerLayout.setToggleLoadCount(2);
        // Swipe refresh is off; reloads come from the first refresh, the error view and the
        // refresh event. Paging stays on and reaches onLoadMore for more comments.
        mSwipeRefreshLoadRecyclerLayout.setCanRefresh(false);
        mSwipeRefreshLoadRecyclerLayout.setCanLoadMore(true);

        mPostEmojiMsgEditor.getEditText().setFocusable(false);
        mPostEmojiMsgEditor.getEditText().setFocusableInTouchMode(true);
        mPostEmojiMsgEditor.attachToRecyclerView(commentRecyclerView);
    }

    /**
     * Maps each item class to the provider that draws it. The adapter picks a provider by the
     * runtime class of each item, so the classes used as marker rows must not be reused for other
     * rows: SimpleItem for section headers and StationItemWrapper for the empty-comments row. The
     * four post providers share this activity as their listener and hide station info.
     */
    private void register() {
        TextPostProvider textViewProvider = new TextPostProvider(this, false, false);
        textViewProvider.setShowStationInfo(false);
        multiTypeAdapter.register(TextPostItem.class, textViewProvider);

        PostTextImageViewProvider textiamgeProvider = new PostTextImageViewProvider(this, false, false);
        textiamgeProvider.setShowStationInfo(false);
        multiTypeAdapter.register(TextImagePostItem.class, textiamgeProvider);

        PostTextImageVoiceViewProvider textImageProvider = new PostTextImageVoiceViewProvider(this, false, false);
        textImageProvider.setShowStationInfo(false);
        multiTypeAdapter.register(TextImageVoicePostItem.class, textImageProvider);

        PostTextVoiceProvider textVoiceProvider = new PostTextVoiceProvider(this, false, false);
        textVoiceProvider.setShowStationInfo(false);
        multiTypeAdapter.register(TextVoicePostItem.class, textVoiceProvider);


        commentProvider = new PostCommentProvider();
        commentProvider.setCommentItemListener(this);
        multiTypeAdapter.register(PostComment.class, commentProvider);
        multiTypeAdapter.register(PlaceholderItem.class, new PlaceHolderProvider());

        // The empty-comments view is built once here and handed to its provider.
        multiTypeAdapter.register(StationItemWrapper.class, new CommentEmptyProvider(createEmptyView()));
        multiTypeAdapter.register(SimpleItem.class, new PostInfoCommentHeaderProvider());
        multiTypeAdapter.register(CheckingTip.class, new CheckingTipProvider());
        multiTypeAdapter.register(Station.class, new StationBriefInfoProvider(postId));
        multiTypeAdapter.register(DeletedOrBannedItem.class, new DeletedOrBannedProvider());

        LikeUserProvider likeUserProvider = new LikeUserProvider();
        likeUserProvider.setLikeUserItemListener(new PostInfoLikeUserBarAdapter.LikeUserItemListener() {
            @Override
            public void onLikeUserBarClick(SimpleUser user) {
                // Opens the profile only for a positive user id. The click is tracked only when
                // the presenter already has the post, since the event needs its post and station
                // ids.
                if (user != null && user.userId > 0) {
                    RouteLauncher.openPageByLong(PostInfoActivity.this, user.userId);
                    if (presenter.getPost() != null)
                        StationEvents.trackPostInfoLikeAreaHeadImageClick(user.userId, presenter.getPost().postId, presenter.getPost().stationId);
                }
            }
        });
        multiTypeAdapter.register(PostLikeUsers.class, likeUserProvider);
    }


    @Override
    public void showJoinStationDialog() {
        // A call while the flag is set only clears it and shows nothing; otherwise the flag is set
        // and a new dialog is shown. The dismiss listener from createJoinStationDialog clears the
        // flag, so after a normal dismiss the next call shows the dialog again.
        if (joinDialogShowing) {
            joinDialogShowing = false;
        } else {
            joinDialogShowing = true;
            Dialog dialog = createJoinStationDialog();
            new CommonDialogBuilder(this, dialog).show();
        }
    }

    @Override
    public void showRequestJoinStationProgressDialog() {
        // Cancelling the progress dialog also cancels the pending join request in the presenter.
        this.showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                presenter.cancelJoinStationRequest();
            }
        });
    }

    @Override
    public void hideRequestJoinStationProgressDialog() {
        this.dismissProgressDialog();
    }

    @Override
    public void showCommentView() {
        // Only refreshes the send state; the editor itself becomes visible in showPostInfo.
        mPostEmojiMsgEditor.updateSendState();
    }

    @Override
    public void showLaudUserList(PostLikeUsers laudUsers) {
        // The like bar always sits in the slot just after the placeholder row. A non-null bar with
        // a non-zero count replaces the existing bar there or is inserted; a null or zero-count
        // bar removes the existing one. Example: with items [station, post, placeholder, header]
        // the slot is 3, so an inserted bar goes to 3 and the header moves to 4.
        int laudListPosition = getLaudUserListPosition();
        if (laudUsers != null && laudUsers.count != 0) {
            if (containsLaudList()) {//包含
                items.set(laudListPosition, laudUsers);
                multiTypeAdapter.notifyItemChanged(laudListPosition);
            } else {
                items.add(laudListPosition, laudUsers);
                multiTypeAdapter.notifyItemInserted(laudListPosition);
            }
        } else {//没有喜欢的用户
            if (containsLaudList()) {
                items.remove(laudListPosition);
                multiTypeAdapter.notifyItemRemoved(laudListPosition);
            }
        }
    }

    @Override
    public void refreshPostCommentCount(Post post) {
        // The post row sits right after the header rows, so its index equals getHeaderItemCount.
        // The bound check and the type check skip the update when the post row is not there yet.
        // The comment count goes into the item's exFlag field, and the row is redrawn.
        int headerCount = getHeaderItemCount();
        if (headerCount >= 0 && headerCount < items.size()) {
            Item headerItem = items.get(headerCount);
            if (headerItem instanceof BasePostItem) {
                ((BasePostItem) headerItem).exFlag = post.exProperty.commentCount;
                multiTypeAdapter.notifyItemChanged(headerCount);
            }
        }

    }

    /**
     * Linear scan that stops at the first like bar found.
     */
    public boolean containsLaudList() {
        boolean ret = false;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i) instanceof PostLikeUsers) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns the position right after the first placeholder: index starts at 1 and grows once for
     * each item before it. Example: [tip, post, placeholder] gives 1 + 2 = 3.
     */
    public int getLaudUserListPosition() {
        int size = items.size();
        int index = 1;
        for (int i = 0; i < size; i++) {
            if (items.get(i) instanceof PlaceholderItem) {
                break;
            }
            index++;
        }
        return index;
    }

    private Dialog createJoinStationDialog() {
        // The cancel button only closes the dialog. The confirm button sends a signed-out user
        // (uid 0 or below) to login without a request code, so that return never reaches
        // onActivityResult; a signed-in user gets the join request.
        Dialog dialog = CommonDialog.showTwoButtonDialogCancelable(this,
                "",
                getString(R.string.post_info_join_station_can_check_all_content),
                getString(R.string.post_info_cancel_to_join),
                new Runnable() {
                    @Override
                    public void run() {

                    }
                },
                getString(R.string.post_info_sure_to_join),
                new Runnable() {
                    @Override
                    public void run() {
                        if (SessionDbHolder.getSessionDb().getUid() <= 0) {
                            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(PostInfoActivity.this);
                        } else {
                            presenter.requestJoinStation();
                        }
                    }
                },
                true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                joinDialogShowing = false;
            }
        });
        return dialog;
    }

    /**
     * 初始化监听器
     *
     */
    protected void initListeners(Bundle savedInstanceState) {
        // The back button closes the screen; the enter and exit calls around each click are
        // tracing hooks.
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mHeader.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The more menu needs the loaded post, so it stays shut until showPostInfo has
                // run.
                if (postItem != null) {
                    showMoreMenu();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        commentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Starting a drag hides the keyboard and the emoji panel; errors from hiding are
                // logged, not thrown.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    try {
                        hideSoftKeyboard();
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            }
        });
        mSwipeRefreshLoadRecyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                // The layout reads this flag and isLastPage to decide whether to call onLoadMore.
                return isLoadingMore;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public void onRefresh(boolean onSwipe) {
                //手动刷新
                if (!isRefreshing && !isLoadingMore) {
                    // Each manual refresh turns the more button and comment clicks back on before
                    // the presenter reloads the post, with station info only when the intent asked
                    // for it.
                    isRefreshing = true;
                    setMoreButtonVisibility(true);
                    enableCommentClickListener(true);
                    presenter.loadPostDetail(loadStationInfo);

                }
            }

            @Override
            public void showResult() {
                // The layout calls this when it shows its result; it only clears the refresh flag.
                isRefreshing = false;
            }

            @Override
            public void onLoadMore() {
                // Loads the next comment page only when no refresh or other page load is running;
                // loadCommentList2 sets the flag again for any direction other than 1.
                if (!isLoadingMore && !isRefreshing) {
                    isLoadingMore = true;
                    loadCommentList2(2);
                }

            }
        });
        mPostEmojiMsgEditor.setEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //当获取焦点，时，注意用户状态的刷新
                    updateEditorState();
                }
            }
        });
        mPostEmojiMsgEditor.setOnEditTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the helper reports that the user edited into the reply prefix, the text
                // after it is kept, or the editor is reset if nothing is left. The reply target is
                // then cleared, so the next send becomes a plain comment on the post. The send
                // button is enabled only if text remains after the reply prefix is trimmed, so a
                // bare prefix cannot be sent.
                try {
                    String content = s.toString();
                    if (CommentMoreDialogHelper.getInstance().isEditedContent(content)) {
                        String merge = CommentMoreDialogHelper.getInstance().extractReplyContent(content);
                        if (StringUtils2.isBlankOrNull(merge)) {
                            resetEditor();
                        } else {
                            setEditorTextWithEmoji(merge);
                        }
                        CommentMoreDialogHelper.getInstance().setReplyId(0);
                        CommentMoreDialogHelper.getInstance().setCommentId(0);
                    }

                    String temp = CommentMoreDialogHelper.getInstance().trimReplyPrefix(content);
                    if (StringUtils2.isBlankOrNull(temp)) {
                        mPostEmojiMsgEditor.setSendEnabled(false);
                    } else {
                        mPostEmojiMsgEditor.setSendEnabled(true);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPostEmojiMsgEditor.setListeners(new View.OnClickListener() {
            private int threshold = 100;

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the editor rechecks login and station membership before any typing.
                updateEditorState();
                NBSActionInstrumentation.onClickEventExit();
            }
        }, new EmojiMsgEditor.OnSendListener() {
            @Override
            public void onSend(CharSequence text) {
                // Checks run in a fixed order. With no session user, login opens with a result
                // code; a negative words-left count shows the length toast; text that is blank
                // once the reply prefix is trimmed shows the empty toast. Only then is a progress
                // dialog shown, which showToast or hideProgressDialog dismiss when the presenter
                // answers.
                if (CommentMoreDialogHelper.getInstance().getSessionUserId() <= 0) {
                    hideSoftKeyboard();
                    startLoginActivity();
                } else if (mPostEmojiMsgEditor.getEditText().getLeftWordsCount() < 0) {
                    ToastUtils.showLongToast(PostInfoActivity.this, getString(R.string.trend_comment_max_length_toast));
                } else {
                    if (text != null) {
                        String content = CommentMoreDialogHelper.getInstance().trimReplyPrefix(text.toString());

                        if (StringUtils2.isBlankOrNull(content)) {
                            ToastUtils.showLongToast(PostInfoActivity.this, getString(R.string.input_content_empty));
                        } else {
                            showProgressDialog("", true, null);
                            // Both ids above 0 means handleReplyComment set a reply target;
                            // otherwise, including after the target was cleared, the text is
                            // posted as a new comment.
                            if (CommentMoreDialogHelper.getInstance().getReplyId() > 0
                                    && CommentMoreDialogHelper.getInstance().getCommentId() > 0) {
                                //回复别人的评论
                                presenter.replyOtherComment(CommentMoreDialogHelper.getInstance().getCommentId(),
                                        CommentMoreDialogHelper.getInstance().getReplyId(), content);
                            } else {
                                presenter.commentPost(content);//发表评论
                            }
                            mPostEmojiMsgEditor.hideEmojiOrKeyboard();//提交后关闭键盘
                        }
                    }
                }
            }
        });
        mPostEmojiMsgEditor.setOnEmojiButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The emoji button runs the same login and membership check as tapping the editor.
                updateEditorState();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    private void updateEditorState() {
        // There are three states. A signed-out user gets login and a visitor gets the join dialog,
        // and in both cases the keyboard is hidden and the emoji panel disabled. Only a signed-in
        // member may open the emoji panel.
        if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
            hideSoftKeyboard();
            mPostEmojiMsgEditor.setEnableShowEmojiLayout(false);
            startLoginActivity();
        } else if (presenter.ifCurrentUserIsVisitor()) {//当前用户是游客态
            hideSoftKeyboard();
            mPostEmojiMsgEditor.setEnableShowEmojiLayout(false);
            showJoinStationDialog();
        } else {
            mPostEmojiMsgEditor.setEnableShowEmojiLayout(true);
        }
    }

    @Override
    public void hideSoftKeyboard() {
        // Hides the editor's emoji panel or keyboard first, then the base class keyboard.
        if (mPostEmojiMsgEditor != null) {
            mPostEmojiMsgEditor.hideEmojiOrKeyboard();
        }
        super.hideSoftKeyboard();
    }

    @Override
    public void showLoadPostFailed() {
        showToast(getString(R.string.post_info_load_post_failed));
    }

    @Override
    public void showPostInfo(BasePostItem postInfo) {
        // The first post is inserted right after the header rows, together with a placeholder row,
        // in one notify for two rows; later calls replace only the post row. Example: with a
        // station row present, headerCount is 1, so the post goes to 1 and the placeholder to 2.
        // getLaudUserListPosition and containsPlaceHolder look for that placeholder. A null post
        // changes nothing.
        if (postInfo != null) {
            int headerCount = getHeaderItemCount();
            if (postItem == null) {
                postItem = postInfo;
                items.add(headerCount, postItem);
                items.add(headerCount + 1, new PlaceholderItem());
                multiTypeAdapter.notifyItemRangeInserted(headerCount, 2);
            } else {
                postItem = postInfo;
                items.set(headerCount, postItem);
                multiTypeAdapter.notifyItemChanged(headerCount);
            }
            mPostEmojiMsgEditor.setVisibility(View.VISIBLE);//加载到动态内容再显示
        }
    }

    @Override
    public void showPostHasBeenDeletedOrBanned() {
        // Appends the deleted-or-banned row and hides the editor, so nothing can be written under
        // it.
        items.add(new DeletedOrBannedItem());
        multiTypeAdapter.notifyItemInserted(0);
        mPostEmojiMsgEditor.setVisibility(View.GONE);
    }

    @Override
    public void showStationBriefInfo(Station station) {
        // The first call appends the station row and keeps the reference that getHeaderItemCount
        // checks; later calls write the new station into position 0 and redraw it.
        if (this.station == null) {
            this.station = station;
            items.add(this.station);
            multiTypeAdapter.notifyItemInserted(0);
        } else {
            this.station = station;
            items.set(0, this.station);
            multiTypeAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void showTips(String tips) {
        // The tip row is created and placed at position 0 only once; while tipsItem is set, a call
        // only redraws position 0.
        if (tipsItem != null) {
            multiTypeAdapter.notifyItemChanged(0);
        } else {
            tipsItem = new CheckingTip(tips);
            items.add(0, tipsItem);
            multiTypeAdapter.notifyItemInserted(0);
        }
    }

    /**
     * 更多菜单
     */
    private void showMoreMenu() {
        // Builds a new bottom sheet on each tap. The set-top row is made visible only for station
        // members, and when the post is already on top it shows the cancel text and a red icon, so
        // the same row toggles. The delete row is made visible only for the post's owner. Report,
        // edit and share get click handlers here; their visibility comes from the layout.
        BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setCancelable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_post_info_more, null);
        bottomSheet.setContentView(view);
        Post post = presenter.getPost();
        if (presenter.ifCurrentUserIsStationUser()) {//加入圈聊者可以置顶
            view.findViewById(R.id.ll_set_top_post).setVisibility(View.VISIBLE);
            //设置置顶图标
            if (postItem != null && postItem.isTop()) {
                IconFontTextView ic = (IconFontTextView) view.findViewById(R.id.ic_set_post_top);
                ic.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_fe5353, null));
                TextView tv = (TextView) view.findViewById(R.id.tv_set_post_top);
                tv.setText(getString(R.string.post_info_cancel_set_post_top));
            }
        }
        if (postItem != null && postItem.isOwner()) {//是自己的帖子
            view.findViewById(R.id.ll_delete_post).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.ll_set_top_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                bottomSheet.dismiss();
                // Passes the opposite of the current top state; the presenter answers through
                // showSetTopPostView.
                presenter.setTopPost(!postItem.isTop());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.ll_delete_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                bottomSheet.dismiss();
                showDeletePostDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.ll_report_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                bottomSheet.dismiss();
                presenter.reportPost();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.ll_edit_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A missing punch or theme property leaves the ranking id or the theme type at 0
                // before the edit page opens.
                long rankingsId = 0;
                if (post.punchProperty != null)
                    rankingsId = post.punchProperty.relationPostId;
                int themeType = 0;
                if (post.themeProperty != null) {
                    themeType = post.themeProperty.topicMode;
                }
                RouteLauncher.openPageByStringAndLongs(PostInfoActivity.this, station.name, post.stationId, post.postId
                        , rankingsId, 0, themeType, 2);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view.findViewById(R.id.post_info_share_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                bottomSheet.dismiss();
                // This activity is the share callback, so the result arrives in onShareSucceeded,
                // onShareCanceled or onShareFailed.
                ShareUtils.sharePost(PostInfoActivity.this, presenter.getPost(), PostInfoActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        bottomSheet.show();
    }

    private void showDeletePostDialog() {
        // The delete is sent only from the dialog's confirm button.
        showPosiNaviDialog("", getString(R.string.post_info_delete_hint), getString(R.string
                .post_info_delete_post_negative), getString
                (R.string.post_info_delete_post_positive), new Runnable() {
            @Override
            public void run() {
                presenter.deletePost();
            }
        });
    }

    @Override
    public void showCommentList(List<PostComment> topCommentList, List<PostComment> latestCommentList) {
        // Rebuilds the whole comment section, which starts at the first section header or empty
        // row. It copies the current section and returns early when both new lists are empty and
        // the section is already just the empty row. Otherwise it removes the old section and adds
        // a top header with top comments if there are any. Last comes either the empty row, or a
        // latest header with the post's comment count followed by the latest comments. Example:
        // startIndex 4 with 2 top and 3 latest comments inserts rows 4 to 6, then 7 to 10.
        if (topCommentList == null && latestCommentList == null) {
            return;
        }
        List<Item> oldCommentData = new ArrayList<>(items.subList(getCommentStartIndex(), items.size()));
        if (oldCommentData.size() == 1 && oldCommentData.get(0) instanceof StationItemWrapper && ListUtils
                .isEmpty(topCommentList) && ListUtils.isEmpty(latestCommentList)) {
            return;
        }
        // Old rows are removed by equality rather than by range, and the adapter then redraws
        // everything, since positions have shifted.
        Iterator<Item> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (oldCommentData.contains(iterator.next())) {
                iterator.remove();
            }
        }
        multiTypeAdapter.notifyDataSetChanged();

        // Recomputed after the removal; with no header or empty row left it equals the list size,
        // so new rows go at the end.
        int startIndex = getCommentStartIndex();

        if (topCommentList != null && topCommentList.size() > 0) {
            items.add(new SimpleItem(getResources().getString(R.string.top_comment_top_comment), ""));
            items.addAll(topCommentList);
            multiTypeAdapter.notifyItemRangeInserted(startIndex, topCommentList.size() + 1);
        }

        // An empty latest list always yields the empty row, even when top comments were just
        // added.
        if (latestCommentList.isEmpty()) {
            //空占位
            items.add(new StationItemWrapper());
            multiTypeAdapter.notifyItemInserted(items.size() - 1);
        } else if (latestCommentList.size() > 0) {
            int latestCommentCount = 0;
            Post post = presenter.getPost();
            if (post != null && post.exProperty != null) {
                latestCommentCount = post.exProperty.commentCount;
            }
            items.add(new SimpleItem(getResources().getString(R.string.post_info_latest_comment_count,
                    latestCommentCount), ""));
            items.addAll(latestCommentList);
            if (topCommentList != null && topCommentList.size() > 0) {
                startIndex += topCommentList.size() + 1;
            }
            multiTypeAdapter.notifyItemRangeInserted(startIndex, latestCommentList.size() + 1);
        }
    }

    /**
     * True once showPostInfo has added the placeholder.
     */
    public boolean containsPlaceHolder() {
        boolean ret = false;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i) instanceof PlaceholderItem) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    @Override
    public void showEmptyCommentList() {
        // A null top list and an empty latest list send showCommentList down the empty-row branch;
        // if that row is already the whole section, nothing changes.
        showCommentList(null, new ArrayList<PostComment>());
    }

    @Override
    public void showLoadCommentListFailed() {
        // A failed comment load shows the same empty row as an empty one.
        showEmptyCommentList();
    }

    @Override
    public void showCommentListNoUpdate() {
    }

    @Override
    public void appendCommentList(List<PostComment> commentList) {
        // Adds a page at the end of the list, after all other rows. The notified range starts at
        // the old size: with 10 rows after adding 3, rows 7 to 9 are inserted. An empty page
        // notifies a zero-length range.
        LogUtils.debug("%s appendCommentList  size %s", TAG, commentList.size());
        if (commentList.size() > 0) {

            items.addAll(commentList);
        }
        multiTypeAdapter.notifyItemRangeInserted(items.size() - commentList.size(), commentList.size());
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showSetTopPostView(boolean setTop) {
        // Updates the loaded post's top flag in place and redraws the row at the post's index; the
        // post must already be loaded.
        int headerCount = getHeaderItemCount();
        postItem.setTop(setTop);
        multiTypeAdapter.notifyItemChanged(headerCount);
    }


    @Override
    public void showShareButton(int n) {
        // The argument is not read; the right header button always gets the more icon text.
        mHeader.setRightBtnText(R.string.player_ic_more);
    }

    @Override
    public void setMoreButtonVisibility(boolean isVisibility) {
        mHeader.getmRightBtn().setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enableCommentClickListener(boolean enable) {
        this.commentClickEnabled = enable;
    }

    @Override
    public void showToast(String msg) {
        // Dismisses any progress dialog before showing the message as an error toast, so a
        // presenter message also ends a pending send or join progress.
        this.dismissProgressDialog();
        toastError(msg);
    }

    @Override
    public void clearEmojiMsgEditor() {
        if (mPostEmojiMsgEditor != null) {
            mPostEmojiMsgEditor.reset();
        }
    }

    @Override
    public void refreshRecyclerLayout(boolean isRefresh) {
        // Puts the layout into its refreshing state; onCreate calls it with true for the first
        // load, and the refresh event with false.
        mSwipeRefreshLoadRecyclerLayout.setRefreshing(true, isRefresh, true);
    }

    @Override
    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
        if (mSwipeRefreshLoadRecyclerLayout != null) {
            mSwipeRefreshLoadRecyclerLayout.setIsLastPage(isLastPage);
        }
    }

    @Override
    public void stopRefresh() {
        // Ends whichever operation is pending: a refresh is finished, and a page load is ended
        // through setLastPageReached. Both flags are then cleared whatever the state was, so the
        // next refresh or page can start.
        if (mSwipeRefreshLoadRecyclerLayout != null && isRefreshing) {
            mSwipeRefreshLoadRecyclerLayout.finishRefresh();
        }
        if (mSwipeRefreshLoadRecyclerLayout != null && isLoadingMore) {
            mSwipeRefreshLoadRecyclerLayout.setLastPageReached();
        }
        isLoadingMore = false;
        isRefreshing = false;
    }

    @Override
    public void hideProgressDialog() {
        this.dismissProgressDialog();
    }

    @Override
    public void onCommentItemClick(View view, int position, long commmentId, PostComment comment) {
        LogUtils.debug("onCommentItemClick positioin=%s,commentId=%s,trendComment=%s", position, commmentId, comment);
        // Does nothing while comment clicks are disabled. Otherwise the shared helper builds the
        // reply, delete and report dialog for this comment and the post, and each choice is sent
        // on to the handlers below with the clicked position and id.
        if (commentClickEnabled) {
            OnCommentMoreDialogClickListener listener = new OnCommentMoreDialogClickListener() {
                @Override
                public void onReplyClick() {
                    handleReplyComment(view, position, commmentId, comment);
                }

                @Override
                public void onDeleteClick() {
                    handleDeleteComment(commmentId);
                }

                @Override
                public void onReportClick() {
                    reportComment2(commmentId);
                }
            };
            Dialog dialog = CommentMoreDialogHelper.getInstance().createMoreDialog(this, presenter.getPost(),
                    commmentId, comment, listener);
            new CommonDialogBuilder(this, dialog).show();
        }
    }

    @Override
    public void onCommentLikeClick(int position, PostComment comment, boolean isLikeComment) {
        // A signed-out user is sent to login after this activity registers for the login-success
        // key; a signed-in user has the presenter set the like for this post id.
        if (SessionDbHolder.getSessionDb().getUid() <= 0) {
            NotificationCenter.getInstance().addObserver(EVENT_NOTIFY_LOGIN_SUCCESS, this);
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(this);
        } else {
            presenter.likePostComment(isLikeComment, postId, comment);
        }
    }

    private View createEmptyView() {
        // Built in code: full width, 8 dp padding, at least 48 dp tall, with centred 14 sp text.
        TextView textView = new TextView(this);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        textView.setText(R.string.trend_info_comment_empty_tips);
        int padding = DensityUtils2.dpToPx(this, 8);
        textView.setPadding(padding, padding, padding, padding);
        textView.setMinHeight(DensityUtils2.dpToPx(this, 48));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(getResources().getColor(R.color.color_8066615b));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private void startLoginActivity() {
        // The only launch that carries REQUEST_CODE_LOGIN; a successful return refreshes the post
        // in onActivityResult.
        ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(this, REQUEST_CODE_LOGIN);
    }

    /**
     * 重置编辑框内容
     */
    private void resetEditor() {
        // Clears the text, restores the normal comment hint, empties the helper's default reply
        // string and zeroes the edit text's extra byte count. Errors are logged.
        try {
            mPostEmojiMsgEditor.reset();
            mPostEmojiMsgEditor.getEditText().setHint(getResources().getString(R.string.program_comments_hint));
            CommentMoreDialogHelper.getInstance().setDefaultReplyStr("");
            mPostEmojiMsgEditor.getEditText().setExtraBytes(0);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 设置编辑框内容和提示语
     *
     * @param merge
     */
    private void setEditorTextWithEmoji(String merge) {
        // Clears the helper's default reply string and the extra byte count, then puts the kept
        // text back with emoji parsed and the general hint set. Errors are logged.
        try {
            CommentMoreDialogHelper.getInstance().setDefaultReplyStr("");
            mPostEmojiMsgEditor.getEditText().setExtraBytes(0);
            CharSequence content = EmojiHelper.getInstance().parseEmoji((CharSequence) merge);
            mPostEmojiMsgEditor.setHintText(getResources().getString(R.string.trend_editor_hint));
            mPostEmojiMsgEditor.setEditText(content.toString(), true);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }


    private void loadCommentList2(int direction) {
        // Any direction other than 1 marks a page load in progress before the presenter is asked;
        // stopRefresh clears the mark.
        if (direction != 1) {
            isLoadingMore = true;
        }
        presenter.loadCommentList(direction);
    }

    private int getHeaderItemCount() {
        // Counts the station and tip rows still in the list, so it is 0, 1 or 2, and that count is
        // the index of the post row. After removeAllItems both references are null and the count
        // is 0.
        int headerItemCount = 0;
        if (station != null && items.contains(station)) {
            headerItemCount++;
        }
        if (tipsItem != null && items.contains(tipsItem)) {
            headerItemCount++;
        }
        return headerItemCount;
    }

    private int getCommentStartIndex() {
        // Returns the index of the first section header or empty-comments row, or the list size
        // when there is none. Example: [station, post, placeholder, like bar, header] gives 4.
        int i = 0;
        int size = items.size();
        for (int j = 0; j < size; j++) {
            if (items.get(j) instanceof SimpleItem || items.get(j) instanceof StationItemWrapper) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * 回复评论
     *
     * @param view     view
     * @param position 位置
     * @param commentId  评论ID
     */
    private void handleReplyComment(View view, int position, long commentId, PostComment comment) {
        // Signed-out users go to login and visitors to the join dialog. For members, the shared
        // helper gets the commenter's user id as reply id and the clicked id as comment id, which
        // onSend reads to choose a reply over a new comment. The editor hint then names the
        // commenter, the list scrolls to the comment and the keyboard opens. Errors are logged.
        try {
            LogUtils.debug("handleReplyComment view=%s,position=%s,commentId=%s", view, position, commentId);
            if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                hideSoftKeyboard();
                startLoginActivity();
            } else if (presenter.ifCurrentUserIsVisitor()) {//当前用户是游客态
                showJoinStationDialog();
            } else {
                if (comment != null && comment.user != null) {
                    CommentMoreDialogHelper.getInstance().setReplyId(comment.user.userId);
                }
                CommentMoreDialogHelper.getInstance().setCommentId(commentId);
                setReplyTarget(comment);
                commentRecyclerView.smoothScrollToPosition(position);
                showSoftKeyboard(mPostEmojiMsgEditor.getEditText());
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 设置编辑框的回复目标
     *
     * @param comment
     */
    private void setReplyTarget(PostComment comment) {

        // The hint names the commenter when there is one, and the text is cleared so no earlier
        // draft goes out as the reply. A null comment leaves the editor unchanged.
        if (comment != null) {
            try {
                if (comment.user != null) {
                    mPostEmojiMsgEditor.setHintText(String.format(getResources().getString(R.string
                            .comments_default_reply_content), comment.user.name));
                } else {
                    mPostEmojiMsgEditor.setHintText(getResources().getString(R.string.trend_editor_hint));
                }
                mPostEmojiMsgEditor.setEditText("", true);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * 确认后删除评论
     */
    private void handleDeleteComment(final long commentId) {
        LogUtils.debug("handleDeleteComment commentId=%s", commentId);
        showPosiNaviDialog(getString(R.string.program_comments_delete_comment_dialog_title),
                getString(R.string.program_comments_delete_comment_dialog_content),
                getString(R.string.program_comments_delete_comment_dialog_cancel),
                getString(R.string.program_comments_delete_comment_dialog_confirm), new Runnable() {
                    @Override
                    public void run() {
                        // Runs only from the confirm button, with this screen's post id.
                        presenter.deletePostComment(postId, commentId);
                    }
                });
    }

    private void reportComment2(long commentId) {
        // Reporting needs no confirmation here; the presenter gets the id directly.
        presenter.reportComment(commentId);

    }

    @Override
    public void onShareSucceeded(int platform, ShareViewAndDataProvider shareResource, String message) {
        // No success toast is shown for platform code 21; every other platform gets one.
        if (platform != 21) {
            ToastUtils.showShortToast(this, getString(R.string.post_info_share_post_success));
        }
    }

    @Override
    public void onShareCanceled(int platform, ShareViewAndDataProvider shareResource, String message) {
    }

    @Override
    public void onShareFailed(int platform, ShareViewAndDataProvider shareResource, String message) {
        ToastUtils.showShortToast(this, getString(R.string.post_info_share_post_failed));
    }

    @Override
    public void handleFailed(boolean networkType) {
        // True hides the error view, if it was ever shown, and brings the list back; false shows
        // the error view in place of the list. The stub is inflated only on the first failure,
        // because a view stub can inflate once, and netErrorView keeps the result. Tapping it
        // starts a refresh.
        if (networkType) {
            if (netErrorView != null) {
                netErrorView.setVisibility(View.GONE);
                mSwipeRefreshLoadRecyclerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (netErrorView == null) {
                netErrorView = vsNetError.inflate();
                netErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mSwipeRefreshLoadRecyclerLayout.setRefreshing(true, true, true);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            netErrorView.setVisibility(View.VISIBLE);
            mSwipeRefreshLoadRecyclerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeAllItems() {
        // Clearing the references as well as the rows makes the next showPostInfo,
        // showStationBriefInfo and showTips insert fresh rows instead of replacing rows that are
        // gone.
        items.clear();
        multiTypeAdapter.notifyDataSetChanged();
        station = null;
        postItem = null;
        tipsItem = null;

    }

    @Override
    public void onLikeViewClick(boolean isLike, BasePostItem item) {
        // 未登录提醒登录
        if (SessionDbHolder.getSessionDb().getUid() <= 0) {
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(this);
        } else {
            // Signed-in users have the presenter set the like, with the item's station id.
            presenter.likePost(isLike, item.stationId);
        }
    }

    @Override
    public void onCommentClick(BasePostItem item) {
        // Visitors get the join dialog. Members get a plain comment: the reply target is cleared
        // so onSend posts to the post itself, and the keyboard opens. The tap is tracked in both
        // cases.
        if (presenter.ifCurrentUserIsVisitor()) {
            showJoinStationDialog();
        } else {
            CommentMoreDialogHelper.getInstance().setReplyId(0);
            CommentMoreDialogHelper.getInstance().setCommentId(0);
            showSoftKeyboard(mPostEmojiMsgEditor.getEditText());
        }
        StationEvents.trackPostInfoMomentCommentClick(item.postId);
    }

    /**
     * Taps on the post body do nothing on this screen, and neither do taps on its more button
     * below.
     */
    @Override
    public void onItemClick(BasePostItem item) {

    }

    @Override
    public void onMoreClick(BasePostItem item) {

    }

    @Override
    public void onUserClick(BasePostItem item) {
        // Opens the author's page only for a positive id, and tracks the tap with the post and
        // station ids.
        if (item.user.user != null && item.user.user.userId > 0) {
            RouteLauncher.openPageByLong(this, item.user.user.userId);
            StationEvents.trackPostInfoHeadImageClick(item.postId, item.stationId);
        }
    }


    /**
     * Delivered on the main thread, as the list edits need. Only code 2 clears every row and puts
     * the layout back into refreshing; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedRefreshEvent(ValueHolder valueHolder) {
        if (valueHolder.code == 2) {
            removeAllItems();
            refreshRecyclerLayout(false);
        }
    }

    @Override
    public Context getObserverContext() {
        return this;
    }

    @Override
    public void onNotify(String key, Object value) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login started by startLoginActivity refreshes the
        // post; presenter is checked because onDestroy sets it to null.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LOGIN && presenter != null) {
            presenter.updatePostInfo();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This and the lifecycle overrides below only report to the tracing agent around the base
        // behaviour.
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
