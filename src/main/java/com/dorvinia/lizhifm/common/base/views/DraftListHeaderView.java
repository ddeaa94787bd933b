/*
 * Header view for a draft list with two tappable rows. It inflates its layout into itself, titles
 * one row with a count read from ContributionStorage, and sends taps on both rows through one
 * onClick. Each tap logs an analytics event, then either opens a page or, when the session is not
 * logged in, asks the hosting activity to start login.
 */
package com.dorvinia.lizhifm.common.base.views;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.storage.ContributionStorage;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.MyGeneralItemView;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * 草稿箱列表的header
 */
@NBSInstrumented
public class DraftListHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept as a field so updateMaterialDraftTitle can refresh the row's title after construction.
     */
    private MyGeneralItemView materialDraftBtn;

    public DraftListHeaderView(Context context) {
        // Passes null attributes so that both constructors end up running initView.
        this(context, null);
    }

    public DraftListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        inflate(context, R.layout.view_draft_list_header, this);
        findViewById(R.id.fans_draft_btn).setOnClickListener(this);
        materialDraftBtn = (MyGeneralItemView) findViewById(R.id.material_draft_btn);
        // Must run after the findViewById above, because it dereferences materialDraftBtn.
        updateMaterialDraftTitle();
        materialDraftBtn.setOnClickListener(this);
    }


    public void updateMaterialDraftTitle() {
        // The count is formatted into the material_draft string resource, so that string must hold
        // a slot for one integer.
        int count = ContributionStorage.getInstance().getPublishedCount();
        materialDraftBtn.setTitle(String.format(getResources().getString(R.string.material_draft), count));
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
        int id = v.getId();
        if (id == R.id.fans_draft_btn) {
            com.wbtech.ums.UmsAgent.b(getContext(), "EVENT_DRAFTS_FANS_CONTRIBUTE");
            // The login fallback casts the view's context, so this view must be hosted in a
            // NeedLoginOrRegisterActivity or the cast throws when a logged-out user taps.
            if (sessionDb.isLoggedIn()) {
                RouteLauncher.openDraftList(getContext());
            } else {
                ((NeedLoginOrRegisterActivity) getContext()).intentForLogin();
            }
        } else if (id == R.id.material_draft_btn) {
            com.wbtech.ums.UmsAgent.b(getContext(), "EVENT_DRAFTS_MATERIAL");
            if (sessionDb.isLoggedIn()) {
                RouteLauncher.openPageByFlagInt(getContext(), false, 0);
            } else {
                ((NeedLoginOrRegisterActivity) getContext()).intentForLogin();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
