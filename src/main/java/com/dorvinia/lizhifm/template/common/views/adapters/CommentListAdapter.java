/*
 * Shows the comments on one voice as list rows, each with the author's avatar and name, a
 * floor-and-time line, expandable content and a like (laud) button with its count. bindView hands
 * each non-null item to bindComment, which fills the row. It also stores the built content and the
 * floor-and-time text on the GeneralComment itself, so later binds reuse them. Like clicks check
 * the session and network first. The laud callback sends a like or cancel request, updates the
 * comment's own count and flag, and redraws through updateLaudState.
 */
package com.dorvinia.lizhifm.template.common.views.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.MoreTextLayout;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.common.base.views.widget.laud.LaudLayout;
import com.dorvinia.lizhifm.common.netwoker.scenes.CancelLaudRequest;
import com.dorvinia.lizhifm.common.netwoker.scenes.LaudVoiceScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.utils.ChatTimeFormatter;
import com.dorvinia.lizhifm.template.common.base.utils.ClickThrottle;

public class CommentListAdapter extends ItemListAdapter<GeneralComment> {

  /**
   * A value of zero or less hides the host flag on every row.
   */
  private long voiceId;
  private int highlightColor;
  private int normalColor;
  private int contentWidth;

  public CommentListAdapter(Context context, long voiceId) {
    super(context);
    this.voiceId = voiceId;
    highlightColor = context.getResources().getColor(R.color.color_fe5353);
    normalColor = context.getResources().getColor(R.color.color_ccc7c0);
    // The text width is the screen width minus 100dp; for example, a 1080px screen at density 3
    // gives 1080 - 300 = 780px.
    contentWidth = DensityUtils2.getScreenWidth(this.context) - DensityUtils2.dpToPx(context, 100.0F);
  }

  /**
   * These are the ids that bindComment reads back from the ViewCache, so a view fetched there must
   * be listed here.
   */
  @Override public int[] getViewIds(int viewType) {
    return new int[] {
        R.id.comment_item, R.id.user_image_img, R.id.laud_layout, R.id.laud_btn, R.id.laud_count,
        R.id.jockey_flag, R.id.user_name_txt, R.id.comment_time_txt, R.id.comment_more_layout,
        R.id.replyed_comment_content_txt
    };
  }

  @Override public View createView(LayoutInflater inflater, int position) {
    return inflater.inflate(R.layout.record_comment_detail_list_item, null);
  }

  /**
   * A null item leaves the row showing whatever was bound to it last.
   */
  @Override public void bindView(int position, View view, ViewCache cache) {
    GeneralComment comment = getItemAt(position);
    if (comment != null) {
      bindComment(position, cache, comment);
    }
  }

  private void bindComment(int position, ViewCache cache, final GeneralComment comment) {
    cache.get(R.id.comment_item);
    UserIconHollowImageView mUserImgView = (UserIconHollowImageView) cache.get(R.id.user_image_img);
    View mLaudLayout = cache.get(R.id.laud_layout);
    final LaudLayout mLaudBtnView = (LaudLayout) cache.get(R.id.laud_btn);
    final TextView mLaudCountView = (TextView) cache.get(R.id.laud_count);
    TextView mJockeyFlagView = (TextView) cache.get(R.id.jockey_flag);
    TextView mUserNameView = (TextView) cache.get(R.id.user_name_txt);
    TextView mCommentTimeView = (TextView) cache.get(R.id.comment_time_txt);
    MoreTextLayout mMoreTxtLayout = (MoreTextLayout) cache.get(R.id.comment_more_layout);
    TextView mReplyedCommentContent = (TextView) cache.get(R.id.replyed_comment_content_txt);

    // The content is built once per comment object. Later binds pass the stored showMoreView flag
    // back to the layout instead of measuring again.
    if (comment.mEllipsizeContent == null) {
      comment.mEllipsizeContent = buildContent(comment);
      mMoreTxtLayout.setAutoContent(comment.mEllipsizeContent, contentWidth);
    } else {
      mMoreTxtLayout.setContent(comment.mEllipsizeContent, comment.showMoreView, contentWidth);
    }

    // The floor-and-time text is made only once per comment, so its relative time is not updated
    // on later binds of the same object.
    if (StringUtils2.isBlankOrNull(comment.mFloorAndTime)) {
      comment.mFloorAndTime = context.getString(R.string.general_comment_floor_and_time, comment.floor,
          ChatTimeFormatter.formatChatTime(context, comment.createTime));
    }

    mCommentTimeView.setText(comment.mFloorAndTime);

    // The quoted original content is hidden in either case
    if (StringUtils2.isBlankOrNull(comment.originContent)) {
      mReplyedCommentContent.setVisibility(View.GONE);
    } else {
      mReplyedCommentContent.setVisibility(View.GONE);
    }

    updateLaudState(comment, mLaudBtnView, mLaudCountView);

    if (comment.simpleUser != null) {
      mUserNameView.setText(comment.simpleUser.name);
      mUserImgView.setUser(comment.simpleUser);
    }

    updateJockeyFlag(mJockeyFlagView, comment);

    // Both listeners are set again on every bind and capture the current comment, so a recycled
    // row acts on the comment bound to it last.
    mLaudLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // When isSessionActive returns false, the host's login entrance is started instead of a
        // like. The exit call before return keeps the instrumentation enter and exit calls paired
        // on this path too.
        if (!ClickThrottle.isSessionActive()) {
          ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(context);
          NBSActionInstrumentation.onClickEventExit();
          return;
        }

        if (NetworkUtils.isNetworkAvailable(context)) {
          mLaudBtnView.performLaud();
        } else {
          ToastUtils.showLongToast(context, context.getString(R.string.network_fail));
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    mLaudBtnView.setOnLaudCheckedListener(new LaudLayout.OnLaudCheckedListener() {
      // The request is sent and the local count changes at once, without waiting for a reply.
      @Override public void onLaudChecked(long id, boolean isLaude) {
        if (isLaude) {
          NetworkState.getNetCore().send(new LaudVoiceScene(id));
          comment.setMyselfLaud();
          comment.laudCount++;
        } else {
          NetworkState.getNetCore().send(new CancelLaudRequest(id));
          comment.setMyselfUnlaud();
          comment.laudCount--;
        }
        // Clamps the count after the change. For example, a count of 0 that is unliked gives -1,
        // which becomes 0, while a like never leaves fewer than 1.
        if (comment.laudCount <= 0) {
          comment.laudCount = 0;
          if (isLaude) {
            comment.laudCount = 1;
          }
        }
        updateLaudState(comment, mLaudBtnView, mLaudCountView);
      }
    });
  }

  /**
   * Sets the count colour and the button's checked state from isMyselfLaud. An empty label stands
   * for zero likes.
   */
  private void updateLaudState(GeneralComment comment, LaudLayout mLaudBtnView,
      TextView mLaudCountView) {
    boolean laude = comment.isMyselfLaud();
    if (laude) {
      // A liked comment with a stored count of zero or less is raised to 1 in the model itself, so
      // the label is never blank while liked.
      if (comment.laudCount <= 0) {
        comment.laudCount = 1;
      }
      mLaudCountView.setTextColor(highlightColor);
    } else {
      mLaudCountView.setTextColor(normalColor);
    }
    mLaudBtnView.setChecked(comment.id, laude);
    if (comment.laudCount > 0) {
      mLaudCountView.setText("" + comment.laudCount);
    } else {
      mLaudCountView.setText("");
    }
  }

  /**
   * The flag shows only when voiceId is positive, the comment has a user, VoiceDao finds the
   * voice, and the user's id equals the voice's jockeyId. Every other case hides it.
   */
  private void updateJockeyFlag(TextView mJockeyFlagView, GeneralComment comment) {
    if (voiceId > 0 && comment.simpleUser != null) {
      Voice voice = VoiceDao.getInstance().getVoice(voiceId);
      if (voice == null) {
        mJockeyFlagView.setVisibility(View.GONE);
      } else {
        if (comment.simpleUser.userId == voice.jockeyId) {
          mJockeyFlagView.setVisibility(View.VISIBLE);
        } else {
          mJockeyFlagView.setVisibility(View.GONE);
        }
      }
    } else {
      mJockeyFlagView.setVisibility(View.GONE);
    }
  }

  /**
   * With no toUser, the content is just emoji-parsed. With a reply target, the formatted reply
   * prefix goes in front of the content before emoji parsing.
   */
  private SpannableStringBuilder buildContent(final GeneralComment comment) {
    if (comment.toUser == null) {
      CharSequence charSequence = comment.content;
      return EmojiHelper.getInstance().parseEmoji(charSequence);
    } else {
      String replyToText = String.format(context.getString(R.string.program_comments_default_reply_content),
          comment.toUser.name);
      String content = replyToText + comment.content;
      SpannableStringBuilder builder = EmojiHelper.getInstance().parseEmoji((CharSequence) content);
      if (!StringUtils2.isBlankOrNull(comment.toUser.name)) {
        // Highlight the replied user's name inside the reply prefix
        int start = 2;
        // The span runs from index 2 up to, but not including, 3 plus the name length. For the
        // three-letter name "Ann" that is indices 2 to 5 (end 6) of the built text.
        int end = 3 + comment.toUser.name.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
        builder.setSpan(colorSpan, start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      return builder;
    }
  }
}
