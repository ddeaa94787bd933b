/*
 * Shows the comment section for one voice: a count label capped at 999+, one row per supplied
 * comment or an empty-state layout, and buttons that open the full comment page or the
 * write-comment page. bindData rebuilds the rows and stores voiceId, which the click routing,
 * analytics and the count-event filter all read. Rows report like toggles to onLaudChecked, which
 * only sends a laud or cancel request. The results come back as EventBus events handled on the
 * main thread, so registerEventBus must be called for laudEvent and commentEvent to update the
 * view, and unregisterEventBus to stop them.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.holder.PairHolder;
import com.dorvinia.lizhifm.common.base.holder.ResultHolder;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.widget.laud.LaudLayout;
import com.dorvinia.lizhifm.common.netwoker.scenes.CancelLaudRequest;
import com.dorvinia.lizhifm.common.netwoker.scenes.LaudVoiceScene;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.player.items.VoiceCommentsItem;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the click handler for its two buttons and the like listener for every comment row
 * it creates.
 */
@NBSInstrumented
public class VoiceInfoCommentView extends FrameLayout implements View.OnClickListener, LaudLayout.OnLaudCheckedListener {
    ///
    /// views.
    ///
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.tv_write_comment)
    TextView tvWriteComment;
    @BindView(R.id.ll_comment_list)
    LinearLayout llCommentList;
    @BindView(R.id.ll_voice_more_comment)
    LinearLayout llVoiceMoreComment;

    ///
    /// data properties.
    ///
    protected long voiceId;

    /**
     * Rows from the latest bindData; laudEvent searches them to match network results to rows, and
     * each rebind clears them together with the container.
     */
    protected List<SimpleVoiceCommentItemView> commentViews = new ArrayList<>();

    public VoiceInfoCommentView(@NonNull Context context) {
        super(context);
        initView();
    }

    public VoiceInfoCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VoiceInfoCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor runs this, so the bound fields exist before bindData or any click can
     * touch them.
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.player_item_voice_comment,  this);
        ButterKnife.bind(this);
        llVoiceMoreComment.setOnClickListener(this);
        tvWriteComment.setOnClickListener(this);
    }

    /**
     * A null item leaves the current content untouched. The container and commentViews are cleared
     * first so rebinding never duplicates rows.
     */
    public void bindData(VoiceCommentsItem voiceCommentsItem) {
        if (voiceCommentsItem == null) {
            return;
        }
        voiceId = voiceCommentsItem.voiceId;
        llCommentList.removeAllViews();
        commentViews.clear();
        // The empty layout is used when either check fails, e.g. comments are present but
        // totalCount is 0. The more-comments entry is hidden in that case.
        if (ListUtils.isEmpty(voiceCommentsItem.comments) || voiceCommentsItem.totalCount <= 0) {
            tvCommentCount.setText("");
            View emptyCommentView = LayoutInflater.from(getContext()).inflate(R.layout.voice_play_empty_comment_layout, llCommentList, false);
            llCommentList.addView(emptyCommentView);
            llVoiceMoreComment.setVisibility(GONE);
        } else {
            // E.g. totalCount 1500 shows "(999+)" and 42 shows "(42)".
            if (voiceCommentsItem.totalCount > 999) {
                tvCommentCount.setText(String.format(Locale.CHINA, "(%d%s)", 999, "+"));
            } else {
                tvCommentCount.setText(String.format(Locale.CHINA, "(%d)", voiceCommentsItem.totalCount));
            }
            // Rows are added in list order, and each receives the voice id and lastCommentId from
            // the item.
            for (LZModelsPtlbuf.generalComment comment : voiceCommentsItem.comments) {
                SimpleVoiceCommentItemView commentView = createCommentItem(comment, voiceCommentsItem.voiceId, voiceCommentsItem.lastCommentId);
                commentViews.add(commentView);
                llCommentList.addView(commentView);
            }
        }
    }

    /**
     * Converts the protobuf comment into a GeneralComment, binds it, and routes like toggles back
     * to this view. Returns null for a null comment.
     */
    protected SimpleVoiceCommentItemView createCommentItem(LZModelsPtlbuf.generalComment generalComment, long mainVoiceId, long lastCommentId) {
        if (generalComment == null) {
            return null;
        }
        SimpleVoiceCommentItemView commentItemView = new SimpleVoiceCommentItemView(getContext());
        commentItemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GeneralComment comment = new GeneralComment();
        comment.fillDataFromPotobuf(generalComment, false);
        commentItemView.bindData(comment, mainVoiceId, lastCommentId);
        commentItemView.setOnLaudCheckedListener(this);
        return commentItemView;
    }

    /**
     * Routes by view id. Both branches open a page for the stored voiceId; the write branch also
     * passes the current login state. The instrumentation enter and exit calls wrap the whole
     * handler.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.ll_voice_more_comment) {
            RouteLauncher.openPageByLongFlagsInt(getContext(), voiceId, true, false, 1);
            statAllCommentClick();
        } else if (v.getId() == R.id.tv_write_comment) {
            RouteLauncher.openPageByLongFlagsIntFlag(getContext(), voiceId, true, false, 1, SystemUtils.isLoginSession());
            statWriteCommentClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reports an all-comments click tagged only with the player page name.
     */
    private void statAllCommentClick() {
        List<EventParam> assembledList = new ArrayList<>(1);
        assembledList.add(new EventParam("page", getContext().getString(R.string.voice_cobub_page_player_voice_info)));
        String params = EventTracker.toJsonString(assembledList);
        EventTracker.reportEvent(getContext(), "EVENT_VOICE_COMMENT_ALL_COMMENT_CLICK", params);
    }

    /**
     * Reports a write-comment click tagged with the voice id, the current playlist id and the page
     * name.
     */
    private void statWriteCommentClick() {
        List<EventParam> assembledList = new ArrayList<>(3);
        assembledList.add(new EventParam("voiceId", voiceId));
        assembledList.add(new EventParam("playListId", PlayListManager.getPlaylistIdForType()));
        assembledList.add(new EventParam("page", this.getContext().getString(R.string
                .voice_cobub_page_player_voice_info)));
        String params = EventTracker.toJsonString(assembledList);
        EventTracker.reportEvent(getContext(), "EVENT_VOICE_COMMENT_WRITE_CLICK", params);
    }

    /**
     * Only sends the request and leaves the row unchanged; the outcome arrives later through
     * laudEvent.
     */
    @Override
    public void onLaudChecked(long voiceCommentId, boolean laud) {
        if (laud) {
            LaudVoiceScene laudVoiceScene = new LaudVoiceScene(voiceCommentId);
            NetworkState.getNetCore().send(laudVoiceScene);
        } else {
            CancelLaudRequest cancelLaudRequest = new CancelLaudRequest(voiceCommentId);
            NetworkState.getNetCore().send(cancelLaudRequest);
        }
    }

    /**
     * Updates only the rows whose comment id equals resultHolder.timestamp, and only when code is
     * non-negative; other rows are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void laudEvent(ResultHolder resultHolder) {
        if (!ListUtils.isEmpty(commentViews)) {
            for (SimpleVoiceCommentItemView commentItemView : commentViews) {
                if (commentItemView != null && resultHolder.code >= 0 && commentItemView.getCommentId() == resultHolder.timestamp) {
                    commentItemView.updateLaudState(resultHolder.timestamp, resultHolder.value, resultHolder.code);
                }
            }
        }
    }

    /**
     * Applies only when pairHolder.timestamp matches the bound voiceId. It caps the count the same
     * way as bindData, and a count of 0 or less clears the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentEvent(PairHolder pairHolder) {
        if (pairHolder.timestamp == voiceId) {
            int commentCount = pairHolder.count;
            if (commentCount <= 0) {
                tvCommentCount.setText("");
            } else if (commentCount > 999) {
                tvCommentCount.setText(String.format(Locale.CHINA, "(%d%s)", 999, "+"));
            } else {
                tvCommentCount.setText(String.format(Locale.CHINA, "(%d)", commentCount));
            }
        }
    }

    /**
     * Checking first makes repeated calls harmless; the same check in unregisterEventBus avoids
     * unregistering twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
