/*
 * Shows one interest label as a circle-cropped icon, its name, and a background chosen by the
 * label's selection flag. A click, at most one per second, flips the flag on the LabelClass object
 * itself and marks the label as newly clicked when it becomes selected. It then tells the listener
 * and reports the new state to StatsReporter. The click does not redraw the background; the
 * background and the bounce animation follow the flags the next time bindLabel is called with the
 * label.
 */
package com.dorvinia.lizhifm.views;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.common.base.utils.rx.ViewClickObservable;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class InterestTagSingleItemView extends ConstraintLayout {

    @BindView(R.id.iv_tag)
    ImageView ivTag;
    @BindView(R.id.tv_tag_name)
    TextView tvTagName;
    @BindView(R.id.view_tag_bg)
    View viewTagBg;

    /**
     * Optional; the click handler skips it when null.
     */
    private OnInterestTagSingleItemListener listener;

    public void setListener(OnInterestTagSingleItemListener listener) {
        this.listener = listener;
    }


    public interface OnInterestTagSingleItemListener {

        void onItemClick(LabelClass labelClass);
    }

    public InterestTagSingleItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public InterestTagSingleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public InterestTagSingleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_interest_tag_single_item, this);
        ButterKnife.bind(this);
    }


    /**
     * A null label hides the item with GONE so it takes no space; otherwise the item is shown and
     * filled from the label.
     */
    public void bindLabel(final LabelClass labelClass) {
        if (labelClass == null) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .circleCrop().build();

            LZImageLoader.getInstance().displayImage(labelClass.icon, ivTag, options);
            tvTagName.setText(labelClass.name);
            // The background reflects isSelected only as it stands at bind time.
            viewTagBg.setBackground(
                labelClass.isSelected ? getResources().getDrawable(R.drawable.bg_interest_tag_select)
                    : getResources().getDrawable(R.drawable.bg_interest_tag_unselect));

            animateSelection(labelClass);

            // throttleFirst passes the first click and drops any others within the next 1000 ms.
            // The handler closes over this labelClass, so it changes the very object passed to
            // bindLabel.
            ViewClickObservable.clicks(this).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        LzLogger.log("lihb tags: label name %s", labelClass.name);
                        // isNewClicked follows the new selection: a click that selects sets it,
                        // and one that deselects clears it. animateSelection plays only when both
                        // flags are true.
                        labelClass.isSelected = !labelClass.isSelected;
                        labelClass.isNewClicked = labelClass.isSelected;
                        if (listener != null) {
                            listener.onItemClick(labelClass);
                        }
                        String selectStatus = labelClass.isSelected ?
                            getResources().getString(R.string.interest_tag_selected) :
                            getResources().getString(R.string.interest_tag_unselected);
                        StatsReporter.reportPersonalContent(getContext(), labelClass.name, selectStatus,
                            getResources().getString(R.string.page_interest_tags_select));

                    }
                });

        }

    }

    /**
     * Plays only for a label that is both selected and marked newly clicked. The whole item scales
     * from 80% to full size over 600 / 2 = 300 ms with a BounceInterpolator.
     */
    private void animateSelection(LabelClass labelClass) {

        if (labelClass.isSelected && labelClass.isNewClicked) {

            LzLogger.log("viewTagBg.getWidth()/2 =%d, viewTagBg.getHeight()/2= %d",
                viewTagBg.getWidth() / 2, viewTagBg.getHeight() / 2);
            // The pivot is the centre of the background view; for example, a 100 × 60 px view
            // gives pivot (50, 30). Integer division truncates odd sizes.
            viewTagBg.setPivotX(viewTagBg.getWidth() / 2);
            viewTagBg.setPivotY(viewTagBg.getHeight() / 2);

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f))
                .setDuration(600 / 2);
            animator.setInterpolator(new BounceInterpolator());
            animator.start();

        }
    }


}
