/*
 * Shows the user's rank screen: a cover image and title, a list of rank entries and a block of
 * tips, each filled in by MyRankPresenter through the IMyRankComponent.View callbacks below.
 * onCreate sets the layout, binds the views, wires the header and listeners, and only then creates
 * the presenter and starts loading. A second check, whose result shows or hides the join button,
 * runs unless the "is_anchor" extra is true. Scrolling fades the header in, and a load failure
 * shows an error view whose click retries the load. The lifecycle overrides wrap each framework
 * call with tracing instrumentation calls.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.activity;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.TransparentBlurHeader;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.common.views.scrollview.ObservableScrollView;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.MyRankInfo;
import com.dorvinia.lizhifm.voicebusiness.rank.presenters.MyRankPresenter;
import com.dorvinia.lizhifm.voicebusiness.rank.components.IMyRankComponent;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.MyRankTip;
import com.dorvinia.lizhifm.voicebusiness.rank.view.MyRankList;
import com.dorvinia.lizhifm.voicebusiness.rank.view.MyRankTipsItem;

import java.util.List;

@RouteNode(path = "/MyRankActivity")
@NBSInstrumented
public class MyRankActivity extends BaseActivity implements IMyRankComponent.View {

    /**
     * Scroll distance that scales the header alpha; because onScrollChanged doubles y, the header
     * is fully opaque after half of this distance.
     */
    private static final int headerFadeDistance = DensityUtils2.dpToPx(304f);

    /**
     * Not read or written by any code in this class.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * These fields are set by MyRankActivity_ViewBinding when ButterKnife.bind runs in onCreate
     * and are reset to null by unbind in onDestroy, so they are valid only between those two
     * calls.
     */
    @BindView(R.id.iv_cover)
    ImageView mCoverIv;
    @BindView(R.id.tv_my_rank_title)
    TextView myRankTitleTv;
    @BindView(R.id.tv_my_rank_join)
    TextView myRankJoinTv;
    @BindView(R.id.container)
    LinearLayout mContainer;
    @BindView(R.id.tv_rank_tip_icon)
    View mRankTipIconView;
    @BindView(R.id.tv_rank_tip_title)
    TextView mRankTipsTitleTv;
    @BindView(R.id.header)
    TransparentBlurHeader mHeader;
    @BindView(R.id.scroll_view)
    ObservableScrollView mScrollView;
    @BindView(R.id.my_rank_list)
    MyRankList mMyRankList;
    @BindView(R.id.ll_how_to_improve_rank_container)
    LinearLayout mRankTipsContainer;
    @BindView(R.id.vs_net_error)
    ViewStub vsNetError;

    /**
     * Stays null until the first failure, then holds the view inflated from vsNetError so it can
     * be reused, since a ViewStub can be inflated only once.
     */
    private View netErrorView;
    private Unbinder unbinder;
    /**
     * Created only after the views are bound, so any View callback the presenter makes finds the
     * fields set.
     */
    private IMyRankComponent.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing is opened before super.onCreate and closed at the end, so the whole setup is
        // measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtils.applyStatusBarStyle(this);
        StatusBarUtils.applyStatusBarTextColor(this);
        setContentView(R.layout.activity_myrank, false);
        // Must come after setContentView, because the binding looks up the views in the layout
        // that call inflated.
        this.unbinder = ButterKnife.bind(this);
        initHeader();
        initListeners();
        presenter = new MyRankPresenter(this);
        presenter.loadMyRankInfo();
        // A missing extra counts as false, so the check runs unless the caller passes true.
        if (!getIntent().getBooleanExtra("is_anchor", false)) {
            presenter.loadCheckJockey();
        }
        NBSTraceEngine.exitMethod();
    }

    private void initListeners() {
        mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Example: if headerFadeDistance is 912 px, y = 228 gives alpha 0.5 and y = 456 or
                // more gives 1.
                applyHeaderAlpha(Math.abs(y*2.0f / headerFadeDistance));
            }

            public void applyHeaderAlpha(float currentY) {
                // Caps the alpha at 1 once the scroll passes half the fade distance.
                float alpha = Math.min(1, currentY);
                mHeader.setHeadAlpha(alpha);
            }

        });
        myRankJoinTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RouteLauncher.openPlayerByIntOnly(MyRankActivity.this, 1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before binding set the unbinder.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initHeader() {
        mHeader.setTitle(AppResources.getString(R.string.my_rank_title));
        mHeader.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mHeader.setIsShowShareButton(false);
        mHeader.setIsShowSettingButton(false);
    }

    @Override
    public void showProgressDialog(Runnable runnable) {
        // Passes an empty message and the given runnable to the BaseActivity dialog.
        showProgressDialog("", true, runnable);
    }

    @Override
    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    @Override
    public void showMyRankBackground(String imageUrl, String title){
        // The image skips the cache and falls back to the bundled background if loading fails.
        VoiceImageLoader.newBuilder()
                .setUrl(imageUrl)
                .setNoCache()
                .setErrorResId(R.mipmap.ic_my_rank_bg)
                .display(mCoverIv);
        // Turns each two-character backslash-n sequence in the title into a real line break.
        myRankTitleTv.setText(title.replace("\\n", "\n"));
        mHeader.setHeaderBg(imageUrl, AppResources.getColor(R.color.color_000000_30));
        // The header starts fully transparent and only shows as the user scrolls.
        mHeader.setHeadAlpha(0);
    }

    @Override
    public void showMyRankInfos(List<MyRankInfo> rankInfoList) {
        // The list is made visible only once data arrives.
        mMyRankList.setVisibility(View.VISIBLE);
        mMyRankList.setData(rankInfoList);
    }

    @Override
    public void showRankTips(MyRankTip tip) {
        // A null tip leaves the section as laid out. The icon is shown only when the title is
        // non-empty. Each call appends new items without removing earlier ones.
        if (tip != null) {
            String tipTitle = tip.getTitle();
            if (!TextUtils.isEmpty(tipTitle)) {
                mRankTipsTitleTv.setText(tipTitle);
                mRankTipIconView.setVisibility(View.VISIBLE);
            }
            if (tip.contents != null && tip.contents.size() > 0) {
                for (MyRankTip.Content content : tip.contents) {
                    MyRankTipsItem tipsItem = new MyRankTipsItem(this);
                    tipsItem.setData(content);
                    mRankTipsContainer.addView(tipsItem);
                }
            }
        }
    }

    @Override
    public void handleFailed(boolean show) {
        if (show) {
            // Inflates the stub on the first failure only; later failures reuse the same view.
            if (netErrorView == null && vsNetError != null) {
                netErrorView = vsNetError.inflate();
                netErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (presenter != null) {
                            // A retry reloads only the rank info, not the jockey check started in
                            // onCreate.
                            presenter.loadMyRankInfo();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            netErrorView.setVisibility(View.VISIBLE);
        } else {
            // There is nothing to hide if no failure has inflated the view yet.
            if (netErrorView != null) {
                netErrorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(this, msg);
    }

    @Override
    public void handleCheckJockyResult(int result) {
        // A result of 1 hides the join button; any other value shows it.
        boolean isJock = (result == 1);
        myRankJoinTv.setVisibility(isJock ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The instrumentation hooks in these lifecycle overrides report each stage before, or
        // around, the framework call.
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
