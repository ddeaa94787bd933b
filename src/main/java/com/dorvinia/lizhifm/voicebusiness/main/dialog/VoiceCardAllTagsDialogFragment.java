/*
 * Bottom-anchored dialog fragment that shows tag pages in a ViewPager with a tab indicator. It
 * starts with a single page of all home tags. The presenter is created in onViewCreated and
 * started in onActivityCreated; it returns data through initHomeTabData and
 * initHomeProgramTagData, and the latter appends a second page at runtime. The fragment and its
 * TagPagerAdapter share the same page and title lists. Tapping a tag or the close view dismisses
 * the dialog, and tab taps report tracking events.
 */
package com.dorvinia.lizhifm.voicebusiness.main.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.pagerIndicator.DynamicPagerIndicator;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.CollectionUtil;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.common.views.dialogs.VoiceBaseDialogFragment;
import com.dorvinia.lizhifm.voicebusiness.main.activity.VoiceMainSecondActivity;
import com.dorvinia.lizhifm.voicebusiness.main.component.IVoiceMainComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTag;
import com.dorvinia.lizhifm.voicebusiness.main.presenter.VoiceCardAllTagsPresenter;
import com.dorvinia.lizhifm.voicebusiness.main.view.HomeAllTagsWrapLayout;
import com.dorvinia.lizhifm.voicebusiness.main.view.HomeProgramTagsWrapLayout;

import java.util.ArrayList;
import java.util.List;

public class VoiceCardAllTagsDialogFragment extends VoiceBaseDialogFragment implements IVoiceMainComponent.IView {

    private View dialogLayout;
    private View closeView;
    private DynamicPagerIndicator tabIndicator;
    private ViewPager viewPager;

    private VoiceCardAllTagsPresenter presenter;
    private HomeAllTagsWrapLayout allTagsLayout;
    private HomeProgramTagsWrapLayout programTagsLayout;

    private TagPagerAdapter pagerAdapter;
    /**
     * Minimum height passed in through showDialog. It is 0 if the fragment is shown another way,
     * in which case the 70% screen floor applies.
     */
    private int dialogHeight;

    /**
     * These same list objects are handed to TagPagerAdapter, which keeps references to them, so
     * pages added through the adapter appear here too.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Runs before inflation because requestFeature must be called before the window content is
        // added.
        ConfigWindowSize();

        View rootView = inflater.inflate(R.layout.voice_main_card_all_tags_dialog, container);

        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        bindListeners();

        // Created after the views are bound, and onActivityCreated checks it for null before
        // loading.
        presenter = new VoiceCardAllTagsPresenter(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        if (null != window) {
            // Width is forced to full screen again here, after the dialog has been created.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        final int screenHeight = ScreenUtils.getScreenHeight(getContext());
        ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
        if (null != layoutParams) {

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height is the larger of the requested height and 70% of the screen. Example: on
            // a 2000 px screen, a request of 1200 gives max(1200, 1400) = 1400, while a request of
            // 1600 gives 1600.
            layoutParams.height = Math.max(dialogHeight, screenHeight * 7 / 10);
            dialogLayout.setLayoutParams(layoutParams);

        }

        if (null != presenter) {
            // Results come back asynchronously through initHomeTabData and initHomeProgramTagData.
            presenter.loadHomeTagList(0, 1, true);
            presenter.loadProgramTagsList();
        }

    }

    private void ConfigWindowSize() {

        Window mWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        mWindow.setWindowAnimations(R.style.share_popup_window_animation);
        // Bottom gravity, a transparent background and full width make the dialog sit along the
        // bottom edge of the screen.
        params.gravity = Gravity.BOTTOM;
        mWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setAttributes(params);

    }

    private void initViews(View rootView) {

        dialogLayout = rootView.findViewById(R.id.all_tags_dialog_layout);

        closeView = rootView.findViewById(R.id.rl_dialog_close);

        tabIndicator = rootView.findViewById(R.id.home_dialog_tab_layout);
        viewPager = rootView.findViewById(R.id.tag_view_pager);

        allTagsLayout = new HomeAllTagsWrapLayout(getContext());
        allTagsLayout.setBottomSortLayoutVisibility(View.GONE);

        programTagsLayout = new HomeProgramTagsWrapLayout(getContext());
        // Only the all-tags page is added now; the program tags page is appended by
        // initHomeProgramTagData once data arrives.
        pageViews.add(allTagsLayout);
        pageTitles.add(getContext().getString(R.string.voice_main_dialog_all_tag_title));

        pagerAdapter = new TagPagerAdapter(pageViews, pageTitles);
        viewPager.setAdapter(pagerAdapter);
        // This first binding builds tabs for the single initial page, and the indicator is bound
        // again after a page is added.
        tabIndicator.setViewPager(viewPager);

    }

    private void bindListeners() {

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NBSActionInstrumentation.onClickEventEnter(v, this);

                dismiss();

                NBSActionInstrumentation.onClickEventExit();

            }
        });

        allTagsLayout.setOnEventListener(new HomeAllTagsWrapLayout.OnEventListener() {
            @Override
            public void onTagItemClick(int position, HomeTagInfo tagInfo, boolean isFocus) {

                // Opens the second-level screen for the tapped tag, then closes the dialog.
                startActivity(VoiceMainSecondActivity.intentFor(getContext(), tagInfo));

                dismiss();

            }
        });

        programTagsLayout.setOnEventListener(new HomeProgramTagsWrapLayout.OnEventListener() {
            @Override
            public void onItemClick(int position, PodcastTag item) {
                // Program tag taps only close the dialog.
                dismiss();
            }
        });

        tabIndicator.setOnItemTabClickListener(new DynamicPagerIndicator.OnItemTabClickListener() {
            @Override
            public void onItemTabClick(int position) {

                String eventString = null;
                // Only the first two tab positions map to events; any other position leaves
                // eventString null and reports nothing.
                if (0 == position) {
                    eventString = "EVENT_VOICE_CLASSEDITOR_CLASS_TAB_CLICK";
                } else if (1 == position) {
                    eventString = "EVENT_VOICE_CLASSEDITOR_TAG_TAB_CLICK";
                }

                if (!StringUtils2.isEmpty(eventString)) {

                    EventTracker.reportObjectEvent(getContext(),
                            eventString, "fromServer", PlayAbManager.getInstance().getBucket());

                }

            }
        });

    }

    public void showDialog(FragmentManager fm, int height) {
        // Stored before show(), so onActivityCreated, which runs later, can read it.
        dialogHeight = height;
        show(fm, "VoiceCardAllTagsDialogFragment");
    }

    @Override
    public void showToast(String msg) {

    }

    class TagPagerAdapter extends PagerAdapter {

        /**
         * These initial empty lists are replaced by the constructor arguments.
         */
        private List<View> pageViews = new ArrayList<>();
        private List<String> pageTitles = new ArrayList<>();

        public TagPagerAdapter(List<View> pageViews, List<String> pageTitles) {

            this.pageViews = pageViews;
            this.pageTitles = pageTitles;

        }

        public void addPage(View view, String title) {

            // Pages are deduplicated by title. Repeated program-tag loads with the same title
            // refresh the existing layout's data without adding a second page.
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
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {

            return pageTitles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Adds the stored view instance for this position rather than creating a new view.
            container.addView(pageViews.get(position));

            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container, position, object);

            // Removes the view stored at this position, which matches what instantiateItem added.
            container.removeView(pageViews.get(position));

        }

    }

    @Override
    public void initHomeTabData(List<HomeTagInfo> homeTagInfoList, int categoryTabSelectedIndex, int filterIndex) {

        // Null or empty lists are ignored, keeping whatever the layout showed before.
        if (null != allTagsLayout && !CollectionUtil.isEmpty(homeTagInfoList)) {

            allTagsLayout.setHomeTabInfoList(homeTagInfoList, categoryTabSelectedIndex);
            allTagsLayout.reportExposure(false);
        }

    }

    @Override
    public void initHomeProgramTagData(List<PodcastTag> podcastTagList, String name) {

        if (null != programTagsLayout && !CollectionUtil.isEmpty(podcastTagList)) {

            // Data is set on the layout even when its page already exists and addPage adds
            // nothing.
            programTagsLayout.setHomeProgramTagList(podcastTagList);

            String title = name;
            if (StringUtils2.isEmpty(name)) {
                // Falls back to the resource title when the supplied name is empty.
                title = getString(R.string.voice_main_dialog_program_tag_title);
            }

            pagerAdapter.addPage(programTagsLayout, title);
            // Rebinds the indicator so it picks up the new page count and title.
            tabIndicator.setViewPager(viewPager);

            // refresh the indicator once the new tab has been laid out
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabIndicator.onPageScrolled(0, 0, 0);
                }
            }, 100);


        }

    }
}
