/*
 * Runs the share screen for third-party platforms, in a normal mode where the user picks platforms
 * from a logo list and a quiet mode that shares right away without user input. onCreate reads the
 * platform id and quiet flag from the intent. If that platform is not yet valid, it starts
 * authorization, and the result comes back through the OnAuthorizeCallback methods, either
 * directly or through onActivityResult and AuthorizeDispatcher. The finishedByUser flag is set
 * only by the back key, the left header button or a cancelled quiet authorization. When it is set,
 * onStop reports a cancel to the intent platform's share listener.
 */
package com.dorvinia.lizhifm.share.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.share.R;
import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.share.authorize2.AuthorizeDispatcher;
import com.dorvinia.lizhifm.share.base.activities.BaseShareActivity;
import com.dorvinia.lizhifm.share.base.utils.ToastUtils;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.providers.ShareDataProvider;
import com.dorvinia.lizhifm.share.base.views.SimpleHeader;
import com.dorvinia.lizhifm.share.base.views.ThirdPlatformLogoListLayout;

import java.util.List;

@NBSInstrumented
public class EditPageActivity extends BaseShareActivity implements IThirdPlatformManager.OnAuthorizeCallback  {
    public static final String PLATFORM_ID = "platform_id";
    public static final String QUIETLY = "quietly";
    public NBSTraceUnit _nbs_trace;

    SimpleHeader header;
    LinearLayout customShareViewContainer;

    LinearLayout platformsLayout;
    private ThirdPlatformLogoListLayout logoListLayout;

    private int platformId;
    private IThirdPlatformManager platformManager;
    private boolean quietly;

    private boolean finishedByUser = false;

    /**
     * Builds the launch intent. onCreate reads these extras back, falling back to id -1 and quiet
     * false when they are absent.
     */
    public static Intent intentFor(Context context, int platformId, boolean quietly) {
        Intent intent = new Intent(context, EditPageActivity.class);
        intent.putExtra(PLATFORM_ID, platformId);
        intent.putExtra(QUIETLY, quietly);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        platformManager = ShareManager.getInstance();
        platformId = getIntent().getIntExtra(PLATFORM_ID, -1);
        quietly = getIntent().getBooleanExtra(QUIETLY, false);
        // The logo list must exist before initViews runs, because initViews adds it to
        // platformsLayout.
        logoListLayout = platformManager.getNotUseClientPlatformsItemVew(this);
        setContentView(R.layout.activity_edit_share);
        initViews();

        ThirdPlatform platform = platformManager.getPlatform(platformId);
        // On an invalid platform this activity is both the context and the callback, so the
        // outcome arrives in onAuthorizeSucceeded, onAuthorizeCanceled or onAuthorizeFailed.
        if (!platform.isValid()) {
            platform.authorize(this, this);
        } else {
            // Quiet mode with an edit provider shares straight away and closes. finishedByUser
            // stays false, so onStop reports no cancel. Without quiet mode or an edit provider the
            // screen stays open for the user.
            if (quietly && ShareDataProvider.getInstance().getEditShareProvider() != null) {
                platform.share(this, ShareDataProvider.getInstance().getShareDataProvider(true).getShareData(platform.getId()));
                finish();
            }
        }
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        header = (SimpleHeader) findViewById(R.id.header);
        customShareViewContainer = (LinearLayout) findViewById(R.id.custom_edit_share_view_container);

        platformsLayout = (LinearLayout) findViewById(R.id.edit_share_layout_platforms);
        platformsLayout.addView(logoListLayout);
        if (ShareDataProvider.getInstance().getEditShareProvider() != null) {
            View editShareView = ShareDataProvider.getInstance().getEditShareProvider().getEditShareView();
            // The edit view comes from the singleton provider and may still be attached to an
            // earlier layout. Android's addView rejects a child that already has a parent, so it
            // is detached first.
            if (editShareView.getParent() != null) {
                ((ViewGroup) editShareView.getParent()).removeView(editShareView);
            }
            customShareViewContainer.addView(editShareView);
        }
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Marks this close as a user cancel so that onStop notifies the share listener.
                finishedByUser = true;
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        header.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Shares to every selected platform. The switch has only a default branch, so all
                // ids are handled alike, and nothing is shared when no edit provider is set.
                List<ThirdPlatform> platformList = logoListLayout.getSelectThirdPlatforms();
                for (ThirdPlatform platform : platformList) {
                    switch (platform.getId()) {
                        default:
                            if (ShareDataProvider.getInstance().getEditShareProvider() != null) {
                                platform.share(EditPageActivity.this, ShareDataProvider.getInstance().getShareDataProvider(true).getShareData(platform.getId()));
                            }
                            break;
                    }
                }
                // With zero selections the screen stays open and shows a toast. A successful share
                // closes it without setting finishedByUser, so no cancel is reported.
                if (platformList.size() > 0) {
                    finish();
                } else {
                    ToastUtils.showToast(EditPageActivity.this, getString(R.string.select_one_plat_at_least));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishedByUser = true;
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // A cancel is reported only for a finish the user started, not when the activity is merely
        // stopped. It is reported against the platform from the intent, not the selected ones,
        // with an empty message.
        if (isFinishing() && finishedByUser) {
            ThirdPlatform platform = platformManager.getPlatform(platformId);
            if (platform.getOnSharedListener() != null) {
                platform.getOnSharedListener().onSharedCancel(platformId, "");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result goes to every platform first. The dispatcher then routes any authorization
        // result back to this activity's callbacks.
        ThirdPlatform[] platforms = ShareManager.getInstance().getPlatforms();
        if (null != platforms && platforms.length > 0) {
            for (ThirdPlatform platform : platforms) {
                platform.onActivityResult(requestCode, resultCode, data);
            }
        }
        AuthorizeDispatcher.dispatchAuthorizeCallback(this, this, requestCode, resultCode, data);

    }

    @Override
    public void onAuthorizeSucceeded(int platformId) {
        if (logoListLayout != null) {
            logoListLayout.onAuthorizeSucceeded(platformId);
        }
        // In quiet mode the newly authorized platform, named by the parameter, shares at once and
        // the screen closes without a cancel report.
        if (quietly && ShareDataProvider.getInstance().getEditShareProvider() != null) {
            ShareManager.getInstance().getPlatform(platformId).share(this, ShareDataProvider.getInstance().getShareDataProvider(true).getShareData(platformId));
            finish();
        }
    }

    @Override
    public void onAuthorizeCanceled(int platformId) {
        if (logoListLayout != null) {
            logoListLayout.onAuthorizeCanceled(platformId);
        }
        // A quiet cancel sets finishedByUser, so the finish leads onStop to call onSharedCancel.
        if (quietly) {
            finishedByUser = true;
            finish();
        }
    }

    @Override
    public void onAuthorizeFailed(int platformId, IThirdPlatformManager.AuthorizeError error) {
        if (logoListLayout != null) {
            logoListLayout.onAuthorizeFailed(platformId, error);
        }
        if (quietly) {
            // Uses the field, the platform from the intent, rather than the parameter. It reports
            // the failure and closes, and because finishedByUser is not set, no cancel follows.
            // Outside quiet mode only the logo list is updated.
            ThirdPlatform platform = platformManager.getPlatform(this.platformId);
            if (platform.getOnSharedListener() != null) {
                platform.getOnSharedListener().onSharedFailed(this.platformId, "");
            }
            finish();
        }
    }

    /**
     * These lifecycle overrides only wrap the superclass calls with tracing hooks.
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
}
