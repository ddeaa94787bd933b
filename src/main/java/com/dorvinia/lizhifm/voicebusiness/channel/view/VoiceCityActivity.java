/*
 * Shows a one-page city screen for a home tag passed in the intent, titled with the user-selected
 * tag, and lets the user pick a province from a lazily inflated panel opened by the header's right
 * button. Picking a different province stores it in VoicePreferences, reports an analytics event
 * and, 300 ms later, posts a LongStringPair on EventBus; this activity's own subscriber then
 * retitles the header with the chosen name. The tagInfo field read from the intent feeds the
 * title, the single page fragment and the panel. EventBus stays registered from onCreate to
 * onDestroy.
 */
package com.dorvinia.lizhifm.voicebusiness.channel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LZViewPager;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.main.card.HomeTagUtils;
import com.dorvinia.lizhifm.voicebusiness.main.fragment.VoiceMainTagFragment;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.data.IntValueInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.data.LongStringPair;
import com.dorvinia.lizhifm.voicebusiness.main.view.HomeSelectProvinceView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VoiceCityActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.header)
    Header             header;
    @BindView(R.id.view_pager)
    LZViewPager        mViewPager;
    private Unbinder   unbinder;
    private FragmentTabAdapter pagerAdapter;
    private HomeSelectProvinceView provinceView;
    private HomeTagInfo tagInfo;


    /**
     * Leaves the extra out when tagInfo is null; the activity then keeps tagInfo null, skips
     * setting a title and hands null to the page fragment.
     */
    public static Intent intentFor(Context context, HomeTagInfo tagInfo) {
        IntentBuilder builder = new IntentBuilder(context, VoiceCityActivity.class);
        if(tagInfo != null){
            builder.putExtra("intent_extra_tag", tagInfo);
        }
        return builder.getIntent();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_city);
        // Binding has to come before initViews, which dereferences header and mViewPager.
        unbinder = ButterKnife.bind(this);
        initViews();
        // Registered only after the views exist, so onProvinceTagChange finds header already
        // bound.
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        if(getIntent() != null){
            tagInfo = getIntent().getParcelableExtra("intent_extra_tag");
            if(tagInfo != null){
                // The title comes from the tag that selectUserTag picks for the intent's tag, not
                // from tagInfo's own name.
                HomeTagInfo currentSelectTag =HomeTagUtils.selectUserTag(tagInfo);
                header.setTitle(currentSelectTag.name);
            }
        }

        // One page only: a VoiceMainTagFragment built from tagInfo under a single tab title,
        // managed by the support fragment manager.
        ArrayList<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        titleList.add("听同城");
        VoiceMainTagFragment mainTagFragment = VoiceMainTagFragment.newInstance(tagInfo);
        fragmentList.add(mainTagFragment);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, titleList);
        mViewPager.setAdapter(pagerAdapter);
        TextView rightBtnImg = header.getRightBtnImg();
        // The location icon is set as icon-font text, so it is applied only when the header's
        // right view is an IconFontTextView; otherwise the button keeps its default content.
        if (rightBtnImg instanceof IconFontTextView) {
            ((IconFontTextView) rightBtnImg).setTtfVersion(1);
            header.setRightBtnText(getResources().getString(R.string.lz_ic_loc));
        }
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        header.setRightBtnShown();
        header.setTitleMediumBold();
        header.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The province panel lives in a ViewStub and is inflated on the first tap only.
                if (provinceView == null) {
                    initProvinceView();
                }
                HomeTagInfo currentSelectTag =HomeTagUtils.selectUserTag(tagInfo);
                // Toggles the panel: a tap while it is shown hides it; opening it runs
                // observeLayout before show, then fills it with tagInfo, and reports the all-city
                // click only when selectUserTag returns a tag.
                if (provinceView.isContentShown()) {
                    provinceView.hide();
                } else {
                    provinceView.observeLayout();
                    provinceView.show();
                    provinceView.setTagData(tagInfo);
                    if(currentSelectTag != null){
                        EventTracker.reportSimpleEvent(VoiceCityActivity.this,"EVENT_VOICE_CLASSES_ALLCITY_CLICK");
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus is unregistered before unbind nulls header, so no later LongStringPair reaches
        // onProvinceTagChange with a null header.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
    private void initProvinceView() {
        // A ViewStub can be inflated once, after which it is gone from the hierarchy; the null
        // check keeps this from running twice.
        if (provinceView == null) {
            ViewStub viewStub = findViewById(R.id.view_voice_select_province_layout);
            viewStub.inflate();
            provinceView =  findViewById(R.id.voice_home_select_province_view);
            provinceView.setProvinceSelectListener(new HomeSelectProvinceView.ProvinceSelectListener() {
                @Override public void onProvinceTabClicked(final long id,final  String name,String province) {
                    // Re-picking the province already stored in VoicePreferences just closes the
                    // panel and posts IntValueInfo(8), without saving or reporting anything.
                    if (id == VoicePreferences.getVoiceHomeProvinceSelect()) {
                        provinceView.hide();
                        EventBus.getDefault().post(new IntValueInfo(8));
                    } else {
                        HomeTagInfo currentSelectTag =HomeTagUtils.selectUserTag(tagInfo);
                        if(currentSelectTag != null){
                            reportCityClick(currentSelectTag.name, province);
                        }
                        // For a new province: report the click when a user tag exists, persist the
                        // id, refresh the panel's tag data, hide the panel, then post the id and
                        // name 300 ms later on the main handler.
                        VoicePreferences.setVoiceHomeProvinceSelect(id);
                        if (tagInfo != null) {
                            provinceView.setTagData(tagInfo);
                        }
                        provinceView.hide();
                        ThreadUtils.MainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // id and name are declared final so the delayed runnable can
                                // capture them; main-thread subscribers, including
                                // onProvinceTagChange here, receive the pair.
                                EventBus.getDefault().post(new LongStringPair(id, name));
                            }
                        }, 300);

                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onProvinceTagChange(LongStringPair changeTag) {
        // Only a non-blank name replaces the title; a null event or a blank name leaves it
        // unchanged.
        if (changeTag != null) {
            if (!StringUtils2.isBlankOrNull(changeTag.name)) {
                header.setTitle(changeTag.name);
            }
        }
    }
    /**
     * Sends fromClass and province as a JSON string, with a null province sent as an empty string;
     * if a JSONException is thrown it is only printed and the event is not reported.
     */
    private void reportCityClick(String fromClass, String province) {
        JSONObject object = new JSONObject();
        try {
            object.put("fromClass", fromClass);
            object.put("province", province == null ? "" : province);
            EventTracker.reportEvent(VoiceCityActivity.this,"EVENT_VOICE_CITYEDITOR_CITY_CLICK",NBSJSONObjectInstrumentation.toString(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These lifecycle overrides notify the monitoring agent before calling super, and onRestart
     * also marks the end once super returns.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
