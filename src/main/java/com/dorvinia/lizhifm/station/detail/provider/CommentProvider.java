/*
 * Renders a post comment row in a multitype list. The holder is inflated from the comment layout,
 * and binding turns a PostComment into text in an EmojiTextView. A reply is built as HTML from a
 * format string holding the commenter, the replied-to user and the content, each escaped first. A
 * plain comment is built as spans: the commenter's name is colored, then the separator and the
 * content are appended. When the comment has no user, nothing is set on the view.
 */
package com.dorvinia.lizhifm.station.detail.provider;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostComment;

import me.drakeet.multitype.Item;

public class CommentProvider extends me.drakeet.multitype.ItemViewProvider {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Goes through the protected createViewHolder so a subclass can override inflation while
        // still returning the typed holder.
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item) {
        // Both casts are unchecked, so this provider must only be registered for PostComment
        // items; any other item type throws ClassCastException here.
        bindCommentItem((CommentViewHolder) holder, (PostComment) item);
    }

    @NonNull
    protected CommentViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_post_comment, parent, false);
        CommentViewHolder viewHolder = new CommentViewHolder(view);
        return viewHolder;
    }

    protected void bindCommentItem(@NonNull CommentViewHolder holder, @NonNull PostComment item) {
        if (item.user != null) {
            // 是否回复
            String uname = item.user.name;

            if (item.receiveUser != null) {
                // 回复某人的评论
                String rname = item.receiveUser.name;
                // Every value is HTML-escaped before it goes into the format string, so a < or &
                // in a name or comment shows as itself instead of being read as markup by
                // Html.fromHtml.
                String text = String.format(holder.itemView.getContext().getString(R.string.station_comments_default_reply_content), htmlEncode(uname), htmlEncode(rname), htmlEncode(item.commentContent));
                holder.commentText.setText(Html.fromHtml(text));
            } else {
                // 评论
                SpannableStringBuilder builder = new SpannableStringBuilder();
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#10bfaf"));
                builder.append(item.user.name);
                // The span covers indices 0 up to the name's length, so a name "Ann" colors
                // indices 0 to 2. SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto the
                // separator appended next.
                builder.setSpan(greenSpan, 0, uname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(separator).append(item.commentContent);
                holder.commentText.setText(builder, TextView.BufferType.SPANNABLE);
            }
        }
    }

    private static String htmlEncode(String value) {
        // Null is returned unchanged rather than passed to TextUtils.htmlEncode.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        EmojiTextView commentText;
        CommentViewHolder(View itemView) {
            super(itemView);
            commentText = (EmojiTextView) itemView.findViewById(R.id.etv_post_comment);
        }
    }

    /**
     * Loaded once from app resources when the class is initialized, and shared by every bound
     * comment.
     */
    private static final String separator
            = AppResources.getString(R.string.station_detail_comment_separator, new Object[0]);

}
