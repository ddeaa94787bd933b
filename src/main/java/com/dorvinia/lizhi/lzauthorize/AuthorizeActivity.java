/*
 * Runs the authorization screen: a protocol check toggle, links to the agreement and privacy
 * pages, and a login button that opens phone identification for a result. Tapping the check text
 * flips protocolChecked and pushes the new value through checkedLiveData. The observer on that
 * LiveData swaps the login button background and the checkbox glyph. When phone identification
 * returns under request code 183 with RESULT_OK, its result code and data go straight to this
 * activity's caller and the activity closes. The lifecycle overrides only wrap the super calls
 * with NBS tracing hooks.
 */
package com.dorvinia.lizhi.lzauthorize;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhi.lzauthorize.util.ActivityNavigator;

@NBSInstrumented
public class AuthorizeActivity extends AppCompatActivity {
    public NBSTraceUnit _nbs_trace;
    private Button loginButton;
    private TextView protocolTextView;
    private MutableLiveData<Boolean> checkedLiveData;
    /**
     * Starts false, and checkProtocol inverts it, so the first tap makes it true. The LiveData
     * holds no value until that first tap, so the observer does not run at creation and the
     * layout's initial look stays in place.
     */
    private Boolean protocolChecked = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with exitMethod at the end of onCreate, so the tracing span covers the whole
        // setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView; once content is set, the
        // framework throws instead.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_oauth_activity_user_authorize);

        loginButton = findViewById(R.id.btn_login);
        protocolTextView = findViewById(R.id.protocol_cb);

        checkedLiveData = new MutableLiveData<>();
        // With this activity as lifecycle owner, changes are delivered only while it is at least
        // started, and the observer is dropped when it is destroyed.
        checkedLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean checked) {
                updateCheckState(checked);
            }

            public void updateCheckState(@Nullable Boolean checked) {
                // True selects the checked background and glyph pair, and false selects the
                // unchecked pair, so the button and the text always change together.
                if (checked) {
                    loginButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_r14_check));
                    protocolTextView.setText(getResources().getString(R.string.component_oauth_icon_checkbox_checked));
                } else {
                    loginButton.setBackground(getResources().getDrawable(R.drawable.btn_bg_r14_uncheck));
                    protocolTextView.setText(getResources().getString(R.string.component_oauth_icon_checkbox_uncheck));
                }

            }

        });
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The request code 183 passed here is the one onActivityResult matches to relay the result.
     */
    public void login(View v) {
        ActivityNavigator.openPhoneIdentification(this, 183);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result, such as RESULT_CANCELED from a back press, is ignored
        // and this screen stays open.
        if (requestCode == 183 && resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    public void openLizhiAgreement(View v) {
        ActivityNavigator.openWeb(this,
                getResources().getString(R.string.component_oauth_lizhi_agreement),
                getResources().getString(R.string.component_oauth_lizhi_agreement_url));
    }

    public void openLizhiPrivacy(View v) {
        ActivityNavigator.openWeb(this,
                getResources().getString(R.string.component_oauth_policy_privacy),
                getResources().getString(R.string.component_oauth_policy_privacy_url));
    }

    /**
     * setValue runs on the main thread here because click handlers do. Example: false becomes
     * true, and the observer at once shows the checked background and glyph.
     */
    public void checkProtocol(View v) {
        protocolChecked = !protocolChecked;
        checkedLiveData.setValue(protocolChecked);
    }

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
