/*
 * Lets the user edit one text value, with title, limits and counting mode passed in the intent
 * built by intentFor, and hands it back as the content extra with RESULT_OK. onCreate reads the
 * extras, builds the views and registers for network results on command 128, which onDestroy
 * removes. When the title matches the user-name or user-signature string, saving queues a change
 * request as an oplog and sends a sync scene; end() matches that scene, reads the server's result
 * code and only then returns the text. For other titles the text goes back at once unless
 * submitContent claims it.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.listeners.Oplog;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.netwoker.responses.NetSceneSyncScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

@RouteNode(path = "/EditContentActivity")
@NBSInstrumented
public class EditContentActivity extends BaseActivity implements ITNetSceneEnd {

    /**
     * Intent extra key used both for the incoming start text and for the edited text returned in
     * the result.
     */
    public static final String EXTRA_KEY_CONTENT = "content";
    public NBSTraceUnit _nbs_trace;
    private Header header;
    private FixBytesEditText contentEdit;
    private TextView wordCountView;
    private String title;
    /**
     * Baseline for the unsaved-changes check in onBackPressed; null when the caller passed blank
     * text, and overwritten with the submitted text on a profile save, which the oplog then
     * serializes.
     */
    private String originalContent;
    private int maxBytes;
    private int maxLength;
    private boolean allowEmpty;
    private boolean singleLine;
    private boolean maxBytesMode = true; //true:最大字节数 false:最大字数
    /**
     * The sync scene sent by submitChange; end() compares scenes by identity against it, so other
     * results on command 128 are ignored.
     */
    private SyncScene netScene;

    /**
     * Blank content is not put into the intent at all, so onCreate reads null for it and the
     * editor starts empty; every other argument is always written.
     */
    public static Intent intentFor(Context context, String title, String content, int maxBytes, int maxLength, boolean
            allowEmpty, boolean singleLine, boolean maxBytesMode) {
        IntentBuilder builder = new IntentBuilder(context, EditContentActivity.class);
        builder.putExtra("title", title);
        if (!StringUtils2.isBlankOrNull(content)) builder.putExtra(EXTRA_KEY_CONTENT, content);
        builder.putExtra("max_bytes", maxBytes);
        builder.putExtra("max_length", maxLength);
        builder.putExtra("allow_empty", allowEmpty);
        builder.putExtra("is_single_line", singleLine);
        builder.putExtra("is_max_bytes", maxBytesMode);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_content, false);

        title = getIntent().getStringExtra("title");
        originalContent = getIntent().getStringExtra(EXTRA_KEY_CONTENT);
        // Defaults apply only when an extra is absent: 90 bytes, 20 characters, empty allowed,
        // multi-line, byte mode.
        maxBytes = getIntent().getIntExtra("max_bytes", 90);
        maxLength = getIntent().getIntExtra("max_length", 20);
        allowEmpty = getIntent().getBooleanExtra("allow_empty", true);
        singleLine = getIntent().getBooleanExtra("is_single_line", false);
        maxBytesMode = getIntent().getBooleanExtra("is_max_bytes", true);

        // initViews must run first because fillViews uses the header and edit views it looks up;
        // when start text is set, the watcher added in initViews fires and fills in the counter.
        initViews();
        fillViews();

        // Registers for completions of command 128, the command id that end() checks for the sync
        // scene.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(128, this);

        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        header = findViewById(R.id.header);
        contentEdit = findViewById(R.id.content_edit);
        wordCountView = findViewById(R.id.txv_word_count);

        contentEdit.setSingleLine(singleLine);

        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In byte mode the limit is shown as characters at three bytes each: with maxBytes
                // 90 the limit is 30, and if getLeftWordsCount reports 10 the counter shows 20/30.
                int maxCount = maxBytes / 3;
                int leftCount = maxCount - contentEdit.getLeftWordsCount();

                if (!maxBytesMode) {//按最大字数显示
                    // In character mode the counter shows the plain String length against
                    // maxLength, e.g. 25 characters with maxLength 20 shows 25/20 in red.
                    maxCount = maxLength;
                    leftCount = (null == s) ? 0 : s.toString().length();
                }

                // The counter turns red only when the shown count exceeds the limit; reaching it
                // exactly keeps the grey colour.
                wordCountView.setTextColor(getResources().getColor(leftCount > maxCount ? R.color.color_fe5353 : R
                        .color.color_4c000000));
                wordCountView.setText(String.format(getString(R.string.word_count_mmm_nnn), leftCount, maxCount));
            }
        });

        contentEdit.setShowLeftWords(false);
        contentEdit.setMarginRight(20);

        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        header.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Checks run as overflow, then emptiness, then submission, and each early return
                // calls onClickEventExit first so the agent's enter and exit stay paired.
                final Editable content = contentEdit.getText();

                /**
                 * 输入的内容溢出后应该有提示
                 */

                if (!maxBytesMode) {//按最大字数判断
                    if (content.toString().length() > maxLength) {
                        ToastUtils.showLongToast(EditContentActivity.this, getString(R.string.input_content_to_long));
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                } else if (contentEdit.getLeftWordsCount() < 0) {
                    ToastUtils.showLongToast(EditContentActivity.this, getString(R.string.input_content_to_long));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Whitespace-only text counts as empty because of trim.
                if (!allowEmpty && content.toString().trim().length() <= 0) {
                    ToastUtils.showLongToast(EditContentActivity.this, getString(R.string.input_content_empty));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // Profile fields are saved on the server first: originalContent takes the new text
                // so the oplog serializes it and a later back press does not prompt.
                if (getString(R.string.user_name).equals(title) || getString(R.string.user_signature).equals(title)) {
                    originalContent = content.toString();
                    submitChange();
                } else if (!submitContent(content.toString())) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_KEY_CONTENT, content.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        final String content = contentEdit.getText().toString();
        // Confirmation is asked only when the text is non-blank and differs from the start text;
        // clearing the field and going back exits without a prompt.
        if (!StringUtils2.isBlankOrNull(content) && !content.equals(originalContent)) {
            showPosiNaviDialog(getResources().getString(R.string.exit_edit_content_title),
                    getResources().getString(R.string.exit_pub_program_content), new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in onCreate under the same command id.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(128, this);
        super.onDestroy();
    }

    private void fillViews() {
        header.setTitle(title);

        contentEdit.setMaxBytes(maxBytes);

        // Blank start text is skipped, leaving the field empty.
        if (!StringUtils2.isBlankOrNull(originalContent)) {
            contentEdit.setText(originalContent);
        }

        Editable spanned = contentEdit.getText();
        // Puts the cursor after the last character so typing continues the existing text.
        Selection.setSelection(spanned, spanned.length());
    }

    /**
     * Stores the change as oplog command 82 in the app database, then sends a SyncScene to push it
     * and shows a progress dialog that end() dismisses.
     */
    private void submitChange() {
        //加入数据库
        Oplog oplog = new Oplog() {
            @Override
            public byte[] getData() {
                // The request is built when getData is called, from originalContent at that
                // moment; the signature title picks the signature field and any other title the
                // name field.
                final byte[] bytes;
                if (getString(R.string.user_signature).equals(title)) {
                    bytes = buildSignatureRequest(originalContent).toByteArray();
                } else {
                    bytes = buildNameRequest(originalContent).toByteArray();
                }
                return bytes;
            }

            @Override
            public int getCmd() {
                return 82;
            }
        };

        AppDbManager.getInstance().getDatabase().getStorage().addOplog(oplog);
        // Kept in netScene so end() can recognize this exact scene.
        netScene = new SyncScene(2);
        NetworkManager.getInstance().getNetworkClient().send(netScene);
        showProgressDialog("", true, null);
    }

    /**
     * A subclass that sends the text before handing it back (VoiceRoomContentEditActivity) takes
     * it over here and returns true; it then sets the result itself.
     */
    protected boolean submitContent(String content) {
        return false;
    }

    private LZUserPtlbuf.RequestChangeUserInfo buildNameRequest(String originalContent) {
        LZUserPtlbuf.RequestChangeUserInfo.Builder builder = LZUserPtlbuf.RequestChangeUserInfo.newBuilder();
        // Empty text leaves the name unset, so the request carries no name field.
        if (!TextUtils.isEmpty(originalContent)) {
            builder.setName(originalContent);
        }
        return builder.build();
    }

    private LZUserPtlbuf.RequestChangeUserInfo buildSignatureRequest(String originalContent) {
        LZUserPtlbuf.RequestChangeUserInfo.Builder builder = LZUserPtlbuf.RequestChangeUserInfo.newBuilder();
        if (!TextUtils.isEmpty(originalContent)) {
            builder.setSignature(originalContent);
        }
        return builder.build();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Only the scene sent by submitChange on command 128 is handled; the progress dialog is
        // dismissed whatever its outcome.
        if (scene == netScene && scene.getCmdId() == 128) {
            dismissProgressDialog();
            // Success means errType 0 or 4 with errCode below 246; otherwise netScene stays set
            // and the user stays on the screen.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZUserSyncPtlbuf.ResponseNetSceneSync response = ((NetSceneSyncScene) ((SyncScene) scene).syncRequest
                        .getResponse()).response38;

                // Each sync entry with command 82, the oplog command from submitChange, is parsed
                // as a change-user-info response; other entries are skipped.
                if (response != null && response.getSyncDataCount() > 0) {
                    for (int i = 0; i < response.getSyncDataCount(); i++) {
                        LZModelsPtlbuf.syncWrap syncWrap = response.getSyncData(i);
                        if (syncWrap.getCmd() == 82) {
                            try {
                                LZUserPtlbuf.ResponseChangeUserInfo response2 = LZUserPtlbuf.ResponseChangeUserInfo
                                        .parseFrom(syncWrap.getRawData());
                                // Any server prompt is shown before the result code is acted on.
                                if (response2.hasPrompt()) {
                                    PromptUtil.getInstance().showPrompt(response2.getPrompt());
                                }
                                // Code 0 returns the current text as the result; 2 shows the
                                // name-exists alert only if the field is non-empty; 3 shows the
                                // not-conforming alert; other codes leave the screen open.
                                switch (response2.getRcode()) {
                                    case 0:
                                        Intent intent = new Intent();
                                        intent.putExtra(EXTRA_KEY_CONTENT, contentEdit.getText().toString());
                                        setResult(RESULT_OK, intent);
                                        finish();
                                        break;
                                    case 2:
                                        if (!TextUtils.isEmpty(contentEdit.getText().toString()))
                                            showAlertDialog(getString(R.string.tips), getString(R.string
                                                    .user_name_edit_already_exists));
                                        break;
                                    case 3:
                                        showAlertDialog(getString(R.string.tips), getString(R.string
                                                .user_name_edit_not_conform));
                                        break;

                                }
                            } catch (Exception e) {
                                // A parse failure is logged and the loop moves on to the next
                                // entry.
                                LogUtils.error(e);
                            }
                        }
                    }
                }
                // Cleared so a later result for the same scene object no longer matches.
                netScene = null;
            }

        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to the NetworkBench agent before calling super;
        // onRestart also reports an end event after super returns.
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
