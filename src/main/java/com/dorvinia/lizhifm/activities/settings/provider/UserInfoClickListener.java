/*
 * Handles a tap on a whole black-list row by passing the user captured at bind time, along with
 * the view, to the holder's onUserInfoClick2. The call is bracketed by NBS click instrumentation
 * enter and exit calls, with exit skipped if the holder throws.
 */
package com.dorvinia.lizhifm.activities.settings.provider;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;

@NBSInstrumented
final class UserInfoClickListener implements View.OnClickListener {
    private final BlackListItemProvider.ViewHolder holder;
    private final SimpleUser user;

    UserInfoClickListener(BlackListItemProvider.ViewHolder holder, SimpleUser user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        holder.onUserInfoClick2(this.user, v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
