/*
 * Shows one anchor card: avatar, name, first subtitle, follow button and feedback icon above a
 * three-column grid of the anchor's voices. setData checks the card, binds the header views and
 * the adapter, and rebinds every click listener with the anchor id from the header. Exposure runs
 * when the host calls reportCobubWhenScrollIdle; the anchor is posted once per view, and each
 * visible voice once per voice id. While attached, the view listens on the default EventBus for
 * follow events about its anchor and passes them to an optional listener and to the report.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.holder.TimedValueHolder;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.views.SubscribeButton;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.JockeyVoiceAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.report.CardJockeyReport;
import com.dorvinia.lizhifm.voicebusiness.main.helper.FeedbackHelper;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.DefaultSpaceCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.SectionHeaderData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.data.ViewIndexInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardJockeyVoiceHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardJockeyVoiceItemExtendData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页 之 靠谱主播模块
 */
public class CardJockeyVoiceView extends ConstraintLayout implements IMainTagFragmentScrollIdleObserver {

    // header view
    UserIconHollowImageView userIcon;
    SubscribeButton subscribeButton;
    TextView userNameView;
    TextView userDescView;

    // feedback view
    IconFontTextView feedbackIcon;

    // voices recyclerView
    RecyclerView voicesRecyclerView;

    private JockeyVoiceAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * Anchor id taken from the header's extend data in setData; the feedback dialog also sends it.
     */
    private long userId;

    /**
     * Last accepted card. The exposure and follow handlers return early while it is null.
     */
    private DefaultSpaceCardModel cardData;

    private OnFollowStateListener followStateListener;

    /**
     * 语音card，3*n，九宫格样式
     */
    private final int spanCount = 3;

    /**
     * Only a context constructor exists, so this view cannot be inflated from XML.
     */
    public CardJockeyVoiceView(Context context) {
        super(context);
        inflate(context, R.layout.voice_main_jockey_voice_item, this);
        initViews();
    }

    private void initViews() {
        userIcon = findViewById(R.id.iv_user);
        subscribeButton = findViewById(R.id.subscribe_button);
        userNameView = findViewById(R.id.tv_user_name);
        userDescView = findViewById(R.id.tv_user_desc);
        feedbackIcon = findViewById(R.id.icon_feed_back);
        voicesRecyclerView = findViewById(R.id.rv_voices);

        layoutManager = new GridLayoutManager(getContext(), spanCount);
        voicesRecyclerView.setLayoutManager(layoutManager);
        // The decoration is added only when none is attached, so the spacing is never doubled.
        if (voicesRecyclerView.getItemDecorationCount() == 0) {
            voicesRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // The column is the adapter position modulo 3, which assumes each item takes
                    // exactly one column.
                    int childPos = parent.getChildAdapterPosition(view);
                    int spanIndex = childPos % spanCount;

                    // With a gap of g px, column c gets left g*c/3 and right g - g*(c+1)/3, so
                    // neighbouring columns meet with a full g between them and the outer edges get
                    // none. Example with g = 24: the columns get (0,16), (8,8) and (16,0), which
                    // gives gaps of 16+8 and 8+16, both 24.
                    outRect.left = (DensityUtils2.dpToPx(8.0F) * spanIndex) / spanCount;
                    outRect.right =
                            (DensityUtils2.dpToPx(8.0F) - (spanIndex + 1) * DensityUtils2.dpToPx(8.0F) / spanCount);

                    // Every row after the first gets an 8 dp top gap.
                    if ((childPos / spanCount) > 0) {
                        outRect.top = DensityUtils2.dpToPx(8.0F);
                    }
                }
            });
        }
        adapter = new JockeyVoiceAdapter();
        voicesRecyclerView.setAdapter(adapter);
    }

    public void setData(DefaultSpaceCardModel card) {

        // A null card, section, item list or header leaves the view unchanged. The header must be
        // a CardJockeyVoiceHeaderExtendData, because it is cast without a check.
        if (card == null || card.dataBean == null || card.dataBean.getItems() == null || card.dataBean.getHeader() == null) {
            return;
        }

        this.cardData = card;

        final CardJockeyVoiceHeaderExtendData data = (CardJockeyVoiceHeaderExtendData) card.dataBean.getHeader();
        userId = data.parseExtendData().getTargetId();

        userNameView.setText(data.getTitle());
        userIcon.setUserUrl(data.getImageUrl());
        userIcon.setUserId(userId);

        // Only the first subtitle is shown. A missing or empty list, or an empty first entry,
        // clears the text so the view does not keep an earlier subtitle.
        if (data.getSubTitleList() != null && data.getSubTitleList().size() != 0
                && !StringUtils2.isEmpty(data.getSubTitleList().get(0))) {
            userDescView.setText(data.getSubTitleList().get(0));
        } else {
            userDescView.setText("");
        }

        adapter.setCard(card);
        adapter.notifyDataSetChanged();
        // Follow state 1 marks the button as followed and 0 hides it; any other value shows it as
        // not followed.
        subscribeButton.updateSubscribeState(userId, data.parseExtendData().getFollowState() == 1);
        subscribeButton.setVisibility(data.parseExtendData().getFollowState() == 0 ? View.GONE : View.VISIBLE);
        setupFeedbackIcon(card);

        // Listeners are rebuilt on every bind so they carry the new anchor id.
        bindClickEvents(userId);
    }

    /**
     * 点击事件
     */
    private void bindClickEvents(final long targetUserId) {
        // The avatar hook only posts the click report.
        userIcon.setOnClickOtherEvent(new UserIconHollowImageView.OnClickOtherEvent() {
            @Override
            public void onClickEvent() {
                CardJockeyReport.reportAnchorClick(getContext(),cardData);
            }
        });

        // A tap on the name reports first and then opens the anchor's page; a tap on the whole
        // card below does the same in the reverse order.
        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CardJockeyReport.reportAnchorClick(getContext(),cardData);
                RouteLauncher.openPageByLong(getContext(), targetUserId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Taps on voices only pass through the click instrumentation.
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RouteLauncher.openPageByLong(getContext(), targetUserId);
                CardJockeyReport.reportAnchorClick(getContext(),cardData);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void setupFeedbackIcon(DefaultSpaceCardModel card) {
        if (card == null || card.dataBean == null || card.dataBean.getHeader() == null) {
            return;
        }
        CardSectionHeader header = card.dataBean.getHeader();

        // Handle-button type 1 shows the feedback icon and wires its click; other values hide it
        // and remove its listener.
        if (header.getHandleBtnType() == 1) {
            feedbackIcon.setVisibility(View.VISIBLE);
            feedbackIcon.setOnClickListener(v -> showFeedbackDialog(header, card, v));
        } else {
            feedbackIcon.setVisibility(View.GONE);
            feedbackIcon.setOnClickListener(null);
        }
    }

    final void showFeedbackDialog(CardSectionHeader header, DefaultSpaceCardModel card, View v) {
        // A tap that SystemUtils.isFastClickWithin(1000) flags as too fast is ignored.
        if (SystemUtils.isFastClickWithin(1000)) {
            return;
        }
        FeedbackHelper feedbackHelper = new FeedbackHelper(getContext());
        // Choosing a feedback option posts a ViewIndexInfo that wraps this view on the default
        // EventBus.
        feedbackHelper.setOptionItemClickListener((option) -> {
            EventBus.getDefault().post(new ViewIndexInfo(this));
        });
        CardSectionHeader.BaseExtendDataBean headerExtendDataBean = header.parseExtendData();
        // The dialog opens only when the header extend data parses; it is built from that type,
        // the anchor id and the card's tag name.
        if (headerExtendDataBean != null) {
            SectionHeaderData headerData = new SectionHeaderData.Builder(headerExtendDataBean.getType(), userId, card.tagName).build();
            feedbackHelper.showFeedback(v, headerData);
        }
    }

    /**
     * Set only in reportVoiceExposure and never reset, so the anchor exposure is posted at most
     * once per view, even after setData binds another card.
     */
    private boolean reported = false;

    /**
     * Voice ids already reported. The list grows across binds and is searched linearly.
     */
    private List<Long> exposedVoiceIds = new ArrayList<>();

    /**
     * Walks the grid's visible range, clipped to the item count, and posts each voice that is on
     * screen and not yet reported. Example: with positions 0 to 5 visible over 9 items, it checks
     * 0 through 5; after a scroll that shows 3 to 8, only 6 to 8 are new.
     */
    private void reportVoiceExposure() {

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // A position of -1 means nothing is laid out, so nothing is reported, not even the anchor.
        if (firstVisibleItem < 0 || lastVisibleItem < 0|| cardData == null|| cardData.dataBean ==null) {
            return;
        }

        // The anchor counts as exposed as soon as any grid position is visible, before any voice
        // is checked.
        if (!reported) {
            CardJockeyReport.reportAnchorExposure(getContext(),cardData);
            reported = true;
        }

        List<CardSectionItem> items = cardData.dataBean.getItems();

        while (firstVisibleItem < items.size() && firstVisibleItem <= lastVisibleItem && layoutManager != null) {

            CardJockeyVoiceItemExtendData extendDataItem = (CardJockeyVoiceItemExtendData) items.get(firstVisibleItem);
            CardJockeyVoiceItemExtendData.ExtendDataBean data = extendDataItem.getExtendDataBean();

            // The index must advance before continue, or the loop would stay on the same position
            // forever.
            if (exposedVoiceIds.contains(data.getVoiceId())) {
                //如果当前曝光过了就退出
                firstVisibleItem++;
                continue;
            }

            View item = voicesRecyclerView.getLayoutManager().findViewByPosition(firstVisibleItem);
            // Only voices whose view passes the visibility check are marked; the others are tried
            // again on the next pass.
            if (DensityUtils2.isViewVisible(item) && DensityUtils2.isViewVisible(item)) {
                //上报的必须是可见的
                CardJockeyReport.reportVoiceExposure(getContext(),extendDataItem,firstVisibleItem,cardData.row);
                //将id加入到已曝光的列表中
                exposedVoiceIds.add(data.getVoiceId());
            }

            firstVisibleItem++;
        }
    }

    @Override
    public void reportCobubWhenScrollIdle() {
        reportVoiceExposure();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects registering the same subscriber twice, so both register and unregister
        // are guarded; events arrive only while the view is attached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(TimedValueHolder event) {
        // Ignores events until a card whose header extend data parses has been bound.
        if (cardData == null || cardData.dataBean.getHeader().parseExtendData() == null) {
            return;
        }
        long userId = cardData.dataBean.getHeader().parseExtendData().getTargetId();
        // The event's timeMillis field carries the followed user's id. Events for other users are
        // ignored, and flag is the new follow state.
        if (event.timeMillis == userId) {
            if (followStateListener != null) {
                followStateListener.onFollowStateChange(userId, event.flag);
            }
            CardJockeyReport.reportAnchorFollowClick(getContext(),cardData,event.flag);
        }
    }

    /**
     * Optional; without a listener, matching follow events are only reported.
     */
    public void setFollowStateListener(OnFollowStateListener listener) {
        this.followStateListener = listener;
    }

    public interface OnFollowStateListener {
        void onFollowStateChange(long userId, boolean followState);
    }
}
