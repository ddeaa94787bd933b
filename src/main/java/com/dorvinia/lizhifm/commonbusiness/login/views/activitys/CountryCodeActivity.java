/*
 * Lets the user pick a country calling code from a string-array resource and returns the choice to
 * the caller as a result. onCreate builds the list view and adapter, shows a progress dialog, then
 * parses and sorts the array on a computation thread with RxJava. The sorted list is handed to the
 * adapter on the main thread, and the dialog is dismissed when the stream ends. Tapping a row puts
 * the entry's name and numeric code into the result extras and finishes with an exit animation.
 * onDestroy drops the adapter and disposes the load, so a late result touches nothing.
 */
package com.dorvinia.lizhifm.commonbusiness.login.views.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.activities.adapters.CountryCodeAdapter;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.model.CountryCode;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.PinyinHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 地区
 */
@SuppressLint("DefaultLocale")
@NBSInstrumented
public class CountryCodeActivity extends NeedLoginOrRegisterActivity {
    /**
     * Extra that carries the currently selected entry to the adapter; COUNTRY and COUNTRY_CODE are
     * the keys of the result extras.
     */
    public static final String EXTRE_KEY_SELECT_COUNTRY = "extre_key_select_country";
    public static final String COUNTRY = "country";
    public static final String COUNTRY_CODE = "countryCode";
    public static final int REQUEST_CODE = 11;
    public NBSTraceUnit _nbs_trace;
    private Header header;
    private SwipeLoadListView countryListView;
    private CountryCodeAdapter countryAdapter;
    /**
     * Assigned on the main thread when loading finishes; null until then.
     */
    private List<CountryCode> countryList;
    private String selectedCountry;
    /**
     * Held so that onDestroy can cancel a load that is still running.
     */
    private Disposable loadDisposable;

    /**
     * @param country currently selected entry of the country list
     */
    public static Intent intentFor(Context cxt, String country) {
        IntentBuilder builder = new IntentBuilder(cxt, CountryCodeActivity.class);
        builder.putExtra(EXTRE_KEY_SELECT_COUNTRY, country);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(com.dorvinia.lizhifm.R.layout.activity_country_code, false);
        selectedCountry = getIntent().getStringExtra(EXTRE_KEY_SELECT_COUNTRY);
        initViews();
        // Shown before loading starts and dismissed by doOnTerminate, which runs on both success
        // and error.
        showProgressDialog(getString(com.dorvinia.lizhifm.commonbusiness.R.string.loading), false, null);
        loadCountries();
        NBSTraceEngine.exitMethod();
    }

    private void loadCountries() {
        // The single dummy item only triggers one run of buildCountryList off the main thread.
        // Results are observed on the main thread because they update the adapter.
        Observable.just("").map(new Function<String, List<CountryCode>>() {
            @Override
            public List<CountryCode> apply(String s) throws Exception {
                return buildCountryList();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action() {

            @Override
            public void run() throws Exception {
                dismissProgressDialog();
            }
        }).subscribe(new Observer<List<CountryCode>>() {

            @Override
            public void onSubscribe(Disposable d) {
                loadDisposable = d;
            }

            @Override
            public void onNext(List<CountryCode> countryCodes) {
                updateCountries(countryCodes);
            }

            // A parse failure in buildCountryList ends up here; the adapter keeps whatever it had,
            // and doOnTerminate still dismisses the progress dialog.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            private void updateCountries(List<CountryCode> countryCodes) {
                countryList = countryCodes;
                // Skips the adapter once the screen is finishing or onDestroy has cleared it.
                if (!isFinishing() && countryAdapter != null) {
                    countryAdapter.setCountryCodes(countryList);
                }
            }

        });
    }

    private void disposeLoading() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        // Both the null adapter and the dispose stop a late result from reaching the list.
        super.onDestroy();
        countryAdapter = null;
        dismissProgressDialog();
        disposeLoading();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so that every exit, including a row tap, uses the
        // top-to-bottom exit animation.
        overridePendingTransition(0, com.dorvinia.lizhifm.commonbusiness.R.anim.exit_toptobottom);

    }

    private void initViews() {
        header = (Header) findViewById(com.dorvinia.lizhifm.R.id.header);

        countryListView = (SwipeLoadListView) findViewById(com.dorvinia.lizhifm.R.id.country_code_list_view);
        // The whole list is loaded in one pass, so loading more is turned off.
        countryListView.setCanLoadMore(false);
        countryAdapter = new CountryCodeAdapter(this, selectedCountry);
        countryListView.setAdapter(countryAdapter);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        hideSoftKeyboardOnListScroll(countryListView);
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // A row with no item does nothing; otherwise the name and parsed code go back with
                // RESULT_OK.
                CountryCode item = (CountryCode) countryAdapter.getItem(position);
                if (item != null) {
                    Intent data = new Intent();
                    data.putExtra(COUNTRY, item.name);
                    data.putExtra(COUNTRY_CODE, item.code);
                    setResult(RESULT_OK, data);
                    finish();
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private List<CountryCode> buildCountryList() {
        final CountryCodeComparator _countryCodeCpt = new CountryCodeComparator();
        String[] array = this.getResources().getStringArray(com.dorvinia.lizhifm.commonbusiness.R.array.country_code_list);
        List<CountryCode> countries = new ArrayList<CountryCode>();
        for (int i = 0; i < array.length; i++) {
            CountryCode country = new CountryCode();
            country.name = array[i];
            LogUtils.error("CountryCodeActivity name=%s", country.name);
            country.code = Integer.valueOf(country.name.substring(country.name.indexOf("+") + 1, country.name.indexOf(")")));
            String pinyin = PinyinHelper.getInstance().toPinyin(country.name);
            String sortString = "";
            String sss = "";
            // Pinyin of one character or less leaves sortString empty, which falls to '#' below.
            if (pinyin.length() > 1) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            // 中国默认排到#分组
            if (pinyin.length() > 8) {
                // Only pinyin longer than eight characters gets this prefix, so the check compares
                // the first eight letters in upper case.
                sss = pinyin.substring(0, 8).toUpperCase();
            }
            if (sss.equals("ZHONGGUO")) {
                country.sortLetters = "#";
            } else {
                // A first letter outside A-Z, such as a digit, goes to the '#' group.
                if (sortString.matches("[A-Z]")) {
                    country.sortLetters = sortString.toUpperCase();
                } else {
                    country.sortLetters = "#";
                }
            }
            countries.add(country);
        }

        // Collections.sort is stable, so entries with the same sort letter keep their order from
        // the array.
        Collections.sort(countries, _countryCodeCpt);
        return countries;
    }

    /**
     * The remaining lifecycle overrides only notify the instrumentation agent around their call to
     * super.
     */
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
     * Orders entries by sort letter only, with '#' before every letter. For example, '#' against
     * 'A' gives -1, 'B' against 'A' gives 1, and two entries in the same group give 0.
     */
    class CountryCodeComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            return compareCountries((CountryCode) o1, (CountryCode) o2);
        }

        public int compareCountries(CountryCode country1, CountryCode country2) {
            if (country1.sortLetters.equals(country2.sortLetters)) {
                return 0;
            } else if (country2.sortLetters.equals("#")) {
                return 1;
            } else if (country1.sortLetters.equals("#")) {
                return -1;

            } else {

                return country1.sortLetters.compareTo(country2.sortLetters);
            }
        }
    }

}
