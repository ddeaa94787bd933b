/*
 * Shows a modal dialog whose title and body come from a JSON string parsed with Gson into
 * DialogInfo. Empty JSON, malformed JSON or a null parse result leave the layout's own texts in
 * place. Only the close view dismisses the dialog from inside its area, since touches outside are
 * ignored.
 */
package com.dorvinia.lizhifm.template.common.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.template.R;

@NBSInstrumented
public class TemplateRankRuleDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private View closeView;

    private String dialogInfoJson;

    public TemplateRankRuleDialog(@NonNull Context context,String dialogInfoJson) {
        super(context, R.style.CommonDialog);
        this.dialogInfoJson = dialogInfoJson;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record_rank_rule);
        setCanceledOnTouchOutside(false);
        // The order matters: fillInfo must run after setContentView to find its views, and
        // setCloseListener uses the closeView that fillInfo assigns.
        fillInfo();
        setCloseListener();
    }

    private void fillInfo() {
        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);
        closeView = findViewById(R.id.tv_dialog_close);

        if(!TextUtils.isEmpty(dialogInfoJson)){
            DialogInfo dialogInfo = null;
            try {
                // Gson fills fields by their names, so JSON like {"title": "...", "content":
                // "..."} sets both. Unknown keys are ignored and missing ones stay null.
                dialogInfo = NBSGsonInstrumentation.fromJson(new Gson(), dialogInfoJson, DialogInfo.class);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
            if(dialogInfo != null){
                titleView.setText(dialogInfo.getTitle());
                contentView.setText(dialogInfo.getContent());
            }
        }
    }

    private void setCloseListener(){
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                TemplateRankRuleDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Target type for the JSON: Gson needs the no-argument constructor and these field names to
     * match the keys.
     */
    static class DialogInfo {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
