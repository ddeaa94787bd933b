/*
 * Sends a string as a gzip-compressed UTF-8 POST body and wraps the outcome in an HttpResult. On a
 * 200 status the response lines are joined, URL-decoded and stored as the response, and success is
 * set. Any other status gives failure with an empty response. An exception gives failure with a
 * JSON object whose "err" field holds the exception text. The streams and connection are released
 * in finally, so errors come back inside the result instead of being thrown.
 */
package com.wbtech.cobubclient.common;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.cobubclient.common.gzip.GzipOutputStream;
import com.wbtech.cobubclient.model.HttpResult;
import com.dorvinia.lizhifm.cobubclient.CobubClient;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HttpPoster {
	public static HttpResult post(String url, String xml) {
		GzipOutputStream gos = null;
		BufferedReader allLines = null;
		HttpURLConnection conn = null;
		LogUtils.debug("CobubClientAgent post url is %s \uff0cdata=%s", url, xml);
		String strData = "";
		HttpResult object = new HttpResult();

		try {
			URL urlT = new URL(url);
			// The connection is wrapped by NBSInstrumentation before use, and setDoOutput(true)
			// turns the request into a POST once the body is written.
			conn = (HttpURLConnection) NBSInstrumentation.openConnection(urlT.openConnection());
			conn.setRequestProperty("traceID", CobubClient.getTid());
			conn.setRequestProperty("User-Agent", "RadioApp Android UMS");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setDoOutput(true);
			conn.setDoInput(true);

			gos = new GzipOutputStream(conn.getOutputStream());
			byte[] data = xml.getBytes("UTF-8");
			gos.write(data);
			// Closing the gzip stream finishes the compressed body before getResponseCode waits
			// for the server's reply.
			gos.close();

			int status = conn.getResponseCode();
			LogUtils.error("CobubClientAgent getResponseCode is %d", status);

			switch (status) {
			case HttpURLConnection.HTTP_OK:
				allLines = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "UTF-8"));
				String buffString = "";
				StringBuilder sb = new StringBuilder();
				// readLine strips line terminators, so a multi-line reply is joined into one
				// string before decoding; for example "a\nb" becomes "ab".
				while ((buffString = allLines.readLine()) != null) {
					sb.append(buffString);
				}
				allLines.close();
				strData = URLDecoder.decode(sb.toString(), "UTF-8");
				object.setSuccess(true);
				break;
			default:
				object.setSuccess(false);
				object.setResponse("");
				break;
			}
			// For a non-200 status strData is still "", so the response stored here stays empty.
			object.setResponse(strData);
		} catch (Exception ex) {
			JSONObject jso = new JSONObject();
			try {
				jso.put("err", ex.toString());
				// For example, a failed connection yields {"err":"<exception class>: <message>"}
				// as the response text.
				strData = NBSJSONObjectInstrumentation.toString(jso);
				object.setSuccess(false);
				object.setResponse(strData);
			} catch (JSONException e1) { 
				e1.printStackTrace();
			}
		} finally {
			try {
				if (gos != null)
					gos.close();
			} catch (IOException e) {
			}

			try {
				if (allLines != null)
					allLines.close();
			} catch (IOException e) {
			}

			if (conn != null)
				conn.disconnect();
		}

		LogUtils.debug("CobubClientAgent post get response is %s", object.getResponse());
		return object;
	}
}
