/*
 * Publishes the fragment lifecycle both as an RxJava stream and as numeric stage codes, tracks
 * page visibility for analytics, and offers dialog, keyboard and login helpers. Each lifecycle
 * override pushes a FragmentEvent into a BehaviorSubject, which backs lifecycle(), bindUntilEvent
 * and bindToLifecycle. It also passes a stage code to a LifecycleObservable. onUserVisibleChanged
 * and the visibility report fire only while the fragment is both resumed and user-visible,
 * whichever of the two arrives last. The progress dialog is held in one shared field, so showing a
 * new one first dismisses the old one.
 */
package com.dorvinia.lizhifm.common.base.views.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.analytics.ThirdPartyAnalytics;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.sdk.platformtools.model.LifecycleObservable;

import io.reactivex.Observable;

public class BaseFragment extends ReqPermissionFragment implements ILifecycleListener<FragmentEvent> {

    /**
     * Set in onResume and cleared in onPause. setUserVisibleHint consults it, so a hint change
     * made before resume is reported only when onResume runs.
     */
    protected boolean isResumed = false;
    /**
     * Computed once at construction from the runtime subclass, so the analytics page reports use
     * the concrete class name.
     */
    private final String tag = getClass().getSimpleName();
    private LifecycleObservable lifecycleObservable = new LifecycleObservable();
    /**
     * Lifecycle Provider
     */
    private final io.reactivex.subjects.BehaviorSubject<FragmentEvent> lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();


    @Override
    @CheckResult
    @NonNull
    public final Observable<FragmentEvent> lifecycle() {
        // hide() exposes the events without letting callers cast back to the subject and push
        // events of their own.
        return lifecycleSubject.hide();
    }


    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        // Ends bound streams at the next emission of the given event. Because the BehaviorSubject
        // replays its latest value, a stream bound while that event is the latest one ends at
        // once.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }


    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends a bound stream at the event paired with the latest one. For example, RESUME pairs
        // with PAUSE and CREATE_VIEW pairs with DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
        // Stage codes rise from 7 at attach to 17 at detach, in lifecycle order. Listeners on the
        // LifecycleObservable receive them through dispatchState.
        trackLifecycle(7);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        trackLifecycle(8);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Here the stage code goes out before the event, the reverse of the order used in onAttach
        // and onCreate.
        trackLifecycle(9);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // FragmentEvent has no activity-created value, so this stage is reported only through its
        // stage code.
        trackLifecycle(10);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
        trackLifecycle(11);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        trackLifecycle(12);
        LogUtils.info("bqta  onResume：" + getClass().getSimpleName());
        ThirdPartyAnalytics.reportPageStart(getActivity(), tag);
        // A page kept resumed but hidden, for example in a pager, has a false hint. Only a visible
        // page reports becoming visible here.
        boolean userVisible = getUserVisibleHint();
        isResumed = true;
        if (userVisible) {
            onUserVisibleChanged(userVisible);
            ThirdPartyAnalytics.reportFragmentVisible(this, true);
        }
    }

    @Override
    public void onPause() {
        // Pause and the later teardown events are emitted before calling super, so streams bound
        // to them end before the framework's own teardown runs.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        trackLifecycle(13);
        super.onPause();
        LogUtils.debug("%s onPause", getClass().getSimpleName());
        ThirdPartyAnalytics.reportPageEnd(getActivity(), tag);
        boolean userVisible = getUserVisibleHint();
        // From here until the next onResume, setUserVisibleHint changes are not forwarded.
        isResumed = false;
        if (userVisible) {
            onUserVisibleChanged(false);
            ThirdPartyAnalytics.reportFragmentVisible(this, false);
        }
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        trackLifecycle(14);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        trackLifecycle(15);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        trackLifecycle(16);
        super.onDestroy();
        LogUtils.debug("%s onDestroy", getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        trackLifecycle(17);
        super.onDetach();
    }

    private void trackLifecycle(int stage) {
        if (lifecycleObservable != null) {
            lifecycleObservable.dispatchState(stage);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.debug("%s setUserVisibleHint %s", getClass().getSimpleName(), isVisibleToUser);
        // Example: swiping a pager to this page while it is resumed gives a true hint and triggers
        // onUserVisibleChanged(true) at once. The same call made before onResume is skipped here
        // and picked up by onResume instead.
        if (isResumed) {
            onUserVisibleChanged(isVisibleToUser);
            ThirdPartyAnalytics.reportFragmentVisible(this, isVisibleToUser);
        }
    }

    /**
     * Empty hook. It receives true when the fragment becomes both resumed and user-visible, and
     * false when either condition stops holding.
     */
    public void onUserVisibleChanged(boolean isVisibleToUser) {

    }

    public BaseActivity getBaseActivity() {
        // Returns null when the fragment is not attached. Throws ClassCastException if the host
        // activity is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    public void showMessageDialog(String title, String message, Runnable destructiveAction) {
        // Wraps the CommonDialog result in a builder and shows it immediately. No builder is
        // returned to the caller.
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(getBaseActivity(),
                CommonDialog.showSimpleDialog(getBaseActivity(), title, message, destructiveAction)
        );
        dialogBuilder.show();
    }

    public CommonDialogBuilder showAlertDialog(String title, String message, String destructiveBtnText, Runnable action) {
        // Unlike the two-button helpers, this does not call show() itself; it returns the builder
        // exactly as alertDialog produced it.
        return CommonDialogBuilder.alertDialog(getBaseActivity(), title, message, destructiveBtnText, action);
    }

    public CommonDialogBuilder showOptionDialog(String title, String message) {
        return CommonDialogBuilder.optionDialog(getBaseActivity(), title, message);
    }

    /**
     * 显示两个取消和确定Button的Dialog
     *
     * @param curTitle           dialog标题
     * @param curMessage         dialog内容信息
     * @param cancelText         取消Button的文字
     * @param destructiveText    确定Button的文字
     * @param destructiveActioin 执行动作
     */
    public CommonDialogBuilder showTwoButtonDialog(String curTitle, String curMessage, String cancelText, String destructiveText, Runnable destructiveActioin) {
        // The cancel button is given a null action.
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(getBaseActivity(),
                CommonDialog.showTwoButtonDialog(getBaseActivity(), curTitle, curMessage, cancelText,
                        null,
                        destructiveText, destructiveActioin)
        );
        dialogBuilder.show();
        return dialogBuilder;
    }

    public CommonDialogBuilder showTwoButtonDialogWithActions(String cTitle, String cMessage, String cancleText,
                                                              Runnable cancleAction, String destrucText, Runnable destructive) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(getBaseActivity(),
                CommonDialog.showTwoButtonDialog(getBaseActivity(), cTitle, cMessage, cancleText,
                        cancleAction,
                        destrucText, destructive)
        );
        dialogBuilder.show();
        return dialogBuilder;

    }

    public CommonDialogBuilder showTwoButtonDialogWithFlag(String cTitle, String cMessage, String cancleText, String destrucText,
                                                           Runnable destructive, Runnable cancleAction, boolean clickOutsideCancel) {
        // In this signature the destructive action comes before the cancel action, the reverse of
        // showTwoButtonDialogWithActions. clickOutsideCancel goes to the cancelable dialog
        // variant.
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(getBaseActivity(),
                CommonDialog.showTwoButtonDialogCancelable(getBaseActivity(), cTitle, cMessage, cancleText,
                        cancleAction,
                        destrucText, destructive, clickOutsideCancel));
        dialogBuilder.show();
        return dialogBuilder;
    }

    public void showAlert(String title, String message, Runnable destructiveActioin) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(getBaseActivity(),
                CommonDialog.showSimpleDialog(getActivity(), title, message, destructiveActioin)
        );
        dialogBuilder.show();
    }

    public void showProgressDialog2(String message, boolean cancelable, Runnable cancelAction) {
        showProgressDialogWithStyle(R.style.CommonDialog, message, cancelable, cancelAction);
    }

    public void showProgressDialogWithStyle(int theme, String message, boolean cancelable, Runnable cancelAction) {
        // Dismissing first keeps at most one progress dialog in progressDialog. If the fragment is
        // detached or has no activity, nothing is shown and the field stays null.
        dismissProgressDialog();
        if (!isDetached()) {
            BaseActivity activity = getBaseActivity();
            if (activity != null) {
                progressDialog = new CommonDialogBuilder(activity,
                        CommonDialog.showProgressDialog(activity, theme, message, cancelable, cancelAction));
                progressDialog.show();
            }
        }
    }

    /**
     * Holds the current progress dialog, or null. It is shared by the show and dismiss helpers and
     * by isProgressDialogShowing.
     */
    protected CommonDialogBuilder progressDialog;


    public boolean isProgressDialogShowing() {
        return progressDialog != null ? progressDialog.isShowing() : false;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes repeated dismiss calls no-ops and makes
            // isProgressDialogShowing return false.
            progressDialog = null;
        }
    }

    protected void hideKeyboardOnScroll(ListView listView) {
        // Replaces any scroll listener already set on the list. The keyboard hides only when the
        // user starts a touch drag, not on a fling or a programmatic scroll.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    hideKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    protected void hideKeyboardOnTouch(ScrollView scrollView) {
        if (scrollView != null) {
            scrollView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    // Returning false leaves the touch unconsumed, so the ScrollView still
                    // scrolls.
                    return false;
                }
            });
        }
    }

    protected void hideKeyboard() {
        // The window token comes from the focused view, so with no activity or no focused view
        // there is nothing to hide the keyboard from.
        if (getActivity() == null || getActivity().getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    public String getPageName() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    @Override
    public LifecycleObservable getLifecycleObservable() {
        return lifecycleObservable;
    }


    @Override
    public LifecycleTransformer<FragmentEvent> getLifecycleTransformer() {
        // Streams using this transformer end when the view is destroyed, not when the fragment is
        // destroyed.
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    public boolean isLoggedIn() {
        // Reads the login state from the session database on every call; nothing is cached here.
        return SessionDbHolder.getSessionDb().isLoggedIn();
    }

    public void startLoginActivity() {
        // Opens the login entry through the host module held by ServiceLocator, passing the
        // current BaseActivity.
        ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(getBaseActivity());
    }

}
