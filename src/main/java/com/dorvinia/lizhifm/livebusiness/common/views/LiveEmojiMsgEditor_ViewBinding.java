/*
 * Binds LiveEmojiMsgEditor's fields to views looked up by id under a source view, attaches click
 * handlers for two of them, and undoes all of it in unbind. Each Utils.findRequired lookup throws
 * when the id is absent or, for the typed form, when the view has another type, and the
 * description string names the field or method in that error. Clicks pass through
 * DebouncingOnClickListener, which drops a click that follows too soon after another. unbind can
 * run once per binding; a second call throws.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiRelativeLayout;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.live.views.widget.LiveFansMedalContainer;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LiveEmojiMsgEditor_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; its null value is what makes a second unbind throw.
   */
  private LiveEmojiMsgEditor target;

  /**
   * Kept only so unbind can remove the click listener it attached.
   */
  private View view2131496290;

  private View view2131496299;

  @UiThread
  public LiveEmojiMsgEditor_ViewBinding(LiveEmojiMsgEditor target) {
    // With one argument, the editor itself is the root that ids are searched under.
    this(target, target);
  }

  @UiThread
  public LiveEmojiMsgEditor_ViewBinding(final LiveEmojiMsgEditor target, View source) {
    this.target = target;

    View view;
    // Each typed lookup checks that the found view is of the given class before assigning the
    // field.
    target.mSendBtnIcon = Utils.findRequiredViewAsType(source, R.id.live_editor_btn, "field 'mSendBtnIcon'", TextView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.live_editor_bottom_container, "field 'mBottomLayout'", ViewGroup.class);
    target.mMedalContainer = Utils.findRequiredViewAsType(source, R.id.live_editor_medal_container, "field 'mMedalContainer'", LiveFansMedalContainer.class);
    target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.live_editor_edit, "field 'mContentEdit'", FixBytesEditText.class);
    target.mGiftImg = Utils.findRequiredViewAsType(source, R.id.live_editor_gift, "field 'mGiftImg'", ImageView.class);
    target.mLiveLineBtn = Utils.findRequiredViewAsType(source, R.id.live_editor_magic, "field 'mLiveLineBtn'", IconFontTextView.class);
    target.mshareBtn = Utils.findRequiredViewAsType(source, R.id.live_editor_merchandise, "field 'mshareBtn'", IconFontTextView.class);
    target.mOnCallText = Utils.findRequiredViewAsType(source, R.id.live_editor_onCall_text, "field 'mOnCallText'", TextView.class);
    // One view serves both a field and the onShowMore click, so its description names both.
    view = Utils.findRequiredView(source, R.id.live_editor_more, "field 'mCtrMoreBtn' and method 'onShowMore'");
    target.mCtrMoreBtn = Utils.castView(view, R.id.live_editor_more, "field 'mCtrMoreBtn'", IconFontTextView.class);
    view2131496290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowMore();
      }
    });
    // Bound as a plain View, with no type check.
    target.mSendBtn = Utils.findRequiredView(source, R.id.live_editor_right, "field 'mSendBtn'");
    target.mSendBtnText = Utils.findRequiredViewAsType(source, R.id.live_editor_send_text, "field 'mSendBtnText'", TextView.class);
    target.mEmojiBtn = Utils.findRequiredViewAsType(source, R.id.live_editor_emoji, "field 'mEmojiBtn'", TextView.class);
    target.mEmojiRelativeLayout = Utils.findRequiredViewAsType(source, R.id.live_editor_emoji_container, "field 'mEmojiRelativeLayout'", EmojiRelativeLayout.class);
    target.mRootLayout = Utils.findRequiredView(source, R.id.editor_parent, "field 'mRootLayout'");
    target.mItemsLayout = Utils.findRequiredView(source, R.id.live_editor_item, "field 'mItemsLayout'");
    target.vRedPoint = Utils.findRequiredView(source, R.id.live_new_items_tips, "field 'vRedPoint'");
    target.mMedalIcon = Utils.findRequiredViewAsType(source, R.id.live_editor_medal_icon, "field 'mMedalIcon'", ImageView.class);
    // The medal entrance gets a click handler only; no field keeps it.
    view = Utils.findRequiredView(source, R.id.live_editor_medal_entrance, "method 'toggleMedal'");
    view2131496299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleMedal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveEmojiMsgEditor target = this.target;
    // A second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSendBtnIcon = null;
    target.mBottomLayout = null;
    target.mMedalContainer = null;
    target.mContentEdit = null;
    target.mGiftImg = null;
    target.mLiveLineBtn = null;
    target.mshareBtn = null;
    target.mOnCallText = null;
    target.mCtrMoreBtn = null;
    target.mSendBtn = null;
    target.mSendBtnText = null;
    target.mEmojiBtn = null;
    target.mEmojiRelativeLayout = null;
    target.mRootLayout = null;
    target.mItemsLayout = null;
    target.vRedPoint = null;
    target.mMedalIcon = null;

    // Removing the listeners drops the anonymous handlers, which hold the editor, from views that
    // may outlive it.
    view2131496290.setOnClickListener(null);
    view2131496290 = null;
    view2131496299.setOnClickListener(null);
    view2131496299 = null;
  }
}
