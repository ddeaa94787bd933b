/*
 * Runs an in-page tag picker: a sliding tag panel holding a ViewPager of tag pages with a pager
 * indicator, laid over a dimming background cover. The constructor finds the views, wires the
 * click listeners and loads the four animations, in that order. The panel and cover start GONE;
 * show() and dismiss() start the in and out animations, and the animation listeners then set the
 * final visibility. Tag data is passed through setAllTags, setProgramTags and
 * setSwitchOppositeTags to the two page layouts. A tag click in the all-tags page notifies the
 * display listener and dismisses the panel, and the end of the out animation brings the activity's
 * bottom player back.
 */
package com.dorvinia.lizhifm.voicebusiness.main.delegate;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorvinia.lizhifm.common.base.holder.misc.EnabledHolder;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.pagerIndicator.DynamicPagerIndicator;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTag;
import com.dorvinia.lizhifm.voicebusiness.main.view.HomeAllTagsWrapLayout;
import com.dorvinia.lizhifm.voicebusiness.main.view.HomeProgramTagsWrapLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeTabDialogDelegate implements View.OnClickListener {

    private BaseActivity activity;
    private Context context;
    private View closeButton;
    private DynamicPagerIndicator tabIndicator;
    private ViewPager tagViewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Shared by reference with TabPagerAdapter, so addTab appends to these same two lists; the
     * title at index i labels the page at index i.
     */
    private List<View> tabViews = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private HomeAllTagsWrapLayout allTagsLayout;
    private HomeProgramTagsWrapLayout programTagsLayout;
    private View bgCover;
    private View tagLayout;
    private Animation inAnimation;
    private Animation outAnimation;
    private Animation bgInAnimation;
    private Animation bgOutAnimation;
    /**
     * Set through setDisplayListener. While it is null, a tag click in the all-tags page neither
     * notifies anyone nor dismisses the panel.
     */
    private OnDialogDisplayListener displayListener;

    public interface OnDialogDisplayListener {
        void onTabSelected(HomeTagInfo tabInfo, int tabIndex);
    }

    /**
     * bindViews must run first because bindListeners attaches listeners to the views it finds. The
     * views are built with the activity's base context.
     */
    public HomeTabDialogDelegate(BaseActivity activity, View rootView) {
        this.activity = activity;
        context = activity.getBaseContext();
        bindViews(rootView);
        bindListeners();
        initAnimations();
    }

    /**
     * Only the all-tags page goes into the pager here. The program-tags layout is created now but
     * becomes a tab only when setProgramTags receives a non-empty list.
     */
    private void bindViews(View rootView) {
        closeButton = rootView.findViewById(R.id.rl_dialog_close);
        tabIndicator = (DynamicPagerIndicator) rootView.findViewById(R.id.home_dialog_tab_layout);
        tagViewPager = (ViewPager) rootView.findViewById(R.id.tag_view_pager);
        allTagsLayout = new HomeAllTagsWrapLayout(context);
        programTagsLayout = new HomeProgramTagsWrapLayout(context);
        tabViews.add(allTagsLayout);
        tabTitles.add(context.getString(R.string.voice_main_dialog_all_tag_title));
        pagerAdapter = new TabPagerAdapter(tabViews, tabTitles);
        tagViewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(tagViewPager);
        bgCover = rootView.findViewById(R.id.iv_bg_cover);
        tagLayout = rootView.findViewById(R.id.rl_home_tag_layout);
        // Both views start GONE because show() only animates in a view that is currently GONE, and
        // dismiss() only animates out a view that is VISIBLE.
        tagLayout.setVisibility(View.GONE);
        bgCover.setVisibility(View.GONE);
    }

    private void bindListeners() {
        bgCover.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        allTagsLayout.setOnEventListener(new HomeAllTagsWrapLayout.OnEventListener() {
            @Override
            public void onTagItemClick(int tabIndex, HomeTagInfo tabInfo, boolean switchTag) {
                // When switchTag is true the listener is not told about the selection, but the
                // panel is still dismissed and the index is still passed on to saveTagOrder.
                if (displayListener != null) {
                    if (!switchTag) {
                        displayListener.onTabSelected(tabInfo, tabIndex);
                    }
                    dismiss(tabIndex);
                }
            }
        });
        tabIndicator.setOnItemTabClickListener(new DynamicPagerIndicator.OnItemTabClickListener() {
            @Override
            public void onItemTabClick(int index) {
                // Only tabs 0 and 1 have an event key. For any other index eventKey stays null, so
                // the blank check below skips the report.
                String eventKey = null;
                if (index == 0) {
                    eventKey = "EVENT_VOICE_CLASSEDITOR_CLASS_TAB_CLICK";
                } else if (index == 1) {
                    eventKey = "EVENT_VOICE_CLASSEDITOR_TAG_TAB_CLICK";
                }
                if (!StringUtils2.isBlankOrNull(eventKey)) {
                    EventTracker.reportObjectEvent(context, eventKey, "fromServer", PlayAbManager.getInstance().getBucket());
                }
            }
        });
    }

    private void initAnimations() {
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.voice_anim_tab_dialog_in);
        // Visibility is forced to VISIBLE both at the start and at the end, so the panel stays
        // shown after it slides in.
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (tagLayout != null) {
                    tagLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (tagLayout != null) {
                    tagLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        outAnimation = AnimationUtils.loadAnimation(context, R.anim.voice_anim_tab_dialog_out);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (tagLayout != null) {
                    tagLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (tagLayout != null) {
                    tagLayout.setVisibility(View.GONE);
                }
                activity.showBottomPlayerView();
                if (!SystemUtils.isLoginSession()) {
                    EventBus.getDefault().post(new EnabledHolder(true));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        bgInAnimation = AnimationUtils.loadAnimation(context, R.anim.voice_anim_tab_dialog_bg_in);
        bgInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (bgCover != null) {
                    bgCover.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        bgOutAnimation = AnimationUtils.loadAnimation(context, R.anim.voice_anim_tab_dialog_bg_out);
        bgOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (bgCover != null) {
                    bgCover.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cover is set to GONE only at the end of its fade, so it remains visible
                // while it animates out.
                if (bgCover != null) {
                    bgCover.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the background cover and the close button are handled here. Both dismiss the panel
        // unless SystemUtils.isFastClickWithin(500) reports a repeated click.
        if (id == R.id.iv_bg_cover || id == R.id.rl_dialog_close) {
            if (SystemUtils.isFastClickWithin(500)) {
                return;
            }
            // -1 is passed instead of a tab index because no tag was picked; it goes on to
            // saveTagOrder.
            dismiss(-1);
        }
    }

    public void setAllTags(List<HomeTagInfo> tags, int checkedTagId) {
        if (allTagsLayout != null) {
            allTagsLayout.setHomeTabInfoList(tags, checkedTagId);
        }
    }

    public void setProgramTags(List<PodcastTag> tags, String name) {
        // A null or empty list changes nothing. addTab skips a title that is already present, so
        // repeated calls with the same title do not add a second page.
        if (programTagsLayout != null && !ListUtils.isEmpty(tags)) {
            programTagsLayout.setHomeProgramTagList(tags);
            String title = StringUtils2.isBlankOrNull(name) ? context.getString(R.string.voice_main_dialog_program_tag_title) : name;
            pagerAdapter.addTab(programTagsLayout, title);
            // Reattaching the indicator to the pager makes it rebuild its tabs from the adapter's
            // new count.
            tabIndicator.setViewPager(tagViewPager);
        }
    }

    public void resetTags() {
        if (allTagsLayout != null) {
            allTagsLayout.refreshAdapter();
        }
    }

    public void setSwitchOppositeTags(List<HomeTagInfo> leftList, int leftChecked) {
        if (allTagsLayout != null) {
            allTagsLayout.setSwitchOppositeHomeTabInfoList(leftList, leftChecked);
        }
    }

    /**
     * Hides the bottom player first; the out animation's end listener shows it again.
     */
    public void show(HomeTagInfo selectTag) {
        activity.hideBottomPlayerView();
        if (allTagsLayout != null) {
            allTagsLayout.setSelectedTagAndExpose(true, selectTag);
        }
        // Runs only when the panel is GONE, so calling show() while it is already visible does not
        // restart the animation.
        if (tagLayout != null && tagLayout.getVisibility() == View.GONE) {
            tagLayout.setVisibility(View.VISIBLE);
            int height = DensityUtils2.getScreenHeight(context);
            int[] location = new int[2];
            tagLayout.getLocationOnScreen(location);
            ViewGroup.LayoutParams lp = tagLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Sizes the panel to reach the bottom of the screen. For example, a screen height of
            // 1920 and a panel top at y = 300 give a height of 1620.
            lp.height = height - location[1];
            tagLayout.setLayoutParams(lp);
            tagLayout.startAnimation(inAnimation);
        }

        if (bgCover != null && bgCover.getVisibility() == View.GONE) {
            bgCover.setVisibility(View.VISIBLE);
            bgCover.startAnimation(bgInAnimation);
        }
    }

    /**
     * Each out animation starts only for a view that is VISIBLE. selectTab runs in every case,
     * including when the panel is already hidden.
     */
    public void dismiss(int checkedTagIndex) {
        if (tagLayout != null && tagLayout.getVisibility() == View.VISIBLE) {
            tagLayout.startAnimation(outAnimation);
        }
        if (bgCover != null && bgCover.getVisibility() == View.VISIBLE) {
            bgCover.startAnimation(bgOutAnimation);
        }
        selectTab(checkedTagIndex);
    }

    private void selectTab(int tabIndex) {
        if (allTagsLayout != null) {
            allTagsLayout.saveTagOrder(tabIndex);
        }
    }

    public boolean isShowing() {
        // View.isShown also needs every ancestor to be visible and the view to be attached to a
        // window. It is not only a check of this view's own flag.
        return tagLayout != null ? tagLayout.isShown() : false;
    }

    public void setDisplayListener(OnDialogDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    /**
     * Each page is a fixed View that is reused. instantiateItem adds it to the container and
     * returns the same view as its key, and isViewFromObject matches keys to views by identity.
     */
    class TabPagerAdapter extends PagerAdapter {

        private List<View> pageViews;
        private List<String> pageTitles;

        public TabPagerAdapter(List<View> pageViews, List<String> pageTitles) {
            this.pageViews = pageViews;
            this.pageTitles = pageTitles;
        }

        /**
         * Titles act as unique keys. A title that is already present is ignored, even if the view
         * passed in is different.
         */
        public void addTab(View view, String title) {
            if (!pageTitles.contains(title)) {
                pageViews.add(view);
                pageTitles.add(title);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The view is looked up by position, so the list order must not change while pages are
            // attached.
            container.removeView(pageViews.get(position));
        }
    }
}
