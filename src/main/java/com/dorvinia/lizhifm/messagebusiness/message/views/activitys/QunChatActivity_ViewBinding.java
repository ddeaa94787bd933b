/*
 * Wires QunChatActivity's activities view after the base binding has run. The constructor looks up
 * the required view by id and assigns it to the field; unbind clears that field before delegating
 * to the base unbind.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.dorvinia.lizhifm.messagebusiness.message.views.widget.QunActivitiesView;
import com.dorvinia.lizhifm.messagecenter.R;

public class QunChatActivity_ViewBinding extends BaseChatActivity_ViewBinding {
  private QunChatActivity target;

  @UiThread
  public QunChatActivity_ViewBinding(QunChatActivity target, View source) {
    super(target, source);
    this.target = target;

    target.qunActivitiesView = Utils.findRequiredViewAsType(source, R.id.qun_activities_view,
        "field 'qunActivitiesView'", QunActivitiesView.class);
  }

  @Override
  public void unbind() {
    QunChatActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qunActivitiesView = null;

    super.unbind();
  }
}
