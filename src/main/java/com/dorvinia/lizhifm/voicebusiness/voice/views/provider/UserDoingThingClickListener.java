/*
 * Routes a tap on a user-activity row to its holder's onItemClicked with the UserDoingThing given
 * at construction, wrapping the call in NBSActionInstrumentation enter and exit calls that stay
 * paired around the handler.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.UserDoingThing;

@NBSInstrumented
final class UserDoingThingClickListener implements View.OnClickListener {
    private final UserDoingThingProvider.UserDoingThingHolder holder;
    private final UserDoingThing data;

    UserDoingThingClickListener(UserDoingThingProvider.UserDoingThingHolder holder, UserDoingThing data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Because the data is fixed per instance, a recycled row needs a new listener on each bind
        // to report its current item.
        holder.onItemClicked(data, v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
