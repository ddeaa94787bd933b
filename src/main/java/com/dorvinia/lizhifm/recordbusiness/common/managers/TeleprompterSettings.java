/*
 * Holds one process-wide set of teleprompter state: the script text, a scroll position and a map
 * of named float strengths. load reads these from a JSON file at a given path. save writes them to
 * the last record file path with a .teleprompter suffix, so loading that same path later restores
 * the saved values. The strength map is stored as a Gson-encoded string nested inside the outer
 * JSON object, not as a nested object. getStrength falls back to per-name defaults for missing
 * entries.
 */
package com.dorvinia.lizhifm.recordbusiness.common.managers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class TeleprompterSettings {
    /**
     * Created lazily by getInstance; volatile so that the double-checked locking there hands other
     * threads a fully constructed object.
     */
    private static volatile TeleprompterSettings instance = null;
    /**
     * Keys of the outer JSON object written by save and read by load; when a key is missing, load
     * falls back to an empty text, position 0 or an empty map.
     */
    private final static String JSON_KEY_TELEPROMPTER_TEXT = "JSON_KEY_TELEPROMPTER_TEXT";
    private final static String JSON_KEY_TELEPROMPTER_POSITION = "JSON_KEY_TELEPROMPTER_POSITION";
    private final static String JSON_KEY_STRENGTH_MAP = "JSON_KEY_STRENGTH_MAP";
    private String teleprompterText;
    private int teleprompterPosition;
    /**
     * May be null until reset, load or a strength accessor creates it, which is why setStrength
     * and getStrength check for null first.
     */
    private Map<String, Float> strengthMap;

    private TeleprompterSettings() {
    }

    /**
     * The first, unsynchronized test skips locking once the instance exists; the second test
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static TeleprompterSettings getInstance() {
        if (instance == null) {
            synchronized (TeleprompterSettings.class) {
                if (instance == null) {
                    instance = new TeleprompterSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the in-memory state to an empty script, position 0 and a fresh empty map; any saved
     * file is left untouched.
     */
    public void reset() {
        teleprompterText = "";
        teleprompterPosition = 0;
        strengthMap = new HashMap<>();
    }

    /**
     * Returns false when the file is absent, when its content is not a JSON object, or when any
     * value fails to parse; it returns true only after all three fields are assigned. Fields
     * assigned before a failure keep their new values, e.g. the text stays loaded even if the
     * position then fails getInt.
     */
    public boolean load(String filepath) {
        File file = new File(filepath);
        if (!file.exists()) {
            return false;
        } else {
            String json = "";
            try {
                json = readFile(filepath);
                JSONObject jsonObject = null;
                if (json != null) {
                    jsonObject = NBSJSONObjectInstrumentation.init(json);
                }
                if (jsonObject != null) {
                    if (jsonObject.has(JSON_KEY_TELEPROMPTER_TEXT)) {
                        this.teleprompterText = jsonObject.getString(JSON_KEY_TELEPROMPTER_TEXT);
                    } else {
                        this.teleprompterText = "";
                    }

                    if (jsonObject.has(JSON_KEY_TELEPROMPTER_POSITION)) {
                        this.teleprompterPosition = jsonObject.getInt(JSON_KEY_TELEPROMPTER_POSITION);
                    } else {
                        this.teleprompterPosition = 0;
                    }

                    if (jsonObject.has(JSON_KEY_STRENGTH_MAP)) {
                        // The map was saved as a JSON string, so it is fetched with getString and
                        // then decoded a second time by Gson.
                        String mapJson = jsonObject.getString(JSON_KEY_STRENGTH_MAP);
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic Map<String, Float>
                        // type, which a plain class literal would lose to erasure.
                        Type type = new TypeToken<Map<String, Float>>() {}.getType();
                        this.strengthMap = (Map<String, Float>) NBSGsonInstrumentation.fromJson(gson, mapJson, type);
                    } else {
                        this.strengthMap = new HashMap<>();
                    }
                    return true;
                }
            } catch (Exception e) {
                Log.d("zht", " e = " + e + " json " + json);
            }
            return false;
        }
    }

    /**
     * Replaces any earlier settings file for the last recording; it does nothing when that path is
     * null, and any failure is only logged.
     */
    public void save() {
        String path = RecordPrefs.getLastRecordFilePath();
        if (path != null) {
            path = path + ".teleprompter";
            if (path.length() >= ".teleprompter".length()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(JSON_KEY_TELEPROMPTER_TEXT, this.teleprompterText);
                    jsonObject.put(JSON_KEY_TELEPROMPTER_POSITION, this.teleprompterPosition);
                    Gson gson = new Gson();
                    // Encoded on its own and stored as a string value, which matches the second
                    // decoding step in load.
                    String mapStr = NBSGsonInstrumentation.toJson(gson, strengthMap);
                    jsonObject.put(JSON_KEY_STRENGTH_MAP, mapStr);
                    String json = NBSJSONObjectInstrumentation.toString(jsonObject);
                    writeFile(path, json);
                } catch (Exception e) {
                    Log.d("zht", " ee = " + e);
                }
            }
        }
    }

    public String getTeleprompterText() {
        return teleprompterText;
    }

    public void setTeleprompterText(String teleprompterText) {
        this.teleprompterText = teleprompterText;
    }

    public int getTeleprompterPosition() {
        return teleprompterPosition;
    }

    public void setTeleprompterPosition(int teleprompterPosition) {
        this.teleprompterPosition = teleprompterPosition;
    }

    public void setStrength(String name, float value) {
        if (strengthMap == null) {
            strengthMap = new HashMap<>();
        }
        strengthMap.put(name, value);
    }

    /**
     * A stored value wins. Otherwise a name listed in the switch gets its fixed default and any
     * other name gets 0.5; e.g. an unset RECORD_SOUND_CONSOLE_SHUIREN returns 0.27. The default is
     * returned but never written into the map.
     */
    public float getStrength(String name) {
        if (strengthMap == null) {
            strengthMap = new HashMap<>();
        }
        Float value = strengthMap.get(name);
        if (value == null) {
            // default strength per sound effect type
            switch (name) {
                case "RECORD_SOUND_CONSOLE_MUSIC_MELODY":
                    value = 0.482f;
                    break;
                case "RECORD_SOUND_CONSOLE_SHUIREN":
                    value = 0.27f;
                    break;
                case "RECORD_SOUND_CONSOLE_NAOHEIBAN":
                    value = 0.482f;
                    break;
                case "RECORD_SOUND_CONSOLE_HORSE":
                    value = 0.482f;
                    break;
                default:
                    value = 0.5f;
            }
        }
        return value;
    }

    /**
     * Sizes the buffer from available(), fills it with one read and decodes it as UTF-8. An
     * exception before decoding leaves the result as the empty string, which load then fails to
     * parse and so returns false.
     */
    private String readFile(final String filename) {
        String result = "";
        try {
            DataInputStream din = new DataInputStream(new FileInputStream(filename));
            int length = din.available();
            byte data[] = new byte[length];
            din.read(data);
            result = EncodingUtils.getString(data, "UTF-8");
            din.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes any existing file and creates a new one, so the append-mode stream starts writing
     * into an empty file. getBytes() encodes with the platform default charset. Errors are logged,
     * and the finally block closes the stream whenever it was opened.
     */
    private void writeFile(final String filename,  final String data) {

        DataOutputStream dout = null;
        try {
            File f = new File(filename);
            if (f.exists()) {
                f.delete();
            }

            f.createNewFile();
            byte[] dataBytes = data.getBytes();
            dout = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f, true)));
            dout.write(dataBytes);
            dout.close();

        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            try {
                if (dout != null) {
                    dout.close();
                }
            } catch (IOException e2) {
            }
        }
    }
}
