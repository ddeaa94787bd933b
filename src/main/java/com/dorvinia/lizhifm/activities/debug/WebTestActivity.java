/*
 * Debug screen for opening arbitrary URLs in WebViewActivity from a searchable list of earlier
 * entries. Submitting a non-blank query normalizes its scheme, opens it, and records it in both
 * DebugLogStore.items and the list adapter. Typing filters the list, and tapping a row opens that
 * row's URL. The lifecycle overrides only wrap the base calls in NBS instrumentation hooks.
 */
package com.dorvinia.lizhifm.activities.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;

@NBSInstrumented
public class WebTestActivity extends BaseActivity {

  public NBSTraceUnit _nbs_trace;

  @BindView(R.id.web_test_header)
  Header mHeader;

  @BindView(R.id.listView)
  ListView mListView;

  @BindView(R.id.searchView)
  SearchView mSearchView;

  private ArrayAdapter adapter;

  public static Intent intentFor(Context context) {
    IntentBuilder intentBuilder = new IntentBuilder(context, WebTestActivity.class);
    return intentBuilder.getIntent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(getClass().getName());
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_web_test, false);
      // Binding must come before initViews, which uses mHeader, mListView and mSearchView.
      ButterKnife.bind(this);
      initViews();
    NBSTraceEngine.exitMethod();
  }

  private void initViews() {

    mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        finish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    // Starts from the static DebugLogStore.items, so the URL list outlives this activity. The
    // adapter holds its own copy: its filter swaps the list it shows, and add stores once in each.
    adapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_list_item_1, new ArrayList<String>(DebugLogStore.items));
    mListView.setAdapter(adapter);

    // Enables the list's text filter so that setFilterText below filters rows through the
    // adapter's Filter.
    mListView.setTextFilterEnabled(true);

    mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        if (!StringUtils2.isBlankOrNull(query)) {
          if (!query.startsWith("http://") && !query.startsWith("https://")) {
            query = "http://" + query;
          }
          startActivity(
              WebViewActivity.intentFor(WebTestActivity.this, query, query));

          DebugLogStore.items.add(query);
          adapter.add(query);
        }
        // Returning false leaves SearchView to run its default submit handling after the page is
        // opened.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Non-empty text filters the rows by it; empty text clears the filter so every stored URL
        // shows again.
        if (!StringUtils2.isEmpty(newText)) {
          mListView.setFilterText(newText);
        } else {
          mListView.clearTextFilter();
        }
        return false;
      }
    });

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // getItem reads from the adapter's currently filtered list, so the position matches the
        // row shown. The second argument here is an empty string, unlike the submit path.
        WebTestActivity.this.startActivity(
            WebViewActivity.intentFor(WebTestActivity.this, (String) adapter.getItem(position), ""));
        NBSActionInstrumentation.onItemClickExit();
      }
    });
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    // This and the lifecycle overrides below only report the event to NBS hooks around the normal
    // super call.
    NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
    super.onPostCreate(savedInstanceState);
  }

  @Override
  protected void onPostResume() {
    NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
    super.onPostResume();
  }

  @Override
  protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override
  protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
  }

  @Override
  protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
  }

  @Override
  protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }

}
