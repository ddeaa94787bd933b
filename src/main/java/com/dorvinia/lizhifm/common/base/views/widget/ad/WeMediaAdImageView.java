/*
 * Image view for a media ad: its height is fixed at a quarter of its content width, and it reports
 * the ad's appearance and clicks. Both setWeMedia variants store the ad, clear the cached action,
 * load the image (one with caller-supplied loader options) and can count an appearance right away.
 * A null ad hides the view. getAction parses the ad's action once and keeps it until the next
 * setWeMedia. onClick and reportExposed use that action and post event stats chosen by the ad's
 * type.
 */
package com.dorvinia.lizhifm.common.base.views.widget.ad;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.analytics.EventStats;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.ad.WeMediaAd;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.widget.roundimageview.RoundedCornerImageView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;

@NBSInstrumented
public class WeMediaAdImageView extends RoundedCornerImageView implements View.OnClickListener {

    /**
     * Ad set by setWeMedia; onClick and getAction skip their work while it is null.
     */
    private WeMediaAd weMediaAd;

    /**
     * Cache for getAction; reset to null on each setWeMedia.
     */
    private Action action;

    private OnClickOtherEvent onClickOtherEvent;

    public WeMediaAdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WeMediaAdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WeMediaAdImageView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setImageResource(R.drawable.ic_default_radio_cover);
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is a quarter of the content width, plus vertical padding. For example, a 1000px
        // width with 20px left and right padding gives (1000-40)*0.25 = 240, plus top and bottom
        // padding.
        int radioHeight = (int)((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * 0.25f);
        setMeasuredDimension(getMeasuredWidth(), radioHeight + getPaddingTop() + getPaddingBottom());
    }

    /**
     * When isReportedAppear is true, an appearance is counted as soon as the ad is set. A non-null
     * ad does not change the view's visibility.
     */
    public void setWeMedia(WeMediaAd weMediaAd, boolean isReportedAppear) {
        this.weMediaAd = weMediaAd;
        action = null;
        if (weMediaAd != null) {
            if (weMediaAd.image != null && weMediaAd.image.original != null) {
                // Without image.original, the view keeps whatever drawable it already shows, such
                // as the placeholder set in initView.
                LZImageLoader.getInstance().displayImage(weMediaAd.image.original.file, this);
            }
            if (isReportedAppear) {
                Action action = getAction();
                if (action != null) {
                    ServiceLocator.HostServices.actionService.countAppare(action);
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void setWeMedia(WeMediaAd weMedia, boolean isReportedAppear, ImageLoaderOptions options) {
        this.weMediaAd = weMedia;
        action = null;
        if (weMedia != null) {
            if (weMedia.image != null && weMedia.image.original != null) {
                LZImageLoader.getInstance().displayImage(weMedia.image.original.file, this, options);
            }

            if (isReportedAppear) {
                // The local variable shadows the field, but getAction also stores the parsed
                // result in the field.
                Action action = getAction();
                if (action != null) {
                    ServiceLocator.HostServices.actionService.countAppare(action);
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Action action = getAction();
        if (action != null && weMediaAd != null) {
            ServiceLocator.HostServices.actionService.action(action, getContext(), "");
            // Types 1, 3 and 100 post radio, program and search events respectively; other types
            // only run the action.
            if (weMediaAd.type == 1) {
                EventStats.postRadioAdEvent(getContext(), "EVENT_RADIO_AD_CLICK", weMediaAd.refId, weMediaAd.id, 1, 1);
            } else if (weMediaAd.type == 3) {
                EventStats.postProgramAdEvent(getContext(), "EVENT_PROGRAM_AD_CLICK", weMediaAd.refId, weMediaAd.id, 1, 1);
            } else if (weMediaAd.type == 100) {
                EventStats.postSearchEvent(getContext(), "EVENT_SEARCH_RESULT_IMAGE", weMediaAd.mSearchKeyWord, 1);
            }
        }
        // The callback runs on every click, even when there is no ad or action.
        if (onClickOtherEvent != null) {
            onClickOtherEvent.onClickEvent();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns the cached action if one exists. Otherwise it parses the ad's action JSON and caches
     * the result. A failed parse is logged and leaves the field null, so the next call tries
     * again.
     */
    private Action getAction() {
        if (weMediaAd != null) {
            if (action != null) {
                return action;
            }
            try {
                action = Action.parseJson(NBSJSONObjectInstrumentation.init(weMediaAd.action), "");
            } catch (JSONException e) {
                LogUtils.error(e);
            } catch (Exception e) {
                LogUtils.error(e);
            }
            return action;
        }
        return null;
    }

    /**
     * Counts only while the view is VISIBLE and at least partly on screen. Only type 3 ads also
     * post an exposure event.
     */
    public void reportExposed() {
        if (getVisibility() == View.VISIBLE) {
            Rect rect = new Rect();
            boolean flag = getLocalVisibleRect(rect);
            LogUtils.info("rowan WeMediaAdImage exposed flag = %s", flag);
            if (flag) {
                ServiceLocator.HostServices.actionService.countAppare(getAction());
                if (weMediaAd.type == 3) {
                    EventStats.postProgramAdEvent(getContext(), "EVENT_PROGRAM_AD_EXPOSURE", weMediaAd.refId, weMediaAd.id, 1, 1);
                }
            }
        }
    }

    public void setOnClickOtherEvent(OnClickOtherEvent onClickOtherEvent) {
        this.onClickOtherEvent = onClickOtherEvent;
    }

    //处理点击消息，假如还有其他操作，需要在点击消息结束后继续执行
    public interface OnClickOtherEvent {
        void onClickEvent();
    }
}
