/*
 * A row of two tappable texts on the login screen that open the service agreement and privacy
 * policy pages. Every constructor calls initViews, which inflates the layout and wires both
 * clicks. Each click opens a page through RouteLauncher under the same rule title and reports a
 * stats event tagged with coubuTab.
 */
package com.dorvinia.lizhifm.login.common.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.base.utils.ThirdPartyKeys;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;

public class LoginAgreementLayout extends LinearLayout {
    TextView agreeText;
    TextView privacyText;
    /**
     * Tab value sent with both click events; it is 0 until setCoubuTab is called.
     */
    private int coubuTab;

    public LoginAgreementLayout(Context context) {
        super(context);
        initViews();
    }

    public LoginAgreementLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoginAgreementLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The field is read at click time, not when views are built, so it can be set at any point
     * after construction.
     */
    public void setCoubuTab(int tab) {
        this.coubuTab = tab;
    }

    private void initViews() {
        // Children are looked up right after inflation, so the layout must define both ids or the
        // listener setup fails.
        inflate(getContext(), R.layout.login_agreement_layout, this);
        agreeText = findViewById(R.id.register_text_agree);
        privacyText = findViewById(R.id.register_text_agree_privacy);
        agreeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement address is a fixed string here, while the privacy address comes
                // from ThirdPartyKeys.
                String link = "https://short.audioapp.example/agree/app.html";
                RouteLauncher.openPageByTwoStrings(getContext(), link, AppResources.getString(R.string.rule_title, new Object[0]));
                // Reported after the page is opened; the tab JSON is rebuilt on every click from
                // the current coubuTab.
                StatsReporter.reportEventWithParam("EVENT_LOGIN_SERVICE_AGREEMENT_CLICK",StatsReporter.buildTabJson(coubuTab));
            }
        });
        privacyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteLauncher.openPageByTwoStrings(getContext(), ThirdPartyKeys.privacyUrl,AppResources.getString(R.string.rule_title, new Object[0]));
                StatsReporter.reportEventWithParam("EVENT_LOGIN_PRIVACY_POLICY_CLICK",StatsReporter.buildTabJson(coubuTab));
            }
        });
    }
}
