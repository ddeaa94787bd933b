/*
 * Binds the bottom bar of a RoomBottomView from the inflated layout: rlQueen and its btnQueen
 * views, the expand, gift, share, btnEmation and sound effect controls, and the editor. unbind
 * nulls these fields and may run only once.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of RoomBottomView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class RoomBottomView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private RoomBottomView target;

  public RoomBottomView_ViewBinding(RoomBottomView target, View source) {
    this.target = target;

    // Each lookup uses exactly the id written here, whether it is camel-case like rlQueen or uses
    // underscores like btn_expand.
    target.rlQueen = Utils.findRequiredViewAsType(source, R.id.rlQueen, "field 'rlQueen'", RelativeLayout.class);
    target.btnExpand = Utils.findRequiredViewAsType(source, R.id.btn_expand, "field 'btnExpand'", IconFontTextView.class);
    target.btnQueenPos = Utils.findRequiredViewAsType(source, R.id.btnQueenPos, "field 'btnQueenPos'", TextView.class);
    target.btnQueenToMic = Utils.findRequiredViewAsType(source, R.id.btnQueenToMic, "field 'btnQueenToMic'", TextView.class);
    target.operateLayout = Utils.findRequiredViewAsType(source, R.id.operate_layout, "field 'operateLayout'", LinearLayout.class);
    target.giftLayout = Utils.findRequiredViewAsType(source, R.id.giftLayout, "field 'giftLayout'", RelativeLayout.class);
    target.btnGift = Utils.findRequiredViewAsType(source, R.id.btn_gift, "field 'btnGift'", ImageView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", IconFontTextView.class);
    // The layout must hold the custom RoomBottomEditorView under this id, or binding throws.
    target.roomBottomEditorView = Utils.findRequiredViewAsType(source, R.id.roomBottomEditorView, "field 'roomBottomEditorView'", RoomBottomEditorView.class);
    target.btnEmation = Utils.findRequiredViewAsType(source, R.id.btn_emation, "field 'btnEmation'", IconFontTextView.class);
    target.btnSoundEffect = Utils.findRequiredViewAsType(source, R.id.btn_sound_effect, "field 'btnSoundEffect'", IconFontTextView.class);
  }

  @Override
  public void unbind() {
    RoomBottomView target = this.target;
    // Fails before clearing anything if already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled, so the view no longer refers to its children through these fields.
    target.rlQueen = null;
    target.btnExpand = null;
    target.btnQueenPos = null;
    target.btnQueenToMic = null;
    target.operateLayout = null;
    target.giftLayout = null;
    target.btnGift = null;
    target.btnShare = null;
    target.roomBottomEditorView = null;
    target.btnEmation = null;
    target.btnSoundEffect = null;
  }
}
