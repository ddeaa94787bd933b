/*
 * Shows a template's rank lists as swipeable tabs, one TemplateDetailRankFragment per
 * TemplateRankInfo taken from the launching intent, above a footer with the signed-in user's
 * avatar, a tips line, a "use" button and a share button. onCreate reads the extras written by
 * start, binds views, subscribes to EventBus and the login notification, then builds the tabs;
 * onDestroy undoes both subscriptions. currentTab, updated by the tab listener, picks which
 * fragment the StatusEvent handler and the share click read from. A tap on a rank item opens
 * TemplateRankListPlayerActivity with that page's voices. The use button pauses playback, checks
 * recording ability and network, and then opens TemplateRecordActivity.
 */
package com.dorvinia.lizhifm.template.common.views.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.holder.StatusEvent;
import com.dorvinia.lizhifm.common.base.models.bean.RecordVoice;
import com.dorvinia.lizhifm.common.base.models.bean.TemplatePack;
import com.dorvinia.lizhifm.common.base.models.bean.template.RecordTemplate;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateRankInfo;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateRankItem;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.share.VoiceShareHelper;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.analytics.EventTracker;
import com.dorvinia.lizhifm.template.common.base.bean.ExtendedBean;
import com.dorvinia.lizhifm.template.common.base.utils.VoiceActionUtils;
import com.dorvinia.lizhifm.template.common.managers.TemplatePackDownloadManager;
import com.dorvinia.lizhifm.template.common.views.fragments.TemplateDetailRankFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TemplateRankListActivity extends BaseActivity implements View.OnClickListener, NotificationObserver, TemplateDetailRankFragment.OnFragmentRankListClickListener {
    public NBSTraceUnit _nbs_trace;
    private Header header;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RoundImageView avatarImage;
    private TextView tipsText;
    private ShapeTextView useButton;
    private View shareView;
    private TemplatePack pack;  // 模板包信息
    private RecordTemplate template; // 模板信息
    private FragmentTabAdapter pagerAdapter;
    /**
     * A single list instance handed to every fragment built in setupRankTabs, so all tabs share
     * it; nothing in this activity adds to it.
     */
    private ArrayList<TemplateRankItem> rankItems = new ArrayList<>();
    private long templateId = 0L;
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent, so every
     * use below checks for null.
     */
    private List<TemplateRankInfo> rankInfoList = new ArrayList<>();
    /**
     * Index of the selected tab; it starts at 0 and changes only in onTabSelected.
     */
    private int currentTab = 0;

    /**
     * Each value travels as an intent extra under the key onCreate reads back; the template, pack
     * and rank list are read back as Parcelables.
     */
    public static void start(Context context, long templateId, RecordTemplate template, TemplatePack pack, ArrayList<TemplateRankInfo> rankInfoList) {
        IntentBuilder builder = new IntentBuilder(context, TemplateRankListActivity.class);
        builder.putExtra("INTENT_PARAM_TEMPLATE_ID", templateId);
        builder.putExtra("INTENT_PARAM_RANK_TEMPLATE_INFO", template);
        builder.putExtra("INTENT_PARAM_RANK_TEMPLATE_PACK", pack);
        builder.putExtra("INTENT_PARAM_RANK_INFO_LIST", rankInfoList);
        context.startActivity(builder.getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        // Status bar styling is applied before the content view is set.
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setLightStatusBar(this);
        setContentView(R.layout.activity_template_rank_list, false);

        // A missing template id falls back to 0.
        templateId = getIntent().getLongExtra("INTENT_PARAM_TEMPLATE_ID", 0);
        template = getIntent().getParcelableExtra("INTENT_PARAM_RANK_TEMPLATE_INFO");
        pack = getIntent().getParcelableExtra("INTENT_PARAM_RANK_TEMPLATE_PACK");
        rankInfoList = getIntent().getParcelableArrayListExtra("INTENT_PARAM_RANK_INFO_LIST");

        // Must run before the header listener, the avatar load and setupRankTabs, because all of
        // them use the view fields it assigns.
        initViews();
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The template extra is dereferenced here, so start must be given a non-null template.
        header.setTitle(template.title);

        loadUserAvatar();

        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setupRankTabs(templateId);
        // After a login notification, onNotify reloads the avatar; the observer is removed again
        // in onDestroy.
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        header = findViewById(R.id.header);
        tabLayout = findViewById(R.id.bottom_tab_rank);
        viewPager = findViewById(R.id.bottom_vp_rank);
        avatarImage = findViewById(R.id.bottom_riv_head);
        tipsText = findViewById(R.id.bottom_tv_tips);
        useButton = findViewById(R.id.bottom_tv_use);
        useButton.setOnClickListener(this);

        shareView = findViewById(R.id.tv_share);
        shareView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
    }

    /**
     * Adds one fragment per rank info, titled by rankInfo.title. For example, 3 entries give 3
     * tabs with an offscreen limit of 3, 1 entry gives a single page with the tab bar hidden, and
     * a null or empty list leaves the adapter empty while the tab bar stays visible.
     */
    private void setupRankTabs(long templateId) {
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        if (rankInfoList != null && rankInfoList.size() > 0) {
            for (TemplateRankInfo rankInfo : rankInfoList) {
                pagerAdapter.addFragment(TemplateDetailRankFragment.newInstance(templateId, rankInfo, pack, rankItems), rankInfo.title);
            }
            if (rankInfoList.size() <= 1) {
                tabLayout.setVisibility(View.GONE);
            }
        }
        viewPager.setAdapter(pagerAdapter);

        // Setting the limit to the page count keeps every rank fragment alive while swiping
        // between tabs.
        if (rankInfoList != null && rankInfoList.size() > 0)
            viewPager.setOffscreenPageLimit(rankInfoList.size());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                viewPager.setCurrentItem(currentTab, true);
                //埋点；点击排行tab
                EventTracker.track(TemplateRankListActivity.this, "EVENT_RECORD_TEMPLATE_RANK_TAB", "tab", currentTab + 1);
                // The refresh runs 200 ms after the page switch starts; the fragment is looked up
                // again at that moment and refreshed only if it is attached.
                tabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Fragment fragment = pagerAdapter.getFragment(tab.getPosition());
                        if (fragment.isAdded() && fragment instanceof TemplateDetailRankFragment) {
                            ((TemplateDetailRankFragment) fragment).refresh();
                        }
                    }
                }, 200);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Ignores the tap unless data is non-empty and position is a valid index. With 10 voices,
     * position 10 does nothing and position 9 opens the player at the last voice. An ExtendedBean
     * is posted before the player starts.
     */
    @Override
    public void onFragmentRankListItemClick(String rankTabId, int position, boolean isLastPage, String performanceId, ArrayList<RecordVoice> data) {
        if (!ListUtils.isEmpty(data) && position < data.size()) {
            EventBus.getDefault().post(new ExtendedBean());
            TemplateRankListPlayerActivity.start(this, templateId, rankTabId, position, isLastPage, performanceId, data);
        }
    }

    /**
     * Runs on the main thread. Code 2 copies the tips text from the current tab's fragment. Code 3
     * fills in event.text only when the tips line is still empty or shows the "unused" string, so
     * it never overwrites a real status. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(StatusEvent event) {
        if (event != null) {
            switch (event.code) {
                case 2:
                    Fragment fragment = pagerAdapter.getFragment(currentTab);
                    if (fragment.isAdded() && fragment instanceof TemplateDetailRankFragment) {
                        String text = ((TemplateDetailRankFragment) fragment).getTipsText();
                        tipsText.setText(text);
                        showShareButton(text);

                    }
                    break;
                case 3:
                    //当前文案为空或仍为未使用时才重置文案
                    if (TextUtils.isEmpty(tipsText.getText()) || tipsText.getText().equals(getString(R.string.template_unuse))) {
                        tipsText.setText(event.text);
                        showShareButton(event.text);
                    }
                    break;
            }
        }
    }

    /**
     * Only ever reveals the share view and never hides it. It is revealed when the text is
     * non-empty and matches none of the unused, under-audit or not-ranked strings.
     */
    private void showShareButton(String showText) {
        if (!TextUtils.isEmpty(showText) && !showText.equals(getString(R.string.template_unuse)) && !showText.equals(getString(R.string.template_audit)) && !showText.equals(getString(R.string.template_rank_unlist))) {
            shareView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.bottom_tv_use) {
            handleUseClick(v);
        } else if (id == R.id.tv_share) {
            // Shares the current rank item of the fragment on the selected tab; the template cover
            // is passed when a template exists, otherwise an empty string.
            Fragment fragment = pagerAdapter.getFragment(currentTab);
            if (fragment.isAdded() && fragment instanceof TemplateDetailRankFragment) {
                TemplateRankItem item = ((TemplateDetailRankFragment) fragment).getCurrentRankItem();
                if (item != null) {
                    VoiceShareHelper.shareVoiceWithText(this, item.voiceId, false, "", template != null ? template.cover : "", "");//分享
                    EventTracker.track(this, "EVENT_RECORD_TEMPLATE_MYSHARE");
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Pauses playback first if something is playing. When recording is possible, both the template
     * and the pack are required; off Wi-Fi with files still to download, the user must confirm
     * before the recorder opens. When recording is not possible, VoiceActionUtils cancels
     * recording and the recorder opens directly.
     */
    private void handleUseClick(View v) {
        if (ServiceLocator.VoiceServices.playListManager.isPlaying()) {
            ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
        }

        if (VoiceActionUtils.canRecordAudio(this)) {
            if (template != null && pack != null) {
                // A non-zero count means template files still have to be downloaded, and the
                // confirmation dialog only appears when that would happen without Wi-Fi.
                if (!NetworkUtils.isWifiConnected(AppContext.getContext()) && TemplatePackDownloadManager.getInstance().countMissingFiles(pack, template.cover) != 0) {
                    showPosiNaviDialog(getString(R.string.template_not_wifi)
                            , getString(R.string.template_not_wifi_continue)
                            , getString(R.string.cancel)
                            , getString(R.string.template_continue),
                            new Runnable() {
                                @Override
                                public void run() {
                                    goToRecord(pack, template);
                                }
                            });
                } else {
                    goToRecord(pack, template);
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.template_detail_empty), Toast.LENGTH_SHORT).show();
            }
        } else {
            VoiceActionUtils.cancelRecording();
            goToRecord(pack, template);
        }

        // The use event records the template id (0 without a template) and a position: 1 for
        // top_tv_use and 2 for bottom_tv_use. onClick only routes bottom_tv_use here, so it logs
        // 2.
        try {
            JSONObject obj = new JSONObject().put("templateID", template != null ? template.templateId : 0);

            int id = v.getId();
            if (id == R.id.top_tv_use) {
                obj.put("position", 1);
            } else if (id == R.id.bottom_tv_use) {
                obj.put("position", 2);
            }

            EventTracker.track(this, "EVENT_RECORD_TEMPLATE_USE", NBSJSONObjectInstrumentation.toString(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts ExtendedBean before starting the recorder, as the rank item click path does before
     * opening the player.
     */
    private void goToRecord(TemplatePack pack, RecordTemplate template) {
        EventBus.getDefault().post(new ExtendedBean());
        TemplateRecordActivity.start(this, pack, template);
    }

    @Override
    public Context getObserverContext() {
        return this;
    }

    @Override
    public void onNotify(String key, Object sender) {
        if ("notifiLoginOk".equals(key)) {
            loadUserAvatar();
        }
    }

    /**
     * Does nothing when there is no session database or no logged-in user, leaving the layout's
     * default image. Otherwise it loads the stored portrait circle-cropped, with the default cover
     * as both placeholder and error image.
     */
    private void loadUserAvatar() {
        SessionDBHelper helper = SessionDbHolder.getSessionDb();
        if (helper != null && helper.isLoggedIn()) {
            String portrait = (String) helper.getValue2(4);
            ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder().setPlaceholderResId(R.drawable.default_user_cover).setErrorResId(R.drawable.default_user_cover).centerCrop().circleCrop().build();
            LZImageLoader.getInstance().displayImage(portrait, avatarImage, options);
        }
    }

    /**
     * This and the lifecycle overrides below only bracket the superclass calls with the NBS
     * monitoring hooks.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
