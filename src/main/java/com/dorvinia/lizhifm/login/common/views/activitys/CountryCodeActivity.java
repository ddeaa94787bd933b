/*
 * Shows a list of countries with their dial codes and returns the tapped one to the caller.
 * onCreate builds the views, shows a loading dialog and starts loadCountries. loadCountries runs
 * buildCountryList on a computation thread, which parses each string-array entry, gives it a
 * section letter and sorts the list by section, then delivers the list to the adapter on the main
 * thread. Tapping a row sets RESULT_OK with the country name and code and finishes with a
 * slide-down exit animation. onDestroy drops the adapter and disposes the load so a late result is
 * not applied.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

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
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.utils.PinyinConverter;
import com.dorvinia.lizhifm.login.common.models.bean.AccountInfo;
import com.dorvinia.lizhifm.login.common.views.adapters.CountryCodeAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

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

// 选择国家界面
@SuppressLint("DefaultLocale")
@NBSInstrumented
public class CountryCodeActivity extends NeedLoginOrRegisterActivity {

    // 选中的国家
    public static final String EXTRE_KEY_SELECT_COUNTRY = "extre_key_select_country";
    // 返回的国家Key
    public static final String COUNTRY = "country";
    // 返回的国家码Key
    public static final String COUNTRY_CODE = "countryCode";
    // 选择国家界面request_code
    public static final int REQUEST_CODE = 11;

    /**
     * Tracing handle for the instrumentation calls; nothing else in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    // region 全局引用
    private SwipeLoadListView listView;
    private CountryCodeAdapter adapter;
    private Header header;
    /**
     * Holds the sorted list once the background load delivers it, and stays null until then.
     */
    private List<AccountInfo> countries;
    /**
     * Subscription of the country load, kept so unsubscribe can cancel it from onDestroy.
     */
    private Disposable disposable;
    // endregion

    // 选中的国家
    private String selectedCountry;

    /**
     * The passed name may be null; onCreate reads it back and initViews hands it to
     * CountryCodeAdapter.
     */
    public static Intent intentFor(Context context, String selectedCountry) {
        IntentBuilder builder = new IntentBuilder(context, CountryCodeActivity.class);
        builder.putExtra(EXTRE_KEY_SELECT_COUNTRY, selectedCountry);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and exitMethod closes it at the end, so the whole
        // setup is measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code, false);

        // This must be read before initViews, because the adapter is created there with this
        // value.
        selectedCountry = getIntent().getStringExtra(EXTRE_KEY_SELECT_COUNTRY);
        initViews();
        // The false argument makes the dialog non-cancelable; it stays until the load stream
        // terminates or the screen is destroyed.
        showProgressDialog(getString(R.string.loading), false, null);
        loadCountries();
        NBSTraceEngine.exitMethod();
    }

    // region 异步加载国家列表
    private void loadCountries() {
        // The single emitted item only triggers the map once, and buildCountryList does not use
        // its value.
        Observable.just("")
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return fetchCountries((String) o);
                    }

                    public List<AccountInfo> fetchCountries(String s) throws Exception {
                        return buildCountryList();
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    // This sits after observeOn, so the dialog is dismissed on the main thread
                    // after both success and error.
                    @Override
                    public void run() throws Exception {
                        dismissProgressDialog();
                    }
                })
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object list) {
                        applyCountries((List<AccountInfo>) list);
                    }

                    // An exception in buildCountryList ends the stream here and is ignored, for
                    // example an entry whose code is not a number, so no countries are set on the
                    // adapter.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void applyCountries(List<AccountInfo> list) {
                        countries = list;
                        // The result can arrive after the user has left; adapter is null after
                        // onDestroy, so the update is skipped then.
                        if (!isFinishing() && null != adapter) {
                            adapter.setCountryCodes(countries);
                        }
                    }
                });
    }
    // endregion

    // region unsubscribe
    private void unsubscribe() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
    // endregion

    // region action
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the adapter before disposing makes applyCountries skip the adapter if a result
        // is already on its way.
        adapter = null;
        dismissProgressDialog();

        unsubscribe();
    }

    @Override
    public void finish() {
        // The transition must be set right after finish to replace the default one: 0 means no
        // enter animation for the screen below, and exit_toptobottom is used for this one.
        super.finish();
        // 下滑动画
        overridePendingTransition(0, R.anim.exit_toptobottom);
    }
    // endregion

    // region UI
    private void initViews() {
        header = findViewById(R.id.header);
        listView = findViewById(R.id.country_code_list_view);
        // Paging is off because buildCountryList returns the whole list at once.
        listView.setCanLoadMore(false);

        adapter = new CountryCodeAdapter(this, selectedCountry);
        listView.setAdapter(adapter);

        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        hideSoftKeyboardOnListScroll(listView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // A null item is ignored and the screen stays open.
                AccountInfo info = (AccountInfo) adapter.getItem(position);
                if (info != null) {
                    Intent intent = new Intent();
                    intent.putExtra(COUNTRY, info.name);
                    intent.putExtra(COUNTRY_CODE, info.code);
                    // COUNTRY carries the full array entry, including its dial code part, and
                    // COUNTRY_CODE carries the parsed number.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }
    // endregion

    // region 加载国家
    @SuppressLint("DefaultLocale")
    private List<AccountInfo> buildCountryList() {
        SectionComparator sectionComparator = new SectionComparator();
        String[] countryNameArray = getResources().getStringArray(R.array.country_code_list);
        List<AccountInfo> countryList = new ArrayList<AccountInfo>();
        for (int i = 0; i < countryNameArray.length; i++) {
            AccountInfo info = new AccountInfo();
            info.name = countryNameArray[i];
            LogUtils.error("CountryCodeActivity name=%s", info.name);
            // The entry must contain "+" and a later ")"; for an entry ending "(+44)" the digits
            // "44" become code 44. Without "+", indexOf gives -1, the substring starts at 0 and
            // Integer.valueOf throws.
            String countryCode = info.name.substring(info.name.indexOf("+") + 1, info.name.indexOf(")"));
            info.code = Integer.valueOf(countryCode);
            // The upper-cased first pinyin letter picks the section; a spelling of one character
            // or fewer gets no letter and falls into "#".
            String spell = PinyinConverter.getInstance().toPinyin(info.name);
            String nameFirst = "";
            if (spell.length() > 1) {
                nameFirst = spell.substring(0, 1).toUpperCase();
            }

            // 名字前8个字母找出中国
            String zhongguo = "";
            // The eight-letter prefix is taken only from spellings longer than eight characters,
            // and it is upper-cased before the comparison.
            if (spell.length() > 8) {
                zhongguo = spell.substring(0, 8).toUpperCase();
            }
            // 如果是中国的话，默认分类到开头，即用#分组
            if (zhongguo.equals("ZHONGGUO")) {
                // This entry goes into "#" and so sorts ahead of all lettered sections.
                info.value = "#";
            } else if (nameFirst.matches("[A-Z]")) {
                info.value = nameFirst.toUpperCase();
            } else {
                // A name whose first letter is not A to Z also goes into "#".
                info.value = "#";
            }
            countryList.add(info);
        }
        // Collections.sort is stable and the comparator looks only at sections, so entries keep
        // their array order within each section.
        Collections.sort(countryList, sectionComparator);
        return countryList;
    }
    // endregion

    // region lifecycle
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to the tracing agent and then defers to the superclass.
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
    // endregion

    // region 国家排序
    class SectionComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            AccountInfo section0 = (AccountInfo) arg0;
            AccountInfo section1 = (AccountInfo) arg1;
            return compareBySection(section0, section1);
        }

        /**
         * "#" ranks before any letter: o1 "#" against o2 "B" gives -1, while o1 "C" against o2 "A"
         * uses compareTo and gives 2.
         */
        public int compareBySection(AccountInfo o1, AccountInfo o2) {
            if (o1.value.equals(o2.value)) {
                return 0;
            } else if (o2.value.equals("#")) {
                return 1;
            } else if (o1.value.equals("#")) {
                return -1;
            } else {
                return o1.value.compareTo(o2.value);
            }
        }
    }
    // endregion
}
