/*
 * Renders one row of the moment-message list as a FrameLayout. setData stores the row position and
 * a TrendMessage, and renderView then lays out the row by message type. Type 1 shows a single
 * avatar, the replier's name and the reply text, while types 2 and 4 show stacked liker covers and
 * a bold line of liker names. Each of these types also fills one trend preview, an image or a
 * text, from two ViewStubs that are inflated once and then reused, and tapping that preview opens
 * the trend detail. Row taps and long presses go to the listener with the stored position and
 * data.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendCommentHelper;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.TrendInfoActivity;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.TrendLikeListActivity;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.core.model.trend.TrendLikeInfo;
import com.dorvinia.lizhifm.core.model.trend.TrendMessage;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.views.trend.StackIcon;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TrendMessageItem extends FrameLayout {

    @BindView(R.id.trend_msg_comment_item_user_cover)
    public UserIconHollowImageView mUserIconHollowImageView;

    @BindView(R.id.trend_msg_comment_item_user_name)
    public EmojiTextView mUserName;

    @BindView(R.id.trend_msg_comment_item_time)
    public TextView mTime;

    @BindView(R.id.trend_msg_comment_item_content)
    public EmojiTextView mCommentContent;

    @BindView(R.id.trend_msg_comment_item_like_content)
    public IconFontTextView mCommentLikeContent;

    @BindView(R.id.trend_msg_comment_item_trend_content_image)
    public ViewStub mImageStub;

    @BindView(R.id.trend_msg_comment_item_trend_content_text)
    public ViewStub mTextStub;

    @BindView(R.id.trend_msg_comment_item_like_icons)
    public StackIcon mLikeIcons;

    /**
     * Click handlers read this when the tap happens, so they act on the message last passed to
     * setData.
     */
    public TrendMessage data;

    /**
     * Only echoed back to the listener and the debug log; it plays no part in layout.
     */
    public int position;

    public TrendMessageItemListener listener;

    /**
     * Null until the image stub is first inflated, then reused across renders because a ViewStub
     * can be inflated only once.
     */
    private ImageView imageView;

    /**
     * Null until the text stub is first inflated, then reused across renders in the same way as
     * imageView.
     */
    private EmojiTextView textContentView;

    public TrendMessageItem(Context context) {
        this(context, null);
    }

    public TrendMessageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation, binding and the row listeners are all set up here, so the child views exist
        // before any setData call.
        init();
    }

    /**
     * Replaces any earlier listener; with null, row taps and long presses do nothing.
     */
    public void setTrendCardItemListener(TrendMessageItemListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the avatar tap first, then opens the replier's profile only when the message, its
     * comment, the comment's user and a positive user id are all present.
     */
    @OnClick(R.id.trend_msg_comment_item_user_cover)
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        StatsReporter.reportTab(getContext(), "EVENT_MOMENT_MESSAGE_AVATAR_CLICK", getCobubTab());

        if (data != null
                && data.comment != null
                && data.comment.user != null
                && data.comment.user.userId > 0) {
            LogUtils.debug("goto trend info this=%s", this);
            getContext().startActivity(UserPlusActivity.intentFor(getContext(), data.comment.user.userId));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Bound to the stacked like icons. Two or more likers open the like list, with the liker count
     * taken as the larger of the server total and the list size. Exactly one liker opens that
     * user's profile if the id is positive.
     * No likers does nothing.
     */
    @OnClick(R.id.trend_msg_comment_item_like_icons)
    public void onClick(StackIcon likeIcons) {
        StatsReporter.reportTab(getContext(), "EVENT_MOMENT_MESSAGE_AVATAR_CLICK", getCobubTab());
        SimpleUser user = null;
        int likeNum = 0;
        if (data != null && data.likeInfo != null && data.likeInfo.likeUsers != null) {
            likeNum = data.likeInfo.likeUsers.size();
            if (likeNum > 0) {
                user = data.likeInfo.likeUsers.get(0);
            }
            // Example: three loaded likers with likeCount 25 give likeNum 25 and open the list,
            // and no loaded likers with likeCount 5 give 5, so the list still opens while user
            // stays null.
            if (data.likeInfo.likeCount > likeNum) {
                likeNum = data.likeInfo.likeCount;
            }
        }
        LogUtils.debug("onClick likeIcons size=%s", likeNum);
        if (likeNum > 1) {
            if (data != null) {
                getContext().startActivity(TrendLikeListActivity.intentFor(getContext(), data.trendId, likeNum));
            }
        } else if (likeNum == 1) {
            if (user != null && user.userId > 0) {
                getContext().startActivity(UserPlusActivity.intentFor(getContext(), user.userId));
            }
        }
    }

    protected void initView() {
        // Passing this as the root attaches the layout's children directly to the row.
        inflate(getContext(), R.layout.view_trend_msg_comment, this);
        // Made in code by its provider: the row takes the list's width.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Binding must follow inflation, because the generated binder looks each view up by id and
        // throws if one is missing.
        ButterKnife.bind(this);
    }

    public void init() {
        initView();
        // Forwards the position and data current at tap time.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClicked(position, data);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Returns true, so the long press is reported as consumed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClicked(position, data);
                }
                return true;
            }
        });
    }

    /**
     * Does nothing on null data. A type other than 1, 2 or 4 only updates the time and leaves
     * every other view as the previous render set it.
     */
    public void renderView() {
        if (data != null) {
            LogUtils.debug("renderView type=%s", data.type);
            // Set for every type, before the type branch.
            mTime.setText(DateFormatter.formatRecentTime(getContext(), data.timestamp));
            // type 1: reply message
            if (data.type == 1) {
                // Each branch sets the visibility of both avatar forms, so a row that changes type
                // swaps between them.
                mUserIconHollowImageView.setVisibility(VISIBLE);
                mLikeIcons.setVisibility(GONE);
                mCommentContent.setVisibility(VISIBLE);
                mCommentLikeContent.setVisibility(GONE);
                if (data.comment != null) {
                    SimpleUser replier = data.comment.user;
                    SimpleUser replyTarget = data.comment.toUser;
                    // With a null replier, the name and avatar keep their earlier values.
                    if (replier != null) {
                        if (replier.portrait != null && replier.portrait.thumb != null) {
                            LZImageLoader.getInstance().displayImage(replier.portrait.thumb.file, mUserIconHollowImageView, ImageOptions.userCover);
                        } else {
                            mUserIconHollowImageView.setImageResource(R.drawable.default_user_cover);
                        }

                        SpannableString spannableString = new SpannableString(replier.name);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, replier.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mUserName.setText(spannableString);
                    }
                    // A reply to a known user (id not 0) puts a clickable target name in front;
                    // otherwise only the raw comment content is shown.
                    if (replyTarget != null && replyTarget.userId != 0) {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        // The text is built as the reply label, then the target's name, a
                        // full-width colon, and the content.
                        spannableStringBuilder.append(getResources().getString(R.string.trend_msg_item_reply)).append(replyTarget.name).append("：").append(data.comment.content);
                        UserNameClickSpan clickSpan = new UserNameClickSpan(getResources().getColor(R.color.color_10bfaf), replyTarget.userId);
                        // The clickable span starts at the first "@" in the built text and covers
                        // that character plus the name; e.g. with the first "@" at index 2 and the
                        // name "Ann", it covers 2 to 6.
                        int start = spannableStringBuilder.toString().indexOf("@");
                        int end = spannableStringBuilder.toString().indexOf("@") + 1 + replyTarget.name.length();
                        spannableStringBuilder.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Without a link-aware movement method, the TextView would not pass taps
                        // on to the ClickableSpan.
                        mCommentContent.setMovementMethod(com.dorvinia.lizhifm.commonbusiness.base.helper.ClickableLinkMovementMethod.getInstance());
                        mCommentContent.setText(spannableStringBuilder);
                    } else {
                        mCommentContent.setText(data.comment.content);
                    }

                    // 显示图片
                    if (!StringUtils2.isBlankOrNull(data.coverImage)) {
                        // inflate replaces the stub in the hierarchy and may run only once, so
                        // later renders reuse the cached view.
                        if (imageView == null) {
                            mImageStub.inflate();
                            imageView = (ImageView) findViewById(R.id.trend_msg_image);

                        }
                        // This branch, where the comment exists, rounds the preview corners by
                        // 2dp; the other branches use 4dp.
                        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions
                                .ImageLoaderOptionsBuilder()
                                .dontCrossFade()
                                .setCornerRadius(ScreenUtils.dpToPx(2.0f))
                                .build();
                        LZImageLoader.getInstance().displayImage(data.coverImage, imageView, imageLoaderOptions);

                        // The listener is set again on each render; openTrendDetail reads data
                        // only when tapped.
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                openTrendDetail();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        // Once a ViewStub is inflated, its visibility applies to the inflated
                        // view; GONE on a stub never inflated keeps it uninflated.
                        mImageStub.setVisibility(VISIBLE);
                        mTextStub.setVisibility(GONE);
                    } else if (!StringUtils2.isBlankOrNull(data.coverContent)) {
                        if (textContentView == null) {
                            mTextStub.inflate();
                            textContentView = (EmojiTextView) findViewById(R.id.trend_msg_text);
                        }

                        textContentView.setText(data.coverContent);
                        textContentView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                openTrendDetail();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        mTextStub.setVisibility(VISIBLE);
                        mImageStub.setVisibility(GONE);
                    } else {
                        mTextStub.setVisibility(GONE);
                        mImageStub.setVisibility(GONE);
                    }
                } else {
                    // A type-1 message without a comment is shown as deleted, with fixed text, an
                    // empty name and the default avatar, but the trend preview still renders.
                    mCommentContent.setText(getResources().getString(R.string.trend_comment_delete));
                    mUserName.setText("");
                    mUserIconHollowImageView.setImageResource(R.drawable.default_user_cover);

                    // Same preview choice as the branch above, with 4dp corners.
                    if (!StringUtils2.isBlankOrNull(data.coverImage)) {
                        if (imageView == null) {
                            mImageStub.inflate();
                            imageView = (ImageView) findViewById(R.id.trend_msg_image);

                        }
                        ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions
                                .ImageLoaderOptionsBuilder()
                                .dontCrossFade()
                                .setCornerRadius(ScreenUtils.dpToPx(4.0f))
                                .build();
                        LZImageLoader.getInstance().displayImage(data.coverImage, imageView, imageLoaderOptions);

                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                openTrendDetail();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        mImageStub.setVisibility(VISIBLE);
                        mTextStub.setVisibility(GONE);
                    } else if (!StringUtils2.isBlankOrNull(data.coverContent)) {
                        if (textContentView == null) {
                            mTextStub.inflate();
                            textContentView = (EmojiTextView) findViewById(R.id.trend_msg_text);
                        }

                        textContentView.setText(data.coverContent);
                        textContentView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                openTrendDetail();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        mTextStub.setVisibility(VISIBLE);
                        mImageStub.setVisibility(GONE);
                    } else {
                        mTextStub.setVisibility(GONE);
                        mImageStub.setVisibility(GONE);
                    }
                }
            // type 2: like on trend, type 4: like on my comment
            } else if (data.type == 2 || data.type == 4) {
                // Like rows replace the single avatar with the stacked covers.
                mUserIconHollowImageView.setVisibility(GONE);
                mLikeIcons.setVisibility(VISIBLE);
                // Names, covers and text are set only when at least one liker is loaded; otherwise
                // those views keep their earlier content.
                if (data.likeInfo != null && data.likeInfo.likeUsers != null && data.likeInfo.likeUsers.size() > 0) {
                    renderLikeUserNames(data.likeInfo);
                    renderLikeCovers(data.likeInfo.likeUsers);
                    if (data.type == 2) {
                        mCommentContent.setText(getResources().getString(R.string.trend_msg_item_like));
                    } else if (data.type == 4) {
                        // Type 4 formats the liked comment's content into the text; with no
                        // comment, the text is left unchanged.
                        if (data.comment != null) {
                            mCommentContent.setText(String.format(getResources().getString(R.string.top_comment_like_my_comment), data.comment.content));
                        }
                    }
                }
                // Like rows pick their preview the same way, with 4dp corners.
                if (!StringUtils2.isBlankOrNull(data.coverImage)) {
                    if (imageView == null) {
                        mImageStub.inflate();
                        imageView = (ImageView) findViewById(R.id.trend_msg_image);

                    }
                    ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions
                            .ImageLoaderOptionsBuilder()
                            .dontCrossFade()
                            .setCornerRadius(ScreenUtils.dpToPx(4.0f))
                            .build();
                    LZImageLoader.getInstance().displayImage(data.coverImage, imageView, imageLoaderOptions);

                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            openTrendDetail();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    mImageStub.setVisibility(VISIBLE);
                    mTextStub.setVisibility(GONE);
                } else if (!StringUtils2.isBlankOrNull(data.coverContent)) {
                    if (textContentView == null) {
                        mTextStub.inflate();
                        textContentView = (EmojiTextView) findViewById(R.id.trend_msg_text);
                    }

                    textContentView.setText(data.coverContent);
                    textContentView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            openTrendDetail();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    mTextStub.setVisibility(VISIBLE);
                    mImageStub.setVisibility(GONE);
                } else {
                    mTextStub.setVisibility(GONE);
                    mImageStub.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Reports the thumbnail tap with trend id, message type and tab, then opens the trend detail
     * for data.trendId with the session user id from TrendCommentHelper.
     */
    private void openTrendDetail() {
        StatsReporter.reportIdTypeTab(getContext(), "EVENT_MOMENT_MESSAGE_THUMBNAIL_CLICK", data.trendId, data.type, getCobubTab());
        getContext().startActivity(TrendInfoActivity.intentFor(getContext(), true, TrendCommentHelper.getInstance().getSessionUserId(), data.trendId, false));
    }

    /**
     * Collects cover URLs from at most the first three likers and skips any without a non-blank
     * thumb file, so StackIcon gets zero to three images; e.g. five likers where the second lacks
     * a thumb give the first and third URLs. Exceptions are logged and not rethrown.
     */
    private void renderLikeCovers(List<SimpleUser> likeUsers) {
        try {
            ArrayList<String> images = new ArrayList<>();
            LogUtils.debug("renderLikeUserCover-------------mPosition=%s", position);
            for (int i = 0; i < (likeUsers.size() > 3 ? 3 : likeUsers.size()); i++) {
                SimpleUser user = likeUsers.get(i);
                if (user != null
                        && user.portrait != null
                        && user.portrait.thumb != null
                        && !StringUtils2.isBlankOrNull(user.portrait.thumb.file)) {
                    images.add(user.portrait.thumb.file);
                }
            }
            mLikeIcons.setData(images.toArray(new String[images.size()]));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Builds the bold liker-name line for mUserName; a null or empty list leaves the name view as
     * it was.
     */
    private void renderLikeUserNames(TrendLikeInfo likeInfo) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        List<SimpleUser> likeUsers = likeInfo.likeUsers;
        if (likeUsers != null
                && likeUsers.size() > 0) {
            try {
                // More than three likes in total: up to three names joined by "、", then the
                // formatted total; e.g. likeCount 12 with likers A, B, C gives bold "A、B、C"
                // followed by the like-more text built from formatChineseCount(12).
                if (likeInfo.likeCount > 3) {
                    sb.append(likeUsers.get(0).name);
                    if (likeUsers.size() >= 2) {
                        sb.append("、");
                        sb.append(likeUsers.get(1).name);
                    }
                    if (likeUsers.size() >= 3) {
                        sb.append("、");
                        sb.append(likeUsers.get(2).name);
                    }
                    // Bold covers the names and separators but not the suffix.
                    sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(String.format(getResources().getString(R.string.trend_msg_item_like_more)
                            , StringUtils2.formatChineseCount(likeInfo.likeCount)));
                } else {
                    // Otherwise each loaded name gets a trailing "、" and the last one is cut, so A
                    // and B give "A、B、" then "A、B". This branch is chosen by likeCount, not by
                    // list size.
                    for (SimpleUser user : likeUsers) {
                        sb.append(user.name);
                        sb.append("、");
                    }
                    sb.delete(sb.toString().lastIndexOf("、"), sb.length());
                    sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                // Logged and swallowed; mUserName still gets whatever text was built before the
                // failure.
                LogUtils.error(e);
            }
            mUserName.setText(sb);
        }
    }

    /**
     * Tab value sent with stats: 1 when the message has a comment, otherwise 2. It reads data
     * directly, so data must be set before it is called.
     */
    private int getCobubTab(){
        return data.comment!=null ? 1:2;
    }

    /**
     * Stores the position and message before rendering, since renderView and every click handler
     * read these fields.
     */
    public void setData(int position, TrendMessage trendMessage) {
        this.position = position;
        data = trendMessage;
        renderView();
    }

    /**
     * Receives row taps and long presses, each with the position and message last passed to
     * setData.
     */
    public interface TrendMessageItemListener {
        void onItemClicked(int position, TrendMessage data);

        void onItemLongClicked(int position, TrendMessage data);
    }
}
