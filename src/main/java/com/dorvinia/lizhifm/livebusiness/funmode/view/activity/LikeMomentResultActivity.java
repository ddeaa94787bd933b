/*
 * Shows the result screen of a like-moment round in a fun-mode live room: the most-liked users,
 * the matched pairs and the viewer's like count, plus a share button. onCreate reads a
 * LiveFunLikeMomentBean from the extras and closes when it is missing. It then builds the views,
 * has a LikeMomentResultPresenter process the bean's results and closes any open
 * LiveDoFunActivity. The presenter answers through the IView callbacks, which switch sections on
 * and off and fill them. onNewIntent feeds a new bean to the same presenter.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LikeMomentResultComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LikeMomentItem;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LikeMomentResultItem;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunLikeMomentBean;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.LikeMomentResultPresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.view.provider.LikeMomentResultProvider;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LikeMomentResultActivity extends BaseActivity implements LikeMomentResultComponent.IView {
    @BindView(R2.id.main_root_rl)
    RelativeLayout mMainRootRl;

    /**
     * Handed to the presenter through getDrawView, alongside the root layout's size from
     * getBitMapWidth and getBitmapHeight.
     */
    @BindView(R2.id.draw_view)
    ScrollView mDrawView;

    @BindView(R2.id.user_leftheader)
    RoundImageView mUserleftHeader;

    @BindView(R2.id.user_leftusername)
    EmojiTextView mUserleftUsername;

    @BindView(R2.id.user_left)
    LinearLayout mUserLeft;

    @BindView(R2.id.macth_tips_ll)
    LinearLayout mMacthTipsLl;

    @BindView(R2.id.user_rightheader)
    RoundImageView mUserrightHeader;

    @BindView(R2.id.user_rightusername)
    EmojiTextView mUserRightUsername;

    @BindView(R2.id.user_right)
    LinearLayout mUserRight;

    /**
     * The most-popular section, whose visibility mostPopular and showTonightSafe control.
     */
    @BindView(R2.id.popular_ll)
    LinearLayout mPopularLl;

    @BindView(R2.id.be_marked)
    TextView mBeMarketTv;

    /**
     * The matched-pairs section, whose visibility matchDatas and showTonightSafe control.
     */
    @BindView(R2.id.result_match_ll)
    LinearLayout mResultMatchLl;


    @BindView(R2.id.like_count_tv)
    TextView mLikeCountTv;

    /**
     * Shown by showTonightSafe in place of the popular and match sections, and hidden again by
     * onNewIntent.
     */
    @BindView(R2.id.safe_at_night_tips)
    View mSafeNightTv;

    @BindView(R2.id.share_tv)
    TextView mShareTv;

    @BindView(R2.id.like_moment_result_rv)
    RecyclerView mLikeMomentResultRv;

    private LikeMomentResultComponent.IPresenter presenter;
    private GridLayoutManager layoutManager;

    private ProviderAdapter adapter;
    private LikeMomentResultProvider resultProvider;
    /**
     * This is the adapter's backing list; matchDatas refills it in place, so the adapter and the
     * span lookup both read the same contents.
     */
    private List matchList = new ArrayList();
    private LiveFunLikeMomentBean likeMomentBean;

    /**
     * The bean is stored under the key likeMomentBean, the same key onCreate and onNewIntent read
     * back with getSerializable.
     */
    public static Intent intentFor(Context context, LiveFunLikeMomentBean likeMomentBean) {
        IntentBuilder intentBuilder = new IntentBuilder(context, LikeMomentResultActivity.class);
        intentBuilder.putExtra("likeMomentBean", likeMomentBean);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is still null when onCreate returned early for a missing bean, so the
        // check avoids calling it in that case.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every return path below calls exitMethod to close the trace started here.
        NBSTraceEngine.startTracing(this.getClass().getName());
        overridePendingTransition(0, 0); //屏蔽activity切换的动画
        super.onCreate(savedInstanceState);
        // Without extras, or with no bean under the key, the screen finishes before any layout is
        // set, so no view is bound and the presenter stays null.
        if (getIntent().getExtras() != null) {
            likeMomentBean = (LiveFunLikeMomentBean) getIntent().getExtras().getSerializable("likeMomentBean");
            if (likeMomentBean == null) {
                finish();
                NBSTraceEngine.exitMethod();
                return;
            }
        } else {
            finish();
            NBSTraceEngine.exitMethod();
            return;
        }
        setContentView(R.layout.activity_likemoment_result);

        hideBottomPlayerView();

        // Binding must follow setContentView so the ids resolve, and initViews relies on the bound
        // views.
        ButterKnife.bind(this);
        initViews();
        // Runs last, after the result views and presenter are ready; it also turns fun mode off.
        finishOtherActivities();
        NBSTraceEngine.exitMethod();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The existing presenter and adapter are reused. Only the safe-night tips are reset here,
        // so sections hidden by showTonightSafe come back only when the presenter reports
        // non-empty lists.
        if (intent.getExtras() != null) {
            likeMomentBean = (LiveFunLikeMomentBean) intent.getExtras().getSerializable("likeMomentBean");
            if (likeMomentBean != null && presenter != null && likeMomentBean != null) {
                mSafeNightTv.setVisibility(View.GONE); //设置保安隐藏
                presenter.requestMatchDatas(likeMomentBean.likeMomentResults);//重新请求新的数据
            }
        }
    }

    private void initViews() {
        resultProvider = new LikeMomentResultProvider();
        // The presenter is created and initialized before the first requestMatchDatas call at the
        // end of this method.
        this.presenter = new LikeMomentResultPresenter(this);
        this.presenter.init(this);
        adapter = new ProviderAdapter(matchList);
        adapter.register(LikeMomentItem.class, resultProvider);
        layoutManager = new GridLayoutManager(this, 2);
        // With two columns, one item spans the full row, and three items give a full-width first
        // item over a row of two. Other counts, such as four, fill rows of two.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                //列表只有一个数据或者只有三个并且为第一个数据，整行独占
                return (matchList.size() == 1 || (matchList.size() == 3 && i == 0)) ? 2 : 1;
            }
        };
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        mLikeMomentResultRv.setLayoutManager(layoutManager);
        // The top gap itself comes from the space_16 dimension inside SpaceItemDecoration.
        mLikeMomentResultRv.addItemDecoration(new SpaceItemDecoration(16)); //分割线
        mLikeMomentResultRv.setHasFixedSize(true);
        mLikeMomentResultRv.setAdapter(adapter);

        // likeMomentBean is non-null here because onCreate already finished on a null bean.
        if (likeMomentBean != null) {
            presenter.requestMatchDatas(likeMomentBean.likeMomentResults);
        }

        // Sharing is handed to the presenter, then the share analytics event is logged.
        mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                presenter.onClickShare();
                UmsAgent.onEvent(LikeMomentResultActivity.this, "EVENT_HEART_RESULT_SHARE");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public LikeMomentResultComponent.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(LikeMomentResultComponent.IPresenter iPresenter) {
        this.presenter = iPresenter;
    }

    @Override
    public void hideShareTextView() {
        mShareTv.setVisibility(View.GONE);
    }

    @Override
    public void showShareTextView() {
        mShareTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShareStatus(int status) {

    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(getString(R.string.live_likemoment_bitmap_progress), false, null);
    }

    @Override
    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    @Override
    public View getDrawView() {
        return mDrawView;
    }

    /**
     * Both sizes come from the root layout in pixels and are 0 until it has been laid out.
     */
    @Override
    public int getBitMapWidth() {
        return mMainRootRl.getWidth();
    }

    @Override
    public int getBitmapHeight() {
        return mMainRootRl.getHeight();
    }

    @Override
    public void hideMatchTips() {
        mLikeCountTv.setVisibility(View.GONE);
    }

    /**
     * Picks the text by count; for example, 5 or 3 gives the popular text, 2 or 1 gives the plain
     * count text, and 0 or less gives the no-likes text.
     */
    @Override
    public void showMatchTips(int likeCount) {
        mLikeCountTv.setVisibility(View.VISIBLE);
        if (likeCount >= 3) {
            mLikeCountTv.setText(getString(R.string.like_count_popular, likeCount));
        } else if (likeCount > 0){
            mLikeCountTv.setText(getString(R.string.like_count, likeCount));
        } else {
            mLikeCountTv.setText(getString(R.string.no_like_count));
        }
    }

    /**
     * Replaces both result sections with the safe-night tips.
     */
    @Override
    public void showTonightSafe() {
        mSafeNightTv.setVisibility(View.VISIBLE);
        mPopularLl.setVisibility(View.GONE);
        mResultMatchLl.setVisibility(View.GONE);
    }

    /**
     * An empty list only hides the section and leaves the previous matchList and adapter
     * untouched. A non-empty list replaces the contents and logs the exposure event each time.
     */
    @Override
    public void matchDatas(List list) {
        if (list.size() == 0) {
            mResultMatchLl.setVisibility(View.GONE);
        } else {
            mResultMatchLl.setVisibility(View.VISIBLE);
            matchList.clear();
            matchList.addAll(list);
            adapter.notifyDataSetChanged();
            UmsAgent.onEvent(this, "EVENT_HEART_RESULT_EXPOSURE_MATCH"); //展示匹配结果
        }
    }

    /**
     * Only one or two popular users are handled. An empty list hides the section, and a longer
     * list changes nothing.
     */
    @Override
    public void mostPopular(List list) {
        if (list.size() == 0) {
            mPopularLl.setVisibility(View.GONE);
        } else if (list.size() == 1) {
            UmsAgent.onEvent(this, "EVENT_HEART_RESULT_EXPOSURE_POPULAR"); // 展示最受欢迎的人
            mPopularLl.setVisibility(View.VISIBLE);
            mUserLeft.setVisibility(View.VISIBLE);
            mUserRight.setVisibility(View.GONE);
            showPopularUsers(list);
        } else if (list.size() == 2) {
            UmsAgent.onEvent(this, "EVENT_HEART_RESULT_EXPOSURE_POPULAR"); // 展示最受欢迎的人
            mPopularLl.setVisibility(View.VISIBLE);
            mUserLeft.setVisibility(View.VISIBLE);
            // Both slots are made visible here, but showPopularUsers hides the right one again
            // unless the two counts are equal.
            mUserRight.setVisibility(View.VISIBLE);
            showPopularUsers(list);
        }
    }

    /**
     * 最受欢迎
     */
    void showPopularUsers(List popularList) {
        // Items are cast to LikeMomentResultItem. The single-entry case changes the avatar, label
        // and name only when its user is present.
        if (popularList.size() == 0) {
            return;
        } else if (popularList.size() == 1) {
            LikeMomentResultItem likeMomentResultItem =(LikeMomentResultItem) popularList.get(0);
            if (likeMomentResultItem.getUser() != null) {
                ImageLoaderHelper.builder().load(likeMomentResultItem.getUser().portrait)
                        .centerCrop()
                        .circleCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.default_user_cover)
                        .into(mUserleftHeader);
                mBeMarketTv.setText(getString(R.string.like_likemoment_beMarked, likeMomentResultItem.getLikeCount()));
                mUserleftUsername.setText(likeMomentResultItem.getUser().name);
            }
        } else if(popularList.size() == 2) {
            //0 1
            LikeMomentResultItem leftResultItemBean = (LikeMomentResultItem) popularList.get(0);
            // With two entries the higher count is always shown in the left slot and the right
            // slot is hidden. For example, counts 4 and 6 put the second user with 6 on the left.
            // Only equal counts fill both slots.
            LikeMomentResultItem rightResultItemBean = (LikeMomentResultItem) popularList.get(1);
            //如果0<1，右头像隐藏，左边显示1
            if (rightResultItemBean.getLikeCount() > leftResultItemBean.getLikeCount()) {
                mUserRight.setVisibility(View.GONE);
                // This label is set before the null check, so the count is shown even when this
                // user is missing.
                mBeMarketTv.setText(getString(R.string.like_likemoment_beMarked, rightResultItemBean.getLikeCount()));
                if (rightResultItemBean.getUser() != null) {
                    ImageLoaderHelper.builder().load(rightResultItemBean.getUser().portrait)
                            .centerCrop()
                            .circleCrop()
                            .dontAnimate()
                            .placeholder(R.drawable.default_user_cover)
                            .into(mUserleftHeader);
                    mBeMarketTv.setText(getString(R.string.like_likemoment_beMarked, rightResultItemBean.getLikeCount()));
                    mUserleftUsername.setText(rightResultItemBean.getUser().name);
                }
            } else if (leftResultItemBean.getLikeCount() > rightResultItemBean.getLikeCount()) { // 如果0>1，右头像隐藏
                mUserRight.setVisibility(View.GONE);
                mBeMarketTv.setText(getString(R.string.like_likemoment_beMarked, leftResultItemBean.getLikeCount()));
                if (leftResultItemBean.getUser() != null) {
                    ImageLoaderHelper.builder().load(leftResultItemBean.getUser().portrait)
                            .centerCrop()
                            .circleCrop()
                            .dontAnimate()
                            .placeholder(R.drawable.default_user_cover)
                            .into(mUserleftHeader);
                    mUserleftUsername.setText(leftResultItemBean.getUser().name);
                }
            } else if (leftResultItemBean.getLikeCount() == rightResultItemBean.getLikeCount()) { // 如果0==1 左右头像都显示
                mBeMarketTv.setText(getString(R.string.like_likemoment_beMarked, leftResultItemBean.getLikeCount()));
                if (leftResultItemBean.getUser() != null) {
                    ImageLoaderHelper.builder().load(leftResultItemBean.getUser().portrait)
                            .centerCrop()
                            .circleCrop()
                            .dontAnimate()
                            .placeholder(R.drawable.default_user_cover)
                            .into(mUserleftHeader);
                    mUserleftUsername.setText(leftResultItemBean.getUser().name);
                }
                if (rightResultItemBean.getUser() != null) {
                    ImageLoaderHelper.builder().load(rightResultItemBean.getUser().portrait)
                            .centerCrop()
                            .circleCrop()
                            .dontAnimate()
                            .placeholder(R.drawable.default_user_cover)
                            .into(mUserrightHeader);
                    mUserRightUsername.setText(rightResultItemBean.getUser().name);
                }
            }
        }
    }

    /**
     * Marks fun mode inactive first, then finishes every tracked LiveDoFunActivity and logs the
     * give-up event once per activity finished. Any exception is logged and this screen stays
     * open.
     */
    private void finishOtherActivities() {
        FunModeManager.getInstance().setFunModeActive(false);
        try {
            List<Activity> activityList = ActivityTracker.getInstance().getActivitiesByClass(LiveDoFunActivity.class);
            if (activityList != null) {
                for (Activity activity : activityList) {
                    UmsAgent.onEvent(this, "EVENT_HEART_GUEST_CHOOSE_GIVEUP");
                    activity.finish();
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * This and the lifecycle overrides below only add instrumentation calls around the base-class
     * methods.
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

    /**
     * Adds a top gap only to the items at layout positions 2 and 3. With four items that is the
     * whole second row; with three, only position 2 gets it, since position 0 spans the first row.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //距顶部多少
            int topSpace = view.getContext().getResources().getDimensionPixelSize(R.dimen.space_16);
            // Positions 0 and 1 get no top offset, and neither does any position beyond 3.
            if (parent.getChildLayoutPosition(view) == 2) {
                outRect.top = topSpace;
            }
            if (parent.getChildLayoutPosition(view) == 3) {
                outRect.top = topSpace;
            }
        }
    }
}
