/*
 * Saves a JSON string to miniProp/miniProp_json.txt under the app's internal files folder and
 * reads it back as a JSONArray. Before writing, a save checks that the text parses as a JSON array
 * or object. Load and save log exceptions instead of throwing: the loader returns null and the
 * saver returns false.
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

import org.json.JSONArray;

@NBSInstrumented
public class MiniPropStorage {

    private static File getJsonFile() {
        return getMiniPropFile("miniProp_json.txt");

    }

    /**
     * Creates the miniProp folder on demand, so every path lookup makes sure it exists.
     */
    private static File getMiniPropFile(String fileName) {
        Context context = AppContext.getContext();
        File dir = new File(context.getFilesDir(), "miniProp");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return new File(dir, fileName);
    }

    public static boolean jsonFileExists() {
        return getJsonFile().exists();
    }

    private static String readStream(InputStream is) {
        String result = null;
        BufferedReader in = null;
        StringBuilder sb = new StringBuilder();
        try {
            in = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line = null;
            // readLine drops line breaks, so lines are joined with nothing between them.
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }

            result = sb.toString();
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (in != null) {
                try {
                    in.close();

                } catch (IOException e) {
                    LogUtils.error(e);
                }
            }
        }

        // Null when reading failed, and the stream passed in is closed through the reader.
        return result;
    }

    public static JSONArray loadJsonArray() {
        JSONArray result = null;
        try {
            File miniPropFile = getJsonFile();
            // A missing file makes FileInputStream throw, which ends here with a null result.
            String content = readStream(new FileInputStream(miniPropFile));
            // Content saved as a JSON object fails to parse as an array, so the load also returns
            // null in that case.
            result = NBSJSONArrayInstrumentation.init(content);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }

    public static boolean saveJsonString(String jsonString) {
        File file = getJsonFile();
        return writeJsonToFile(file, jsonString);
    }

    private static boolean writeJsonToFile(File file, String jsonString) {
        boolean result = true;
        LogUtils.debug("saveJSONString json=%s", jsonString);
        try {
            // Only checks the text; the parsed value is thrown away.
            NBSJSONArrayInstrumentation.init(jsonString);
        } catch (Exception arrayException) {
            try {
                NBSJSONObjectInstrumentation.init(jsonString);
            } catch (Exception objectException) {
                // When both parses fail, the array parse error is the one logged.
                LogUtils.error(arrayException);
                return false;
            }
        }
        BufferedWriter writer = null;
        try {
            // FileOutputStream truncates any existing file, so each save replaces the whole
            // content.
            FileOutputStream out = new FileOutputStream(file);
            OutputStreamWriter os = new OutputStreamWriter(out, "utf-8");
            writer = new BufferedWriter(os);
            writer.write(jsonString);
        } catch (Exception e) {
            LogUtils.error(e);
            result = false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    LogUtils.error(e);
                    // A failed close also returns false, because buffered text is only flushed
                    // when the writer closes.
                    result = false;
                }
            }
        }
        return result;
    }

}
