/*
 * Shows a jockey's podcast tags as swipeable tabs, with one list page per tag. onCreate reads the
 * jockey id and title from the launching intent and asks VoiceJockeyListPresenter for the tag
 * list. The presenter calls back through the IVoiceJockeyListComponent.View methods. addTags
 * builds one JockeyListFragment and one tab title per tag, and binds the MagicIndicator tab strip
 * to the LZViewPager. The loading flag is shared by the retry button and the presenter callbacks,
 * and keeps a second tag request from starting while one is pending.
 */
package com.dorvinia.lizhifm.voicebusiness.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LZViewPager;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.Spanny;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.SpannyRelativeSize;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.component.IVoiceJockeyListComponent;
import com.dorvinia.lizhifm.voicebusiness.main.fragment.JockeyListFragment;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTag;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTagList;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTagListItem;
import com.dorvinia.lizhifm.voicebusiness.main.presenter.VoiceJockeyListPresenter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

@RouteNode(
    path = "/JockeyListActivity"
)
@NBSInstrumented
public class JockeyListActivity extends BaseActivity implements IVoiceJockeyListComponent.View {
    /**
     * Trace handle for the tracing agent; the class only declares it here.
     */
    public NBSTraceUnit _nbs_trace;
    private MagicIndicator magicIndicator;
    private IconFontTextView backButton;
    private TextView titleView;
    private LzEmptyViewLayout emptyView;
    private LZViewPager viewPager;
    private CommonNavigator navigator;
    private FragmentTabAdapter pagerAdapter;

    /**
     * Tags from the last addTags call; it stays null until the first non-null list arrives, and
     * the retry button checks it.
     */
    private List<PodcastTag> tags;

    private long jockeyId;
    private String titleName;

    /**
     * Set only when the retry button starts a request; cleared by stopRefresh, stopLoadMore,
     * handleEmpty and handleTagFailed.
     */
    private boolean loading = false;
    private boolean lastPage = false;
    private String source = "";
    /**
     * A single selection index shared by every tab title view, so each title view compares against
     * the last index any view recorded.
     */
    private int selectedIndex = 0;

    private VoiceJockeyListPresenter presenter;

    /**
     * Builds the launch intent with the "jockeyId" and "titleName" extras that initViews reads
     * back; it adds no "source" extra.
     */
    public static Intent intentFor(Context context, long jockeyId, String titleName) {
        IntentBuilder builder = new IntentBuilder(context, JockeyListActivity.class);
        builder.putExtra("jockeyId", jockeyId);
        builder.putExtra("titleName", titleName);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_main_jockey_list_activity, false);
        initViews();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Views must be bound before setClick and the presenter callbacks use them. The intent extras
     * are read before the title is set and the first tag request is made.
     */
    private void initViews() {
        magicIndicator = findViewById(R.id.indicator_bar);
        viewPager = findViewById(R.id.view_pager);
        backButton = (IconFontTextView) findViewById(R.id.iftv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.empty_view);
        // A missing "jockeyId" extra defaults to 0, and that 0 is passed to the presenter
        // unchanged.
        jockeyId = getIntent().getLongExtra("jockeyId", 0);
        titleName = getIntent().getStringExtra("titleName");
        // getStringExtra returns null when "source" is absent, which replaces the "" default; the
        // null then reaches every JockeyListFragment.
        source = getIntent().getStringExtra("source");
        presenter = new VoiceJockeyListPresenter(this);
        // A null or empty title falls back to the string resource voice_main_jockey_list_head.
        titleView.setText(StringUtils2.isEmpty(titleName) ? getString(R.string.voice_main_jockey_list_head) : titleName);
        setClick();
        // The first request does not set loading, so a retry tap is accepted even while this
        // request is still running.
        presenter.loadTagsList(jockeyId);
    }

    public void setClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The retry button reloads only while no tags have arrived, and ignores taps while a
        // retried request is pending.
        emptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (tags == null || tags.size() == 0) {
                    if (loading) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The request starts before loading is set; a callback that runs synchronously
                    // inside loadTagsList would have its reset overwritten.
                    presenter.loadTagsList(jockeyId);
                    loading = true;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void addTags(List<PodcastTag> list) {
        if (list != null) {
            tags = list;
            PodcastTagList header = new PodcastTagList(tags);
            PodcastTagListItem item = new PodcastTagListItem(jockeyId, titleName, header);
            List<Fragment> fragments = new ArrayList<>();
            ArrayList<String> titles = new ArrayList<>();
            for (PodcastTag tag : tags) {
                titles.add(tag.name);
                JockeyListFragment fragment = JockeyListFragment.newInstance(source, jockeyId, titleName, tag);
                fragments.add(fragment);
            }

            // The navigator is attached before the pager gets its adapter. ViewPagerHelper.bind
            // then forwards page scroll and selection events to the tab strip.
            setupNavigator(titles);
            pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
            viewPager.setAdapter(pagerAdapter);
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }
    }

    /**
     * The tab strip's adapter reads the titles list captured here; its count equals the number of
     * tags passed to addTags.
     */
    private void setupNavigator(final ArrayList<String> titles) {
        navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {
                    // Restyles the title only when its index differs from the shared
                    // selectedIndex, then records it. Each change rebuilds the text through Spanny
                    // with a relative-size span.
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        if (selectedIndex != index) {
                            selectedIndex = index;
                            Spanny spanny = new Spanny();
                            setText(spanny.appendWithSpan(titles.get(index), new SpannyRelativeSize(1.0f)));
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        if (selectedIndex != index) {
                            selectedIndex = index;
                            Spanny spanny = new Spanny();
                            setText(spanny.append(titles.get(index)));
                        }
                    }
                };
                // Titles are 14dp text, drawn in the 30% black colour when idle and in solid black
                // when selected.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_000000_30));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_000000));
                // Tapping a title switches the pager to that tab's index; the index is final so
                // the listener can capture it.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                // A 16dp horizontal padding on each title sets the spacing between tabs.
                simplePagerTitleView.setPadding(DensityUtils2.dpToPx(JockeyListActivity.this, 16), 0, DensityUtils2.dpToPx(JockeyListActivity.this, 16), 0);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_EXACTLY with a 10dp line width draws a fixed-width 10dp by 3dp underline
                // with 1.5dp rounded ends under the selected tab, whatever the title's width.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 3));
                indicator.setLineWidth(ScreenUtils.dpToPx(context, 10));
                indicator.setRoundRadius(ScreenUtils.dpToPx(context, 1.5f));
                indicator.setColors(getResources().getColor(R.color.color_fe5353));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);

    }

    @Override
    public void stopRefresh() {
        loading = false;
    }

    @Override
    public void stopLoadMore() {
        loading = false;
    }

    @Override
    public void loadingList() {
        emptyView.showLoading();
    }

    @Override
    public void handleEmpty() {
        loading = false;
        emptyView.showEmpty();
    }

    @Override
    public void setIsLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void handleTagFailed(boolean tagsSuccess) {
        loading = false;
        if (!tagsSuccess) {
            emptyView.showNetError();
        } else {
            emptyView.showContent();
        }
        this.lastPage = false;
    }

    @Override
    public long getTagId() {
        return jockeyId;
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
}
