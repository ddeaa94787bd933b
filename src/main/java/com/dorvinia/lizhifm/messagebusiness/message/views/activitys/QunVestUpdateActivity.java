/*
 * Lets the user edit their vest text for one qun and returns the chosen text to the caller.
 * onCreate loads the qun from local storage by id and fills the editor with its current vest and
 * the user's name. It then asks the server for a preview image of that text. The preview goes out
 * through the shared network client and its result arrives in end, which shows the image and
 * enables save when the server accepts it. Every edit disables save again until another preview
 * succeeds. Save never calls the server: it puts the text in the result intent and finishes.
 * Preview and save both pass the trimmed text through the same GBK byte-length check.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunStorage;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.PreviewImageParser;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.PreviewImageScene;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.nio.charset.Charset;

@NBSInstrumented
public class QunVestUpdateActivity extends BaseActivity implements ITNetSceneEnd {

    /**
     * Long extra naming the qun to edit; when it is absent, onCreate reads 0 and looks up qun 0.
     */
    public static final String KEY_QUN_ID = "qun_id";
    /**
     * The limit counts GBK bytes, not characters. ASCII letters take one byte and common Chinese
     * characters take two, so "ab中文" is 6 bytes and fits, while "abc中文" is 7 and does not.
     */
    public static final int MAX_WORDS_COUNT = 6;
    /**
     * Result extra key under which the save path returns the editor text, untrimmed.
     */
    public static final String KEY_QUN_VEST = "qun_vest";

    public NBSTraceUnit _nbs_trace;

    private long qunId;

    /**
     * Loaded once in onCreate. Later methods dereference it without a null check, because onCreate
     * finishes before binding any views when it is null.
     */
    private Qun qun;
    /**
     * Non-null only while a preview request is in flight. previewVest sends only when it is null
     * and end clears it, so repeated preview taps cannot stack requests. end compares scenes by
     * identity against it to ignore other scenes reported under the same key.
     */
    private PreviewImageScene previewScene;

    @BindView(R.id.header)
    Header header;

    @BindView(R.id.editor_content)
    EditText editorContent;

    @BindView(R.id.left_words_view)
    TextView leftWordsView;

    @BindView(R.id.qun_vest_view)
    ImageView qunVestView;

    @BindView(R.id.name_view)
    TextView nameView;

    @BindView(R.id.save_qun_vest_view)
    TextView saveQunVestView;

    /**
     * Builds the launch intent; the caller must start it for a result to receive KEY_QUN_VEST
     * back.
     */
    public static Intent intentFor(Context context, long qunId) {
        IntentBuilder builder = new IntentBuilder(context, QunVestUpdateActivity.class);
        builder.putExtra(KEY_QUN_ID, qunId);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        qunId = getIntent().getLongExtra(KEY_QUN_ID, 0);
        qun = QunStorage.getInstance().getQun(qunId);
        // An unknown qun finishes the screen before setContentView, and the return also skips
        // registering the network listener.
        if (qun == null) {
            finish();
            NBSTraceEngine.exitMethod();
            return;
        }
        setContentView(R.layout.activity_qun_vest_update, false);
        ButterKnife.bind(this);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        editorContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every change, including the setText in loadVestInfo. The counter shows used
            // bytes over the limit, e.g. "4/6". Above the limit only the count is painted red,
            // e.g. a red "7" followed by "/6". This count is taken before trimming, unlike
            // checkLengthThen.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is counted in GBK bytes
                int len = s.toString().getBytes(Charset.forName("GBK")).length;
                if (len > MAX_WORDS_COUNT) {
                    SpannableString msp = new SpannableString(String.valueOf(len));
                    msp.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)),
                            0,
                            msp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    leftWordsView.setText(msp);
                    leftWordsView.append("/" + MAX_WORDS_COUNT);
                } else {
                    leftWordsView.setText(len + "/" + MAX_WORDS_COUNT);
                }
                // Any edit invalidates the last preview, so save stays disabled until end reports
                // a successful one.
                saveQunVestView.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadVestInfo();
        // Listens under key 1552, the same key onDestroy removes; end narrows this down to the
        // pending preview scene.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(1552, this);
        NBSTraceEngine.exitMethod();
    }

    private void loadVestInfo() {
        // setText fires the watcher, so the counter is initialised and save is disabled before the
        // first preview is requested.
        editorContent.setText(qun.vest);
        long id = SessionDbHolder.getSessionDb().getUid();
        // The name view keeps its layout text when no cached user exists for the session uid.
        User user = UserStorage.getInstance().getUser(id);
        if (user != null) {
            nameView.setText(user.name);
        }
        // Previews the stored vest at once. An empty or over-long stored vest shows the matching
        // toast instead of sending a request.
        previewVest();
    }

    private void previewVest() {
        final String text = editorContent.getText().toString();
        checkLengthThen(text, new Runnable() {
            @Override
            public void run() {
                // Skips sending while a previous preview is still pending; end resets the field so
                // the next tap can send.
                if (previewScene == null) {
                    previewScene = new PreviewImageScene(text);
                    NetworkManager.getInstance().getNetworkClient().send(previewScene);
                    // Dismissed in end when this scene completes, whatever the outcome.
                    showProgressDialog("", false, null);
                }
            }
        });
    }

    /**
     * Both buttons share this handler. Save does not request a new preview, relying on the button
     * being enabled only after one succeeded.
     */
    @OnClick({R.id.preview_qun_vest_view, R.id.save_qun_vest_view})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.preview_qun_vest_view: {
                previewVest();
                break;
            }
            case R.id.save_qun_vest_view: {
                final String text = editorContent.getText().toString();
                checkLengthThen(text, new Runnable() {
                    @Override
                    public void run() {
                        // Returns the raw editor text, so " ab" passes the check (2 bytes after
                        // trimming) and is returned with its leading space.
                        Intent intent = new Intent();
                        intent.putExtra(KEY_QUN_VEST, text);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Trims the text, measures it in GBK bytes and runs the callback only for 1 to 6 bytes. For
     * example "   " trims to 0 and shows the too-short toast, and "abcdefg" is 7 and shows the
     * too-long toast. In both cases the callback is skipped.
     */
    private void checkLengthThen(final String text, Runnable then) {
        int len = text.toString().trim().getBytes(Charset.forName("GBK")).length;
        if (len <= 0) {
            ToastUtils.showLongToast(this, getString(R.string.qun_vest_too_short));
        } else if (len > MAX_WORDS_COUNT) {
            ToastUtils.showLongToast(this, getString(R.string.qun_vest_too_long));
        } else {
            if (then != null) {
                then.run();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener under the key added in onCreate, so a late preview result cannot
        // reach a destroyed screen.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(1552, this);
        super.onDestroy();
    }

    /**
     * Ignores any scene other than the pending preview. A transport result counts only when
     * errType is 0 or 4 and errCode is below 246; then the parsed response decides. Rcode 0 loads
     * the image into qunVestView and enables save; any other rcode shows the server's reason when
     * it is non-empty. Every other outcome falls through to the generic failure toast.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (previewScene == scene) {
            dismissProgressDialog();
            if (errType == 0 || errType == 4) {
                if (errCode < 246) {
                    LZSNSBusinessPtlbuf.ResponsePreviewImage response = ((PreviewImageParser) previewScene.request
                            .buildResponse()).previewImageResponse;
                    switch (response.getRcode()) {
                        case 0: {
                            LZImageLoader.getInstance().displayImage(response.getImage(), qunVestView);
                            saveQunVestView.setEnabled(true);
                            break;
                        }
                        default: {
                            if (!StringUtils2.isEmpty(response.getReason())) {
                                ToastUtils.showLongToast(this, response.getReason());
                            }
                            break;
                        }
                    }
                    // The field is cleared on every path that handled this scene, so the next
                    // preview can be sent.
                    previewScene = null;
                    return;
                }
            }
            ToastUtils.showLongToast(this, getString(R.string.preview_qun_vest_failed));
            previewScene = null;
        }
    }

    /**
     * This and the following lifecycle overrides only notify the NBS instrumentation around the
     * super call and add no behaviour of their own.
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
