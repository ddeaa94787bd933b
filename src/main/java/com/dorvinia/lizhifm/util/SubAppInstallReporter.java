/*
 * Reports a sub-app install flag as an analytics event. It first reads the flag from a
 * Settings.System string and, if that is null, from a file under external storage. The flag must
 * be a JSON object; its packageName field is removed and mainInstTime, the app's first-install
 * time in seconds, is added. The rewritten JSON is then sent through UmsAgent, and any step that
 * fails stops the report quietly.
 */
package com.dorvinia.lizhifm.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SubAppInstallReporter {

    /**
     * Resolved once at class load from the external storage root.
     */
    private static final String flagDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/183/";

    public static void syncSubAppInstallFlag() {

        // When this setting is non-null it is posted as it is, even if empty, while a value read
        // from the file is posted only if it is not blank.
        String flag = Settings.System.getString(AppContext.getContext().getContentResolver(), "sub_app_install_flag_new");

        if(flag!= null){
            postInstallEvent(flag);
        }else{
            flag = readFlagFile();

            if(!StringUtils2.isBlankOrNull(flag)){
                postInstallEvent(flag);
            }
        }
    }

    private static String readFlagFile() {
        String result = null;

        // A missing file leaves result null, so nothing is reported.
        File flagFile = new File(flagDir, "sub_flag.f");
        if(flagFile.exists()){

            FileInputStream fileinput = null;
            try {
                fileinput = new FileInputStream(flagFile);
                // The buffer is sized by available() and filled with a single read(), and its
                // bytes are then decoded as UTF-8.
                byte[] buf = new byte[fileinput.available()];
                fileinput.read(buf);
                String content = new String(buf, "UTF-8");
                fileinput.close();
                result = content;
            } catch (FileNotFoundException e) {
                LogUtils.error(e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private static void postInstallEvent(String flag){
        // This is null when the flag is not valid JSON, and in that case no event is sent.
        String postFlag = buildEventJson(flag);
        if(postFlag != null){
            // Sends the event named EVENT_SUBAPP_TRANSFORM_INFO with the rewritten JSON as its
            // payload.
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_SUBAPP_TRANSFORM_INFO", postFlag, 1, 1);
            LogUtils.debug("YKS postEvent"+postFlag);
        }
    }

    private static String buildEventJson(String flag) {
        String result = null;
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(flag);
            // Removing a key that is absent does nothing; put overwrites any mainInstTime already
            // in the flag.
            jsonObject.remove("packageName");
            jsonObject.put("mainInstTime", getInstallTime());
            result = NBSJSONObjectInstrumentation.toString(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static int getInstallTime(){
        int mainInstallTime = 0;
        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
             PackageInfo info = pm.getPackageInfo(AppContext.getContext().getPackageName(),0);
            long firstInstallTime = info.firstInstallTime;
            // Milliseconds become whole seconds stored in an int; for example 1,700,000,000,000 ms
            // becomes 1,700,000,000, which is below the int maximum of 2,147,483,647.
            mainInstallTime = (int) (firstInstallTime / 1000);
            LogUtils.debug("YKS install_time long"+ DateFormat.format("yyyy-MM-dd", firstInstallTime ));
            LogUtils.debug("YKS long = "+firstInstallTime+ " int = "+ mainInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Multiplying by 1000L keeps the math in long; in int, 1,700,000,000 × 1000 would
        // overflow.
        LogUtils.debug("YKS install_time"+ DateFormat.format("yyyy-MM-dd", mainInstallTime * 1000L));
        return mainInstallTime;
    }


}
