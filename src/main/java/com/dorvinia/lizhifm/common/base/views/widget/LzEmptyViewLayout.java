/*
 * Placeholder view that switches between loading, empty and error panels, or hides itself entirely
 * to let content show. setupView inflates the panels and hides them all, so only the spacer is
 * visible until a show method runs. Each show method stores a state, lets applyState toggle the
 * panels and this view, then writes the message stored at that moment. Message setters only store
 * values, so new text appears on the next show call. Three placement methods move all three panels
 * together: below a height-percent spacer, at a fixed top margin, or centered.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;

/**
 * 用于展示空布局、错误布局、网络错误、加載中 等多種狀態的布局View
 */
public class LzEmptyViewLayout extends RelativeLayout {
    /**
     * Default message ids, resolved to strings once in setupView.
     */
    private static final int EMPTY_MSG_RES = R.string.template_load_empty_msg;
    private static final int NET_EXCEPTION_MSG_RES = R.string.list_empty_net_exception;
    private static final int LOADING_MSG_RES = R.string.loading_try_hard;

    private View percentView;
    private View emptyLayout;
    private View errorLayout;
    private View loadingLayout;
    private ImageView emptyIcon;
    private ImageView errorIcon;
    private TextView emptyText;
    private TextView errorText;
    private TextView netDiagnoseText;
    private TextView errorButtonText;
    private TextView errorSubText;
    private TextView loadingText;
    private AVLoadingIndicatorView loadingView;

    private String emptyMessage;
    private String loadingMessage;
    private String errorMessage;
    private String subErrorMessage;

    /**
     * State ids read by applyState; their values only need to be distinct.
     */
    private static final int LOADING = 2;
    private static final int EMPTY = 1;
    private static final int ERROR = 3;
    private static final int SHOW_CONTENT = 4;
    /**
     * 当前显示状态
     */
    private int state = LOADING;

    public LzEmptyViewLayout(Context context) {
        super(context);
        setupView(context);
    }

    public LzEmptyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public LzEmptyViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);

    }

    private void setupView(Context context) {
        // Defaults are read before inflation, so every show method has a message even when no
        // setter is called.
        emptyMessage = context.getString(EMPTY_MSG_RES);
        errorMessage = context.getString(NET_EXCEPTION_MSG_RES);
        loadingMessage = context.getString(LOADING_MSG_RES);
        View view = LayoutInflater.from(context).inflate(R.layout.view_empty_group_layout, this);
        percentView = view.findViewById(R.id.percent_view);
        // The spacer is visible by default; setEmptyViewMarginTop and setEmptyViewCenterInParent
        // hide it, and the percent setter shows it again.
        percentView.setVisibility(VISIBLE);
        emptyLayout = view.findViewById(R.id.rl_empty_layout);
        emptyIcon = (ImageView) view.findViewById(R.id.icon_font_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        emptyLayout.setVisibility(GONE);
        loadingLayout = view.findViewById(R.id.ll_loading_layout);
        loadingView = (AVLoadingIndicatorView) view.findViewById(R.id.liv_loading_view);
        loadingText = (TextView) view.findViewById(R.id.tv_loading_text);

        loadingView.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        errorLayout = view.findViewById(R.id.rl_error_layout);
        errorIcon = (ImageView) view.findViewById(R.id.icon_font_error);
        errorText = (TextView) view.findViewById(R.id.tv_error);
        errorSubText = (TextView) view.findViewById(R.id.tv_error_sub_info);
        errorSubText.setVisibility(GONE);
        netDiagnoseText = (TextView) view.findViewById(R.id.tv_net_diagnose);
        netDiagnoseText.setVisibility(GONE);
        errorButtonText = (TextView) view.findViewById(R.id.tv_error_btn);
        errorLayout.setVisibility(GONE);

        // The diagnose link opens the network help page; showError(true) is what makes it visible.
        netDiagnoseText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteLauncher.openNetUnConnectedHelp(getContext());
            }
        });

    }

    /**
     * 设置EmptyView居于父类中占高度的百分比
     */
    public void setEmptyViewMarginTopPercentHeight(float heightPersent) {
        // Values outside 0 to 1 are ignored. Example: 0.3 makes the spacer 30% of the parent's
        // height. The cast below throws ClassCastException if the spacer's params are not
        // PercentRelativeLayout params.
        if (percentView == null || heightPersent < 0 || heightPersent > 1) {
            return;
        }
        // isShown also checks ancestors, so this may set VISIBLE on a spacer that is already
        // visible, which changes nothing.
        if (!percentView.isShown()) {
            percentView.setVisibility(VISIBLE);
        }
        PercentRelativeLayout.LayoutParams percentLayoutParams =
                (PercentRelativeLayout.LayoutParams) percentView.getLayoutParams();
        percentLayoutParams.getPercentLayoutInfo().heightPercent = heightPersent;
        percentView.setLayoutParams(percentLayoutParams);
    }

    /**
     * 设置EmptyView 居于父类 marginTop位置
     */
    public void setEmptyViewMarginTop(int marginTop) {
        // Negative margins are ignored and leave the placement unchanged.
        if (marginTop < 0) {
            return;
        }
        percentView.setVisibility(GONE);
        // One new params object is shared by all three panels and replaces their previous params
        // entirely, including any earlier rules.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = marginTop;
        emptyLayout.setLayoutParams(layoutParams);
        errorLayout.setLayoutParams(layoutParams);
        loadingLayout.setLayoutParams(layoutParams);

    }

    /**
     * 设置EmptyView 居于父类的中间。
     */
    public void setEmptyViewCenterInParent() {
        // The spacer is hidden and the panels fill and center in the parent; a later percent call
        // shows the spacer again but does not replace these panel params.
        percentView.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyLayout.setLayoutParams(layoutParams);
        errorLayout.setLayoutParams(layoutParams);
        loadingLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置错误文本
     */
    public void setErrorMessage(String errorMessage) {
        // Null or empty input keeps the previous message; new text appears on the next showError
        // call.
        if (!TextUtils.isEmpty(errorMessage)) {
            this.errorMessage = errorMessage;
        }
    }

    public void setSubErrorMessage(String subErrorMessage) {
        // Read only by showError(false); showError(true) writes its own connection message
        // instead.
        if (!TextUtils.isEmpty(subErrorMessage)) {
            this.subErrorMessage = subErrorMessage;
        }
    }

    /**
     * 设置错误状态图片
     */
    public void setErrorImageRes(int errorImage) {
        // Non-positive ids are ignored and leave the current image.
        if (errorImage > 0) {
            errorIcon.setImageResource(errorImage);
        }
    }

    /**
     * 设置重试按钮文本。
     */
    public void setErrorBtnText(String buttonText) {
        errorButtonText.setText(buttonText);
        // Both this and the listener setter make the button visible, so once either is called the
        // button shows in every later error state.
        if (!errorButtonText.isShown()) {
            errorButtonText.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置Error状态按钮点击事件传递
     */
    public void setOnErrorBtnClickListener(OnClickListener clickListener) {
        if (!errorButtonText.isShown()) {
            errorButtonText.setVisibility(VISIBLE);
        }
        errorButtonText.setOnClickListener(clickListener);
    }

    /**
     * 设置空提示信息文本
     */
    public void setEmptyMessage(String emptyMessage) {
        if (!TextUtils.isEmpty(emptyMessage)) {
            this.emptyMessage = emptyMessage;
        }
    }

    /**
     * 设置空提示信息文本ID
     */
    public void setEmptyMessage(@StringRes int emptyMessage) {
        // Resolves the id and passes through the string setter, so an empty string resource keeps
        // the old message.
        setEmptyMessage(getContext().getString(emptyMessage));
    }

    /**
     * 设置空提示信息图片
     */
    public void setEmptyImageRes(@DrawableRes int emptyImage) {
        emptyIcon.setImageResource(emptyImage);
    }

    /**
     * 设置加载中文本
     */
    public void setLoadingMessage(String loadingMessage) {
        if (!TextUtils.isEmpty(loadingMessage)) {
            this.loadingMessage = loadingMessage;
        }
    }

    /**
     * 切换到Empty状态 布局。
     */
    public void showEmpty() {
        // Text is written after applyState from the stored field, so setEmptyMessage after this
        // call has no effect until the next showEmpty.
        state = EMPTY;
        applyState();
        emptyText.setText(emptyMessage);
    }

    /**
     * 切换到 Loading 状态 布局
     */
    public void showLoading() {
        state = LOADING;
        applyState();
        loadingText.setText(loadingMessage);
    }

    /**
     * 直接切換成网络错误的情况
     */
    public void showNetError() {
        showError(true);
    }

    /**
     * 切换到Error 错误状态，可用来显示网络出错。
     */
    public void showError(boolean netError) {
        state = ERROR;
        applyState();
        errorText.setText(errorMessage);
        // true shows the diagnose link and a fixed connection message. false hides the link, and
        // hides the sub text when no sub message is set.
        if (netError) {//是否显示网络异常的处理
            netDiagnoseText.setVisibility(VISIBLE);
            errorSubText.setVisibility(VISIBLE);
            errorSubText.setText(getContext().getString(R.string.lz_app_net_connect_disable_msg));
        } else {
            netDiagnoseText.setVisibility(GONE);
            if (!TextUtils.isEmpty(subErrorMessage)) {
                errorSubText.setText(subErrorMessage);
                errorSubText.setVisibility(VISIBLE);
            } else {
                errorSubText.setVisibility(GONE);
            }
        }
    }

    /**
     * 显示内容
     */
    public void showContent() {
        // Hides every panel and then this whole view with GONE, so it takes no space in its
        // parent.
        state = SHOW_CONTENT;
        applyState();
    }

    /**
     * 显示当前状态
     */
    private void applyState() {
        // Each visible state shows this view and exactly one panel, with the loading indicator
        // toggled along with its panel; an unknown state changes nothing.
        switch (state) {
            case EMPTY:
                setVisibility(VISIBLE);
                emptyLayout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                break;

            case LOADING:
                setVisibility(VISIBLE);
                emptyLayout.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                loadingView.setVisibility(VISIBLE);
                break;

            case ERROR:
                setVisibility(VISIBLE);
                emptyLayout.setVisibility(GONE);
                errorLayout.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                break;
            case SHOW_CONTENT:
                emptyLayout.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                setVisibility(GONE);
                break;
        }
    }


}
