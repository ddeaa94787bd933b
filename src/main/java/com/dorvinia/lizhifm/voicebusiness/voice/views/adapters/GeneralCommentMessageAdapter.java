/*
 * Renders comment notifications in a list. Each row shows the sender, send time, an unread dot,
 * the message text with emoji, the quoted original comment and the program, special or playlist it
 * came from. getView builds or reuses a view holder stored in the view tag, then fills it from the
 * GeneralCommentMessage at that position. Likes (laudFlag 1) show a fixed like text and quote the
 * comment's own content, while comments and replies get an optional reply prefix with the target
 * name colored. The list comes from the constructor or setComments and is the same object
 * getComments hands back.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.GeneralCommentMessage;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.ArrayList;
import java.util.List;

public class GeneralCommentMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument, so counts and lookups act on
     * the caller's list.
     */
    private List<GeneralCommentMessage> comments = new ArrayList<GeneralCommentMessage>();

    public GeneralCommentMessageAdapter(Context context, List<GeneralCommentMessage> list) {
        this.context = context;
        this.comments = list;
    }


    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int index) {
        return comments.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Ids are just row positions, so they change when the list shifts.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        // Views are looked up once on inflation and cached in the tag, so later calls reuse the
        // holder instead of searching the layout again.
        if (null == convertView) {
            holder = new MessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_program_message_list_item, parent, false);
            holder.senderNameView = (TextView) convertView.findViewById(R.id.feed_sender_name);
            holder.createTimeView = (TextView) convertView.findViewById(R.id.program_message_create_time);
            holder.fromView = (TextView) convertView.findViewById(R.id.program_message_from);
            holder.contentView = (TextView) convertView.findViewById(R.id.program_message_content);
            holder.portraitView = (UserIconHollowImageView) convertView.findViewById(R.id.receiver_portrait);
            holder.newCountImage = (ImageView) convertView.findViewById(R.id.new_program_message_count_img);
            holder.replyedContentView = (TextView) convertView.findViewById(R.id.program_message_replyed_content);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        GeneralCommentMessage comment = comments.get(position);
        if (comment != null) {
            holder.createTimeView.setText(DateFormatter.formatMessageTime(context, comment.time));
            // The name is set only when fromUser exists, and the portrait only when the chain down
            // to its original file exists. Otherwise those views keep whatever a recycled row last
            // showed.
            if (comment.fromUser != null) {
                holder.senderNameView.setText(comment.fromUser.name);
            }
            // 个人头像
            if (comment.fromUser != null && comment.fromUser.portrait != null
                    && comment.fromUser.portrait.original != null
                    && comment.fromUser.portrait.original.file != null) {
                holder.portraitView.setUser(comment.fromUser);
            }
            // readState 0 marks the message unread and shows the red dot, and any other value
            // hides it.
            if (comment.readState == 0) {
                holder.newCountImage.setVisibility(View.VISIBLE);
            } else {
                holder.newCountImage.setVisibility(View.GONE);
            }

            String replyContent = null;
            // 点赞时
            if (comment.laudFlag == 1) {
                // A like has no text of its own, so the content line shows a fixed string and the
                // comment's content, if not blank, goes to the quoted line.
                holder.contentView.setText(R.string.msg_notification_comment_laud);
                if (StringUtils2.isBlankOrNull(comment.content)) {
                    holder.replyedContentView.setVisibility(View.GONE);
                } else {
                    replyContent = comment.content;
                    SpannableStringBuilder spannableContent = EmojiHelper.getInstance().toSpannable((CharSequence) replyContent);
                    holder.replyedContentView.setText(spannableContent);
                    holder.replyedContentView.setVisibility(View.VISIBLE);
                }
            }
            // 评论或回复评论时
            else {
                // Normalising null to an empty string writes back into the bean and lets
                // startsWith run without a null check.
                if (comment.content == null) {
                    comment.content = "";
                }
                String toUserName = null;
                // Content already starting with 回复 is shown as is. Otherwise, when there is a
                // target user, the formatted reply prefix with that user's name is put in front.
                if (!comment.content.startsWith("回复")) {
                    //当回复别人时，显示"回复xx："
                    if (comment.toUser == null) {
                        replyContent = comment.content;
                    } else {
                        toUserName = comment.toUser.name;
                        replyContent = context.getResources().getString(R.string.program_comments_default_reply_content, toUserName)
                                + comment.content;
                    }
                } else {
                    replyContent = comment.content;
                }

                SpannableStringBuilder spannableContent = EmojiHelper.getInstance().toSpannable((CharSequence) replyContent);
                //对@我的人的高亮显示"回复"部分的处理
                if (!StringUtils2.isBlankOrNull(toUserName)) {
                    // The span starts after the two characters of 回复 and covers the name plus one
                    // more character. It lines up only when the prefix resource puts the name
                    // right after those two characters: for a three-character name it colors
                    // indices 2 to 5 (end 6 exclusive). The color is in #AARRGGBB form with a
                    // half-transparent alpha.
                    int fromStart = "回复".length();
                    int toEnd = fromStart + toUserName.length() + 1;
                    spannableContent.setSpan(new ForegroundColorSpan(Color.parseColor("#8066625b")), fromStart, toEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.contentView.setText(spannableContent);
                //对原始评论的展示
                if (StringUtils2.isBlankOrNull(comment.originContent)) {
                    // The quoted line is hidden when there is no original comment. Otherwise it
                    // shows the original, prefixed with the target name when known.
                    holder.replyedContentView.setVisibility(View.GONE);
                } else {
                    replyContent = formatOriginReply(comment.toUser != null ? comment.toUser.name : null, comment.originContent);
                    SpannableStringBuilder originRepylSpannable = EmojiHelper.getInstance().toSpannable((CharSequence) replyContent);
                    holder.replyedContentView.setText(originRepylSpannable);
                    holder.replyedContentView.setVisibility(View.VISIBLE);
                }
            }

            // type picks the source: 1 uses the program name, 2 the special title and 3 the
            // playlist name. Other types, or a missing object, leave fromName null and hide the
            // source line.
            String fromName = null;
            // program
            if (comment.type == 1) {
                if (comment.program != null) {
                    fromName = comment.program.name;
                }
            } else if (comment.type == 2) {
                if (comment.special != null) {
                    fromName = comment.special.title;
                }
            } else if (comment.type == 3) {
                if (comment.playlist != null) {
                    fromName = comment.playlist.name;
                }
            }
            if (StringUtils2.isBlankOrNull(fromName)) {
                holder.fromView.setVisibility(View.GONE);
            } else {
              // The name goes through the emoji helper and back to a plain String before being
              // inserted into the type-specific format string.
              Spannable spannable =  EmojiHelper.getInstance().toSpannable((CharSequence) fromName);
                fromName = spannable.toString();
                holder.fromView.setVisibility(View.VISIBLE);
                if (comment.type == 1) {
                    holder.fromView.setText(context.getResources().getString(R.string.program_comments_from_voice, fromName));
                } else if (comment.type == 3) {
                    holder.fromView.setText(context.getResources().getString(
                            R.string.program_comments_from_playlist, fromName));
                } else if (comment.type == 2) {
                    holder.fromView.setText(context.getResources().getString(
                            R.string.program_comments_from_special, fromName));
                } else {
                    holder.fromView.setText(context.getResources().getString(R.string.program_comments_from, fromName));
                }
            }
        }
        return convertView;
    }

    /**
     * Returns the live list, so edits made through it show only after notifyDataSetChanged.
     */
    public List<GeneralCommentMessage> getComments() {
        return comments;
    }

    public void setComments(List<GeneralCommentMessage> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    private class MessageViewHolder { // view holder
        public TextView senderNameView; // 昵称
        public TextView createTimeView;
        public TextView fromView;
        public TextView contentView; // feed的消息内容
        public UserIconHollowImageView portraitView; // 头像
        public ImageView newCountImage; // 红点
        public TextView replyedContentView; //被回复的内容

    }

    /**
     * 格式化被回复的回复，如果没有对方的名字，不做处理
     */
    private String formatOriginReply(String nickName, String content) {
        // With a name, the result is "@" plus the formatted resource containing the name plus the
        // content. A null name returns the content unchanged, while an empty name still takes the
        // prefix path.
        if (nickName != null) {
            return "@" + String.format(context.getResources().getString(R.string.program_comments_default_origin_reply_content), nickName) + content;
        }
        return content;
    }

}
