package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiRelativeLayout;
import com.dorvinia.lizhifm.messagecenter.R;

/**
 * Binds the views of OnlineServiceChatMsgEditorView and routes its three buttons' clicks to target.onClick.
 * unbind() undoes both and may run only once.
 */
public class OnlineServiceChatMsgEditorView_ViewBinding implements Unbinder {
  private OnlineServiceChatMsgEditorView target;

  /**
   * Views with a click listener are kept here. unbind() nulls the target fields first and still
   * needs these to remove the listeners.
   */
  private View emojiBtnView;

  private View emojiCircleBtnView;

  private View moreBtnView;

  @UiThread
  public OnlineServiceChatMsgEditorView_ViewBinding(OnlineServiceChatMsgEditorView target, View source) {
    this.target = target;

    View view;
    target.editorEmojiBtnLayout = Utils.findRequiredViewAsType(source, R.id.editor_emoji_btn_layout, "field 'editorEmojiBtnLayout'", FrameLayout.class);
    // Throws if source lacks this id. castView then throws if the view is not an IconFontTextView.
    // A mismatched layout fails at bind time, not later with a null field.
    view = Utils.findRequiredView(source, R.id.editor_emoji_btn, "field 'editorEmojiBtn' and method 'onClick'");
    target.editorEmojiBtn = Utils.castView(view, R.id.editor_emoji_btn, "field 'editorEmojiBtn'", IconFontTextView.class);
    emojiBtnView = view;
    // All three buttons call the same target.onClick(v), so onClick must tell them apart by v's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editorContent = Utils.findRequiredViewAsType(source, R.id.editor_content, "field 'editorContent'", FixBytesBQMMEditView.class);
    target.editorSendBtn = Utils.findRequiredViewAsType(source, R.id.editor_send_btn, "field 'editorSendBtn'", BQMMSendButton.class);
    target.editorEmojiKeyboard = Utils.findRequiredViewAsType(source, R.id.editor_emoji_keyboard, "field 'editorEmojiKeyboard'", EmojiRelativeLayout.class);
    target.editorKeyboardLayout = Utils.findRequiredViewAsType(source, R.id.editor_keyboard_layout, "field 'editorKeyboardLayout'", FrameLayout.class);
    target.editorMoreCircleBtnLayout = Utils.findRequiredViewAsType(source, R.id.editor_more_circle_btn_layout, "field 'editorMoreCircleBtnLayout'", FrameLayout.class);
    target.editorMoreBtnNewestCountView = Utils.findRequiredViewAsType(source, R.id.editor_more_btn_newest_count_view, "field 'editorMoreBtnNewestCountView'", TextView.class);
    target.moreOptionsView = Utils.findRequiredViewAsType(source, R.id.more_options_view, "field 'moreOptionsView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.editor_emoji_circle_btn, "method 'onClick'");
    emojiCircleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.editor_more_btn, "method 'onClick'");
    moreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineServiceChatMsgEditorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a second unbind() fails the check above.
    this.target = null;

    target.editorEmojiBtnLayout = null;
    target.editorEmojiBtn = null;
    target.editorContent = null;
    target.editorSendBtn = null;
    target.editorEmojiKeyboard = null;
    target.editorKeyboardLayout = null;
    target.editorMoreCircleBtnLayout = null;
    target.editorMoreBtnNewestCountView = null;
    target.moreOptionsView = null;

    // The target fields are already null at this point, so listeners are removed through the
    // references kept at bind time.
    emojiBtnView.setOnClickListener(null);
    emojiBtnView = null;
    emojiCircleBtnView.setOnClickListener(null);
    emojiCircleBtnView = null;
    moreBtnView.setOnClickListener(null);
    moreBtnView = null;
  }
}
