/*
 * Shows the locally stored system notifications in a list whose rows are marked read on tap and
 * deleted after a confirmation dialog on long press. onCreateView inflates the layout and hands it
 * to initViews, which loads every message from the NotifyStorage singleton once into a
 * SystemMessageListAdapter. The list, both item listeners and the pre-draw hook share that adapter
 * and the empty view, both held in fields. onDestroyView detaches the adapter's change listener,
 * and the lifecycle methods report creation, start and pause to the tracing instrumentation.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.messagebusiness.message.db.NotifyStorage;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.SystemMessageListAdapter;
import com.dorvinia.lizhifm.messagecenter.R;

@NBSInstrumented
public class SysMessageFragment extends Fragment {

    private SwipeLoadListView listView;
    private TextView emptyView;
    /**
     * Created for each new view in initViews, read by both item listeners and released in
     * onDestroyView, so it is null until the first view exists.
     */
    private SystemMessageListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the fragment trace before super runs; exitMethod in onCreateView closes it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_notify_message, container, false);
        initViews(view);
        NBSTraceEngine.exitMethod();
        return view;
    }

    private void initViews(final View rootView) {
        emptyView = (TextView) rootView.findViewById(R.id.notify_msg_list_empty);
        listView = (SwipeLoadListView) rootView.findViewById(R.id.notify_message_list);
        // Every message is loaded up front from storage, so paging at the bottom of the list is
        // switched off.
        listView.setCanLoadMore(false);
        listView.setFooterDividersEnabled(false);
        adapter = new SystemMessageListAdapter(getActivity(), NotifyStorage.getInstance().loadMessages());
        listView.setAdapter(adapter);
        // The list shows emptyView in its place whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Guards against an absent adapter or an absent or empty message list before
                // indexing by position.
                if (adapter != null && null != adapter.getMessages() && adapter.getMessages().size() > 0) {
                    NotifyStorage.getInstance().markAsRead(adapter.getMessages().get(position));
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The deletion is wrapped in a Runnable handed to the dialog; position is final so
                // the Runnable can capture the long-pressed row.
                CommonDialog.showSimpleDialog(getActivity(), getString(R.string.message_delete_item_title), getString(R.string.message_delete_item_content), new Runnable() {
                    @Override
                    public void run() {
                        NotifyStorage.getInstance().deleteMessage(adapter.getMessages().get(position));
                    }
                }).show();
                // Returning true consumes the long press, so it does not also count as an item
                // click.
                return true;
            }
        });

        // Once laid out, lift the empty view by five eighths of the root height
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the margin is set only on the first pre-draw, not on every
                // frame.
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                if (null != params) {
                    int height = rootView.getHeight();
                    // A zero height means layout has not sized the root yet, and the margin is
                    // then left as it is.
                    if (height > 0) {
                        // Integer division comes first: a height of 800 gives 800 / 8 = 100, times
                        // 5 = 500; 803 also gives 500, since the remainder is dropped.
                        params.bottomMargin = height / 8 * 5;
                        emptyView.setLayoutParams(params);
                    }
                }
                // Returning false cancels this draw pass, so the frame is drawn again with the new
                // margin instead of first showing the old position.
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // The adapter is rebuilt with each new view, so its change listener is detached here
            // to keep the old adapter from outliving its view.
            adapter.unregisterChangeListener();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }

}
