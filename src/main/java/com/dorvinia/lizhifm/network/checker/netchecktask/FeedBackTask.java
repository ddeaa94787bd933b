/*
 * Uploads network-diagnosis text as feedback on an AsyncTask, with fallbacks when the upload does
 * not succeed. executeNetTask validates the content, calls onStart, encodes the text into
 * FeedBackScene bytes and runs the task. doInBackground POSTs the bytes and records the status and
 * body. onPostExecute treats a JSON body with rcode 0 as success. Any other outcome goes to
 * httpFeebBackFailed, which mails the content when no contact-us URL is set, or otherwise offers a
 * dialog that opens that URL. AsyncTask allows one execute per instance, so each upload needs a
 * new FeedBackTask.
 */
package com.dorvinia.lizhifm.network.checker.netchecktask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.IoUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.network.scene.FeedBackScene;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;
import com.dorvinia.lizhifm.util.MailSender;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class FeedBackTask extends AsyncTask<byte[], Void, JSONObject> implements INetCheckTask {

    private FeedBackListener mFeedBackListener;
    private String mContactUsUrl;
    private String mContent;
    private Context mContext;

    /**
     * onStart is called only when the content is non-null, before the upload begins.
     */
    public interface FeedBackListener {
        void onStart();

        void onFail(String errInfo);

        void onSuccess(String succInfo);
    }

    /**
     * 上传网络诊断任务
     *
     * @param context
     * @param content         上传网络检测所有内容
     * @param contactUsUrl    联系我们地址
     * @param feedBackListener 回调
     */
    public FeedBackTask(Context context, String content, String contactUsUrl, FeedBackListener feedBackListener) {
        this.mFeedBackListener = feedBackListener;
        this.mContactUsUrl = contactUsUrl;
        this.mContent = content;
        this.mContext = context;
    }

    @Override
    public void executeNetTask() {
        executeTask();
    }

    private void executeTask() {
        // Null content fails at once with a resource message and no network call. An empty string
        // is not null and still goes to upload.
        if (mContent == null) {
            if (mFeedBackListener != null) {
                mFeedBackListener.onFail(mContext.getString(R.string.net_err_feedback_content_null));
            }
        } else {
            if (null != mFeedBackListener) {
                mFeedBackListener.onStart();
            }
            execute(string2Byte(mContent));
        }
    }

    /**
     * Returns null if the request itself throws. Otherwise respCode is stored whenever the
     * connection is opened, and respContent only for exactly 200. A 201, for example, yields a
     * result without respContent, which onPostExecute handles as a failure.
     */
    @Override
    protected JSONObject doInBackground(final byte[]... params) {
        JSONObject result = null;
        try {
            byte[] buffer = null;
            if (params.length > 0) {
                buffer = params[0];
            }
            result = new JSONObject();

            String url = "http://feedback.service.example/feedback";
            url = HttpRedirectUtils.applyUrlRedirects(url);

            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", AppInfo.userAgent);
            headers.put("Content-Type", "application/octet-stream");

            // A final alias is needed so the anonymous listener can write into the same object
            // that is returned.
            final JSONObject respResult = result;
            PlatformHttpUtils.sendRequest(url, "", headers, buffer, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                @Override
                public void onUrlConnnectionOpen(HttpURLConnection conn) throws Exception {
                    try {
                        int respCode = conn.getResponseCode();
                        respResult.put("respCode", respCode);
                        if (respCode != 200) {
                            return;
                        }
                        InputStream is = conn.getInputStream();
                        String resp = IoUtils.readToString(is);
                        respResult.put("respContent", resp);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
            result = null;
        }

        return result;
    }

    /**
     * Success example: a body of {"rcode":0} calls onSuccess with the default success text, and
     * {"rcode":0,"msg":"ok"} passes "ok". A body with a non-zero rcode falls through to the
     * fallback. A body that is not JSON throws into the catch, which only logs, so neither
     * listener method is called.
     */
    @Override
    protected void onPostExecute(JSONObject result) {
        try {
            String errInfo = "";
            boolean succ = false;
            if (result != null && result.has("respContent")) {
                JSONObject respContent = NBSJSONObjectInstrumentation.init(result.getString("respContent"));
                if (respContent.has("rcode")) {
                    if (respContent.has("msg")) {
                        errInfo = respContent.getString("msg");
                    }
                    if (respContent.getInt("rcode") == 0) {
                        succ = true;
                        if (StringUtils2.isBlankOrNull(errInfo))
                            errInfo = AppResources.getString(R.string.net_checker_report_success);
                        if (null != mFeedBackListener)
                            mFeedBackListener.onSuccess(errInfo);
                        return;
                    }
                }
            }
            // 提交失败，如果填写了联系我们的地址，就转向网页进行邮件提交
            if (!succ) {
                // Reached when the result is null, has no respContent, or its JSON lacks rcode or
                // has a non-zero rcode.
                httpFeebBackFailed();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * With no contact URL, the content is mailed and onSuccess reports success, or onFail appends
     * the exception message. With a URL, a dialog is shown only when the context is a
     * BaseActivity. Of its two actions, one opens the URL in WebViewActivity and reports success
     * with an empty message, and the other reports failure with an empty message. A
     * non-BaseActivity context gets no callback at all.
     */
    private void httpFeebBackFailed() {
        if (StringUtils2.isEmpty(mContactUsUrl)) {
            try {
                sendEmail();
                mFeedBackListener.onSuccess(AppResources.getString(R.string.net_checker_report_success));
            } catch (Exception e) {
                LogUtils.error(e);
                mFeedBackListener.onFail(AppResources.getString(R.string.net_checker_report_failed) + e.getMessage());
            }
        } else {
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).showPosiNaviDialog(mContext.getString(R.string.net_err_feedback_failed), "", mContext.getString(R.string.net_err_feedback_failed_i_know), mContext.getString(R.string.net_err_feedback_failed_contact_us),
                        new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = WebViewActivity.intentFor(mContext, mContactUsUrl, "");
                                mContext.startActivity(intent);
                                mFeedBackListener.onSuccess("");
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                mFeedBackListener.onFail("");
                            }
                        },
                        false);
            }
        }
    }

    private void sendEmail() throws Exception {
        // mContent is non-null here because executeTask refuses null, but an empty string skips
        // the mail and still counts as success above.
        if (!StringUtils2.isEmpty(mContent)) {
            MailSender.sendBugReport("", "", "", "", mContent);
        }
    }

    /**
     * Produces {"type":11,"content":...} wrapped in a FeedBackScene and returns its bytes. If
     * building the JSON fails, the error is logged and an empty string is wrapped.
     */
    private static byte[] string2Byte(String email) {
        String feedbackJson = "";
        try {
            JSONObject feedbackInfo = new JSONObject();
            feedbackInfo.put("type", 11);
            feedbackInfo.put("content", email);
            feedbackJson = feedbackInfo instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(feedbackInfo) : feedbackInfo.toString();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        FeedBackScene req = new FeedBackScene("", feedbackJson, null);
        byte[] buffer = req.toBytes();
        return buffer;
    }

}
