/*
 * Hosts one page fragment under a header, with the page id and title passed in as intent extras.
 * intentFor builds those extras. onCreate reads them, makes the header's left button finish the
 * activity, and adds a fragment only when none with this page id's tag is already attached. The
 * sentinel id selects a location-based page from the host module; any other id selects a
 * PageFragment. setTitle lets the page replace the header title, and onDestroy posts the page id
 * on the default EventBus, while the remaining lifecycle overrides only report to the tracing
 * instrumentation around the superclass calls.
 */
package com.dorvinia.lizhifm.commonbusiness.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.holder.IntHolder;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class PageActivity extends BaseActivity {
    /**
     * Extra key for the page id; the other two extras use literal keys that onCreate must match
     * exactly.
     */
    public static final String PAGE_ID = "page_id";
    /**
     * Sentinel id meaning no numbered page; onCreate then asks the host module for its
     * location-based fragment instead of building a PageFragment.
     */
    public static final int LBS_NO_PAGE_ID = -1000;
    public NBSTraceUnit _nbs_trace;

    private Header header;
    private int pageId;
    private boolean canSetTitleFromPage;

    /**
     * Shortcut for the location-based page: it passes the sentinel id, so only a title is needed.
     */
    public static Intent intentFor(Context context, String title) {
        return intentFor(context, LBS_NO_PAGE_ID, title);
    }

    public static Intent intentFor(Context context, int pageId, String title) {
        return intentFor(context, pageId, title, false);
    }

    /**
     * canSetTitleFromPage decides whether later setTitle calls from the page may replace this
     * title; both shorter overloads pass false.
     */
    public static Intent intentFor(Context context, int pageId, String title, boolean canSetTitleFromPage) {
        IntentBuilder builder = new IntentBuilder(context, PageActivity.class);
        builder.putExtra(PAGE_ID, pageId);
        builder.putExtra("title", title);
        builder.putExtra("can_set_title_from_page", canSetTitleFromPage);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_fragment);
        // Read before the fragment is added, so setTitle already sees the final value once the
        // page can call it.
        canSetTitleFromPage = getIntent().getBooleanExtra("can_set_title_from_page", false);
        header = (Header) findViewById(R.id.header);
        header.setTitle(getIntent().getStringExtra("title"));
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A missing extra falls back to PageFragment's default id, not the sentinel, so only
        // intents built with the sentinel reach the location-based branch.
        pageId = getIntent().getIntExtra(PAGE_ID, PageFragment.DEFAULT_PAGE_ID);
        int pageId = this.pageId;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag embeds the page id, for example "page_fragment_42". After recreation the
        // fragment manager has restored that fragment, and adding another would stack two pages in
        // the container.
        Fragment pageFragmentChild = fragmentManager.findFragmentByTag(getFragmentTag(pageId));
        if (pageFragmentChild == null) {
            if (pageId == LBS_NO_PAGE_ID) {
                pageFragmentChild = ServiceLocator.HostServices.hostModule.getLbsPageFragment();
            } else {
                pageFragmentChild = PageFragment.newInstance(pageId, true);
            }
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, pageFragmentChild, getFragmentTag(pageId))
                    .show(pageFragmentChild)
                    .commit();
            // Marks the new fragment as seen by the user at once, since it is the only page in the
            // activity.
            pageFragmentChild.setUserVisibleHint(true);
        }
        NBSTraceEngine.exitMethod();
    }

    /**
     * forInvisibleActivity forces the update even when the intent did not allow page titles.
     */
    public void setTitle(String title, boolean forInvisibleActivity) {
        if (canSetTitleFromPage || forInvisibleActivity) {
            header.setTitle(title);
        }
    }

    public int getPageId() {
        return pageId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after teardown so subscribers learn which page id closed, for example an
        // IntHolder carrying 42.
        EventBus.getDefault().post(new IntHolder(pageId));
    }

    private static String getFragmentTag(int pageId) {
        return "page_fragment_" + pageId;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
