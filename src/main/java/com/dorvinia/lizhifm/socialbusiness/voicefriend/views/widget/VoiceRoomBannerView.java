/*
 * Shows a looping image banner that advances itself with a simulated drag and marks the current
 * page with a row of dots. setBanners parses each JSON string into an ImageBannerModel and grows
 * the shared maxAspect, resizing the container as it grows. It then refreshes the adapter,
 * rebuilds the dots and jumps to a page deep inside a very long virtual range. autoScrollHandler
 * pages through two message codes: 1 begins a fake drag, and 2 moves it a tenth of the pager width
 * every 20 ms until one page has passed. Touches, window attach and detach, startAutoScroll and
 * stopAutoScroll all cancel or reschedule those messages.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.protobuf.ProtocolStringList;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.social.ImageBannerModel;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.widget.LZMiniViewPager;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class VoiceRoomBannerView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, LZMiniViewPager.onFingerChangedListner {

    /**
     * Inset on each side of every banner image, so an image is the screen width minus twice this
     * value.
     */
    private static final int horizontalPadding = DensityUtils2.dpToPx(12);

    private Context context;
    private LZMiniViewPager viewPager;
    private FrameLayout container;
    /**
     * One indicator dot per banner, rebuilt by updatePointViews; dot i is enabled when the page
     * position modulo the banner count equals i.
     */
    private ImageView[] pointViews;
    // 是否已经滚动结束
    private boolean scrollFinished = false;
    /**
     * Parsed banners; pages map onto this list by position modulo its size.
     */
    private List<ImageBannerModel> bannerList = new ArrayList<>();
    private BannerPagerAdapter adapter;
    /**
     * Largest aspect (height over width) seen by setBanners. It only ever grows, and
     * updateLayoutSize falls back to 0.2 while it is still 0.
     */
    private double maxAspect;


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // A running fake drag is ended before any touch is dispatched, so the user's real drag is
        // not mixed with the simulated one.
        if (viewPager != null && viewPager.isFakeDragging()) {
            viewPager.endFakeDrag();
        }

        // Only DOWN, UP and CANCEL are handled; MOVE passes straight through to the pager.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // 清除掉自动滚动消息(用户触摸时停止滚动, 防止冲突)
                autoScrollHandler.removeMessages(2);
                autoScrollHandler.removeMessages(1);
                break;
            // Release or cancel queues a fresh message 1 after 3000 ms, restarting the loop that
            // ACTION_DOWN paused.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 开启自动滚动(用户松开时继续滚动)
                autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 检车自动轮播
     */
    private Handler autoScrollHandler = new Handler() {
        // Message 1 tries to begin a fake drag, and message 2 performs one drag step, carrying the
        // pixels dragged so far in arg1. The no-argument Handler runs on the looper of the thread
        // that builds the view.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // With fewer than two banners, or once scrollFinished is set, the tick ends here,
                // and nothing is rescheduled until a touch release, an attach or startAutoScroll.
                case 1:
                    // 如果没有结束
                    if (!scrollFinished && bannerList.size() > 1) {
                        // When beginFakeDrag returns false, the tick is retried after 1000 ms
                        // instead of waiting the usual 3000.
                        boolean handler = viewPager != null ? viewPager.beginFakeDrag() : false;
                        if (handler) {
                            sendEmptyMessageDelayed(2, 20);
                        } else {
                            sendEmptyMessageDelayed(1, 1000);
                        }
                        // 如果已经结束
                    } else {
                        // 设置结束标志为true
                        scrollFinished = true;
                    }

                    break;

                case 2:
                    // Each step is a tenth of the width, and negative offsets drag toward the next
                    // page. Example with width 1080: the step is 108. While arg1 + 108 < 1080, the
                    // pager moves 107 px. The tenth step starts at arg1 972, moves the full 108
                    // and brings arg1 to 1080, ending the drag after 1071 px in total.
                    int fakeDragBy = viewPager.getMeasuredWidth() / 10;
                    if (viewPager != null && viewPager.isFakeDragging()) {

                        // If a step throws, no further message is sent, so auto-scroll pauses
                        // until something reschedules message 1.
                        try {
                            viewPager.fakeDragBy(msg.arg1 + fakeDragBy >= viewPager.getWidth() ? -fakeDragBy : -(fakeDragBy - 1));
                        } catch (Exception e) {
                            break;
                        }

                        // The first message 2 comes from sendEmptyMessageDelayed, so arg1 starts
                        // at 0.
                        msg.arg1 += fakeDragBy;

                        // 如果已经拖动了一页
                        if (msg.arg1 >= viewPager.getWidth()) {
                            // Once a full width has been counted the drag ends, the pager settles,
                            // and a page change reaches onPageSelected to move the dot.
                            viewPager.endFakeDrag();
                            // 恢复检测
                            sendEmptyMessageDelayed(1, 3000);
                        } else {
                            // A new message carries the updated count, because the message being
                            // handled is recycled after dispatch.
                            sendMessageDelayed(obtainMessage(2, msg.arg1, 0), 20);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Every constructor runs init, so the pager and adapter exist before any setter is called.
     */
    public VoiceRoomBannerView(Context context) {
        super(context);
        init(context);
    }

    public VoiceRoomBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceRoomBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Nothing happens for fewer than two banners. Otherwise both message codes and any fake drag
     * are cleared before a single message 1 is queued, so a repeated call does not stack a second
     * loop.
     */
    public void startAutoScroll() {
        if (bannerList.size() > 1) {
            autoScrollHandler.removeMessages(1);
            autoScrollHandler.removeMessages(2);
            if (viewPager != null && viewPager.isFakeDragging()) {
                viewPager.endFakeDrag();
            }
            autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    /**
     * Cancels both message codes and ends a drag midway, leaving the pager wherever the drag
     * stopped; scrollFinished is left as it is.
     */
    public void stopAutoScroll() {
        autoScrollHandler.removeMessages(1);
        autoScrollHandler.removeMessages(2);
        if (viewPager != null && viewPager.isFakeDragging()) {
            viewPager.endFakeDrag();
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = 1;
            if (bannerList == null || bannerList.size() == 0) {
                count = 0;
            } else if (bannerList != null && bannerList.size() > 1) {
                count = Integer.MAX_VALUE;
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View child = null;
            if (bannerList.size() != 0) {
                // Example: with 3 banners, position 1501 maps to banner 1.
                ImageBannerModel item = bannerList.get(position % bannerList.size());
                if (item != null) {
                    child = createItemView(item, container);
                }
                if (child != null) {
                    // createItemView inflates a new view for every page, and this check detaches
                    // one that already has a parent before it is added.
                    ViewGroup parent = (ViewGroup) child.getParent();
                    if (null != parent) {
                        parent.removeView(child);
                    }
                    child.setVisibility(VISIBLE);
                    container.addView(child);
                } else {
                    LogUtils.error("instantiateItem - > child is null");
                }
            } else {
                LogUtils.error("instantiateItem - > rankImageWrapperList is empty");
            }

            // The view itself is the page key, matching the identity test in isViewFromObject.
            return child;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The click listener is cleared before the page view is removed from the pager.
            if (container.getChildCount() > 0) {
                View view = (View) object;
                if (view != null) {
                    view.setOnClickListener(null);
                }
                container.removeView(view);
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        LogUtils.debug("voice room banner view pageSelected %d", position);
        // Positions are virtual; setCurPosition reduces them modulo the banner count.
        setCurPosition(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onFingerChanged(boolean isDown) {

    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The tag is the ImageBannerModel set in createItemView. A page with no action ignores the
        // tap, and the click event is logged only when an action is dispatched.
        ImageBannerModel item = ((ImageBannerModel) view.getTag());
        if (item != null && item.action != null) {
            ServiceLocator.HostServices.actionService.action(item.action, getContext(), "");
            UmsAgent.onEvent(getContext(), "EVENT_MESSAGE_LIST_BANNER_CLICK");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching restarts the loop after an earlier detach.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels pending messages, so the handler stops paging a view that is off
        // screen.
        stopAutoScroll();
    }

    private void init(Context context) {
        this.context = context;
        // Inflates into this view, so the lookups below search that layout. The adapter is set
        // while the list is still empty, and updateLayoutSize uses the 0.2 fallback because
        // maxAspect is still 0.
        inflate(context, R.layout.view_audio_banner_head, this);
        viewPager = (LZMiniViewPager) findViewById(R.id.miniViewPager);
        container = (FrameLayout) findViewById(R.id.miniViewPagerContainer);
        viewPager.setDisallowParentInterceptTouchEvent(true);
        viewPager.setOnFingerChangedListener(this);
        viewPager.addOnPageChangeListener(this);

        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        updateLayoutSize();
    }

    /**
     * Rebuilds the indicator row. Old dots are removed, then one disabled 5 dp dot per banner is
     * added, with a 6 dp gap before every dot after the first. The first dot is enabled to match
     * the starting banner; an empty list leaves the row untouched.
     */
    private void updatePointViews() {
        if (bannerList != null && bannerList.size() > 0) {

            LinearLayout pointLayout = (LinearLayout) this.findViewById(R.id.banner_point_layout);
            if (pointViews != null && pointViews.length != 0) {
                pointViews = null;
                if (pointLayout.getChildCount() > 0) {
                    pointLayout.removeAllViews();
                }
            }
            // 将点点加入到ViewGroup中
            pointViews = new ImageView[bannerList.size()];
            int leftMargin = DensityUtils2.dpToPx(context, 6f);
            int pointWH = DensityUtils2.dpToPx(context, 5f);
            for (int i = 0; i < bannerList.size(); i++) {
                pointViews[i] = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointWH, pointWH);
                if (i > 0) {
                    params.setMargins(leftMargin, 0, 0, 0);
                }

                pointViews[i].setLayoutParams(params);
                pointViews[i].setImageResource(R.drawable.point);
                pointViews[i].setEnabled(false);
                pointLayout.addView(pointViews[i]);

            }

            pointViews[0].setEnabled(true);
        }
    }

    private void setCurPosition(int position) {
        LogUtils.error("janedoe bannerView setCurPosition =%d", position);
        // Negative positions and calls made before any dots exist are ignored.
        if (position < 0 || pointViews == null) {
            return;
        }

        for (int i = 0; i < pointViews.length; i++) {
            // Example: with 3 banners, position 1502 enables dot 2 only.
            if (i == position % bannerList.size()) {
                pointViews[i].setEnabled(true);
            } else {
                pointViews[i].setEnabled(false);
            }
        }
    }

    /**
     * The container gets the full screen width and a height of width times maxAspect, for example
     * 1080 × 0.381 = 411. One LayoutParams instance, with an 8 dp bottom margin and horizontal
     * centring, is applied to both the container and the pager.
     */
    private void updateLayoutSize() {
        int width = DensityUtils2.getScreenWidth(context);
        double aspect = (maxAspect > 0 ? maxAspect : 0.2f);
        int height = (int) (width * aspect);

        //修改容器的宽高
        LayoutParams containerLayoutParams = new LayoutParams(width, height);
        containerLayoutParams.bottomMargin = DensityUtils2.dpToPx(8f);
        if (container != null) {
            containerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            container.setLayoutParams(containerLayoutParams);
        }

        if (viewPager != null) {
            containerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            viewPager.setLayoutParams(containerLayoutParams);
        }
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }

    private View createItemView(ImageBannerModel data, ViewGroup container) {
        View itemView = null;
        if (data != null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.view_voice_banner_image, container, false);
            RoundedImageView imageView = (RoundedImageView) itemView.findViewById(R.id.image_view);

            // Example: at 3 px per dp, a 1080 px screen gives width 1080 − 72 = 1008, and an
            // aspect of 0.381 gives height 384.
            int width = DensityUtils2.getScreenWidth(context) - horizontalPadding * 2;
            // Each image uses its own aspect, falling back to 0.2 when it is zero or negative,
            // while the container uses the largest aspect.
            double aspect = data.aspect <= 0 ? 0.2f : data.aspect;
            int height = (int) (width * aspect);

            imageView.getLayoutParams().height = height;
            imageView.getLayoutParams().width = width;

            ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);

            // Without a photo or its original size, the image view stays empty.
            if (data.photo != null && data.photo.original != null) {
                LZImageLoader.getInstance().displayImage(data.photo.original.file, imageView);
            }
            itemView.setTag(data);
            itemView.setVisibility(VISIBLE);
            itemView.setOnClickListener(this);
        }
        return itemView;
    }

    /**
     * Null or empty input returns early and keeps the current banners.
     */
    public void setBanners(ProtocolStringList banners) {
        if (banners == null || banners.size() == 0) {
            return;
        }
        if (bannerList.size() != 0) {
            bannerList.clear();
        }
        for (String itemString : banners) {
            ImageBannerModel item = new ImageBannerModel();
            try {
                // Each string is parsed on its own; a failure is logged and skipped, so bannerList
                // can end up shorter than the input.
                JSONObject json = NBSJSONObjectInstrumentation.init(itemString);
                if (json.has("action")) {
                    item.action = Action.parseJson(json.getJSONObject("action"), "");
                }
                if (json.has("photo")) {
                    item.photo = Photo.parseJson(json.getJSONObject("photo"));
                }
                if (json.has("aspect")) {
                    item.aspect = json.getDouble("aspect");
                } else {
                    //默认690/1810的尺寸比例值
                    item.aspect = 0.381f;
                }
                // maxAspect is not reset between calls, so the container keeps the tallest height
                // ever seen.
                if (maxAspect < item.aspect) {
                    maxAspect = item.aspect;
                    updateLayoutSize();
                }
                bannerList.add(item);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        // Clearing the flag lets the next message 1 page again. This method queues no message
        // itself.
        scrollFinished = false;
        if (viewPager != null) {
            adapter.notifyDataSetChanged();
            updatePointViews();
            // Going to 0 and then to size × 500 starts deep in the virtual range with banner 0
            // showing. For example, 4 banners give item 2000, and 2000 modulo 4 is 0.
            viewPager.setCurrentItem(0);
            if (bannerList != null && bannerList.size() > 1) {
                viewPager.setCurrentItem(bannerList.size() * 500);
            }
        }
    }
}
