/*
 * A moment card that inflates a fixed layout into itself and keeps its child views. bindMoment
 * fills them from a Moment and rebuilds the comment rows by parsing the moment's JSON comments
 * string. The body text comes from a MomentModel, taken from the CacheListener when one is set and
 * built fresh otherwise. showType should be set before bindMoment, because it decides the model's
 * type and so whether the author's name leads the text; changing it later does not rebind. A tap
 * on a comment row sends the moment and that comment's JSON object to OnCommentClickListener.
 */
package com.dorvinia.lizhifm.activities.moments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.moments.MomentModel;
import com.dorvinia.lizhifm.common.base.models.bean.Moment;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One moment: its author, time, title and text, and its comments, each of which can be tapped.
 */
public class MomentListItem extends LinearLayout {
    private UserIconHollowImageView portraitView;
    private TextView nameView;
    private TextView timeView;
    private TextView titleView;
    private TextView contentView;
    private TextView commentsCountView;
    private LinearLayout commentsLayout;
    private View dividerView;

    private Moment moment;
    /**
     * Passed to MomentModel as its type; 1 puts the author's name before the text.
     */
    private int showType = 1;
    private OnCommentClickListener commentClickListener;
    /**
     * Optional source of cached models; when it is null, bindMoment builds a new MomentModel on
     * each bind.
     */
    private CacheListener cacheListener;

    public interface OnCommentClickListener {
        void onCommentClick(Moment moment, JSONObject comment);
    }

    public interface CacheListener {
        MomentModel getMomentModelById(long id, String text, SimpleUser user, int type);
    }

    public MomentListItem(Context context) {
        this(context, null);
    }

    public MomentListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.start_view_moment_list_item, this);
        portraitView = (UserIconHollowImageView) findViewById(R.id.moment_item_portrait);
        nameView = (TextView) findViewById(R.id.moment_item_name);
        timeView = (TextView) findViewById(R.id.moment_item_time);
        titleView = (TextView) findViewById(R.id.moment_item_title);
        contentView = (TextView) findViewById(R.id.moment_item_content);
        commentsCountView = (TextView) findViewById(R.id.moment_item_comments_count);
        commentsLayout = (LinearLayout) findViewById(R.id.moment_item_comments);
        dividerView = findViewById(R.id.moment_item_divider);
    }

    public void setParentPaddingLeftAndRight(int left, int right) {
        // Only the horizontal padding changes; top and bottom keep their current values.
        setPadding(left, getPaddingTop(), right, getPaddingBottom());
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.commentClickListener = listener;
    }

    public void setCacheListener(CacheListener listener) {
        this.cacheListener = listener;
    }

    /**
     * The first row has no divider above it; type 1 rows name the author, type 3 rows (a user's own page) do not.
     */
    public void setShowType(boolean first, int type) {
        dividerView.setVisibility(first ? GONE : VISIBLE);
        showType = type;
        // Only type 3 hides the name; any other value shows it.
        nameView.setVisibility(type == 3 ? GONE : VISIBLE);
    }

    public void setShowTypeAndPadding(boolean first, int type) {
        setShowType(first, type);
        // The same 16dp, converted to pixels, is used on the left and the right.
        int padding = ScreenUtils.dpToPx(getContext(), 16.0f);
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
    }

    public void bindMoment(Moment moment) {
        this.moment = moment;
        // A null moment is stored, but the views keep what they last showed.
        if (moment == null) {
            return;
        }
        // Without fromUser, the portrait and name keep their previous values.
        if (moment.fromUser != null) {
            portraitView.setUser(moment.fromUser);
            nameView.setText(moment.fromUser.name);
        }
        timeView.setText(DateFormatter.formatChatTime(getContext(), moment.createTime));
        titleView.setText(moment.title);
        // Hides the title line when the title is null or empty.
        titleView.setVisibility(moment.title == null || moment.title.length() == 0 ? GONE : VISIBLE);
        // For example, with showType 1, author name "Ann" and content "hi", the model's content is
        // "Ann：hi"; with type 3 it is just "hi".
        MomentModel model = cacheListener != null
                ? cacheListener.getMomentModelById(moment.id, moment.content, moment.fromUser, showType)
                : MomentModel.create(moment.content, moment.fromUser, showType);
        contentView.setText(model.content);
        // Shows commentsCount as given, independent of how many comment rows are built below.
        commentsCountView.setText(String.valueOf(moment.commentsCount));
        bindComments();
    }

    private void bindComments() {
        // Clears old rows first, so binding again (for example, after a comment is added) does not
        // stack duplicates.
        commentsLayout.removeAllViews();
        // A null or empty comments string leaves the list empty.
        if (moment.comments == null || moment.comments.length() == 0) {
            return;
        }
        try {
            JSONArray comments = new JSONArray(moment.comments);
            for (int i = 0; i < comments.length(); i++) {
                final JSONObject comment = comments.getJSONObject(i);
                TextView commentView = new TextView(getContext());
                // Each comment must have a fromUser object, or getJSONObject throws and parsing
                // stops at the catch. A toUser adds " @name"; for example, Bo replying to Ann with
                // "ok" shows "Bo @Ann：ok".
                String text = comment.getJSONObject("fromUser").optString("name");
                if (comment.has("toUser")) {
                    text += " @" + comment.getJSONObject("toUser").optString("name");
                }
                commentView.setText(text + "：" + comment.optString("content"));
                commentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentClickListener != null) {
                            commentClickListener.onCommentClick(moment, comment);
                        }
                    }
                });
                commentsLayout.addView(commentView);
            }
        } catch (JSONException e) {
            // A parse error is only logged; rows built before the bad entry stay, and later
            // entries are skipped.
            LogUtils.error(e);
        }
    }
}
