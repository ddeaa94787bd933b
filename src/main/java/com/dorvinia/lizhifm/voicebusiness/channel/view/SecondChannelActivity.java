/*
 * Shows a parent tag's content as swipeable pages. The first page is built from the parent tag,
 * followed by one search page per child tag, and a tab bar sits above the pager when there are
 * children. The parent tag and child list arrive as intent extras written by intentFor. onCreate
 * must run initViews before initData; initData reads the extras, builds the pages and, when there
 * are children, builds the tab indicator. Tab selections, tab clicks, back presses and child tag
 * exposure are reported through TagEventTracker.
 */
package com.dorvinia.lizhifm.voicebusiness.channel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LZViewPager;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.Spanny;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.SpannyRelativeSize;
import com.dorvinia.lizhifm.commonbusiness.search.views.fragments.SearchProgramWithTagFragment;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.base.IHomeTagInfoProvider;
import com.dorvinia.lizhifm.voicebusiness.main.card.ExposureTracker;
import com.dorvinia.lizhifm.voicebusiness.main.fragment.VoiceMainTagFragment;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;
import com.dorvinia.lizhifm.voicebusiness.main.report.TagEventTracker;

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

@NBSInstrumented
public class SecondChannelActivity extends BaseActivity implements IHomeTagInfoProvider {

  public static final String INTENT_EXTRA_TAG = "intent_extra_tag";
  public static final String INTENT_EXTRA_CHILD_TAGS = "intent_extra_child_tags";
  /**
   * Tab count threshold. With at most this many titles, the navigator is put in adjust mode; above
   * it, each title gets 16dp side padding instead. Example: 3 children give 4 titles and adjust
   * mode, while 4 children give 5 titles and padded tabs.
   */
  public static final int CRITICAL_VALUE = 4;

  public NBSTraceUnit _nbs_trace;
  private LZViewPager viewPager;
  private MagicIndicator indicator;
  private Header header;
  private FragmentTabAdapter pagerAdapter;
  private CommonNavigator navigator;
  /**
   * Title of the last selected tab, reported when the back button is pressed. It stays null until
   * a tab is selected, which never happens when there are no children.
   */
  private String selectedTitle;
  /**
   * Set by a tab click just before the page switch, so the next onSelected skips the slide report;
   * onSelected resets it.
   */
  private boolean skipTabSelect = false;
  /**
   * Index of the last selected tab. It is -1 until the first selection, so the initial selection
   * is never counted as a slide.
   */
  private int selectedIndex = -1;
  private HomeTagInfo tagInfo;
  private View divider;

  /**
   * initData reads both extras back under the same keys.
   */
  public static Intent intentFor(Context context, HomeTagInfo tag, ArrayList<HomeTagInfo> childTags) {
    Intent intent = new Intent(context, SecondChannelActivity.class);
    intent.putExtra(INTENT_EXTRA_TAG, tag);
    intent.putParcelableArrayListExtra(INTENT_EXTRA_CHILD_TAGS, childTags);
    return intent;
  }
  public SecondChannelActivity() {
  }
  @Override protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_second_channel);
    // initViews must come first, because initData and initHeaderListener use the header,
    // indicator, divider and pager that it looks up.
    initViews();
    initData();
    initHeaderListener();
    // Clears the static ExposureTracker.enabled flag, which is shared by every user of that class.
    ExposureTracker.enabled = false;
    NBSTraceEngine.exitMethod();
  }

  private void initHeaderListener() {
    this.header.setLeftButtonOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The back report needs the parent tag; without it the screen just finishes.
        if (tagInfo != null) {
          TagEventTracker.trackTagListBack(SecondChannelActivity.this, selectedTitle, tagInfo.name);
        }
        finish();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * With no parent tag extra, nothing is built and the pager gets no adapter. Otherwise the first
   * page is VoiceMainTagFragment for the parent tag. Each child then adds a title and a
   * SearchProgramWithTagFragment built from the child and parent names, so titles and fragments
   * stay index-aligned for FragmentTabAdapter.
   */
  private void initData() {
    List<HomeTagInfo> childTags =
        getIntent().getParcelableArrayListExtra(INTENT_EXTRA_CHILD_TAGS);
    this.tagInfo = getIntent().getParcelableExtra(INTENT_EXTRA_TAG);
    if (tagInfo != null) {
      header.setTitle(tagInfo.name);
      header.setTitleMediumBold();
      ArrayList<String> titles = new ArrayList<>();
      List<Fragment> fragments = new ArrayList<>();
      titles.add("推荐");
      fragments.add(VoiceMainTagFragment.newInstance(this.tagInfo));
      // Without children there is only the first page, so the tab bar and divider are hidden and
      // no navigator is created.
      if (ListUtils.isEmpty(childTags)){
        indicator.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
      } else {
        for (HomeTagInfo child : childTags ) {
          titles.add(child.name);
          SearchProgramWithTagFragment childFragment = new SearchProgramWithTagFragment();
          childFragment.setCanRefresh(true);
          childFragment.setArguments(SearchProgramWithTagFragment.createBundleWithClass(child.name, tagInfo.name, child.name));
          fragments.add(childFragment);
        }
        initIndicator(titles);
        TagEventTracker.trackTagsExposure(this, tagInfo.name, childTags);
      }
      pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
      viewPager.setAdapter(pagerAdapter);
      viewPager.setOffscreenPageLimit(3);
      ViewPagerHelper.bind(indicator, viewPager);
    }
  }

  private void initIndicator(final ArrayList<String> titles) {
    navigator = new CommonNavigator(this);
    if (titles != null && titles.size() <= CRITICAL_VALUE) {
      navigator.setAdjustMode(true);
    }
    navigator.setAdapter(new CommonNavigatorAdapter() {
      @Override public int getCount() {
        return titles.size();
      }

      @Override public IPagerTitleView getTitleView(final Context context, final int position) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {

          // Called for the newly selected tab. It resets the title text at normal relative size
          // when the index changes and records the title for the back report. A slide is reported
          // only when there was a previous tab, the index changed and no click set skipTabSelect.
          // Example: the first selection of tab 0 moves selectedIndex from -1 to 0 with no report.
          // Swiping to 2 reports the title at index 2. Tapping tab 1 sets the flag, so selecting 1
          // reports nothing and clears the flag.
          @Override public void onSelected(int index, int totalCount) {
            super.onSelected(index, totalCount);
            if (titles != null && titles.size() > index) {
              if (selectedIndex != index) {
                setText(new Spanny().append(titles.get(index), new SpannyRelativeSize(1f)));
              }
            }
            selectedTitle = titles.get(index);
            // only report swipes, not selections caused by a tab click
            if (!skipTabSelect) {
              if (selectedIndex != index && selectedIndex != -1) {
                TagEventTracker.trackTagSlide(context, titles.get(index));
              }
            }
            selectedIndex = index;
            skipTabSelect = false;
          }

          @Override public void onDeselected(int index, int totalCount) {
            super.onDeselected(index, totalCount);
            if (titles != null && titles.size() > index) {
              setText(new Spanny().append(titles.get(index)));
            }
          }

          @Override
          protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
            super.onScrollChanged(left, top, oldLeft, oldTop);
          }
        };
        simplePagerTitleView.setText(titles.get(position));
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_000000_30));
        simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_000000));
        // Clicks go through onItemClick rather than straight to the pager, so the slide report can
        // be suppressed.
        simplePagerTitleView.setOnClickListener(v -> onItemClick(position, context, titles, v));
        if (titles.size() > CRITICAL_VALUE) {
          simplePagerTitleView.setPadding(DensityUtils2.dpToPx(SecondChannelActivity.this, 16.0f),
              0,
              DensityUtils2.dpToPx(SecondChannelActivity.this, 16.0f),
              0);
        }
        return simplePagerTitleView;
      }
      // Sets skipTabSelect before moving the pager, so the resulting onSelected does not report a
      // slide. It then reports the click with the tab title, index and parent tag name. tagInfo is
      // non-null here because the indicator is built only inside initData's non-null branch.
      void onItemClick(int position, Context context, ArrayList tabTitles, View view) {
        skipTabSelect = true;
        if (viewPager != null) {
          viewPager.setCurrentItem(position);
        }
        TagEventTracker.trackTagClick(context, (String) tabTitles.get(position), position, tagInfo.name);
      }

      @Override public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(2);
        linePagerIndicator.setLineHeight(ScreenUtils.dpToPx(context, 3.0f));
        linePagerIndicator.setLineWidth(ScreenUtils.dpToPx(context, 10.0f));
        linePagerIndicator.setRoundRadius(ScreenUtils.dpToPx(context, 1.5f));
        linePagerIndicator.setColors(getResources().getColor(R.color.color_fe5353));
        return linePagerIndicator;
      }
    });
    indicator.setNavigator(navigator);
  }

  private void initViews() {
    header = findViewById(R.id.title);
    divider = findViewById(R.id.divider);
    indicator = findViewById(R.id.indicator_bar);
    viewPager = findViewById(R.id.view_pager);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (navigator != null) {
      navigator = null;
    }
  }

  /**
   * Returns the parent tag read from the intent in initData, or null when that extra was absent.
   */
  @Override public HomeTagInfo getCurrentHomeTagInfo() {
    return this.tagInfo;
  }

  /**
   * The remaining lifecycle overrides only add instrumentation calls around the base behavior.
   */
  @Override protected void onPostCreate(Bundle savedInstanceState) {
    NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
    super.onPostCreate(savedInstanceState);
  }

  @Override protected void onPostResume() {
    NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
    super.onPostResume();
  }

  @Override protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
  }

  @Override protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
  }

  @Override protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }
}
