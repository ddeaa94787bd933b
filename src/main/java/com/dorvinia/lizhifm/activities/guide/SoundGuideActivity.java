/*
 * Full-screen guide that pages through three images, plays a matching audio clip for each page,
 * and finishes with RESULT_OK. onCreate loads the clip paths through GuideSoundFiles and creates
 * one MediaPlayer before it builds the pager, adds listeners and plays the first clip, because the
 * page listener indexes those paths. Every page change stops and resets the shared player before
 * it loads the next clip. The enter button appears only on the last page. Leaving by the cancel
 * button, by the enter button or by dragging past the last page all set RESULT_OK.
 */
package com.dorvinia.lizhifm.activities.guide;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.FixedIndicatorView;
import com.dorvinia.lizhifm.common.base.views.widget.IndicatorViewPager;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

import java.io.IOException;

/**
 * 声音引导界面容器Activity
 */
@NBSInstrumented
public class SoundGuideActivity extends AppCompatActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * The page count comes from this array, and a page's index also indexes soundPaths, so
     * guide_sound needs at least as many entries as there are images.
     */
    private int[] guideImages = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    private FixedIndicatorView indicatorView;
    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflater;
    private MediaPlayer player;
    private String[] soundPaths;

    private boolean pageChanged = false;

    private View cancelLayout;
    private View goInLayout;

    /**
     * Builds the launch intent; no extras are added.
     */
    public static Intent intentFor(Context context) {
        IntentBuilder builder = new IntentBuilder(context, SoundGuideActivity.class);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_guide);
        initSoundAndPlayer();
        initViews();
        initListeners();
        // Relies on initSoundAndPlayer having run; the first page's clip is started here rather
        // than from the page-change listener.
        playSound(soundPaths[0]);
        NBSTraceEngine.exitMethod();
    }

    /**
     * 初始化声音资源和mediaplayer
     */
    private void initSoundAndPlayer() {
        soundPaths = GuideSoundFiles.getGuideSounds();
        player = new MediaPlayer();
    }

    /**
     * Uses the player synchronously: stopSound first returns it to the idle state that MediaPlayer
     * requires before setDataSource, and prepare blocks until the file is ready. Only IOException
     * is caught, so an unreadable file leaves the page silent while other exceptions propagate.
     */
    private void playSound(String resource) {
        stopSound();
        try {
            player.setDataSource(resource);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * reset runs even when nothing is playing, so the player always accepts a new data source
     * afterwards.
     */
    private void stopSound() {
        if (player.isPlaying()) {
            player.stop();
        }
        player.reset();
    }

    /**
     * Created with the activity instance, before onCreate runs; it reads inflater only when views
     * are requested, and initViews assigns inflater before setAdapter.
     */
    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup parent) {
            // Every tab gets the same selector drawable; position is not used.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_tab_guide, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.indicator_view)).setImageResource(R.drawable.tab_record_indicator_selector);
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertview, ViewGroup parent) {
            if (convertview == null) {
                convertview = inflater.inflate(R.layout.view_guide, parent, false);
            }
            ((ImageView) convertview.findViewById(R.id.guide_image)).setImageResource(guideImages[position]);
            return convertview;
        }

        @Override
        public Object getItem(int position) {
            // No page model is needed because pages are drawn straight from guideImages.
            return null;
        }
    };

    private void initViews() {
        final ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        indicatorView = (FixedIndicatorView) findViewById(R.id.guide_indicator);

        cancelLayout = findViewById(R.id.guide_cancel_layout);
        goInLayout = findViewById(R.id.guide_go_in);

        indicatorViewPager = new IndicatorViewPager(this, indicatorView, viewPager);
        inflater = LayoutInflater.from(getApplicationContext());
        indicatorViewPager.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        // Stops and resets the player, then releases it; after release the player must not be
        // used, so no sound call may follow this.
        super.onDestroy();
        stopSound();
        player.release();
    }

    @Override
    public void finish() {
        // The result is set before super.finish, and every exit goes through this override,
        // including the cancel button, so the caller always gets RESULT_OK. Playback stops at once
        // instead of waiting for onDestroy.
        setResult(RESULT_OK);
        super.finish();
        stopSound();
    }

    private void initListeners() {
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

            @Override
            public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
                // currentItemPosition indexes soundPaths directly.
                playSound(soundPaths[currentItemPosition]);
                if (!pageChanged) {
                    pageChanged = true;
                }
                // With three images, the enter button shows only at index 2.
                if (currentItemPosition == guideImages.length - 1) {
                    goInLayout.setVisibility(View.VISIBLE);
                } else {
                    goInLayout.setVisibility(View.INVISIBLE);
                }
            }

            // Becomes true when the pager settles or goes idle and false while a drag is in
            // progress; it starts false.
            boolean settled;

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Finishes only when the pager goes idle on the last page right after a
                        // drag, with no settling phase since. A swipe that lands on the last page
                        // passes through SETTLING, which sets settled to true, so arriving there
                        // does not close the guide; a further drag at the end does.
                        if (indicatorView.getCurrentItem() == indicatorView.getAdapter().getCount() - 1 && !settled) {
                            setResult(RESULT_OK);
                            SoundGuideActivity.this.finish();
                        }
                        settled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        settled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        settled = true;
                        break;
                }
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Resolves to the activity's overridden finish, which also sets RESULT_OK.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        goInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setResult(RESULT_OK);
                SoundGuideActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only wrap the framework calls with NBS instrumentation hooks.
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
