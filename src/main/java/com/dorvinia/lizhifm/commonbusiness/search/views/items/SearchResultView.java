/*
 * Shows search results in a pager of five pages (all, voice, user, live, playlist) and sends each
 * search or clear to the page that is currently selected. initView creates the fragments and the
 * adapter. setTabLayout must then bind an external TabLayout, because its selection listener is
 * the only place that updates currentTab. search, clearSearchResults and getCurrentSearchInfo all
 * read currentTab. A "more" click in the all-results page jumps the pager to a dedicated page and
 * sets moreClicked, which the next tab selection reports to the listener and then resets.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.TabLayoutItem;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.fragments.MultipleSearchFragment;
import com.dorvinia.lizhifm.commonbusiness.search.views.fragments.SearchLiveFragment;
import com.dorvinia.lizhifm.commonbusiness.search.views.fragments.SearchPlayListFragment;
import com.dorvinia.lizhifm.commonbusiness.search.views.fragments.SearchUserFragment;
import com.dorvinia.lizhifm.commonbusiness.search.views.fragments.SearchVoiceFragment;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.ViewPagerCustomDuration;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class SearchResultView extends FrameLayout {

    /**
     * Index of the selected page, 0 to 4 in adapter order (all, voice, user, live, playlist). Only
     * the tab selection listener writes it, so it stays 0 until setTabLayout has run and a tab has
     * been selected.
     */
    private int currentTab = 0;
    /**
     * A "more" click sets this before moving the pager, so the onSelectTabChange that follows
     * reports isMore as true. The end of every onTabSelected call clears it again.
     */
    private boolean moreClicked = false;

    private BaseActivity activity;
    private TabLayout tabLayout;
    private FragmentTabAdapter pagerAdapter;
    private ViewPagerCustomDuration viewPager;
    private MultipleSearchFragment multipleSearchFragment;
    private SearchLiveFragment liveFragment;
    private SearchUserFragment userFragment;
    private SearchVoiceFragment voiceFragment;
    private SearchPlayListFragment playListFragment;
    private OnSearchResultViewListener resultViewListener;

    public SearchResultView(Context context) {
        this(context, null);
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException for any context that is not a BaseActivity, such as an
        // application context. The activity supplies the fragment manager, the resources and
        // keyboard hiding.
        activity = (BaseActivity) context;
        // Inflation must come before initView, which finds the pager by id inside this layout.
        inflate(context, R.layout.view_finder_search_result, this);
        initView();
    }

    /**
     * Only the current page's fragment gets the query, and only the all-results page also receives
     * source, through searchWithExtra. The keyboard is hidden even when currentTab matches no case
     * or its fragment is null.
     */
    public void search(String key, String source, boolean replace, String keywordSource) {
        switch (currentTab) {
            case 0:
                if (multipleSearchFragment != null) {
                    multipleSearchFragment.searchWithExtra(key, source, replace, keywordSource);
                }
                break;
            case 1:
                if (voiceFragment != null) {
                    voiceFragment.search(key, replace, keywordSource);
                }
                break;
            case 2:
                if (userFragment != null) {
                    userFragment.search(key, replace, keywordSource);
                }
                break;
            case 3:
                if (liveFragment != null) {
                    liveFragment.search(key, replace, keywordSource);
                }
                break;
            case 4:
                if (playListFragment != null) {
                    playListFragment.search(key, replace, keywordSource);
                }
                break;
            default:
                break;
        }
        activity.hideSoftKeyboard();
    }

    /**
     * Does nothing unless all five fragments exist. When they do, the listener's reset runs first.
     * With isExit every page gets an empty query with replace true. Otherwise the current page
     * keeps its results and the other four are cleared; for example, on tab 2 (user) the all,
     * voice, live and playlist pages are emptied.
     */
    public void clearSearchResults(boolean isExit) {
        if (multipleSearchFragment != null && userFragment != null && voiceFragment != null
                && liveFragment != null && playListFragment != null) {
            if (resultViewListener != null) {
                resultViewListener.resetSearchWeMediaResult();
            }
            if (isExit) {
                multipleSearchFragment.search("", true, "");
                userFragment.search("", true, "");
                voiceFragment.search("", true, "");
                liveFragment.search("", true, "");
                playListFragment.search("", true, "");
            } else if (currentTab == 0) {
                userFragment.search("", true, "");
                liveFragment.search("", true, "");
                voiceFragment.search("", true, "");
                playListFragment.search("", true, "");
            } else if (currentTab == 1) {
                multipleSearchFragment.search("", true, "");
                userFragment.search("", true, "");
                liveFragment.search("", true, "");
                playListFragment.search("", true, "");
            } else if (currentTab == 2) {
                multipleSearchFragment.search("", true, "");
                voiceFragment.search("", true, "");
                liveFragment.search("", true, "");
                playListFragment.search("", true, "");
            } else if (currentTab == 3) {
                multipleSearchFragment.search("", true, "");
                userFragment.search("", true, "");
                voiceFragment.search("", true, "");
                playListFragment.search("", true, "");
            } else if (currentTab == 4) {
                multipleSearchFragment.search("", true, "");
                userFragment.search("", true, "");
                voiceFragment.search("", true, "");
                liveFragment.search("", true, "");
            }
        }
    }

    public void setOnSearchResultViewListener(OnSearchResultViewListener listener) {
        this.resultViewListener = listener;
    }

    /**
     * The fragments are created in initView, so this works any time after construction. The
     * all-results page is not given this listener.
     */
    public void setOnRecommendKeywordClickListener(OnRecommendKeywordClickListener listener) {
        liveFragment.setOnRecommendKeywordClickListener(listener);
        userFragment.setOnRecommendKeywordClickListener(listener);
        voiceFragment.setOnRecommendKeywordClickListener(listener);
        playListFragment.setOnRecommendKeywordClickListener(listener);
    }

    private void initView() {
        // The adapter is backed by the activity's support fragment manager.
        pagerAdapter = new FragmentTabAdapter(activity.getSupportFragmentManager());
        viewPager = findViewById(R.id.finder_search_viewpager);
        // With five pages, a limit of 4 on each side lets the pager keep every page alive after it
        // is created, so switching pages does not rebuild a page and drop its results.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(currentTab, true);
        viewPager.setScrollDurationFactor(2.0);

        multipleSearchFragment = new MultipleSearchFragment();
        liveFragment = new SearchLiveFragment();
        userFragment = new SearchUserFragment();
        voiceFragment = new SearchVoiceFragment();
        playListFragment = new SearchPlayListFragment();

        // Each "more" link in the all-results page jumps to its own page. These indices must match
        // the addFragment order below: voice 1, user 2, live 3, playlist 4.
        multipleSearchFragment.setOnSearchMoreClick(new MultipleSearchFragment.OnSearchMoreClick() {
            @Override
            public void onLiveMoreClick() {
                moreClicked = true;
                viewPager.setCurrentItem(3);
            }

            @Override
            public void onUserPlusMoreClick() {
                moreClicked = true;
                viewPager.setCurrentItem(2);
            }

            @Override
            public void onVoiceMoreClick() {
                moreClicked = true;
                viewPager.setCurrentItem(1);
            }

            @Override
            public void onPlayListMoreClick() {
                moreClicked = true;
                viewPager.setCurrentItem(4);
            }
        });

        // The order of these calls fixes the page indices used by currentTab, search,
        // clearSearchResults, getCurrentSearchInfo and the more-click handlers, so reordering them
        // means updating all of those.
        pagerAdapter.addFragment(multipleSearchFragment, activity.getResources().getString(R.string.search_all));
        pagerAdapter.addFragment(voiceFragment, activity.getResources().getString(R.string.search_all_voice));
        pagerAdapter.addFragment(userFragment, activity.getResources().getString(R.string.search_all_user));
        pagerAdapter.addFragment(liveFragment, activity.getResources().getString(R.string.search_all_live));
        pagerAdapter.addFragment(playListFragment, activity.getResources().getString(R.string.search_all_play_list));
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Moves only the pager. currentTab follows only when a bound TabLayout reports the resulting
     * selection.
     */
    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * For page 0, or any index outside 1 to 4, this returns the smart-selector item built here.
     * For pages 1 to 4 it returns whatever that page's fragment reports as its current tab.
     */
    public TabLayoutItem.ResTabItem getCurrentSearchInfo() {
        TabLayoutItem.ResTabItem item = new TabLayoutItem.ResTabItem(0, R.string.search_selector_smart);
        switch (currentTab) {
            case 1:
                if (voiceFragment != null) {
                    item = voiceFragment.getCurrentTab();
                }
                break;
            case 2:
                if (userFragment != null) {
                    item = userFragment.getCurrentTab();
                }
                break;
            case 3:
                if (liveFragment != null) {
                    item = liveFragment.getCurrentTab();
                }
                break;
            case 4:
                if (liveFragment != null) {
                    item = playListFragment.getCurrentTab();
                }
                break;
            default:
                break;
        }
        return item;
    }
    /**
     * Links the tabs to viewPager, which initView has already created. This is also where
     * currentTab starts being kept up to date.
     */
    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        this.tabLayout.setupWithViewPager(viewPager);
        this.tabLayout.setOnTabItemClickListener(new TabLayout.OnTabItemClickListener() {
            @Override
            public void onTabClick(TabLayout.Tab tab) {
                // A click scrolls the pager smoothly to the tab's page, which then fires
                // onTabSelected below.
                viewPager.setCurrentItem(tab.getPosition(), true);
            }
        });
        this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For each page this records the index and tells the listener whether a more-click
                // caused the switch and whether that page's keyword is blank. After one second it
                // asks the page to report exposure. All of this is skipped when the fragment or
                // the listener is null, although currentTab is still updated.
                boolean isKeywordBlank;
                switch (tab.getPosition()) {
                    case 0:
                        currentTab = 0;
                        if (multipleSearchFragment != null && resultViewListener != null) {
                            // Example: a null or whitespace-only keyword on the all-results page
                            // gives keywordIsBlank true.
                            isKeywordBlank = StringUtils2.isBlank(multipleSearchFragment.getKeyword());
                            resultViewListener.onSelectTabChange(moreClicked, 0, isKeywordBlank);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                }
                            }, 1000);
                        }
                        break;
                    case 1:
                        currentTab = 1;
                        if (voiceFragment != null && resultViewListener != null) {
                            isKeywordBlank = StringUtils2.isBlank(voiceFragment.getKeyword());
                            resultViewListener.onSelectTabChange(moreClicked, 1, isKeywordBlank);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    voiceFragment.reportExposure();
                                }
                            }, 1000);
                        }
                        break;
                    case 2:
                        currentTab = 2;
                        if (userFragment != null && resultViewListener != null) {
                            isKeywordBlank = StringUtils2.isBlank(userFragment.getKeyword());
                            resultViewListener.onSelectTabChange(moreClicked, 2, isKeywordBlank);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    userFragment.reportExposure();
                                }
                            }, 1000);
                        }
                        break;
                    case 3:
                        currentTab = 3;
                        if (liveFragment != null && resultViewListener != null) {
                            isKeywordBlank = StringUtils2.isBlank(liveFragment.getKeyword());
                            resultViewListener.onSelectTabChange(moreClicked, 3, isKeywordBlank);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    liveFragment.reportExposure();
                                }
                            }, 1000);
                        }
                        break;
                    case 4:
                        currentTab = 4;
                        if (playListFragment != null && resultViewListener != null) {
                            isKeywordBlank = StringUtils2.isBlank(playListFragment.getKeyword());
                            resultViewListener.onSelectTabChange(moreClicked, 4, isKeywordBlank);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playListFragment.reportExposure();
                                }
                            }, 1000);
                        }
                        break;
                }
                // Reset after every selection, including positions outside 0 to 4, so a later
                // plain tab switch reports isMore as false.
                moreClicked = false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Supplied by the host through setOnRecommendKeywordClickListener and handed to the voice,
     * user, live and playlist pages.
     */
    public interface OnRecommendKeywordClickListener {
        void onRecommendKeywordClick(RecommendKeyword recommendKeyword);
    }

    /**
     * resetSearchWeMediaResult is called at the start of a clear that goes ahead, and
     * onSelectTabChange on each tab selection with a non-null fragment.
     */
    public interface OnSearchResultViewListener {
        void resetSearchWeMediaResult();

        void onSelectTabChange(boolean isMore, int position, boolean keywordIsBlank);
    }
}
