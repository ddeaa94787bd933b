/*
 * Shows question-and-answer knowledge items in a list inside a dialog pinned to the bottom of the
 * screen. The constructor sizes the window to the full display width and half its height. It then
 * builds the items from a JSON array stored in AppPrefs, or from two bundled string arrays when
 * nothing is stored. Finally it binds the items to the adapter in initViews. The adapter's onClick
 * callback is routed to the close button, so both paths dismiss the dialog the same way.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.knowledge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.messagebusiness.message.models.bean.OnlineServiceKnowledge;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.OnlineServiceKnowledgeAdapter;
import com.dorvinia.lizhifm.messagecenter.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineServiceKnowledgeDialog extends Dialog implements OnlineServiceKnowledgeAdapter.OnClick {

    private IconFontTextView closeView;
    private RecyclerView recyclerView;
    private OnlineServiceKnowledgeAdapter adapter;
    /**
     * Filled by the constructor before initViews hands this list to the adapter, so items must be
     * added first.
     */
    private List<OnlineServiceKnowledge> knowledgeItems = new ArrayList<>();


    public OnlineServiceKnowledgeDialog(@NonNull Context context) {
        super(context, R.style.OnlineServiceDialog);

        setContentView(R.layout.dialog_online_service_knowledge);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        // Half the display height in pixels, for example 960 on a 1920-pixel-tall display.
        layoutParams.height = display.getHeight()/2;

        window.setWindowAnimations(R.style.OnlineServiceDialogAnim);
        // The width and height edits on layoutParams take effect only once they are written back
        // here.
        window.setAttributes(layoutParams);
        String data = AppPrefs.getOnlineServiceKnowledge();

        // Without a stored knowledge list, fall back to the bundled questions and answers
        if (TextUtils.isEmpty(data)) {
            // The two arrays are read in parallel by index, so the answer array must be at least
            // as long as the question array or the loop throws; item ids become the positions 0 to
            // n-1.
            String [] qusition = context.getResources().getStringArray(R.array.knowledge_qusition);
            String [] answerStr = context.getResources().getStringArray(R.array.knowledge_answer);

            for(int i = 0; i < qusition.length; i++){
                knowledgeItems.add(new OnlineServiceKnowledge(
                        i,
                        qusition[i],
                        answerStr[i]
                ));
            }
        } else {
            try {
                JSONArray jsonArray = new JSONArray(data);
                // These are declared outside the loop, so an object missing a key reuses the
                // previous object's value; a first object missing a key gets 0 or an empty string.
                long knowledgeId = 0;
                String question = "";
                String answer = "";

                for(int i = 0; i< jsonArray.length(); i ++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.has("knowledge_id")) {
                        knowledgeId = object.getLong("knowledge_id");
                    }
                    if(object.has("knowledge_question")) {
                        question = object.getString("knowledge_question");
                    }
                    if(object.has("knowledge_answer")) {
                        answer = object.getString("knowledge_answer");
                    }
                    knowledgeItems.add(new OnlineServiceKnowledge(
                            knowledgeId,
                            question,
                            answer
                    ));
                }
            } catch (JSONException e) {
                // A malformed element ends parsing, but items added before it stay in the list and
                // the dialog still shows them.
                LzLogger.error(e);
            }
        }

        // Must run after setContentView so the views can be found, and after the list is filled.
        initViews();
    }

    private void initViews() {
        closeView = (IconFontTextView) findViewById(R.id.close);
        recyclerView = (RecyclerView) findViewById(R.id.kn_rv);
        adapter = new OnlineServiceKnowledgeAdapter(knowledgeItems);
        adapter.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Clicking the close view runs its listener, so dismissal goes through the single dismiss
     * path; the null check skips this if the views were never found.
     */
    @Override
    public void onClick() {
        if (closeView != null) {
            closeView.performClick();
        }
    }
}
