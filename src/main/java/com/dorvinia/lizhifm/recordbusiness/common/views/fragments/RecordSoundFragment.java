/*
 * Builds the recording sound panel: a pull-up-to-close container holding a tab strip and a
 * ViewPager with up to four child pages, whose titles come from a string array. onCreateView binds
 * the views, then wires the close and tab listeners and builds the pager. The child fragment
 * fields therefore exist only after the view is created. The public setters pass listeners and the
 * monitor state to whichever of those children exist. RecordPrefs drives two one-time hints: a
 * custom view on the second tab that clears when a type-2 console page is selected, and a filter
 * overlay that hides on tap.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.PullUpCloseFLayout;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.base.events.EventReporter;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.recordbusiness.common.views.activitys.RecordActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class RecordSoundFragment extends BaseFragment {
    PullUpCloseFLayout closeLayout;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Child pages created in setupViewPager. They stay null until onCreateView runs, so the public
     * setters check for null and otherwise do nothing.
     */
    RecordSoundEffectFragment effectFragment;
    RecordSoundConsoleFragment consoleFragment;
    RecordSoundConsoleFragment extraConsoleFragment;
    RecordSoundASMRFragment asmrFragment;

    private View filterView;
    /**
     * Custom view for the second tab. It is inflated only while the filter hint is pending and is
     * null otherwise; the page listener checks it before hiding the hint.
     */
    private View filterTabView;
    private FragmentTabAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_record_sound_effect, container, false);

        closeLayout = (PullUpCloseFLayout) view.findViewById(R.id.close_layout);
        viewPager = (ViewPager) view.findViewById(R.id.record_viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.record_group_tab_layout);
        filterView = view.findViewById(R.id.record_filter);

        initViews();

        return view;
    }

    private void initViews() {
        setupListeners();
        setupViewPager();
    }

    /**
     * Gives the same listener to both console pages. Call this after onCreateView, because an
     * earlier call finds no fragments and is dropped.
     */
    public void setConsoleListener(RecordSoundConsoleFragment.RecordSoundConsoleListener listener) {
        if (extraConsoleFragment != null) {
            extraConsoleFragment.setListener(listener);
        }

        if (consoleFragment != null) {
            consoleFragment.setListener(listener);
        }
    }

    public void setAsmrListener(RecordSoundASMRFragment.RecordASMRListener listener) {
        if (asmrFragment != null) {
            asmrFragment.setAsmrListener(listener);
        }
    }

    /**
     * Puts one monitor on/off state on both console pages so their switches match.
     */
    public void setConsoleEnabled(boolean enabled) {
        if (extraConsoleFragment != null) {
            extraConsoleFragment.setMonitorChecked(enabled);
        }

        if (consoleFragment != null) {
            consoleFragment.setMonitorChecked(enabled);
        }
    }

    private void setupListeners() {
        closeLayout.setOnCloseListener(new PullUpCloseFLayout.OnCloseListener() {
            @Override
            public void onClose() {
                // Closing is handed to the host activity; under any other activity a pull-up close
                // does nothing.
                FragmentActivity activity = getActivity();
                if (activity instanceof RecordActivity) {
                    ((RecordActivity) activity).closeSoundWindow();
                }
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Null tabs are ignored; otherwise the pager scrolls smoothly to the tapped tab's
                // page.
                if (tab != null)
                    viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupViewPager() {
        effectFragment = new RecordSoundEffectFragment();
        consoleFragment = RecordSoundConsoleFragment.trackLifecycle(2);
        extraConsoleFragment = new RecordSoundConsoleFragment();
        asmrFragment = new RecordSoundASMRFragment();

        String[] titles = getResources().getStringArray(R.array.select_record_sound_effect_nav_items);

        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());

        // The nested checks add pages in order, so page i carries titles[i]. With fewer titles the
        // later pages are left out, and no more than four pages are ever added.
        if (titles.length >= 1) {
            pagerAdapter.addFragment(effectFragment, titles[0]);

            if (titles.length >= 2) {
                pagerAdapter.addFragment(consoleFragment, titles[1]);

                if (titles.length >= 3) {
                    pagerAdapter.addFragment(extraConsoleFragment, titles[2]);

                    if (titles.length >= 4) {
                        pagerAdapter.addFragment(asmrFragment, titles[3]);
                    }
                }
            }
        }

        // The indicator inset on each side is one sixth of the screen width split across the tabs.
        // For example, 1080 px and 4 titles gives 1080 / 6 / 4 = 45 px per side.
        int indicatorSpace = (int) (DensityUtils2.getScreenWidth(getContext()) * 1.0F / 6.0F / titles.length);
        tabLayout.setSelectedIndicatorPaddingLeft(indicatorSpace);
        tabLayout.setSelectedIndicatorPaddingRight(indicatorSpace);
        // A limit equal to the title count keeps every page alive off screen while the user swipes
        // between tabs.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Selecting the second page reports the beauty-filter event every time.
                if (position == 1) {
                    EventReporter.trackEvent(getContext(), "EVENT_RECORD_SOUNDCONSOLE_BEAUTY_FILTER");
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each tab gets an equal share of the screen width, for example 1080 / 4 = 270 px.
        tabLayout.setupWithViewPager(viewPager, DensityUtils2.getScreenWidth(getContext()) / titles.length);

        setupFilterTab();
    }

    private void setupFilterTab() {
        boolean isShowFilterTab = false;
        // The hint shows only while the first-start flag is set. The custom view goes on the tab
        // at index 1, so the pager must already be attached to the tab layout above.
        if (RecordPrefs.isSoundFilterFirstStart()) {
            isShowFilterTab = true;

            filterTabView = getActivity().getLayoutInflater().inflate(R.layout.view_record_filter_tab, null);
            tabLayout.getTabAt(1).setCustomView(filterTabView);
        }

        if (isShowFilterTab) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int itemId) {
                    NBSActionInstrumentation.onPageSelectedEnter(itemId, this);
                    super.onPageSelected(itemId);
                    // Only a console page whose getType() is 2 clears the hint: the flag is saved
                    // and the marker inside the custom tab view is hidden.
                    if (pagerAdapter.getFragment(itemId) instanceof RecordSoundConsoleFragment &&
                            ((RecordSoundConsoleFragment)pagerAdapter.getFragment(itemId)).getType() == 2) {
                        if (filterTabView != null) {
                            RecordPrefs.setSoundFilterFirstStartFlag();
                            filterTabView.findViewById(R.id.tab_iftv).setVisibility(View.GONE);
                        }
                    }

                    // Once the flag is cleared the listener removes itself, so later page changes
                    // skip this check.
                    if (!RecordPrefs.isSoundFilterFirstStart()) {
                        viewPager.removeOnPageChangeListener(this);
                    }
                    NBSActionInstrumentation.onPageSelectedExit();
                }
            });
        }

        setupFilterClick();
    }

    private void setupFilterClick() {
        // This tip is independent of the tab hint. The overlay shows while the rename tip is still
        // needed, and a tap records it as shown and hides it.
        if (RecordPrefs.isRecordRenameTipNeeded()) {
            if (filterView != null) {
                filterView.setVisibility(View.VISIBLE);
                filterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        RecordPrefs.setRecordRenameTipShown();
                        filterView.setVisibility(View.GONE);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }
}
