/*
 * Runs the welcome flow that follows setup. onCreate plays a welcome SVGA animation while
 * requestInterestTags loads male and female tag lists into maleTags and femaleTags. When the
 * animation ends, showGenderSelect either goes straight to the main screen or shows the gender
 * picker. onSelectGender records 0 for male or 1 for female, then either slides in the tag picker
 * through animateToInterestTags or saves and leaves. Skip, back and the tag picker's finish button
 * each save through saveInterestTags and end in goToMain, while selectedGender and selectedTags
 * carry the choices made so far to whichever exit is taken.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.activities.fm.navigation.NavBarIntentFactory;
import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.common.base.utils.GenderPrefs;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.BusinessNetworkScenes;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.views.GenderSelectView;
import com.dorvinia.lizhifm.views.InterestTagsSelectView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * setup后的性别选择，兴趣标签选择页面。
 */
@NBSInstrumented
public class DeviceGenderAndInterestTagsActivity extends BaseActivity implements
        GenderSelectView.OnGenderSelectViewClickListener,
        InterestTagsSelectView.OnInterestTagsSelectViewClickListener {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.layout_gender_select)
    GenderSelectView layoutGenderSelect;
    @BindView(R.id.layout_interest_tags_select)
    InterestTagsSelectView layoutInterestTagsSelect;
    @BindView(R.id.svga_welcome)
    SVGAImageView svgaWelcome;
    @BindView(R.id.device_root_layout)
    FrameLayout deviceRootLayout;
    private Unbinder unbinder;

    /**
     * Tag lists per gender, filled only by a successful tag response; if it has not arrived when
     * the animation ends, both are still empty and showGenderSelect treats that as no tags.
     */
    private List<LabelClass> maleTags = new ArrayList<>();
    private List<LabelClass> femaleTags = new ArrayList<>();

    /**
     * -1 until a gender is picked, then 0 for male and 1 for female; skipping before picking sends
     * -1 to the save request.
     */
    private int selectedGender = -1;
    /**
     * Replaced only when the tag picker finishes with a non-empty selection, so the other exits
     * save an empty list.
     */
    private List<LabelClass> selectedTags = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarStyle(this);
        setContentView(R.layout.activity_device_gender, false);
        unbinder = ButterKnife.bind(this);
        setListeners();
        // The tag request starts here, before the animation, and must complete before the
        // animation finishes for the gender picker to appear.
        playWelcomeSvga();

        StatsReporter.reportPersonalExposure(this, getString(R.string.page_welcome_select), getString(R.string.not_has_skip));
        StatsReporter.reportPersonalSkipExposure(this, getString(R.string.page_gender_select));
        NBSTraceEngine.exitMethod();
    }


    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one in goToMain, leaves with a fade-out instead of the
        // default exit transition.
        overridePendingTransition(0, R.anim.fade_out2);
    }

    private void setListeners() {
        layoutGenderSelect.setListener(this);
        layoutInterestTagsSelect.setListener(this);

    }

    private void playWelcomeSvga() {
        requestInterestTags();
        svgaWelcome.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                LzLogger.info((Object) "jdoe welcome svga onFinished");
                // The generated binding sets the view fields back to null in onDestroy, so a
                // callback that arrives afterwards finds null; the null checks here and below
                // guard that case.
                if (svgaWelcome != null) {
                    svgaWelcome.setVisibility(View.GONE);
                }
                showGenderSelect();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {

            }
        });

        // The 10 ms timer posts the load to the main thread after onCreate has returned; an error
        // during the load is only logged.
        Observable.timer(10L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        LzLogger.info((Object) "jdoe welcome svga play animation ");
                        SVGAUtil.loadAnimation(svgaWelcome, "svga/welcome.svga", true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LzLogger.error("catch exception: " + throwable.getMessage());
                    }
                });
    }


    private void showGenderSelect() {
        // 后台配置了标签才显示兴趣选择页面
        if (ListUtils.isEmpty(femaleTags) && ListUtils.isEmpty(maleTags)) {
            goToMain();
        } else {
            if (layoutGenderSelect != null) {
                layoutGenderSelect.setVisibility(View.VISIBLE);
            }
            if (tvSkip != null) {
                tvSkip.setVisibility(View.VISIBLE);
            }
            StatsReporter.reportPersonalExposure(this, getString(R.string.page_gender_select), getString(R.string.has_skip));

        }
    }

    /**
     * 获取推荐的兴趣标签
     */
    @SuppressWarnings("unchecked")
    private void requestInterestTags() {

        // The request is bound to the activity's DESTROY event and limited to 3 seconds; on
        // failure or timeout the lists keep what they held, normally nothing, so the flow will go
        // to main.
        BusinessNetworkScenes.getInstance().requestGenderInterestedTags().bindActivity(
                this, ActivityEvent.DESTROY).execute().
                timeout(3L, TimeUnit.SECONDS)
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseGenderInterestedTags>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseGenderInterestedTags> result) {
                        LZPodcastBusinessPtlbuf.ResponseGenderInterestedTags resp = result.getResponse();

                        // A non-zero rcode is ignored and leaves both lists unchanged.
                        if (resp.getRcode() == 0) {
                            // Each list is cleared and refilled only when the response carries
                            // tags for that gender, e.g. 0 female and 5 male tags leave femaleTags
                            // untouched and give maleTags 5 entries.
                            if (resp.getFemaleTagsCount() > 0) {
                                femaleTags.clear();
                                for (LZModelsPtlbuf.labelClass model : resp.getFemaleTagsList()) {
                                    LabelClass labelClass = new LabelClass(model);
                                    femaleTags.add(labelClass);
                                }
                            }
                            if (resp.getMaleTagsCount() > 0) {
                                maleTags.clear();

                                for (LZModelsPtlbuf.labelClass model : resp.getMaleTagsList()) {
                                    LabelClass labelClass = new LabelClass(model);
                                    maleTags.add(labelClass);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                });


    }

    /**
     * 保存用户选择的兴趣标签及性别
     *
     * @param gender 性别
     * @param tags   标签
     */
    private void saveInterestTags(int gender, List<LabelClass> tags) {
        // Each tag is sent as one "id,name" string, e.g. id 12 with name Music gives "12,Music";
        // null or empty tags send an empty list.
        List<String> labels = new ArrayList<>();
        if (!ListUtils.isEmpty(tags)) {
            for (LabelClass tag : tags) {
                labels.add(tag.id + "," + tag.name);
            }
        }
        // The result is only logged, and callers go to main without waiting for it.
        BusinessNetworkScenes.getInstance().requestSaveInterestedTags(gender, labels).bindActivity(
                this, ActivityEvent.DESTROY).execute().
                subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseSaveInterestedTags>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseSaveInterestedTags> result) {

                        LZPodcastBusinessPtlbuf.ResponseSaveInterestedTags resp = result.getResponse();

                        if (resp.getRcode() == 0) {
                            LzLogger.info((Object) "sendSaveTagScene onSucceed");

                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        LzLogger.info((Object) "sendSaveTagScene onFailed");

                    }

                });
    }


    /**
     * 完成设备性别，标签选择。
     */
    private void goToMain() {
        // Every exit path in this class ends here: it starts the main screen and finishes this
        // one.
        startActivity(NavBarIntentFactory.createIntent(this, 0));
        finish();
    }

    @OnClick(R.id.tv_skip)
    public void onTvSkipClicked() {
        // The save sends whatever has been recorded so far, which may be gender -1 and no tags.
        saveInterestTags(selectedGender, selectedTags);
        goToMain();
        // Whether the tag picker is shown decides which page the skip click is reported for.
        if (layoutInterestTagsSelect.isShown()) {
            StatsReporter.reportPersonalSkipClick(this, getString(R.string.page_interest_tags_select));
        } else {
            StatsReporter.reportPersonalSkipClick(this, getString(R.string.page_gender_select));
        }
    }

    @Override
    public void onBackPressed() {
        // Saving happens only once a picker is on screen, so backing out during the welcome
        // animation sends nothing; super is not called, so back always leads to main.
        if (layoutInterestTagsSelect.isShown() || layoutGenderSelect.isShown()) {
            saveInterestTags(selectedGender, selectedTags);
        }

        goToMain();
    }

    @Override
    public void onSelectGender(boolean isMale) {
        // The gender is stored in GenderPrefs at once, before any tag is chosen.
        selectedGender = isMale ? 0 : 1;
        GenderPrefs.setSelectGender(selectedGender);
        boolean isShowInterestTags = true;//是否跳转到兴趣标签选择页面

        // The tag picker opens only if the chosen gender has tags, e.g. picking male with an empty
        // maleTags saves gender 0 with no tags and goes to main.
        if (isMale) {
            // 没有展示男性标签的情况,不跳转到兴趣标签页面
            if (ListUtils.isEmpty(maleTags)) {
                isShowInterestTags = false;
            }
        } else {
            // 没有展示女性标签的情况，不跳转到兴趣标签页面
            if (ListUtils.isEmpty(femaleTags)) {
                isShowInterestTags = false;
            }
        }
        if (layoutInterestTagsSelect != null && isShowInterestTags) {
            layoutInterestTagsSelect.setLabels(isMale, maleTags, femaleTags);
            //显示兴趣标签选择页面
            animateToInterestTags();
        } else {
            saveInterestTags(selectedGender, selectedTags);
            goToMain();
        }
    }

    /**
     * Both transitions share one start: the gender view rises half its height and fades from 0.5
     * to 0 over 1000 ms and is then set GONE, while the tag view rises from one full height below
     * and fades from 0.5 to 1 after a 300 ms delay, ending at 1300 ms.
     */
    private void animateToInterestTags() {

        int duration = 1000;
        int distance = layoutGenderSelect.getHeight();
        // -distance / 2 is integer division, e.g. a height of 801 px gives a target of -400.
        ObjectAnimator outTranslate = ObjectAnimator.ofFloat(layoutGenderSelect, "translationY", 0, -distance / 2).setDuration(duration);
        ObjectAnimator outAlpha = ObjectAnimator.ofFloat(layoutGenderSelect, "alpha", 0.5f, 0f).setDuration(duration);
        AnimatorSet outAnim = new AnimatorSet();
        outAnim.playTogether(outTranslate, outAlpha);
        outAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (layoutGenderSelect != null) {
                    layoutGenderSelect.setVisibility(View.GONE);
                }
            }
        });

        int distance2 = layoutInterestTagsSelect.getHeight();
        ObjectAnimator enterTranslate = ObjectAnimator.ofFloat(layoutInterestTagsSelect, "translationY", distance2, 0).setDuration(duration);
        enterTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator enterAlpha = ObjectAnimator.ofFloat(layoutInterestTagsSelect, "alpha", 0.5f, 1f).setDuration(duration);
        enterAlpha.setInterpolator(new AccelerateDecelerateInterpolator());

        enterTranslate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // The tag view becomes visible on an update while its offset is still at least 15
                // px, so it appears during the slide; once it is shown the isShown check stops
                // repeating the call.
                if (animatedValue >= 15 && layoutInterestTagsSelect != null && !layoutInterestTagsSelect.isShown()) {
                    layoutInterestTagsSelect.setVisibility(View.VISIBLE);
                }
            }
        });
        AnimatorSet enterAnim = new AnimatorSet();
        enterAnim.playTogether(enterTranslate, enterAlpha);
        enterAnim.setStartDelay(300);
        enterAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The tag page exposure events fire only when the enter animation has ended.
                StatsReporter.reportPersonalExposure(DeviceGenderAndInterestTagsActivity.this, getString(R.string.page_interest_tags_select), getString(R.string.has_skip));
                StatsReporter.reportPersonalSkipExposure(DeviceGenderAndInterestTagsActivity.this, getString(R.string.page_interest_tags_select));
            }
        });
        AnimatorSet set = new AnimatorSet();
        // play(...).with(...) starts both sets together, and enterAnim's own 300 ms start delay
        // makes the stagger.
        set.play(outAnim).with(enterAnim);
        set.start();
    }

    @Override
    public void onGotoLizhiMainClick(int gender, List<LabelClass> tags) {
        // An empty selection does nothing, so the user stays on the tag page.
        if (!ListUtils.isEmpty(tags)) {
            selectedTags = tags;
            selectedGender = gender;
            saveInterestTags(gender, tags);
            goToMain();
            // The chosen tag names are reported as a JSON array, e.g. ["Music","News"], after
            // goToMain has been called.
            List<String> selectedTagNames = new ArrayList<>();
            for (LabelClass labelClass : tags) {
                selectedTagNames.add(labelClass.name);
            }
            StatsReporter.reportPersonalFinish(this, getString(R.string.page_interest_tags_select),
                    NBSGsonInstrumentation.toJson(new Gson(), selectedTagNames));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields, which the null checks in the animation and
        // network callbacks rely on.
        unbinder.unbind();
    }

    /**
     * This and the lifecycle overrides below report each event to the tracing agent around the
     * super call.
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
}
