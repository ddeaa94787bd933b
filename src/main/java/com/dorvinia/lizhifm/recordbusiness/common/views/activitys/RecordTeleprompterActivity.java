/*
 * Edits teleprompter text passed in by the record screen and returns it when the user confirms.
 * initViews loads the starting text and keeps it as teleprompterText to detect edits. It also
 * wires the header buttons: the left one cancels, asking first if the text changed, and the right
 * one returns the current text with RESULT_OK. A text watcher caps the content at 50000
 * characters.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.recordbusiness.R;

@NBSInstrumented
public class RecordTeleprompterActivity extends BaseActivity{
    public NBSTraceUnit _nbs_trace;
    private Header header;
    private EditText editText;
    /**
     * Snapshot of the starting text; it is set to "" when none is passed, so the equals check on
     * the left button never meets null.
     */
    String teleprompterText = null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Slides this screen in from the bottom while the previous screen stays still.
        overridePendingTransition(R.anim.enter_bottomtotop, R.anim.no_anim);
        setContentView(R.layout.activity_record_teleprompter, false);
        initViews();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        header = (Header) findViewById(R.id.header);
        editText = (EditText) findViewById(R.id.teleprompter_edit_text);
        editText.setHint(getString(R.string.record_teleprompter_hint));
        teleprompterText = getIntent().getStringExtra(RecordActivity.INTENT_PARAM_TELEPROMPTER_TEXT);
        if (teleprompterText != null) {
            editText.setText(teleprompterText);
        } else {
            teleprompterText = "";
        }
        header.setLeftButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //对比是否修改，未修改直接返回
                if (!teleprompterText.equals(getEditTextContent())) {
                    //已修改，弹出确认对话框
                    showPosiNaviDialog(getString(R.string.record_teleprompter_cancel_tips),
                            "", new Runnable() {
                                @Override
                                public void run() {
                                    //退出不保存，提词器文字不变
                                    Intent intent = new Intent();
                                    setResult(RESULT_CANCELED, intent);
                                    finish();
                                }
                            });
                } else {
                    //直接返回,不做任何动作
                    setResult(RESULT_CANCELED, null);
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        header.setRightButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                // The result is put under a different key from the one the starting text was read
                // from.
                intent.putExtra(RecordActivity.KEY_INTENT_RECORD_TELEPROMPTER_TEXT, editText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            // Limit in characters; any input beyond it is cut off right after the change.
            int maxLength = 50000;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the editor's full text, not just s, and truncates it to the limit. setText
                // calls this watcher again, but the text then has exactly maxLength characters, so
                // the branch is skipped and no loop follows. The cursor keeps its old end if that
                // still fits; otherwise it moves to the end and a toast says the text is too long.
                // Example: pasting to 50010 characters with the cursor at 50010 cuts the text to
                // 50000, puts the cursor at 50000 and shows the toast. With the cursor at 120 it
                // stays at 120 and no toast appears.
                Editable editable = editText.getText();
                if (editable.length() > maxLength) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, maxLength);
                    editText.setText(newStr);
                    editable = editText.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                        PayMessageUtils.showLongToast(RecordTeleprompterActivity.this, getString(R.string.record_teleprompter_too_much_text));
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Falls back to "" when the view or its text is missing, so the comparison on the left button
     * always gets a string.
     */
    private String getEditTextContent() {
        if (editText != null && editText.getText() != null) {
            return editText.getText().toString();
        } else {
            return "";
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only report to the tracing agent around the base call.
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
