/*
 * Caches page JSON as files named "page_<id>_json.txt" in a "pages" folder under the app's private
 * files directory, and reads bundled defaults from assets named by page id. Saves parse the text
 * as JSON before writing and overwrite any earlier file; loads return null after logging when the
 * file is missing or unreadable. readStreamToString is the shared reader for both file and asset
 * input, and it closes the stream it is given.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PageJsonStorage {
    private static final String FILE_SUFFIX = "_json.txt";

    public static boolean hasPageJson(long pageId) {
        File file = getPageFileById(pageId);
        return file.exists();
    }

    private static File getPageFileById(long pageId) {
        // Example: page id 5 maps to page_5_json.txt.
        String pageName = "page_" + pageId + FILE_SUFFIX;
        File pageFile = getPageFile(pageName);
        return pageFile;
    }

    public static File getPageFile(String fileName) {
        Context context = AppContext.getContext();
        File pagesFolder = new File(context.getFilesDir(), "pages");
        // Only the single "pages" level is created and the mkdir result is ignored; the returned
        // File may not exist yet, so callers either check exists() or handle the open failure.
        if (!pagesFolder.exists()) {
            pagesFolder.mkdir();
        }
        return new File(pagesFolder, fileName);
    }

    public static String readStreamToString(InputStream ips) {
        BufferedReader reader = null;
        String result = null;
        try {
            StringBuilder builder = new StringBuilder();
            // Lines are appended without separators, so multi-line text comes back joined into one
            // line, which JSON parsing tolerates. Closing the reader in finally also closes ips,
            // and any read failure is logged and null returned.
            reader = new BufferedReader(new InputStreamReader(ips, "utf-8"));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                builder.append(tempString);
            }
            result = builder.toString();
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    LogUtils.error(e1);
                }
            }
        }
        return result;
    }

    public static JSONObject loadDefaultPageJson(int pageId) {
        JSONObject jsonObject = null;
        try {
            // Defaults come from the APK assets, e.g. page 3 reads default_json_page_3.txt; a
            // missing asset or bad JSON is logged and yields null.
            InputStream inputStream = AppContext.getContext().getAssets().open(
                    "default_json_page_" + pageId + ".txt");
            String json = readStreamToString(inputStream);
            jsonObject = NBSJSONObjectInstrumentation.init(json);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return jsonObject;
    }

    public static JSONObject loadPageJson(int pageId) {
        JSONObject jsonObject = null;
        try {
            File file = getPageFileById(pageId);
            // A missing page file throws FileNotFoundException, caught below, so callers get null
            // rather than an exception.
            InputStream inputStream = new FileInputStream(file);
            String json = readStreamToString(inputStream);
            jsonObject = NBSJSONObjectInstrumentation.init(json);

        } catch (Exception e) {
            LogUtils.error(e, "pageId = %s", pageId);
        }
        return jsonObject;
    }

    public static String loadPageString(int pageId) {
        String json = null;
        try {
            File file = getPageFileById(pageId);
            InputStream inputStream = new FileInputStream(file);
            json = readStreamToString(inputStream);
        } catch (Exception e) {
            LogUtils.error(e, "pageId = %s", pageId);
        }
        return json;
    }

    public static boolean savePageJsonByContent(String json) {
        // If the text has no "pageid" or fails to parse, parsePageId returns 0 and the content is
        // written to page_0_json.txt.
        int pageId = parsePageId(json);
        File file = getPageFileById(pageId);
        return writeJsonToFile(file, json, false);
    }

    public static boolean savePageJson(int pageId, String json) {
        File jsonFile = getPageFileById(pageId);
        return writeJsonToFile(jsonFile, json, false);
    }

    public static boolean writeJsonToFile(File file, String json, boolean isJsonArray) {
        LogUtils.debug("saveJSONString json=%s", json);
        try {
            // The text is parsed only to check it and the result is discarded; invalid JSON
            // returns false before the file is opened, so a bad payload never truncates an
            // existing file.
            if (isJsonArray) {
                NBSJSONArrayInstrumentation.init(json);
            } else {
                NBSJSONObjectInstrumentation.init(json);
            }
        } catch (Exception e1) {
            LogUtils.error(e1);
            return false;
        }

        FileOutputStream fout = null;
        OutputStreamWriter out = null;
        BufferedWriter bw = null;
        try {
            // Opening without append truncates the file, replacing earlier content.
            fout = new FileOutputStream(file);
            out = new OutputStreamWriter(fout, "utf-8");
            bw = new BufferedWriter(out);
            bw.write(json);
            return true;
        } catch (Exception e) {
            LogUtils.error(e);
            return false;
        } finally {
            if (bw != null) {
                try {
                    // Closing the outermost writer flushes its buffer and closes the writer and
                    // file stream beneath it.
                    bw.close();
                } catch (IOException e2) {
                    LogUtils.error(e2);
                }
            }
        }
    }


    public static int parsePageId(String jsonDefault) {
        int pageId = 0;
        try {
            // Only JSONException is caught; 0 is returned when the key is absent or parsing fails.
            JSONObject obj = NBSJSONObjectInstrumentation.init(jsonDefault);
            if (obj.has("pageid")) {
                pageId = obj.getInt("pageid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pageId;
    }

}
