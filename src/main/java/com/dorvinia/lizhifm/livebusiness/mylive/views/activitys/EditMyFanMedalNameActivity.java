/*
 * Shows the current medal name from the launch intent in an edit box. On save it sends the trimmed
 * text to the presenter, which replies through onUpdateData with the server response.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseWrapperActivity;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.component.EditMyFanMedalNameComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.presenter.EditMyFanMedalNamePresenter;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

/**
 * Renames the host's fan medal. On success the new name goes back to the caller as
 * EDIT_MY_FAN_MEDAL_NAME with RESULT_OK.
 */
public class EditMyFanMedalNameActivity extends BaseWrapperActivity implements EditMyFanMedalNameComponent.IView {

    private static final String KEY_MEDAL_NAME = "MEDAL_NAME";
    /**
     * Public so the caller can read the new name from the result intent.
     */
    public static final String KEY_RESULT_NAME = "EDIT_MY_FAN_MEDAL_NAME";

    private EditMyFanMedalNamePresenter presenter;
    private EditText nameEdit;

    public static Intent intentFor(Context context, String medalName) {
        return new IntentBuilder(context, EditMyFanMedalNameActivity.class).putExtra(KEY_MEDAL_NAME, medalName).getIntent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_my_fan_medal_name;
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        nameEdit = findView(R.id.edit_fan_medal_name_text);
        // A missing extra gives null, which the edit box shows as empty text.
        nameEdit.setText(getIntent().getStringExtra(KEY_MEDAL_NAME));
        findView(R.id.edit_fan_medal_name_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped before sending, e.g. "  Stars " goes as
                // "Stars". The second argument is 0, and onUpdateData never reads its position.
                presenter.requestEditMyFanMedalName(nameEdit.getText().toString().trim(), 0);
            }
        });
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        presenter = new EditMyFanMedalNamePresenter(this);
        presenter.init(this);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * The server's prompt is shown; rcode 0 hands the new name back and closes.
     */
    @Override
    public void onUpdateData(int position, LZLiveBusinessPtlbuf.ResponseEditMyFanMedalName response) {
        // The prompt is shown whenever the response has one, on success or failure.
        if (response.hasPrompt()) {
            PromptUtil.getInstance().showPrompt(response.getPrompt());
        }
        // Any other rcode leaves the screen open with the typed name, so it can be changed and
        // saved again.
        if (response.getRcode() == 0) {
            // The name is read from the field again and trimmed the same way, so it matches what
            // was sent unless it was edited in the meantime.
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT_NAME, nameEdit.getText().toString().trim()));
            finish();
        }
    }
}
