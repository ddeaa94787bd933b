/*
 * Shows a looping, self-advancing pager of rank charts, each page holding a title and a row of
 * overlapping user avatars. Tapping a page parses and runs that chart's action. setRankList stores
 * the list, refreshes the adapter and jumps deep into a virtual range so paging works in both
 * directions. The adapter builds each page by mapping its position modulo the list size.
 * autoScrollHandler pages forward with a two-message fake drag, and touches, window attach and
 * detach, startAutoScroll and stopAutoScroll cancel or reschedule those messages.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomRankListModel;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.widget.LZMiniViewPager;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@NBSInstrumented
public class VoiceRoomChartHeaderView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, LZMiniViewPager.onFingerChangedListner {

    /**
     * Each avatar slot is 46 by 42 dp. Neighbouring slots are spaced 23 dp apart, so each one
     * covers half of the next.
     */
    private static final int itemWidth = DensityUtils2.dpToPx(46);
    private static final int itemHeight = DensityUtils2.dpToPx(42);
    private static final int itemOverlap = DensityUtils2.dpToPx(23);
    /**
     * Inset on each side of a page's rank box.
     */
    private static final int horizontalPadding = DensityUtils2.dpToPx(12);

    private Context context;
    private LZMiniViewPager viewPager;
    private FrameLayout container;
    /**
     * Overwritten by every createItemView call, so it holds the title view of the most recently
     * built page.
     */
    private TextView titleView;
    // 是否已经滚动结束
    private boolean scrollFinished = false;
    /**
     * Replaced by reference in setRankList; pages index it modulo its size.
     */
    private List<ChatRoomRankListModel> rankList = new ArrayList<>();
    private RankPagerAdapter adapter;
    /**
     * Read for sizing with a 0.15 fallback. No code in this class assigns it, so it stays 0 and
     * the fallback applies.
     */
    private double maxAspect;

    /**
     * 检车自动轮播
     */
    private Handler autoScrollHandler = new Handler() {
        // Message 1 begins a fake drag and retries after 1000 ms when refused. Message 2 moves one
        // step, with the pixels dragged so far kept in arg1. After a full page it schedules
        // message 1 again in 3000 ms.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 如果没有结束
                    if (!scrollFinished && rankList.size() > 1) {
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
                    // Example with width 720: the step is 72. Nine steps move 71 px each, then a
                    // final 72 px step brings arg1 to 720 and ends the drag.
                    int fakeDragBy = viewPager.getMeasuredWidth() / 10;
                    if (viewPager != null && viewPager.isFakeDragging()) {

                        try {
                            // A throwing step sends no further message, so paging waits for a
                            // touch release, an attach or startAutoScroll.
                            viewPager.fakeDragBy(msg.arg1 + fakeDragBy >= viewPager.getWidth() ? -fakeDragBy : -(fakeDragBy - 1));
                        } catch (Exception e) {
                            break;
                        }

                        msg.arg1 += fakeDragBy;

                        // 如果已经拖动了一页
                        if (msg.arg1 >= viewPager.getWidth()) {
                            viewPager.endFakeDrag();
                            // 恢复检测
                            sendEmptyMessageDelayed(1, 3000);
                        } else {
                            // A new message carries arg1 forward, because the handled message is
                            // recycled after dispatch.
                            sendMessageDelayed(obtainMessage(2, msg.arg1, 0), 20);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Each constructor runs init, so the pager and adapter exist before setRankList.
     */
    public VoiceRoomChartHeaderView(Context context) {
        super(context);
        init(context);
    }

    public VoiceRoomChartHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceRoomChartHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The first tick waits 5000 ms here, while a touch release resumes after 3000 ms. Fewer than
     * two charts schedule nothing.
     */
    public void startAutoScroll() {
        if (rankList.size() > 1) {
            autoScrollHandler.removeMessages(1);
            autoScrollHandler.removeMessages(2);
            if (viewPager != null && viewPager.isFakeDragging()) {
                viewPager.endFakeDrag();
            }
            autoScrollHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * Cancels both message codes and ends a drag in progress, leaving the pager where it stopped.
     */
    public void stopAutoScroll() {
        autoScrollHandler.removeMessages(1);
        autoScrollHandler.removeMessages(2);
        if (viewPager != null && viewPager.isFakeDragging()) {
            viewPager.endFakeDrag();
        }
    }

    private class RankPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = 1;
            if (rankList == null || rankList.size() == 0) {
                count = 0;
            } else if (rankList != null && rankList.size() > 1) {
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
            if (rankList.size() != 0) {
                // Example: with 2 charts, position 1001 maps to chart 1.
                ChatRoomRankListModel item = rankList.get(position % rankList.size());
                if (item != null) {
                    child = createItemView(item, container);
                }
                if (child != null) {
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

            // The page view is its own key for the identity test in isViewFromObject.
            return child;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The click listener is dropped before the view leaves the pager.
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
        // The tag is the page's model, and its action is a JSON string parsed on every tap. A
        // blank action does nothing, and a parse error is only logged.
        ChatRoomRankListModel item = ((ChatRoomRankListModel) view.getTag());
        if (item != null && !StringUtils2.isBlankOrNull(item.action)) {
            try {
                Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(item.action), "");
                if (action != null) {
                    ServiceLocator.HostServices.actionService.action(action, getContext(), "");
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // A running fake drag ends before the event is dispatched, so it cannot fight the user's
        // drag.
        if (viewPager != null && viewPager.isFakeDragging()) {
            viewPager.endFakeDrag();
        }

        // ACTION_DOWN cancels both message codes, release or cancel resumes after 3000 ms, and
        // MOVE changes nothing.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // 清除掉自动滚动消息(用户触摸时停止滚动, 防止冲突)
                autoScrollHandler.removeMessages(2);
                autoScrollHandler.removeMessages(1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 开启自动滚动(用户松开时继续滚动)
                autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
                break;
        }
        return super.dispatchTouchEvent(event);
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts the loop, and detaching cancels it through stopAutoScroll.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    private void init(Context context) {
        this.context = context;
        // Inflates into this view; the adapter is attached while rankList is still empty.
        inflate(context, R.layout.view_voice_karaoke_rank_head, this);
        viewPager = (LZMiniViewPager) findViewById(R.id.miniViewPager);
        container = (FrameLayout) findViewById(R.id.miniViewPagerContainer);
        viewPager.setDisallowParentInterceptTouchEvent(true);
        viewPager.setOnFingerChangedListener(this);
        viewPager.addOnPageChangeListener(this);

        adapter = new RankPagerAdapter();
        viewPager.setAdapter(adapter);
        updateLayoutSize();
    }


    /**
     * The container and the pager share one LayoutParams of screen width by width times the
     * aspect. For example, width 1080 with the 0.15 fallback gives height 162.
     */
    private void updateLayoutSize() {
        int width = DensityUtils2.getScreenWidth(context);
        double aspect = (maxAspect > 0 ? maxAspect : 0.15f);
        int height = (int) (width * aspect);

        //修改容器的宽高
        LayoutParams containerLayoutParams = new LayoutParams(width, height);
        if (container != null) {
            container.setLayoutParams(containerLayoutParams);
        }

        if (viewPager != null) {
            viewPager.setLayoutParams(containerLayoutParams);
        }

    }

    /**
     * Builds one page: a centred rank box sized like the container minus the side insets, the
     * chart title and the avatar row. The model is set as the tag for onClick.
     */
    private View createItemView(ChatRoomRankListModel data, ViewGroup container) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_voice_rank, container, false);
        if (itemView != null) {
            int width = DensityUtils2.getScreenWidth(context) - horizontalPadding * 2;
            double aspect = maxAspect <= 0 ? 0.15f : maxAspect;
            // Example: at 3 px per dp on a 1080 px screen, the width is 1080 − 72 = 1008 and the
            // height is (int)(1008 × 0.15) = 151.
            int height = (int) (width * aspect);

            RelativeLayout rankBox = (RelativeLayout) itemView.findViewById(R.id.rl_rank_box);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.width = width;
            params.height = height;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            rankBox.setLayoutParams(params);


            RelativeLayout containerLayout = (RelativeLayout) itemView.findViewById(R.id.container);
            titleView = (TextView) itemView.findViewById(R.id.txt_title_name);
            if (data != null) {
                titleView.setText(data.chartTitle);
            }
            //加入头像
            addUserAvatars(containerLayout, data);

            itemView.setTag(data);
            itemView.setVisibility(VISIBLE);
            itemView.setOnClickListener(this);
        }
        return itemView;
    }

    private void addUserAvatars(RelativeLayout containerLayout, ChatRoomRankListModel data) {
        // With no users, no avatars are added and the row stays empty.
        if (data == null || data.simpleUsers == null || data.simpleUsers.size() <= 0) {
            return;
        }
        int count = data.simpleUsers.size();
        // Users are added from last to first, so the first user is added last and drawn on top in
        // the RelativeLayout.
        for (int i = count - 1; i >= 0; i--) {
            SimpleUser user = data.simpleUsers.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_page_mini_rank_item, null);
            RoundedImageView coverRoundImg = (RoundedImageView) itemView.findViewById(R.id.cover_roundimg);
            ImageView ivCrown = (ImageView) itemView.findViewById(R.id.crown_img);
            coverRoundImg.setImageResource(R.drawable.default_user_cover);
            coverRoundImg.setBorderWidth(R.dimen.general_border_1dp);
            ivCrown.setImageResource(R.drawable.ico_mini_crown);
            LZImageLoader.getInstance().displayImage(user.getImage(), coverRoundImg, ImageOptions.userCoverSmall);
            // Only the first user gets the crown and the color_ffc341 border; the others get a
            // white border.
            if (i == 0) {
                ivCrown.setVisibility(VISIBLE);
                coverRoundImg.setBorderColor(getContext().getResources().getColor(R.color.color_ffc341));
            } else {
                ivCrown.setVisibility(GONE);
                coverRoundImg.setBorderColor(getContext().getResources().getColor(R.color.white));
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Every slot aligns to the right edge and shifts left 23 dp per place. Example: 3
            // users give margins of 0 for index 2, 23 dp for index 1 and 46 dp for index 0, so
            // index 0 is leftmost.
            layoutParams.rightMargin = itemOverlap * (count - 1 - i);
            containerLayout.addView(itemView, layoutParams);
        }
    }

    public void setRankList(List<ChatRoomRankListModel> rankList) {
        // Null or empty input hides the whole view and keeps the earlier list.
        if (rankList == null || rankList.size() <= 0) {
            setVisibility(GONE);
            return;
        } else {
            // The caller's list is stored by reference, not copied.
            this.rankList = rankList;
        }
        if (viewPager != null) {
            adapter.notifyDataSetChanged();
            // Going to 0 and then to size × 500 shows the first chart deep in the virtual range.
            // For example, 3 charts give item 1500, which maps to chart 0.
            viewPager.setCurrentItem(0);
            if (this.rankList != null && this.rankList.size() > 1) {
                viewPager.setCurrentItem(this.rankList.size() * 500);
            }
        }
    }
}
