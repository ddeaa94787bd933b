/*
 * Lists country codes for the user to pick one, and returns the choice to the caller.
 * loadCountryCodes registers a QueryCountryCodeCase, sets this activity as its listener, sends the
 * request and shows a progress dialog. onQueryCountryCode fills the adapter and hides the dialog.
 * A row tap goes from the adapter's shared onClick, carrying the position stored in the row tag,
 * to onItemClick. That method puts the title and code into a result intent under "country_title"
 * and "country_code" and finishes with RESULT_OK. onDestroy unregisters the query and hides the
 * dialog.
 */
package com.dorvinia.lizhi.lzauthorize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhi.lzauthorize.bean.CountryCode;
import com.dorvinia.lizhi.lzauthorize.util.LoadingDialogs;
import com.dorvinia.lizhi.lzauthorize.usecace.QueryCountryCodeCase;

import java.util.List;

@NBSInstrumented
@SuppressLint("DefaultLocale")
public class CountryCodeSelectActivity extends Activity implements
        AdapterView.OnItemClickListener, QueryCountryCodeCase.QueryListener {
    public NBSTraceUnit _nbs_trace;
    private QueryCountryCodeCase countryCodeQuery;
    private RecyclerView recyclerView;
    private FastScroller fastScroller;
    private CountryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_oauth_activity_country_select);
        initViews();
        loadCountryCodes();
        NBSTraceEngine.exitMethod();
    }

    /**
     * The adapter is created here, but its list stays null until the query answers, so the screen
     * first shows zero rows.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.recyclerview);
        fastScroller = findViewById(R.id.fastscroll);
        adapter = new CountryAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // This listener is the adapter's only link back to the activity. Row clicks reach
        // onItemClick through it with a null parent and id 0.
        adapter.itemClickListener = this;
        // The scroller is attached after the adapter is set, and it gets bubble text from that
        // adapter through SectionTitleProvider.
        fastScroller.setRecyclerView(recyclerView);
    }

    /**
     * register() is paired with unregister() in onDestroy. The listener is set before the request
     * is sent, so a reply can reach onQueryCountryCode.
     */
    private void loadCountryCodes() {
        countryCodeQuery = new QueryCountryCodeCase();
        countryCodeQuery.register();
        countryCodeQuery.setListener(this);
        countryCodeQuery.requestCountryCodes();
        // The dialog is hidden either when the reply arrives or in onDestroy, whichever comes
        // first.
        LoadingDialogs.showProgress(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also hides the progress dialog, in case the activity closes before any reply comes.
        countryCodeQuery.unregister();
        LoadingDialogs.hideProgress();
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onQueryCountryCode(List<CountryCode> countryCodeList) {
        // The received list replaces any earlier one as is. notifyDataSetChanged redraws every row
        // because no diff is computed.
        adapter.countries = countryCodeList;
        adapter.notifyDataSetChanged();
        LoadingDialogs.hideProgress();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The enter and exit calls bracket the handler for click tracing and must stay paired.
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // position comes from the row tag set in bindViewHolder. A null entry sends no result and
        // leaves the screen open.
        CountryCode countryCode = adapter.countries.get(position);
        if (countryCode != null) {
            Intent intent = new Intent();
            intent.putExtra("country_title", countryCode.getTitle());
            intent.putExtra("country_code", countryCode.getCode());
            setResult(RESULT_OK, intent);
            finish();
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Finishing without setResult returns RESULT_CANCELED, which PhoneIdentificationActivity
     * ignores because it only accepts RESULT_OK.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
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

    /**
     * Every row shares this one click listener, and the adapter position travels in each row
     * view's tag.
     */
    @NBSInstrumented
    private static class CountryAdapter extends RecyclerView.Adapter implements
            View.OnClickListener, SectionTitleProvider {
        private List<CountryCode> countries;
        private AdapterView.OnItemClickListener itemClickListener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((CountryViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        public CountryViewHolder inflateItemView(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.component_oauth_country_code_list_item, parent, false);
            // One listener for all rows means onClick has to read the tag to tell rows apart.
            itemView.setOnClickListener(this);
            return new CountryViewHolder(itemView);
        }

        public void bindViewHolder(CountryViewHolder holder, int position) {
            CountryCode countryCode = countries.get(position);
            if (countryCode != null) {
                holder.nameView.setText(countryCode.getTitle());
                holder.codeView.setText(countryCode.getCode());
                // The tag is refreshed on every bind, so a recycled view reports its current
                // position.
                holder.itemView.setTag(position);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so no bind or section title request happens before
            // data arrives.
            return countries == null ? 0 : countries.size();
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (itemClickListener != null && v.getTag() instanceof Integer) {
                // Only the position is meaningful here. The parent is null and the id is 0L.
                itemClickListener.onItemClick(null, v, (Integer) v.getTag(), 0L);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public String getSectionTitle(int position) {
            // Returns the entry's index field as the fast scroller's bubble text for that
            // position.
            return countries.get(position).index;
        }
    }

    private static class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView codeView;

        CountryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.country_name);
            codeView = itemView.findViewById(R.id.country_code);
        }
    }
}
