/*
 * Static helpers for sending feedback text. sendEmail passes the text to MailSender.sendBugReport.
 * submitFeedback encodes the text into FeedBackScene bytes through buildFeedbackPayload. It then
 * POSTs them as an octet-stream body to the feedback endpoint and collects the response into a
 * JSONObject. The encoding is the same one FeedBackTask.string2Byte builds.
 */
package com.dorvinia.lizhifm.network.checker;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.IoUtils;
import com.dorvinia.lizhifm.network.scene.FeedBackScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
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
public class FeedbackSender
{
    /**
     * Returns a new, empty JSONObject on every path. Null or empty input sends nothing, and
     * exceptions from MailSender reach the caller.
     */
    public static JSONObject sendEmail(String email) throws Exception
    {
        if (!StringUtils2.isEmpty(email))
        {
            MailSender.sendBugReport("", "", "", "", email);
        }
        JSONObject result = new JSONObject();
        return result;
    }

    /**
     * Builds {"type":11,"content":email}, serialises it through the instrumentation helper, wraps
     * it in a FeedBackScene with an empty first argument and a null third, and returns its bytes.
     * If building the JSON throws, the error is logged and an empty string is wrapped instead.
     */
    private static byte[] buildFeedbackPayload(String email)
    {
        String feedbackJson = "";
        try
        {
            JSONObject feedbackInfo = new JSONObject();
            feedbackInfo.put("type", 11);
            feedbackInfo.put("content", email);
            feedbackJson = feedbackInfo instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(feedbackInfo) : feedbackInfo.toString();
        } catch (Exception e)
        {
            LogUtils.error(e);
        }
        FeedBackScene req = new FeedBackScene("", feedbackJson, null);
        byte[] buffer = req.toBytes();
        return buffer;
    }

    /**
     * The returned object is the one the connection listener writes into. It gets respCode and
     * respContent only for a 2xx status, so any other status leaves it empty.
     */
    public static JSONObject submitFeedback(String email) throws Exception
    {
        byte[] buffer = buildFeedbackPayload(email);

        final JSONObject result = new JSONObject();

        String url = "http://feedback.service.example/feedback";
        // The fixed URL goes through the app's redirect rules before the request is made.
        url = HttpRedirectUtils.applyUrlRedirects(url);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", AppInfo.userAgent);
        headers.put("Content-Type", "application/octet-stream");
        PlatformHttpUtils.sendRequest(url, "", headers, buffer, new PlatformHttpUtils.OnUrlConnectionOpenListener()
        {
            @Override
            public void onUrlConnnectionOpen(HttpURLConnection conn) throws Exception
            {
                try
                {
                    int respCode = conn.getResponseCode();
                    LogUtils.debug("feedback status= %d", respCode);
                    // Only 200 to 299 is kept. For example, 204 is recorded, while 302 or 500
                    // returns with nothing written.
                    if (respCode < 200 || respCode >= 300)
                    {
                        return;
                    }
                    result.put("respCode", respCode);
                    InputStream is = conn.getInputStream();
                    String resp = IoUtils.readToString(is);
                    result.put("respContent", resp);
                } catch (Exception e)
                {
                    // Errors while reading the response are logged and not rethrown, so the caller
                    // just sees a partly filled or empty result.
                    LogUtils.error(e);
                }
            }
        });

        return result;
    }
}
