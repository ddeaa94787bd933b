/*
 * Lists four contact e-mail addresses, colors the address part of each, and lets the user mail or
 * copy it. initViews reads each TextView's layout text once, treats the first three characters as
 * a label and the rest as the address, and wraps the address part in a color span. The icon beside
 * each entry calls sendEmail with a mailto intent, which falls back to copying the address when no
 * app can take it. Tapping the text itself copies the address directly. The lifecycle overrides
 * only report events to the tracing library around the superclass calls.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

@NBSInstrumented
public class ContactActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * IntentBuilder wraps this class into the intent; this screen reads no extras.
     */
    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, ContactActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must supply the header, four address TextViews and four send icons under the
        // ids that initViews looks up.
        setContentView(R.layout.activity_contact, false);
        initViews();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        Header header = (Header) findViewById(R.id.header);

        TextView tvContactFeedback = (TextView) findViewById(R.id.contact_feedback_email);
        TextView tvContactMarket = (TextView) findViewById(R.id.contact_market_email);
        TextView tvContactMedia = (TextView) findViewById(R.id.contact_media_email);
        TextView tvContactCooperation = (TextView) findViewById(R.id.contact_cooperation_email);

        IconFontTextView ivSendEmailFeedback = (IconFontTextView) findViewById(R.id.contact_send_email_feedback);
        IconFontTextView ivSendEmailMarket = (IconFontTextView) findViewById(R.id.contact_send_email_market);
        IconFontTextView ivSendEmailMedia = (IconFontTextView) findViewById(R.id.contact_send_email_media);
        IconFontTextView ivSendEmailCooperation = (IconFontTextView) findViewById(R.id.contact_send_email_cooperation);

        // Each address string is read from the layout text before the span is set and is kept
        // final, because the click listeners below slice it later. Each text needs at least three
        // characters, or setSpan and substring(3, ...) throw.
        final String emailFeedback = tvContactFeedback.getText().toString();
        SpannableStringBuilder ssFeedback = new SpannableStringBuilder(emailFeedback);

        // The span runs from index 3 to the end. For a text such as "AB:xyz", the first three
        // characters keep the default color and "xyz" gets color_fe5353. SPAN_EXCLUSIVE_INCLUSIVE
        // only matters if text is later inserted at the end.
        ssFeedback.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)), 3, ssFeedback.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContactFeedback.setText(ssFeedback);

        final String emailMarket = tvContactMarket.getText().toString();
        SpannableStringBuilder ssMarket = new SpannableStringBuilder(emailMarket);

        // Same three-character split as the feedback entry, applied to the market address.
        ssMarket.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)), 3, ssMarket.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContactMarket.setText(ssMarket);

        final String emailMedia = tvContactMedia.getText().toString();
        SpannableStringBuilder ssMedia = new SpannableStringBuilder(emailMedia);

        // Same split for the media address.
        ssMedia.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)), 3, ssMedia.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContactMedia.setText(ssMedia);

        final String emailCooperation = tvContactCooperation.getText().toString();
        SpannableStringBuilder ssCooperation = new SpannableStringBuilder(emailCooperation);

        // Same split for the cooperation address.
        ssCooperation.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)), 3, ssCooperation.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContactCooperation.setText(ssCooperation);

        // The header's left button only closes the screen.
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Each send icon passes only the part after the three-character label, so for "AB:xyz"
        // sendEmail receives "xyz".
        ivSendEmailFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                sendEmail(emailFeedback.substring(3, emailFeedback.length()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ivSendEmailMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                sendEmail(emailMarket.substring(3, emailMarket.length()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ivSendEmailMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                sendEmail(emailMedia.substring(3, emailMedia.length()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ivSendEmailCooperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                sendEmail(emailCooperation.substring(3, emailCooperation.length()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Tapping an address text copies the same sliced address without trying any mail app, then
        // shows the copied toast.
        tvContactFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ClipboardManager myClipboard;
                // This is the android.text ClipboardManager, whose setText takes plain text; the
                // clipboard system service is cast to it.
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                myClipboard.setText(emailFeedback.substring(3, emailFeedback.length()));
                ToastUtils.showShortToast(ContactActivity.this, getString(R.string.contact_copy_email));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvContactMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                myClipboard.setText(emailMarket.substring(3, emailMarket.length()));
                ToastUtils.showShortToast(ContactActivity.this, getString(R.string.contact_copy_email));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvContactMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                myClipboard.setText(emailMedia.substring(3, emailMedia.length()));
                ToastUtils.showShortToast(ContactActivity.this, getString(R.string.contact_copy_email));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvContactCooperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                myClipboard.setText(emailCooperation.substring(3, emailCooperation.length()));
                ToastUtils.showShortToast(ContactActivity.this, getString(R.string.contact_copy_email));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Opens a mail composer addressed to email through a mailto URI. If startActivity throws, for
     * example when no activity handles ACTION_SENDTO, it falls back to copying the address and
     * showing the same toast as the text taps.
     */
    private void sendEmail(String email) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            // For example, email "xyz" gives the URI "mailto:xyz".
            intent.setData(Uri.parse("mailto:" + email));
            startActivity(intent);
        } catch (Exception e) {
            // The failure is logged before the fallback, so a device without a mail app shows up
            // in the logs.
            LogUtils.error("Unable to open a mail app for the mailto intent!");
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(email);
            ToastUtils.showShortToast(ContactActivity.this, getString(R.string.contact_copy_email));
        }
    }

    /**
     * Each lifecycle override reports its event to the tracing library first and then calls super.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        // onRestart is the only override that marks both a start and an end, around the super
        // call.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
