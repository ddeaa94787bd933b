/*
 * Shows the first step of setting up a PK, where the host picks ordinary mode or rank mode; the
 * rank option is visible only when the PK manager says so. Ordinary mode records the choice in
 * static fields and passes the duration cached by PkStepTwoFragment to the flow object of the
 * hosting LivePkActivity. Rank mode reads the anchor's UserPlus through RxDB, then asks PkModel
 * for a rank match. RankMatchSubscriber finishes the activity and posts a PkSession on the
 * EventBus when the match succeeds.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments;

import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.livebusiness.LiveBusinessManager;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.DbQueryListener;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.LivePkManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkUser;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.impl.PkModel;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkSession;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.IPkFlow;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.LivePkActivity;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;

import java.lang.ref.WeakReference;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

public class PkStepOneFragment extends BaseWrapperFragment {
    /**
     * These are static so the chosen mode outlives this fragment instance. resetState sets
     * hasSavedState to true, and initData copies the saved values only while it is false.
     */
    private static boolean hasSavedState = false;
    private static int savedMode = 0;
    private static int savedDuration;

    @BindView(R2.id.rank_mode) View mRankView;

    /**
     * Read from savedMode when the instance is created, so a new fragment starts with the last
     * mode chosen.
     */
    private int pkMode = savedMode;
    private int pkDuration = 10;
    private IPkFlow pkFlow;

    public static PkStepOneFragment newInstance() {
        return new PkStepOneFragment();
    }

    /**
     * Restores mode 0 and 10 minutes and sets hasSavedState, so the next initData keeps the field
     * defaults instead of copying the static values.
     */
    public static void resetState() {
        hasSavedState = true;
        savedMode = 0;
        savedDuration = 10;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_pk_step_one_new;
    }

    @Override
    protected void initData() {
        if (!hasSavedState) {
            // A saved duration of zero, as before any resetState call, falls back to 10 minutes.
            pkDuration = savedDuration == 0 ? 10 : savedDuration;
            pkMode = savedMode == 0 ? 0 : savedMode;
        }
        // The cast fails unless the host is a LivePkActivity, and the flow object is needed by
        // onSelectOrdinaryMode.
        pkFlow = ((LivePkActivity) getActivity()).getPkFlow();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRankView.setVisibility(LiveBusinessManager.getInstance().getPkManager().isRankVisible() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R2.id.ordinary_mode)
    void onSelectOrdinaryMode() {
        UmsAgent.b(getContext(), "EVENT_LIVE_PK_NORMALPK");
        // The ordinary choice is recorded as mode 65536, while rank mode records 4.
        trackLifecycle(65536);
        setUserVisibleHint(false);
        // Passes the duration last chosen in step two rather than pkDuration, so a duration picked
        // there is kept when returning to this step.
        pkFlow.onPkInitNextStep(PkStepTwoFragment.durationCache, pkMode);
    }

    @OnClick(R2.id.rank_mode)
    void onSelectRankMode() {
        UmsAgent.b(getContext(), "EVENT_LIVE_PK_RANKINGPK");

        trackLifecycle(4);
        // getData runs the storage read, and its result reaches onSucceed, or onFail is called
        // instead; this fragment is passed as the owner of the query.
        RxDB.fetchData(new DbQueryListener() {

            @Override
            public Object getData() {
                return loadUserPlus();
            }

            @Override
            public void onSucceed(Object o) {
                onUserPlusLoaded((UserPlus) o);
            }

            public UserPlus loadUserPlus() {
                long userId = LiveStateManager.getInstance().getAnchorId();
                return UserPlusStorage.getInstance().getByUserId(userId);
            }

            public void onUserPlusLoaded(UserPlus userPlus) {
                super.onSucceed(userPlus);
                // The user inside UserPlus supplies the host name and cover for the session built
                // after a successful match.
                startRankMatch(userPlus.user);
            }

            @Override
            public void onFail() {
                super.onFail();
                // A failed lookup still starts the match, only without a host name or cover.
                startRankMatch((SimpleUser) null);
            }

            private void startRankMatch(@Nullable SimpleUser host) {
                // The progress dialog stays up until RankMatchSubscriber dismisses it on result or
                // error.
                PkStepOneFragment.this.showProgressDialog2(PkStepOneFragment.this.getResources().getString(R.string.live_pk_prepare),
                        true, null);
                PkModel pkModel = new PkModel(LiveStateManager.getInstance().getLiveId());
                pkModel.requestRankMatch().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new RankMatchSubscriber(PkStepOneFragment.this, host, pkModel));
            }
        }, this);
    }

    /**
     * Clears hasSavedState so a later initData restores this mode, and stores the mode both
     * statically and on this instance.
     */
    private void trackLifecycle(int pkMode) {
        hasSavedState = false;
        savedMode = pkMode;
        this.pkMode = pkMode;
    }

    /**
     * Holds the fragment and model weakly, so a pending request does not keep a closed screen
     * alive, and each callback checks the fragment for null before using it.
     */
    private static class RankMatchSubscriber extends BaseObserver<Boolean> {
        private WeakReference<PkStepOneFragment> fragmentRef;
        private SimpleUser user;
        private WeakReference<PkModel> requestRef;

        RankMatchSubscriber(PkStepOneFragment fragment, SimpleUser user, PkModel request) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.user = user;
            this.requestRef = new WeakReference<PkModel>(request);
        }

        @Override
        public void onResult(Boolean result) {
            PkStepOneFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.dismissProgressDialog();
            }
            // Only a true result ends the setup; on false the dialog closes and the screen stays
            // open.
            if (result) {
                if (fragment != null
                        && fragment.getActivity() != null
                        && !fragment.getActivity().isFinishing()) {
                    fragment.getActivity().finish();
                }
                LivePkManager.getInstance().setPkMode(false, true);
                PkSession session = new PkSession();
                // The posted session describes the rank PK with value 4, a host in state 6 and no
                // guest.
                session.value = 4;
                session.host = new PkUser();
                session.host.userPkState = 6;
                if (user != null) {
                    session.host.name = user.name;
                    session.host.cover = user.getImage();
                }
                session.guest = null;
                EventBus.getDefault().post(session);
            }
            // Runs whether or not the match succeeded; onError does the same.
            if (requestRef.get() != null) requestRef.get().onDestroy();
        }

        @Override
        public void onError(Throwable e) {
            // Like onResult, this closes the dialog and releases the model, but it posts no
            // session.
            super.onError(e);
            PkStepOneFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                fragment.dismissProgressDialog();
            }
            if (requestRef.get() != null) requestRef.get().onDestroy();
        }
    }
}
