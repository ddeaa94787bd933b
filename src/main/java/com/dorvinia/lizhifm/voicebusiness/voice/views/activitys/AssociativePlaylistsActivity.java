/*
 * Shows the playlists linked to a program in two tabs, a collect tab and an update tab, each an
 * AssociativePlaylistsFragment in a ViewPager. The program id and title come in as Intent extras
 * from intentFor; onCreate sets the layout, then builds the views, fragments and listeners in that
 * order, because the fragments and listeners use views found in initViews. Choosing the second tab
 * also posts an analytics event.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobubEventPlaylistLastUpdatedClick;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.AssociativePlaylistsFragment;

public class AssociativePlaylistsActivity extends BaseActivity {
    private Header header;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentTabAdapter pagerAdapter;
    private AssociativePlaylistsFragment updateFragment;
    private AssociativePlaylistsFragment collectFragment;

    /**
     * Each extra is added only when non-empty, so the activity has to cope with a missing id or
     * title.
     */
    public static Intent intentFor(Context context, String exId, String programme) {
        IntentBuilder builder = new IntentBuilder(context, AssociativePlaylistsActivity.class);
        if (!StringUtils2.isEmpty(exId)) {
            builder.putExtra("INTENT_KEY_EXID", exId);
        }
        if (!StringUtils2.isEmpty(programme)) {
            builder.putExtra("INTENT_KEY_PROGRAM_TITLE", programme);
        }
        return builder.getIntent();
    }

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, MyPlayListActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associative_playlists, false);
        initViews();
        initFragments();
        initListeners();
    }

    private void initViews() {
        header = findViewById(R.id.header);
        viewPager = (ViewPager) findViewById(R.id.download_viewpager);
        tabLayout = findViewById(R.id.download_tab_layout);
        // The header title is set only when the title extra exists, so the layout's own title
        // remains otherwise.
        if (getIntent().hasExtra("INTENT_KEY_PROGRAM_TITLE")) {
            header.setTitle(getIntent().getStringExtra("INTENT_KEY_PROGRAM_TITLE"));
        }
    }

    private void initFragments() {
        // Both fragments get the same id and differ only in their second argument, 1 for the
        // collect tab and 2 for the update tab.
        collectFragment = AssociativePlaylistsFragment.newInstance(getIntent().getStringExtra("INTENT_KEY_EXID"),
                1);
        updateFragment = AssociativePlaylistsFragment.newInstance(getIntent().getStringExtra("INTENT_KEY_EXID"),
                2);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // Tabs follow the order of addFragment calls: position 0 is collect and position 1 is
        // update.
        pagerAdapter.addFragment(collectFragment, getResources().getString(R.string.search_selector_collect));
        pagerAdapter.addFragment(updateFragment, getResources().getString(R.string.search_selector_update));
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager must run after the adapter is set, since the tabs are built from the
        // adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    // The pager is moved by hand here because this listener takes over tab
                    // selection.
                    viewPager.setCurrentItem(tab.getPosition());
                    // Position 1 is the update tab, the second added, so the event fires only when
                    // that tab is chosen.
                    if (tab.getPosition() == 1) {
                        new CobubEventPlaylistLastUpdatedClick().post();
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
    }

    private void initListeners() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
