/*
 * Hosts either a list of fan medals or, when there are none, a guide view, inside a white frame of
 * fixed height. A presenter created at construction holds this container as its view; fetchMedals
 * asks it for data, and the IView callbacks below decide which child is shown. Each child is
 * created lazily on first need, added once, and then toggled between VISIBLE and INVISIBLE so only
 * one shows. A rule action string received from the presenter is parsed and dispatched when either
 * child's rule link is clicked.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FanMedal;
import com.dorvinia.lizhifm.livebusiness.live.component.MyFansMedalComponent;
import com.dorvinia.lizhifm.livebusiness.live.presenters.MyFansMedalPresenter;
import com.dorvinia.lizhifm.livebusiness.live.views.LiveFansMedalGuideView;
import com.dorvinia.lizhifm.livebusiness.live.views.LiveFansMedalListContainer;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

@NBSInstrumented
public class LiveFansMedalContainer extends FrameLayout implements MyFansMedalComponent.IView {

    private final String tag = "LiveFansMedalContainer";

    private LiveFansMedalListContainer listContainer;
    private LiveFansMedalGuideView guideView;
    private MyFansMedalComponent.IPresenter presenter;
    private String ruleAction;
    /**
     * Outside listener for the guide view's get-medal and rule clicks; when null, those clicks are
     * handled only internally.
     */
    private MedalGuideAdapter medalListener;

    public LiveFansMedalContainer(@NonNull Context context) {
        super(context);
        initView();
    }

    public LiveFansMedalContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveFansMedalContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveFansMedalContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Every constructor ends here, so each instance gets full width and a fixed height from a
        // dimension resource.
        ViewGroup.LayoutParams params = this.generateDefaultLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.live_madel_container_height);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);

        this.presenter = new MyFansMedalPresenter(this);
        presenter.init(getContext());
        // background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setBackgroundColor(getResources().getColor(R.color.white, getContext().getTheme()));
        } else {
            this.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    public void fetchMedals() {
        presenter.fetchMedals();
    }

    @Override
    public void onUpdateMedals(List<FanMedal> medals) {
        // medals must be non-null, since its size is read for the log.
        LogUtils.debug("%s onUpdateMedals size: %d", tag, medals.size());
        // The list view and its item listener are built only on the first update; later updates
        // reuse them.
        if (null == listContainer) {
            listContainer = new LiveFansMedalListContainer(getContext());
            listContainer.setMedalItemListener(new LiveFansMedalListContainer.OnMedalItemListener() {
                @Override
                public void onSelectMedal(FanMedal medal) {
                    presenter.selectMedal(medal);
                }

                @Override
                public void onUnSelectMedal(FanMedal medal) {
                    presenter.unSelectMedal(medal);
                }

                @Override
                public void onRuleClick() {
                    // A rule click from the list runs the rule action and records an analytics
                    // event, but unlike the guide's rule click it is not forwarded to
                    // medalListener.
                    triggerRule();
                    UmsAgent.b(getContext(), "EVENT_LIVE_SENDWORD_FANSMEDAL_RULE");
                }
            });
            addView(listContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // Hide the guide in case an earlier empty result showed it.
        if (null != guideView) {
            guideView.setVisibility(View.INVISIBLE);
        }
        listContainer.setVisibility(View.VISIBLE);
        listContainer.setData(medals);
    }

    @Override
    public void onMedalEmpty(String text) {
        LogUtils.debug("%s onMedalEmpty", tag);
        // Mirror of onUpdateMedals: the guide is created once, shown with the given text, and the
        // list is hidden if it exists.
        if (null == guideView) {
            guideView = new LiveFansMedalGuideView(getContext());
            guideView.setOnMedalGuideListener(new MedalGuideAdapter() {
                @Override
                public void onGetMedalClick() {
                    if (medalListener != null) {
                        medalListener.onGetMedalClick();
                    }
                }

                @Override
                public void onRuleClick() {
                    // The inherited onRuleClick is empty, so the effect here is to run the stored
                    // rule action and then notify medalListener.
                    super.onRuleClick();
                    triggerRule();
                    if (medalListener != null) {
                        medalListener.onRuleClick();
                    }
                }
            });
            addView(guideView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        guideView.setData(text);
        guideView.setVisibility(View.VISIBLE);
        if (null != listContainer) {
            listContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUpdateRuleAction(String action) {
        LogUtils.debug("%s onUpdateRuleAction %s", tag, action);
        // Only stored; it is read when a rule link is clicked, so a click that comes before this
        // call has no rule string to parse.
        this.ruleAction = action;
    }

    @Override
    public void onSelectMedal(long medalId) {
        LogUtils.debug("%s onSelectMedal %d", tag, medalId);
        // Ignored when no medal list has been shown yet.
        if (null != listContainer) {
            listContainer.selectMedalById(medalId);
        }
    }

    private void triggerRule() {
        try {
            // Any exception from parsing or dispatching is logged and swallowed, so a rule string
            // that fails to parse makes the click do nothing.
            Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(ruleAction), null);
            ServiceLocator.HostServices.actionService.action(action, getContext(), "");
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public void setOnMedalListener(MedalGuideAdapter listener) {
        this.medalListener = listener;
    }

    /**
     * Gives onRuleClick an empty default so subclasses only implement the remaining guide
     * callbacks; the same type serves as the outward listener.
     */
    public abstract static class MedalGuideAdapter implements LiveFansMedalGuideView.OnMedalGuideListener {
        @Override
        public void onRuleClick() {
        }
    }

}
