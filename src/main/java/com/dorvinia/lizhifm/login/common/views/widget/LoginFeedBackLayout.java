/*
 * A row of three help entries on the login screen: feedback, contact and about. Each constructor
 * calls initViews, which inflates the layout and gives each entry a click handler. Each handler
 * opens a page through RouteLauncher and reports a stats event tagged with coubuTab. The feedback
 * and contact handlers report before navigating, while the about handler navigates first.
 */
package com.dorvinia.lizhifm.login.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;

public class LoginFeedBackLayout extends LinearLayout {

    private TextView feedbackText;
    private TextView contactText;
    private TextView aboutText;
    /**
     * Tab value attached to every help click event; it defaults to 0 and is read at click time, so
     * setCoubuTab may be called after construction.
     */
    private int coubuTab;

    public LoginFeedBackLayout(Context context) {
        super(context);
        initViews(null, 0);
    }

    public LoginFeedBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public LoginFeedBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    public void setCoubuTab(int tab) {
        this.coubuTab = tab;
    }

    /**
     * Inflation must precede the three lookups because the TextViews are children of the inflated
     * layout; the attrs and defStyle arguments are passed in but not read here.
     */
    private void initViews(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.login_feed_back_layout, this);
        feedbackText = findViewById(R.id.validate_phone_setting_feedback);
        contactText = findViewById(R.id.validate_phone_setting_contact);
        aboutText = findViewById(R.id.validate_phone_setting_about);
        feedbackText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_FEEDBACK_CLICK",StatsReporter.buildTabJson(coubuTab));
                // The fixed type argument selects which feedback form RouteLauncher opens.
                RouteLauncher.openFeedBackType(LoginFeedBackLayout.this.getContext(), 6);
            }
        });
        contactText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_CONTACT_CLICK",StatsReporter.buildTabJson(coubuTab));
                // The contact address goes through HttpRedirectUtils.applyUrlRedirects before
                // opening, so any configured redirect applies; the page title comes from the
                // settings_contact string.
                RouteLauncher.openPageByTwoStrings(LoginFeedBackLayout.this.getContext(), HttpRedirectUtils.applyUrlRedirects("https://m.audioapp.example/about/contactUs.html"),
                        LoginFeedBackLayout.this.getContext().getString(R.string.settings_contact));

            }
        });
        aboutText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the about page first and then records the click, the reverse of the other
                // two handlers.
                RouteLauncher.openAbout(LoginFeedBackLayout.this.getContext());
                StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_ABOUT_CLICK",StatsReporter.buildTabJson(coubuTab));
            }
        });
    }
}
