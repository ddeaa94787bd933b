/*
 * Shows an introductory recording screen. Five views fade and slide in one after another; two
 * seconds after setup a tape view starts and a wave view begins scrolling every 20 ms. Both loops
 * run on the shared main handler, so stopGuide removes their callbacks and stops the tape; it is
 * called from both buttons and from onDestroy. The skip button finishes without a result, while
 * the go button finishes with RESULT_OK.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.GuideRecordWave;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.RecordTapeView;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

public class GuideRecordActivity extends BaseActivity implements RecordTapeView.RecordTapeListener {


    private View skipLayout;
    private RecordTapeView recordTape;
    private GuideRecordWave recordWave;
    private TextView slogan1;
    private TextView slogan2;
    private ImageView gotoButton;
    private long startTime;
    /**
     * After its first run it reposts itself every 20 ms, so scrolling continues until
     * removeCallbacks in stopGuide breaks the chain.
     */
    private Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            recordWave.scrollWave();
            ThreadUtils.MainHandler.postDelayed(waveRunnable, 20L);
        }
    };
    /**
     * Runs once; unlike waveRunnable it does not repost itself.
     */
    private Runnable tapeRunnable = new Runnable() {
        @Override
        public void run() {
            recordTape.start();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_record, false);
        initViews();
        setupListeners();
        startAnimations();
    }

    private void initViews() {
        skipLayout = findViewById(R.id.guide_skip_layout);
        recordTape = (RecordTapeView) findViewById(R.id.guide_record_tape);
        recordTape.setRecordTapeListener(this);
        recordWave = (GuideRecordWave) findViewById(R.id.guide_wave);
        slogan1 = (TextView) findViewById(R.id.guide_slogan1);
        slogan2 = (TextView) findViewById(R.id.guide_slogan2);
        gotoButton = (ImageView) findViewById(R.id.guide_record_goto);
    }

    /**
     * Start offsets step by 100 ms: tape 200, wave 300, first slogan 400, second slogan 500, go
     * button 600. A fresh set is built for each view because one Animation instance holds only one
     * start offset.
     */
    private void startAnimations() {
        long duration = 200;
        Animation animationSet = createEnterAnimation();
        animationSet.setStartOffset(duration);
        recordTape.setAnimation(animationSet);
        duration += 100;
        animationSet = createEnterAnimation();
        animationSet.setStartOffset(duration);
        recordWave.setAnimation(animationSet);
        duration += 100;
        animationSet = createEnterAnimation();
        animationSet.setStartOffset(duration);
        slogan1.setAnimation(animationSet);
        duration += 100;
        animationSet = createEnterAnimation();
        animationSet.setStartOffset(duration);
        slogan2.setAnimation(animationSet);
        duration += 100;
        animationSet = createEnterAnimation();
        animationSet.setStartOffset(duration);
        gotoButton.setAnimation(animationSet);
    }

    /**
     * Alpha goes from 0 to 1 over 400 ms while the view slides up from 660 pixels below its place
     * over 600 ms. fillAfter keeps the final state once the set ends.
     */
    private Animation createEnterAnimation() {
        final AnimationSet animationSet = new AnimationSet(true);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(400L);
        animationSet.addAnimation(alphaAnimation);
        final TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 660, 0.0f);
        translateAnimation.setDuration(600L);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        return animationSet;
    }

    private void setupListeners() {
        // startTime is recorded before the loops are queued, so getRecordDuration counts from
        // setup, about two seconds before the tape starts.
        startTime = System.currentTimeMillis();
        loopTape();
        loopWave();
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                stopGuide();
                UmsAgent.onEvent(GuideRecordActivity.this, "EVENT_POP_GUIDE_CANCEL");
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        gotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                stopGuide();
                UmsAgent.onEvent(GuideRecordActivity.this, "EVENT_POP_GUIDE_VIEW");
                setResult(RESULT_OK);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void loopTape() {
        ThreadUtils.MainHandler.postDelayed(tapeRunnable, 2000L);

    }

    private void loopWave() {
        ThreadUtils.MainHandler.postDelayed(waveRunnable, 2000L);
    }

    /**
     * Runs on either button click and again from onDestroy, so a button exit calls it twice.
     */
    private void stopGuide() {
        ThreadUtils.MainHandler.removeCallbacks(waveRunnable);
        ThreadUtils.MainHandler.removeCallbacks(tapeRunnable);
        recordTape.stop();
    }

    @Override
    protected void onDestroy() {
        stopGuide();
        super.onDestroy();
    }

    /**
     * Left empty: the guide takes no action when the tape starts or stops.
     */
    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordStop(boolean record30Sec) {
    }

    /**
     * Elapsed milliseconds since startTime, capped at 3,597,000 ms (59 min 57 s); e.g. 3,600,000
     * elapsed returns 3,597,000.
     */
    @Override
    public long getRecordDuration() {
        long duration = System.currentTimeMillis() - startTime;
        return duration < 3597000L ? duration : 3597000L;
    }

}
