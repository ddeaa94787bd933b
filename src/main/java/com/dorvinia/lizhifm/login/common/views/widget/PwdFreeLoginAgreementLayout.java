/*
 * Inflates a row of three tappable agreement texts. Each tap opens a page through RouteLauncher
 * and reports a click event. The first two targets are fixed. The third text's label and target
 * depend on the type stored by setType. loginType starts at 0, so until setType is called with a
 * known type, tapping the third text opens nothing and reports nothing.
 */
package com.dorvinia.lizhifm.login.common.views.widget;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.base.utils.ThirdPartyKeys;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;

public class PwdFreeLoginAgreementLayout extends LinearLayout {

    TextView userAgreementView;
    TextView privacyPolicyView;
    TextView operatorAgreementView;

    /**
     * These are the values setType recognises. Any other value leaves the third text's label
     * unchanged, and its tap does nothing apart from the instrumentation calls.
     */
    public static int FREE_LOGIN_TYPE = 1;
    public static int CT_LOGIN_TYPE = 2;

    /**
     * The third text's listener reads this on every tap, so a later setType call changes where
     * that tap goes without re-registering the listener.
     */
    private int loginType;

    private static String CMPASSPORT_AGREEMENT_URL = "https://wap.cmpassport.com/resources/html/contract.html";
    private static String TELECOM_AGREEMENT_URL = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";

    public PwdFreeLoginAgreementLayout(Context context) {
        super(context);
        initViews();
    }

    public PwdFreeLoginAgreementLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PwdFreeLoginAgreementLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Stores the type and relabels the third text. For example, setType(2) shows the
     * ct_login_agreement string and routes later taps to the second operator URL.
     */
    public void setType(int type){
        loginType = type;
        if (type == FREE_LOGIN_TYPE) {
            operatorAgreementView.setText(AppResources.getString(R.string.free_login_agreement));
        } else if (type == CT_LOGIN_TYPE) {
            operatorAgreementView.setText(AppResources.getString(R.string.ct_login_agreement));
        }
    }

    private void initViews() {
        // Attaches the inflated children directly to this view. The findViewById calls below
        // depend on this running first.
        inflate(getContext(), R.layout.pwd_freelogin_agreement_layout, this);

        userAgreementView = findViewById(R.id.register_text_agree);
        privacyPolicyView = findViewById(R.id.register_text_agree_privacy);
        operatorAgreementView = findViewById(R.id.pwd_free_login_agree);

        userAgreementView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler so the instrumentation library can
                // track the click. Exit runs only after routing and reporting have finished.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RouteLauncher.openPageByTwoStrings(getContext(), "https://agreement.example/agree/app.html",
                        AppResources.getString(R.string.rule_title));
                StatsReporter.reportEventWithParam("EVENT_LOGIN_SERVICE_AGREEMENT_CLICK", StatsReporter.buildTabJson(3));
                NBSActionInstrumentation.onClickEventExit();
            }
        });



        privacyPolicyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RouteLauncher.openPageByTwoStrings(getContext(), ThirdPartyKeys.privacyUrl,
                        AppResources.getString(R.string.rule_title));
                StatsReporter.reportEventWithParam("EVENT_LOGIN_PRIVACY_POLICY_CLICK", StatsReporter.buildTabJson(3));
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        operatorAgreementView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps of type 1 report tab 1, and taps of type 2 report tab 3. Both pass an empty
                // title, unlike the two fixed links, which use rule_title.
                if(loginType == FREE_LOGIN_TYPE){
                    RouteLauncher.openPageByTwoStrings(getContext(), CMPASSPORT_AGREEMENT_URL, "");
                    StatsReporter.reportEventWithParam("EVENT_LOGIN_OPERATOR_SERVICE_AGREEMENT_CLICK", StatsReporter.buildTabJson(1));
                } else if (loginType == CT_LOGIN_TYPE){
                    RouteLauncher.openPageByTwoStrings(getContext(), TELECOM_AGREEMENT_URL, "");
                    StatsReporter.reportEventWithParam("EVENT_LOGIN_OPERATOR_SERVICE_AGREEMENT_CLICK", StatsReporter.buildTabJson(3));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }
}
