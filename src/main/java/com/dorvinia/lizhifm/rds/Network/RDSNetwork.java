/*
 * Posts one report as UTF-8 text to the stored host plus urlPath, blocking the calling thread for
 * up to the 15-second connect and read timeouts. It never throws; every outcome comes back as an
 * RDSNetworkResult.
 */
package com.dorvinia.lizhifm.rds.Network;

import com.dorvinia.lizhifm.rds.Util.RDSPreferences;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts report text to the report host.
 */
public class RDSNetwork {

    public static RDSNetworkResult sendData(String urlPath, String content) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(RDSPreferences.getHost() + urlPath).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(content.getBytes("UTF-8"));
            out.close();
            // Any HTTP status, including errors, is returned as it came;
            // RDSNetworkResult.isSuccess decides.
            return new RDSNetworkResult(conn.getResponseCode(), conn.getResponseMessage());
        } catch (Exception e) {
            // Any failure before a status arrives, such as a null content or no connection,
            // becomes -1 with the exception text.
            return new RDSNetworkResult(-1, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
