/*
 * Shows the masked bound phone number and, when the button is pressed, asks the server for that
 * number's state before moving on to CheckCurrentPhoneNumActivity. The number is read from session
 * value 48 each time it is needed. The label is refreshed in onResume, so it shows changes made on
 * screens opened from here. The request is bound to the activity's DESTROY event. rcode 3 shows
 * the server's error message, and every other rcode continues when a number is stored.
 */
package com.dorvinia.lizhifm.login.common.views.activitys.oldlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.scene.LoginSceneManager;
import com.dorvinia.lizhifm.login.common.views.activitys.CheckCurrentPhoneNumActivity;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * Registers this screen under "/ChangePhoneActivity" for the router annotation.
 */
@RouteNode(path = "/ChangePhoneActivity")
public class ChangePhoneActivity extends BaseActivity {
    private Header header;
    private TextView boundPhoneText;
    private Button changeButton;

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, ChangePhoneActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide-in set here pairs with the slide-out set in finish.
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.no_anim);
        setContentView(R.layout.activity_change_phone, false);
        initViews();
    }

    @Override
    public void finish() {
        // Every way of closing, including the header back button, goes through finish and gets the
        // exit animation.
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.exit_lefttoright);
    }

    private void initViews() {
        header = (Header) findViewById(R.id.header);
        boundPhoneText = (TextView) findViewById(R.id.activity_change_phone_bounded_phone_no);
        changeButton = (Button) findViewById(R.id.activity_change_phone_change_btn);

        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPhoneChange();
            }
        });
    }

    private void requestPhoneChange() {
        // Passes the stored number, which is null when not logged in or blank, together with the
        // fixed value 5; no onFailed override exists here, so failures get SceneObserver's default
        // handling.
        LoginSceneManager.getInstance().getPhoneNumState(getBoundPhone(), 5)
                .bindActivity(this, ActivityEvent.DESTROY)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponsePhoneNumState>>() {
                    @Override
                    public void onSucceed(SceneResult<LZUserCommonPtlbuf.ResponsePhoneNumState> response) {
                        LZUserCommonPtlbuf.ResponsePhoneNumState responsePhoneNumState = response.getResponse();
                        switch (responsePhoneNumState.getRcode()) {
                            case 3:
                                // For rcode 3 a toast is shown only when the response carries a
                                // message; the screen stays open.
                                if (responsePhoneNumState.hasErrorMsg()) {
                                    toastError(responsePhoneNumState.getErrorMsg());
                                }
                                break;
                            default:
                                // The number is read again, and the check screen starts with mode
                                // 0 only when one is stored.
                                if (!StringUtils2.isBlankOrNull(getBoundPhone())) {
                                    startActivity(CheckCurrentPhoneNumActivity.intentFor(ChangePhoneActivity.this, getBoundPhone(), 0));
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Leaves the label's layout text as it is when not logged in or no number is stored.
     */
    private void showBoundPhone() {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        if (sessionDBHelper.isLoggedIn()) {
            String oldNo = (String) sessionDBHelper.getValue2(48);
            if (!StringUtils2.isBlankOrNull(oldNo)) {
                // The number is masked before it is put into the formatted label string.
                String boundPhoneStr = String.format(getResources().getString(R.string.account_security_bounded_phone), StringUtils2.maskPhoneNumber(oldNo));
                boundPhoneText.setText(boundPhoneStr);
            }
        }
    }

    /**
     * Returns null for a logged-out session or a blank value, so callers see empty and missing the
     * same way.
     */
    private String getBoundPhone() {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        if (sessionDBHelper.isLoggedIn()) {
            String oldNo = (String) sessionDBHelper.getValue2(48);
            if (!StringUtils2.isBlankOrNull(oldNo)) {
                return oldNo;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 112 also closes this screen.
        if (requestCode == 112) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate picks up a number changed while this screen was
        // in the background.
        showBoundPhone();
    }
}
