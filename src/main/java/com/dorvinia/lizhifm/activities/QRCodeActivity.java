/*
 * Scans QR codes with the back camera, acts on the first usable one, then closes. onCreate binds
 * the views and requests the camera permission; the reader view is created and started only once
 * the permission is granted, and a refusal shows a guide hint instead. Each decoded text goes
 * through handleQrContent. An http, https or clientaction URL whose query carries a clientaction
 * JSON runs through ActionEngine, other such URLs open in WebViewActivity, and anything else is
 * rejected with a toast. Once the reader exists, onResume and onPause start and stop its camera.
 */
package com.dorvinia.lizhifm.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.utils.OrientationUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.ReqPermissionActivity;
import com.dorvinia.lizhifm.common.base.views.premission.PermissionReqHandlerImpl;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.views.qrcodereaderview.QRCodeReaderView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@RouteNode(path = "/QRCodeActivity")
@NBSInstrumented
public class QRCodeActivity extends ReqPermissionActivity implements QRCodeReaderView.OnQRCodeReadListener {
    public NBSTraceUnit _nbs_trace;
    private Header header;
    private ViewGroup cameraLayout;
    private TextView tipsText;

    private QRCodeReaderView qrCodeReaderView;
    /**
     * Set after the first accepted code, so reads that arrive before finish() takes effect do not
     * start a second action.
     */
    private boolean codeHandled = false;
    /**
     * Text of the last rejected code. The error toast appears only when a rejected text differs
     * from this one, so holding the same bad code before the camera does not repeat the toast on
     * each read.
     */
    private String lastErrorText;

    public static Intent intentFor(Context context) {
        IntentBuilder intent = new IntentBuilder(context, QRCodeActivity.class);
        return intent.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code, false);
        if (OrientationUtils.shouldLockPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Binds the header, camera container and tips views, which bindHeaderListeners and the
        // permission callbacks below rely on.
        requestNextPermission();
        bindHeaderListeners();
        // The camera starts only after CAMERA is granted. Any refusal reuses onCameraOpenFailed to
        // show the guide text.
        requestPermissions(new PermissionReqHandlerImpl() {
            @Override
            public void onAllPermissionGrant(int permissionsType, @NonNull String[] permissions) {
                startCamera();
            }

            @Override
            public void onNotAllPermissionGrant(int permissionsType, @NonNull String[] permissions, @NonNull List<String> grantedPermissions, @NonNull List<String> refusedPermissions, @NonNull List<String> policyRefusedPermissions) {
                onCameraOpenFailed();
            }
        }, Manifest.permission.CAMERA);
        UmsAgent.b(this, "EVENT_SCAN_CODE");
        NBSTraceEngine.exitMethod();
    }

    private void requestNextPermission() {
        header = (Header) findViewById(R.id.header);
        cameraLayout = (ViewGroup) findViewById(R.id.qr_camera_layout);
        tipsText = (TextView) findViewById(R.id.qr_tips);
    }

    private void bindHeaderListeners() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void startCamera() {
        // The reader view is built here rather than in the layout, so qrCodeReaderView stays null
        // until the permission is granted; onResume and onPause check for that.
        qrCodeReaderView = new QRCodeReaderView(this);
        cameraLayout.addView(qrCodeReaderView);
        qrCodeReaderView.setQRDecodingEnabled(true);
        qrCodeReaderView.setAutofocusInterval(1000L);
        qrCodeReaderView.setTorchEnabled(true);
        qrCodeReaderView.setBackCamera();
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.startCamera();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        if (!codeHandled) {
            if (handleQrContent(text)) {
                codeHandled = true;
                finish();
            } else if (!TextUtils.equals(text, lastErrorText)) {
                lastErrorText = text;
                ToastUtils.showLongToast(this, R.string.qr_code_error_toast);
            }
        }
    }

    @Override
    public void onCameraOpenFailed() {
        tipsText.setText(R.string.qr_code_error_guide);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Null until startCamera has run, so no camera starts before the permission is granted.
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
    }

    /**
     * Returns true when the content was acted on. A false return makes onQRCodeRead show the error
     * toast and keep scanning.
     */
    private boolean handleQrContent(String content) {
        if (StringUtils2.isEmpty(content)) {
            return false;
        }
        URL url = null;
        try {
            // Supplying a handler lets java.net.URL parse the custom clientaction scheme instead
            // of throwing MalformedURLException for an unknown protocol; here the handler serves
            // only for parsing.
            URLStreamHandler urlStreamHandler = new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return null;
                }
            };
            url = new URL(null, content, urlStreamHandler);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (url == null) {
            return false;
        }
        // Only the http, https and clientaction schemes pass, so a mailto code is rejected here.
        // Plain text without a scheme has already failed parsing above.
        if ((!url.getProtocol().equals("http") && !url.getProtocol().equals("https")) &&
                !url.getProtocol().equals("clientaction")) {
            return false;
        }


        try {
            // Any exception thrown in this block rejects the content rather than opening it as a
            // page.
            Map<String, String> params = StringUtils2.parseQueryParams(url.getQuery());
            if (params.containsKey("clientaction")) {
                String actionContent = params.get("clientaction");
                JSONObject actionJson = null;
                try {
                    // The parameter value is URL-decoded before being parsed as a JSON object; a
                    // parse failure leaves actionJson null and rejects the code.
                    actionJson = NBSJSONObjectInstrumentation.init(URLDecoder.decode(actionContent));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (actionJson == null) {
                    return false;
                }
                Action action = null;
                try {
                    action = Action.parseJson(actionJson, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A clientaction parameter that is present but does not yield an Action rejects
                // the code; it does not fall back to the web page.
                if (action != null) {
                    ActionEngine.getInstance().action(action, QRCodeActivity.this, "");
                    return true;
                } else {
                    return false;
                }

            }
        } catch (Exception e) {
            return false;
        }

        // 没有 clientaction 参数时按网页打开
        startActivity(WebViewActivity.intentFor(QRCodeActivity.this, content, ""));
        return true;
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
