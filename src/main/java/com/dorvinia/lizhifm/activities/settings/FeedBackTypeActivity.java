/*
 * Shows the list of feedback categories and hands the chosen one to the feedback form. On creation
 * the launch extras are read first. Next, categories and per-category problem lists are parsed
 * from the locally loaded feedback JSON, and an analytics event carrying the source is sent. Only
 * then is the list built, because the adapter is given the already parsed categories. Tapping a
 * category starts the form for a result, passing that category's problems plus any pre-filled text
 * and contact; when the form reports success this page closes too.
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
import com.wbtech.ums.UmsAgent;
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
 * 反馈类别页
 */

@RouteNode(path = "/FeedBackTypeActivity")
@NBSInstrumented
public class FeedBackTypeActivity extends BaseActivity implements FeedBackTypeAdapter.OnItemClickListener, ITNetSceneEnd
{
    /**
     * Request code for the feedback form; onActivityResult matches on it to decide whether a
     * returned result should close this page.
     */
    public static final int FEEDBACK_COMMIT_SUSSECE = 4103;
    /**
     * Result extra key read from the form's reply; a value equal to SUSSECE counts as a successful
     * submission.
     */
    public static String COMMIT_RESULT = "commit_result";
    public static int SUSSECE = 1;
    //来源
    private static String sourceExtraKey = "fromwhere";
    //1是截屏界面
    public static int SCREENSHOT = 1;
    //2是我的界面
    public static int MYACTIVITY = 2;
    //3是设置界面
    public static int SETTING = 3;
    //4是无网界面
    public static int NO_NETWORK = 4;
    //5是PageActionActivity
    public static int PAGEACTION = 5;
    //6是登录界面
    public static int LOGIN = 6;
    /**
     * Extra keys for text and contact that are handed unchanged to the form, so a caller can
     * pre-fill it.
     */
    public static final String EXTRA_KEY_CONTENT = "content";
    public static final String EXTRA_KEY_CONTACT = "contact";
    public NBSTraceUnit _nbs_trace;
    private RecyclerView recyclerView;
    private String contentText;
    private String contactText;
    /**
     * Filled by loadCategories and null until then, which is why initViews must run after it.
     */
    private List<FeedbackCategory> categories = null;
    /**
     * Problems keyed by category id and looked up with item.cid on tap; a category with no entry
     * gives the form a null list.
     */
    private Map<Integer, ArrayList<FeedbackProblem>> problemsByCategory = null;
    private int unitPx;
    /**
     * Holds -1 only until readIntentExtras runs, which replaces it with the extra, or 0 when the
     * extra is absent.
     */
    private int source = -1;

    /**
     * Builds the launch intent with only a source code, e.g. SETTING (3) from the help page;
     * content and contact then read back as null.
     */
    public static Intent intentFor(Context context, int source)
    {
        IntentBuilder builder = new IntentBuilder(context, FeedBackTypeActivity.class);
        builder.putExtra(sourceExtraKey , source);
        return builder.getIntent();
    }

    /**
     * Same as the one-argument form, but also carries pre-filled text and contact for the form.
     */
    public static Intent intentFor(Context context, String text, String contact, int source)
    {
        IntentBuilder builder = new IntentBuilder(context, FeedBackTypeActivity.class);
        builder.putExtra(EXTRA_KEY_CONTENT, text);
        builder.putExtra(EXTRA_KEY_CONTACT, contact);
        builder.putExtra(sourceExtraKey, source);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_type, false);
        // Order matters: the source must be read before loadCategories puts it in the analytics
        // event, and the categories must exist before initViews hands them to the adapter.
        readIntentExtras();
        loadCategories();
        initViews();
        NBSTraceEngine.exitMethod();
    }

    private void readIntentExtras()
    {
        contentText = getIntent().getStringExtra(EXTRA_KEY_CONTENT);
        contactText = getIntent().getStringExtra(EXTRA_KEY_CONTACT);
        source = getIntent().getIntExtra(sourceExtraKey, 0);
    }

    private void initViews()
    {
        recyclerView = (RecyclerView) findViewById(R.id.feedback_type_recyclerview);
        Header header = (Header) findViewById(R.id.header);
        header.setLeftButtonOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The soft keyboard is hidden before the page closes.
                hideSoftKeyboard();
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The adapter receives the list parsed in loadCategories, so it shows whatever the
        // feedback JSON held.
        FeedBackTypeAdapter adapter = new FeedBackTypeAdapter(categories);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void loadCategories()
    {
        Gson gson = new Gson();
        // The loaded object is read under two keys, "category" for the list and "problem" for the
        // per-category map.
        JSONObject feedbackObject = FeedbackLoader.loadFeedbackFromFile(this);

        String categoryString = feedbackObject.optString("category");
        Type categoryType = new TypeToken<List<FeedbackCategory>>()
        {
        }.getType();
        // gson is always a Gson here, so the instanceof test always selects the instrumented
        // fromJson call.
        categories = (List) (!(gson instanceof Gson) ? gson.fromJson(categoryString, categoryType)
                : NBSGsonInstrumentation.fromJson(gson, categoryString, categoryType));

        String problemString = feedbackObject.optString("problem");
        // The TypeToken hands Gson the generic map type, so the JSON object's string keys are read
        // as Integer ids to match the Integer-keyed lookup in onItemClick.
        Type problemType = new TypeToken<Map<Integer, List<FeedbackProblem>>>()
        {
        }.getType();
        problemsByCategory = (Map) (!(gson instanceof Gson) ? gson.fromJson(problemString, problemType)
                : NBSGsonInstrumentation.fromJson(gson, problemString, problemType));

        unitPx = ScreenUtils.dpToPx(this, 1.0F);

        try
        {
            // Each creation reports an event carrying the caller's source, e.g. {"source":3} when
            // opened from settings.
            JSONObject object = new JSONObject();
            object.put("source", source);
            UmsAgent.sendServerEvent(this, "EVENT_PUBLIC_FEEDBACK_CLICK_CATEGORY",
                    !(object instanceof JSONObject) ? object.toString()
                            : NBSJSONObjectInstrumentation.toString(object));
        }
        catch (JSONException e)
        {
            // A failed JSON put only skips the event; the page still loads.
            e.printStackTrace();
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene)
    {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture)
    {
    }

    @Override
    public void onItemClick(View view, int position, FeedbackCategory item)
    {
        if (item != null)
        {
            // The form is started for a result under 4103 so onActivityResult can react; source,
            // text and contact pass through unchanged.
            startActivityForResult(FeedBackActivity.intentFor(this, item,
                    problemsByCategory.get(item.cid), contentText, contactText, source), FEEDBACK_COMMIT_SUSSECE);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, FeedbackCategory item)
    {
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stored screenshot bitmap info is cleared once this page is destroyed.
        ScreenShotBitmapInfoStore.clearBitmapInfo(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // A missing extra reads as 0 and leaves the page open; only 1 (SUSSECE) closes it, so
            // the user leaves the category list along with the finished form.
            case FEEDBACK_COMMIT_SUSSECE:
                //当反馈成功就关闭该页面
                if (data != null && (data.getIntExtra(COMMIT_RESULT, 0) == FeedBackTypeActivity.SUSSECE))
                {
                    finish();
                }
                break;
        }

    }

    /**
     * These lifecycle overrides only notify the tracing instrumentation around the usual super
     * calls, and restart is bracketed by begin and end calls.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume()
    {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
