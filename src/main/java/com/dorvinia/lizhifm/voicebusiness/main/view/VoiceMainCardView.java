/*
 * Renders one home-page recommendation card for either a single voice or a playlist, and handles
 * its like/collect button and background tap. setData stores the wrapper, picks the voice or
 * playlist payload by its type and calls renderCard. renderCard fills the title, author, like
 * count, like button and a one-line tag row, then posts an exposure event. A like tap from a
 * logged-in user sends a behavior report; that report's success callback flips the stored liked
 * state, adjusts the stored count and redraws the button with a spring animation. The tap also
 * sends a voice-like or playlist-save request. Every helper branches on cardType, so cardType plus
 * the matching payload field is the state all methods share.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LzFlowLayout;
import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ReboundSpringHolder;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeCardDataList;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeCardPlaylist;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeCardVoice;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTag;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.PlaylistSaveScene;

import java.util.List;

public class VoiceMainCardView extends ConstraintLayout {
    @BindView(R.id.cover_view)
    VoiceMainCardCoverView mCoverView;
    @BindView(R.id.tv_title)
    MarqueeControlTextView tvTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_single_author)
    TextView tvSingleAuthor;
    @BindView(R.id.tv_voiceStyle)
    TextView tvVoiceStyle;
    @BindView(R.id.ic_like)
    IconFontTextView btLike;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.lzfl_tag_layout)
    LzFlowLayout mTagFlowLayout;
    @BindView(R.id.v_dot)
    View tvDot;

    /**
     * Set only in setData. Any value other than 0 or 1 leaves the card unrendered and makes every
     * helper below fall through to its default result.
     */
    private int cardType; // 0语音 1电台
    /**
     * Only read when cardType is 0. It is not cleared when a later card switches type, so the
     * stale value is ignored because every reader checks cardType first.
     */
    private HomeCardVoice voiceCardInfo;
    /**
     * Only read when cardType is 1. Like voiceCardInfo, it keeps the value from an earlier setData
     * after a type switch.
     */
    private HomeCardPlaylist playlistCardWrapper;
    /**
     * Compared by reference in setData, so passing the same instance again, even after mutating
     * it, does not redraw the card.
     */
    private HomeCardDataList voiceCardWrapper; // 包含同样type的语音卡片和电台卡片
    /**
     * Holds the most recent playlist save request; each collect tap replaces it with a new scene.
     */
    private PlaylistSaveScene likeScene;
    /**
     * Read once when the view is constructed and sent with every exposure and click event this
     * card posts.
     */
    private int pageId = PlayAbManager.getInstance().getBucket();

    /**
     * 使用代码初始化的时候被调用
     */
    public VoiceMainCardView(Context context) {
        this(context, null);
    }

    /**
     * Inflation must come before binding so the bound ids exist, and binding must come before
     * setupViews, which dereferences bound fields.
     */
    public VoiceMainCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.voice_main_voice_card_view, this);
        ButterKnife.bind(this);
        setupViews();
        setupListeners();
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any
     * renderTags call. renderTags attaches it after rebuilding tags; on the next layout it posts
     * one tag exposure per item the flow layout flags as added.
     */
    private View.OnLayoutChangeListener tagLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (mTagFlowLayout != null) {
                for (LzFlowLayout.FlowItem item : mTagFlowLayout.items) {
                    if (item.added) {
                        VoiceCobubUtils.postCardSetTagExpoEvent(pageId,
                                ((TextView) item.view).getText().toString());
                    }
                }
                // Detaching after the first callback keeps later relayouts from reposting the same
                // tag exposures; renderTags re-attaches it when tags are rebuilt.
                mTagFlowLayout.removeOnLayoutChangeListener(this);
                LzLogger.log("renderTagList 上报 title=%s", tvTitle.getText().toString());
            }
        }
    };

    /**
     * 初始化View
     */
    private void setupViews() {
        tvTitle.setCanMarquee(true);
        // The one-line limit pairs with the item.added check in the layout listener, which reports
        // only items the layout flags as added.
        mTagFlowLayout.setMaxLine(1);
    }

    private void setupListeners() {
    }

    /**
     * homeCardWrapper must be non-null, since getType is called on it. A different instance always
     * re-renders, even if it holds equal data.
     */
    public void setData(HomeCardDataList homeCardWrapper) {
        if (voiceCardWrapper == null || voiceCardWrapper != homeCardWrapper) {
            mCoverView.setData(homeCardWrapper);
            voiceCardWrapper = homeCardWrapper;
            cardType = homeCardWrapper.getType();
            if (cardType == 0) {
                voiceCardInfo = homeCardWrapper.getHomeCardVoice();
            } else if (cardType == 1) {
                playlistCardWrapper = homeCardWrapper.getHomeCardPlaylist();
            }
            renderCard();
        }

    }

    /**
     * 渲染卡片
     */
    private void renderCard() {
        // A voice card reports its own voice id with -999 as the second id. A playlist card
        // reports the wrapper's voice id plus the playlist id. Nothing is posted for any other
        // type.
        if (cardType == 0 && voiceCardInfo != null) {
            renderVoiceCard(voiceCardInfo);
            VoiceCobubUtils.postCardSetExpoEvent(pageId,
                    getVoiceOrPlaylistId(), -999);

        } else if (cardType == 1 && playlistCardWrapper != null) {
            renderPlaylistCard(playlistCardWrapper);
            VoiceCobubUtils.postCardSetExpoEvent(pageId, playlistCardWrapper.getVoiceId(),
                    getVoiceOrPlaylistId());
        }

    }

    /**
     * 渲染语音卡片
     */
    private void renderVoiceCard(HomeCardVoice voiceCard) {
        // Each nested field is checked because the voice, the user or the user's inner user may be
        // absent; a missing value leaves the previous card's text in place.
        if (voiceCard.getUserVoice() != null && voiceCard.getUserVoice().voice != null) {
            tvTitle.setText(voiceCard.getUserVoice().voice.name);
            LzLogger.log("renderView title=%s", voiceCard.getUserVoice().voice.name);
        }

        // A blank tone switches to the single-author layout, while a non-blank tone shows tone,
        // dot and author. INVISIBLE rather than GONE keeps each hidden view's space, so the
        // constraint layout does not shift.
        if (StringUtils2.isBlankOrNull(voiceCard.getVoiceTone())) {
            tvVoiceStyle.setVisibility(INVISIBLE);
            tvDot.setVisibility(INVISIBLE);
            tvAuthor.setVisibility(INVISIBLE);
            tvSingleAuthor.setVisibility(VISIBLE);
            if (voiceCard.getUserVoice() != null && voiceCard.getUserVoice().user != null
                    && voiceCard.getUserVoice().user.user != null) {
                tvSingleAuthor.setText(voiceCard.getUserVoice().user.user.name);
            }
        } else {
            tvVoiceStyle.setVisibility(VISIBLE);
            tvDot.setVisibility(VISIBLE);
            tvAuthor.setVisibility(VISIBLE);
            tvSingleAuthor.setVisibility(INVISIBLE);
            tvVoiceStyle.setText(voiceCard.getVoiceTone());
            if (voiceCard.getUserVoice() != null && voiceCard.getUserVoice().user != null
                    && voiceCard.getUserVoice().user.user != null) {
                tvAuthor.setText(voiceCard.getUserVoice().user.user.name);
            }
        }

        if (voiceCard.getUserVoice() != null && voiceCard.getUserVoice().voice != null
                && voiceCard.getUserVoice().voice.exProperty != null) {
            // A count of 0 or less shows an empty label rather than a zero.
            if (voiceCard.getUserVoice().voice.exProperty.likeCount > 0) {
                tvLikeCount.setText(StringUtils2.formatChineseCount(voiceCard.getUserVoice().voice.exProperty.likeCount));
            } else {
                tvLikeCount.setText("");
            }
        }

        // Uses the same liked/unliked styling as showLikedState and showUnlikedState, without the
        // spring animation, because this is the initial draw.
        if (voiceCard.getRelation() != null && voiceCard.getRelation().isUserLiked()) {
            // 已喜欢
            btLike.setText(getContext().getString(R.string.ic_voice_card_like));
            btLike.setTextColor(getContext().getResources().getColor(R.color.color_fe5353));
            btLike.setBackground(getContext().getResources().getDrawable(R.drawable.circle_ffffff_stroke_1afe5353_1dp));
            tvLikeCount.setTextColor(getContext().getResources().getColor(R.color.color_fe5353));
        } else {
            // 未喜欢
            btLike.setText(getContext().getString(R.string.ic_voice_card_unlike));
            btLike.setTextColor(getContext().getResources().getColor(R.color.color_000000_20));
            btLike.setBackground(getContext().getResources().getDrawable(R.drawable.circle_ffffff_stroke_200000_1dp));
            tvLikeCount.setTextColor(getContext().getResources().getColor(R.color.color_000000_20));
        }

        renderTags(voiceCard.getTagList());
    }

    /**
     * 渲染电台卡片
     */
    private void renderPlaylistCard(HomeCardPlaylist playlistCard) {
        // Playlist cards always use the single-author layout, with the jockey name as author.
        if (playlistCard.getPlaylist() != null) {
            tvTitle.setText(playlistCard.getPlaylist().name);
            LzLogger.log("renderView title=%s", playlistCard.getPlaylist().name);
        }

        tvSingleAuthor.setVisibility(VISIBLE);
        if (playlistCard.getPlaylist() != null) {
            tvSingleAuthor.setText(playlistCard.getPlaylist().jockeyName);
        }
        tvVoiceStyle.setVisibility(INVISIBLE);
        tvDot.setVisibility(INVISIBLE);
        tvAuthor.setVisibility(INVISIBLE);

        if (playlistCard.getPlaylist() != null) {
            // Same rule as for voices: a favor count of 0 or less leaves the label empty.
            if (playlistCard.getPlaylist().favorCount > 0) {
                tvLikeCount.setText(StringUtils2.formatChineseCount(playlistCard.getPlaylist().favorCount));
            } else {
                tvLikeCount.setText("");
            }
        }


        if (playlistCard.getPlaylist() != null && playlistCard.getPlaylist().isCollected) {
            // 已喜欢
            btLike.setText(getContext().getString(R.string.ic_playlist_card_like));
            btLike.setTextColor(getContext().getResources().getColor(R.color.color_fe5353));
            btLike.setBackground(getContext().getResources().getDrawable(R.drawable.circle_ffffff_stroke_1afe5353_1dp));
            tvLikeCount.setTextColor(getContext().getResources().getColor(R.color.color_fe5353));
        } else {
            // 未喜欢
            btLike.setText(getContext().getString(R.string.ic_playlist_card_unlike));
            btLike.setTextColor(getContext().getResources().getColor(R.color.color_000000_20));
            btLike.setBackground(getContext().getResources().getDrawable(R.drawable.circle_ffffff_stroke_200000_1dp));
            tvLikeCount.setTextColor(getContext().getResources().getColor(R.color.color_000000_20));
        }

        renderTags(playlistCard.getTagList());
    }

    /**
     * 渲染Tag列表
     */
    private void renderTags(List<PodcastTag> tagList) {
        // A null or empty list returns before removeAllViews, so tags from a previously shown card
        // stay visible.
        if (tagList != null && !tagList.isEmpty()) {
            mTagFlowLayout.removeAllViews();
            for (final PodcastTag tag : tagList) {
                TextView tagView = createTagView(tag.name);
                // The loop variable is final so each click listener opens its own tag's action.
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        SystemUtils.handleActionJson(getContext(), tag.action);
                        VoiceCobubUtils.postCardSetTagClickEvent(pageId,
                                ((TextView) v).getText().toString());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                mTagFlowLayout.addView(tagView);
            }
            // Re-attached on every rebuild so exposure is reported once per tag set, after the
            // first layout places the new views.
            mTagFlowLayout.addOnLayoutChangeListener(tagLayoutChangeListener);
        }

    }

    /**
     * Builds one pill-shaped tag: 5dp left and right margins, 8dp padding on all sides, an 11sp
     * single-line label.
     */
    private TextView createTagView(String text) {
        TextView tvTag = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ScreenUtils.dpToPx(5);
        layoutParams.leftMargin = ScreenUtils.dpToPx(5);
        tvTag.setLayoutParams(layoutParams);
        tvTag.setBackgroundResource(R.drawable.solid_0d000000_corner_25dp);
        int padding = ScreenUtils.dpToPx(8);
        tvTag.setPadding(padding, padding, padding, padding);
        tvTag.setText(text);
        tvTag.setTextColor(getContext().getResources().getColor(R.color.color_000000_30));
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tvTag.setMaxLines(1);
        return tvTag;
    }

    /**
     * 获取喜欢数
     */
    private int getLikeCount() {
        // Returns -1 when the payload for the current type is missing, and the real stored count
        // otherwise.
        int likeCount = -1;
        if (cardType == 0 && voiceCardInfo != null) {
            if (voiceCardInfo.getUserVoice() != null && voiceCardInfo.getUserVoice().voice != null && voiceCardInfo.getUserVoice().voice.exProperty != null) {
                likeCount = voiceCardInfo.getUserVoice().voice.exProperty.likeCount;
            }
        } else if (cardType == 1 && playlistCardWrapper != null) {
            if (playlistCardWrapper.getPlaylist() != null) {
                likeCount = playlistCardWrapper.getPlaylist().favorCount;
            }
        }
        return likeCount;
    }

    /**
     * 是否已喜欢或收藏
     */
    private boolean isLikedOrCollected() {
        // Reads the liked flag for a voice card or the collected flag for a playlist card; missing
        // data counts as not liked.
        boolean result = false;
        if (cardType == 0 && voiceCardInfo != null) {
            if (voiceCardInfo.getRelation() != null && voiceCardInfo.getRelation().isUserLiked()) {
                result = true;
            }
        } else if (cardType == 1 && playlistCardWrapper != null) {
            if (playlistCardWrapper.getPlaylist() != null && playlistCardWrapper.getPlaylist().isCollected) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 设置数据的喜欢或收藏状态
     */
    private void setLikeOrCollect(boolean isLikeOrCollect) {
        // For voice cards the relation object must exist, otherwise the call changes nothing.
        if (cardType == 0 && voiceCardInfo != null && voiceCardInfo.getRelation() != null) {
            if (isLikeOrCollect) {
                voiceCardInfo.getRelation().addUserLike();
            } else {
                voiceCardInfo.getRelation().removeUserLike();
            }
        } else if (cardType == 1 && playlistCardWrapper != null) {
            if (playlistCardWrapper.getPlaylist() != null) {
                if (isLikeOrCollect) {
                    playlistCardWrapper.getPlaylist().isCollected = true;
                } else {
                    playlistCardWrapper.getPlaylist().isCollected = false;
                }
            }

        }
    }

    /**
     * 获取数据对应的ID
     */
    private long getVoiceOrPlaylistId() {
        // Returns -1 when the payload or its voice or playlist is missing; callers pass this
        // straight into requests and events.
        long id = -1;
        if (cardType == 0 && voiceCardInfo != null) {
            if (voiceCardInfo.getUserVoice() != null && voiceCardInfo.getUserVoice().voice != null) {
                id = voiceCardInfo.getUserVoice().voice.voiceId;
            }
        } else if (cardType == 1 && playlistCardWrapper != null) {
            if (playlistCardWrapper.getPlaylist() != null) {
                id = playlistCardWrapper.getPlaylist().playlistId;
            }
        }
        return id;
    }

    /**
     * 喜欢或收藏数据后切换回显
     */
    private void showLikedState() {
        // Call this after setLikeOrCollect and updateLikeCount, because the count label reads the
        // already-incremented stored value.
        if (cardType == 0 && voiceCardInfo != null) {
            btLike.setText(getContext().getString(R.string.ic_voice_card_like));
        } else if (cardType == 1 && playlistCardWrapper != null) {
            btLike.setText(getContext().getString(R.string.ic_playlist_card_like));
        }
        btLike.setTextColor(getContext().getResources().getColor(R.color.color_fe5353));
        btLike.setBackground(getContext().getResources().getDrawable(R.drawable.circle_ffffff_stroke_1afe5353_1dp));
        tvLikeCount.setTextColor(getContext().getResources().getColor(R.color.color_fe5353));
        // The count is formatted even when it is not positive. For example, liking a voice whose
        // stored likeCount is 0 first raises it to 1, so 1 is shown.
        tvLikeCount.setText(StringUtils2.formatChineseCount(getLikeCount()));
        animateLikeButton();
    }

    /**
     * 取消喜欢或收藏数据后切换回显
     */
    private void showUnlikedState() {
        if (cardType == 0 && voiceCardInfo != null) {
            btLike.setText(getContext().getString(R.string.ic_voice_card_unlike));
        } else if (cardType == 1 && playlistCardWrapper != null) {
            btLike.setText(getContext().getString(R.string.ic_playlist_card_unlike));
        }
        btLike.setTextColor(getContext().getResources().getColor(R.color.color_000000_20));
        btLike.setBackground(getContext().getResources().getDrawable(R.drawable.circle_ffffff_stroke_200000_1dp));
        tvLikeCount.setTextColor(getContext().getResources().getColor(R.color.color_000000_20));

        // Unlike the liked state, a count that drops to 0 or below is shown as an empty label. For
        // example, unliking at 1 gives 0 and clears the text.
        if (getLikeCount() > 0) {
            tvLikeCount.setText(StringUtils2.formatChineseCount(getLikeCount()));
        } else {
            tvLikeCount.setText("");
        }
        animateLikeButton();
    }

    /**
     * 喜欢按钮的弹簧缩放动画
     */
    private void animateLikeButton() {
        // Drives the like icon's X and Y scale from the spring held by ReboundSpringHolder. A new
        // listener is added on each call. If the spring's current value differs from 1.0, the low
        // friction (4) against tension (100) lets the scale overshoot before settling.
        ReboundSpringHolder.getSharedSpring()
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        super.onSpringUpdate(spring);
                        double value = spring.getCurrentValue();
                        btLike.setScaleX((float) value);
                        btLike.setScaleY((float) value);
                    }
                })
                .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 4))
                .setEndValue(1.0);
    }

    /**
     * 更新喜欢数或收藏数
     */
    private void updateLikeCount(boolean isLike) {
        // Adds or subtracts exactly one from the stored count with no bounds check; the show
        // methods decide how a zero or negative result is displayed.
        if (cardType == 0 && voiceCardInfo != null) {
            if (voiceCardInfo.getUserVoice() != null && voiceCardInfo.getUserVoice().voice != null && voiceCardInfo.getUserVoice().voice.exProperty != null) {
                if (isLike) {
                    voiceCardInfo.getUserVoice().voice.exProperty.likeCount = voiceCardInfo.getUserVoice().voice.exProperty.likeCount + 1;
                } else {
                    voiceCardInfo.getUserVoice().voice.exProperty.likeCount = voiceCardInfo.getUserVoice().voice.exProperty.likeCount - 1;
                }

            }
        } else if (cardType == 1 && playlistCardWrapper != null) {
            if (playlistCardWrapper.getPlaylist() != null) {
                if (isLike) {
                    playlistCardWrapper.getPlaylist().favorCount = playlistCardWrapper.getPlaylist().favorCount + 1;
                } else {
                    playlistCardWrapper.getPlaylist().favorCount = playlistCardWrapper.getPlaylist().favorCount - 1;
                }
            }

        }
    }

    /**
     * 进行喜欢或收藏动作
     */
    private void sendLikeOrCollect() {
        // The type code and the "1"/"0" flag are computed before any state change, so they
        // describe the state at the moment of the tap.
        int type = cardType == 0 ? 1 : 2;
        VoiceBusinessScenes.getInstance().requestHomeCardBehaviorReport(
                type,
                1,
                isLikedOrCollected() ? "1" : "0",
                getVoiceOrPlaylistId())
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseHomeCardBehaviorReport>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseHomeCardBehaviorReport> result) {
                        // Only a response code of 0 flips the stored state; any other code or a
                        // failure leaves data and UI unchanged.
                        if (result.getResponse().getRcode() == 0) {
                            // Order matters: the flag and count are updated first because the show
                            // methods read both back through the getters.
                            if (isLikedOrCollected()) {
                                setLikeOrCollect(false);
                                updateLikeCount(false);
                                showUnlikedState();
                            } else {
                                setLikeOrCollect(true);
                                updateLikeCount(true);
                                showLikedState();
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                    }
                });

        // This second request is sent right after subscribing, without waiting for the report's
        // result, and it also reads the pre-tap liked state.
        if (cardType == 0) {
            sendVoiceLikeRequest();
        } else {
            sendCollectRequest();
        }
    }

    /**
     * 请求收藏或取消收藏电台
     */
    private void sendCollectRequest() {
        // The last argument is 4 when the playlist is currently collected and 3 otherwise; all
        // other arguments are fixed.
        likeScene = new PlaylistSaveScene(getVoiceOrPlaylistId(), 0, "", "", null, null, 0, isLikedOrCollected() ?
                4 : 3);
        NetworkState.getNetCore().send(likeScene);
    }

    /**
     * 请求喜欢语音
     */
    private void sendVoiceLikeRequest() {
        // Sends 0 when the voice is currently liked and 1 otherwise. Its success handler is empty,
        // so the on-screen state depends only on the behavior report.
        VoiceBusinessScenes.getInstance().requestVoiceLikeOperateManage(
                getVoiceOrPlaylistId(),
                isLikedOrCollected() ? 0 : 1)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceLikeOperateManage>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceLikeOperateManage> result) {
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                    }
                });
    }

    @OnClick(R.id.ic_like)
    void onLikeClick() {
        // Users who are not logged in are sent to the login entrance, and no request or event is
        // sent.
        if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(getContext());
        } else {
            sendLikeOrCollect();
            // The label is read after sendLikeOrCollect returns. The stored state flips only
            // inside the report's success callback, so the label reflects whatever state holds at
            // this point.
            if (cardType == 1 && playlistCardWrapper != null) {
                VoiceCobubUtils.postCollectBtnClickEvent(getVoiceOrPlaylistId(),
                        isLikedOrCollected() ? "取消收藏" : "收藏", "推荐卡片");
            } else {
                VoiceCobubUtils.postLikeBtnClickEvent(getVoiceOrPlaylistId(),
                        "推荐卡片", isLikedOrCollected() ? "取消喜欢" : "喜欢");
            }
        }
    }

    @OnClick(R.id.v_bottom_background)
    void onBackgroundClick() {
        // A voice opens the player, which needs the author's user id; if the user data is missing
        // the tap does nothing and posts no event.
        if (cardType == 0 && voiceCardInfo != null) {
            if (voiceCardInfo.getUserVoice() != null && voiceCardInfo.getUserVoice().user != null && voiceCardInfo.getUserVoice().user.user != null) {
                LZPlayerActivityExtra extra = new LZPlayerActivityExtra.Builder(0, getVoiceOrPlaylistId(),
                        voiceCardInfo.getUserVoice().user.user.userId, false)
                        .build();
                RouteLauncher.openPlayerByExtra(getContext(), extra);
                VoiceCobubUtils.postCardSetBlankClickEvent(pageId,
                        getVoiceOrPlaylistId(), -999);
            }

        } else if (cardType == 1 && playlistCardWrapper != null) {
            if (playlistCardWrapper.getPlaylist() != null) {
                // A playlist opens its page by playlist id, and the blank-click event carries the
                // same id pair as the exposure event.
                RouteLauncher.openPlaylistPage(getContext(),
                        null, playlistCardWrapper.getPlaylist().playlistId, false);
                VoiceCobubUtils.postCardSetBlankClickEvent(pageId, playlistCardWrapper.getVoiceId(),
                        getVoiceOrPlaylistId());
            }
        }
    }
}
