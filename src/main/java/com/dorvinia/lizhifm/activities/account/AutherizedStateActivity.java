/*
 * Reads the stored verification state from the session database, defaulting to 0, and shows the
 * matching entry of start_autherized_states. The retry button is shown only for the failed state;
 * it opens UploadIdentityActivity with 5 and closes this screen.
 */
package com.dorvinia.lizhifm.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

/**
 * Shows where the user's identity verification stands (session value 65: 1 under review,
 * 2 verified, 3 failed); a failed one can be uploaded again.
 */
public class AutherizedStateActivity extends BaseActivity {

    public static Intent intentFor(Context context) {
        return new Intent(context, AutherizedStateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity_autherized_state);
        int state = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getValueOrDefault(65, 0);
        String[] messages = getResources().getStringArray(R.array.start_autherized_states);
        ((TextView) findViewById(R.id.autherized_state_text)).setText(messages[state >= 1 && state <= 3 ? state : 0]);
        View retry = findViewById(R.id.autherized_state_retry);
        retry.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        retry.setOnClickListener(v -> {
            // Finishing here takes this screen off the back stack, so going back from the upload
            // skips it.
            startActivity(UploadIdentityActivity.intentFor(this, 5));
            finish();
        });
    }
}
