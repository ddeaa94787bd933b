/*
 * Wires ConversationFragment's list view, empty view and two push-tip buttons to its fields and
 * handlers, and undoes that wiring on unbind. The constructor finds each required view and
 * forwards list taps, long presses and button clicks to the fragment. It also keeps the list and
 * button views so unbind can detach their listeners later. unbind clears the fragment's fields and
 * the listeners, and it throws if the bindings were already cleared.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.messagecenter.R;

public class ConversationFragment_ViewBinding implements Unbinder {
    private ConversationFragment target;

    /**
     * These three are kept only so unbind can remove the listeners set on them.
     */
    private View conversationsListView;
    private View openPushView;
    private View closePushView;

    @UiThread
    public ConversationFragment_ViewBinding(final ConversationFragment target, View source) {
        this.target = target;

        View view;
        // The list view serves both as a field and as the host of two item listeners, so it is
        // looked up once and cast to ListView separately.
        view = Utils.findRequiredView(source, R.id.conversations_list_view, "field 'conversationsListView', method 'onItemClick', and method 'onItemLongClick'");
        target.conversationsListView = Utils.castView(view, R.id.conversations_list_view, "field 'conversationsListView'", ListView.class);
        conversationsListView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(itemView, position, this);
                target.onItemClick(parent, itemView, position, id);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The fragment's return value decides whether the long press is consumed.
                return target.onItemLongClick(parent, itemView, position, id);
            }
        });
        target.emptyConversationsView = Utils.findRequiredViewAsType(source, R.id.empty_conversations_view, "field 'emptyConversationsView'", LzEmptyViewLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_open_push, "method 'openPush'");
        openPushView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before they reach the
        // fragment's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openPush(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_close_push, "method 'closePush'");
        closePushView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closePush(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConversationFragment target = this.target;
        // The first unbind sets target to null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are cleared and the listeners detached, so the views no longer
        // hold on to the fragment through this binding.
        target.conversationsListView = null;
        target.emptyConversationsView = null;

        ((AdapterView<?>) conversationsListView).setOnItemClickListener(null);
        ((AdapterView<?>) conversationsListView).setOnItemLongClickListener(null);
        conversationsListView = null;
        openPushView.setOnClickListener(null);
        openPushView = null;
        closePushView.setOnClickListener(null);
        closePushView = null;
    }
}
