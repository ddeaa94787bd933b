/*
 * Collects one feedback report for a chosen category and sends it to the server. intentFor packs
 * the category, its problems, prefilled text, contact, an optional problem id and a source code
 * into extras, and onCreate turns the problems into radio options and preselects the matching one.
 * commit validates the text, builds the JSON body and sends a FeedBackScene, registering this
 * activity for the reply. end handles only that scene's reply, and onDestroy unregisters if a send
 * is still pending. The scene field doubles as the in-flight flag.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.model.FeedbackCategory;
import com.dorvinia.lizhifm.model.FeedbackProblem;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.FeedBackScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Feedback of one category: the user picks one of its problems, describes it and leaves a contact; the
 * feedback goes to the server as {"type": category id, "proId", "content", "source"}, and a sent one is
 * reported back to the type list with COMMIT_RESULT = SUSSECE.
 */
public class FeedBackActivity extends BaseActivity implements ITNetSceneEnd {
    private static final String EXTRA_CATEGORY = "category";
    private static final String EXTRA_PROBLEMS = "problems";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_CONTACT = "contact";
    private static final String EXTRA_PROBLEM_ID = "proid";
    private static final String EXTRA_SOURCE = "source";

    private FeedbackCategory category;
    private ArrayList<FeedbackProblem> problems;
    private RadioGroup problemGroup;
    private EditText contentEdit;
    private EditText contactEdit;
    private FeedBackScene scene;

    public static Intent intentFor(Context context, FeedbackCategory category, ArrayList<FeedbackProblem> problems,
                                   String content, String contact, int source) {
        // Without an explicit problem id this passes 0, so only a problem whose proId is 0 would
        // start checked.
        return intentFor(context, category, problems, content, contact, 0, source);
    }

    public static Intent intentFor(Context context, FeedbackCategory category, ArrayList<FeedbackProblem> problems,
                                   String content, String contact, int problemId, int source) {
        return new Intent(context, FeedBackActivity.class)
                .putExtra(EXTRA_CATEGORY, category)
                .putExtra(EXTRA_PROBLEMS, problems)
                .putExtra(EXTRA_CONTENT, content)
                .putExtra(EXTRA_CONTACT, contact)
                .putExtra(EXTRA_PROBLEM_ID, problemId)
                .putExtra(EXTRA_SOURCE, source);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity_feedback);
        // A missing category leaves the title blank and later sends type 0.
        category = (FeedbackCategory) getIntent().getSerializableExtra(EXTRA_CATEGORY);
        problems = (ArrayList<FeedbackProblem>) getIntent().getSerializableExtra(EXTRA_PROBLEMS);
        ((TextView) findViewById(R.id.feedback_category_title)).setText(category != null ? category.title : "");
        problemGroup = (RadioGroup) findViewById(R.id.feedback_problems);
        int problemId = getIntent().getIntExtra(EXTRA_PROBLEM_ID, 0);
        if (problems != null) {
            for (FeedbackProblem problem : problems) {
                RadioButton option = new RadioButton(this);
                // A generated id lets the RadioGroup track the checked option and lets commit find
                // it again.
                option.setId(View.generateViewId());
                option.setTag(problem);
                option.setText(problem.desc);
                problemGroup.addView(option);
                // For example, with problems of proId 3 and 7 and an extra of 7, the second option
                // starts checked.
                if (problem.proId == problemId) {
                    problemGroup.check(option.getId());
                }
            }
        }
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        contentEdit.setText(getIntent().getStringExtra(EXTRA_CONTENT));
        contactEdit = (EditText) findViewById(R.id.feedback_contact);
        contactEdit.setText(getIntent().getStringExtra(EXTRA_CONTACT));
        findViewById(R.id.feedback_commit).setOnClickListener(v -> commit());
    }

    private void commit() {
        String content = contentEdit.getText().toString().trim();
        // Content is trimmed first, so input made only of whitespace counts as empty.
        if (content.length() == 0) {
            ToastUtils.showLongToast(this, R.string.input_content_empty);
            return;
        }
        // A non-null scene means a send is still pending, so extra taps do not send duplicates.
        if (scene != null) {
            return;
        }
        // With nothing checked the id is -1, no view is found, and proId 0 is sent.
        View checked = problemGroup.findViewById(problemGroup.getCheckedRadioButtonId());
        try {
            JSONObject feedback = new JSONObject();
            feedback.put("type", category != null ? category.cid : 0);
            feedback.put("proId", checked != null ? ((FeedbackProblem) checked.getTag()).proId : 0);
            feedback.put("content", content);
            feedback.put("source", getIntent().getIntExtra(EXTRA_SOURCE, 0));
            // scene is set only after the JSON is built, so a JSONException leaves it null and the
            // user can try again.
            scene = new FeedBackScene(feedback.toString(), contactEdit.getText().toString().trim(), null);
            // The listener is registered under the scene's command id before the send.
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(scene.getCmdId(), this);
            NetworkManager.getInstance().getNetworkClient().send(scene);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        // Replies for other scenes with the same command are ignored.
        if (netScene != scene) {
            return;
        }
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(scene.getCmdId(), this);
        // Clearing scene allows another send, which the failure branch relies on.
        scene = null;
        // Only this branch closes the screen. On failure the screen stays open with its text
        // intact, so the user can send again.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            ToastUtils.showLongToast(this, R.string.start_feedback_sent);
            setResult(Activity.RESULT_OK, new Intent().putExtra(FeedBackTypeActivity.COMMIT_RESULT, FeedBackTypeActivity.SUSSECE));
            finish();
        } else {
            ToastUtils.showLongToast(this, R.string.start_feedback_failed);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters a pending send so that its reply is not delivered to a destroyed activity.
        if (scene != null) {
            NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(scene.getCmdId(), this);
            scene = null;
        }
        super.onDestroy();
    }
}
