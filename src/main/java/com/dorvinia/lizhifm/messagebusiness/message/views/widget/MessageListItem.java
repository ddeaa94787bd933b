/*
 * Lays out one row of a chat list. setProperties inflates the row layout named by an
 * ItemProperties value and binds its views. After that, setters fill in the portrait, name,
 * badges, time, send state, message kind and a caller-supplied content view. setDirection mirrors
 * the row for either side, using margins, padding and backgrounds from the same properties. Clicks
 * and long clicks on bound views are routed to an OnViewsClickListener. setProperties must run
 * before the other setters, since they dereference the views it binds.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.listeners.message.IMessageListItem;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.commonbusiness.base.helper.BadgeViewHelper;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.messagecenter.R2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class MessageListItem extends LinearLayout implements IMessageListItem {
    /**
     * Side of the row the bubble sits on. setDirection puts the portrait at the right edge for
     * RIGHT and at the left edge for LEFT.
     */
    public static enum Direction {
        /**
         * message on left side
         */
        LEFT,
        /**
         * message on right side
         */
        RIGHT;
    }


    public static enum SendState {
        /**
         * message item is sending
         */
        SENDING,
        /**
         * message item has succeeded sending
         */
        SUCCESS,
        /**
         * message item failed sending
         */
        FAILED;
    }


    /**
     * Describes one row variant: its layout, one bubble background per side, a message type
     * triple, the top margin, and the content padding as applied to RIGHT rows (LEFT rows swap
     * left and right). It also records whether the name shows.
     */
    public static class ItemProperties {
        public @LayoutRes
        int layoutRes;
        public @DrawableRes
        int leftBackgroundRes;
        public @DrawableRes
        int rightBackgroundRes;
        public int msgType;
        public int msgCategory;
        public int msgSubType;

        public int topMargin;
        public int paddingRight;
        public int paddingTop;
        public int paddingLeft;
        public int paddingBottom;
        public boolean showName = true;

        public Direction direction;

        public ItemProperties(@LayoutRes int layoutRes, int msgType, int msgCategory, int msgSubType, @DrawableRes int leftBackgroundRes,
                              @DrawableRes int rightBackgroundRes, int topMargin, int paddingRight, int paddingTop, int paddingLeft,
                              int paddingBottom, boolean showName) {
            // Leaves direction null.
            this(layoutRes, msgType, msgCategory, msgSubType, leftBackgroundRes, rightBackgroundRes, topMargin, paddingRight, paddingTop,
                    paddingLeft, paddingBottom, showName, null);
        }

        public ItemProperties(@LayoutRes int layoutRes, int msgType, int msgCategory, int msgSubType, @DrawableRes int leftBackgroundRes,
                              @DrawableRes int rightBackgroundRes, int topMargin, int paddingRight, int paddingTop, int paddingLeft,
                              int paddingBottom, boolean showName, Direction direction) {
            this.layoutRes = layoutRes;
            this.msgType = msgType;
            this.msgCategory = msgCategory;
            this.msgSubType = msgSubType;
            this.leftBackgroundRes = leftBackgroundRes;
            this.rightBackgroundRes = rightBackgroundRes;
            this.topMargin = topMargin;
            this.paddingRight = paddingRight;
            this.paddingTop = paddingTop;
            this.paddingLeft = paddingLeft;
            this.paddingBottom = paddingBottom;
            this.showName = showName;

            this.direction = direction;
        }
    }


    /**
     * Fields marked Nullable may be missing from a given row layout; the binding then leaves them
     * null.
     */
    @Nullable
    @BindView(R2.id.role_vest_name_container)
    LinearLayout roleVestNameContainer;
    @Nullable
    @BindView(R2.id.name_view)
    TextView nameView;
    @Nullable
    @BindView(R2.id.out_send_state_loading)
    AVLoadingIndicatorView outSendStateLoading;
    @Nullable
    @BindView(R2.id.out_send_state_tv)
    IconFontTextView outSendStateTv;
    @Nullable
    @BindView(R2.id.out_send_state_layout)
    FrameLayout outSendStateLayout;
    @Nullable
    @BindView(R2.id.content_sendstate_layout)
    FrameLayout contentSendstateLayout;
    @Nullable
    @BindView(R2.id.time_layout)
    FrameLayout timeLayout;
    @Nullable
    @BindView(R2.id.time_view)
    TextView timeView;
    @Nullable
    @BindView(R2.id.system_msg_layout)
    FrameLayout systemMsgLayout;
    @Nullable
    @BindView(R2.id.system_msg_view)
    TextView systemMsgView;
    @Nullable
    @BindView(R2.id.normal_msg_view)
    FrameLayout normalMsgView;
    @Nullable
    @BindView(R2.id.new_msg_tips_view)
    TextView newMsgTipsView;

    /**
     * These four are required by the binding, so every row layout must contain them.
     */
    @BindView(R2.id.portrait_view)
    RoundImageView portraitView;
    @BindView(R2.id.content_container)
    FrameLayout contentContainer;
    @BindView(R2.id.in_img)
    ImageView inImg;
    @BindView(R2.id.out_img)
    ImageView outImg;

    /**
     * Last applied side. It starts null, so the first non-null setDirection call always applies
     * its layout.
     */
    private Direction direction;
    private ItemProperties properties;
    private OnViewsClickListener viewsClickListener;

    /**
     * Badge view cache handed to BadgeViewHelper on every setUserBadges call; it lives as long as
     * this row.
     */
    private SparseArray<LinkedList<View>> badgeViews = new SparseArray<>();

    public MessageListItem(Context context) {
        super(context);
        initView(context, null);
    }

    public MessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MessageListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        setOrientation(VERTICAL);
    }


    /**
     * Each call inflates properties.layoutRes into this LinearLayout and rebinds. Name visibility
     * comes from showName.
     */
    public void setProperties(ItemProperties properties) {
        this.properties = properties;
        inflate(getContext(), properties.layoutRes, this);
        ButterKnife.bind(this);
        nameView.setVisibility(properties.showName ? VISIBLE : GONE);
    }

    public ItemProperties getProperties() {
        return properties;
    }

    @OnClick({R2.id.portrait_view, R2.id.out_send_state_tv, R2.id.content_container, R2.id.normal_msg_view})
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the whole dispatch, including when no
        // listener is set.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (viewsClickListener != null) {
            int viewId = view.getId();
            // normal_msg_view is bound to this method but matches none of these ids, so its clicks
            // reach no callback.
            if (viewId == R.id.portrait_view) {
                viewsClickListener.onClickUserPortrait();
            } else if (viewId == R.id.out_send_state_tv) {
                viewsClickListener.onClickFailedView();
            } else if (viewId == R.id.content_container) {
                viewsClickListener.onClickContent();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @OnLongClick(R2.id.content_container)
    public boolean onLongClick(View view) {
        if (viewsClickListener != null) {
            int i = view.getId();
            if (i == R.id.content_container) {
                // Returns the listener's answer, so the listener decides whether the long press is
                // consumed. Every other case returns false and lets the press go on.
                return viewsClickListener.onLongClickContent();
            }
        }

        return false;
    }

    public void setDirection(Direction direction) {
        // Only a change of side relays out the row, so setting the same side again does nothing.
        // The margins read properties, so setProperties must come first. Passing null when a side
        // is already set reaches the switch and throws NullPointerException.
        if (this.direction != direction) {
            this.direction = direction;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) roleVestNameContainer.getLayoutParams();
            FrameLayout.LayoutParams layoutParamsSend = (FrameLayout.LayoutParams) contentSendstateLayout.getLayoutParams();
            FrameLayout.LayoutParams layoutParamscontent = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
            FrameLayout.LayoutParams layoutParamsBubbleIn = (FrameLayout.LayoutParams) inImg.getLayoutParams();
            FrameLayout.LayoutParams layoutParamsBubbleOut = (FrameLayout.LayoutParams) outImg.getLayoutParams();
            // The top margin is the same on both sides, so it is set before the switch.
            layoutParamsSend.topMargin = properties.topMargin;
            layoutParamsBubbleIn.topMargin = properties.topMargin;
            layoutParamsBubbleOut.topMargin = properties.topMargin;

            switch (direction) {
                case RIGHT:
                    ((FrameLayout.LayoutParams) portraitView.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.TOP;
                    layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                    layoutParams.leftMargin = 0;
                    // Pushes the name row past the portrait. For example, with a 40px portrait and
                    // 4dp equal to 8px, the right margin is 48px.
                    layoutParams.rightMargin = DensityUtils2.dpToPx(getContext(), 4.0F) + portraitView.getLayoutParams().width;
                    layoutParamsSend.gravity = Gravity.RIGHT | Gravity.TOP;
                    layoutParamsSend.leftMargin = 0;
                    // The send-state area also clears the outgoing bubble image. With the numbers
                    // above and a 12px outImg, the margin is 8 + 12 + 40 = 60px.
                    layoutParamsSend.rightMargin = DensityUtils2.dpToPx(getContext(), 4.0F) + outImg.getLayoutParams().width +
                            portraitView.getLayoutParams().width;
                    // The 32dp gap on the opposite side keeps the bubble from reaching the far
                    // edge.
                    layoutParamscontent.leftMargin = DensityUtils2.dpToPx(getContext(), 32.0F);
                    layoutParamscontent.rightMargin = 0;
                    contentContainer.setBackgroundResource(properties.rightBackgroundRes);
                    // RIGHT applies the paddings as given; LEFT below swaps left and right to
                    // mirror the bubble.
                    contentContainer.setPadding(properties.paddingLeft, properties.paddingTop, properties.paddingRight, properties
                            .paddingBottom);
                    // Both bubble images are hidden on either side; setBubbleResources only
                    // changes which images they hold.
                    outImg.setVisibility(View.GONE);
                    inImg.setVisibility(View.GONE);
                    break;

                case LEFT:
                    ((FrameLayout.LayoutParams) portraitView.getLayoutParams()).gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParams.rightMargin = 0;
                    layoutParams.leftMargin = DensityUtils2.dpToPx(getContext(), 4.0F) + portraitView.getLayoutParams().width;
                    layoutParamsSend.gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParamsSend.rightMargin = 0;
                    layoutParamsSend.leftMargin = DensityUtils2.dpToPx(getContext(), 4.0F) + inImg.getLayoutParams().width +
                            portraitView.getLayoutParams().width;
                    layoutParamscontent.leftMargin = 0;
                    layoutParamscontent.rightMargin = DensityUtils2.dpToPx(getContext(), 32.0F);
                    contentContainer.setBackgroundResource(properties.leftBackgroundRes);
                    contentContainer.setPadding(properties.paddingRight, properties.paddingTop, properties.paddingLeft, properties
                            .paddingBottom);
                    outImg.setVisibility(View.GONE);
                    inImg.setVisibility(View.GONE);
                    // Only LEFT hides the outer send-state layout here; RIGHT leaves it to
                    // setSendState.
                    if (null != outSendStateLayout) {
                        outSendStateLayout.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public void setPortrait(String url) {
        // Empty or null urls fall back to the default cover. Remote urls go through the shared
        // image loader with the user cover options.
        if (TextUtils.isEmpty(url)) {
            portraitView.setImageResource(R.drawable.default_user_cover);
        } else if (url.startsWith("android.resource")) {//从资源文件读取
            portraitView.setImageURI(Uri.parse(url));
        } else {
            LZImageLoader.getInstance().displayImage(url, portraitView, ImageOptions.userCover);
        }
    }

    public void setUserBadges(List<? extends UserBadge> userBadges) {
        // Badges are drawn into the same container that holds the name, passing the badgeViews
        // cache that this row keeps across calls.
        BadgeViewHelper.bindUserBadges(getContext().getApplicationContext(), userBadges, roleVestNameContainer, 1,
                badgeViews, 16);
    }

    public void setName(String nickName) {
        if (null != nameView) {
            nameView.setText(nickName);
        }
    }

    public void setContent(View content) {
        // Only one content view is kept: any previous one is removed before the new one fills the
        // container.
        if (contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }
        contentContainer.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        content.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Forwards the parent, which is contentContainer after addView. The id check in
                // onLongClick then matches, and onLongClickContent decides the result.
                return MessageListItem.this.onLongClick((View) view.getParent() != null ? (View) view.getParent() : view);
            }
        });
    }

    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    public void setTime(int time, boolean isShowTime) {
        // Both time views are optional; when either is missing, the call does nothing. time is
        // passed unchanged to the chat date formatter.
        if (null != timeLayout && null != timeView) {
            timeLayout.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
            if (isShowTime) {
                String timeText = DateFormatter.formatChatDateTime(getContext(), time);
                timeView.setText(timeText);
            }
        }
    }

    /**
     * SENDING shows the outer layout with the loading indicator. FAILED shows the retry view,
     * whose click reaches onClickFailedView. SUCCESS hides all three.
     */
    public void setSendState(SendState state) {
        // A null state throws NullPointerException at the switch.
        switch (state) {
            case SENDING:
                setSendStateVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                break;
            case FAILED:
                setSendStateVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
                break;
            case SUCCESS:
                setSendStateVisibility(View.GONE, View.GONE, View.GONE);
                break;
            default:
        }
    }

    private void setSendStateVisibility(int outSendStateLayoutVis, int outSendStateLoadingVis, int outSendStateTvVis) {
        // All three views must exist; a layout missing any one of them ignores send state
        // entirely.
        if (null != outSendStateLayout && null != outSendStateLoading && null != outSendStateTv) {
            outSendStateLayout.setVisibility(outSendStateLayoutVis);
            outSendStateLoading.setVisibility(outSendStateLoadingVis);
            outSendStateTv.setVisibility(outSendStateTvVis);
        }
    }

    public OnViewsClickListener getOnViewsClickListener() {
        return viewsClickListener;
    }

    /**
     * Replaces any earlier listener. With null, clicks do nothing and long clicks return false.
     */
    public void setOnViewsClickListener(OnViewsClickListener listener) {
        this.viewsClickListener = listener;
    }

    public void setMsgType(int msgType) {
        // Any type other than the two system cases shows the normal message view instead. Nothing
        // changes when either view is missing.
        if (null != systemMsgLayout && null != normalMsgView) {
            switch (msgType) {
                // system message types
                case 1:
                case 3:
                    systemMsgLayout.setVisibility(View.VISIBLE);
                    normalMsgView.setVisibility(View.GONE);
                    break;
                default:
                    systemMsgLayout.setVisibility(View.GONE);
                    normalMsgView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public void setSystemMsgContent(String content) {
        if (null != systemMsgView) {
            // Content is parsed as HTML, so tags in it become formatting rather than literal text.
            systemMsgView.setText(Html.fromHtml(content));
        }
    }

    public void clearContentBackground() {
        // Drops the bubble background. setBubbleResources, or setDirection with a changed side,
        // sets one again.
        contentContainer.setBackgroundDrawable(null);
    }

    @Override
    public void setNewMsgTipsVisibility(int visibility) {
        if (null != newMsgTipsView) {
            newMsgTipsView.setVisibility(visibility);
        }
    }

    /**
     * Overrides the content background chosen by setDirection. A later change of side replaces it
     * with the background from properties.
     */
    public void setBubbleResources(@DrawableRes int bgBubbleIn, @DrawableRes int bgBubbleOut, @DrawableRes int bgBubbleContent) {
        inImg.setImageResource(bgBubbleIn);
        outImg.setImageResource(bgBubbleOut);
        contentContainer.setBackgroundResource(bgBubbleContent);
    }

    /**
     * Callbacks for taps on the portrait, the failed-send view and the content, and for long
     * presses on the content.
     */
    public interface OnViewsClickListener {
        void onClickUserPortrait();

        void onClickFailedView();

        void onClickContent();

        boolean onLongClickContent();
    }

}
