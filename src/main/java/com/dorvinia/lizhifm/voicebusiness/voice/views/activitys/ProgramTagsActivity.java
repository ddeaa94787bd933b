/*
 * Shows programs for one tag in an embedded search fragment, lets the user hop to related tags
 * offered by a tag header, and walks back through the visited tags. Picking a tag pushes the
 * current tag onto tagHistory and going back pops it. Each switch hides the content layout, plays
 * a slide animation and, after 500 ms, asks the same fragment to search the new tag. The fragment
 * calls back through OnTagUpdateListener to fill the tag header, to fade the content in once
 * loading ends, and on program clicks. currentTag is shared by all these paths and is taken from
 * the intent before the views are built.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import butterknife.BindView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseWrapperActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.commonbusiness.search.views.fragments.SearchProgramWithTagFragment;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.ProgramTagsHeader;

import java.util.List;
import java.util.Stack;

@RouteNode(path = "/ProgramTagsActivity")
@NBSInstrumented
public class ProgramTagsActivity extends BaseWrapperActivity implements SearchProgramWithTagFragment.OnTagUpdateListener {
    public static final int RESULT_CODE_PROGRAM_CLICK = 1;
    private static final String INTENT_TAG = "INTENT_TAG";
    private static final String INTENT_LABEL = "INTENT_LABEL";

    public NBSTraceUnit _nbs_trace;

    @BindView(R2.id.header)
    Header mHeader;
    @BindView(R2.id.tag_header)
    ProgramTagsHeader mTagsHeader;
    @BindView(R2.id.fragment_layout)
    View mFragmentLayout;
    @BindView(R2.id.content_layout)
    View mContentLayout;
    /**
     * Tags visited before currentTag, newest on top; when it is empty, going back closes the
     * screen. Example: start on A, pick B and then C, and the stack is [A, B] with currentTag C;
     * two backs return to A and a third one finishes.
     */
    private Stack<String> tagHistory = new Stack<>();
    private String currentTag;
    private String tagLabel;
    private SearchProgramWithTagFragment programFragment;

    /**
     * Builds the launch intent with the starting tag and its label under the keys that onPreInit
     * reads back.
     */
    public static Intent intentFor(Context context, String tag, String tagLabel, String attr) {
        Intent intent = new Intent(context, ProgramTagsActivity.class);
        intent.putExtra(INTENT_TAG, tag);
        intent.putExtra(INTENT_LABEL, tagLabel);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_program_tags;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Slide-up entry animation, paired with the slide-down exit set in finish.
        overridePendingTransition(R.anim.enter_bottomtotop2, R.anim.stay);
        super.onCreate(savedInstanceState);
        // Set as soon as the activity is created and not changed anywhere in this class, so the
        // caller receives 1 however the screen closes.
        setResult(RESULT_CODE_PROGRAM_CLICK);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        // Read before the views are built because onInitViews uses currentTag for the title and
        // for the fragment's first search; a missing extra leaves both null.
        currentTag = getIntent().getStringExtra(INTENT_TAG);
        tagLabel = getIntent().getStringExtra(INTENT_LABEL);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        mHeader.setTitle(currentTag);
        programFragment = new SearchProgramWithTagFragment();
        programFragment.setOnTagUpdateListener(this);
        // The fragment starts from the intent's tag and label; later tag changes reuse this same
        // instance through search rather than replacing it.
        programFragment.setArguments(SearchProgramWithTagFragment.createBundle(currentTag, tagLabel, true));
        // commitAllowingStateLoss lets the add go through even after the state has been saved, at
        // the cost of the transaction possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().add(mFragmentLayout.getId(),
                programFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        mTagsHeader.setTagsActionListener((tag) -> {
            mHeader.setTitle(tag);
            enterTag(tag);
        });
        // The back arrow and the system back both go through navigateBack, so both step through
        // tagHistory.
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                navigateBack();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The close button finishes at once without stepping through tagHistory.
        mHeader.setRightButton1OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UmsAgent.b(ProgramTagsActivity.this, "EVENT_VOICE_TAGLIST_CLOSE_CLICK");
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mHeader.setTitleMediumBold();
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {

    }

    /**
     * Returns to the previous tag, or finishes when there is none. The content is set GONE so that
     * onLoadFinish, which acts only on hidden content, fades it in once the fragment's reload
     * completes; the search waits 500 ms behind the slide animation.
     */
    private void navigateBack() {
        UmsAgent.b(this, "EVENT_VOICE_TAGLIST_BACK_CLICK");
        if (tagHistory.empty()) {
            finish();
            return;
        }
        currentTag = tagHistory.pop();
        mHeader.setTitle(currentTag);
        mContentLayout.setVisibility(View.GONE);
        mContentLayout.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.program_tags_previous));
        mContentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same search as in animateToTagContent except that the last argument is true.
                if (programFragment != null) {
                    programFragment.search(currentTag, true, true);
                }
            }
        }, 500);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.exit_toptobottom);
    }

    /**
     * Saves the tag being left so navigateBack can return to it; duplicates are kept, so
     * revisiting a tag adds another entry.
     */
    private void enterTag(String tag) {
        tagHistory.push(currentTag);
        currentTag = tag;
        animateToTagContent();
    }

    private void animateToTagContent() {
        mHeader.setTitle(currentTag);
        mContentLayout.setVisibility(View.GONE);
        mContentLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.program_tags_next));
        // The tag group stays disabled for the 500 ms before the search starts, so no second tag
        // can be pushed while a switch is still pending.
        mTagsHeader.setEnabledTagGroup(false);
        mContentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTagsHeader.setEnabledTagGroup(true);
                programFragment.search(currentTag, true, false);
            }
        }, 500);
    }

    /**
     * super is not called, so back never closes the screen directly; it closes only once
     * tagHistory is empty.
     */
    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    public void onTagUpdate(List<RecommendKeyword> keywordList) {
        // Null or empty lists are ignored, so the header keeps the tags it last showed.
        if (keywordList == null || keywordList.size() == 0) {
            return;
        }
        if (mTagsHeader != null) {
            mTagsHeader.setTagKeywordList(currentTag, keywordList);
        }
    }

    @Override
    public void onProgramClick() {
        // After 800 ms on the IO executor, a play list holding at most one voice id is expanded;
        // longer lists are left alone.
        ThreadExecutor.IO.schedule(() -> {
            if (PlayListManager.getPlayList().getVoiceIdList().size() <= 1) {
                PlayListManager.expandVoiceList(true, false);
            }
        }, 800L);
    }

    @Override
    public void onLoadFinish() {
        // Only hidden content is faded in, so a load that finishes while the content is already
        // visible does nothing; each tag switch hides it first.
        if(mContentLayout != null && !mContentLayout.isShown()){
            mContentLayout.setVisibility(View.VISIBLE);
            //这里创建一个淡入的动画
            ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
            // Uses ValueAnimator's default duration, with alpha following the animated value from
            // 0 to 1; the null check covers the view being unbound while the animation runs.
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 获得当前动画的进度值，浮点数，0~1之间
                    float currentValue = (float) animation.getAnimatedValue();
                    if (mContentLayout != null){
                        mContentLayout.setAlpha(currentValue);
                    }
                }
            });
            va.start();
        }
    }

    /**
     * These lifecycle overrides only add monitoring calls around the superclass calls and change
     * no screen behavior.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
