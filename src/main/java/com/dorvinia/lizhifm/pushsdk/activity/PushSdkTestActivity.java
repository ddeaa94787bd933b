package com.dorvinia.lizhifm.pushsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvinia.lizhifm.pushsdk.device.PushConfig;
import com.dorvinia.lizhifm.pushsdk.manager.PushSdkManager;
import com.dorvinia.lizhifm.pushsdk.model.PushEntry;

/**
 * Debug page: the push channel of this phone and the state of the channel last opened (type,
 * token, status).
 */
public class PushSdkTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        PushEntry entry = PushSdkManager.getInstance().getOpenPushEntry();
        text.setText("device push type: " + PushConfig.getDevicePushType() + "\nopen push: " + entry);
        setContentView(text);
    }
}
