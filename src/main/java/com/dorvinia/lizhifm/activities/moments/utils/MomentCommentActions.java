/*
 * Handles comments on a moment whose comments are kept as a JSON array string in moment.comments.
 * showCommentMenu offers delete or copy for the signed-in user's own comments and runs the given
 * runnable for anything else. sendComment and deleteComment edit that JSON locally, update
 * commentsCount, and push the moment through MomentsCache.addMomentAndNotify so listeners redraw
 * before the network request goes out. setReplyTarget stores the moment and reply target on the
 * editor's tags and sets the editor's hint.
 */
package com.dorvinia.lizhifm.activities.moments.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.moments.cache.MomentsCache;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.Moment;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.RemoveMomentCommentScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MomentCommentActions
{
	/**
	 * 点击自己发出的评论时，弹出进行删除或者复制的操作，否则执行 runnable。
	 * @param moment
	 * @param comment
	 */
	public static void showCommentMenu(final BaseActivity activity, final Moment moment, final JSONObject comment, final Runnable runnable)
	{
		// The signed-in user's id from the session database decides whether the comment is the
		// user's own.
		long uid = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
		try
		{
			if (comment != null)
			{
				// A comment with no fromUser throws JSONException, which is logged below, and the
				// runnable is then not run.
				JSONObject fromUserJson = comment.getJSONObject("fromUser");
				if (uid == fromUserJson.getLong("id"))
				{
					CommonDialogBuilder builder = new CommonDialogBuilder(activity, CommonDialog.showListDialogByResId(activity, activity.getString(R.string.moment_comment_click_dialog_title),
							R.array.moment_comment_delete_or_copy, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int index)
						{
							// The index follows the order of the moment_comment_delete_or_copy
							// array: 0 deletes, 1 copies the comment text.
							switch (index)
							{
								case 0:
									deleteComment(moment, comment);
									break;

								case 1:
									try
									{
										android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
										cmb.setText(comment.getString("content"));
										ToastUtils.showLongToast(activity, activity.getString(R.string.has_copy_chat_content));
									}
									catch (JSONException e)
									{
										LogUtils.error(e);
									}
									break;
							}
						}
					}));
					builder.show();
					// Returning here keeps the runnable from running once the menu has been shown.
					return;
				}
			}
			// Reached when the comment is null or was written by someone else.
			if (runnable != null)
			{
				runnable.run();
			}
		}
		catch (JSONException e)
		{
			LogUtils.error(e);
		}
	}

	/**
	 * 更新回复的目标
	 * @param moment
	 * @param toUser
	 * @param editText
	 */
	public static void setReplyTarget(Activity activity, EmojiMsgEditor editText, final Moment moment, final JSONObject toUser)
	{
		editText.reset();
		// The moment and reply target ride on the editor's tags for later reads; a null target
		// means a plain comment instead of a reply.
		editText.setTag(R.id.tag_first, moment);
		editText.setTag(R.id.tag_second, toUser);
		if (toUser != null)
		{
			try
			{
				// The reply target is a comment object, so the name comes from its fromUser and is
				// appended to the reply prompt.
				editText.setHint(activity.getString(R.string.feed_comment_more_options_reply)+toUser.getJSONObject("fromUser").getString("name"));
			}
			catch (JSONException e)
			{
				LogUtils.error(e);
			}
		}
		else
		{
			editText.setHint("");
		}
	}

	private static void deleteComment(Moment moment, JSONObject juComment)
	{
		JSONArray jsonArray = null;
		try
		{
			// Rebuilds the array without every comment whose id matches the deleted one, so all
			// duplicates of that id go.
			JSONArray JMoment_Comments = NBSJSONArrayInstrumentation.init(moment.comments);
			JSONArray JComments = new JSONArray();
			for (int i = 0; i < JMoment_Comments.length(); i++)
			{
				JSONObject comment = JMoment_Comments.getJSONObject(i);
				if (comment.getLong("id") != juComment.getLong("id"))
				{
					JComments.put(comment);
				}
			}
			jsonArray = JComments;

			// jsonArray is always a JSONArray here, so the NBS toString branch is the one used.
			moment.comments = !(jsonArray instanceof JSONArray) ? jsonArray.toString() : NBSJSONArrayInstrumentation
					.toString(jsonArray);
			// The count follows the rebuilt array: deleting one of 3 comments leaves commentsCount
			// at 2.
			moment.commentsCount = jsonArray.length();

			// The local moment is updated and announced before the removal request is sent.
			MomentsCache.getInstance().addMomentAndNotify(moment);
			
			RemoveMomentCommentScene removeMomentCommentScene = new RemoveMomentCommentScene(moment.id, juComment.getLong("id"));
			NetworkManager.getInstance().getNetworkClient().send(removeMomentCommentScene);
		}
		catch (JSONException e)
		{
			LogUtils.error(e);
		}
	}

	public static void sendComment(Moment moment, JSONObject replyTarget, CharSequence commentText)
	{
		// Empty or whitespace-only text sends nothing and leaves the moment unchanged.
		if (!TextUtils.isEmpty(commentText.toString().trim()))
		{
			try
			{
				// The current time in milliseconds serves both as the local comment's id and as
				// the client id of the send request, tying the two together.
				long clientId = System.currentTimeMillis();
				JSONArray comments = NBSJSONArrayInstrumentation.init(moment.comments);
				JSONObject newComment = buildCommentJson(moment, clientId, replyTarget, commentText);
				// If the JSON cannot be built, the moment is left unchanged but the message is
				// still sent.
				if (newComment != null)
				{
					comments.put(newComment);
					moment.comments = !(comments instanceof JSONArray) ? comments.toString() : NBSJSONArrayInstrumentation.toString(comments);
					moment.commentsCount = comments.length();
					
					MomentsCache.getInstance().addMomentAndNotify(moment);
				}

				JSONObject messageBody = new JSONObject();
				messageBody.put("content", commentText);

				if (replyTarget != null)
				{
					// For a reply, the body also carries the id of the target comment's author.
					messageBody.put("toUser", replyTarget.getJSONObject("fromUser").get("id"));
				}
				// The body is serialized to a string and sent together with the client id and the
				// moment id.
				NetScene sendMessageScene = ServiceLocator.VoiceServices.voiceModule.getITSendMessageScene(352, !(messageBody instanceof JSONObject) ? messageBody.toString() : NBSJSONObjectInstrumentation.toString(messageBody), clientId, moment
						.id);
				NetworkManager.getInstance().getNetworkClient().send(sendMessageScene);
			}
			catch (JSONException ex)
			{
				LogUtils.error(ex);
			}
		}
	}

	public static JSONObject buildCommentJson(Moment moment, long clientId, JSONObject toUser, CharSequence content)
	{
		// Returns null whenever any JSONException occurs while building.
		JSONObject comment = null;
		SessionDBHelper sessionDBStorage = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
		try
		{
			comment = new JSONObject();
			JSONObject fromUser = new JSONObject();
			fromUser.put("id", sessionDBStorage.getUid());
			// The name and portrait file values come from the session database, defaulting to
			// empty strings.
			fromUser.put("name", sessionDBStorage.getValueOrDefault(2, ""));
			fromUser.put("portrait", new JSONObject().put("thumb", new JSONObject().put("file", sessionDBStorage.getValueOrDefault(4, "")))
					.put("original", new JSONObject().put("file", sessionDBStorage.getValueOrDefault(7, ""))));
			comment.put("fromUser", fromUser);
			if (toUser != null)
			{
				JSONObject user = new JSONObject();
				// The reply target's fromUser becomes this comment's toUser, keeping only id and
				// name.
				user.put("id", toUser.getJSONObject("fromUser").getLong("id"));
				user.put("name", toUser.getJSONObject("fromUser").getString("name"));
				comment.put("toUser", user);
			}
			comment.put("content", content);
			// The time-based client id stands as the comment id, and deleteComment later matches
			// on this same id.
			comment.put("id", clientId);
			comment.put("momentId", moment.id);
		}
		catch (JSONException e)
		{
			LogUtils.error(e);
			comment = null;
		}
		return comment;
	}
}
