/*
 * Shows a list of feedback categories and opens the feedback form for the one tapped. The
 * launching Intent carries an origin code and, optionally, prefilled content and contact text. A
 * bundled JSON object is parsed into a category list and a map of problem lists keyed by category
 * id. Tapping a category starts FeedBackActivity with that category's problems, the carried text
 * and the origin code. If that activity reports COMMIT_RESULT equal to SUSSECE, this page closes
 * as well.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.adapters.FeedBackTypeAdapter;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.commonbusiness.common.models.storage.ScreenShotBitmapInfoStore;
import com.dorvinia.lizhifm.model.FeedbackCategory;
import com.dorvinia.lizhifm.model.FeedbackProblem;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.util.FeedbackLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈选择类型页面
 */
@RouteNode(path="/LZPaiFeedBackTypeActivity")
@NBSInstrumented
public class LZPaiFeedBackTypeActivity extends BaseActivity implements FeedBackTypeAdapter.OnItemClickListener,
        ITNetSceneEnd {

    //当反馈成功后，传递回上一个页面，判断的标识
    public static String COMMIT_RESULT = "commit_result";
    /**
     * The value a child activity must put under COMMIT_RESULT for onActivityResult to finish this
     * page; any other value leaves it open.
     */
    public static int SUSSECE = 0x01;

    //记录页面从哪里跳转过来的
    private static String fromWhereKey = "fromwhere";

    /**
     * Origin codes passed as `from` to intentFor, read back into source, logged in
     * loadFeedbackData and forwarded to FeedBackActivity.
     */
    public static int SCREENSHOT = 1; //从截屏组件跳转过来的
    public static int MYACTIVITY = 2; //从我的页面点击意见反馈进来的
    public static int SETTING = 3; //从设置页面进来的
    public static int NO_NETWORK = 4; //从无网状态下跳转过来的
    public static int PAGEACTION = 5; //从页面活动跳转过来的
    public static int LOGIN = 6; //从登录页的意见反馈跳转过来的

    //数据保存
    public final static String EXTRA_KEY_CONTACT = "contact";
    /**
     * Extra keys for the prefilled text; they are only set by the four-argument intentFor, so the
     * two-argument launch leaves content and contact null.
     */
    public final static String EXTRA_KEY_CONTENT = "content";

    public NBSTraceUnit _nbs_trace;

    private String content;
    private String contact;

    //反馈类型
    private RecyclerView feedbackTypeRecyclerView;
    /**
     * Filled by loadFeedbackData before initViews builds the adapter from it.
     */
    private List<FeedbackCategory> categories = null;
    /**
     * Keys are category cid values, looked up in onItemClick.
     */
    private Map<Integer, ArrayList<FeedbackProblem>> problemsByCategory = null;

    /**
     * One dp converted to pixels by ScreenUtils.dpToPx in loadFeedbackData.
     */
    private int itemSpacing;

    /**
     * Request code for startActivityForResult; it must stay a compile-time constant because it is
     * also a case label in onActivityResult.
     */
    public final static int FEEDBACK_COMMIT_SUSSECE = 4103;
    /**
     * Starts at -1 but loadIntentExtras always overwrites it, with 0 when no origin extra was
     * sent.
     */
    private int source = -1;


    /**
     * Launches with only the origin code, so no prefilled text reaches the form.
     */
    public static Intent intentFor(Context context, int from) {
        IntentBuilder builder = new IntentBuilder(context, LZPaiFeedBackTypeActivity.class);
        builder.putExtra(fromWhereKey, from);
        return builder.getIntent();
    }

    public static Intent intentFor(Context context, String content, String contact, int from) {
        IntentBuilder builder = new IntentBuilder(context, LZPaiFeedBackTypeActivity.class);
        builder.putExtra(EXTRA_KEY_CONTENT, content);
        builder.putExtra(EXTRA_KEY_CONTACT, contact);
        builder.putExtra(fromWhereKey, from);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens the trace that NBSTraceEngine.exitMethod closes at the end of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);

        // The three calls after this one must keep their order: the origin code is read before
        // loadFeedbackData logs it, and categories are parsed before initViews hands them to the
        // adapter.
        setContentView(R.layout.activity_feedback_type, false);

        /**获取传递过来的数据*/
        loadIntentExtras();

        /**加载反馈数据*/
        loadFeedbackData();

        /**初始化视图*/
        initViews();

        NBSTraceEngine.exitMethod();
    }

    /**
     * 加载传递过来的数据
     */
    private void loadIntentExtras() {
        content = getIntent().getStringExtra(EXTRA_KEY_CONTENT);
        contact = getIntent().getStringExtra(EXTRA_KEY_CONTACT);
        // Default 0 matches none of the origin constants, so a launch without the extra is logged
        // and forwarded as source 0.
        source = getIntent().getIntExtra(fromWhereKey, 0);
    }

    private void initViews() {
        feedbackTypeRecyclerView = (RecyclerView)findViewById(R.id.feedback_type_recyclerview);

        ((Header)findViewById(R.id.header)).setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Hides the keyboard before finish so it does not linger over the previous screen.
                hideSoftKeyboard();
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The adapter receives the parsed category list as is.
        FeedBackTypeAdapter adapter = new FeedBackTypeAdapter(categories);
        adapter.setOnItemClickListener(this);

        feedbackTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        feedbackTypeRecyclerView.setAdapter(adapter);
    }

    private void loadFeedbackData() {
        Gson gson = new Gson();

        //反馈目录
        JSONObject categroyJson = FeedbackLoader.loadCategoryFromAssets(this);

        // optString yields an empty string when the key is absent, rather than throwing.
        String categoryString = categroyJson.optString("category");
        Type categoryType = new TypeToken<List<FeedbackCategory>>(){}.getType();
        // The raw List cast is needed because the instrumented fromJson path returns an untyped
        // result.
        categories = (List) (!(gson instanceof Gson) ? gson.fromJson(categoryString, categoryType)
                : NBSGsonInstrumentation.fromJson(gson, categoryString, categoryType));
        //问题列表
        String problemString = categroyJson.optString("problem");
        // The Integer key type makes Gson turn JSON object keys such as "3" into Integer 3, so
        // they match category.cid in onItemClick.
        Type problemType = new TypeToken<Map<Integer, List<FeedbackProblem>>>(){}.getType();
        problemsByCategory = (Map) (!(gson instanceof Gson) ? gson.fromJson(problemString, problemType)
                : NBSGsonInstrumentation.fromJson(gson, problemString, problemType));

        itemSpacing = ScreenUtils.dpToPx(this, 1.0F);

        try {
            JSONObject json = new JSONObject();
            // For an entry from settings the logged payload is {"source":3}, passed as a string
            // with the event name.
            json.put("source",source);
            com.wbtech.ums.UmsAgent.a(this, "EVENT_PUBLIC_FEEDBACK_CLICK_CATEGORY",
                    !(json instanceof JSONObject) ? json.toString()
                    : NBSJSONObjectInstrumentation.toString(json));
        } catch (JSONException e) {
            // A failure here only prints the trace; the category list still loads and displays.
            e.printStackTrace();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onItemClick(View itemView, final int position, FeedbackCategory category) {
        // Taps that arrive without a category start nothing.
        if (category != null) {
            // A cid with no entry in the map passes a null problem list on to FeedBackActivity.
            Intent i = FeedBackActivity.intentFor(this, category, problemsByCategory.get(category.cid),content,contact,source);
            startActivityForResult(i, FEEDBACK_COMMIT_SUSSECE);
        }
    }

    @Override
    public void onItemLongClick(View itemView, int position, FeedbackCategory category) {

    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears stored screenshot bitmap info once this page is destroyed.
        ScreenShotBitmapInfoStore.clearBitmapInfo(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FEEDBACK_COMMIT_SUSSECE:
                // data is null when the child finishes without setting a result, and this page
                // then stays open.
                if (null != data) {
                    int result = data.getIntExtra(COMMIT_RESULT, 0);
                    if (result == SUSSECE) {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override below reports to the NBS agent before or around the super call,
        // so the order of calls inside each one is kept.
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
