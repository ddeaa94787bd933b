/*
 * Shows a contribution count with up to three round thumbnails, and opens a JSON-encoded route
 * when the row is tapped. setData stores the route, formats the count and places the thumbnails
 * right-aligned across three framed slots. A later root tap parses the stored route into an Action
 * and starts the Intent that ActionEngine builds for it. Taps on the count text go separately to
 * an OnCountClickListener through the ButterKnife binding, which also fills the annotated view
 * fields when initView calls ButterKnife.bind.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.utils.NumberFormatUtil;
import com.dorvinia.lizhifm.common.base.views.widget.ShadowLayout;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UserDataContributionView extends LinearLayout {

    /**
     * Filled by UserDataContributionView_ViewBinding during ButterKnife.bind in initView; null
     * before that and after unbind.
     */
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.iv_first)
    ImageView ivFirst;
    @BindView(R.id.iv_second)
    ImageView ivSecond;
    @BindView(R.id.iv_third)
    ImageView ivThird;

    @BindView(R.id.sl_first)
    ShadowLayout slFirst;
    @BindView(R.id.sl_second)
    ShadowLayout slSecond;
    @BindView(R.id.sl_third)
    ShadowLayout slThird;

    /**
     * JSON text of the route opened on a root tap. It stays null until setData runs, and
     * openAction ignores null, so an early tap does nothing.
     */
    private String actionUrl;
    /**
     * Optional; when null, taps on the count are still consumed by the count view but do nothing.
     */
    private OnCountClickListener countClickListener;

    public UserDataContributionView(Context context) {
        this(context, null);
    }

    public UserDataContributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setOnCountClickListener(OnCountClickListener countClickListener) {
        this.countClickListener = countClickListener;
    }

    /**
     * 我的贡献数据
     *
     * @param contributionCount 贡献值
     * @param thumbnails        缩略图地址
     * @param actionUrl         点击Item，RouterAction
     */
    public void setData(int contributionCount, List<String> thumbnails, String actionUrl) {
        this.actionUrl = actionUrl;
        tvCount.setText(NumberFormatUtil.formatCount(contributionCount));
        showThumbnails(thumbnails);
    }

    public View getContentAnchor() {
        return findViewById(R.id.view_bg);
    }

    private void initView() {
        inflate(getContext(), R.layout.user_data_contribution_view, this);
        // Gives match-parent width and wrap-content height when the view is added from code
        // without params. Params supplied by a parent or by XML inflation replace these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        // Must follow inflate, because the binding looks up the children that inflate just
        // attached.
        ButterKnife.bind(this);
        setBackgroundResource(R.drawable.lizhi_list_item_selector_opti);
        setOnClickListener(this::onRootClick);
    }

    final void onRootClick(View view) {
        openAction(actionUrl);
    }

    /**
     * Fills the slots from the right so the images stay right-aligned. One URL goes to the third
     * slot, and the other two frames become invisible but keep their space. Two URLs go to the
     * second and third slots. With three or more, only the first three are used. A null list
     * changes nothing; an empty list makes all three frames visible but loads no image.
     */
    private void showThumbnails(List<String> thumbnails) {
        if (thumbnails != null) {
            ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder().dontCrossFade().circleCrop().build();
            slFirst.setVisibility(VISIBLE);
            slSecond.setVisibility(VISIBLE);
            slThird.setVisibility(VISIBLE);
            if (thumbnails.size() == 1) {
                slFirst.setVisibility(INVISIBLE);
                slSecond.setVisibility(INVISIBLE);
                LZImageLoader.getInstance().displayImage(thumbnails.get(0), ivThird, options);
            } else if (thumbnails.size() == 2) {
                slFirst.setVisibility(INVISIBLE);
                LZImageLoader.getInstance().displayImage(thumbnails.get(0), ivSecond, options);
                LZImageLoader.getInstance().displayImage(thumbnails.get(1), ivThird, options);
            } else if (thumbnails.size() >= 3) {
                LZImageLoader.getInstance().displayImage(thumbnails.get(0), ivFirst, options);
                LZImageLoader.getInstance().displayImage(thumbnails.get(1), ivSecond, options);
                LZImageLoader.getInstance().displayImage(thumbnails.get(2), ivThird, options);
            }
        }
    }

    /**
     * Does nothing for a blank or null route. Otherwise the text is parsed as a JSON object,
     * turned into an Action and then into an Intent. A null Action or Intent ends quietly, and
     * malformed JSON is only logged, so the click handler never sees the exception.
     */
    public void openAction(String route) {
        if (!StringUtils2.isBlankOrNull(route)) {
            try {
                JSONObject pageActionJson = NBSJSONObjectInstrumentation.init(route);
                Action pageAction = Action.parseJson(pageActionJson, "");
                if (pageAction != null) {
                    Intent intent = ActionEngine
                            .getInstance().getActionIntent(pageAction, getContext(), "", 0, 0);
                    if (intent != null) {
                        getContext().startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                LzLogger.error(e);
            }
        }
    }

    /**
     * Called through the debouncing listener that the binding installs. Because the count view
     * handles its own click, tapping it does not also run onRootClick.
     */
    @OnClick(R.id.tv_count)
    void onCountClick() {
        if (countClickListener != null) {
            countClickListener.onCountClick();
        }
    }

    public interface OnCountClickListener {
        void onCountClick();
    }
}
